package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

/**
 * <p>Title: SelectionToggleListener</p>
 * <p>Description: Listens for ActionEvents from a toggle button and passes
 * its selection state to the credentials dialog.</p>
 */
class SelectionToggleListener implements ActionListener {

  /** The CredentialsDialog that is being listened for */
  private final CredentialsDialog dialog;

  /**
   * Constructs a new SelectionToggleListener
   * @param dialog the CredentialsDialog that is being listened for
   */
  SelectionToggleListener(CredentialsDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Passes the button's selection state to the dialog and updates the dialog.
   * @param e the reported action event
   */
  public void actionPerformed(ActionEvent e) {
    AbstractButton tBtn = (AbstractButton) e.getSource();
    ButtonModel bM = tBtn.getModel();
    boolean state = bM.isSelected();

    CredentialsDialog.getSelectionState(dialog).setSelected(state);
    CredentialsDialog.updateState(dialog);
  }
}
