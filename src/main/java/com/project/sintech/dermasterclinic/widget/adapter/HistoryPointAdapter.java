/*
 * Lists point-redemption history in a RecyclerView. Each row copies a ListRedeemModel's creation
 * date, product title and points used into the holder's three text views. There is no click
 * handling. The list is shared by reference through the getter and setter and must be set before
 * the RecyclerView asks for its count.
 */
package com.project.sintech.dermasterclinic.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.dto.ListRedeemModel;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.adapter.viewholder.HistoryPointViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HistoryPointAdapter extends RecyclerView.Adapter<HistoryPointViewHolder>  {

    @RootContext
    Context context;

    ArrayList<ListRedeemModel> listRedeemModel;

    public ArrayList<ListRedeemModel> getListRedeemModel() {
        return listRedeemModel;
    }

    public void setListRedeemModel(ArrayList<ListRedeemModel> listRedeemModel) {
        this.listRedeemModel = listRedeemModel;
    }

    @Override
    public HistoryPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout root's own layout attributes are dropped. Full width,
        // wrap-content height, 10 dp side margins and 5 dp top and bottom margins are applied in
        // code below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_history_point, null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) FormatData.convertDpToPixel(10f);
        int margin2 = (int) FormatData.convertDpToPixel(5f);
        layoutParams.setMargins(margin, margin2, margin, margin2);

        view.setLayoutParams(layoutParams);

        HistoryPointViewHolder historyPointViewHolder = new HistoryPointViewHolder(view);
        return historyPointViewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryPointViewHolder holder, int position) {
        holder.dateText.setText(listRedeemModel.get(position).getCreateDate());
        holder.productName.setText(listRedeemModel.get(position).getTitleProduct());
        // Concatenating with "" turns the points value into text, so setText displays the number;
        // an int passed directly to setText would be read as a string resource id.
        holder.pointUse.setText(listRedeemModel.get(position).getPointUse()+"");
    }

    @Override
    public int getItemCount() {
        return listRedeemModel.size();
    }
}
