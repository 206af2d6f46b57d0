/*
 * Holds one product review as Gson parses it; the type argument passed to BaseResponse is an array
 * of reviews.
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
public class ProductReviewResponse extends BaseResponse<ProductReviewResponse[]>{
    private String title;
    private String firstname;
    private String lastname;
    private int rate;
    private String review;

    /**
     * Kept as the raw create_date string; no date parsing is done here.
     */
    @SerializedName("create_date")
    private String createDate;

}
