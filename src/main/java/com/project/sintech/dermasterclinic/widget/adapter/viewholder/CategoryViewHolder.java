/*
 * Binds a CategoryResponse to a row with a name and an icon, and passes a tap on the row to a
 * CategoryCallback. The icon is loaded with Picasso from a path joined onto
 * NetworkService.BASE_URL. The constructor finds the views once, and setClickCategory fills them
 * on each bind. setCategoryCallback must have run before the row can be tapped.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.CategoryCallback;
import com.project.sintech.dermasterclinic.model.response.CategoryResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryViewHolder extends RecyclerView.ViewHolder{

    public ImageView imageCategory;
    public TextView nameCategory;
    /**
     * Read only when the row is tapped, not when setClickCategory runs. Setting it after binding
     * still takes effect, as long as that happens before the tap.
     */
    private CategoryCallback categoryCallback;
    private ArrayList<CategoryResponse> categoryResponse;

    public void setCategoryCallback(CategoryCallback categoryCallback) {
        this.categoryCallback = categoryCallback;
    }

    public CategoryViewHolder(View itemView) {
        super(itemView);
        imageCategory = (ImageView) itemView.findViewById(R.id.icon_category);
        nameCategory = (TextView) itemView.findViewById(R.id.name_category);
    }

    /**
     * The context is used only to get the Picasso instance that loads or cancels the image. The
     * row listener is replaced on every call, so a recycled holder reports the category it shows
     * now.
     */
    public void setClickCategory(final CategoryResponse categoryResponse, Context context) {
        nameCategory.setText(categoryResponse.getNameCategory());
        // The image path is relative to NetworkService.BASE_URL and must not be null, because
        // isEmpty is called on it. An empty path cancels any load still under way and clears the
        // picture.
        if (!categoryResponse.getImageCategory().isEmpty()){
            String url = NetworkService.BASE_URL +categoryResponse.getImageCategory();
            Picasso
                    .with(context)
                    .load(url)
                    .into(imageCategory);
        } else {
            Picasso.with(context).cancelRequest(imageCategory);
            imageCategory.setImageDrawable(null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryCallback.setClickCategory(categoryResponse);
            }
        });
    }

}
