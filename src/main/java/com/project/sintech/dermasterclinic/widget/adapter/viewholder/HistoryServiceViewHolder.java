/*
 * Shows one service appointment from a ServiceHistoryResponse and forwards a tap on the row to a
 * ServiceHistoryCallback. It shows date, time, service name, status and doctor. Date and time pass
 * through FormatData before display, and the other values are shown as they come. setDataClick
 * must run before the row is tapped.
 */
package com.project.sintech.dermasterclinic.widget.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ServiceHistoryCallback;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;

public class HistoryServiceViewHolder extends RecyclerView.ViewHolder{

    public TextView dateText, timeText, serviceName, status, doctorName;
    public ServiceHistoryCallback serviceHistoryCallback;

    public void setDataClick(ServiceHistoryCallback serviceHistoryCallback) {
        this.serviceHistoryCallback = serviceHistoryCallback;
    }

    public HistoryServiceViewHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(R.id.date);
        timeText = (TextView) itemView.findViewById(R.id.time);
        serviceName = (TextView) itemView.findViewById(R.id.service_name);
        status = (TextView) itemView.findViewById(R.id.status);
        doctorName = (TextView) itemView.findViewById(R.id.doctor_name);
    }

    /**
     * The row listener is replaced on every call, so the callback gets the response this holder
     * shows now and not one from before it was recycled. The context parameter is not used here.
     */
    public void setData(final ServiceHistoryResponse data, Context context) {
        dateText.setText(FormatData.formatDateMonth(data.getDateAppointment()));
        timeText.setText(FormatData.formatTime(data.getTime()));
        serviceName.setText(data.getServiceName());
        status.setText(data.getStatusOrder());
        doctorName.setText(data.getDokterName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceHistoryCallback.itemClick(data);
            }
        });
    }
}
