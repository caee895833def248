/*
 * A label whose text is read from the Messages service under a fixed key. It registers itself with
 * the registry as Reloadable, so a call to refresh reads the key again and the text follows any
 * change in the message resources.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.Messages;
import com.elrorio.httpapplet.core.Reloadable;
import com.elrorio.httpapplet.core.ServiceRegistry;

import javax.swing.JLabel;

public class LocalizedLabel extends JLabel implements Reloadable {

    public LocalizedLabel(ServiceRegistry registry, String key) {
        this.registry = registry;
        this.key = key;
        // The text is filled before the label registers itself, so the first reload callback finds
        // it already populated.
        updateText();
        registry.addReloadable(this);
    }

    public LocalizedLabel(ServiceRegistry registry, String key,
                          int horizontalAlignment) {
        // Delegates to the two-argument constructor, which sets the text and registers the label,
        // and only then applies the alignment.
        this(registry, key);
        setHorizontalAlignment(horizontalAlignment);
    }

    public void refresh() {
        updateText();
    }

    private void updateText() {
        // resourceClass starts as ListenerService.class. The lookup by className runs only if that
        // field is null, and its result is cached back into the field.
        setText(((Messages) registry.getService(resourceClass == null ? (resourceClass = loadClass(className)) : resourceClass)).getString(key));
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private ServiceRegistry registry;
    private String key;
/**
 * Preset to ListenerService.class, so loading by className is only a fallback.
 */
static Class resourceClass = ListenerService.class;
private static String className;
// XOR-decoded string constant
static
{
    // Each character is XORed in place with a key picked by its index modulo 5 from a five-key
    // cycle, then interned into className.
    char chars[] = "".toCharArray();
    int len = chars.length;
    char buffer[] = chars;
    int i = 0;
    for(; len > i; i++)
    {
        char array[] = buffer;
        int pos = i;
        char ch = array[pos];
        char key;
        switch(i % 5)
        {
        case 0:
            key = 'Y';
            break;

        case 1:
            key = 'k';
            break;

        case 2:
            key = '@';
            break;

        case 3:
            key = '\007';
            break;

        default:
            key = '(';
            break;
        }
        array[pos] = (char)(ch ^ key);
    }

    String s = (new String(buffer)).intern();
    len = i;
    className = s;
}
}
