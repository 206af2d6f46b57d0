/*
 * Gson-mapped product line with id, quantity and line amount; Lombok @Data supplies the accessors.
 */
package com.project.sintech.dermasterclinic.model.dto;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ProductModel {
    @SerializedName("product_id")
    private long productId;

    private int quantity;

    @SerializedName("price_times_quantity")
    private int priceTimesQuantity;
}
