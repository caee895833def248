/*
 * Records which panel is active in the applet's content pane and uses it as the parent of message
 * dialogs.
 */
package com.elrorio.httpapplet.core;

import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Keeps track of the panel shown in the applet's content pane.
 */
public class ContentPaneInitializer
{
    private ServiceRegistry services;
    private Container contentPane;
    private JPanel activePanel;

    public ContentPaneInitializer(ServiceRegistry services, Container contentPane)
    {
        this.services = services;
        this.contentPane = contentPane;
    }

    public void setActivePanel(JPanel panel)
    {
        // Only the reference is kept. validate lays out the content pane before repaint draws it
        // with that layout.
        activePanel = panel;
        contentPane.validate();
        contentPane.repaint();
    }

    public void showMessage(String message)
    {
        // Before any panel is set, the content pane itself becomes the dialog's parent.
        JOptionPane.showMessageDialog(activePanel == null ? contentPane : activePanel, message);
    }
}
