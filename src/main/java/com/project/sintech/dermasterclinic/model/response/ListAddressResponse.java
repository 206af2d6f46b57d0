/*
 * One shipping address as the server sends it. The class is also the envelope whose data is an
 * array of them. The keys shipping_address_id, address_name and postal_code map to camelCase
 * fields.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class ListAddressResponse extends BaseResponse<ListAddressResponse[]> implements Serializable {
    @SerializedName("shipping_address_id")
    private long id;
    @SerializedName("address_name")
    private String addressName;
    private String address;
    private String province;
    private String city;
    @SerializedName("postal_code")
    private String postalCode;
    private String phone;
    private String note;
}
