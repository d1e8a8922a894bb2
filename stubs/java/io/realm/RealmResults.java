package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's {@code RealmResults} (see {@link Realm}): the objects a query found.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
