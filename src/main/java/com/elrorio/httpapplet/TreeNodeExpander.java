/*
 * Loads the children of one directory tree node on a background thread. When loadChildren reports
 * true, it queues a ReloadTask on the Swing event thread. The static getters expose the node and
 * the handler to that task.
 */
package com.elrorio.httpapplet;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeExpander extends Thread {
    private final FileNode fileNode;
    private final DefaultMutableTreeNode node;
    private final TreeExpansionHandler listener;

    TreeNodeExpander(TreeExpansionHandler listener, FileNode fileNode, DefaultMutableTreeNode node) {
        this.listener = listener;
        this.fileNode = fileNode;
        this.node = node;
    }

    public void run() {
        // A node without FileNode information is skipped, and no reload is queued.
        if (this.fileNode != null) {
            if (this.fileNode.loadChildren(this.node)) {
                // invokeLater moves the follow-up work onto the Swing event thread, where tree
                // changes must be made.
                SwingUtilities.invokeLater(new ReloadTask(this));
            }

        }
    }

    static DefaultMutableTreeNode getNode(TreeNodeExpander expander) {
        return expander.node;
    }

    static TreeExpansionHandler getListener(TreeNodeExpander expander) {
        return expander.listener;
    }
}
