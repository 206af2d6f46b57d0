/*
 * Request body asking for products in one category, sent under the key category_id.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ListProductRequest extends BaseRequest {
    @SerializedName("category_id")
    private long categoryId;
}
