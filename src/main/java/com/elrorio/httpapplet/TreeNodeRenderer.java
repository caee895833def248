/*
 * Draws the nodes of a JTree built from DefaultMutableTreeNode. Text comes from the node's user
 * object, except that a Boolean user object shows one localized message from the Messages service
 * instead. An IconProvider supplies an open or a closed icon depending on expansion. Colours are
 * read from UIManager keys held in strings and chosen by selection state. paintComponent fills the
 * background only to the right of the icon and outlines selected nodes. A single instance serves
 * every node, so each call resets text, icon, font and colours.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.Messages;
import com.elrorio.httpapplet.core.ServiceRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRenderer extends JLabel implements TreeCellRenderer {
    public TreeNodeRenderer(ServiceRegistry registry) {
        this.registry = registry;
        // Colours are read once here; the UIManager keys are strings[4] for selected text, 3 for
        // unselected text, 2 for selected background, 6 for unselected background and 5 for the
        // selection border. UIManager.getColor returns null for a key with no colour.
        selectedForeground = UIManager.getColor(strings[4]);
        unselectedForeground = UIManager.getColor(strings[3]);
        selectedBackground = UIManager.getColor(strings[2]);
        unselectedBackground = UIManager.getColor(strings[6]);
        borderColor = UIManager.getColor(strings[5]);
        // Not opaque, so Swing does not fill the bounds; paintComponent paints its own partial
        // background instead.
        setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // A node that is not a DefaultMutableTreeNode throws ClassCastException here, and a null
        // user object makes toString throw NullPointerException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
        setText(obj.toString());
        // For a Boolean, the text set above is replaced by the message under strings[1], the same
        // for true and false.
        if (obj instanceof Boolean) {
            // The Messages service class is loaded by the name in strings[0] only while
            // textResourceClass is null, and is cached there.
            setText(((Messages) registry.getService(TreeNodeRenderer.textResourceClass == null ? (TreeNodeRenderer.textResourceClass = loadClass(strings[0])) : TreeNodeRenderer.textResourceClass)).getString(strings[1]));
        }
        if (obj instanceof IconProvider) {
            IconProvider iconSupplier = (IconProvider) obj;
            // Expanded nodes show the open icon and collapsed ones the plain icon; the leaf flag
            // plays no part in the choice.
            if (expanded) {
                setIcon(iconSupplier.getOpenIcon());
            } else {
                setIcon(iconSupplier.getIcon());
            }
        } else {
            // Other objects get no icon, so an icon from the previously rendered node does not
            // carry over.
            setIcon(null);
        }
        setFont(tree.getFont());
        setForeground(selected ? selectedForeground : unselectedForeground);
        setBackground(selected ? selectedBackground : unselectedBackground);
        // Stored for paintComponent, which runs after this method returns and needs it to decide
        // whether to draw the border.
        this.selected = selected;
        return this;
    }

    public void paintComponent(Graphics g) {
        Color bColor = getBackground();
        Icon icon = getIcon();
        g.setColor(bColor);
        int offset = 0;
        // With an icon, the background starts past the icon and its text gap. For example, a
        // 16-pixel icon with a gap of 4 gives an offset of 20, so the icon sits on the tree's own
        // background.
        if (icon != null && getText() != null) {
            offset = icon.getIconWidth() + getIconTextGap();
        }
        // Subtracting 1 keeps the later drawRect inside the bounds, since drawRect covers one
        // pixel more than its width and height. For a 100 by 20 cell with offset 20, the fill
        // covers x 20 to 98 and the outline reaches x 99 and y 19.
        g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
        if (selected) {
            g.setColor(borderColor);
            g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
        }
        // The superclass paints last, so the text and icon land on top of the filled background.
        super.paintComponent(g);
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so the service lookup in the
     * renderer needs no checked handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private ServiceRegistry registry;
    private Color selectedForeground;
    private Color unselectedForeground;
    private Color selectedBackground;
    private Color unselectedBackground;
    private Color borderColor;
    /**
     * Selection state of the node rendered most recently, read by paintComponent.
     */
    private boolean selected;
/**
 * Preset to ListenerService.class, so loading by strings[0] is only a fallback.
 */
static Class textResourceClass = ListenerService.class;
/**
 * Seven entries: 0 is the Messages service class name, 1 the message key for Boolean nodes, and 2
 * to 6 UIManager colour keys.
 */
private static String[] strings;
// XOR-decoded string constants
static
{
    // Each of the seven entries is built the same way, with the same five keys. Every character is
    // XORed in place with the key chosen by its index modulo 5, and the result is interned.
    strings = new String[7];
    String table[] = strings;
    int i = 0;
    char chars[] = "".toCharArray();
    int len = chars.length;
    char buffer[] = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    String s = (new String(buffer)).intern();
    len = i;
    // Entry 0, the class name used when textResourceClass is null.
    table[0] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 1, the message key shown for Boolean user objects.
    table[1] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 2, the UIManager key for the selected background.
    table[2] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 3, the UIManager key for unselected text.
    table[3] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 4, the UIManager key for selected text.
    table[4] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 5, the UIManager key for the selection border.
    table[5] = s;
    table = strings;
    i = 0;
    chars = "".toCharArray();
    len = chars.length;
    buffer = chars;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'i';
            break;

        case 1:
            key = '\027';
            break;

        case 2:
            key = 'b';
            break;

        case 3:
            key = '\b';
            break;

        default:
            key = '\'';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    s = (new String(buffer)).intern();
    len = i;
    // Entry 6, the UIManager key for the unselected background.
    table[6] = s;
}
}
