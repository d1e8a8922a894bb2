package xyz.elnevia.pixels.model;

import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.elnevia.pixels.request.Requests;

/**
 * Items of a list screen as loaded from the server (response type R holding items T), with the
 * index of the item last shown and whether the items count as loaded. All three are kept in a
 * process-wide cache under the fragment's data key (see {@link DataUtils}).
 */
public abstract class ListData<T, R> {

    //////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    //////////////////////////////////////////////////////////////////

    /** Process-wide cache: data key to what saveToCache kept. */
    private static final Map<String, CacheEntry> cache = new HashMap<>();

    /** Type the server's answer is parsed into. */
    private final Class<R> responseType;

    /** Requests issued by load, newest last. */
    private final List<Request<R>> requests = new ArrayList<>();

    protected List<T> items = new ArrayList<>();

    /** Index of the item last shown, -1 for none. */
    private int index = -1;

    private boolean loaded;

    //////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////

    protected ListData(Class<R> responseType) {
        this.responseType = responseType;
    }

    /**
     * The items the server's answer carries.
     */
    protected abstract List<T> itemsOf(R response);

    //////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
     * Requests url; on success the items are kept before onSuccess sees the answer. On error
     * the items held so far stay.
     */
    public void load(String url, final Response.Listener<R> onSuccess, Response.ErrorListener onError) {
        requests.add(Requests.createRequest(url, responseType, new Response.Listener<R>() {
            @Override
            public void onResponse(R response) {
                items = itemsOf(response);
                onSuccess.onResponse(response);
            }
        }, onError));
    }

    /**
     * Cancels every request issued by load.
     */
    public void cancelAll() {
        for (Request<R> request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    /**
     * Cancels the latest request issued by load.
     */
    public void cancelRequest() {
        if (!requests.isEmpty()) {
            requests.remove(requests.size() - 1).cancel();
        }
    }

    /**
     * Takes a copy of list, so later changes to either list leave the other alone, and marks the
     * data loaded.
     */
    public void setItems(List<T> list) {
        items = new ArrayList<>(list);
        loaded = true;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * True once there are items, or the data was marked loaded (even if empty).
     */
    public boolean hasData() {
        return loaded || !items.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded() {
        loaded = true;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Takes items, index and loaded flag from the cache entry of the fragment's data key, if any.
     */
    @SuppressWarnings("unchecked")
    public void loadFromCache(Fragment fragment) {
        CacheEntry entry = cache.get(DataUtils.getKey(fragment));
        if (entry != null) {
            items = new ArrayList<>((List<T>) entry.items);
            index = entry.index;
            loaded = entry.loaded;
        }
    }

    /**
     * Stores a copy of items, index and loaded flag under the fragment's data key.
     */
    public void saveToCache(Fragment fragment) {
        cache.put(DataUtils.getKey(fragment), new CacheEntry(this));
    }

    public void deleteCache(Fragment fragment) {
        cache.remove(DataUtils.getKey(fragment));
    }

    /**
     * What saveToCache keeps of a data.
     */
    private static final class CacheEntry {
        final List<?> items;
        final int index;
        final boolean loaded;

        CacheEntry(ListData<?, ?> data) {
            items = new ArrayList<>(data.items);
            index = data.index;
            loaded = data.loaded;
        }
    }

}
