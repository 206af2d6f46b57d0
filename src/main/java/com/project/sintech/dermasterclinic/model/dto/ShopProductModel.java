/*
 * Serializable, Gson-mapped product entry with name, image, unit price, quantity and line total;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.project.sintech.dermasterclinic.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class ShopProductModel implements Serializable {
    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("product_price")
    private int productPrice;

    @SerializedName("product_quantity")
    private int productQuantity;

    /**
     * The key product_price_times_quantity maps to priceTimesQuantity here, whereas ProductModel
     * reads price_times_quantity into its field of the same name.
     */
    @SerializedName("product_price_times_quantity")
    private int priceTimesQuantity;
}
