(ns subversion-clj.diff-generator
  (:require [clojure.java.io :as io])
  (:import (java.io ByteArrayOutputStream File)
           (org.tmatesoft.svn.core SVNProperties SVNPropertyValue)
           (org.tmatesoft.svn.core.wc SVNClientManager SVNRevision)
           (org.tmatesoft.svn.core.wc.admin ISVNGNUDiffGenerator)
           (subversion.clj StructuredDiffGenerator)))

;; The utils namespace is compiled into velvenor/utils__init, not kept under the path that
;; require would look for, so it is loaded by that path first and then found in *loaded-libs*.
(load "/velvenor/utils")
(require '[subversion-clj.utils :refer [normalize-path baos baos->bais null-stream]])

(defn -construct []
  [[] (atom {:file-changes {} :diff {}})])

(def ^:private change-types
  {ISVNGNUDiffGenerator/ADDED :added
   ISVNGNUDiffGenerator/DELETED :deleted
   ISVNGNUDiffGenerator/MODIFIED :modified
   ISVNGNUDiffGenerator/COPIED :copied})

;; Only the five-argument overload: the three-argument one stays with the superclass, which writes
;; the text header that the file diff parses past.
(defn -displayHeader-int-String-String-long-OutputStream
  [^StructuredDiffGenerator this op-type path copy-from-path copy-from-revision _]
  (when-let [type (change-types op-type)]
    (swap! (.state this) assoc-in [:file-changes (normalize-path path)]
           (if (= type :copied)
             {:type type
              :copy-from-path (normalize-path copy-from-path)
              :copy-from-revision copy-from-revision}
             {:type type}))))

(defn- hunk-start [line]
  (when-let [[_ a b c d] (re-find #"^@@ -(\d+)(?:,(\d+))? \+(\d+)(?:,(\d+))? @@" line)]
    (let [n #(if % (Long/parseLong %) 1)]
      {:old-start (n a) :old-count (n b) :new-start (n c) :new-count (n d) :lines []})))

(def ^:private line-ops {\space :context \- :removed \+ :added})

(defn- hunks [lines]
  (reduce (fn [hunks line]
            (if-let [hunk (hunk-start line)]
              (conj hunks hunk)
              (let [op (line-ops (first line))]
                (if (and op (seq hunks))
                  (update-in hunks [(dec (count hunks)) :lines] conj [op (subs line 1)])
                  hunks))))
          [] lines))

;; The superclass writes the unified diff into memory; calling displayFileDiff would come back here.
(defn -displayFileDiff
  [^StructuredDiffGenerator this path file1 file2 rev1 rev2 mime-type1 mime-type2 _]
  (let [out (baos)]
    (.parentDisplayFileDiff this path file1 file2 rev1 rev2 mime-type1 mime-type2 out)
    (let [lines (line-seq (io/reader (baos->bais out)))]
      (swap! (.state this) assoc-in [:diff (normalize-path path) :hunks] (hunks lines)))))

(defn -displayPropDiff [^StructuredDiffGenerator this path _ ^SVNProperties diff _]
  (swap! (.state this) assoc-in [:diff (normalize-path path) :properties]
         (into {} (for [name (.nameSet diff)]
                    [name (SVNPropertyValue/getPropertyAsString (.getSVNPropertyValue diff name))]))))

(defn -grabDiff [^StructuredDiffGenerator this]
  (:diff @(.state this)))

(defn -grabFileChanges [^StructuredDiffGenerator this]
  (:file-changes @(.state this)))

(defn -main [repository revision]
  (let [generator (StructuredDiffGenerator.)
        look (.getLookClient (SVNClientManager/newInstance))]
    (.setDiffGenerator look generator)
    (.doGetDiff look (File. ^String repository) (SVNRevision/create (Long/parseLong revision))
                true true true null-stream)
    (prn {:file-changes (.grabFileChanges generator) :diff (.grabDiff generator)})))
