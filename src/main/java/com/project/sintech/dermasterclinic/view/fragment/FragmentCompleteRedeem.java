/*
 * Lists the member redeem records for one tab, filtered from the full list passed in as a fragment
 * argument. When isClaimed is true it keeps records whose status is claimed or expired; otherwise
 * it keeps those that are not claimed. Statuses are matched case-insensitively. Tapping a record
 * opens the redeem detail screen with that record in the extras.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.MemberRedeemCallback;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.view.activity.MemberRedeemDetailActivity_;
import com.project.sintech.dermasterclinic.widget.adapter.MemberRedeemAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_history_redeem)
public class FragmentCompleteRedeem extends BaseFragment {

    /**
     * Chooses the filter; afterView unboxes it, so the caller must supply it.
     */
    @FragmentArg Boolean isClaimed;
    /**
     * Full unfiltered list from the caller; afterView iterates over it, so it must be non-null.
     */
    @FragmentArg ArrayList<MemberRedeemResponse> memberRedeemResponse;
    @ViewById(R.id.list_member_redeem) RecyclerView listMemberRedeem;

    @Bean MemberRedeemAdapter memberRedeemAdapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Records that pass the filter, rebuilt from scratch on each afterView.
     */
    private ArrayList<MemberRedeemResponse> memberClaimed;

    public FragmentCompleteRedeem(){
    }

    @AfterViews
    protected void afterView(){
        layoutManager   = new LinearLayoutManager(getContext());
        listMemberRedeem.setLayoutManager(layoutManager);

        memberClaimed   = new ArrayList<>();

        if (isClaimed){
            for (int i=0; i<memberRedeemResponse.size(); i++){
                // Example: statuses "Claimed", "EXPIRED" and "Not Claimed" put the first two in
                // the claimed tab and the third in the other tab. Any other status string appears
                // in neither tab.
                if (memberRedeemResponse.get(i).getStatusRedeem().toLowerCase().equals("claimed")
                ||memberRedeemResponse.get(i).getStatusRedeem().toLowerCase().equals("expired")){
                    memberClaimed.add(memberRedeemResponse.get(i));
                }
            }
        }else {
            for (int i=0; i<memberRedeemResponse.size(); i++){
                if (memberRedeemResponse.get(i).getStatusRedeem().toLowerCase().equals("not claimed")){
                    memberClaimed.add(memberRedeemResponse.get(i));
                }
            }
        }

        // When nothing matches, no adapter or click handler is set and the list stays blank.
        if (memberClaimed != null && memberClaimed.size() != 0){
            Log.d("MEMBERREDEEM",memberClaimed.toString());
            memberRedeemAdapter.setMemberRedeemResponses(memberClaimed);
            listMemberRedeem.setAdapter(memberRedeemAdapter);
            memberRedeemAdapter.setMemberRedeemCallback(new MemberRedeemCallback() {
                @Override
                public void dataClick(MemberRedeemResponse memberRedeemResponse, Context context) {
                    Intent i = new Intent(getContext(), MemberRedeemDetailActivity_.class);
                    Bundle bundle = new Bundle();
                    // The detail screen has to read the record under this same key.
                    bundle.putSerializable("parse member redeem response", memberRedeemResponse);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            });
        }
    }
}
