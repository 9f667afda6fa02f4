package velvenor;

import clojure.lang.AFunction;

import java.util.LinkedList;

/**
 * (defn linked-list []): a new mutable java.util.LinkedList.
 */
public final class utils$linked_list extends AFunction {
    public Object invoke() {
        return new LinkedList();
    }
}
