/*
 * Holds a member's point summary as Gson reads it from JSON: name parts, point balance, level
 * title, card number, point expiry and the redeem history entries.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;
import com.project.sintech.dermasterclinic.model.dto.ListRedeemModel;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class PointHistoryResponse extends BaseResponse<PointHistoryResponse> {
    private String title;
    private String firstname;
    private String lastname;
    private int point;

    @SerializedName("point_level_title")
    private String titleLevelPoint;

    @SerializedName("card_number")
    private String cardNumber;

    @SerializedName("point_exp")
    private String pointExp;

    /**
     * Gson fills this from the list_redeem_history key and leaves it null when the key is absent.
     */
    @SerializedName("list_redeem_history")
    private ListRedeemModel[] listRedeemModel;

}
