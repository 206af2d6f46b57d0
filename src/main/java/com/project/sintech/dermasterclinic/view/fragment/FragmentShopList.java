/*
 * Shows one filtered list of shop orders. It takes the full order list passed in as a fragment
 * argument and keeps either the orders whose status is delivered or canceled, or all the others,
 * depending on isComplete. The kept orders are bound to a RecyclerView through HistoryShopAdapter.
 * All work happens once in afterView, which AndroidAnnotations runs after the layout views are
 * bound, and tapping a row opens DetailHistoryShopActivity_ with that order.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.HistoryShopCallback;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.view.activity.DetailHistoryShopActivity_;
import com.project.sintech.dermasterclinic.widget.adapter.HistoryShopAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_history_shop)
public class FragmentShopList extends BaseFragment {

    @Bean
    HistoryShopAdapter historyShopAdapter;

    @ViewById(R.id.list_history_shop)
    RecyclerView recyclerView;

    /**
     * Must be non-null, and each element's getStatusOrder must be non-null, because afterView
     * iterates the list and lowercases every status without checks.
     */
    @FragmentArg
    ArrayList<ShopHistoryResponse> responseArrayList;

    /**
     * Defaults to false, so without this argument the fragment shows the orders whose status is
     * neither delivered nor canceled.
     */
    @FragmentArg
    Boolean isComplete = false;

    private ArrayList<ShopHistoryResponse> historyResponses;

    private RecyclerView.LayoutManager layoutManager;

    @AfterViews
    protected void afterView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        historyResponses = new ArrayList<>();

        // Status matching ignores case. With statuses Delivered, pending and CANCELED, true keeps
        // the first and third, while false keeps only pending.
        if(isComplete) {
            for (int i = 0; i < responseArrayList.size(); i++) {
                if (responseArrayList.get(i).getStatusOrder().toLowerCase().equals("delivered") ||
                        responseArrayList.get(i).getStatusOrder().toLowerCase().equals("canceled")) {
                    historyResponses.add(responseArrayList.get(i));
                }
            }
        }else{
            //pending
            for (int i = 0; i < responseArrayList.size(); i++) {
                if (!responseArrayList.get(i).getStatusOrder().toLowerCase().equals("delivered") &&
                        !responseArrayList.get(i).getStatusOrder().toLowerCase().equals("canceled")) {
                    historyResponses.add(responseArrayList.get(i));
                }
            }

        }
        // If nothing is left after filtering, no adapter is set, so the list stays blank and no
        // click handler is installed.
        if(historyResponses == null || historyResponses.size() == 0){
            return;
        }

        Log.d("FRAGMENTSHOPLIST",historyResponses.toString());
        historyShopAdapter.setHistoryResponses(historyResponses);

        recyclerView.setAdapter(historyShopAdapter);
        // The callback receives the tapped ShopHistoryResponse and hands it to the detail activity
        // as an intent extra.
        historyShopAdapter.setItemClick(new HistoryShopCallback() {
            @Override
            public void itemClick(ShopHistoryResponse shopHistoryResponse) {
                DetailHistoryShopActivity_.intent(getContext()).shopHistoryResponse(shopHistoryResponse).start();
            }
        });
    }
}
