/*
 * Shows product reviews in a RecyclerView, one card-like row per review, with the reviewer's full
 * name, a formatted creation date, the review text and the rate. The list comes in through
 * setReviewResponses and is kept by reference, not copied, so later changes to it show up on the
 * next bind. It must be set before the RecyclerView asks for the item count.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ProductReviewResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.ProductReviewViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ProductReviewAdapter extends RecyclerView.Adapter<ProductReviewViewHolder>{

    @RootContext
    Context context;
    ArrayList<ProductReviewResponse> reviewResponses;
    /**
     * Replaces the list reference only; the RecyclerView is not notified here, so the caller must
     * trigger a refresh if items change after the first layout.
     */
    public void setReviewResponses(ArrayList<ProductReviewResponse> reviewResponses){
        this.reviewResponses = reviewResponses;
    }
    @Override
    public ProductReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent the inflated root gets no layout params from its XML, which is why params
        // are built and set by hand right after.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_review, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The (int) casts truncate the converted pixel values, and setMargins takes left, top,
        // right, bottom, giving 10dp at the sides and 5dp above and below each row.
        int margin10 = (int) FormatData.convertDpToPixel(10f);
        int margin = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin10,margin,margin10,margin);
        view.setLayoutParams(layoutParams);
        ProductReviewViewHolder productReviewViewHolder = new ProductReviewViewHolder(view);
        return productReviewViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductReviewViewHolder holder, int position) {
        // First and last name are joined with one space, so a missing last name still leaves a
        // trailing space.
        holder.nameReview.setText(reviewResponses.get(position).getFirstname() + " " + reviewResponses.get(position).getLastname());
        holder.dateReview.setText(FormatData.formatDateMonth(reviewResponses.get(position).getCreateDate()));
        holder.contentReview.setText(reviewResponses.get(position).getReview());
        // Concatenating an empty string makes the argument a String, so setText gets text whatever
        // type getRate returns.
        holder.rateReview.setText(reviewResponses.get(position).getRate()+"");
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so calling this before setReviewResponses throws a
        // NullPointerException.
        return reviewResponses.size();
    }
}
