package com.elrorio.httpapplet;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeExpander extends Thread {
    private final FileNode expander;
    private final DefaultMutableTreeNode node;
    private final TreeExpansionHandler listener;

    TreeNodeExpander(TreeExpansionHandler listener, FileNode expander, DefaultMutableTreeNode node) {
        this.listener = listener;
        this.expander = expander;
        this.node = node;
    }

    public void run() {
        if (this.expander != null) {
            if (this.expander.loadChildren(this.node)) {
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
