/*
 * Supplies drag-and-drop export for the file table and the file tree. Drags are copy-only, nothing
 * can be dropped in, and createTransferable packages the selected files into a
 * FileListTransferable.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FileTransferHandler extends TransferHandler {

    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        super.exportAsDrag(comp, e, action);
    }

    public boolean canImport(JComponent comp, DataFlavor flavor[]) {
        return false;
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    /**
     * For a DragTable, whose model must be a FileBrowserModel, the column 0 value of every
     * selected row is cast to FileEntry2 and its File collected. For a FileTree only the file of
     * the last node in the selection path is used. Any other component, or a tree with no
     * resolvable node, yields null, so no transfer starts.
     */
    protected Transferable createTransferable(JComponent c) {
        ArrayList files = new ArrayList();

        if (c instanceof DragTable) {
            DragTable table = (DragTable)c;
            int selrows[] = table.getSelectedRows();
            for (int i = 0; i < selrows.length; i++) {
                FileEntry2 file =
                        (FileEntry2)((FileBrowserModel)table.getModel()).
                                       getValueAt(selrows[i], 0);

                files.add(file.getFile());
            }
            return new FileListTransferable(files);

        } else if (!(c instanceof FileTree)) {
            return null;
        }

        FileTree tree = (FileTree)c;
        FileNode file = tree.getFileInfo(tree.getLastNode(tree.getSelectionPath()));
        if (file == null) return null;
        files.add(file.getFile());

        return new FileListTransferable(files);
    }
}
