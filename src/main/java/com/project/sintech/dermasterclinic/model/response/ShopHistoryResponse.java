/*
 * Holds one product-order history record that Gson reads from JSON, with totals, status, reference
 * and recipient fields and the ordered products. It implements Serializable, so it can go through
 * Java serialization.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;
import com.project.sintech.dermasterclinic.model.dto.ShopProductModel;

import java.io.Serializable;

import lombok.Data;

@Data
public class ShopHistoryResponse extends BaseResponse<ShopHistoryResponse[]> implements Serializable {
    /**
     * The JSON key order_product_id binds to orderId.
     */
    @SerializedName("order_product_id")
    private long orderId;
    @SerializedName("date_order")
    private String dateOrder;
    @SerializedName("shipping_amount")
    private int shippingAmount;
    @SerializedName("grand_total")
    private int grandTotal;
    @SerializedName("status_order")
    private String statusOrder;
    @SerializedName("reference_num")
    private String referenceNum;
    @SerializedName("resi_jne")
    private String resiJne;
    private String name;
    private String address;
    private String phone;
    @SerializedName("note_address")
    private String noteAddress;
    /**
     * Gson fills this from the nested list_product array. Java serialization also writes each
     * element, and fails if ShopProductModel is not Serializable.
     */
    @SerializedName("list_product")
    private ShopProductModel[] shopProductModels;
}
