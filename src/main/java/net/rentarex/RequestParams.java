/*
 * Collects request parameters in key-sorted concurrent maps and renders them three ways.
 * toPairList gives plain string parameters followed by object parameters flattened into bracketed
 * keys, toEncodedString passes that list to UrlEncoder with the charset, and toString builds a
 * readable dump. Nested maps, lists, arrays and sets in object parameters are expanded recursively
 * by flattenParam. The stream and file maps are read only by toString here.
 */
package net.rentarex;

import android.util.Pair;

import sdk.net.UrlEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public class RequestParams implements Serializable {

    /**
     * Sorted by key, so string pairs come out in key order; the map rejects null keys and values,
     * which put filters out first.
     */
    public final ConcurrentSkipListMap<String, String> stringParams = new ConcurrentSkipListMap<>();

    public final ConcurrentSkipListMap<String, Object> streamParams = new ConcurrentSkipListMap<>();

    public final ConcurrentSkipListMap<String, Object> fileParams = new ConcurrentSkipListMap<>();

    public final ConcurrentSkipListMap<String, List<Object>> filesParams = new ConcurrentSkipListMap<>();

    public final ConcurrentSkipListMap<String, Object> objectParams = new ConcurrentSkipListMap<>();

    /**
     * Charset handed to UrlEncoder by toEncodedString; it is public, so callers may change it
     * before encoding.
     */
    public String charset = "UTF-8";

    public void put(String key, String value) {
        // Null keys or values are ignored silently instead of failing.
        if (key != null && value!= null) {
            stringParams.put(key, value);
        }
    }

    public void putObject(String key, Object value) {
        if (key != null && value!= null) {
            objectParams.put(key, value);
        }
    }

    public void addListValue(String key,String value){
        if(key != null && value != null){
            Object o = objectParams.get(key);
            // The first value for a key creates a HashSet, so repeated values collapse and their
            // later order is unspecified.
            if(o == null){
                o = new HashSet<>();
                putObject(key,o);
            }

            // An existing List is appended to; a value stored under the key that is neither List
            // nor Set makes the call do nothing.
            if(o instanceof List){
                ((List) o).add(value);
            }else if(o instanceof Set){
                ((Set) o).add(value);
            }

        }
    }

    public RequestParams() {
        this(null);
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (ConcurrentSkipListMap.Entry<String, String> entry : source.entrySet()) {
                // Copies through put, so null entries in the source are skipped.
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public List<Pair<String, String>> toPairList() {
        List<Pair<String, String>> result = new LinkedList<>();
        for (ConcurrentSkipListMap.Entry<String, String> entry : stringParams.entrySet()) {
            result.add(new Pair<>(entry.getKey(), entry.getValue()));
        }
        // Object parameters follow all string ones; a key present in both maps yields two pairs.
        List<Pair<String, String>> objectList = flattenParam(null, objectParams);
        result.addAll(objectList);
        return result;
    }


    public final List<Pair<String, String>> flattenParam(String paramName, Object param) {
        List<Pair<String, String>> params = new LinkedList<>();
        // Example: objectParams {user: {name: a, ids: [1, 2]}} flattens to user[ids][0]=1,
        // user[ids][1]=2, user[name]=a, since nested keys are sorted and the top level keeps the
        // bare key.
        if (param instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) param;
            List<Object> list = new ArrayList<>(map.keySet());
            // Keys are sorted only when they are comparable
            if (list.size() > 0 && list.get(0) instanceof Comparable) {
                Collections.sort((List) list);
            }
            for (Object nestedKey : list) {
                // Non-string keys and null values are skipped without producing a pair.
                if (nestedKey instanceof String) {
                    Object nestedValue = map.get(nestedKey);
                    if (nestedValue != null) {
                        String paramKey = (paramName == null) ? (String) nestedKey : String.format(Locale.US, "%s[%s]", paramName, nestedKey);
                        params.addAll(flattenParam(paramKey, nestedValue));
                    }
                }
            }
        } else if (param instanceof List) {
            List<?> list = (List) param;
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                String paramKey = String.format(Locale.US, "%s[%d]", paramName, i);
                Object nestedValue = list.get(i);
                params.addAll(flattenParam(paramKey, nestedValue));
            }
        } else if (param instanceof Object[]) {
            Object[] array = (Object[]) param;
            int size = array.length;
            for (int i = 0; i < size; ++i) {
                String paramKey = String.format(Locale.US, "%s[%d]", paramName, i);
                Object nestedValue = array[i];
                params.addAll(flattenParam(paramKey, nestedValue));
            }
        } else if (param instanceof Set) {
            // Set members all reuse the parent's name with no index, e.g. tag=x and tag=y, in the
            // set's iteration order.
            Set<?> list = (Set) param;
            for (Object obj : list) {
                params.addAll(flattenParam(paramName, obj));
            }
        } else {
            // Leaves become one pair via toString.
            String paramValue = param.toString();
            params.add(new Pair<String, String>(paramName, paramValue));
        }
        return params;
    }

    public String toEncodedString() {
        return UrlEncoder.encodeParams(toPairList(), charset);
    }

    @Override
    public String toString() {
        // Values are written raw, not URL-encoded; stream, file and multi-file entries show
        // placeholders (FILES(SIZE=n) gives the list size), and '&' goes only between entries,
        // e.g. a=1&f=FILE.
        StringBuilder result = new StringBuilder();
        for (ConcurrentSkipListMap.Entry<String, String> entry : stringParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        for (ConcurrentSkipListMap.Entry<String, Object> entry : streamParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("STREAM");
        }

        for (ConcurrentSkipListMap.Entry<String, Object> entry : fileParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        for (ConcurrentSkipListMap.Entry<String, List<Object>> entry : filesParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILES(SIZE=");
            result.append(entry.getValue().size());
            result.append(")");
        }

        for (Pair<String, String> entry : flattenParam(null, objectParams)) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.first);
            result.append("=");
            result.append(entry.second);
        }
        return result.toString();
    }
}
