package velvenor;

import clojure.lang.AFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * (defn baos->bais [bs]): reads back what was written to bs; the bytes are copied, so later
 * writes to bs do not show up in the returned stream.
 */
public final class utils$baos__GT_bais extends AFunction {
    public Object invoke(Object bs) {
        return new ByteArrayInputStream(((ByteArrayOutputStream) bs).toByteArray());
    }
}
