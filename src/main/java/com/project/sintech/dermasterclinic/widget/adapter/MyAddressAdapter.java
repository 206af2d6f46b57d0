/*
 * Lists a member's saved addresses in a RecyclerView and forwards a tapped ListAddressResponse to
 * the listener set with setListAddressCallback. removeItem deletes a row by position. The backing
 * list is the caller's own ArrayList held by reference, so removeItem shrinks that list too.
 * getData(int) returns one row to callers outside the RecyclerView. getItemId reports each row's
 * stored id except at position 0.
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
import com.project.sintech.dermasterclinic.model.callback.ListAddressCallback;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.MyAddressViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressViewHolder> {

    @RootContext
    Context context;
    private ListAddressCallback listAddressCallback;
    ArrayList<ListAddressResponse> data;

    public ArrayList<ListAddressResponse> getData() {
        return data;
    }

    public void setData(ArrayList<ListAddressResponse> data) {
        this.data = data;
    }

    public void setListAddressCallback(ListAddressCallback listAddressCallback){
        this.listAddressCallback = listAddressCallback;
    }

    @Override
    public MyAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_my_address, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) FormatData.convertDpToPixel(10f);
        int margin2 = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin, margin2, margin, margin2);

        view.setLayoutParams(layoutParams);

        MyAddressViewHolder myAddressViewHolder = new MyAddressViewHolder(view);
        return myAddressViewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Position 0 reports id 0 without reading the list. For example, rows with ids 7, 9 and 12
        // report 0, 9 and 12.
        if(position == 0){
            return 0;
        }
        return data.get(position).getId();
    }

    @Override
    public void onBindViewHolder(MyAddressViewHolder holder, int position) {
        holder.setData(data.get(position), context);
        // Logs the position and the item's toString under tag DATASET on every bind.
        Log.d("DATASET", "POSITION - "+position + " = "+data.get(position).toString());
        holder.setListAddress(new ListAddressCallback() {
            @Override
            public void itemClick(ListAddressResponse listAddressResponse) {
                listAddressCallback.itemClick(listAddressResponse);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The list entry is removed before any notify. notifyItemRemoved drives the removal animation,
     * notifyItemRangeChanged makes later rows rebind at their shifted positions, and
     * notifyDataSetChanged then rebinds every row. A position outside 0..size-1 throws from the
     * get in the log line before anything is removed.
     */
    public void removeItem(int position){
        Log.d("DATA", position+ " - "+data.get(position).toString());
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
        notifyDataSetChanged();
    }

    /**
     * Overloads the list getter above and returns the single entry at the given index, using the
     * same bounds as the list.
     */
    public ListAddressResponse getData(int position){
        return data.get(position);
    }
}
