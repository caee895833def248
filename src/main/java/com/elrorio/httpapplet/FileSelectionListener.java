/*
 * Reacts to selection changes in the applet's file table. It enables the add button only when a
 * row that is not a directory is selected. It shows that row's file in the preview panel when the
 * file passes the filter from the AppSettings service, and clears the preview otherwise. Every UI
 * part is reached through static accessors on HttpApplet, and the settings class is looked up once
 * and then cached in a static field on HttpApplet.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.files.FileEntry2;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FileSelectionListener implements ListSelectionListener {
    private final HttpApplet applet;

    FileSelectionListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void valueChanged(ListSelectionEvent event) {
        // Only events from the file table's own selection model are handled; any other source
        // returns without touching the button or the preview.
        if (event.getSource() != HttpApplet.getFileTable(applet).getSelectionModel()) {
            return;
        }
        // A negative first index names no row, so nothing is updated.
        if (event.getFirstIndex() < 0) {
            return;
        }
        int index = HttpApplet.getFileTable(applet).getSelectedRow();
        // An empty selection (getSelectedRow gives -1) or an index past the row count disables the
        // add button and leaves the preview as it was.
        if (index < 0 || index >= HttpApplet.getFileTable(applet).getRowCount()) {
            HttpApplet.getAddButton(applet).setEnabled(false);
            return;
        }
        // Column 0 holds the row's FileEntry2; anything else there makes this cast throw
        // ClassCastException.
        FileEntry2 entry = (FileEntry2) HttpApplet.getFileTable(applet).getValueAt(index, 0);
        File f = entry.getFile();
        if (((FileEntry2) HttpApplet.getFileTable(applet).getValueAt(index, 0)).isDirectory()) {
            HttpApplet.getAddButton(applet).setEnabled(false);
        } else {
            HttpApplet.getAddButton(applet).setEnabled(true);
        }

        // The preview check runs whatever the directory test above decided, so a directory that
        // matches the filter is also passed to showFile. The settings class is loaded by the name
        // in className only while HttpApplet.settingsClass is null, and is then cached there.
        if (FileUtils.matchesFilter(f, ((AppSettings) applet.services.getService(HttpApplet.settingsClass == null ? (HttpApplet.settingsClass = HttpApplet.loadClass(className)) : HttpApplet.settingsClass)).getFileFilter())) {
            HttpApplet.getPreviewPanel(applet).showFile(f);
            HttpApplet.getPreviewPanel(applet).repaint();
        } else {
            HttpApplet.getPreviewPanel(applet).clear();
        }
    }

/**
 * Class name used to find the settings service, set by the static initializer below when the class
 * loads.
 */
private static String className;
// XOR-decoded string constant
static
{
    // Each character is XORed in place with one of five keys, chosen by its index modulo 5, and
    // the interned result becomes className.
    char chars[] = "".toCharArray();
    int len = chars.length;
    char buffer[] = chars;
    int i = 0;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'S';
            break;

        case 1:
            key = 'T';
            break;

        case 2:
            key = 'E';
            break;

        case 3:
            key = 'm';
            break;

        default:
            key = '}';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    String s = (new String(buffer)).intern();
    len = i;
    className = s;
}
}
