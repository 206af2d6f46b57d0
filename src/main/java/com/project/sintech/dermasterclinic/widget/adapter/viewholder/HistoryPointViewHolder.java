/*
 * Looks up, once in the constructor, the date, product name and points-used TextViews of one
 * points history row. It exposes them as public fields, since the class has no method that fills
 * them.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;

public class HistoryPointViewHolder extends RecyclerView.ViewHolder{

    public TextView dateText, productName, pointUse;

    public HistoryPointViewHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(R.id.date);
        productName = (TextView) itemView.findViewById(R.id.product_name);
        pointUse = (TextView) itemView.findViewById(R.id.point_use);
    }
}
