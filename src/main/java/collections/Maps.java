package collections;

import core.Pair;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {

    private Maps() {}

    /**
     * A map of one entry, the pair's first value to its second.
     */
    public static Map mapOfPair(Pair pair) {
        return Collections.singletonMap(pair.first, pair.second);
    }

    /**
     * A map of the pairs in their order. A later pair replaces an earlier one with the same key.
     */
    public static Map mapOfPairs(Pair[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
