/*
 * Lists redeemable items in a RecyclerView and sends two kinds of user action, a row click and a
 * redeem button press, to one callback set from outside. Rows are inflated without a parent and
 * given 10dp side and 5dp vertical margins by hand. On bind, the holder receives the item and
 * context, plus a wrapper that forwards both events to the adapter's callback field. The list and
 * callback must both be set before rows are bound or clicked.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.RedeemCallback;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.RedeemViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RedeemAdapter extends RecyclerView.Adapter<RedeemViewHolder>{

    /**
     * Held by reference; setResponseArrayList does not notify the RecyclerView, so the caller
     * refreshes it after changes.
     */
    ArrayList<RedeemResponse> responseArrayList;
    @RootContext
    Context context;
    public void setResponseArrayList(ArrayList<RedeemResponse> responseArrayList){
        this.responseArrayList = responseArrayList;
    }

    /**
     * Read only when a wrapper forwards an event, so it may be set after binding but must not be
     * null by the first click.
     */
    private RedeemCallback redeemCallback;

    public void setRedeemCallback(RedeemCallback redeemCallback) {
        this.redeemCallback = redeemCallback;
    }

    @Override
    public RedeemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent the root view carries no XML layout params, so MATCH_PARENT width,
        // WRAP_CONTENT height and the margins are set below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_redeem, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Casts truncate to whole pixels; setMargins order is left, top, right, bottom.
        int margin10 = (int) FormatData.convertDpToPixel(10f);
        int margin = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin10,margin,margin10,margin);
        view.setLayoutParams(layoutParams);
        RedeemViewHolder redeemViewHolder = new RedeemViewHolder(view);
        return redeemViewHolder;
    }

    @Override
    public void onBindViewHolder(RedeemViewHolder holder, int position) {
        RedeemResponse response = responseArrayList.get(position);
        holder.setData(response,context);
        // Each bind replaces the recycled holder's previous wrapper, so events always forward to
        // the current callback.
        holder.setRedeemCallback(new RedeemCallback() {
            @Override
            public void itemClick(RedeemResponse redeemResponse, Context context) {
                redeemCallback.itemClick(redeemResponse, context);
            }

            @Override
            public void buttonRedeemClick(RedeemResponse redeemResponse) {
                // The button event passes only the item, without the context the row click
                // carries.
                redeemCallback.buttonRedeemClick(redeemResponse);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if called before setResponseArrayList.
        return responseArrayList.size();
    }
}
