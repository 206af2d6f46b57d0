/*
 * Lists shop-purchase history rows in a RecyclerView and sends a tapped ShopHistoryResponse to the
 * listener set with setItemClick. setHistoryResponses stores the caller's list without notifying
 * the view, so it should run before the adapter is attached or be followed by a notify call. Each
 * bind hands the holder its item and a new callback that reads the listener at click time.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.HistoryShopCallback;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.ShopHistoryViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HistoryShopAdapter extends RecyclerView.Adapter<ShopHistoryViewHolder> {

    @RootContext
    Context context;

    ArrayList<ShopHistoryResponse> historyResponses;
    private HistoryShopCallback historyShopCallback;

    public void setHistoryResponses(ArrayList<ShopHistoryResponse> historyResponses) {
        this.historyResponses = historyResponses;
    }

    public void setItemClick(HistoryShopCallback historyShopCallback){
        this.historyShopCallback = historyShopCallback;
    }

    @Override
    public ShopHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's layout attributes, so full width,
        // wrap-content height and margins are applied in code.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_shop_history, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 10 dp left and right and 5 dp top and bottom, each truncated to whole pixels
        // by the int cast.
        int margin = (int) FormatData.convertDpToPixel(10f);
        int margin2 = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin, margin2, margin, margin2);

        view.setLayoutParams(layoutParams);

        ShopHistoryViewHolder shopHistoryViewHolder = new ShopHistoryViewHolder(view);
        return shopHistoryViewHolder;
    }

    @Override
    public void onBindViewHolder(ShopHistoryViewHolder holder, int position) {
        holder.setData(historyResponses.get(position));
        holder.setItemClick(new HistoryShopCallback() {
            @Override
            public void itemClick(ShopHistoryResponse item) {
                // historyShopCallback must be registered before any row is tapped, since it is
                // dereferenced here without a check.
                historyShopCallback.itemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyResponses.size();
    }
}
