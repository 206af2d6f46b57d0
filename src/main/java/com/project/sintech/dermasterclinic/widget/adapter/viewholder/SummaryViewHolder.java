/*
 * Shows one cart item stored in Realm as ShoppingProduct, with name, price, quantity and image,
 * and lets the user change the quantity or remove the item. setData records the item and wires the
 * buttons. Plus and minus share this class's onClick, which writes the new quantity back, and
 * close deletes the stored row. Each change is found by idProduct in this holder's Realm and then
 * reported through SummaryCallback.changeQuantity, so setChangeItem must be called first.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.ShoppingProduct;
import com.project.sintech.dermasterclinic.model.callback.SummaryCallback;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;

public class SummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView titleSummary, price, quantity;
    public ImageButton close, plus, minus;
    public ImageView image;
    private ShoppingProduct product;
    private SummaryCallback summaryCallback;
    /**
     * Each holder opens its own Realm instance when it is created. Every lookup and write
     * transaction of this holder goes through that instance.
     */
    private Realm realm = Realm.getDefaultInstance();
    /**
     * Copied from the item at bind time and used only to fill the quantity text. onClick reads the
     * current value back from that text instead.
     */
    private int editQuan;

    public void setChangeItem(SummaryCallback summaryCallback) {
        this.summaryCallback = summaryCallback;
    }

    public SummaryViewHolder(View itemView) {
        super(itemView);
        titleSummary = (TextView) itemView.findViewById(R.id.title_summary);
        price = (TextView) itemView.findViewById(R.id.price_summary);
        close = (ImageButton) itemView.findViewById(R.id.close);
        plus = (ImageButton) itemView.findViewById(R.id.plus_button);
        minus = (ImageButton) itemView.findViewById(R.id.minus_button);
        quantity = (TextView) itemView.findViewById(R.id.quantity_summary);
        image = (ImageView) itemView.findViewById(R.id.image_summary_product);
    }

    /**
     * Must run before any button tap, because product is null until then and every click handler
     * reads its idProduct. Only a non-empty image path starts a Picasso load.
     */
    public void setData(ShoppingProduct shoppingProduct, Context context) {
        product = shoppingProduct;
        editQuan = shoppingProduct.getQuantity();
        titleSummary.setText(shoppingProduct.getName());
        price.setText(FormatData.convertToRupiah(shoppingProduct.getPrice()));
        quantity.setText(""+editQuan);
        plus.setOnClickListener(this);
        minus.setOnClickListener(this);
        if (!shoppingProduct.getProductImage().isEmpty()){
            String url = NetworkService.BASE_URL + shoppingProduct.getProductImage();
            Picasso
                    .with(context)
                    .load(url)
                    .into(image);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the stored product by idProduct and deletes it inside a write transaction,
                // which Realm requires. Only after the commit is summaryCallback notified. A product
                // already deleted by an earlier tap is left alone.
                ShoppingProduct shopping = realm.where(ShoppingProduct.class)
                        .equalTo("idProduct", product.getIdProduct())
                        .findFirst();
                if (shopping != null) {
                    realm.beginTransaction();
                    shopping.deleteFromRealm();
                    realm.commitTransaction();
                    summaryCallback.changeQuantity();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The on-screen text is the working value, so it must hold a plain integer. It starts as
        // the stored quantity that setData wrote.
        int quantityValue = Integer.parseInt(quantity.getText().toString());
        switch (v.getId()) {
            case R.id.plus_button:
                quantityValue = quantityValue + 1;
                break;
            case R.id.minus_button:
                // Minus stops at 1: a count of 3 becomes 2, but 1 stays 1. Removing the item is
                // left to the close button.
                if (quantityValue == 1) {
                    quantityValue = 1;
                } else {
                    quantityValue = quantityValue - 1;
                }
                break;
        }
        quantity.setText(""+quantityValue);
        // If the item is no longer stored, for example after close removed it, the text has still
        // changed, but nothing is written and the callback is not called.
        ShoppingProduct shopping = realm.where(ShoppingProduct.class)
                .equalTo("idProduct", product.getIdProduct())
                .findFirst();
        if (shopping !=null){
            realm.beginTransaction();
            shopping.setQuantity(Integer.parseInt(quantity.getText().toString()));
            realm.commitTransaction();
            RealmQuery<ShoppingProduct> query = realm.where(ShoppingProduct.class);
            query.findAll();
            summaryCallback.changeQuantity();
        }
    }
}
