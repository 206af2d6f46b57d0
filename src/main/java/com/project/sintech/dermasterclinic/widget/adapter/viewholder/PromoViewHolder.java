/*
 * Shows one promotion: a date formatted by FormatData.formatDateMonth, a title, a description, and
 * a Picasso image loaded from a path joined onto NetworkService.BASE_URL. The class implements
 * PromoClickCallback, and its own itemClick binds a PromoResponse to the views. A separate
 * callback, set through setPromoCallback, receives the same promo and context when the row is
 * tapped, and it must be set before any tap.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.PromoClickCallback;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.squareup.picasso.Picasso;

public class PromoViewHolder extends RecyclerView.ViewHolder implements PromoClickCallback{
    public TextView datePromo, titlePromo, descPromo;
    public ImageView imagePromo;
    private PromoClickCallback callback;

    public void setPromoCallback(PromoClickCallback callback) {
        this.callback = callback;
    }

    public PromoViewHolder(View itemView) {
        super(itemView);
        datePromo = (TextView) itemView.findViewById(R.id.date_promo);
        titlePromo = (TextView) itemView.findViewById(R.id.title_promo);
        descPromo = (TextView) itemView.findViewById(R.id.desc_promo);
        imagePromo = (ImageView) itemView.findViewById(R.id.promo_image);
    }

    /**
     * Despite its name, this method binds data rather than handling a click. Each call replaces
     * the row listener, so a recycled holder forwards the promo it shows now and not an earlier
     * one.
     */
    @Override
    public void itemClick(final PromoResponse promoResponse, final Context context) {
        datePromo.setText(FormatData.formatDateMonth(promoResponse.getDate()));
        titlePromo.setText(promoResponse.getTitle());
        descPromo.setText(promoResponse.getDesc());
        // The image path is relative to NetworkService.BASE_URL and must not be null. An empty
        // path cancels any load still under way and clears the picture.
        if (!promoResponse.getImage().isEmpty()) {
            String urlImage = NetworkService.BASE_URL + promoResponse.getImage();
            Picasso
                    .with(context)
                    .load(urlImage)
                    .into(imagePromo);
        } else {
            Picasso.with(context).cancelRequest(imagePromo);
            imagePromo.setImageDrawable(null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick(promoResponse, context);
            }
        });
    }
}
