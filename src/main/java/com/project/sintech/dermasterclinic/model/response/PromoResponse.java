/*
 * A promotion as Gson reads it. The class doubles as the envelope whose data is an array of
 * promotions, and promotion_id fills promoId.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PromoResponse extends BaseResponse<PromoResponse[]> {
    @SerializedName("promotion_id")
    private long promoId;
    private String title;
    private String desc;
    private String date;
    private String image;
    private String link;
}
