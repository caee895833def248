package com.elrorio.httpapplet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Carries a list of files dragged out of the file table or the tree.
 */
public class FileListTransferable implements Transferable
{
    private List files;

    public FileListTransferable(List files)
    {
        this.files = files;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
        {
            throw new UnsupportedFlavorException(flavor);
        }
        return files;
    }
}
