/*
 * Rescales the applet's preview image whenever the watched component changes size; moves, shows
 * and hides are ignored.
 */
package com.elrorio.httpapplet;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ComponentResizeHandler implements ComponentListener {
    private final HttpApplet applet;

    ComponentResizeHandler(HttpApplet applet) {
        this.applet = applet;
    }

    /**
     * Runs on every resize event, so the preview image is scaled again to fit the new size.
     */
    public void componentResized(ComponentEvent e) {
        HttpApplet.getPreviewPanel(this.applet).scaleImage();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
