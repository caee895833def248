package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows the user's home folder in the tree and the file table.
 */
class HomeActionHandler implements ActionListener
{
    private final HttpApplet applet;

    HomeActionHandler(HttpApplet applet)
    {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e)
    {
        FileTree tree = HttpApplet.getDirectoryTree(applet);
        Object[] folders = FileUtils.buildTreePath(new File(System.getProperty("user.home"))).getPath();
        tree.expandMatching(folders, null, 0);
        tree.getTreeModel().reload();

        // follow the loaded nodes of the tree down the home folder's path
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getTreeModel().getRoot();
        TreePath path = new TreePath(node);
        for (int depth = 1; node != null && depth < folders.length; depth++)
        {
            Enumeration children = node.children();
            node = null;
            while (children.hasMoreElements() && node == null)
            {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
                if (child.toString().equals(folders[depth].toString()))
                {
                    node = child;
                    path = path.pathByAddingChild(child);
                }
            }
        }
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }
}
