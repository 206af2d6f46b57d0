/*
 * Address payload that adds address fields to the inherited token; Gson maps snake_case keys
 * through @SerializedName, and the other fields keep their own names.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class AddressRequest extends BaseRequest implements Serializable {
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
