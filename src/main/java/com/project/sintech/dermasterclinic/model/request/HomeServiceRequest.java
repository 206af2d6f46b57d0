/*
 * Serializable appointment request with shipping id, time, date, service id and description, plus
 * the inherited token.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeServiceRequest extends BaseRequest implements Serializable {
    @SerializedName("shipping_address_id")
    private long shippingId;

    private String time;

    @SerializedName("date_appointment")
    private String dateAppointment;

    /**
     * The field service holds an id and is sent under the key service_id.
     */
    @SerializedName("service_id")
    private long service;

    private String desc;
}
