package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.ServiceRegistry;
import com.elrorio.httpapplet.files.EntryFormatter;
import com.elrorio.httpapplet.files.FileEntry2;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The upload list: the files gathered for upload, model of the lower table.
 */
public class FileLoadCallback extends AbstractTableModel
{
    private static final String[] COLUMN_KEYS = {"column.name", "column.size", "column.date"};

    private ServiceRegistry services;
    private JLabel summaryLabel;
    private Vector rows = new Vector();
    private int sortColumn = -1;
    private int sortDirection = 0;
    private int loads = 0;

    public FileLoadCallback(ServiceRegistry services, JLabel summaryLabel)
    {
        this.services = services;
        this.summaryLabel = summaryLabel;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return COLUMN_KEYS.length;
    }

    public String getColumnName(int column)
    {
        return ((ListenerService) services.getService(ListenerService.class)).getString(COLUMN_KEYS[column]);
    }

    public Object getValueAt(int row, int column)
    {
        FileEntry2 entry = (FileEntry2) rows.get(row);
        if (column == 1)
        {
            return EntryFormatter.format(entry);
        }
        if (column == 2)
        {
            return EntryFormatter.format(entry, ((AppSettings) services.getService(AppSettings.class)).getDatePattern());
        }
        return entry;
    }

    public List getRows()
    {
        return rows;
    }

    public void addEntry(FileEntry2 entry)
    {
        rows.add(entry);
    }

    public void removeFile(File file)
    {
        rows.remove(file);
    }

    /**
     * Sorts the rows by the column last clicked, if any, and redraws the list.
     */
    public void sortRows()
    {
        if (sortColumn >= 0)
        {
            Collections.sort(rows, new EntryComparator(this, sortColumn));
        }
        refresh();
    }

    public void toggleSortDirection()
    {
        sortDirection = (sortDirection == 0) ? 1 : 0;
    }

    public void sortByColumn(int column)
    {
        sortColumn = column;
        sortRows();
    }

    /**
     * Redraws the table, the summary label and the Upload button.
     */
    public void refresh()
    {
        long total = 0;
        for (int i = 0; i < rows.size(); i++)
        {
            total += ((File) rows.get(i)).length();
        }
        ListenerService texts = (ListenerService) services.getService(ListenerService.class);
        summaryLabel.setText(isBusy() ? texts.getString("list.busy")
            : MessageFormat.format(texts.getString("list.summary"), new Object[] {new Integer(rows.size()), new Long(total)}));
        services.getView().getUploadButton().setEnabled(rows.size() > 0);
        fireTableDataChanged();
    }

    /**
     * Redraws the list on the event thread.
     */
    public void update()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                refresh();
            }
        });
    }

    /**
     * @return whether a folder is still being loaded into the list
     */
    public synchronized boolean isBusy()
    {
        return loads > 0;
    }

    synchronized void setBusy(boolean busy)
    {
        loads += busy ? 1 : -1;
    }

    static int getSortDirection(FileLoadCallback model)
    {
        return model.sortDirection;
    }
}
