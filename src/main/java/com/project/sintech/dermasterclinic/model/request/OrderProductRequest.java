/*
 * Product order body holding the date, items, shipping amount, grand total and shipping address
 * id.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OrderProductRequest extends BaseRequest {
    @SerializedName("order_date")
    private String orderDate;
    /**
     * Elements are typed as Object, so Gson writes each one by its runtime type.
     */
    private Object[] product;
    @SerializedName("shipping_amount")
    private int shippingAmount;
    @SerializedName("grand_total")
    private int grandTotal;
    @SerializedName("shipping_address_id")
    private long shippingAddressId;
}
