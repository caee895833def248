package com.elrorio.httpapplet.core;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The icons of the folder tree, taken from the look and feel in force.
 */
public class ConfigService
{
    public static Icon folderIcon;
    public static Icon rootIcon;

    private ServiceRegistry services;

    public ConfigService(ServiceRegistry services)
    {
        this.services = services;
        folderIcon = UIManager.getIcon("Tree.openIcon");
        rootIcon = UIManager.getIcon("FileView.computerIcon");
    }
}
