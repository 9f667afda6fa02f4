package velvenor;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The loading function of the ns form, run right after in-ns: refers clojure.core and imports the
 * classes that the vars' :tag metadata names by short name, so those tags resolve in this
 * namespace.
 */
public final class utils$loading__4910__auto__ extends AFunction {
    public static final Var const__0 = RT.var("clojure.core", "refer");
    public static final Symbol const__1 = Symbol.intern(null, "clojure.core");

    public Object invoke() {
        // Bound to this class's loader, as with-loading-context does, so classes found while
        // referring and importing come from the loader that loaded the namespace.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            Namespace ns = (Namespace) RT.CURRENT_NS.deref();
            ns.importClass(java.io.ByteArrayOutputStream.class);
            ns.importClass(java.io.ByteArrayInputStream.class);
            return ns.importClass(java.util.LinkedList.class);
        } finally {
            Var.popThreadBindings();
        }
    }
}
