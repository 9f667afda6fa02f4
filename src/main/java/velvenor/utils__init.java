/*
 * Loads a Clojure namespace by creating and publishing its vars. The namespace is the symbol held
 * in const__1. The static initializer first fills the const__ fields through __init0, then pushes
 * a namespace and loader binding, calls load, and pops the binding again. load switches into the
 * namespace and runs its loading helpers. It then gives each of six vars its metadata map and
 * binds its root: five vars get new function objects, and null-stream gets a single
 * NullOutputStream value.
 */
package velvenor;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

import org.apache.commons.io.output.NullOutputStream;

public class utils__init {
    /**
     * These fields are written once by __init0, and load reads them, so __init0 must finish before
     * load runs. Each Var is paired with a metadata map built further down.
     */
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static Keyword const__4;
    public static Keyword const__5;
    public static Object const__6;
    public static Keyword const__7;
    public static Object const__8;
    public static Keyword const__9;
    public static Object const__10;
    public static AFn const__11;
    public static Var const__12;
    public static Object const__13;
    public static Object const__14;
    public static AFn const__15;
    public static Var const__16;
    public static Object const__17;
    public static Object const__18;
    public static AFn const__19;
    public static Var const__20;
    public static Object const__21;
    public static Keyword const__22;
    public static Object const__23;
    public static AFn const__24;
    public static Var const__25;
    public static Object const__26;
    public static Object const__27;
    public static AFn const__28;
    public static Var const__29;
    public static Object const__30;
    public static Object const__31;
    public static AFn const__32;

    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        new utils$loading__4910__auto__().invoke();
        // Symbol equality compares namespace and name, and const__1 never equals the clojure.core
        // symbol, so the transaction below always runs.
        if (!const__1.equals(const__2)) {
            LockingTransaction.runInTransaction(new utils$fn__15());
        }
        // For each var, setMeta is called before bindRoot, so the arglists, tag and source
        // position are attached by the time the var has a value.
        Var normalizePath = const__3;
        normalizePath.setMeta((IPersistentMap) const__11);
        normalizePath.bindRoot(new velvenor.utils$normalize_path());
        Var baos = const__12;
        baos.setMeta((IPersistentMap) const__15);
        baos.bindRoot(new velvenor.utils$baos());
        Var baosToBais = const__16;
        baosToBais.setMeta((IPersistentMap) const__19);
        baosToBais.bindRoot(new velvenor.utils$baos__GT_bais());
        Var nullStream = const__20;
        nullStream.setMeta((IPersistentMap) const__24);
        // Unlike the other vars, null-stream is bound to one NullOutputStream object rather than a
        // function, so every reader of the var shares that one instance.
        nullStream.bindRoot(new NullOutputStream());
        Var stringArray = const__25;
        stringArray.setMeta((IPersistentMap) const__28);
        stringArray.bindRoot(new velvenor.utils$string_array());
        Var linkedList = const__29;
        linkedList.setMeta((IPersistentMap) const__32);
        linkedList.bindRoot(new velvenor.utils$linked_list());
    }

    /**
     * Resolves or creates every var, keyword and metadata map that load needs. RT.var interns each
     * var if it does not exist yet, so a var here can be unbound until load runs. Any failure is
     * rethrown unchanged.
     */
    public static void __init0() {
        try {
            const__0 = (Var) RT.var("clojure.core", "in-ns");
            const__1 = Symbol.intern(null, "subversion-clj.utils");
            const__2 = Symbol.intern(null, "clojure.core");
            const__3 = (Var) RT.var("subversion-clj.utils", "normalize-path");
            const__4 = (Keyword) RT.keyword(null, "file");
            const__5 = (Keyword) RT.keyword(null, "column");
            const__6 = 1;
            const__7 = (Keyword) RT.keyword(null, "line");
            const__8 = 7;
            const__9 = (Keyword) RT.keyword(null, "arglists");
            const__10 = PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[]{((IObj) Symbol.intern(null,
                    "path"))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "String")}))}))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "String")}))}));
            // Metadata for normalize-path: one argument list [path], with String as the tag on
            // both path and the vector. Line 7, column 1 refer to positions in
            // velvenor/utils.clj.
            const__11 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                    PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[]{((IObj) Symbol.intern(null,
                    "path"))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "String")}))}))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "String")}))})), RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 7,
                    RT.keyword(null, "file"), "velvenor/utils.clj"});
            // The baos metadata has one empty argument vector tagged ByteArrayOutputStream, so
            // callers see a zero-argument function with that return type.
            const__12 = (Var) RT.var("subversion-clj.utils", "baos");
            const__13 = 12;
            const__14 = PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[0]))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "ByteArrayOutputStream")}))}));
            const__15 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                    PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[0]))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "ByteArrayOutputStream")}))})), RT.keyword(null, "column"), 1,
                    RT.keyword(null, "line"), 12, RT.keyword(null, "file"), "velvenor/utils.clj"});
            // The arglist for baos->bais takes one argument bs tagged ByteArrayOutputStream, and
            // its vector is tagged ByteArrayInputStream as the return type.
            const__16 = (Var) RT.var("subversion-clj.utils", "baos->bais");
            const__17 = 16;
            const__18 = PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[]{((IObj) Symbol.intern(null,
                    "bs"))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "ByteArrayOutputStream")}))}))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "ByteArrayInputStream")}))}));
            const__19 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                    PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[]{((IObj) Symbol.intern(null,
                    "bs"))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "ByteArrayOutputStream")}))}))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "ByteArrayInputStream")}))})), RT.keyword(null, "column"), 1,
                    RT.keyword(null, "line"), 16, RT.keyword(null, "file"), "velvenor/utils.clj"});
            const__20 = (Var) RT.var("subversion-clj.utils", "null-stream");
            const__21 = 20;
            const__22 = (Keyword) RT.keyword(null, "tag");
            // Class.forName throws ClassNotFoundException if commons-io is missing from the
            // classpath; the catch at the end of this method rethrows it.
            const__23 = Class.forName("org.apache.commons.io.output.NullOutputStream");
            // This map has no arglists entry because null-stream is a value, and its tag is the
            // class object itself rather than a symbol.
            const__24 = (AFn) RT.map(new Object[]{RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 20,
                    RT.keyword(null, "file"), "velvenor/utils.clj", RT.keyword(null, "tag"),
                    Class.forName("org.apache.commons.io.output.NullOutputStream")});
            const__25 = (Var) RT.var("subversion-clj.utils", "string-array");
            const__26 = 22;
            // The tag here is the string "[Ljava.lang.String;", which is the JVM binary name of
            // String[], because an array type cannot be written as a plain symbol.
            const__27 = PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[0]))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"), "[Ljava.lang.String;"}))}));
            const__28 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                    PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[0]))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"), "[Ljava.lang.String;"}))})),
                    RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 22, RT.keyword(null, "file"),
                    "velvenor/utils.clj"});
            const__29 = (Var) RT.var("subversion-clj.utils", "linked-list");
            const__30 = 26;
            const__31 = PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[0]))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "LinkedList")}))}));
            const__32 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                    PersistentList.create(Arrays.asList(new Object[]{((IObj) RT.vector(new Object[0]))
                    .withMeta((IPersistentMap) RT.map(new Object[]{RT.keyword(null, "tag"),
                    Symbol.intern(null, "LinkedList")}))})), RT.keyword(null, "column"), 1, RT.keyword(null, "line"),
                    26, RT.keyword(null, "file"), "velvenor/utils.clj"});
        } catch (Throwable undeclared$) {
            // The throw keeps Java's flow analysis satisfied; rethrow$ itself throws, so no
            // RuntimeException is ever returned.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. T is
        // inferred at each call site, so callers need no throws clause for checked exceptions.
        throw (T) thrown;
    }

    static {
        // Order matters: __init0 must populate the fields before load dereferences const__0 and
        // the other vars.
        try {
            __init0();
            // Pushes thread bindings for the current namespace and class loader, so the in-ns call
            // inside load changes only this thread's binding instead of a global namespace.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("velvenor.utils__init").getClassLoader());
            try {
                load();
            } finally {
                // Pops in finally so the pushed bindings are removed even if load throws;
                // otherwise the loading thread would keep a stale namespace binding.
                Var.popThreadBindings();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
