/*
 * Base dialog fragment that builds a dialog with no title bar that is marked non-cancelable. Each
 * time the fragment starts, the dialog is stretched to full screen width with height wrapping its
 * content, and the soft keyboard is kept hidden.
 */
package com.project.sintech.dermasterclinic.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseDialogFragment extends DialogFragment {

    private Dialog dialog;
    private Window window;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is adjusted in onStart rather than onCreateDialog because layout set before
        // the dialog is shown can be overridden.
        window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
