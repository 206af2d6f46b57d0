/*
 * Shows one past order from a ShopHistoryResponse and forwards a tap on the row to a
 * HistoryShopCallback. It shows the order date through FormatData.formatDateMonth, the reference
 * number, the grand total through FormatData.convertToRupiah, and the status. The constructor
 * finds the views once, and setItemClick must run before the row is tapped.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.HistoryShopCallback;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;

public class ShopHistoryViewHolder extends RecyclerView.ViewHolder{
    public TextView dateShop, referenceNum, grandTotal, statusShop;

    private HistoryShopCallback historyShopCallback;
    public void setItemClick(HistoryShopCallback historyShopCallback) {
        this.historyShopCallback = historyShopCallback;
    }

    public ShopHistoryViewHolder(View itemView) {
        super(itemView);
        dateShop = (TextView) itemView.findViewById(R.id.date_shop);
        referenceNum = (TextView) itemView.findViewById(R.id.reference_num);
        grandTotal = (TextView) itemView.findViewById(R.id.grand_total);
        statusShop = (TextView) itemView.findViewById(R.id.status_shop);
    }

    /**
     * The row listener is replaced on each call, so a recycled holder reports the order it shows
     * now and not an earlier one.
     */
    public void setData(final ShopHistoryResponse data) {
        dateShop.setText(FormatData.formatDateMonth(data.getDateOrder()));
        referenceNum.setText(data.getReferenceNum());
        grandTotal.setText(FormatData.convertToRupiah(data.getGrandTotal()));
        statusShop.setText(data.getStatusOrder());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyShopCallback.itemClick(data);
            }
        });
    }
}
