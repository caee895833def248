package com.elrorio.httpapplet;

import javax.swing.Icon;

/**
 * A tree node's value with its closed and open icons.
 */
public class IconProvider
{
    private Icon icon;
    private Icon openIcon;
    private Object value;

    public IconProvider(Icon icon, Icon openIcon, Object value)
    {
        this.icon = icon;
        this.openIcon = openIcon;
        this.value = value;
    }

    public IconProvider(Icon icon, Object value)
    {
        this(icon, icon, value);
    }

    public Icon getIcon()
    {
        return icon;
    }

    public Icon getOpenIcon()
    {
        return openIcon;
    }

    public Object getValue()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
