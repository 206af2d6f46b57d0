/*
 * Hides the on-screen keyboard for an activity by asking the input method manager to close it
 * against the focused view's window token.
 */
package com.project.sintech.dermasterclinic.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Other {

    public static void hideKeyboard(Activity ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = ctx.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


}
