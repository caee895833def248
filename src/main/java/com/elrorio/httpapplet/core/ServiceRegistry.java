/*
 * Maps each service's concrete class to a single instance and keeps a list of Reloadable
 * components. Registering a second service of the same class replaces the first and makes every
 * listed component refresh. dispose empties both collections.
 */
package com.elrorio.httpapplet.core;

import com.elrorio.httpapplet.ButtonPanel;
import com.elrorio.httpapplet.HttpApplet;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the applet's services, keyed by their class, and the components
 * that reload their texts when a service is registered again.
 */
public class ServiceRegistry
{
    private HttpApplet view;
    private Hashtable services = new Hashtable();
    private Vector reloadables = new Vector();

    public ServiceRegistry(HttpApplet view)
    {
        this.view = view;
    }

    public void register(Object service)
    {
        // put returns the value it replaced, so the first registration of a class triggers no
        // refresh.
        if (services.put(service.getClass(), service) != null)
        {
            for (int i = 0; i < reloadables.size(); i++)
            {
                ((Reloadable) reloadables.get(i)).refresh();
            }
        }
    }

    public Object getService(Class serviceClass)
    {
        // The key is the exact runtime class, so a lookup by an interface or superclass finds
        // nothing and returns null.
        return services.get(serviceClass);
    }

    public HttpApplet getView()
    {
        return view;
    }

    public void addReloadable(Reloadable reloadable)
    {
        reloadables.add(reloadable);
    }

    public ButtonPanel getPanel()
    {
        return view.getUploadPanel();
    }

    public void dispose()
    {
        services.clear();
        reloadables.clear();
    }
}
