/*
 * Shows category cards in a RecyclerView and passes a tapped CategoryResponse to the listener set
 * through setClickCategory. Each card is given a fixed 180 dp height in code. The list from
 * setCategoryResponseArrayList is read on every count and bind. Both setters must run before rows
 * are laid out or clicked, because neither the list nor the listener is checked for null.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.CategoryCallback;
import com.project.sintech.dermasterclinic.model.response.CategoryResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.CategoryViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    @RootContext
    Context context;

    private CategoryCallback categoryCallback;
    ArrayList<CategoryResponse> categoryResponseArrayList;

    public void setCategoryResponseArrayList(ArrayList<CategoryResponse> categoryResponseArrayList) {
        this.categoryResponseArrayList = categoryResponseArrayList;
    }

    public void setClickCategory(CategoryCallback categoryCallback){
        this.categoryCallback = categoryCallback;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout attributes on the layout's root are not applied;
        // the size and margins set below replace them.
        View view = LayoutInflater.from(context).inflate(R.layout.list_grid_category,  null);

        // Each dp-to-pixel result is truncated by the int cast. The card is full width and 180 dp
        // tall, with 10 dp left and right margins and 5 dp top and bottom margins.
        int height = (int) FormatData.convertDpToPixel(180f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        int margin = (int) FormatData.convertDpToPixel(10f);
        int margin2 = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin, margin2, margin, margin2);

        view.setLayoutParams(layoutParams);

        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.setClickCategory(categoryResponseArrayList.get(position), context);

        // Each bind creates a new callback. It logs the item's toString under tag CLICK, then
        // forwards the item; categoryCallback is read at click time, so it only has to be set
        // before a tap.
        holder.setCategoryCallback(new CategoryCallback() {
            @Override
            public void setClickCategory(CategoryResponse item) {
                Log.d("CLICK", item.toString());
                categoryCallback.setClickCategory(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryResponseArrayList.size();
    }
}
