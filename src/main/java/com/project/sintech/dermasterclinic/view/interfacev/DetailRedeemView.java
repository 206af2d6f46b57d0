package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;

/**
 * Delivers one redeem detail; despite its name, the parameter is not a list.
 */
public interface DetailRedeemView extends BaseView{

    void successRedeem(DetailRedeemResponse responseList);
}
