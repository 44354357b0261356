package collections;

import java.util.Collection;

public final class CollectionHelpers {

    private CollectionHelpers() {}

    /**
     * The capacity for a list that will hold the given collection's elements.
     */
    public static int capacityOf(Collection collection) {
        return collection.size();
    }
}
