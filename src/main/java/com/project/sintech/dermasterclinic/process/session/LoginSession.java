/*
 * Stores the login token and member id in the private "login" preferences file, writing each value
 * synchronously with commit as soon as it is set.
 */
package com.project.sintech.dermasterclinic.process.session;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession {
    private final String SESSION_NAME = "login";
    private final String TOKEN = "token";
    private final String MEMBER = "member";


    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public LoginSession(Context context) {
        sharedPreferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setToken(String token) {
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public void setMemberId(long memberId) {
        editor.putLong(MEMBER, memberId);
        editor.commit();
    }

    /**
     * Null until setToken has run; getMemberId likewise returns 0 when no id is stored.
     */
    public String getToken() {
        return sharedPreferences.getString(TOKEN, null);
    }

    public Long getMemberId() {
        return sharedPreferences.getLong(MEMBER, 0);
    }

    /**
     * Wipes both token and member id in one commit.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
