package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.ServiceRegistry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.Base64;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Asks for the user and password that the upload server wants.
 */
class CredentialsDialog extends JDialog
{
    private ServiceRegistry services;
    private AppSettings credentials;
    private JTextField userField = new JTextField(20);
    private JPasswordField passwordField = new JPasswordField(20);
    private DefaultButtonModel selectionState = new DefaultButtonModel();
    private char echoChar = passwordField.getEchoChar();
    private boolean saved;

    CredentialsDialog(ServiceRegistry services)
    {
        super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, services.getView()), true);
        this.services = services;
        this.credentials = (AppSettings) services.getService(AppSettings.class);
        setTitle(((ListenerService) services.getService(ListenerService.class)).getString("credentials.title"));

        JCheckBox showPassword = new JCheckBox(((ListenerService) services.getService(ListenerService.class)).getString("credentials.show"));
        showPassword.addActionListener(new SelectionToggleListener(this));
        JButton okButton = new ActionButton(services, "button.ok");
        okButton.addActionListener(new ActionHandler(this));
        JButton cancelButton = new ActionButton(services, "button.cancel");
        cancelButton.addActionListener(new DisposeListener(this));

        JPanel fields = new JPanel(new GridLayout(3, 2));
        fields.add(new LocalizedLabel(services, "credentials.user"));
        fields.add(userField);
        fields.add(new LocalizedLabel(services, "credentials.password"));
        fields.add(passwordField);
        fields.add(showPassword);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(services.getView());
    }

    /**
     * Opens the dialog on the event thread and waits until it is closed.
     *
     * @return whether new credentials were saved
     */
    static boolean askCredentials(final ServiceRegistry services)
    {
        final CredentialsDialog[] dialog = new CredentialsDialog[1];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    dialog[0] = new CredentialsDialog(services);
                    dialog[0].setVisible(true);
                }
            });
        }
        catch (InterruptedException e)
        {
            return false;
        }
        catch (InvocationTargetException e)
        {
            ExceptionHandler.handle(e);
            return false;
        }
        return dialog[0].saved;
    }

    static AppSettings getCredentials(CredentialsDialog dialog)
    {
        return dialog.credentials;
    }

    static JTextField getUserField(CredentialsDialog dialog)
    {
        return dialog.userField;
    }

    static JTextField getPasswordField(CredentialsDialog dialog)
    {
        return dialog.passwordField;
    }

    /**
     * @return the user and the password in the form that HTTP Basic sends
     */
    static String encodePassword(CredentialsDialog dialog, String password)
    {
        return Base64.getEncoder().encodeToString((dialog.credentials.getUser() + ":" + password).getBytes());
    }

    static void saveCredentials(CredentialsDialog dialog)
    {
        dialog.saved = true;
        dialog.services.register(dialog.credentials);
    }

    static DefaultButtonModel getSelectionState(CredentialsDialog dialog)
    {
        return dialog.selectionState;
    }

    /**
     * Shows the password in clear text while the toggle is on.
     */
    static void updateState(CredentialsDialog dialog)
    {
        dialog.passwordField.setEchoChar(dialog.selectionState.isSelected() ? (char) 0 : dialog.echoChar);
    }
}
