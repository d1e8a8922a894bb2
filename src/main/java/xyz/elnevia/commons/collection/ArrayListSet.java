/*
 * A list that mirrors its distinct elements in a hash set so that contains and containsAll are
 * answered by a hash lookup instead of a linear scan. Every mutating override updates both the set
 * and the list, so elements need hashCode consistent with equals. The list may hold duplicates
 * while the set holds one entry per distinct value.
 */
package xyz.elnevia.commons.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 可保证itemList和elementSet数据一致性的ArrayList
 *
 * @param <E> The type of the list items.
 */
public final class ArrayListSet<E> extends ArrayList<E> implements Set<E> {


    /**
     * Holds one entry for each distinct element currently in the list.
     */
    private Set<E> elementSet = new HashSet<>();

    @Override
    public void add(int location, E object) {
        elementSet.add(object);
        super.add(location, object);
    }

    @Override
    public boolean add(E object) {
        elementSet.add(object);
        return super.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection) {
        elementSet.addAll(collection);
        return super.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        elementSet.addAll(collection);
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        elementSet.clear();
        super.clear();
    }

    @Override
    public boolean contains(Object object) {
        return elementSet.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return elementSet.containsAll(collection);
    }

    @Override
    public E remove(int location) {
        E result = super.remove(location);
        // Another equal copy may remain, e.g. removing index 0 from [a, b, a] leaves [b, a], so a
        // stays in the set.
        if (!super.contains(result)) {
            elementSet.remove(result);
        }
        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        // The list removes only the first equal element, so the set entry goes only once no copy
        // is left; if the object was absent, removed is false and the set is unchanged.
        if (!super.contains(object)) {
            elementSet.remove(object);
        }
        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // The list removes every matching copy here, so dropping the set entries outright keeps
        // both in step.
        elementSet.removeAll(collection);
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        elementSet.retainAll(collection);
        return super.retainAll(collection);
    }

    @Override
    public E set(int location, E object) {
        E toReplace = super.set(location, object);
        // The old element leaves the set only when no copy of it stays in the list, so replacing
        // an element with an equal one leaves it in the set.
        if (!super.contains(toReplace)) {
            elementSet.remove(toReplace);
        }
        elementSet.add(object);
        return toReplace;
    }

}
