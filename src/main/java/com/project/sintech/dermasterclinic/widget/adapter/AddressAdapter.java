/*
 * Shows contact-address rows in a RecyclerView and relays a tapped row's ContactusResponse to one
 * listener. The caller stores the list with setAddressData and the listener with listClick. Each
 * bind gives the holder its item and a new callback that forwards to the stored listener. The
 * Context is injected through AndroidAnnotations' @RootContext, so the adapter is obtained from
 * its generated @EBean class rather than by calling the constructor.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ContactusCallback;
import com.project.sintech.dermasterclinic.model.response.ContactusResponse;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.AddressViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {

    @RootContext
    Context context;

    private ContactusCallback contactusCallback;
    ArrayList<ContactusResponse> addressData;

    /**
     * Keeps the caller's list by reference and makes no notify call, so replacing it after the
     * adapter is attached needs a separate notify.
     */
    public void setAddressData(ArrayList<ContactusResponse> addressData) {
        this.addressData = addressData;
    }

    public void listClick(ContactusCallback contactusCallback){
        this.contactusCallback = contactusCallback;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout root's layout attributes
        // without adding the view; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_address, parent, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.setData(addressData.get(position));
        holder.setListClick(new ContactusCallback() {
            @Override
            public void listClick(ContactusResponse contactusResponse) {
                contactusCallback.listClick(contactusResponse);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressData.size();
    }
}
