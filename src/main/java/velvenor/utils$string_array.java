package velvenor;

import clojure.lang.AFunction;

/**
 * (defn string-array []): an empty String[] for Java APIs that take one.
 */
public final class utils$string_array extends AFunction {
    public Object invoke() {
        return new String[0];
    }
}
