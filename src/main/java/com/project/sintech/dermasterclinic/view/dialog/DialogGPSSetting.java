/*
 * Static helper that shows an alert warning that location is needed; the alert cannot be cancelled
 * with Back. The positive button opens the system location settings and the negative button just
 * closes the alert. The caller's activity stays underneath the settings screen.
 */
package com.project.sintech.dermasterclinic.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.project.sintech.dermasterclinic.R;

public class DialogGPSSetting {
	
	/**
	 * An Activity is needed both for the dialog's theme and for starting the settings screen; it
	 * is final so the anonymous listener can use it.
	 */
	public static void showDialog(final Activity context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
			alertDialogBuilder.setMessage(context.getString(R.string.label_gps_warning))
					.setCancelable(false)
					.setPositiveButton(context.getString(R.string.action_label_goto_setting),
							new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int id) {
										Intent callGPSSettingIntent = new Intent(
												android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										context.startActivity(callGPSSettingIntent);
									}
								});
					alertDialogBuilder.setNegativeButton(context.getString(R.string.action_label_cancel),
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = alertDialogBuilder.create();
					alert.show();
	}

}
