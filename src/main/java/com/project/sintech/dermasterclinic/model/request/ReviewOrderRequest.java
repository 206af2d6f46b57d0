/*
 * Request body for reviewing a product, holding its id, an integer rate and review text.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ReviewOrderRequest extends BaseRequest {
    @SerializedName("product_id")
    private long productId;
    private int rate;
    private String review;
}
