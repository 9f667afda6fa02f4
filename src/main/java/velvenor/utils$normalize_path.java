package velvenor;

import clojure.lang.AFunction;

/**
 * (defn normalize-path [path]): SVNKit hands the diff generator "/trunk/a.txt" in some calls and
 * "trunk/a.txt" in others, so the leading slash is dropped to make both one key.
 */
public final class utils$normalize_path extends AFunction {
    public Object invoke(Object path) {
        String p = (String) path;
        return p.startsWith("/") ? p.substring(1) : p;
    }
}
