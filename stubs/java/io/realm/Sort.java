package io.realm;

/**
 * Stand-in for Realm's {@code Sort} (see {@link Realm}).
 */
public enum Sort {
    ASCENDING, DESCENDING
}
