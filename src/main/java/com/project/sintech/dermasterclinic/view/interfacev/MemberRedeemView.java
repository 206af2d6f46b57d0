/*
 * Adds to BaseView one success callback that receives a MemberRedeemResponse list.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;

import java.util.ArrayList;

public interface MemberRedeemView extends BaseView{

    void successMemberRedeem(ArrayList<MemberRedeemResponse> responses);
}
