/*
 * Gson model of a single redeem detail, typed into BaseResponse as one object rather than an
 * array.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DetailRedeemResponse extends BaseResponse<DetailRedeemResponse> {
    @SerializedName("unique_code")
    private String uniqueCode;

    /**
     * Kept as the raw JSON string; nothing here parses it as a date.
     */
    @SerializedName("expired_date")
    private String expDate;
}
