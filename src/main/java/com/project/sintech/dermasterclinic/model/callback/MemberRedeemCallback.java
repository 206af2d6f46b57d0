/*
 * Listener whose single method receives a MemberRedeemResponse together with an Android Context
 * supplied by the caller.
 */
package com.project.sintech.dermasterclinic.model.callback;

import android.content.Context;

import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;

public interface MemberRedeemCallback {
    void dataClick(MemberRedeemResponse model, Context context);
}
