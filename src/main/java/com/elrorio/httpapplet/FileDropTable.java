package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ServiceRegistry;
import com.elrorio.httpapplet.files.FileEntry2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTable;

/**
 * <p>Title: FileDropTable</p>
 * <p>Description: JTable configured for drag and drop, allowing folders or files
 * to be dragged into the table from an explorer or similar. </p>
 */
public class FileDropTable extends JTable implements DropTargetListener {

  /** The {@link javax.swing.table.TableModel model} for the table. */
  private FileLoadCallback fileModel = null;

  /** The service registry containing service instances for HttpApplet. */
  private ServiceRegistry context = null;

  /**
   * Constructs a new file table
   * @param context the service registry containing service instances for
   * HttpApplet
   * @param fileModel the table model to use
   */
  public FileDropTable(ServiceRegistry context, FileLoadCallback fileModel) {
    super(fileModel);
    this.context = context;
    this.fileModel = fileModel;

    // Make table a drop target, configured to accept copy or move drops.
    new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

  /**
   * Returns the model for the table.
   * @return the model for the table
   */
  public FileLoadCallback getFileModel() {
    return this.fileModel;
  }

  // **** DROPPING ********************************************
  /**
   * When item is dropped into table area load the dropped item(s).
   * @see FileUtils#loadFilesAsync(File, FileLoadCallback, com.elrorio.httpapplet.c.a.FileSelector)
   * @param e the reported drop event
   */
  public void drop(DropTargetDropEvent e) {
    try {
      DataFlavor fileFlavor = DataFlavor.javaFileListFlavor;
      Transferable t = e.getTransferable();      
      if (e.isDataFlavorSupported(fileFlavor)) {
        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

        // Cycle through all files in array.
        Object data = t.getTransferData(fileFlavor);
        if (!(data instanceof List)) {
          e.dropComplete(false);
          return;
        }
        List list = (List) data;
        for (int i = 0; i < list.size(); i++) {
          File file = (File) list.get(i);
          DebugLog.log(STRINGS[1] + file);
    
          // If item dropped is a folder, load all files in folder, otherwise
          // add single file to table.
          if (file != null) {
            if (file.isDirectory()) {
              FileUtils.loadFilesAsync(file, this.getFileModel(), ((AppSettings) context.getService(settingsClass == null ? (settingsClass = loadClass(STRINGS[0])) : settingsClass)).getFileFilter());
            } else {
              this.getFileModel().addEntry(new FileEntry2(file));
            }
            this.getFileModel().refresh();
          }
        }
        e.dropComplete(true);
      } else {
        e.rejectDrop();
      }
    }
    catch (IOException io) {io.printStackTrace(); e.dropComplete(false);}
    catch (UnsupportedFlavorException ufe) {ufe.printStackTrace(); e.dropComplete(false);}
  }

  public void dragExit(DropTargetEvent e) {}
  public void dragEnter(DropTargetDragEvent e) {}
  public void dropActionChanged (DropTargetDragEvent e) {}
  public void dragOver(DropTargetDragEvent e) {}

  private static final String[] STRINGS = {"", ""};
  static Class settingsClass = AppSettings.class;
  static Class loadClass(String string) {
    try {
      return Class.forName(string);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
