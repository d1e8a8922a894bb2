package io.realm;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for Realm's {@code RealmQuery} (see {@link Realm}): filters the stored objects of one
 * class by the named fields, read by reflection.
 */
public class RealmQuery<E extends RealmObject> {

    /**
     * The results are a plain list, filled once when the query is made, so objects created later
     * never show up in them, unlike Realm, whose results update live.
     */
    private final RealmResults<E> results = new RealmResults<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object)) {
                results.add(clazz.cast(object));
            }
        }
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (int i = results.size() - 1; i >= 0; i--) {
            Object fieldValue = read(results.get(i), fieldName);
            if (value == null ? fieldValue != null : !value.equals(fieldValue)) {
                results.remove(i);
            }
        }
        return this;
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        Collections.sort(results, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                int order = ((Comparable<Object>) read(a, fieldName)).compareTo(read(b, fieldName));
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return results;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    /** Value of the named field; an unknown field fails as it does in Realm. */
    private static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }
}
