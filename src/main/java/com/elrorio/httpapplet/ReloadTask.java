/*
 * A Runnable that reloads the directory tree model at the node held by a TreeNodeExpander,
 * reaching the applet through that expander's listener.
 */
package com.elrorio.httpapplet;

class ReloadTask implements Runnable {
    private final TreeNodeExpander owner;

    ReloadTask(TreeNodeExpander owner) {
        this.owner = owner;
    }

    public void run() {
        HttpApplet.getDirectoryTree(TreeExpansionHandler.getApplet(TreeNodeExpander.getListener(owner))).getTreeModel().reload(TreeNodeExpander.getNode(owner));
    }
}
