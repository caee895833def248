/*
 * Handles the action event of the applet's path field. A trimmed path that names an existing
 * directory is loaded into the file table model, and the table is told to refresh. Any other path
 * produces a message through the ContentPaneInitializer service, and the field is then reset. The
 * message joins the typed path, the text in strings[3] and a Messages entry under the key
 * strings[0]. Both service classes are resolved by the names in strings[2] and strings[1] and
 * cached in static fields on HttpApplet.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ContentPaneInitializer;
import com.elrorio.httpapplet.core.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class PathFieldActionListener implements ActionListener {
    PathFieldActionListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
        // Trimming means surrounding spaces typed or pasted around a path do not make an existing
        // directory fail the check.
        String path = HttpApplet.getPathField(applet).getText().trim();

        File dir = new File(path);
        // isDirectory is false for a path that does not exist and for a plain file, and both of
        // those take the message branch.
        if (dir != null && dir.isDirectory()) {
            // Loading alone does not notify the JTable; fireTableDataChanged makes it re-read
            // every row.
            HttpApplet.getFileTableModel(applet).loadDirectory(path);
            HttpApplet.getFileTableModel(applet).fireTableDataChanged();
        } else {
            // The ContentPaneInitializer class is loaded by the name in strings[2] only while
            // HttpApplet.contentPaneInitializerClass is null, and is reused from that field
            // afterwards.
            ContentPaneInitializer contentPane = (ContentPaneInitializer) applet.services.getService(HttpApplet.contentPaneInitializerClass == null ? (HttpApplet.contentPaneInitializerClass = HttpApplet.loadClass(strings[2])) : HttpApplet.contentPaneInitializerClass);
            // The leading "" forces string concatenation. For example, typing /tmp/x yields
            // /tmp/x, then strings[3], then the localized text. The Messages service is found
            // through HttpApplet.listenerServiceClass, which is loaded from strings[1] when null.
            contentPane.showMessage("" + path + strings[3] + ((Messages) applet.services.getService(HttpApplet.listenerServiceClass == null ? (HttpApplet.listenerServiceClass = HttpApplet.loadClass(strings[1])) : HttpApplet.listenerServiceClass)).getString(strings[0]));
            // The field is reset only on failure; a valid directory path stays in the field.
            HttpApplet.getPathField(applet).resetText();
        }
    }

    private final HttpApplet applet;
/**
 * Filled by the static initializer: index 0 is the message key, 1 the Messages service class name,
 * 2 the ContentPaneInitializer class name and 3 the text placed between path and message.
 */
private static String[] strings;
// XOR-decoded string constants
static
{
    // All four entries are built the same way, each with the same five-key cycle. Every character
    // is XORed in place with the key for its index modulo 5, and the buffer is then interned.
    strings = new String[4];
    String table[] = strings;
    int i = 0;
    char chars[] = "".toCharArray();
    int len = chars.length;
    char buffer[] = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'x';
            break;

        case 1:
            key = 'W';
            break;

        case 2:
            key = '<';
            break;

        case 3:
            key = 'O';
            break;

        default:
            key = '\025';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    String s = (new String(buffer)).intern();
    len = i;
    // Entry 0, used as the key for the Messages lookup.
    table[0] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'x';
            break;

        case 1:
            key = 'W';
            break;

        case 2:
            key = '<';
            break;

        case 3:
            key = 'O';
            break;

        default:
            key = '\025';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 1, the class name used to find the Messages service.
    table[1] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'x';
            break;

        case 1:
            key = 'W';
            break;

        case 2:
            key = '<';
            break;

        case 3:
            key = 'O';
            break;

        default:
            key = '\025';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 2, the class name used to find the ContentPaneInitializer service.
    table[2] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'x';
            break;

        case 1:
            key = 'W';
            break;

        case 2:
            key = '<';
            break;

        case 3:
            key = 'O';
            break;

        default:
            key = '\025';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 3, inserted between the typed path and the localized message.
    table[3] = s;
}
}
