package com.elrorio.httpapplet;

import com.elrorio.httpapplet.c.a.NonDirectoryFilter;
import com.elrorio.httpapplet.c.a.PatternFilter;
import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ListenerService;

import java.awt.FlowLayout;
import java.io.File;
import java.util.List;

import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The filter row of the main view: a name pattern and a list of types.
 */
public class FilePanel extends JPanel
{
    private HttpApplet applet;
    private PatternFilter filter = new PatternFilter();
    private JTextField patternField = new JTextField(15);
    private JTextField typesField = new JTextField(15);
    private DefaultButtonModel selectionState = new DefaultButtonModel();

    public FilePanel(HttpApplet applet)
    {
        this.applet = applet;
        JCheckBox toggle = new JCheckBox(((ListenerService) applet.services.getService(ListenerService.class)).getString("filter.on"), true);
        selectionState.setSelected(true);
        toggle.addActionListener(new OptionToggleListener(this));
        patternField.addActionListener(new FilterActionListener(this));
        typesField.addActionListener(new FilterActionListener(this));

        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(((AppSettings) applet.services.getService(AppSettings.class)).getBackgroundColor());
        add(toggle);
        add(new LocalizedLabel(applet.services, "filter.pattern"));
        add(patternField);
        add(new LocalizedLabel(applet.services, "filter.types"));
        add(typesField);
    }

    static PatternFilter getFilter(FilePanel panel)
    {
        return panel.filter;
    }

    static JTextField getPatternField(FilePanel panel)
    {
        return panel.patternField;
    }

    static JTextField getTypesField(FilePanel panel)
    {
        return panel.typesField;
    }

    static List parseTypes(FilePanel panel, String text)
    {
        return FileUtils.parseList(text);
    }

    /**
     * Puts the filter in force, or none while the toggle is off, and lists the
     * file table's folder again.
     */
    static void applyFilter(FilePanel panel)
    {
        ((AppSettings) panel.applet.services.getService(AppSettings.class)).setFileFilter(
            panel.selectionState.isSelected() ? panel.filter : new NonDirectoryFilter());
        String folder = HttpApplet.getPathField(panel.applet).getText();
        if (new File(folder).isDirectory())
        {
            HttpApplet.getFileTableModel(panel.applet).loadDirectory(folder);
            HttpApplet.getFileTableModel(panel.applet).fireTableDataChanged();
        }
    }

    static DefaultButtonModel getSelectionState(FilePanel panel)
    {
        return panel.selectionState;
    }

    static void updateState(FilePanel panel)
    {
        panel.patternField.setEnabled(panel.selectionState.isSelected());
        panel.typesField.setEnabled(panel.selectionState.isSelected());
        applyFilter(panel);
    }
}
