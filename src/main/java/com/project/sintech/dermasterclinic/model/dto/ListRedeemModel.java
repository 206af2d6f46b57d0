/*
 * Gson-mapped record of redeem data: points, creation date and product title; Lombok @Data
 * supplies accessors.
 */
package com.project.sintech.dermasterclinic.model.dto;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ListRedeemModel {
    /**
     * The JSON key point_redeem_product is read into the Java field pointUse.
     */
    @SerializedName("point_redeem_product")
    private int pointUse;

    @SerializedName("create_date")
    private String createDate;

    @SerializedName("title_product")
    private String titleProduct;
}
