/*
 * Single-object model holding an int price, so a missing key reads as 0.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OngkirResponse extends BaseResponse<OngkirResponse> {
    @SerializedName("price_ongkir")
    private int priceOngkir;
}
