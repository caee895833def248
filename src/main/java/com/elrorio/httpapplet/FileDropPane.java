/*
 * Scroll pane around a FileDropTable that takes files dropped onto it and adds them to the table's
 * file model. drop accepts only Java file-list drops while HttpApplet.initFlag is zero. Plain
 * files become FileEntry2 rows directly, while directories go to FileUtils.loadFilesAsync with the
 * file filter from the AppSettings service in the ServiceRegistry. The model is refreshed after
 * each dropped item, and configClass caches the settings class, which is loaded by name only when
 * that cache is null.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ServiceRegistry;
import com.elrorio.httpapplet.files.FileEntry2;

import java.awt.datatransfer.DataFlavor;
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

import javax.swing.JScrollPane;

public class FileDropPane extends JScrollPane implements DropTargetListener {

    /**
     * Index 0 prefixes the debug message logged for each dropped file; index 1 is the class name
     * loaded when configClass is null.
     */
    private static String[] literals =
            {
                    "".intern(),
                    "".intern()
            };

    /**
     * Static cache of the settings class, shared by every instance and reassigned inside drop.
     */
    static Class configClass = AppSettings.class;

    private ServiceRegistry session;
    private FileDropTable fileView;

    public FileDropPane(ServiceRegistry sc, FileDropTable ftable)
    {
        super(ftable);
        session = sc;
        fileView = ftable;
        // Registers this pane as its own drop target, so drop is called for copy or move drops
        // onto the pane.
        new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    public void drop(DropTargetDropEvent dtde)
    {
        // Reads the applet-wide flag once. A non-zero value rejects the drop, and the later checks
        // repeat the same test on this unchanged local copy.
        int mainFlag = HttpApplet.initFlag;

        try
        {
            DataFlavor flavor = DataFlavor.javaFileListFlavor;

            if (mainFlag == 0 && dtde.isDataFlavorSupported(flavor))
            {
                // 1 copy
                // 2 move
                //3 copy or move
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                // getTransferData can throw IOException or UnsupportedFlavorException after the
                // drop has been accepted; both are caught below, and the drop is completed as
                // failed.
                Object data = dtde.getTransferable().getTransferData(flavor);

                if (mainFlag == 0)
                {
                    if (data instanceof List)
                    {
                        List dataList = (List)data;
                        File file;

                        for (int counter = 0; counter < dataList.size(); counter++)
                        {
                            // The cast relies on javaFileListFlavor supplying File elements; a
                            // null element is skipped below.
                            file = (File)dataList.get(counter);
                            DebugLog.log(literals[0] + file);

                            if (mainFlag != 0)
                                return;
                            if (mainFlag == 0)
                            {
                                if (file != null)
                                {
                                    if (file.isDirectory())
                                    {
                                        Class cls = configClass;

                                        if (mainFlag == 0)
                                        {
                                            if (cls == null)
                                            {
                                                cls = loadClass(literals[1]);
                                                configClass = cls;
                                            }
                                        }

                                        cls = configClass;
                                        // A directory is expanded by FileUtils using the settings'
                                        // file filter instead of being added as a single entry.
                                        FileUtils.loadFilesAsync(file, fileView.getFileModel(),
                                                ((AppSettings)session.getService(cls)).getFileFilter());

                                        fileView.getFileModel().refresh();
                                    }
                                    else
                                    {
                                        fileView.getFileModel().addEntry(new FileEntry2(file));
                                        fileView.getFileModel().refresh();
                                    }
                                }
                            }
                        }
                    }
                }
                // Reports success whenever the transfer data was a List, even if that list held no
                // files.
                dtde.dropComplete(data instanceof List);
            }
            else
            {
                dtde.rejectDrop();
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
            // The drop is still completed, marked as failed, so the drag source receives an
            // answer.
            dtde.dropComplete(false);
        }
        catch (UnsupportedFlavorException ufe)
        {
            ufe.printStackTrace();
            dtde.dropComplete(false);
        }
    }

    public void dragEnter(DropTargetDragEvent event)
    {
    }

    public void dragExit(DropTargetEvent event)
    {
    }

    public void dragOver(DropTargetDragEvent event)
    {
    }

    public void dropActionChanged(DropTargetDragEvent event)
    {
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, so callers need
            // no checked handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
