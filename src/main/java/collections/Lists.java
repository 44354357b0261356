package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Lists {

    private Lists() {}

    /**
     * A fixed list of the given values.
     */
    public static List listOf(Object[] values) {
        return values.length == 0 ? EmptyList.INSTANCE : Collections.unmodifiableList(Arrays.asList(values));
    }
}
