package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's {@code Realm}: the real database runs on a native engine made for devices
 * only, so this is a small in-memory object store, one per database file (the configuration's
 * name in the app's files dir), with just the members the app calls.
 */
public class Realm {

    private static final Map<String, Realm> instances = new HashMap<>();

    /** The stored objects, in creation order. */
    final List<RealmObject> objects = new ArrayList<>();

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String path = new File(configuration.directory, configuration.name).getPath();
        Realm realm = instances.get(path);
        if (realm == null) {
            realm = new Realm();
            instances.put(path, realm);
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.newInstance();
            object.realm = this;
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Writes take effect at once in memory; the transaction only marks them. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }
}
