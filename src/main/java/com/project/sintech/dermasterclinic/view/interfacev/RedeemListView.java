/*
 * Adds to BaseView a callback with a RedeemResponse list and successRedeem, whose signature
 * matches DetailRedeemView's, so one class can implement both with a single method.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;

import java.util.ArrayList;

public interface RedeemListView extends BaseView{

    void successRedeemList(ArrayList<RedeemResponse> response);

    void successRedeem(DetailRedeemResponse response);
}
