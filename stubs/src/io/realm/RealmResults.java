// Stand-in for Realm's RealmResults (Realm's library runs only on Android): live results that read
// the store again on each access.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    public boolean deleteAllFromRealm() {
        query.realm().checkInTransaction();
        boolean any = false;
        for (E row : query.run()) {
            row.deleteFromRealm();
            any = true;
        }
        return any;
    }
}
