package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ConfigService;
import com.elrorio.httpapplet.core.ServiceRegistry;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Title: FileTree</p>
 * <p>Description:  Directory tree browser.</p>
 */
public class FileTree extends JTree implements DragGestureListener, DragSourceListener {

  /** Tree default root node. */
  private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new IconProvider(ConfigService.rootIcon, null, ""));

  /** Drive root node. */
  private DefaultMutableTreeNode driveNode;

  /** Default tree model: DefaultTreeModel. */
  private DefaultTreeModel treeModel;

  /** Tree drag-and-drop */
  private DragSource dragSource;
  private DragGestureListener dragGestureListener;
  private DragSourceListener dragSourceListener;
  private DropTarget dropTarget;

  /** System file system view */
  private FileSystemView fileSystemView = FileSystemView.getFileSystemView();

  /** The currently selected path */
  private TreePath selectedPath = new TreePath(rootNode);

  /** The service registry containing service instances for HttpApplet. */
  private ServiceRegistry context;

  /**
   * Builds the tree from the file system roots and sets the cell renderer.
   * @param context the service registry containing service instances for
   * HttpApplet
   */
  public FileTree(ServiceRegistry context) {
    this.context = context;
    this.setDragEnabled(true);

    dragSource = DragSource.getDefaultDragSource();
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);

    treeModel = new DefaultTreeModel(rootNode);
    this.setModel(treeModel);

    //add the files
    File[] files = fileSystemView.getRoots();
    for (int i = 0; i < files.length; i++) {

      if (files[i].toString().equals(STRINGS[0])) {
        continue;
      }

      driveNode = new DefaultMutableTreeNode(new IconProvider(fileSystemView.getSystemIcon(files[i]), null, new FileNode(files[i])));
      rootNode.add(driveNode);

      // Placeholder child node.
      driveNode.add(new DefaultMutableTreeNode(new Boolean(true)));
    }

    TreeCellRenderer nodeRenderer = new TreeNodeRenderer(context);
    this.setCellRenderer(nodeRenderer);
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    this.setShowsRootHandles(true);
    this.setEditable(false);
  }

  /**
   * Returns the last <code>DefaultMutableTreeNode</code> of the specified path
   * @param path the path in the directory tree
   * @return the last <code>DefaultMutableTreeNode</code> of the specified path
   */
  public DefaultMutableTreeNode getLastNode(TreePath path) {
    return (DefaultMutableTreeNode) path.getLastPathComponent();
  }

  /**
   * Returns the {@link FileNode file} for specified node
   * @param node the node to get the file for
   * @return the file for the specified node
   */
  public FileNode getFileInfo(DefaultMutableTreeNode node) {
    if (node == null) {
      return null;
    }

    Object obj = node.getUserObject();

    // Check if user object is an IconProvider.
    if (obj instanceof IconProvider) {
      obj = ((IconProvider) obj).getValue();
    }

    if (obj instanceof FileNode) {
      return (FileNode) obj;
    } else {
      return null;
    }
  }

  /**
   * Returns the tree model for the tree
   * @return the tree model for the tree
   */
  public DefaultTreeModel getTreeModel() {
    return this.treeModel;
  }

  //Expand the tree.
  /** Expands all the nodes in the directory tree */
  public void expandAll() {
    int row = 0;
    while (row < this.getRowCount()) {
      this.expandRow(row);
      row++;
    }
  }

  /**
   * Loads the children of the nodes matching the specified folders, starting
   * at the specified <code>depth</code> of the directory
   * @param folders the structure to traverse matching the tree
   * @param root the root of the directory tree to traverse
   * @param depth the depth of the tree the nodes must be
   */
  public void expandMatching(Object[] folders, DefaultMutableTreeNode root, int depth) {
    if (depth < folders.length) {
      if (root == null) {
        root = rootNode;
      }

      depth++;
      if (depth < folders.length) {

        Enumeration children = root.children();
        while (children.hasMoreElements()) {
          
          DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
          FileNode childFile = getFileInfo(child);
          String childName = child.toString();
          String searchForName = folders[depth].toString();

          if (childFile != null) {
            if (childName.equals(searchForName)) {
              childFile.loadChildren(child);
              expandMatching(folders, child, depth);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Starts a copy drag carrying a string selection.
   * @param dge the tree initiated drag gesture event
   */
  public void dragGestureRecognized(DragGestureEvent dge) {
    dge.startDrag(DragSource.DefaultCopyDrop, new StringSelection(STRINGS[1]), this);
  }

  /**
   * Invoked after the drop on the drop target.
   * @param dsde the drag source drop event
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {}

  public void dragEnter(DragSourceDragEvent dsde) {}
  public void dragExit(DragSourceEvent dsde) {}
  public void dragOver(DragSourceDragEvent dsde) {}
  public void dropActionChanged(DragSourceDragEvent dsde) {}

  /**
   * Returns the currently selected path.
   * @return the currently selected path
   */
  public TreePath getSelectedPath() {
    return this.selectedPath;
  }

  /**
   * Sets the currently selected path to the specified path.
   * @param selectedPath the currently selected path to set
   */
  public void setSelectedPath(TreePath selectedPath) {
    this.selectedPath = selectedPath;
  }

  private static final String[] STRINGS = {"", ""};
}
