/*
 * Result of placing a product order, holding the new order id and the vtweb_url value as one
 * object.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OrderProductResponse extends BaseResponse<OrderProductResponse> {
    @SerializedName("order_product_id")
    private long orderProductId;

    @SerializedName("vtweb_url")
    private String url;
}
