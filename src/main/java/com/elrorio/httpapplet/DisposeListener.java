package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: DisposeListener</p>
 * <p>Description: Listens for ActionEvents and closes the credentials dialog
 * when one is reported.</p>
 */
class DisposeListener implements ActionListener {

  /** The CredentialsDialog that is being listened for */
  private final CredentialsDialog dialog;

  /**
   * Constructs a new DisposeListener
   * @param dialog the CredentialsDialog that is being listened for
   */
  DisposeListener(CredentialsDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Closes the dialog immediately
   * @param e the reported action event
   */
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
