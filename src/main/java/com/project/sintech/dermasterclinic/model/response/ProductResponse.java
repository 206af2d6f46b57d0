/*
 * Holds one product as Gson reads it from JSON, with snake_case keys mapped onto Java fields; the
 * type argument passed to BaseResponse is an array of this class.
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
public class ProductResponse extends BaseResponse<ProductResponse[]> {
    @SerializedName("product_id")
    private long id;

    @SerializedName("name_product")
    private String name;

    @SerializedName("image_product")
    private String productImage;

    private int price;

    private String desc;

    @SerializedName("total_rate_product")
    private float totalRate;

    @SerializedName("total_review_product")
    private int totalReview;

    /**
     * Read as a number, so the JSON value must be numeric rather than a boolean.
     */
    @SerializedName("can_review")
    private int canReview;
}
