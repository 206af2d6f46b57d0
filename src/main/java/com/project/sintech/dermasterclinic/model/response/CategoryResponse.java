/*
 * Gson model of one category; BaseResponse is typed with an array of this class, so each element
 * has these three fields.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CategoryResponse extends BaseResponse<CategoryResponse[]> {
    @SerializedName("category_id")
    private Long id;

    @SerializedName("image_category")
    private String imageCategory;

    @SerializedName("name_category")
    private String nameCategory;
}
