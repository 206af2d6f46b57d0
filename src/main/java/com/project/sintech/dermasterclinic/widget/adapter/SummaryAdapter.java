/*
 * Shows the products in the shopping summary from a Realm query result, one RecyclerView row per
 * product with 10dp side and 5dp vertical margins. Each bind hands the holder its product and the
 * context, plus a wrapper that forwards quantity-change events to a callback set from outside.
 * Because RealmResults is a live result, size and get reflect the stored products at the time of
 * the call, but this adapter does not listen for changes itself, so the caller must refresh it.
 * Results and callback must be set before binding or any quantity change.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.ShoppingProduct;
import com.project.sintech.dermasterclinic.model.callback.SummaryCallback;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.SummaryViewHolder;

import io.realm.RealmResults;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SummaryAdapter extends RecyclerView.Adapter<SummaryViewHolder>{

    @RootContext
    Context context;
    /**
     * A live Realm result; its count and contents can change without this reference changing.
     */
    RealmResults<ShoppingProduct> shoppingProducts;
    public void setShoppingProducts(RealmResults<ShoppingProduct> shoppingProducts) {
        this.shoppingProducts = shoppingProducts;
    }
    private SummaryCallback summaryCallback;

    /**
     * Despite its name this stores the callback object, whose changeQuantity is invoked when a row
     * reports a change.
     */
    public void setChangeQuantity(SummaryCallback summaryCallback) {
        this.summaryCallback = summaryCallback;
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root view has no XML layout params and they are built
        // by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.list_summary_product, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The casts truncate to whole pixels; setMargins order is left, top, right, bottom.
        int margin10 = (int) FormatData.convertDpToPixel(10f);
        int margin = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin10,margin,margin10,margin);
        view.setLayoutParams(layoutParams);
        SummaryViewHolder summaryViewHolder = new SummaryViewHolder(view);
        return summaryViewHolder;
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        ShoppingProduct shoppingProduct = shoppingProducts.get(position);
        holder.setData(shoppingProduct,context);
        // The wrapper reads summaryCallback when the event fires, so the callback may be set after
        // binding but must not be null then.
        holder.setChangeItem(new SummaryCallback() {
            @Override
            public void changeQuantity() {
                // The event carries no product or position, so the receiver has to recompute
                // totals from the stored data.
                summaryCallback.changeQuantity();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if called before setShoppingProducts.
        return shoppingProducts.size();
    }
}
