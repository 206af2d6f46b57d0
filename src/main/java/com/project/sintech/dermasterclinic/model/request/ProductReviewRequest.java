/*
 * Request body naming one product by id, sent as the key product_id.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ProductReviewRequest extends BaseRequest {
    @SerializedName("product_id")
    private long productId;
}
