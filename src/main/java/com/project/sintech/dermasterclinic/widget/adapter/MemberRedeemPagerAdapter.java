/*
 * Builds a two-tab ViewPager of redemption lists through the FragmentCompleteRedeem_ builder. Tab
 * 0 uses isClaimed false and tab 1 uses isClaimed true, and both receive the same
 * MemberRedeemResponse list. The constructor reads the titles from two string resources in that
 * same order. getCount is the title count, so a new tab needs both a title and a case in getItem.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.view.fragment.FragmentCompleteRedeem_;

import java.util.ArrayList;

public class MemberRedeemPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> title;
    private ArrayList<MemberRedeemResponse> memberRedeemResponse;

    public MemberRedeemPagerAdapter(FragmentManager fm, Context context, ArrayList<MemberRedeemResponse> memberRedeemResponse) {
        super(fm);
        title = new ArrayList<>();
        this.memberRedeemResponse = memberRedeemResponse;
        title.add(context.getResources().getString(R.string.action_label_not_claimed));
        title.add(context.getResources().getString(R.string.action_label_claimed));
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment. Any other position returns null, and the
        // count of 2 keeps such positions from being requested.
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = FragmentCompleteRedeem_.builder().memberRedeemResponse(memberRedeemResponse).isClaimed(false).build();
                break;
            case 1:
                fragment = FragmentCompleteRedeem_.builder().memberRedeemResponse(memberRedeemResponse).isClaimed(true).build();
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
