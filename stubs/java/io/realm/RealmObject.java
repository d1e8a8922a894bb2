package io.realm;

/**
 * Stand-in for Realm's {@code RealmObject} (see {@link Realm}): the base of stored classes.
 */
public abstract class RealmObject {

    /** The store holding this object, set by {@link Realm#createObject}. */
    Realm realm;

    public void removeFromRealm() {
        realm.objects.remove(this);
        realm = null;
    }
}
