/*
 * Supplies a two-page ViewPager of service-history lists. Page 0 is built with isComplete false
 * and page 1 with isComplete true, each through the FragmentServiceList_ builder and each given
 * the same list. Page titles come from two string resources added in that same order. getCount
 * returns the title count, so titles and pages must stay in step.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.view.fragment.FragmentServiceList_;

import java.util.ArrayList;

public class HistoryServicePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> title;
    ArrayList<ServiceHistoryResponse> serviceHistoryResponses;
    public HistoryServicePagerAdapter(FragmentManager fm, Context context, ArrayList<ServiceHistoryResponse> serviceHistoryResponses) {
        super(fm);
        title = new ArrayList<>();
        this.serviceHistoryResponses = serviceHistoryResponses;
        title.add(context.getString(R.string.action_label_not_complete));
        title.add(context.getString(R.string.action_label_complete));
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null; the count of 2 keeps the
        // pager from requesting them.
        Fragment fragment = null;
        switch (position){
            case 0:
                // A state pager may call getItem again for a page it has released, so each call
                // builds a new fragment.
                fragment = FragmentServiceList_.builder()
                        .serviceHistoryResponses(serviceHistoryResponses)
                        .isComplete(false)
                        .build();
                break;
            case 1:
                fragment = FragmentServiceList_.builder().
                        serviceHistoryResponses(serviceHistoryResponses)
                        .isComplete(true)
                        .build();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }


}
