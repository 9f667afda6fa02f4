/*
 * Lets Clojure code take over each overridable operation of SVNKit's GNU diff generator, passing
 * the instance as the first argument. A private Var is interned for every operation during class
 * initialization. The static block at the end then loads the Clojure source that can bind those
 * vars, so this happens before any instance exists. Construction requires a bound -construct,
 * whose result supplies the per-instance state. grabDiff and grabFileChanges return IObj values
 * that only the Clojure side can produce. The two parent-prefixed methods give that side a way
 * into the superclass rendering that does not dispatch back through the overrides.
 */
package subversion.clj;

import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.io.fs.FSRoot;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNGNUDiffGenerator;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.admin.ISVNGNUDiffGenerator;

// Each method calls the matching function in subversion-clj.diff-generator when it is bound,
// otherwise it falls back to the superclass implementation.
public class StructuredDiffGenerator extends DefaultSVNGNUDiffGenerator implements ISVNGNUDiffGenerator{
    /**
     * Holds the second element of -construct's result and is fixed once the constructor finishes.
     * Anything that must change across calls has to live inside the object it refers to, because
     * the field cannot be reassigned.
     */
    public final Object state;
    /**
     * Interned during class initialization, before the static block loads the namespace. The var
     * object therefore exists even if the load never defines the function, and isBound then
     * reports false instead of failing.
     */
    private static final Var constructVar = Var.internPrivate("subversion-clj.diff-generator", "-construct");

    /**
     * super() runs first, so the superclass is fully set up before -construct is consulted. This
     * no-argument constructor is the only way to create an instance.
     */
    public StructuredDiffGenerator() {
        super();
        // A var bound to nil is treated like an unbound one, here and in every dispatcher below.
        // The constructor has no superclass fallback, though, so both cases end in the exception.
        Object construct = constructVar.isBound() ? constructVar.get() : null;
        if (construct == null) {
            throw new UnsupportedOperationException("subversion-clj.diff-generator/-construct not defined");
        }
        // -construct is called with no arguments, because the instance is not passed to it. Its
        // result must support nth, for example a two-element vector whose second element becomes
        // state.
        Object result = ((IFn) construct).invoke();
        // Element 0 is read and then discarded. An empty vector already throws
        // IndexOutOfBoundsException here, while a nil result gives nil for both reads and leaves
        // state null.
        RT.nth(result, 0);
        // A one-element vector passes the previous read but throws here, so -construct must return
        // at least two elements.
        this.state = RT.nth(result, 1);
    }

    /**
     * Looked up only when main runs, so this var being unbound does not stop the class from being
     * used as a library.
     */
    private static final Var mainVar = Var.internPrivate("subversion-clj.diff-generator", "-main");

    /**
     * The command-line strings reach the Clojure function as separate arguments through applyTo.
     * An empty args array makes RT.seq return null, and the function is then called with no
     * arguments.
     */
    public static void main(String[] args) {
        Object main = mainVar.isBound() ? mainVar.get() : null;
        // Dispatch is by arity. A -main defined with fixed parameters fails with an arity
        // exception when the argument count does not match, so a variadic definition accepts any
        // command line.
        if (main != null) {
            ((IFn) main).applyTo(RT.seq(args));
            return;
        }
        // Unlike the instance methods, main has no superclass version to defer to, so an unbound
        // -main ends startup with this exception.
        throw new UnsupportedOperationException("subversion-clj.diff-generator/-main not defined");
    }

    private static final Var setEOLVar = Var.internPrivate("subversion-clj.diff-generator", "-setEOL");

    /**
     * The var is read on every call, not cached. Redefining -setEOL, or a thread-local binding of
     * it, therefore changes behaviour for existing instances on their next call, and a thread
     * binding affects only that thread.
     */
    public void setEOL(byte[] eol) {
        // Var.get returns the current thread's binding when one exists, otherwise the root value.
        Object setEOL = setEOLVar.isBound() ? setEOLVar.get() : null;
        if (setEOL != null) {
            ((IFn) setEOL).invoke(this, eol);
        } else {
            // Reached only when no function is bound. When -setEOL is bound, nothing reaches the
            // superclass setter, so whatever the superclass keeps for EOL is left as it was.
            super.setEOL(eol);
        }
    }

    private static final Var setForcedBinaryDiffVar = Var.internPrivate("subversion-clj.diff-generator", "-setForcedBinaryDiff");

    /**
     * The flag is boxed to the canonical Boolean.TRUE or Boolean.FALSE. Clojure treats only the
     * canonical false as falsey, so the function can test the value with plain truthiness.
     */
    public void setForcedBinaryDiff(boolean forced) {
        Object setForcedBinaryDiff = setForcedBinaryDiffVar.isBound() ? setForcedBinaryDiffVar.get() : null;
        if (setForcedBinaryDiff != null) {
            ((IFn) setForcedBinaryDiff).invoke(this, forced ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setForcedBinaryDiff(forced);
        }
    }

    private static final Var getDiffOptionsVar = Var.internPrivate("subversion-clj.diff-generator", "-getDiffOptions");

    /**
     * The function's result is cast to SVNDiffOptions. A nil return becomes null, and any other
     * type throws ClassCastException at this cast.
     */
    public SVNDiffOptions getDiffOptions() {
        Object getDiffOptions = getDiffOptionsVar.isBound() ? getDiffOptionsVar.get() : null;
        if (getDiffOptions != null) {
            return (SVNDiffOptions) ((IFn) getDiffOptions).invoke(this);
        } else {
            return super.getDiffOptions();
        }
    }

    private static final Var displayFileDiffVar = Var.internPrivate("subversion-clj.diff-generator", "-displayFileDiff");

    /**
     * All eight arguments are passed through unchanged after the instance, so the bound function
     * must accept nine parameters. To reuse the superclass output from inside it, call
     * parentDisplayFileDiff. Calling displayFileDiff would dispatch straight back here and
     * recurse.
     */
    public void displayFileDiff(String path, File file1, File file2, String rev1, String rev2,
                                String mimeType1, String mimeType2, OutputStream using) throws SVNException {
        Object displayFileDiff = displayFileDiffVar.isBound() ? displayFileDiffVar.get() : null;
        if (displayFileDiff != null) {
            ((IFn) displayFileDiff).invoke(this, path, file1, file2, rev1, rev2, mimeType1, mimeType2, using);
        } else {
            // Used only when -displayFileDiff is absent. The superclass then writes its own
            // unified-diff text to the given stream.
            super.displayFileDiff(path, file1, file2, rev1, rev2, mimeType1, mimeType2, using);
        }
    }

    private static final Var displayBinaryVar = Var.internPrivate("subversion-clj.diff-generator", "-displayBinary");

    /**
     * Receives the stream plus both MIME types. A bound function decides for itself whether to
     * write anything to the stream.
     */
    public void displayBinary(OutputStream outputStream, String mimeType1, String mimeType2) throws IOException {
        Object displayBinary = displayBinaryVar.isBound() ? displayBinaryVar.get() : null;
        if (displayBinary != null) {
            ((IFn) displayBinary).invoke(this, outputStream, mimeType1, mimeType2);
        } else {
            super.displayBinary(outputStream, mimeType1, mimeType2);
        }
    }

    private static final Var getExternalDiffCommandVar = Var.internPrivate("subversion-clj.diff-generator", "-getExternalDiffCommand");

    /**
     * A String is expected back. A nil return becomes null, and a non-string value fails with
     * ClassCastException.
     */
    public String getExternalDiffCommand() {
        Object getExternalDiffCommand = getExternalDiffCommandVar.isBound() ? getExternalDiffCommandVar.get() : null;
        if (getExternalDiffCommand != null) {
            return (String) ((IFn) getExternalDiffCommand).invoke(this);
        } else {
            return super.getExternalDiffCommand();
        }
    }

    private static final Var hasEOLVar = Var.internPrivate("subversion-clj.diff-generator", "-hasEOL");

    /**
     * The result is cast to Boolean and then unboxed. nil therefore throws NullPointerException,
     * and a truthy non-Boolean such as a keyword throws ClassCastException, so the function must
     * return true or false. The same rule holds for every boolean-returning method below.
     */
    public boolean hasEOL() {
        Object hasEOL = hasEOLVar.isBound() ? hasEOLVar.get() : null;
        if (hasEOL != null) {
            return (Boolean) ((IFn) hasEOL).invoke(this);
        } else {
            return super.hasEOL();
        }
    }

    private static final Var setHeaderWrittenVar = Var.internPrivate("subversion-clj.diff-generator", "-setHeaderWritten");

    /**
     * Boxed to the canonical Boolean constants, as in every boolean setter in this class.
     */
    public void setHeaderWritten(boolean written) {
        Object setHeaderWritten = setHeaderWrittenVar.isBound() ? setHeaderWrittenVar.get() : null;
        if (setHeaderWritten != null) {
            ((IFn) setHeaderWritten).invoke(this, written ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setHeaderWritten(written);
        }
    }

    private static final Var displayHeaderFieldsVar = Var.internPrivate("subversion-clj.diff-generator", "-displayHeaderFields");

    /**
     * Gets the target stream together with the field name and its value. The function may write
     * them in any form, or not at all.
     */
    public void displayHeaderFields(OutputStream targetStream, String headerField, String value) throws IOException {
        Object displayHeaderFields = displayHeaderFieldsVar.isBound() ? displayHeaderFieldsVar.get() : null;
        if (displayHeaderFields != null) {
            ((IFn) displayHeaderFields).invoke(this, targetStream, headerField, value);
        } else {
            super.displayHeaderFields(targetStream, headerField, value);
        }
    }

    private static final Var isDiffWrittenVar = Var.internPrivate("subversion-clj.diff-generator", "-isDiffWritten");

    /**
     * The Boolean rule applies here. When only the setter side is bound, this getter still reads
     * the superclass flag, so the two disagree.
     */
    public boolean isDiffWritten() {
        Object isDiffWritten = isDiffWrittenVar.isBound() ? isDiffWrittenVar.get() : null;
        if (isDiffWritten != null) {
            return (Boolean) ((IFn) isDiffWritten).invoke(this);
        } else {
            return super.isDiffWritten();
        }
    }

    private static final Var getOptionsVar = Var.internPrivate("subversion-clj.diff-generator", "-getOptions");

    /**
     * Cast to ISVNOptions. A mismatched type fails here rather than later, inside SVNKit.
     */
    public ISVNOptions getOptions() {
        Object getOptions = getOptionsVar.isBound() ? getOptionsVar.get() : null;
        if (getOptions != null) {
            return (ISVNOptions) ((IFn) getOptions).invoke(this);
        } else {
            return super.getOptions();
        }
    }

    private static final Var isForcedBinaryDiffVar = Var.internPrivate("subversion-clj.diff-generator", "-isForcedBinaryDiff");

    /**
     * Pairs with setForcedBinaryDiff. Binding only one of the two leaves the value read here
     * independent of the value written there.
     */
    public boolean isForcedBinaryDiff() {
        Object isForcedBinaryDiff = isForcedBinaryDiffVar.isBound() ? isForcedBinaryDiffVar.get() : null;
        if (isForcedBinaryDiff != null) {
            return (Boolean) ((IFn) isForcedBinaryDiff).invoke(this);
        } else {
            return super.isForcedBinaryDiff();
        }
    }

    private static final Var getEncodingVar = Var.internPrivate("subversion-clj.diff-generator", "-getEncoding");

    /**
     * Expected to return a String or nil, like the other string getters in this class.
     */
    public String getEncoding() {
        Object getEncoding = getEncodingVar.isBound() ? getEncodingVar.get() : null;
        if (getEncoding != null) {
            return (String) ((IFn) getEncoding).invoke(this);
        } else {
            return super.getEncoding();
        }
    }

    private static final Var hasEncodingVar = Var.internPrivate("subversion-clj.diff-generator", "-hasEncoding");

    /**
     * Subject to the Boolean unboxing rule, so nil is not an acceptable "no encoding" answer.
     */
    public boolean hasEncoding() {
        Object hasEncoding = hasEncodingVar.isBound() ? hasEncodingVar.get() : null;
        if (hasEncoding != null) {
            return (Boolean) ((IFn) hasEncoding).invoke(this);
        } else {
            return super.hasEncoding();
        }
    }

    private static final Var isDiffDeletedVar = Var.internPrivate("subversion-clj.diff-generator", "-isDiffDeleted");

    /**
     * Returns the deleted flag. When -setDiffDeleted is bound but this is not, this still reports
     * the superclass's own flag.
     */
    public boolean isDiffDeleted() {
        Object isDiffDeleted = isDiffDeletedVar.isBound() ? isDiffDeletedVar.get() : null;
        if (isDiffDeleted != null) {
            return (Boolean) ((IFn) isDiffDeleted).invoke(this);
        } else {
            return super.isDiffDeleted();
        }
    }

    private static final Var isDiffUnversionedVar = Var.internPrivate("subversion-clj.diff-generator", "-isDiffUnversioned");

    /**
     * Follows the same pairing as the other is/set flag methods: each side dispatches
     * independently.
     */
    public boolean isDiffUnversioned() {
        Object isDiffUnversioned = isDiffUnversionedVar.isBound() ? isDiffUnversionedVar.get() : null;
        if (isDiffUnversioned != null) {
            return (Boolean) ((IFn) isDiffUnversioned).invoke(this);
        } else {
            return super.isDiffUnversioned();
        }
    }

    private static final Var displayPropDiffVar = Var.internPrivate("subversion-clj.diff-generator", "-displayPropDiff");

    /**
     * To fall back to the default property rendering from within -displayPropDiff, use
     * parentDisplayPropDiff. Re-entering this method would loop.
     */
    public void displayPropDiff(String name, SVNProperties baseProps, SVNProperties diff, OutputStream using) throws SVNException {
        Object displayPropDiff = displayPropDiffVar.isBound() ? displayPropDiffVar.get() : null;
        if (displayPropDiff != null) {
            ((IFn) displayPropDiff).invoke(this, name, baseProps, diff, using);
        } else {
            // Without a bound function, the superclass writes the property differences to the
            // stream.
            super.displayPropDiff(name, baseProps, diff, using);
        }
    }

    private static final Var setDiffCopiedVar = Var.internPrivate("subversion-clj.diff-generator", "-setDiffCopied");

    /**
     * Boxed to the canonical Boolean constants before the call.
     */
    public void setDiffCopied(boolean copied) {
        Object setDiffCopied = setDiffCopiedVar.isBound() ? setDiffCopiedVar.get() : null;
        if (setDiffCopied != null) {
            ((IFn) setDiffCopied).invoke(this, copied ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setDiffCopied(copied);
        }
    }

    private static final Var getBasePathVar = Var.internPrivate("subversion-clj.diff-generator", "-getBasePath");

    /**
     * The result is cast to File. A nil return becomes null, which then reaches any caller that
     * resolves relative paths against it.
     */
    public File getBasePath() {
        Object getBasePath = getBasePathVar.isBound() ? getBasePathVar.get() : null;
        if (getBasePath != null) {
            return (File) ((IFn) getBasePath).invoke(this);
        } else {
            return super.getBasePath();
        }
    }

    private static final Var getEOLVar = Var.internPrivate("subversion-clj.diff-generator", "-getEOL");

    /**
     * The array the function returns is handed to the caller as is, with no copy made here.
     */
    public byte[] getEOL() {
        Object getEOL = getEOLVar.isBound() ? getEOLVar.get() : null;
        if (getEOL != null) {
            // A cast to byte[]. A Clojure string or vector is not accepted and throws
            // ClassCastException.
            return (byte[]) ((IFn) getEOL).invoke(this);
        } else {
            return super.getEOL();
        }
    }

    private static final Var toStringVar = Var.internPrivate("subversion-clj.diff-generator", "-toString");

    /**
     * toString, hashCode and equals dispatch as well. Printing an instance, or using it as a map
     * key or set member, therefore runs the bound Clojure functions.
     */
    public String toString() {
        Object toString = toStringVar.isBound() ? toStringVar.get() : null;
        if (toString != null) {
            return (String) ((IFn) toString).invoke(this);
        } else {
            return super.toString();
        }
    }

    private static final Var getGlobalEncodingVar = Var.internPrivate("subversion-clj.diff-generator", "-getGlobalEncoding");

    /**
     * Cast to String, like getEncoding, but dispatched through its own var.
     */
    public String getGlobalEncoding() {
        Object getGlobalEncoding = getGlobalEncodingVar.isBound() ? getGlobalEncodingVar.get() : null;
        if (getGlobalEncoding != null) {
            return (String) ((IFn) getGlobalEncoding).invoke(this);
        } else {
            return super.getGlobalEncoding();
        }
    }

    private static final Var setDiffDeletedVar = Var.internPrivate("subversion-clj.diff-generator", "-setDiffDeleted");

    /**
     * Boxed to the canonical Boolean constants before the call.
     */
    public void setDiffDeleted(boolean deleted) {
        Object setDiffDeleted = setDiffDeletedVar.isBound() ? setDiffDeletedVar.get() : null;
        if (setDiffDeleted != null) {
            ((IFn) setDiffDeleted).invoke(this, deleted ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setDiffDeleted(deleted);
        }
    }

    private static final Var setNewFileVar = Var.internPrivate("subversion-clj.diff-generator", "-setNewFile");

    /**
     * Receives the filesystem root and the path within it that identify the new side of the
     * comparison.
     */
    public void setNewFile(FSRoot newFS, String namePath) {
        Object setNewFile = setNewFileVar.isBound() ? setNewFileVar.get() : null;
        if (setNewFile != null) {
            ((IFn) setNewFile).invoke(this, newFS, namePath);
        } else {
            super.setNewFile(newFS, namePath);
        }
    }

    private static final Var createTempDirectoryVar = Var.internPrivate("subversion-clj.diff-generator", "-createTempDirectory");

    /**
     * Any exception the bound function throws, including SVNException, propagates unchanged,
     * because Clojure does not wrap checked exceptions.
     */
    public File createTempDirectory() throws SVNException {
        Object createTempDirectory = createTempDirectoryVar.isBound() ? createTempDirectoryVar.get() : null;
        if (createTempDirectory != null) {
            return (File) ((IFn) createTempDirectory).invoke(this);
        } else {
            return super.createTempDirectory();
        }
    }

    private static final Var isDiffAddedVar = Var.internPrivate("subversion-clj.diff-generator", "-isDiffAdded");

    /**
     * Same Boolean rule as the other flag getters.
     */
    public boolean isDiffAdded() {
        Object isDiffAdded = isDiffAddedVar.isBound() ? isDiffAddedVar.get() : null;
        if (isDiffAdded != null) {
            return (Boolean) ((IFn) isDiffAdded).invoke(this);
        } else {
            return super.isDiffAdded();
        }
    }

    private static final Var setDiffAddedVar = Var.internPrivate("subversion-clj.diff-generator", "-setDiffAdded");

    /**
     * Paired with isDiffAdded through separate vars, so each can be bound on its own.
     */
    public void setDiffAdded(boolean added) {
        Object setDiffAdded = setDiffAddedVar.isBound() ? setDiffAddedVar.get() : null;
        if (setDiffAdded != null) {
            ((IFn) setDiffAdded).invoke(this, added ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setDiffAdded(added);
        }
    }

    private static final Var cloneVar = Var.internPrivate("subversion-clj.diff-generator", "-clone");

    /**
     * The function's result is returned without a cast, so it need not be an instance of this
     * class. Because state is final and set only in the constructor, a copy made elsewhere carries
     * whatever state its creator gives it.
     */
    public Object clone() throws CloneNotSupportedException {
        Object clone = cloneVar.isBound() ? cloneVar.get() : null;
        if (clone != null) {
            return ((IFn) clone).invoke(this);
        } else {
            return super.clone();
        }
    }

    private static final Var setFallbackToAbsolutePathVar = Var.internPrivate("subversion-clj.diff-generator", "-setFallbackToAbsolutePath");

    /**
     * Boxed to the canonical Boolean constants.
     */
    public void setFallbackToAbsolutePath(boolean fallback) {
        Object setFallbackToAbsolutePath = setFallbackToAbsolutePathVar.isBound() ? setFallbackToAbsolutePathVar.get() : null;
        if (setFallbackToAbsolutePath != null) {
            ((IFn) setFallbackToAbsolutePath).invoke(this, fallback ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setFallbackToAbsolutePath(fallback);
        }
    }

    private static final Var grabFileChangesVar = Var.internPrivate("subversion-clj.diff-generator", "-grabFileChanges");

    /**
     * Has no superclass counterpart. The function must return an IObj, such as a persistent map or
     * vector, and nil comes back as null.
     */
    public IObj grabFileChanges() {
        Object grabFileChanges = grabFileChangesVar.isBound() ? grabFileChangesVar.get() : null;
        if (grabFileChanges != null) {
            return (IObj) ((IFn) grabFileChanges).invoke(this);
        } else {
            // Throws whenever -grabFileChanges is missing or bound to nil, since there is nothing
            // to fall back to.
            throw new UnsupportedOperationException("grabFileChanges (subversion-clj.diff-generator/-grabFileChanges not defined?)");
        }
    }

    private static final Var setOptionsVar = Var.internPrivate("subversion-clj.diff-generator", "-setOptions");

    /**
     * The options object is passed along as is. When the function is bound, the superclass never
     * receives it.
     */
    public void setOptions(ISVNOptions options) {
        Object setOptions = setOptionsVar.isBound() ? setOptionsVar.get() : null;
        if (setOptions != null) {
            ((IFn) setOptions).invoke(this, options);
        } else {
            super.setOptions(options);
        }
    }

    private static final Var setEncodingVar = Var.internPrivate("subversion-clj.diff-generator", "-setEncoding");

    /**
     * When -setEncoding is bound, the superclass encoding stays unchanged unless the function also
     * binds -getEncoding.
     */
    public void setEncoding(String encoding) {
        Object setEncoding = setEncodingVar.isBound() ? setEncodingVar.get() : null;
        if (setEncoding != null) {
            ((IFn) setEncoding).invoke(this, encoding);
        } else {
            super.setEncoding(encoding);
        }
    }

    private static final Var setDiffOptionsVar = Var.internPrivate("subversion-clj.diff-generator", "-setDiffOptions");

    /**
     * Forwarded without inspection, and null passes straight through to either branch.
     */
    public void setDiffOptions(SVNDiffOptions options) {
        Object setDiffOptions = setDiffOptionsVar.isBound() ? setDiffOptionsVar.get() : null;
        if (setDiffOptions != null) {
            ((IFn) setDiffOptions).invoke(this, options);
        } else {
            super.setDiffOptions(options);
        }
    }

    private static final Var getDisplayPathVar = Var.internPrivate("subversion-clj.diff-generator", "-getDisplayPath");

    /**
     * Maps a path to the text shown for it. A bound function replaces the superclass's relative or
     * absolute path choice entirely.
     */
    public String getDisplayPath(String path) throws SVNException {
        Object getDisplayPath = getDisplayPathVar.isBound() ? getDisplayPathVar.get() : null;
        if (getDisplayPath != null) {
            return (String) ((IFn) getDisplayPath).invoke(this, path);
        } else {
            return super.getDisplayPath(path);
        }
    }

    private static final Var setDiffUnversionedVar = Var.internPrivate("subversion-clj.diff-generator", "-setDiffUnversioned");

    /**
     * Boxed to the canonical Boolean constants before the call.
     */
    public void setDiffUnversioned(boolean unversioned) {
        Object setDiffUnversioned = setDiffUnversionedVar.isBound() ? setDiffUnversionedVar.get() : null;
        if (setDiffUnversioned != null) {
            ((IFn) setDiffUnversioned).invoke(this, unversioned ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setDiffUnversioned(unversioned);
        }
    }

    private static final Var initVar = Var.internPrivate("subversion-clj.diff-generator", "-init");

    /**
     * Both anchor paths go to the function unchanged. When it is bound, the superclass's own
     * initialisation for them does not run.
     */
    public void init(String anchorPath1, String anchorPath2) {
        Object init = initVar.isBound() ? initVar.get() : null;
        if (init != null) {
            ((IFn) init).invoke(this, anchorPath1, anchorPath2);
        } else {
            super.init(anchorPath1, anchorPath2);
        }
    }

    private static final Var isDiffCopiedVar = Var.internPrivate("subversion-clj.diff-generator", "-isDiffCopied");

    /**
     * Same Boolean rule as the other flag getters.
     */
    public boolean isDiffCopied() {
        Object isDiffCopied = isDiffCopiedVar.isBound() ? isDiffCopiedVar.get() : null;
        if (isDiffCopied != null) {
            return (Boolean) ((IFn) isDiffCopied).invoke(this);
        } else {
            return super.isDiffCopied();
        }
    }

    private static final Var isHeaderForcedVar = Var.internPrivate("subversion-clj.diff-generator", "-isHeaderForced");

    /**
     * Both files are passed through. The answer is subject to the Boolean unboxing rule.
     */
    public boolean isHeaderForced(File file1, File file2) {
        Object isHeaderForced = isHeaderForcedVar.isBound() ? isHeaderForcedVar.get() : null;
        if (isHeaderForced != null) {
            return (Boolean) ((IFn) isHeaderForced).invoke(this, file1, file2);
        } else {
            return super.isHeaderForced(file1, file2);
        }
    }

    private static final Var setDiffWrittenVar = Var.internPrivate("subversion-clj.diff-generator", "-setDiffWritten");

    /**
     * Boxed to the canonical Boolean constants.
     */
    public void setDiffWritten(boolean written) {
        Object setDiffWritten = setDiffWrittenVar.isBound() ? setDiffWrittenVar.get() : null;
        if (setDiffWritten != null) {
            ((IFn) setDiffWritten).invoke(this, written ? Boolean.TRUE : Boolean.FALSE);
        } else {
            super.setDiffWritten(written);
        }
    }

    private static final Var grabDiffVar = Var.internPrivate("subversion-clj.diff-generator", "-grabDiff");

    /**
     * Like grabFileChanges, it works only through Clojure. The result is cast to IObj, so a plain
     * Java collection fails with ClassCastException.
     */
    public IObj grabDiff() {
        Object grabDiff = grabDiffVar.isBound() ? grabDiffVar.get() : null;
        if (grabDiff != null) {
            return (IObj) ((IFn) grabDiff).invoke(this);
        } else {
            // Callers reaching this line get no diff at all, because no default implementation
            // exists.
            throw new UnsupportedOperationException("grabDiff (subversion-clj.diff-generator/-grabDiff not defined?)");
        }
    }

    private static final Var setBasePathVar = Var.internPrivate("subversion-clj.diff-generator", "-setBasePath");

    /**
     * The File goes to the function unchanged.
     */
    public void setBasePath(File basePath) {
        Object setBasePath = setBasePathVar.isBound() ? setBasePathVar.get() : null;
        if (setBasePath != null) {
            ((IFn) setBasePath).invoke(this, basePath);
        } else {
            super.setBasePath(basePath);
        }
    }

    private static final Var displayAddedDirectoryVar = Var.internPrivate("subversion-clj.diff-generator", "-displayAddedDirectory");

    /**
     * The path and both labels are passed through. Nothing is written unless the function or the
     * superclass writes it.
     */
    public void displayAddedDirectory(String path, String label1, String label2) throws SVNException {
        Object displayAddedDirectory = displayAddedDirectoryVar.isBound() ? displayAddedDirectoryVar.get() : null;
        if (displayAddedDirectory != null) {
            ((IFn) displayAddedDirectory).invoke(this, path, label1, label2);
        } else {
            super.displayAddedDirectory(path, label1, label2);
        }
    }

    private static final Var displayDeletedDirectoryVar = Var.internPrivate("subversion-clj.diff-generator", "-displayDeletedDirectory");

    /**
     * Mirrors displayAddedDirectory, with a var of its own.
     */
    public void displayDeletedDirectory(String path, String label1, String label2) throws SVNException {
        Object displayDeletedDirectory = displayDeletedDirectoryVar.isBound() ? displayDeletedDirectoryVar.get() : null;
        if (displayDeletedDirectory != null) {
            ((IFn) displayDeletedDirectory).invoke(this, path, label1, label2);
        } else {
            super.displayDeletedDirectory(path, label1, label2);
        }
    }

    private static final Var setRawDiffOptionsVar = Var.internPrivate("subversion-clj.diff-generator", "-setRawDiffOptions");

    /**
     * The raw Collection is passed without conversion. Clojure sequence functions can still walk
     * it directly.
     */
    public void setRawDiffOptions(Collection rawOptions) {
        Object setRawDiffOptions = setRawDiffOptionsVar.isBound() ? setRawDiffOptionsVar.get() : null;
        if (setRawDiffOptions != null) {
            ((IFn) setRawDiffOptions).invoke(this, rawOptions);
        } else {
            super.setRawDiffOptions(rawOptions);
        }
    }

    private static final Var getLabelVar = Var.internPrivate("subversion-clj.diff-generator", "-getLabel");

    /**
     * Returns the label built from a path and a revision token, cast to String.
     */
    public String getLabel(String path, String revToken) {
        Object getLabel = getLabelVar.isBound() ? getLabelVar.get() : null;
        if (getLabel != null) {
            return (String) ((IFn) getLabel).invoke(this, path, revToken);
        } else {
            return super.getLabel(path, revToken);
        }
    }

    private static final Var setOriginalFileVar = Var.internPrivate("subversion-clj.diff-generator", "-setOriginalFile");

    /**
     * Receives the root and path that identify the original side, mirroring setNewFile.
     */
    public void setOriginalFile(FSRoot originalFS, String originalPath) {
        Object setOriginalFile = setOriginalFileVar.isBound() ? setOriginalFileVar.get() : null;
        if (setOriginalFile != null) {
            ((IFn) setOriginalFile).invoke(this, originalFS, originalPath);
        } else {
            super.setOriginalFile(originalFS, originalPath);
        }
    }

    private static final Var setExternalDiffCommandVar = Var.internPrivate("subversion-clj.diff-generator", "-setExternalDiffCommand");

    /**
     * The command string is forwarded unchanged.
     */
    public void setExternalDiffCommand(String externalDiffCommand) {
        Object setExternalDiffCommand = setExternalDiffCommandVar.isBound() ? setExternalDiffCommandVar.get() : null;
        if (setExternalDiffCommand != null) {
            ((IFn) setExternalDiffCommand).invoke(this, externalDiffCommand);
        } else {
            super.setExternalDiffCommand(externalDiffCommand);
        }
    }

    private static final Var hashCodeVar = Var.internPrivate("subversion-clj.diff-generator", "-hashCode");

    /**
     * hashCode must stay consistent with equals. Binding only one of -equals and -hashCode lets
     * instances that compare equal hash differently.
     */
    public int hashCode() {
        Object hashCode = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (hashCode != null) {
            // Any Number is accepted and narrowed with intValue. A Long hash such as 4294967297
            // therefore becomes 1, keeping only its low 32 bits.
            return ((Number) ((IFn) hashCode).invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    private static final Var equalsVar = Var.internPrivate("subversion-clj.diff-generator", "-equals");

    /**
     * Subject to the Boolean unboxing rule. A nil answer throws instead of meaning false.
     */
    public boolean equals(Object obj) {
        Object equals = equalsVar.isBound() ? equalsVar.get() : null;
        if (equals != null) {
            return (Boolean) ((IFn) equals).invoke(this, obj);
        } else {
            return super.equals(obj);
        }
    }

    // Shared fallback for both displayHeader overloads when no overload-specific function is bound.
    private static final Var displayHeaderVar = Var.internPrivate("subversion-clj.diff-generator", "-displayHeader");

    /**
     * The var name spells out the parameter types, so a function bound here handles only this
     * overload and takes precedence over the shared -displayHeader.
     */
    private static final Var displayHeaderStreamVar = Var.internPrivate("subversion-clj.diff-generator", "-displayHeader-OutputStream-String-boolean");

    public boolean displayHeader(OutputStream header, String path, boolean deleted) throws IOException {
        // Lookup order: the overload-specific var first, then the shared var, then the superclass.
        Object displayHeader = displayHeaderStreamVar.isBound() ? displayHeaderStreamVar.get() : null;
        if (displayHeader == null) {
            // Only reached when the overload-specific var is unbound or bound to nil.
            displayHeader = displayHeaderVar.isBound() ? displayHeaderVar.get() : null;
            if (displayHeader == null) {
                return super.displayHeader(header, path, deleted);
            }
        }
        // The shared -displayHeader function is reached from both overloads. It must accept this
        // plus three arguments here and this plus five in the other overload. deleted
        // arrives as a Boolean.
        return (Boolean) ((IFn) displayHeader).invoke(this, header, path, deleted ? Boolean.TRUE : Boolean.FALSE);
    }

    private static final Var printHeaderVar = Var.internPrivate("subversion-clj.diff-generator", "-printHeader");

    /**
     * The stream goes to the function unchanged. When the function is bound, the superclass writes
     * no header to it.
     */
    public void printHeader(OutputStream header) throws SVNException {
        Object printHeader = printHeaderVar.isBound() ? printHeaderVar.get() : null;
        if (printHeader != null) {
            ((IFn) printHeader).invoke(this, header);
        } else {
            super.printHeader(header);
        }
    }

    private static final Var useLocalFileSeparatorCharVar = Var.internPrivate("subversion-clj.diff-generator", "-useLocalFileSeparatorChar");

    /**
     * The answer must be a Boolean, under the same unboxing rule as the other predicates.
     */
    public boolean useLocalFileSeparatorChar() {
        Object useLocalFileSeparatorChar = useLocalFileSeparatorCharVar.isBound() ? useLocalFileSeparatorCharVar.get() : null;
        if (useLocalFileSeparatorChar != null) {
            return (Boolean) ((IFn) useLocalFileSeparatorChar).invoke(this);
        } else {
            return super.useLocalFileSeparatorChar();
        }
    }

    /**
     * Overload-specific var for the five-argument displayHeader. It is checked before the shared
     * var.
     */
    private static final Var displayHeaderOpTypeVar = Var.internPrivate("subversion-clj.diff-generator", "-displayHeader-int-String-String-long-OutputStream");

    public void displayHeader(int opType, String path, String copyFromPath, long copyFromRevision, OutputStream o) throws SVNException {
        // Uses the same precedence as the stream overload: specific var, shared var, superclass.
        Object displayHeader = displayHeaderOpTypeVar.isBound() ? displayHeaderOpTypeVar.get() : null;
        if (displayHeader == null) {
            // This overload returns void. Whatever the function returns is dropped, whereas the
            // stream overload requires a Boolean result.
            displayHeader = displayHeaderVar.isBound() ? displayHeaderVar.get() : null;
            if (displayHeader == null) {
                super.displayHeader(opType, path, copyFromPath, copyFromRevision, o);
                return;
            }
        }
        ((IFn) displayHeader).invoke(this, Integer.valueOf(opType), path, copyFromPath, Numbers.num(copyFromRevision), o);
    }

    /**
     * Calls the superclass implementation directly and skips the dispatch. A bound
     * -displayPropDiff can use this to produce the standard output without recursing into
     * displayPropDiff.
     */
    public void parentDisplayPropDiff(String name, SVNProperties baseProps, SVNProperties diff, OutputStream using) throws SVNException {
        super.displayPropDiff(name, baseProps, diff, using);
    }

    /**
     * Same bypass for file diffs. A bound -displayFileDiff can call this to write the superclass's
     * text to any stream it chooses.
     */
    public void parentDisplayFileDiff(String path, File file1, File file2, String rev1, String rev2,
                                      String mimeType1, String mimeType2, OutputStream using) throws SVNException {
        super.displayFileDiff(path, file1, file2, rev1, rev2, mimeType1, mimeType2, using);
    }

    // Loads the Clojure namespace once all method vars above have been interned.
    static {
        // clojure.core/load takes a classpath resource path without an extension, and the leading
        // slash makes it root-relative. A failing load surfaces as ExceptionInInitializerError,
        // and later attempts to use the class then fail with NoClassDefFoundError.
        RT.var("clojure.core", "load").invoke("/velvenor/diff_generator");
    }
}
