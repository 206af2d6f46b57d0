/*
 * Lists service-history entries in a RecyclerView and forwards a tapped ServiceHistoryResponse to
 * a listener registered through setDataClick. On each bind the holder receives its item, the
 * injected Context and a new forwarding callback. The backing list is held by reference and
 * exposed through a getter, so a caller's edits to it change what the next bind shows.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ServiceHistoryCallback;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.HistoryServiceViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HistoryServiceAdapter extends RecyclerView.Adapter<HistoryServiceViewHolder> {

    @RootContext
    Context context;

    ArrayList<ServiceHistoryResponse> serviceHistoryResponse;
    private ServiceHistoryCallback serviceHistoryCallback;

    public ArrayList<ServiceHistoryResponse> getServiceHistoryResponse() {
        return serviceHistoryResponse;
    }

    public void setServiceHistoryResponse(ArrayList<ServiceHistoryResponse> serviceHistoryResponse) {
        this.serviceHistoryResponse = serviceHistoryResponse;
    }

    public void setDataClick(ServiceHistoryCallback serviceHistoryCallback){
        this.serviceHistoryCallback = serviceHistoryCallback;
    }

    @Override
    public HistoryServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so the layout root's layout attributes are not applied. The row gets
        // full width, wrap-content height and 10 dp margins on all four sides instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_history_service, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) FormatData.convertDpToPixel(10f);
        // margin2 is 10 dp like margin, so vertical spacing here is wider than the 5 dp used by
        // the other list adapters.
        int margin2 = (int) FormatData.convertDpToPixel(10f);
        layoutParams.setMargins(margin, margin2, margin, margin2);

        view.setLayoutParams(layoutParams);

        HistoryServiceViewHolder historyServiceViewHolder = new HistoryServiceViewHolder(view);
        return historyServiceViewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryServiceViewHolder holder, int position) {
        holder.setData(serviceHistoryResponse.get(position), context);
        holder.setDataClick(new ServiceHistoryCallback() {
            @Override
            public void itemClick(ServiceHistoryResponse item) {
                // serviceHistoryCallback is read when the row is clicked, not when it is bound. A
                // listener set after binding still takes effect, but none set at all makes this
                // call fail.
                serviceHistoryCallback.itemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceHistoryResponse.size();
    }
}
