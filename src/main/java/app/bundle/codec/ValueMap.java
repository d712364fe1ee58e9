/*
 * Plain string-keyed HashMap; its static getInt reads an int from any Map, returning the default
 * when the map, the value or parsing is missing.
 */
package app.bundle.codec;

import java.util.HashMap;
import java.util.Map;

public class ValueMap extends HashMap<String,Object> {

    public static int getInt(Map map, String key, int defaultVal) {
        if (map==null)
            return defaultVal;

        Object val = map.get(key);
        if (val == null)
            return defaultVal;

        int result = defaultVal;
        if (val instanceof Integer)
            return (int)val;

        try {
            // Other types go through their string form, so "42" or a Long 7 parse, while "4.5"
            // keeps the default.
            result = Integer.parseInt(""+val);
        } catch (Exception e) {
        }

        return result;
    }


}
