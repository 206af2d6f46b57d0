/*
 * Feeds ServiceResponse items to a list-style view through BaseAdapter, showing each service's
 * name in a single TextView row. The Activity injected as root context supplies the inflater. Ids
 * reported for items are the services' own ids rather than positions. The list must be set before
 * the view asks for its count.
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
import com.project.sintech.dermasterclinic.model.response.ServiceResponse;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ServiceAdapter extends BaseAdapter {

    @RootContext
    Activity activity;
    ArrayList<ServiceResponse> serviceResponse;

    /**
     * Returns the same list instance the adapter reads, so changes made through it affect what the
     * adapter shows.
     */
    public ArrayList<ServiceResponse> getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(ArrayList<ServiceResponse> serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    @Override
    public int getCount() {
        return serviceResponse.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceResponse.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the service id, so two entries with the same id report the same item id.
        return serviceResponse.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row and overwrites the convertView passed in, so no earlier row
        // is reused.
        convertView = layoutInflater.inflate(R.layout.list_adapter, null);
        TextView textView = (TextView) convertView.findViewById(R.id.list_adapter);
        // The name is converted with toString before display.
        textView.setText(serviceResponse.get(position).getName().toString());
        return convertView;
    }
}
