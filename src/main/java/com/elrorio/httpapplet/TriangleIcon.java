package com.elrorio.httpapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Icon for JButtons that paints a triangle instead of loading an image.
 * @see javax.swing.Icon
 */
public class TriangleIcon implements Icon, Serializable
{

    /**
     * sqrt(3) / 2, the height of an equilateral triangle per unit of side length
     */
    private final static double SQRT3_OVER_2 = Math.sqrt( 3.0f ) / 2.0f;

    /**
     * The length of each side of the triangle in pixels
     */
    private double sideLength = 16;

    /**
     * The color to make our triangle, taken from the UIManager at
     * construction time
     */
    private Color baseColor;

    /**
     * The color to make the triangle when the button is armed
     */
    private Color armedColor;

    /**
     * The color to make the highlight edge
     */
    private Color highlightColor;

    /**
     * Direction the triangle will point
     */
    private int direction = POINT_UP;

    /**
     * The top margin space above the triangle in the bounding square
     */
    private int topMargin;

    /*
    * The height in pixels of the triangle
    */
    private int height;

    /*
    * The width in pixels of the bounding square
    */
    private int size;

    /**
     * Half the width of the bounding square
     */
    private int halfSize;

    private static String[] strings;

    static
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode("")
        };
    }


    // --- Constructors ------------------------------------------------------------------------------------------------

    public TriangleIcon(int direction)
    {
        this(10, direction);
    }

    /*
    * Constructs an equilateral triangle from side length. @param
    * sideLength length of each side of the triangle
    */
    public TriangleIcon(double sideLength, int direction)
    {

        baseColor = UIManager.getColor(strings[1]);

        armedColor = UIManager.getColor(strings[2]);

        highlightColor = Color.white;

        if( sideLength < 8.0 || sideLength > Integer.MAX_VALUE )
        {
            throw new IllegalArgumentException(strings[3]);
        }

        this.sideLength = sideLength;

        size = (int)sideLength ;

        // Height is not the side length, but the triangle's height, which
        // can be calculated using the Pythagorian theorem.
        height = (int) ( SQRT3_OVER_2 * sideLength ) ;

        topMargin = (int) ( ( sideLength - ( SQRT3_OVER_2 * sideLength ) ) / 2D );

        halfSize = (int)(sideLength / 2D) ;

        this.direction = (direction == POINT_UP) ? POINT_UP : POINT_DOWN;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Grab color from model if we are in a button, to allow armed
        // coloring.
        Color color = baseColor;

        if( c instanceof AbstractButton )
        {
            ButtonModel bm = ((AbstractButton) c).getModel();
            if (bm.isArmed())
            {
                color = armedColor;
            }

            y += topMargin; // Leave the top margin above the triangle
        }
        else
        {
            y += topMargin; // Leave the top margin above the triangle
        }

        int x2 = x + size  ;
        int y2 = y + height ;

        int x6 = x + halfSize ;

        if( direction == POINT_UP )
        {
            g.setColor(highlightColor);
            g.drawLine(x, y2, x2, y2);
            g.drawLine(x2, y2, x6, y);
            g.setColor(color);
            g.drawLine(x6, y, x, y2);
        }
        else if( direction == POINT_DOWN )
        {
            g.setColor(color);
            g.drawLine(x, y, x2, y);
            g.drawLine(x, y, x6, y2);
            g.setColor(highlightColor);
            g.drawLine(x6, y2, x2, y);
        }

    }

    // Shows a button that toggles between the two icons
    public static void main(String arg[]) throws Exception
    {
        JFrame frame = new JFrame();
        JButton up = new JButton(strings[0]);
        frame.setSize(200, 200);
        frame.setContentPane(new JPanel());
        frame.getContentPane().add(up);
        up.addActionListener(new ToggleIconListener());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    public int getIconWidth()
    {
        return size;
    }

    public int getIconHeight()
    {
        return size;
    }

    /**
     * Decodes a string stored XOR-encoded with a repeating five-value key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constants used to set the direction in which the triangle will paint
     * itself. This is used in the constructor.
     */
    public final static int POINT_UP = 0;

    /**
     * See above
     */
    public final static int POINT_DOWN = 1;

}
