/*
 * Shows a reward the member has already redeemed: title, point cost, description, availability
 * date, redeem status and a Picasso image from a path joined onto NetworkService.BASE_URL. It uses
 * the same view ids as RedeemViewHolder, but it shows the status text and hides the redeem button.
 * A tap on the row goes to a MemberRedeemCallback, which setRedeemCallback must supply first.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.MemberRedeemCallback;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.squareup.picasso.Picasso;

public class MemberRedeemViewHolder extends RecyclerView.ViewHolder{
    public TextView dateRedeem, titleRedeem, pointRedeem, descRedeem, statusRedeem;
    public ImageView imageRedeem;
    public Button redeemButton;
    private MemberRedeemCallback redeemCallback;

    public void setRedeemCallback(MemberRedeemCallback redeemCallback) {
        this.redeemCallback = redeemCallback;
    }

    public MemberRedeemViewHolder(View itemView) {
        super(itemView);
        dateRedeem = (TextView) itemView.findViewById(R.id.date_redeem);
        titleRedeem = (TextView) itemView.findViewById(R.id.title_redeem);
        pointRedeem = (TextView) itemView.findViewById(R.id.point_redeem);
        descRedeem = (TextView) itemView.findViewById(R.id.desc_redeem);
        statusRedeem = (TextView) itemView.findViewById(R.id.status_redeem);
        imageRedeem = (ImageView) itemView.findViewById(R.id.redeem_image);
        redeemButton = (Button) itemView.findViewById(R.id.redeem_button);
    }

    /**
     * Replaces the row listener on each call, so a tap reports this item. getPoint must hold a
     * plain decimal integer such as "12500", or parseInt throws NumberFormatException. getImage
     * must not be null, because isEmpty is called on it.
     */
    public void setData(final MemberRedeemResponse data, final Context context) {
        titleRedeem.setText(data.getTitle());
        // "%,d" groups digits with the default locale's separator, so 12500 shows as "12,500"
        // under an English locale. getPoint is a String, so it is parsed before formatting.
        pointRedeem.setText(""+String.format("%,d", Integer.parseInt(data.getPoint())));
        // Joining with an empty string turns the value into text, so a null description or date
        // shows as the word null.
        descRedeem.setText(""+data.getDesc());
        dateRedeem.setText(""+data.getAvailableFrom());
        statusRedeem.setText(data.getStatusRedeem());
        // Visibility is set on every bind rather than left to the layout, so a recycled row always
        // shows the status and never the button.
        statusRedeem.setVisibility(View.VISIBLE);
        redeemButton.setVisibility(View.GONE);
        if (!data.getImage().isEmpty()) {
            String urlImage = NetworkService.BASE_URL + data.getImage();
            Picasso
                    .with(context)
                    .load(urlImage)
                    .into(imageRedeem);
        } else {
            Picasso.with(context).cancelRequest(imageRedeem);
            imageRedeem.setImageDrawable(null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCallback.dataClick(data, context);
            }
        });
    }
}
