/*
 * Sets up Realm when the process starts: Realm.init must run before setDefaultConfiguration, and
 * afterwards Realm.getDefaultInstance opens the database named and versioned by DataConstant.
 */
package com.project.sintech.dermasterclinic;

import android.app.Application;

import com.project.sintech.dermasterclinic.utils.DataConstant;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ClinicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(DataConstant.REALM_NAME)
                .schemaVersion(DataConstant.REALM_VERSION)
                .build());
    }
}
