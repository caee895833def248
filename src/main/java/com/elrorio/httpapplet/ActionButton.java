package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.Reloadable;
import com.elrorio.httpapplet.core.ServiceRegistry;

import javax.swing.JButton;

/**
 * A button whose text comes from the text service by key.
 */
public class ActionButton extends JButton implements Reloadable
{
    private ServiceRegistry registry;
    private String key;

    public ActionButton(ServiceRegistry registry, String key)
    {
        this.registry = registry;
        this.key = key;
        refresh();
        registry.addReloadable(this);
    }

    public void refresh()
    {
        setText(((ListenerService) registry.getService(ListenerService.class)).getString(key));
    }
}
