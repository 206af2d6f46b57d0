/*
 * Binds promo items to RecyclerView rows and passes row clicks back to one callback set from
 * outside. Each bind gives the holder its promo and the context, then a new wrapper callback that
 * forwards the holder's click to the adapter's callback field. Both the list and the callback must
 * be set before rows are bound or clicked.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.PromoClickCallback;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.PromoViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PromoAdapter extends RecyclerView.Adapter<PromoViewHolder> {

    @RootContext
    Context context;
    ArrayList<PromoResponse> promoResponses;
    public void setPromoResponses(ArrayList<PromoResponse> promoResponses){
        this.promoResponses = promoResponses;

    }
    PromoClickCallback callback;

    public void setCallback(PromoClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the XML layout params, while
        // the RecyclerView still attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_promo, parent, false);
        PromoViewHolder promoViewHolder = new PromoViewHolder(view);
        return promoViewHolder;
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        PromoResponse promoResponse = promoResponses.get(position);
        holder.itemClick(promoResponse,context);
        // A recycled holder gets a fresh wrapper on each bind, replacing the old one; the wrapper
        // reads the callback field when clicked, so a callback set after binding is still used.
        holder.setPromoCallback(new PromoClickCallback() {
            @Override
            public void itemClick(PromoResponse promoResponse, Context context) {
                callback.itemClick(promoResponse,context);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Throws a NullPointerException if called before setPromoResponses.
        return promoResponses.size();
    }


}
