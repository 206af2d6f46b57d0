/*
 * Request carrying an order service id under the key order_service_id, plus the inherited token.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CheckRatingRequest extends BaseRequest {
    @SerializedName("order_service_id")
    private long orderServiceId;
}
