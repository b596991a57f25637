package bitmap.cache;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * Wraps another cache so that storing a key first evicts one cached key the comparator treats as
 * equal to it. Reads, removals, key listing and clearing pass straight through.
 */
public class ComparatorBitmapCache implements MemoryCache {

    public final MemoryCache wrapped;
    public final Comparator comparator;

    public ComparatorBitmapCache(MemoryCache wrapped, Comparator comparator) {
        this.wrapped = wrapped;
        this.comparator = comparator;
    }

    @Override
    public Bitmap get(String key) {
        return wrapped.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return wrapped.remove(key);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // drop the first cached entry whose key the comparator sees as equal
        synchronized (wrapped) {
            String oldKey = null;
            for (Object cachedKeyObject : wrapped.keys()) {
                // Every cached key must be a String, because any other key type throws
                // ClassCastException here.
                String cachedKey = (String) cachedKeyObject;
                if (comparator.compare(key, cachedKey) == 0) {
                    oldKey = cachedKey;
                    break;
                }
            }
            if (oldKey != null) {
                wrapped.remove(oldKey);
            }
        }
        return wrapped.put(key, value);
    }

    @Override
    public Collection keys() {
        return wrapped.keys();
    }

    @Override
    public void clear() {
        wrapped.clear();
    }
}
