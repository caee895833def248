/*
 * Static helpers for the browser. They split comma lists and key=value option strings, build a
 * JTree path from a file up to a blank root, and turn size strings into byte counts. They also
 * walk a directory tree, either on the caller's thread through scanFiles or on a new
 * FileProcessorThread. scanFiles relies on FilteredFileFilter, which passes every directory but
 * only the files the FileSelector accepts.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.c.a.FileSelector;
import com.elrorio.httpapplet.files.FileVisitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Utility methods for file lists, file trees, sizes and key/value option strings.
 */
public class FileUtils {
    private FileUtils() { }

    /**
     * Splits on commas and trims each item. StringTokenizer drops empty runs between consecutive
     * commas, but an item of only spaces survives as an empty string. Example: "a, b,,c " gives
     * [a, b, c].
     */
    public static List parseList(String list) {
        List items = new ArrayList();

        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            item = item.trim();
            items.add(item);
        }
        return items;
    }

    /**
     * A null file or a null filter both mean no match.
     */
    public static boolean matchesFilter(File file, FileSelector filter) {
        return (file != null && (filter == null ? false : filter.accept(file)));
    }

    public static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Builds nodes from the file upward: the file itself, its parent through FileSystemView,
     * further ancestors through getParentFile, then a synthetic root node with no icon. Reversing
     * gives the root-first order a TreePath expects. Example: /home/u/f yields [root, /, home, u,
     * f].
     */
    public static TreePath buildTreePath(File file) {
        FileSystemView filesys = FileSystemView.getFileSystemView();
        ArrayList parts = new ArrayList();

        parts.add(new DefaultMutableTreeNode(
                new IconProvider(filesys.getSystemIcon(file), new FileNode(file))));

        File parent = filesys.getParentDirectory(file);
        while (parent != null)  {
            parts.add(new DefaultMutableTreeNode(
                    new IconProvider(filesys.getSystemIcon(parent), new FileNode(parent))));
            parent = parent.getParentFile();
        }
        parts.add(new DefaultMutableTreeNode(
                new IconProvider(null, null, "")));

        Collections.reverse(parts);

        return new TreePath(parts.toArray());
    }

    /**
     * The work runs on a FileProcessorThread started here, so this returns before any files are
     * loaded.
     */
    public static void loadFilesAsync(File rootDir, FileLoadCallback callback, FileSelector filter) {
        new FileProcessorThread(rootDir, callback, filter).start();
    }

    /**
     * Depth-first recursive walk. Directories always pass the filter, so recursion reaches every
     * level, while only accepted files reach visitor.onFileFound and its boolean result is
     * ignored. Recursing into a plain file ends at once because listFiles returns null for it.
     */
    public static void scanFiles(File rootDir, FileVisitor visitor, FileSelector filter) {
        File[] files = rootDir.listFiles(new FilteredFileFilter(filter));
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    visitor.onFileFound(files[i]);
                }
                scanFiles(files[i], visitor, filter);
            }
        }
    }

    // Parses leading digits followed by an optional unit suffix into a byte count.
    public static long parseSize(String size) {
        if (size == null) return 0L;
        if (size.equals("")) return 0L;
        size = size.trim().toLowerCase();
        // Input is trimmed and lower-cased before the strings[1] pattern is removed as a regular
        // expression, so the suffix checks below see only lower-case text.
        size = size.replaceAll(strings[1], "");

        StringBuffer sbNumber = new StringBuffer();
        StringBuffer sbPrefix = new StringBuffer();

        // Leading decimal digits go into sbNumber. Scanning stops at the first non-digit, and
        // everything from there to the end, spaces included, becomes the suffix.
        int pos = 0;
        boolean done = false;
        while  (!done && (pos < size.length()))  {
            char c = size.charAt(pos);
            if (c < '0' || c > '9')  {
                done = true;
            } else  {
                sbNumber.append(c);
                pos++;
            }
        }

        int pos1 = pos;
        int pos2 = size.length();

        while  (pos1 < pos2)  {
            sbPrefix.append(size.charAt(pos1++));
        }

        // Only a suffix exactly equal to strings[0], strings[3] or strings[2] scales by 1024,
        // 1024*1024 or 1024*1024*1024; any other suffix leaves the multiplier at 1. Example:
        // digits 5 with the strings[0] suffix give 5 * 1024 = 5120.
        long multiplier = 1;
        if (sbPrefix.toString().equals(strings[0]))  multiplier = 1024;
        else if (sbPrefix.toString().equals(strings[3]))  multiplier = 1024 * 1024;
        else if (sbPrefix.toString().equals(strings[2]))  multiplier = 1024 * 1024 * 1024;

        // Input without leading digits, such as one starting with a sign or a letter, yields 0
        // whatever the suffix. A digit run too long for a long makes Long.parseLong throw
        // NumberFormatException, and a large product can overflow silently.
        if (sbNumber.length() <= 0)  {
            return 0L;
        }
        long result =
                multiplier * Long.parseLong(sbNumber.toString());

        return result;
    }

    /**
     * Null input gives an empty table and a null separator means comma. Each character of
     * separator acts as a delimiter. Each token is split on '=' and only its first two parts
     * count, so "k=v=w" maps k to v, while "k" or "k=" is skipped. Keys and values are trimmed,
     * and a later duplicate key overwrites an earlier one.
     */
    public static Hashtable parseKeyValues(String str, String separator) {
        Hashtable table = new Hashtable();
        if (str == null)  {
            return table;
        }
        if (separator == null) separator = ",";

        StringTokenizer st = new StringTokenizer(str, separator);
        while (st.hasMoreTokens()) {
            StringTokenizer nst = new StringTokenizer(st.nextToken(), "=");
            String key = null;
            String value = null;
            if (nst.hasMoreTokens()) {
                key = nst.nextToken();
            } else {
                continue;
            }
            if (nst.hasMoreTokens()) {
                value = nst.nextToken();
            } else {
                continue;
            }
            if (key != null)  {
                if (value == null) continue;
                table.put(key.trim(), value.trim());
            }
        }

        return table;
    }

    /**
     * Suffix texts and the removal pattern used by parseSize, filled once when the class loads.
     */
    private static String[] strings;

    static  {
        strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
    }

    // Strings are stored XOR-masked with a rotating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
