package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ContentPaneInitializer;
import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.ServiceRegistry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The upload view: the progress of the upload and its Stop button.
 */
public class ButtonPanel extends JPanel
{
    static Class listenerServiceClass = ListenerService.class;

    private ServiceRegistry services;
    private JButton stopButton;
    private JLabel fileLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();
    private SecureConnector worker;

    public ButtonPanel(ServiceRegistry services)
    {
        this.services = services;
        stopButton = new ActionButton(services, "button.stop");
        stopButton.addActionListener(new StopConfirmListener(this));
        progressBar.setStringPainted(true);

        JPanel progressPanel = new JPanel(new BorderLayout());
        progressPanel.setOpaque(false);
        progressPanel.add(fileLabel, BorderLayout.NORTH);
        progressPanel.add(progressBar, BorderLayout.CENTER);
        JPanel stopPanel = new JPanel(new FlowLayout());
        stopPanel.setOpaque(false);
        stopPanel.add(stopButton);
        setLayout(new BorderLayout());
        add(progressPanel, BorderLayout.NORTH);
        add(stopPanel, BorderLayout.SOUTH);
    }

    /**
     * Starts the upload of the rows on a worker.
     */
    public void setItems(List rows)
    {
        ((ContentPaneInitializer) services.getService(ContentPaneInitializer.class)).setActivePanel(this);
        progressBar.setMaximum(rows.size());
        showProgress(null, 0);
        worker = new SecureConnector(this, new ArrayList(rows));
        new Thread(worker).start();
    }

    /**
     * Shows the file being sent and how many of all are done.
     */
    void showProgress(File file, int done)
    {
        fileLabel.setText(file == null ? "" : MessageFormat.format(
            ((ListenerService) services.getService(ListenerService.class)).getString("upload.progress"),
            new Object[] {file.getName(), new Integer(done), new Integer(progressBar.getMaximum())}));
        progressBar.setValue(done);
    }

    /**
     * Returns to the main view.
     */
    public void refresh()
    {
        services.getView().showMainView();
    }

    static JButton getStopButton(ButtonPanel panel)
    {
        return panel.stopButton;
    }

    static ServiceRegistry getServices(ButtonPanel panel)
    {
        return panel.services;
    }

    static SecureConnector getWorker(ButtonPanel panel)
    {
        return panel.worker;
    }

    static void setWorker(ButtonPanel panel, SecureConnector worker)
    {
        panel.worker = worker;
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
