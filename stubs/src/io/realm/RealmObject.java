// Stand-in for Realm's RealmObject (Realm's library runs only on Android): the parent of stored
// models; a stored object knows the store it lives in.
package io.realm;

public abstract class RealmObject {

    transient Realm.Store store;

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        store.checkInTransaction();
        java.util.List<RealmObject> rows = store.rows(getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == this) {
                rows.remove(i);
                break;
            }
        }
        store = null;
    }
}
