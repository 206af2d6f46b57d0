/*
 * A service category as Gson reads it. Three snake_case keys map to id, name and desc, and the
 * class doubles as the envelope of an array.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ServiceResponse extends BaseResponse<ServiceResponse[]> {
    @SerializedName("service_category_id")
    private long id;
    @SerializedName("name_service_category")
    private String name;
    @SerializedName("desc_service_category")
    private String desc;
}
