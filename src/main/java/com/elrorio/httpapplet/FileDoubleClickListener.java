package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ConfigService;
import com.elrorio.httpapplet.files.FileEntry2;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>Title: FileDoubleClickListener</p>
 * <p>Description: Listens for double clicks in the file table and either
 * selects the clicked directory in the directory tree or adds the selected
 * files to the upload list.</p>
 */
class FileDoubleClickListener extends MouseAdapter {

  /** The HttpApplet that is being listened for */
  private final HttpApplet applet;

  /**
   * Constructs a new FileDoubleClickListener
   * @param applet the HttpApplet that is being listened for
   */
  FileDoubleClickListener(HttpApplet applet) {
    this.applet = applet;
  }

  /**
   * When a double click is detected on a directory in the file table, that
   * directory is selected in the directory tree; on a file, the selected
   * files are added to the upload list.
   * @param evt the MouseEvent registered on the file table
   */
  public void mousePressed(MouseEvent evt) {

    if (evt.getClickCount() == 2) {
      // Get the file of the pressed row.
      int rowSelected = HttpApplet.getFileTable(applet).rowAtPoint(new Point(evt.getX(), evt.getY()));
      if (rowSelected < 0) {
        return;
      }
      File file = ((FileEntry2) HttpApplet.getFileTable(applet).getModel().getValueAt(rowSelected, 0)).getFile();

      // If the file is a directory make that directory the selected folder in
      // the directory tree.
      if (file.isDirectory()) {

        TreePath folderPath = HttpApplet.getDirectoryTree(applet).getSelectedPath();
        TreePath selectedPath = folderPath.pathByAddingChild(new DefaultMutableTreeNode(new IconProvider(FileSystemView.getFileSystemView().getSystemIcon(file), ConfigService.folderIcon, new FileNode(file))));

        HttpApplet.getDirectoryTree(applet).getLastNode(selectedPath);

        HttpApplet.getDirectoryTree(applet).setSelectionPath(selectedPath);

      } else {
        HttpApplet.triggerAddSelectedFiles(applet);
      }
    }
  }
}
