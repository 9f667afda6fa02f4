/*
 * Builds a real FSFS repository with three commits in a temporary folder, runs svnlook's diff for
 * one revision through a StructuredDiffGenerator, and compares what the generator collected with
 * maps read from EDN text. repository() has to run before diff() or main, since both only read the
 * repository it returns. The second test needs no repository: it rebinds a var's root and checks
 * which answer the generator gives.
 */
package subversion.clj;

import static org.junit.Assert.assertEquals;

import clojure.lang.AFn;
import clojure.lang.EdnReader;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.admin.SVNLookClient;

public class StructuredDiffGeneratorTest {
    /**
     * JUnit makes and deletes this folder around each test, so repository() can run once per test
     * without its "repo" and "wc" folders clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String A = "{:old-start 1, :old-count 5, :new-start 1, :new-count 5, :lines [[:context \"one\"] "
            + "[:removed \"two\"] [:added \"TWO\"] [:context \"three\"] [:context \"four\"] [:context \"five\"]]}";
    private static final String B = "{:old-start 8, :old-count 3, :new-start 8, :new-count 4, :lines [[:context \"eight\"] "
            + "[:context \"nine\"] [:context \"ten\"] [:added \"eleven\"]]}";

    /**
     * assertEquals on the result relies on Clojure's map, vector and keyword equality, so key
     * order in the text does not matter.
     */
    private static Object edn(String s) {
        return EdnReader.readString(s, PersistentHashMap.EMPTY);
    }

    private static void write(File file, String text) throws Exception {
        // writeStringToFile creates missing parent folders, which is how trunk exists before it is
        // added.
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    }

    // r1 adds a.txt and b.txt; r2 edits a.txt and sets a property on it, deletes b.txt, adds c.txt
    // and copies a.txt to d.txt; r3 only deletes that property.
    private File repository() throws Exception {
        FSRepositoryFactory.setup();
        File repo = tmp.newFolder("repo");
        File wc = tmp.newFolder("wc");
        SVNURL url = SVNRepositoryFactory.createLocalRepository(repo, true, false);
        SVNClientManager svn = SVNClientManager.newInstance();
        svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        File trunk = new File(wc, "trunk");
        File a = new File(trunk, "a.txt");
        write(a, "one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\nnine\nten\n");
        write(new File(trunk, "b.txt"), "bee\n");
        // Adding trunk at infinite depth also schedules a.txt and b.txt.
        svn.getWCClient().doAdd(trunk, false, false, false, SVNDepth.INFINITY, false, false);
        svn.getCommitClient().doCommit(new File[]{wc}, false, "r1", null, null, false, false, SVNDepth.INFINITY);

        write(a, "one\nTWO\nthree\nfour\nfive\nsix\nseven\neight\nnine\nten\neleven\n");
        svn.getWCClient().doSetProperty(a, "color", SVNPropertyValue.create("blue"), false, SVNDepth.EMPTY, null, null);
        svn.getWCClient().doDelete(new File(trunk, "b.txt"), false, false);
        write(new File(trunk, "c.txt"), "new\n");
        svn.getWCClient().doAdd(new File(trunk, "c.txt"), false, false, false, SVNDepth.EMPTY, false, false);
        // d.txt is copied from the edited working a.txt, with its property; the test expects
        // copy-from-revision 1, the revision a.txt was last committed at.
        svn.getCopyClient().doCopy(new SVNCopySource[]{new SVNCopySource(SVNRevision.WORKING, SVNRevision.WORKING, a)},
                new File(trunk, "d.txt"), false, false, true);
        svn.getCommitClient().doCommit(new File[]{wc}, false, "r2", null, null, false, false, SVNDepth.INFINITY);

        // A null value deletes the property, so r3 holds no content change.
        svn.getWCClient().doSetProperty(a, "color", null, false, SVNDepth.EMPTY, null, null);
        svn.getCommitClient().doCommit(new File[]{wc}, false, "r3", null, null, false, false, SVNDepth.INFINITY);
        return repo;
    }

    private static StructuredDiffGenerator diff(File repo, long revision) throws Exception {
        StructuredDiffGenerator generator = new StructuredDiffGenerator();
        SVNLookClient look = SVNClientManager.newInstance().getLookClient();
        look.setDiffGenerator(generator);
        // The text diff goes to the null stream; the results are read from the generator's own
        // collected state.
        look.doGetDiff(repo, SVNRevision.create(revision), true, true, true,
                (java.io.OutputStream) RT.var("subversion-clj.utils", "null-stream").deref());
        return generator;
    }

    @Test
    public void collectsTheChangesAndHunksOfARevision() throws Exception {
        File repo = repository();

        StructuredDiffGenerator r2 = diff(repo, 2);
        // Paths come back without a leading slash, and only paths with a file-level change appear
        // here.
        assertEquals(edn("{\"trunk/a.txt\" {:type :modified}, \"trunk/b.txt\" {:type :deleted}, "
                + "\"trunk/c.txt\" {:type :added}, \"trunk/d.txt\" {:type :copied, "
                + ":copy-from-path \"trunk/a.txt\", :copy-from-revision 1}}"), r2.grabFileChanges());
        assertEquals(edn("{\"trunk/a.txt\" {:hunks [" + A + " " + B + "] :properties {\"color\" \"blue\"}}, "
                + "\"trunk/b.txt\" {:hunks []}, "
                + "\"trunk/c.txt\" {:hunks [{:old-start 0, :old-count 0, :new-start 1, :new-count 1, :lines [[:added \"new\"]]}]}, "
                + "\"trunk/d.txt\" {:hunks [" + A + " " + B + "] :properties {\"color\" \"blue\"}}}"), r2.grabDiff());

        // A revision that only deletes a property: no file change, and the property maps to nil.
        StructuredDiffGenerator r3 = diff(repo, 3);
        assertEquals(edn("{}"), r3.grabFileChanges());
        assertEquals(edn("{\"trunk/a.txt\" {:properties {\"color\" nil}}}"), r3.grabDiff());
    }

    @Test
    public void aRedefinedVarAnswersAndNilOrUnboundFallsBackToTheSuperclass() {
        StructuredDiffGenerator generator = new StructuredDiffGenerator();
        // This is the value the superclass answers with whenever the var gives no answer.
        generator.setExternalDiffCommand("diff -u");
        Var var = RT.var("subversion-clj.diff-generator", "-getExternalDiffCommand");
        try {
            var.bindRoot(new AFn() {
                public Object invoke(Object self) {
                    return "redefined";
                }
            });
            assertEquals("redefined", generator.getExternalDiffCommand());
            // A nil root counts as no answer, so the superclass value shows through.
            var.bindRoot(null);
            assertEquals("diff -u", generator.getExternalDiffCommand());
        } finally {
            // Unbinding restores the unbound state, which also falls back, and keeps the var from
            // leaking into other tests.
            var.unbindRoot();
        }
        assertEquals("diff -u", generator.getExternalDiffCommand());
    }

    @Test
    public void mainPrintsTheRevisionsMap() throws Exception {
        File repo = repository();
        StringWriter out = new StringWriter();
        // Binding *out* to the writer captures what main prints, which must then read back as EDN.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            StructuredDiffGenerator.main(new String[]{repo.getPath(), "2"});
        } finally {
            Var.popThreadBindings();
        }
        IPersistentMap printed = (IPersistentMap) edn(out.toString());
        IFn getIn = RT.var("clojure.core", "get-in");
        assertEquals(edn("{:type :deleted}"), getIn.invoke(printed, edn("[:file-changes \"trunk/b.txt\"]")));
        // Index 1 in the hunk vector is the second hunk, so this checks B.
        assertEquals(edn(B), getIn.invoke(printed, edn("[:diff \"trunk/a.txt\" :hunks 1]")));
    }
}
