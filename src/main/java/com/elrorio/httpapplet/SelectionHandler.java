/*
 * Reacts to row selection changes in the applet's upload table by enabling or disabling the remove
 * button and previewing or clearing the selected file. A file is previewed only if it passes the
 * file filter from the applet's AppSettings service; otherwise the preview is cleared. The table,
 * button and preview panel are reached through static accessors on HttpApplet.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.files.FileEntry2;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The SelectionHandler class handles selection change
 * events to update the preview area when a file is selected.
 */
class SelectionHandler implements ListSelectionListener {

    /** the HttpApplet instance */
    private final HttpApplet applet;

    /**
     * Constructs a SelectionHandler.
     */
    SelectionHandler(HttpApplet applet) {
        this.applet = applet;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        final String[] values = values();
        DebugLog.log(values[1] + HttpApplet.getUploadTable(applet).getSelectedRow());
        // Events from any other source are ignored, which ties this listener to the table's own
        // selection model.
        if (e.getSource() == HttpApplet.getUploadTable(applet).getSelectionModel()) {
            int firstIndex = e.getFirstIndex();
            if (firstIndex >= 0) {
                HttpApplet.getRemoveButton(applet).setEnabled(true);

                // The event's first index only shows that some row changed, so the actual row is
                // read again from the table; it is -1 when nothing is left selected.
                firstIndex = HttpApplet.getUploadTable(applet).getSelectedRow();
            } else {
                return;
            }
            if (firstIndex >= 0) {
                // Column 0 is cast to FileEntry2, so the table model must hold entries of that
                // type in that column.
                FileEntry2 entry = (FileEntry2) HttpApplet.getUploadTable(applet).getValueAt(firstIndex, 0);
                File file = entry.getFile();
                if (FileUtils.matchesFilter(
                        file, ((AppSettings) applet.services.getService(AppSettings.class)).getFileFilter())) {
                    HttpApplet.getPreviewPanel(applet).showFile(entry.getFile());
                    HttpApplet.getPreviewPanel(applet).repaint();
                } else {
                    HttpApplet.getPreviewPanel(applet).clear();
                }

                return;
            }
            // Reached only when the event index was non-negative but no row is selected any more,
            // so the remove button is disabled once the selection empties.
            HttpApplet.getRemoveButton(applet).setEnabled(false);
        }
    }

    private static String[] strings;
    private static String[] values() {
        return strings;
    }
    static {
        strings = new String[]{
                ("").intern(), ("").intern(),
        };
    }
}
