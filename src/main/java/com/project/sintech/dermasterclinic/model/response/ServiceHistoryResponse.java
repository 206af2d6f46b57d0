/*
 * Holds one service-order history record that Gson reads from JSON, with appointment, service,
 * price, status and shipping-address fields. Lombok's @Data generates the accessors, equals,
 * hashCode and toString. The BaseResponse type argument is an array of this same class.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ServiceHistoryResponse extends BaseResponse<ServiceHistoryResponse[]> {

    @SerializedName("order_service_id")
    private long orderServiceId;
    @SerializedName("date_appointment")
    private String dateAppointment;
    private String time;
    private String desc;
    private int price;
    @SerializedName("status_order")
    private String statusOrder;
    @SerializedName("dokter_id")
    private long dokterId;
    @SerializedName("dokter_name")
    private String dokterName;
    @SerializedName("dokter_image")
    private String dokterImage;
    @SerializedName("service_id")
    private long serviceId;
    @SerializedName("service_name")
    private String serviceName;
    /**
     * The JSON key shipping_address_id binds to shippingId, so the accessors use the shorter name.
     */
    @SerializedName("shipping_address_id")
    private long shippingId;
    private String name;
    private String address;
    private String province;
    private String city;
    @SerializedName("postal_code")
    private String postalCode;
    private String phone;
    @SerializedName("note_address")
    private String noteAddress;
}
