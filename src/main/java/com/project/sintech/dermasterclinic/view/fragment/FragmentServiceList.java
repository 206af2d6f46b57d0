/*
 * Shows one part of a service history list that arrives entirely through fragment arguments, with
 * no presenter or network call. When isComplete is true, it keeps orders whose status is
 * "completed" or "canceled" in any letter case; otherwise it keeps all others. The filtered list
 * feeds the adapter, and tapping a row opens the history detail activity for that entry.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ServiceHistoryCallback;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.view.activity.DetailHistoryServiceActivity_;
import com.project.sintech.dermasterclinic.widget.adapter.HistoryServiceAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_history_shop)
public class FragmentServiceList extends BaseFragment {

    @ViewById(R.id.list_history_shop)
    RecyclerView listHistory;

    @Bean
    HistoryServiceAdapter historyServiceAdapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Must be non-null, since afterView unboxes it directly in the if test.
     */
    @FragmentArg
    Boolean isComplete;

    /**
     * Must be non-null, and every element must return a non-null status, since each status is
     * lower-cased.
     */
    @FragmentArg
    ArrayList<ServiceHistoryResponse> serviceHistoryResponses;

    /**
     * The filtered subset, holding the same response objects as the argument list.
     */
    private ArrayList<ServiceHistoryResponse> service;



    @AfterViews
    protected void afterView(){
        layoutManager = new LinearLayoutManager(getContext());
        listHistory.setLayoutManager(layoutManager);

        // A fresh list is built on each call, so running afterView again never duplicates entries.
        service = new ArrayList<>();

        // For example, statuses "Completed", "Pending" and "CANCELED" give the first and third
        // items when isComplete is true, and only "Pending" when it is false.
        if (isComplete){
            for (int i=0;i<serviceHistoryResponses.size();i++){
                if (serviceHistoryResponses.get(i).getStatusOrder().toLowerCase().equals("completed") || serviceHistoryResponses.get(i).getStatusOrder().toLowerCase().equals("canceled")){
                    service.add(serviceHistoryResponses.get(i));
                }
            }

        }else{
            for (int i=0;i<serviceHistoryResponses.size();i++){
                // This is the exact negation of the test above, so each entry lands in exactly one
                // of the two views.
                if (!serviceHistoryResponses.get(i).getStatusOrder().toLowerCase().equals("completed") && !serviceHistoryResponses.get(i).getStatusOrder().toLowerCase().equals("canceled")){
                    service.add(serviceHistoryResponses.get(i));
                }
            }
        }

        if (service != null){
            historyServiceAdapter.setServiceHistoryResponse(service);
            listHistory.setAdapter(historyServiceAdapter);

            historyServiceAdapter.setDataClick(new ServiceHistoryCallback() {
                @Override
                public void itemClick(ServiceHistoryResponse serviceHistoryResponse) {
                    // The tapped response goes to the detail activity as an extra, and the
                    // activity is started with FLAG_ACTIVITY_NEW_TASK.
                    DetailHistoryServiceActivity_.intent(getContext())
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .serviceHistoryResponse(serviceHistoryResponse)
                            .start();
                }
            });

        }
    }


}
