/*
 * On a button action, asks the applet to add its selected files through HttpApplet's static
 * triggerAddSelectedFiles.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    private final HttpApplet applet;

    RefreshListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
        HttpApplet.triggerAddSelectedFiles(this.applet);
    }
}
