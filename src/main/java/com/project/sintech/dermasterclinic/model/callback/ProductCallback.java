/*
 * Listener whose single method receives a ProductResponse along with an Android Context from the
 * caller.
 */
package com.project.sintech.dermasterclinic.model.callback;

import android.content.Context;

import com.project.sintech.dermasterclinic.model.response.ProductResponse;

public interface ProductCallback {
    void setClickProduct(ProductResponse model, Context context);
}
