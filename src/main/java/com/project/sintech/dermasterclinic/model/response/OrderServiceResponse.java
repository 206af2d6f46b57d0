/*
 * Result of placing a service order, holding the new order id and the vtweb_url value as one
 * object.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OrderServiceResponse extends BaseResponse<OrderServiceResponse> {
    @SerializedName("order_service_id")
    private long orderServiceId;

    @SerializedName("vtweb_url")
    private String url;
}
