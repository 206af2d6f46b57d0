/*
 * Listener whose itemClick method receives a PromoResponse and an Android Context from the caller.
 */
package com.project.sintech.dermasterclinic.model.callback;

import android.content.Context;

import com.project.sintech.dermasterclinic.model.response.PromoResponse;

public interface PromoClickCallback {
    void itemClick(PromoResponse model, Context context);
}
