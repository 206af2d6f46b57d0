/*
 * Looks up, once in the constructor, the reviewer name, date, text and rating TextViews of one
 * product review row. It exposes them as public fields, and the class has no method that fills
 * them or handles taps.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;

public class ProductReviewViewHolder extends RecyclerView.ViewHolder{

    public TextView nameReview, dateReview, contentReview, rateReview;

    public ProductReviewViewHolder(View itemView) {
        super(itemView);
        nameReview = (TextView) itemView.findViewById(R.id.name_review);
        dateReview = (TextView) itemView.findViewById(R.id.date_review);
        contentReview = (TextView) itemView.findViewById(R.id.content_review);
        rateReview = (TextView) itemView.findViewById(R.id.rate_review);
    }
}
