/*
 * Removes the selected non-directory rows from the applet's upload list. When the list is empty, a
 * message is shown through the ContentPaneInitializer service instead. After removal the rows are
 * re-sorted, and the remove button is disabled once no rows remain. The service class name and the
 * message text come from the decoded strings array.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ContentPaneInitializer;
import com.elrorio.httpapplet.files.FileEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class RemoveSelectedListener implements ActionListener {
    private final HttpApplet applet;
    /**
     * Filled once by the static initializer. Index 0 is the class name passed to
     * HttpApplet.loadClass and index 1 is the message text shown for an empty list.
     */
    private static String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
    }

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String encoded) {
        // XORs each character with one of five keys chosen by its position modulo 5, so index 7
        // uses the same key as index 2. The result is then interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    RemoveSelectedListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
        if (HttpApplet.getUploadList(this.applet).getRows().size() <= 0) {
            ((ContentPaneInitializer) this.applet.services.getService(HttpApplet.contentPaneInitializerClass == null ? (HttpApplet.contentPaneInitializerClass = HttpApplet.loadClass(strings[0])) : HttpApplet.contentPaneInitializerClass)).showMessage(strings[1]);
        } else {
            int rowIndex = HttpApplet.getUploadTable(this.applet).getSelectedRow();
            // getSelectedRow returns -1 when no row is selected, so nothing is removed then.
            if (rowIndex >= 0) {
                int[] selectedRows = HttpApplet.getUploadTable(this.applet).getSelectedRows();
                int count = 0;

                // JTable returns selected indices in ascending order, captured before any removal.
                // Subtracting count, the number of rows already removed, shifts each later index
                // down; e.g. with rows 2 and 5 selected and row 2 removed, the second read uses
                // row 4.
                for (int i = 0; i < selectedRows.length; ++i) {
                    Object value = HttpApplet.getUploadTable(this.applet).getValueAt(selectedRows[i] - count, 0);
                    File file = ((FileEntry) value).getFile();
                    // Directories and entries without a file are kept and not counted, so the
                    // offset grows only for rows actually removed.
                    if (file != null && !file.isDirectory()) {
                        HttpApplet.getUploadList(this.applet).removeFile(file);
                        ++count;
                    }
                }

                // Sorting once after the loop restores the table order after all removals.
                HttpApplet.getUploadList(this.applet).sortRows();
                // Disabling at zero rows stops further clicks from reaching an empty list.
                if (HttpApplet.getUploadList(this.applet).getRowCount() < 1) {
                    HttpApplet.getRemoveButton(this.applet).setEnabled(false);
                }
            }
        }

    }
}
