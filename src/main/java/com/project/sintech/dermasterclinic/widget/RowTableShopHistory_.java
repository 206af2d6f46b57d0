package com.project.sintech.dermasterclinic.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that fills the annotated fields. Create rows through build(), so views exist before any
 * set or add method runs.
 */
public final class RowTableShopHistory_
    extends RowTableShopHistory
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RowTableShopHistory_(Context context) {
        super(context);
        init_();
    }

    public static RowTableShopHistory build(Context context) {
        RowTableShopHistory_ instance = new RowTableShopHistory_(context);
        // The constructor alone does not inflate. Without this call the three TextViews stay null
        // and the fill methods fail.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout being inflated twice if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_list_table_shop, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier so registration lands on it, then restores the previous
        // one. Strings and colours are loaded here, before inflation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        {
            sProduct = resources_.getString(R.string.label_product);
            sQuantity = resources_.getString(R.string.label_quantity);
            sPrice = resources_.getString(R.string.label_price);
            sTotal = resources_.getString(R.string.label_total);
            sDiscount = resources_.getString(R.string.label_discount);
            sTax = resources_.getString(R.string.label_ppn);
            sShipping = resources_.getString(R.string.label_shipping_cost);
            sGrandTotal = resources_.getString(R.string.label_total_payment);
        }
        {
            bBlue = ContextCompat.getColor(getContext(), R.color.background_blue);
            bWhite = ContextCompat.getColor(getContext(), android.R.color.white);
        }
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once after inflation and binds the three cells by their ids.
        productName = ((TextView) hasViews.findViewById(R.id.product_name));
        quantity = ((TextView) hasViews.findViewById(R.id.quantity));
        price = ((TextView) hasViews.findViewById(R.id.price));
    }

}
