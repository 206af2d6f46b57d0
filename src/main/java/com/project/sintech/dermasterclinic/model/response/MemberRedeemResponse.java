/*
 * Gson model of one redeemed item for a member; BaseResponse is typed with an array of this class,
 * so each element has this shape.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MemberRedeemResponse extends BaseResponse<MemberRedeemResponse[]>{
    @SerializedName("unique_code")
    private String uniqueCode;

    @SerializedName("exp_date")
    private String expDate;

    /**
     * A primitive long, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("redeem_product_id")
    private long redeemId;

    private String title;

    private String desc;

    private String image;

    /**
     * Point is held as a String, so any arithmetic must parse it first.
     */
    private String point;

    @SerializedName("status_redeem")
    private String statusRedeem;

    @SerializedName("available_from")
    private String availableFrom;

    @SerializedName("available_to")
    private String availableTo;
}
