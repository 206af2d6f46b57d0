/*
 * Request sending the address id under the JSON key shipping_address_id, alongside the inherited
 * token.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DeleteAddressRequest extends BaseRequest {
    @SerializedName("shipping_address_id")
    private long addressId;
}
