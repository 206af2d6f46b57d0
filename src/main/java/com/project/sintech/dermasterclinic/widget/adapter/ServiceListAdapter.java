/*
 * Adapts ServiceListResponse items for a list-style view through BaseAdapter, showing each
 * service's name in a single TextView row built from the shared list layout. The root Activity
 * supplies the inflater. getItem returns the typed item, so callers need no cast, and item ids
 * come from each entry's service id. The list must be set before the view asks for its count, or
 * getCount throws a NullPointerException.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ServiceListResponse;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ServiceListAdapter extends BaseAdapter{
    @RootContext
    Activity activity;
    ArrayList<ServiceListResponse> serviceListResponses;
    /**
     * Stored through setPrice; nothing in this class reads it.
     */
    MaterialEditText price;

    /**
     * Returns the adapter's own list instance, not a copy.
     */
    public ArrayList<ServiceListResponse> getServiceListResponses() {
        return serviceListResponses;
    }

    public void setServiceListResponses(ArrayList<ServiceListResponse> serviceListResponses) {
        this.serviceListResponses = serviceListResponses;
    }

    public void setPrice(MaterialEditText price) {
        this.price = price;
    }

    @Override
    public int getCount() {
        return serviceListResponses.size();
    }

    @Override
    public ServiceListResponse getItem(int position) {
        // Narrowing the return type from Object lets callers use the result as a
        // ServiceListResponse directly.
        return serviceListResponses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids follow the data, so equal service ids give equal item ids.
        return serviceListResponses.get(position).getSeviceId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row on every call and ignores the convertView argument it overwrites.
        convertView = inflater.inflate(R.layout.list_adapter, null);
        TextView textView = (TextView) convertView.findViewById(R.id.list_adapter);
        textView.setText(serviceListResponses.get(position).getNameService());
        return convertView;
    }
}
