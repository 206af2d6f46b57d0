/*
 * Request body reporting a promotion by id; the field promoId serializes as promotion_id.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PromoClickRequest extends BaseRequest{
    @SerializedName("promotion_id")
    private long promoId;
}
