/*
 * Shows one product as a name, a price formatted by FormatData.convertToRupiah, and a Picasso
 * image loaded from a path joined onto NetworkService.BASE_URL. A tap on the row goes to a
 * ProductCallback together with the context. Its views are private, so setData is the only way to
 * fill them, and setProductCallback must run before the row is tapped.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ProductCallback;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.squareup.picasso.Picasso;

public class ProductViewHolder extends RecyclerView.ViewHolder{

    private ImageView productImage;
    private TextView priceProduct, titleProduct;
    private ProductCallback productCallback;

    public void setProductCallback(ProductCallback productCallback) {
        this.productCallback = productCallback;
    }

    public ProductViewHolder(View itemView) {
        super(itemView);
        productImage = (ImageView) itemView.findViewById(R.id.product_image);
        titleProduct = (TextView) itemView.findViewById(R.id.title_product);
        priceProduct = (TextView) itemView.findViewById(R.id.price_product);
    }

    /**
     * Both parameters are final because the click listener created below captures them. That
     * listener keeps the context and hands it on with the product when the row is tapped. Each
     * call replaces the listener, so a recycled holder reports its current product.
     */
    public void setData(final ProductResponse data, final Context context) {
        titleProduct.setText(data.getName());
        priceProduct.setText(FormatData.convertToRupiah(data.getPrice()));
        // The image path is relative to NetworkService.BASE_URL and must not be null. An empty
        // path cancels any load still under way and clears the picture.
        if (!data.getProductImage().isEmpty()){
            String url = NetworkService.BASE_URL + data.getProductImage();
            Picasso
                    .with(context)
                    .load(url)
                    .into(productImage);
        } else {
            Picasso.with(context).cancelRequest(productImage);
            productImage.setImageDrawable(null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productCallback.setClickProduct(data, context);
            }
        });
    }
}
