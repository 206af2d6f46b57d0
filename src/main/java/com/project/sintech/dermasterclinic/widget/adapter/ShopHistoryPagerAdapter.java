/*
 * Builds a two-tab pager for shop history, where both tabs show the same history list in a
 * shop-list fragment, the first with isComplete false and the second with isComplete true. Tab
 * titles are read from string resources in the constructor, and their order must match the switch
 * in getItem.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.view.fragment.FragmentShopList_;

import java.util.ArrayList;

public class ShopHistoryPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * Index 0 holds the not-complete label and index 1 the complete label, matching getItem's
     * cases 0 and 1.
     */
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<ShopHistoryResponse> historyResponses;

    public ShopHistoryPagerAdapter(FragmentManager fm, Context context, ArrayList<ShopHistoryResponse> shopHistoryResponses) {
        super(fm);
        this.historyResponses = shopHistoryResponses;
        title.add(context.getResources().getString(R.string.action_label_not_complete));
        title.add(context.getResources().getString(R.string.action_label_complete));
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build a fragment; any other position returns null, which
        // getCount's limit of two prevents.
        Fragment fragment = null;
        switch (position){
            case 0:
                // Both fragments receive the same list reference; the isComplete flag is what
                // separates their contents.
                fragment = FragmentShopList_.builder().responseArrayList(historyResponses)
                            .isComplete(false).build();
                break;
            case 1:
                fragment = FragmentShopList_.builder().responseArrayList(historyResponses)
                            .isComplete(true).build();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is the title count, so adding a tab means adding a title and a matching
        // case in getItem.
        return title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }
}
