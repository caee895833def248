/*
 * Reacts to directory tree expansion by starting a TreeNodeExpander thread that loads the expanded
 * node's children; collapsing does nothing. The static getApplet accessor gives code that holds
 * only this handler a way back to the applet.
 */
package com.elrorio.httpapplet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeExpansionHandler implements TreeExpansionListener {
    private final HttpApplet applet;

    TreeExpansionHandler(HttpApplet applet) {
        this.applet = applet;
    }

    public void treeCollapsed(TreeExpansionEvent e) {
    }

    /**
     * Resolves the expanded path to its last node and that node's FileNode on the event thread,
     * then hands both to a new thread so the file loading runs in the background.
     */
    public void treeExpanded(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        HttpApplet.getDirectoryTree(this.applet).expandPath(path);
        DefaultMutableTreeNode node = HttpApplet.getDirectoryTree(this.applet).getLastNode(path);
        FileNode fileNode = HttpApplet.getDirectoryTree(this.applet).getFileInfo(node);
        (new TreeNodeExpander(this, fileNode, node)).start();
    }

    static HttpApplet getApplet(TreeExpansionHandler handler) {
        return handler.applet;
    }
}
