/*
 * Shows one reward that can be redeemed: title, point cost, description, availability date, and a
 * Picasso image from a path joined onto NetworkService.BASE_URL. It has two tap targets, the
 * redeem button and the rest of the row, each wired to a different method of one RedeemCallback.
 * setRedeemCallback must run before either is tapped.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.RedeemCallback;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.squareup.picasso.Picasso;

public class RedeemViewHolder extends RecyclerView.ViewHolder{

    public TextView dateRedeem, titleRedeem, pointRedeem, descRedeem;
    public ImageView imageRedeem;
    public Button redeemButton;

    private RedeemCallback redeemCallback;

    public void setRedeemCallback(RedeemCallback redeemCallback) {
        this.redeemCallback = redeemCallback;
    }

    public RedeemViewHolder(View itemView) {
        super(itemView);
        dateRedeem = (TextView) itemView.findViewById(R.id.date_redeem);
        titleRedeem = (TextView) itemView.findViewById(R.id.title_redeem);
        pointRedeem = (TextView) itemView.findViewById(R.id.point_redeem);
        descRedeem = (TextView) itemView.findViewById(R.id.desc_redeem);
        imageRedeem = (ImageView) itemView.findViewById(R.id.redeem_image);
        redeemButton = (Button) itemView.findViewById(R.id.redeem_button);
    }

    /**
     * Both listeners are replaced on every bind, so a recycled holder reports the reward it shows
     * now.
     */
    public void setData(final RedeemResponse redeemResponse, final Context context) {
        titleRedeem.setText(redeemResponse.getTitle());
        // getPoint is formatted without parsing, so it must be an integer type. Under an English
        // locale, "%,d" shows 1500 as "1,500".
        pointRedeem.setText(""+String.format("%,d", redeemResponse.getPoint()));
        // Joining with an empty string turns the value into text, so a null here shows as the word
        // null.
        descRedeem.setText(""+redeemResponse.getDescription());
        dateRedeem.setText(""+redeemResponse.getAvailableFrom());
        // The image path is relative to NetworkService.BASE_URL and must not be null. An empty
        // path cancels any load still under way and clears the picture.
        if (!redeemResponse.getImage().isEmpty()) {
            String urlImage = NetworkService.BASE_URL + redeemResponse.getImage();
            Picasso
                    .with(context)
                    .load(urlImage)
                    .into(imageRedeem);
        } else {
            Picasso.with(context).cancelRequest(imageRedeem);
            imageRedeem.setImageDrawable(null);
        }
        // A tap on the button is taken by the button's own listener and goes to buttonRedeemClick
        // without the context. A tap elsewhere on the row goes to itemClick with the context.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCallback.buttonRedeemClick(redeemResponse);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCallback.itemClick(redeemResponse, context);
            }
        });
    }
}
