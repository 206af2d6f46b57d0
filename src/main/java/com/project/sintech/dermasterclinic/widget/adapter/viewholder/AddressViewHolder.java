/*
 * Shows one address row, filling name, address and phone from a ContactusResponse and reporting a
 * tap on the row to a ContactusCallback. The constructor finds the three TextViews once, and each
 * setData call reuses them.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ContactusCallback;
import com.project.sintech.dermasterclinic.model.response.ContactusResponse;

public class AddressViewHolder extends RecyclerView.ViewHolder{

    public final TextView name, address, phone;
    public ContactusCallback listClick;

    public void setListClick(ContactusCallback listClick) {
        this.listClick = listClick;
    }

    public AddressViewHolder(View itemView) {
        super(itemView);

        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.main_address);
        phone = (TextView) itemView.findViewById(R.id.phone);
    }

    /**
     * Replaces the row listener on each call, so a recycled holder reports the item it shows now.
     * setListClick must have been called before the row is tapped, because the listener calls
     * listClick without a null check.
     */
    public void setData(final ContactusResponse data) {
        name.setText(data.getArea());
        address.setText(data.getAddress());
        phone.setText(data.getPhone());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listClick.listClick(data);
            }
        });
    }
}
