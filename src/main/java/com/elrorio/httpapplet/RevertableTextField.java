package com.elrorio.httpapplet;

import javax.swing.JTextField;

/**
 * <p>Title: RevertableTextField</p>
 * <p>Description: A text field that can be set back to its last set value. </p>
 */
public class RevertableTextField extends JTextField {

  /** The last set text */
  private String lastText;

  /**
   * Constructs a new text field with the specified number of columns
   * @param cols the number of columns to allow in the new field
   */
  public RevertableTextField(int cols) {
    super(cols);
  }

  /**
   * @return the last set text
   */
  public String getLastText() {return this.lastText;}

  /**
   * Sets the last set text to the specified text.
   * @param text the last set text to set
   */
  public void setLastText(String text) {this.lastText = text;}

  /**
   * Resets the field value to the last set value.
   */
  public void resetText() {this.setText(lastText);}

  /**
   * Sets the field value to the specified value.
   * @param text the text to set the field value to
   */
  public void setText(String text) {
    super.setText(text);
    this.lastText = text;
  }
}
