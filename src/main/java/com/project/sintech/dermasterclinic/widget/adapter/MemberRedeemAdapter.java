/*
 * Lists member redemption entries in a RecyclerView and passes a tapped MemberRedeemResponse, with
 * a Context, to the listener set by setMemberRedeemCallback. At bind time each holder gets its
 * item, the injected Context and a new callback that forwards to the stored listener. Count, bind
 * and click read the list and listener without null checks, so both must be set before rows are
 * shown or tapped.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.MemberRedeemCallback;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.MemberRedeemViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MemberRedeemAdapter extends RecyclerView.Adapter<MemberRedeemViewHolder> {

    @RootContext
    Context context;

    ArrayList<MemberRedeemResponse> memberRedeemResponses;
    private MemberRedeemCallback memberRedeemCallback;

    public void setMemberRedeemResponses(ArrayList<MemberRedeemResponse> memberRedeemResponses) {
        this.memberRedeemResponses = memberRedeemResponses;
    }

    public void setMemberRedeemCallback(MemberRedeemCallback memberRedeemCallback){
        this.memberRedeemCallback = memberRedeemCallback;
    }

    @Override
    public MemberRedeemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent at inflation, the layout root's layout attributes are ignored. Full
        // width, wrap height, 10 dp side margins and 5 dp vertical margins are applied below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_redeem, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) FormatData.convertDpToPixel(10f);
        int margin2 = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin, margin2, margin, margin2);

        view.setLayoutParams(layoutParams);

        MemberRedeemViewHolder memberRedeemViewHolder = new MemberRedeemViewHolder(view);
        return memberRedeemViewHolder;
    }

    @Override
    public void onBindViewHolder(MemberRedeemViewHolder holder, int position) {
        holder.setData(memberRedeemResponses.get(position), context);
        holder.setRedeemCallback(new MemberRedeemCallback() {
            @Override
            public void dataClick(MemberRedeemResponse item, Context context) {
                memberRedeemCallback.dataClick(item, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberRedeemResponses.size();
    }
}
