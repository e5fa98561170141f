/*
 * Keeps values in insertion order in a list while a hash map finds them by key, and add and remove
 * update both structures together.
 */
package xpass.client.util.general;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maintains a list of T values that each correspond to an S key for faster retrieval.
 */
public class LookupList<S, T> implements Iterable<T> {

    protected List<T> basicList = new ArrayList<T>();
    protected Map<S, T> lookup = new HashMap<S, T>();

    /**
     * Adding a key that already exists replaces its map entry but keeps the earlier value in the
     * list, so size can exceed the number of keys.
     */
    public void add(S key, T value) {
        basicList.add(value);
        lookup.put(key, value);
    }

    public boolean contains(T element) {
        return basicList.contains(element);
    }

    public T get(int index) {
        return basicList.get(index);
    }

    public T get(S key) {
        return lookup.get(key);
    }

    /**
     * Returns a copy, whereas keySet returns the map's own key view.
     */
    public List<T> getList() {
        return new ArrayList<T>(basicList);
    }

    public boolean isEmpty() {
        return basicList.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return basicList.iterator();
    }

    public Set<S> keySet() {
        return lookup.keySet();
    }

    public boolean notEmpty() {
        return !isEmpty();
    }

    public void remove(S key) {
        T target = get(key);
        if (target != null) {
            remove(key, target);
        }
    }

    /**
     * The list drops only the first element equal to value, matched by equals rather than by key.
     */
    public void remove(S key, T value) {
        basicList.remove(value);
        lookup.remove(key);
    }

    public int size() {
        return basicList.size();
    }

}
