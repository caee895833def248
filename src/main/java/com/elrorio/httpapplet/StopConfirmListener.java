/*
 * Asks for confirmation, then stops the ButtonPanel's running worker. The ListenerService is found
 * through the panel's ServiceRegistry and supplies the dialog text. On yes, the worker is
 * released, stopped, cleared from the panel, and the registry's panel is refreshed.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.ServiceRegistry;

class StopConfirmListener implements ActionListener {
    private final ButtonPanel owner;
    /**
     * Filled once by the static initializer. Index 0 is the class name for the service lookup,
     * index 1 is the key passed to getString, and index 2 is the dialog title.
     */
    private static String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }

    // Strings are stored XOR-encoded with a five-value rolling key.
    private static String decode(String encoded) {
        // XORs each character with one of five keys chosen by its position modulo 5, e.g. index 5
        // reuses the key for index 0. The result is then interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    StopConfirmListener(ButtonPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JButton button = ButtonPanel.getStopButton(this.owner);
        ServiceRegistry services = ButtonPanel.getServices(this.owner);
        // The class is loaded by name only on first use and cached in ButtonPanel's static field
        // for later clicks.
        ListenerService listenerService = (ListenerService) services.getService(ButtonPanel.listenerServiceClass == null ? (ButtonPanel.listenerServiceClass = ButtonPanel.loadClass(strings[0])) : ButtonPanel.listenerServiceClass);
        int choice = JOptionPane.showConfirmDialog(button, listenerService.getString(strings[1]), strings[2], JOptionPane.YES_NO_OPTION);
        // Any answer other than yes, including closing the dialog, leaves the worker running.
        if (choice == JOptionPane.YES_OPTION) {
            // The order is: release, then stop, then clear the panel's reference so it no longer
            // holds the stopped worker, and finally refresh the panel.
            ButtonPanel.getWorker(this.owner).release();
            ButtonPanel.getWorker(this.owner).stop();
            ButtonPanel.setWorker(this.owner, null);
            ButtonPanel.getServices(this.owner).getPanel().refresh();
        }

    }
}
