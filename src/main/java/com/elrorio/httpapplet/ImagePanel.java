package com.elrorio.httpapplet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Special variation of <code>JPanel</code> that is parameterized by
 * an image.
 */
public class ImagePanel extends JPanel
{
  /** the image being displayed by this panel. */
  private Image image;

  /**
   * Constructs a new panel that displays an image.
   * @param image the image being displayed by this panel
   */
  public ImagePanel(Image image)
  {
    this.image = image;
  }

  /**
   * Paints this panel.
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Dimension d = getSize();
    Insets in = getInsets();
    int ws = d.width - in.left - in.right;
    int hs = d.height - in.top - in.bottom;
    if (image != null)
    {
      int h = image.getHeight(this);
      if (h > 0)
      {
        g.drawImage(image, in.left, in.top, ws, hs, this);
      }
    }
  }
}
