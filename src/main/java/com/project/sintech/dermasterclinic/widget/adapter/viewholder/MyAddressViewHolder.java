/*
 * Shows one saved address from a ListAddressResponse and forwards a tap on the row to a
 * ListAddressCallback. It fills seven TextViews for name, street, city, postal code, note, phone
 * and province. The constructor finds the views once, and setData rebinds them each time the
 * holder is reused.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ListAddressCallback;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;

public class MyAddressViewHolder extends RecyclerView.ViewHolder{

    /**
     * Supplied by setListAddress. It must be set before the row is tapped, because the listener
     * calls it without a null check.
     */
    private ListAddressCallback listAddressCallback;

    public void setListAddress(ListAddressCallback listAddressCallback) {
        this.listAddressCallback = listAddressCallback;
    }

    public TextView name, address, city, zipcode, note, phone, province;

    public MyAddressViewHolder(View itemView) {
        super(itemView);

        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.main_address);
        city = (TextView) itemView.findViewById(R.id.city_address);
        zipcode = (TextView) itemView.findViewById(R.id.zipcode);
        note = (TextView) itemView.findViewById(R.id.note);
        phone = (TextView) itemView.findViewById(R.id.phone);
        province = (TextView) itemView.findViewById(R.id.province_address);
    }

    /**
     * Values are shown as they come, without formatting, and the context is not used. The listener
     * is replaced on each bind, so a recycled row reports its current item.
     */
    public void setData(final ListAddressResponse data, Context context) {
        name.setText(data.getAddressName());
        address.setText(data.getAddress());
        city.setText(data.getCity());
        zipcode.setText(data.getPostalCode());
        note.setText(data.getNote());
        phone.setText(data.getPhone());
        province.setText(data.getProvince());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listAddressCallback.itemClick(data);
            }
        });
    }
}
