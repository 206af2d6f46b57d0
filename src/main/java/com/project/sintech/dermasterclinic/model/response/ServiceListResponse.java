/*
 * Holds one service catalogue entry that Gson reads from JSON; @Data generates its accessors.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ServiceListResponse extends BaseResponse<ServiceListResponse[]> {

    /**
     * The key service_id fills seviceId, so the generated accessors keep that spelling.
     */
    @SerializedName("service_id")
    private int seviceId;
    @SerializedName("name_service")
    private String nameService;
    @SerializedName("desc_service")
    private String descService;
    @SerializedName("price_service")
    private int price;
}
