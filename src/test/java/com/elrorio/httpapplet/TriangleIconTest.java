/*
 * Opens TriangleIcon's demo window, finds its button by its single ToggleIconListener, clicks it
 * twice on the event thread and checks that the icon points down and then up. The direction is
 * found by painting the icon into a transparent image and comparing how many pixels are painted in
 * the first and the last non-empty row, since the wide end of the triangle holds more of them.
 */
package com.elrorio.httpapplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TriangleIconTest
{
    @Test
    public void demoButtonTogglesDownThenUp() throws Exception
    {
        TriangleIcon.main(new String[0]);
        JButton button = findDemoButton();
        try
        {
            Icon[] icons = new Icon[2];
            // Both clicks and both reads run in one event-thread task, so no other event can
            // change the icon between them.
            SwingUtilities.invokeAndWait(() ->
            {
                button.doClick();
                icons[0] = button.getIcon();
                button.doClick();
                icons[1] = button.getIcon();
            });
            assertEquals("down", pointing(icons[0]));
            assertEquals("up", pointing(icons[1]));
        }
        finally
        {
            // Disposed in finally so the demo window does not stay open for other tests.
            SwingUtilities.getWindowAncestor(button).dispose();
        }
    }

    private static JButton findDemoButton()
    {
        for (Frame frame : Frame.getFrames())
        {
            // isDisplayable skips frames that were already disposed, such as a demo window from an
            // earlier test.
            if (frame instanceof JFrame && frame.isDisplayable())
            {
                for (Component c : ((JFrame) frame).getContentPane().getComponents())
                {
                    // The single ToggleIconListener is what marks the demo's button among other
                    // buttons.
                    if (c instanceof JButton && ((JButton) c).getActionListeners().length == 1
                            && ((JButton) c).getActionListeners()[0] instanceof ToggleIconListener)
                        return (JButton) c;
                }
            }
        }
        fail("no demo window");
        // Never reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    // the side drawn as a horizontal line is the wide end: at the top when pointing down
    private static String pointing(Icon icon)
    {
        assertTrue(icon instanceof TriangleIcon);
        // One spare pixel in each direction keeps lines drawn at x = width or y = height inside
        // the image.
        BufferedImage image = new BufferedImage(icon.getIconWidth() + 1, icon.getIconHeight() + 1,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK); // the base colour comes from a hidden UIManager key and is null
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        int[] counts = new int[image.getHeight()];
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) >>> 24) != 0)
                    counts[y]++;
        int first = 0;
        int last = counts.length - 1;
        while (counts[first] == 0)
            first++;
        while (counts[last] == 0)
            last--;
        // An icon pointing down with 9 pixels in its top row and 1 in its bottom row gives 9 > 1,
        // so "down"; equal counts give "up".
        return (counts[first] > counts[last]) ? "down" : "up";
    }
}
