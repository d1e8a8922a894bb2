/*
 * Throws NullPointerException naming the identifier when a reference is null; otherwise returns
 * itself so that checks can be chained.
 */
package xyz.elnevia.commons;

/**
 * Chainable null checks.
 *
 */
public final class NPE {

    public NPE checkNotNull(Object reference, String identifier) {
        if (reference == null) {
            throw new NullPointerException("[" + identifier + "] cannot be null");
        }
        return this;
    }

}
