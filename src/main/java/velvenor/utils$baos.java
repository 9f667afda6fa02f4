package velvenor;

import clojure.lang.AFunction;

import java.io.ByteArrayOutputStream;

/**
 * (defn baos []): a fresh in-memory stream for output that is read back rather than shown.
 */
public final class utils$baos extends AFunction {
    public Object invoke() {
        return new ByteArrayOutputStream();
    }
}
