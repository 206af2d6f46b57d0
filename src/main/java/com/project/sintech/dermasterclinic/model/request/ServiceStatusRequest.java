/*
 * Request body setting a status string on one ordered service, found by order_service_id.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ServiceStatusRequest extends BaseRequest {
    @SerializedName("order_service_id")
    private long orderServiceId;
    private String status;
}
