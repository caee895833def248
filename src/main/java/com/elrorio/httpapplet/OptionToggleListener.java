package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

/**
 * <p>Title: OptionToggleListener</p>
 * <p>Description: Listens for ActionEvents from a toggle button and passes
 * its selection state to the file panel.</p>
 */
class OptionToggleListener implements ActionListener {

  /** The FilePanel that is being listened for */
  private final FilePanel panel;

  /**
   * Constructs a new OptionToggleListener
   * @param panel the FilePanel that is being listened for
   */
  OptionToggleListener(FilePanel panel) {
    this.panel = panel;
  }

  /**
   * Passes the button's selection state to the panel and updates the panel.
   * @param e the reported ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    AbstractButton tBtn = (AbstractButton) e.getSource();
    ButtonModel bM = tBtn.getModel();
    boolean state = bM.isSelected();

    FilePanel.getSelectionState(panel).setSelected(state);
    FilePanel.updateState(panel);
  }
}
