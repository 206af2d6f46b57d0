/*
 * A redeemable item with a point value and its availability bounds, kept as strings. The class is
 * also the envelope of an array of them, and promotion_id fills id.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RedeemResponse extends BaseResponse<RedeemResponse[]> {
    @SerializedName("promotion_id")
    private long id;
    private String title;
    private String description;
    private String image;
    private int point;
    @SerializedName("available_from")
    private String availableFrom;
    @SerializedName("available_to")
    private String availableTo;
}
