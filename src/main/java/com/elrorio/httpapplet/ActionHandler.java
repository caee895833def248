/*
 * Button listener for CredentialsDialog that stores the typed user name and encoded password in
 * the dialog's credentials, saves them, then closes the dialog.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener
{
    private final CredentialsDialog dialog;

    ActionHandler( CredentialsDialog dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        CredentialsDialog.getCredentials( dialog ).setUser( CredentialsDialog.getUserField( dialog ).getText().trim().toLowerCase() );
        // The password is trimmed and lowercased before it is encoded, so the stored password
        // comes from the lowercased text.
        CredentialsDialog.getCredentials( dialog ).setPassword( CredentialsDialog.encodePassword( dialog, CredentialsDialog.getPasswordField( dialog ).getText().trim().toLowerCase() ) );
        CredentialsDialog.saveCredentials( dialog );
        dialog.dispose();
    }
}
