/*
 * Request body rating one ordered service with an integer score under rate_service and a comment.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RatingRequest extends BaseRequest {
    @SerializedName("order_service_id")
    private long orderServiceId;
    @SerializedName("rate_service")
    private int rateService;
    private String comment;
}
