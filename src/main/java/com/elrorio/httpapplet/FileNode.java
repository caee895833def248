/*
 * Wraps a File for a lazily filled JTree. A node whose first child holds a Boolean placeholder
 * gets its real children built by loadChildren, which lists the directory, keeps only
 * subdirectories, sorts them by name ignoring case, and wraps each one in an IconProvider inside a
 * DefaultMutableTreeNode. Each new child that has subdirectories of its own receives a fresh
 * Boolean placeholder, so the tree shows it as expandable and the same step can run on it later. A
 * listing failure shows a warning dialog and is treated as having no children.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ConfigService;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wraps a file for display as a node in a JTree.
 */
public class FileNode {
    private File file;
    private FileSystemView fileSystemView = FileSystemView.getFileSystemView();

    public FileNode(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String toString() {
        // Filesystem roots have an empty name, so the full path is shown for them instead.
        return (file.getName().length() > 0) ? file.getName(): file.getPath();
    }

    /**
     * Returns true only when the node held the Boolean placeholder and was rebuilt. A node with no
     * children, or whose first child holds anything else, is left alone and yields false, so
     * calling this again after expansion does nothing.
     */
    public boolean loadChildren(DefaultMutableTreeNode node) {
        boolean res = false;

        if (node.getChildCount() > 0) {
            DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode)node.getFirstChild();
            if (firstChild == null) return false;

            Object childObj = firstChild.getUserObject();
            if (!(childObj instanceof Boolean)) return false;

            // The placeholder is removed before listing, so a directory that cannot be listed ends
            // up with no children but still reports true.
            node.removeAllChildren();

            File[] files = listChildren();
            if (files == null)  {
                res = true;
                return res;
            }

            // Insertion sort by compareName: each new node goes before the first element it is
            // less than, so names that compare equal keep their listing order. Example: listing B,
            // a, C gives a, B, C.
            Vector v = new Vector();

            for (int i = 0; i < files.length; i++) {
                File thisFile = files[i];
                // Plain files are skipped; the tree holds only directories.
                if (!thisFile.isDirectory()) continue;

                FileNode newNode = new FileNode(thisFile);
                boolean inserted = false;

                for (int j = 0; j < v.size(); j++) {
                    FileNode nd = (FileNode)v.elementAt(j);
                    if (newNode.compareName(nd) < 0) {
                        v.insertElementAt(newNode, j);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) v.addElement(newNode);
            }

            for (int i = 0; i < v.size(); i++) {
                FileNode newNode = (FileNode)v.elementAt(i);

                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
                    new IconProvider(
                                       fileSystemView.getSystemIcon(newNode.getFile()),
                                       ConfigService.folderIcon,
                                       newNode));

                node.add(childNode);


                // The placeholder makes the child expandable without listing its own children yet;
                // loadChildren on that child replaces it later.
                if (newNode.hasSubdirectories()) {
                    childNode.add(new DefaultMutableTreeNode(new Boolean(true)));
                }
            }
            res = true;
        }
        return res;
    }

    /**
     * Returns false for a non-directory, an unlistable directory, or one holding only files, and
     * stops at the first directory found.
     */
    public boolean hasSubdirectories() {
        File[] files = listChildren();
        if (files == null) return false;

        for (int k = 0; k < files.length; k++) {
            if (files[k].isDirectory()) {
                return true;
            }
        }
        return false;
    }

    public int compareName(FileNode node) {
        return file.getName().compareToIgnoreCase(
                node.file.getName());
    }

    /**
     * Returns null for a non-directory, and listFiles itself returns null on an I/O error. An
     * exception while listing shows a warning dialog, built from the two static strings plus the
     * absolute path, and then returns null.
     */
    protected File[] listChildren() {
        if (!file.isDirectory()) return null;
        File[] files = null;
        try  {
            files = file.listFiles();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                      strings[1] + file.getAbsolutePath(),
                      strings[0],
                      JOptionPane.WARNING_MESSAGE);
            return null;
        }
        return files;
    }

    /**
     * Dialog title (index 0) and message prefix (index 1) for listChildren, filled once when the
     * class loads.
     */
    private static String[] strings;

    static  {
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }

    // Strings are stored XOR-masked with a rotating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes each decoded text share one instance with any equal string.
        return new String(chars).intern();
    }
}
