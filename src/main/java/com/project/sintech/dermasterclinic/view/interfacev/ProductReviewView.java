/*
 * Adds to BaseView a callback carrying a ProductReviewResponse list, rating and comment error
 * callbacks, and an argument-free submit success callback.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.ProductReviewResponse;

import java.util.ArrayList;

public interface ProductReviewView extends BaseView{

    void successListReview(ArrayList<ProductReviewResponse> response);

    void errorRating();

    void errorComment();

    void successSubmit();
}
