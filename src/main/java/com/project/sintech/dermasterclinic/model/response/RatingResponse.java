/*
 * Holds one ordered service appointment as Gson parses it. Fields without SerializedName, such as
 * time, price and address, match JSON keys of the same name.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class RatingResponse extends BaseResponse<RatingResponse> {
    @SerializedName("order_service_id")
    private long orderServiceId;

    @SerializedName("date_appointment")
    private String dateAppointment;
    private String time;

    private int price;

    private String address;

    @SerializedName("service_name")
    private String serviceName;

    @SerializedName("dokter_name")
    private String dokterName;

    @SerializedName("dokter_image")
    private String dokterImage;

}
