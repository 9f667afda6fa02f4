/*
 * Loads the namespace from its classpath resource, then calls its vars by name to check path
 * normalizing, the write-then-read byte stream pair and the null stream.
 */
package velvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clojure.lang.IPersistentSet;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.junit.Test;

public class UtilsTest {
    @Test
    public void loadsTheNamespaceAndItsFunctionsWork() throws Exception {
        RT.var("clojure.core", "load").invoke("/velvenor/utils");

        assertEquals("trunk/a.txt", RT.var("subversion-clj.utils", "normalize-path").invoke("/trunk/a.txt"));
        assertEquals("trunk/a.txt", RT.var("subversion-clj.utils", "normalize-path").invoke("trunk/a.txt"));

        ByteArrayOutputStream out = (ByteArrayOutputStream) RT.var("subversion-clj.utils", "baos").invoke();
        out.write("written".getBytes(StandardCharsets.UTF_8));
        InputStream in = (InputStream) RT.var("subversion-clj.utils", "baos->bais").invoke(out);
        assertEquals("written", IOUtils.toString(in, StandardCharsets.UTF_8));

        assertTrue(RT.var("subversion-clj.utils", "null-stream").deref() instanceof NullOutputStream);

        // *loaded-libs* holds a ref to a set of symbols; finding the namespace there shows load
        // recorded it, so a later require would not load it again.
        IPersistentSet loaded = (IPersistentSet) ((Ref) RT.var("clojure.core", "*loaded-libs*").deref()).deref();
        assertTrue(loaded.contains(Symbol.intern("subversion-clj.utils")));
    }
}
