/*
 * Lists one directory's contents as a three-column Swing table model. loadDirectory reads the
 * directory, puts its absolute path in the view's path field, and builds FileEntry rows: a parent
 * entry first when one exists, then subdirectories and any files that pass the settings filter.
 * setRows replaces the rows and sorts them with FileComparator. getValueAt serves column 0 as a
 * FileEntry2 wrapper and columns 1 and 2 as EntryFormatter text. Headers come from the localized
 * text service. setState re-sorts by a column with FileComparator2, and sortDirection is flipped
 * by toggleSortDirection and exposed through getSortDirection.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.ServiceRegistry;
import com.elrorio.httpapplet.files.EntryFormatter;
import com.elrorio.httpapplet.files.FileEntry;
import com.elrorio.httpapplet.files.FileEntry2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public class FileBrowserModel extends AbstractTableModel implements
    StateListener
{

    /**
     * Holds FileEntry objects. loadDirectory builds a new list and setRows swaps it in whole.
     */
    private ArrayList rows = new ArrayList();
    /**
     * Holds 0 or 1. Package code reads it through the static getSortDirection.
     */
    private int sortDirection = 0;
    private ServiceRegistry services;
    /**
     * Read once in the constructor, so later changes to the settings pattern do not reach column
     * 2.
     */
    private String datePattern;

    /** Settings service class. */
    static Class settingsClass = AppSettings.class;
    /** Localized text service class. */
    static Class localizedClass = ListenerService.class;
    /**
     * Indices 0 and 3 are class names used only when the class fields are null. Indices 4, 1 and 2
     * are the text keys for the headers of columns 0, 1 and 2.
     */
    private static String[] strings;

    static
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // --- Public ----------------------------------------------------------------------------------------------------

    public FileBrowserModel(ServiceRegistry services)
    {
        this.services = services;
        // The registry must return an AppSettings for this class, or the cast fails.
        this.datePattern = ((AppSettings)services.getService(getSettingsClass())).getDatePattern();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    /**
     * Required by superclass.
     */
    public Object getValueAt(int row, int col)
    {
        // An out-of-range row gives null rather than an exception.
        if (row < 0 || row >= rows.size())
        {
            return null;
        }

        FileEntry fe = (FileEntry)rows.get(row);
        // A new wrapper is built on every call, and the parent flag is set on it explicitly below.
        FileEntry2 temp = new FileEntry2(fe);


        if (fe.isParent())
        {
            temp.setParent(true);
        }

        if (col == 0)
        {
            return temp;
        }
        else if (col == 1)
        {
            return EntryFormatter.format(fe);
        }
        else if (col == 2)
        {
            return EntryFormatter.format(fe,datePattern);
        }

        // Any column index other than 0, 1 or 2 returns the raw entry.
        return fe;
    }


    /**
     * Required by superclass.
     */
    public int getColumnCount()
    {
        return 3;
    }


    public void loadDirectory(String dir)
    {
        File parent = new File(dir);
        // listFiles returns null for a non-directory or an I/O error. The empty array then leaves
        // only the parent entry.
        File[] files = parent.listFiles();

        if (files == null)
        {
            files = new File[0];
        }

        ArrayList rows = new ArrayList();
        // Add the parent to the list
        File parentDirectory = parent.getParentFile();
        services.getView().getPathField().setText(parent.getAbsolutePath());

        // A root has no parent file, so no parent row is added. The true flag marks this entry as
        // the parent.
        if (parentDirectory != null && parentDirectory.isDirectory())
        {
            rows.add(
                new FileEntry( parentDirectory.getAbsolutePath(), true));
        }

        // Cycle through the files in the current directory.
        for (int i = 0; i < files.length; i++)
        {
            // Add directories, and files that pass the configured filter.
            File tempFile = files[i];

            if (parent != null)
            {
                if (!tempFile.isDirectory())
                {
                    // The file filter is fetched from settings again for each file, and only
                    // regular files are tested against it.
                    if (tempFile.isFile() &&
                        FileUtils.matchesFilter(
                            tempFile,
                            ( (AppSettings) services.getService(getSettingsClass())).getFileFilter()) &&
                        ! (tempFile.getAbsolutePath().equals( ""))
                        )
                    {
                        rows.add(new FileEntry(tempFile.getAbsolutePath()));
                    }
                }
                else if (! (tempFile.getAbsolutePath().equals( "")))
                {
                    // Directories bypass the filter.
                    rows.add(new FileEntry(tempFile.getAbsolutePath()));
                }
            }
        }

        setRows(rows);

    }

    private void setRows(ArrayList rows)
    {
        this.rows = rows;
        sortRows();
    }

    public String getColumnName(int columnIndex)
    {
        switch (columnIndex)
        {
            case 0:
            {
                return ( (ListenerService) services.getService(
                    getLocalizedClass())).getString(strings[4]);
            }
            case 1:
            {
                return ( (ListenerService) services.getService(
                    getLocalizedClass())).getString(strings[1]);
            }
            case 2:
            {
                return ( (ListenerService) services.getService(
                    getLocalizedClass())).getString(strings[2]);
            }
            default:
            {
                return "";
            }
        }
    }

    private void sortRows()
    {
        Collections.sort(rows, new FileComparator(this));
    }

    public void toggleSortDirection()
    {
        // Maps 0 to 1 and any other value to 0.
        sortDirection = (sortDirection == 0)
            ? 1
            : 0;
    }

    public void setState(int column)
    {
        Collections.sort(rows, new FileComparator2(this,column));
        // Tells every table listener that all rows may have changed.
        fireTableDataChanged();
    }

    private static Class getSettingsClass()
    {
        // Lazy fallback that resolves the class by name if the static field is null.
        if (settingsClass == null)
        {
            settingsClass = classForName(strings[0]);
        }
        return settingsClass;
    }

    private static Class getLocalizedClass()
    {
        if (localizedClass == null)
        {
            localizedClass = classForName(strings[3]);
        }
        return localizedClass;
    }

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Wraps the checked exception in an Error, so the static getters declare no throws.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static int getSortDirection(FileBrowserModel model)
    {
        return model.sortDirection;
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
            // The key depends on the index mod 5. For example, index 7 gives 7 % 5 = 2, which
            // selects key 12.
            switch (i % 5)
            {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning returns the shared pooled instance for equal text.
        return new String(chars).intern();
    }
}
