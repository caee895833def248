/*
 * On each tree selection, enables the add button and records the selected path on the directory
 * tree. It then maps the path's last node to a FileNode and loads that file's listing into the
 * file table model, refreshing the table.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionHandler implements TreeSelectionListener {
    private final HttpApplet applet;

    TreeSelectionHandler(HttpApplet applet) {
        this.applet = applet;
    }

    public void valueChanged(TreeSelectionEvent event) {
        // The add button is enabled on every selection, including one whose node carries no file
        // info.
        if (!HttpApplet.getAddButton(applet).isEnabled()) {
            HttpApplet.getAddButton(applet).setEnabled(true);
        }
        TreePath selectedPath = event.getPath();
        HttpApplet.getDirectoryTree(applet).setSelectedPath(selectedPath);
        DefaultMutableTreeNode selectedNode = HttpApplet.getDirectoryTree(applet).getLastNode(event.getPath());
        FileNode node = HttpApplet.getDirectoryTree(applet).getFileInfo(selectedNode);
        // A node without file info leaves the table showing its previous listing.
        if (node == null) {
            return;
        }

        // The absolute path makes the listing independent of the process working directory.
        String filename = node.getFile().getAbsolutePath();
        HttpApplet.getFileTableModel(applet).loadDirectory(filename);
        HttpApplet.getFileTableModel(applet).fireTableDataChanged();
    }
}
