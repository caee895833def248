/*
 * Renders table cells holding FileEntry2 values with the platform's system icon for the entry's
 * file and the entry's own text, while any other cell value falls back to the default table
 * rendering.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry2;

import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

public class FileCellRenderer extends DefaultTableCellRenderer {

    FileSystemView fileSystemView;

    public FileCellRenderer() {
        fileSystemView = FileSystemView.getFileSystemView();
    }

    public void setValue(Object value) {
        if (!(value instanceof FileEntry2)) {
            super.setValue(value);
            return;
        }

        FileEntry2 file = (FileEntry2)value;

        setIcon(fileSystemView.getSystemIcon(file.getFile()));
        setText(file.toString());
    }
}
