/*
 * Gson shape of one contact-list branch. The class is also the envelope, whose data holds an array
 * of these, and the address_id key fills id.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ContactusResponse extends BaseResponse<ContactusResponse[]> {
    @SerializedName("address_id")
    private long id;
    private String city;
    private String area;
    private String address;
    private String phone;
    /**
     * Boxed, so a branch without coordinates reads as null.
     */
    private Double latitude;
    private Double longitude;
}
