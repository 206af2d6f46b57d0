/*
 * Request that sends promoId under the JSON key promotion_id, together with the inherited token.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DetailRedeemRequest extends BaseRequest {
    @SerializedName("promotion_id")
    private long promoId;
}
