/*
 * Switches the applet from its main panel to the upload panel after checks and a confirmation. If
 * the upload list is busy or AppSettings has no URL, a message is shown through
 * ContentPaneInitializer instead. Otherwise, a yes in the dialog swaps the panels and hands the
 * upload panel the current rows. Each service class is loaded by name once and cached in
 * HttpApplet's static fields.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ContentPaneInitializer;
import com.elrorio.httpapplet.core.ListenerService;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

class SwitchPanelListener implements ActionListener {
    private final HttpApplet applet;
    /**
     * Indices used here: 0 is the getString key, 1 the dialog title, 2 the ContentPaneInitializer
     * class name, 4 the ListenerService class name, 5 the busy message, 6 the AppSettings class
     * name and 7 the missing-URL message. Index 3 is not read in this class.
     */
    private static String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String encoded) {
        // XORs each character with one of five keys chosen by its position modulo 5, then interns
        // the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    SwitchPanelListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
        // This is checked first, so no switch happens while the upload list reports busy.
        if (HttpApplet.getUploadList(this.applet).isBusy()) {
            ((ContentPaneInitializer) this.applet.services.getService(HttpApplet.contentPaneInitializerClass == null ? (HttpApplet.contentPaneInitializerClass = HttpApplet.loadClass(strings[2])) : HttpApplet.contentPaneInitializerClass)).showMessage(strings[5]);
        } else {
            AppSettings settings = (AppSettings) this.applet.services.getService(HttpApplet.settingsClass == null ? (HttpApplet.settingsClass = HttpApplet.loadClass(strings[6])) : HttpApplet.settingsClass);
            // A null URL blocks the switch with a message, before any dialog is shown.
            if (settings.getUrl() == null) {
                ((ContentPaneInitializer) this.applet.services.getService(HttpApplet.contentPaneInitializerClass == null ? (HttpApplet.contentPaneInitializerClass = HttpApplet.loadClass(strings[2])) : HttpApplet.contentPaneInitializerClass)).showMessage(strings[7]);
            } else {
                JPanel mainPanel = HttpApplet.getMainPanel(this.applet);
                ListenerService listenerService = (ListenerService) this.applet.services.getService(HttpApplet.listenerServiceClass == null ? (HttpApplet.listenerServiceClass = HttpApplet.loadClass(strings[4])) : HttpApplet.listenerServiceClass);
                int choice = JOptionPane.showConfirmDialog(mainPanel, listenerService.getString(strings[0]), strings[1], JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION) {
                    // The main panel is removed before the upload panel is added to the content
                    // pane's center, so only one of them occupies the layout.
                    this.applet.remove(HttpApplet.getMainPanel(this.applet));
                    this.applet.getContentPane().add(HttpApplet.getUploadPanel(this.applet), BorderLayout.CENTER);
                    this.applet.repaint();
                    // The upload panel is made visible and then given the upload list's current
                    // rows, so it shows what was gathered before the switch.
                    HttpApplet.getUploadPanel(this.applet).setVisible(true);
                    HttpApplet.getUploadPanel(this.applet).setItems(HttpApplet.getUploadList(this.applet).getRows());
                }

            }
        }
    }
}
