// Stand-in for Realm (io.realm), whose library runs only on Android: an in-memory object store per
// configuration, living as long as the app's process (Realm.init with a new application context
// starts it empty). Objects are kept as they are, so a change to a found object is a change to
// the stored row.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private static Context initContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    /**
     * The rows of one configuration, shared by all its instances, with its one write transaction.
     */
    static class Store {
        final Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
        boolean inTransaction;

        List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> list = rows.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                rows.put(clazz, list);
            }
            return list;
        }

        void checkInTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
            }
        }
    }

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (initContext != application) {
            STORES.clear();
            initContext = application;
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Unlike Realm, where init alone sets up a default configuration, this stub throws until
        // setDefaultConfiguration is called.
        if (initContext == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first");
        }
        // Only the name picks the store, and the schema version is never checked, so no migration
        // is ever required as it would be in Realm.
        Store store = STORES.get(defaultConfiguration.name);
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.name, store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        store.inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            object.store = store;
            rows(clazz).add(object);
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    /**
     * Stores the object, replacing the stored row with the same primary key.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no primary key");
        }
        List<RealmObject> rows = rows(object.getClass());
        Object value = read(key, object);
        for (int i = 0; i < rows.size(); i++) {
            if (equal(read(key, rows.get(i)), value)) {
                rows.remove(i);
                break;
            }
        }
        // The given object itself is stored and returned, whereas Realm returns a managed copy and
        // leaves the given object unmanaged.
        object.store = store;
        rows.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void close() {
        closed = true;
    }

    List<RealmObject> rows(Class<?> clazz) {
        return store.rows(clazz);
    }

    void checkInTransaction() {
        checkOpen();
        store.checkInTransaction();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean equal(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return stored == null ? value == null : stored.equals(value);
    }
}
