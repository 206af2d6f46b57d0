/*
 * Adds to BaseView one callback taking a DetailRedeemResponse, with the same signature that
 * RedeemListView also declares.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;

/**
 * Delivers one redeem detail.
 */
public interface DetailRedeemView extends BaseView{

    void successRedeem(DetailRedeemResponse response);
}
