/*
 * Request body setting a status string on one ordered product, found by order_product_id.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OrderStatusRequest extends BaseRequest {
    @SerializedName("order_product_id")
    private long orderProductId;
    private String status;
}
