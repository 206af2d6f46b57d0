/*
 * Keeps a single order service id in the private "session finish" preferences file:
 * BroadcastReceiver saves it when a rating push arrives, and getServiceFinish reads it back,
 * giving 0 when none is stored.
 */
package com.project.sintech.dermasterclinic.process.session;

import android.content.Context;
import android.content.SharedPreferences;

public class FinishSession {

    private final String SESSION_NAME = "session finish";
    private final String SERVICE_ID = "service id";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public FinishSession(Context context) {
        sharedPreferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setSeviceFinish(Long id) {
        editor.putLong(SERVICE_ID, id);
        editor.commit();
    }

    public Long getServiceFinish() {
        return sharedPreferences.getLong(SERVICE_ID, 0);
    }

    /**
     * Removes every key in this file, so getServiceFinish returns 0 afterwards.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

}
