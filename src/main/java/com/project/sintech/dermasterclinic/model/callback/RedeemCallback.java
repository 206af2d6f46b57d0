/*
 * Listener with two methods: itemClick passes a RedeemResponse with a Context, while
 * buttonRedeemClick passes only the RedeemResponse.
 */
package com.project.sintech.dermasterclinic.model.callback;

import android.content.Context;

import com.project.sintech.dermasterclinic.model.response.RedeemResponse;

public interface RedeemCallback {
    void itemClick(RedeemResponse model, Context context);

    void buttonRedeemClick(RedeemResponse model);
}
