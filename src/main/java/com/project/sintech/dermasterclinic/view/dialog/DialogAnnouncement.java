/*
 * Framework dialog fragment (not the support version) that shows an alert with a fixed title and
 * the message passed as a fragment argument. Its single OK button dismisses it. The message is
 * read from arguments, so it is restored when the fragment is recreated.
 */
package com.project.sintech.dermasterclinic.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.project.sintech.dermasterclinic.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.res.StringRes;

@EFragment
public class DialogAnnouncement extends DialogFragment {

    @StringRes(R.string.title_alert)
    String sTitle;
    @FragmentArg
    String message;
    @StringRes(R.string.action_label_ok)
    String sOk;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(sTitle);
        builder.setMessage(message);
        builder.setPositiveButton(sOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing through the fragment, not the dialog, also removes the fragment from
                // its manager, so it is not shown again after recreation.
                DialogAnnouncement.this.dismiss();
            }
        });

        return builder.create();
    }
}
