/*
 * Table cell renderer that shows FileEntry2 values with their system icon and text, like
 * FileCellRenderer. A parent entry is instead drawn with no icon and the fixed label held in
 * emptyText, and other values use default rendering.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.files.FileEntry2;

import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

public class NodeCellRenderer extends DefaultTableCellRenderer {

    FileSystemView fileSystemView;

    public NodeCellRenderer() {
        fileSystemView = FileSystemView.getFileSystemView();
    }

    /**
     * Parent entries skip the FileSystemView lookup. Their icon must be cleared explicitly because
     * one renderer component paints every cell, so the previous cell's icon would otherwise
     * remain.
     */
    public void setValue(Object value) {
        if (!(value instanceof FileEntry2)) {
            super.setValue(value);
            return;
        }

        FileEntry2 file = (FileEntry2)value;
        if (file.isParent()) {
            setIcon(null);
            setText(emptyText);
            return;
        }

        setIcon(fileSystemView.getSystemIcon(file.getFile()));
        setText(file.toString());
    }

    /**
     * Decoded once in the static block below and shared by every renderer instance.
     */
    private static String emptyText;

    static  {
        emptyText = decode("");
    }

    // Strings are stored XOR-masked with a rotating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
