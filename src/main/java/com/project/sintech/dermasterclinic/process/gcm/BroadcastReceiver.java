/*
 * Turns each incoming GCM push message into a system notification whose tap opens a screen chosen
 * by the message's "type" field. onMessageReceived reads type, title, message and a JSON payload
 * from the bundle, parses the payload with Gson into a promo or rating model, and builds the
 * matching activity intent. For rating messages it also records the order service id in
 * FinishSession before notifying. readNotif then builds and posts the notification, so every
 * branch shares the same sound, vibration and tap behaviour.
 */
package com.project.sintech.dermasterclinic.process.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.model.response.RatingResponse;
import com.project.sintech.dermasterclinic.process.session.FinishSession;
import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.PromoDetailActivity_;
import com.project.sintech.dermasterclinic.view.activity.RatingActivity_;

public class BroadcastReceiver extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // getString returns null for an absent key, which is why type is checked for null before
        // each equals call; a null or unrecognised type falls through to the HomeActivity branch.
        String type = data.getString("type");
        String message = data.getString("message");
        String title = data.getString("title");
        String payload = data.getString("payload");

        if (type != null && type.equals("promotion")) {
            PromoResponse promoResponse = new Gson().fromJson(payload, PromoResponse.class);
            readNotif(title, message, PromoDetailActivity_.intent(this).promoResponse(promoResponse).get());
        } else if (type != null && type.equals("rating")) {
            FinishSession finishSession = new FinishSession(this);
            RatingResponse ratingResponse = new Gson().fromJson(payload, RatingResponse.class);
            // The id is saved before the notification is shown, so it is stored even if the user
            // never taps it, and it overwrites any id saved by an earlier rating message.
            finishSession.setSeviceFinish(ratingResponse.getOrderServiceId());
            readNotif(title, message, RatingActivity_.intent(this).ratingResponse(ratingResponse).get());
        } else {
            readNotif(title, message, new Intent(this, HomeActivity.class));
        }

        Log.d("JSON", data.toString());
    }

    public void readNotif(String title, String message, Intent detailIntent) {
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo_notif)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message));


        mBuilder.setAutoCancel(true);

        long[] pattern = {0, 100, 200, 300};

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (v.hasVibrator()) {
            mBuilder.setVibrate(pattern);
        }

        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(detailIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // Id 0 is used for every notification, so a new message replaces one still on screen
        // rather than stacking beside it.
        mNotificationManager.notify(0, mBuilder.build());
    }

}
