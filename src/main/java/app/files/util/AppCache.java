package app.files.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
simple class act as a app cache
generally used for caching data which can be accessed anywhere through our app
if we need to access certain data which is used repeatedly and we cannot put that
data into any sharedPreference or global class due to type mismatch, then that
data is used to put into map so that their value can be fetched using their some
certain key
 */
public enum AppCache {
    Instance;

    /**
     * Each call is synchronized, but check-then-put sequences by callers are not atomic.
     */
    public Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());

    public void put(String key, Object values) {
        cache.put(key, values);
    }

    public void clear() {
        cache.clear();
    }

    /**
     * Values are untyped; a caller casting to the wrong type gets a ClassCastException.
     */
    public Object get(String key) {
        return cache.get(key);
    }
}
