/*
 * Shows products as cards in a RecyclerView and passes a tapped ProductResponse, with a Context,
 * to the listener set by setClickProductCallback. The list from setProductResponseArrayList drives
 * both the count and each bind. Each holder receives its item plus the injected Context. Nothing
 * here checks for null, so both setters have to run before the adapter shows or handles rows.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ProductCallback;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.ProductViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    @RootContext
    Context context;

    private ProductCallback productCallback;

    ArrayList<ProductResponse> productResponseArrayList;

    public void setProductResponseArrayList(ArrayList<ProductResponse> productResponseArrayList) {
        this.productResponseArrayList = productResponseArrayList;
    }

    public void setClickProductCallback(ProductCallback productCallback){
        this.productCallback = productCallback;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own root layout attributes are not applied;
        // the width, height and margins are set in code.
        View view = LayoutInflater.from(context).inflate(R.layout.list_grid_product, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) FormatData.convertDpToPixel(10f);
        // Margins are 10 dp on the left, top and right and none at the bottom, so vertically
        // adjacent cards are separated only by the lower card's 10 dp top margin.
        layoutParams.setMargins(margin, margin, margin, 0);

        view.setLayoutParams(layoutParams);

        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.setData(productResponseArrayList.get(position), context);
        holder.setProductCallback(new ProductCallback() {
            @Override
            public void setClickProduct(ProductResponse item, Context context) {
                productCallback.setClickProduct(item, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productResponseArrayList.size();
    }
}
