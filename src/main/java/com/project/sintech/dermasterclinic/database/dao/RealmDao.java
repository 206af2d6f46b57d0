package com.project.sintech.dermasterclinic.database.dao;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Ties a Realm to the model class that it reads and writes.
 */
public class RealmDao<T extends RealmObject> {

    private final Realm realm;
    private final Class<T> clazz;

    public RealmDao(Realm realm, Class<T> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }
}
