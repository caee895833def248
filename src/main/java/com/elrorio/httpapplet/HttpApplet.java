/*
 * Builds a Swing applet for browsing local folders and collecting files into an upload list, with
 * an image preview and a separate upload panel that can be swapped in. init registers the core
 * services in a shared ServiceRegistry and loads AppSettings, then creates and wires every widget,
 * handing this applet to its listener objects. Services are looked up by Class keys held in static
 * fields. Label and tooltip texts come from the strings table, which the static initializer fills
 * once. showUploadPanel and showMainView swap the centre content, destroy disposes the registry,
 * and the static accessors at the end expose private fields to code in the same package.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.AppSettings;
import com.elrorio.httpapplet.core.ConfigService;
import com.elrorio.httpapplet.core.ContentPaneInitializer;
import com.elrorio.httpapplet.core.ListenerService;
import com.elrorio.httpapplet.core.ServiceRegistry;
import com.elrorio.httpapplet.files.FileEntry2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>Title: HttpApplet</p>
 * <p>Description: HttpApplet is used to build a FileBrowser applet</p>
 */
public class HttpApplet extends JApplet
{
    /**
     * Created together with the applet, so it exists before init runs. init registers the four
     * core services here before making its first getService call, and destroy disposes it. Every
     * settings lookup in this class goes through getService with a Class key.
     */
    protected final ServiceRegistry services = new ServiceRegistry(this);


    /**
     * One instance is the header renderer for all three columns of the file table, so those
     * headers share its state.
     */
    private SortHeaderRenderer fileHeaderRenderer;

    /**
     * A separate instance for the upload table's three headers, so that table's headers are drawn
     * apart from the file table's.
     */
    private SortHeaderRenderer uploadHeaderRenderer;

    /**
     * Both alignment renderers are shared: each one draws column 1 or column 2 in both the file
     * table and the upload table.
     */
    private DefaultTableCellRenderer rightRenderer;
    private DefaultTableCellRenderer centerRenderer;

    private FileTree directoryTree; //contains the file tree
    private DragTable fileTable; //for the files
    private FileDropTable uploadTable;

    private FileBrowserModel fileTableModel;

    private ActionButton uploadButton;
    private ActionButton removeButton;
    private ActionButton addButton;
    private ActionButton homeButton;

    private JScrollPane treeScrollPane;
    private JScrollPane fileScrollPane;

    private JSplitPane mainSplitPane;
    private JSplitPane topSplitPane;
    private JSplitPane bottomSplitPane;

    private JPanel mainPanel;
    private JPanel uploadListPanel;
    private JPanel buttonPanel;

    private JLabel summaryLabel;
    private JLabel infoLabel;
    private JLabel titleLabel;
    private JLabel detailLabel;

    private RevertableTextField pathField;

    private ButtonPanel uploadPanel;

    private FileDropPane uploadScrollPane;
    private ImagePreviewPanel previewPanel;

    /**
     * Created in init after summaryLabel, which it takes, and before uploadTable, which is built
     * on it. addSelectedFiles adds entries to it.
     */
    private FileLoadCallback uploadList;

    public HttpApplet()
    {
    }

    /**
     * Copies the file table's selected rows into the upload list. Directories are expanded through
     * FileUtils using the settings' file filter. Plain files are added at once, and the list is
     * refreshed after each one.
     */
    private void addSelectedFiles()
    {
        // getSelectedRow returns -1 when nothing is selected, so an empty selection leaves the
        // upload list unchanged.
        if (fileTable.getSelectedRow() >= 0)
        {
            int[] fileRows = fileTable.getSelectedRows();

            for (int i = 0; i < fileRows.length; i++)
            {
                // Column 0 of every row must hold a FileEntry2, or the cast throws
                // ClassCastException. The row indices are view rows, which is what
                // JTable.getValueAt expects.
                FileEntry2 fileEntry = (FileEntry2) fileTable.getValueAt(fileRows[i], 0);
                File dataFile = fileEntry.getFile();

                // Entries whose file is null are skipped.
                if ((null != dataFile))
                {
                    if (dataFile.isDirectory())
                    {
                        // settingsClass is set to AppSettings.class when the class loads, so this
                        // ternary calls loadClass(strings[5]) only if the field has been set to
                        // null. The same lookup pattern repeats throughout init.
                        FileUtils.loadFilesAsync(dataFile, uploadList, ((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getFileFilter());
                    } else
                    {
                        // A single file is wrapped in a new FileEntry2 and shown at once. A
                        // refresh runs per file, so selecting three files refreshes the list three
                        // times.
                        uploadList.addEntry(new FileEntry2(dataFile));
                        uploadList.refresh();
                    }
                }
            }
        }
    }

    /**
     * Runs when the applet is torn down. It disposes every service registered in init through the
     * shared registry.
     */
    public void destroy()
    {
        services.dispose();

        System.gc();
    }

    public JPanel getMainPanel()
    {
        return mainPanel;
    }

    public FileLoadCallback getUploadList()
    {
        return uploadList;
    }

    public ButtonPanel getUploadPanel()
    {
        return uploadPanel;
    }

    /**
     * Builds the whole interface. The order matters: the look and feel is set first, then all four
     * services are registered before the first getService call, and settings are loaded before any
     * colour or filter is read from them.
     */
    public void init()
    {
        configureLookAndFeel();

        services.register(new ContentPaneInitializer(services, getContentPane()));
        services.register(new AppSettings(services));
        services.register(new ListenerService(services));
        services.register(new ConfigService(services));
        ((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).load();
        // Sends the logging setting from the freshly loaded settings to the shared DebugLog
        // instance.
        DebugLog.getInstance().log(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getLogSetting());

        getContentPane().setLayout(new BorderLayout());

        setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        
        // Kept hidden while components are added and shown again at the end of init.
        setVisible(false);

        // The message panel is added at the top of the content pane only when the settings enable
        // it.
        if (((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).isMessagePanelEnabled())
        {
            getContentPane().add(new MessagePanel(), BorderLayout.NORTH);
            DebugLog.log(strings[2]);
        }

        directoryTree = new FileTree(services);
        addButton = new ActionButton(services, strings[6]);
        removeButton = new ActionButton(services, strings[1]);
        uploadButton = new ActionButton(services, strings[8]);
        homeButton = new ActionButton(services, strings[9]);

        // Add, upload and remove start disabled. Nothing in this method enables them, while home
        // stays enabled.
        addButton.setEnabled(false);
        uploadButton.setEnabled(false);
        removeButton.setEnabled(false);

        // The path field is 40 columns wide.
        pathField = new RevertableTextField(40);
        pathField.setHorizontalAlignment(JTextField.LEFT);
        fileHeaderRenderer = new SortHeaderRenderer();

        uploadHeaderRenderer = new SortHeaderRenderer();
        directoryTree.addTreeExpansionListener(new TreeExpansionHandler(this));

        topSplitPane = new JSplitPane();
        bottomSplitPane = new JSplitPane();
        infoLabel = new JLabel();
        // infoLabel is created first because the preview panel takes it. The same label is later
        // stacked under the preview in rightPanel.
        previewPanel = new ImagePreviewPanel(infoLabel);
        previewPanel.setBorder(BorderFactory.createEtchedBorder());
        previewPanel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        fileTableModel = new FileBrowserModel(services);
        summaryLabel = new JLabel();
        summaryLabel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).labelBackground);
        // summaryLabel goes both to the upload list and under the upload panel in leftPanel.
        uploadList = new FileLoadCallback(services, summaryLabel);

        directoryTree.addTreeSelectionListener(new TreeSelectionHandler(this));
        centerRenderer = new DefaultTableCellRenderer();
        rightRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        rightRenderer.setHorizontalAlignment(JLabel.RIGHT);
        // The column setup below uses indices 0 to 2, so the model must expose at least three
        // columns, or getColumn throws.
        fileTable = new DragTable(fileTableModel);
        fileTable.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        fileTable.getTableHeader().addMouseListener(new ColumnHeaderListener(this));
        fileTable.getColumnModel().getColumn(0).setCellRenderer(new NodeCellRenderer());
        fileTable.getColumnModel().getColumn(0).setHeaderRenderer(fileHeaderRenderer);
        fileTable.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
        fileTable.getColumnModel().getColumn(1).setHeaderRenderer(fileHeaderRenderer);
        fileTable.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);
        fileTable.getColumnModel().getColumn(2).setHeaderRenderer(fileHeaderRenderer);
        fileTable.getSelectionModel().addListSelectionListener(new FileSelectionListener(this));
        fileTable.addMouseListener(new FileDoubleClickListener(this));
        fileTable.setToolTipText(strings[7]);
        // Built on uploadList, so what addSelectedFiles adds appears in this table.
        uploadTable = new FileDropTable(services, uploadList);
        uploadTable.setToolTipText(strings[10]);

        uploadTable.getTableHeader().addMouseListener(new ColumnHeaderSortListener(this));
        uploadTable.getColumnModel().getColumn(0).setCellRenderer(new FileCellRenderer());
        uploadTable.getColumnModel().getColumn(0).setHeaderRenderer(uploadHeaderRenderer);
        uploadTable.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
        uploadTable.getColumnModel().getColumn(1).setHeaderRenderer(uploadHeaderRenderer);
        uploadTable.getColumnModel().getColumn(2).setCellRenderer(centerRenderer);
        uploadTable.getColumnModel().getColumn(2).setHeaderRenderer(uploadHeaderRenderer);
        uploadTable.getSelectionModel().addListSelectionListener(new SelectionHandler(this));

        // The file table and the directory tree each get their own FileTransferHandler instance.
        fileTable.setTransferHandler(new FileTransferHandler());
        directoryTree.setTransferHandler(new FileTransferHandler());
        treeScrollPane = new JScrollPane(directoryTree);
        treeScrollPane.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());

        fileScrollPane = new JScrollPane(fileTable);
        fileScrollPane.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        fileScrollPane.getViewport().setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        uploadScrollPane = new FileDropPane(services, uploadTable);
        // Fixes the preferred size at 200 by 50 pixels, so the split pane can shrink the upload
        // area that far.
        uploadScrollPane.setPreferredSize(new Dimension(200, 50));
        uploadScrollPane.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        uploadScrollPane.getViewport().setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        topSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        topSplitPane.setLeftComponent(treeScrollPane);
        topSplitPane.setRightComponent(fileScrollPane);
        bottomSplitPane.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        bottomSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        previewPanel.addComponentListener(new ComponentResizeHandler(this));
        uploadListPanel = new JPanel();
        uploadListPanel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        buttonPanel = new JPanel();
        buttonPanel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(uploadButton);
        buttonPanel.add(homeButton);
        uploadListPanel.setLayout(new BorderLayout());
        uploadListPanel.add(buttonPanel, BorderLayout.NORTH);
        uploadListPanel.add(uploadScrollPane, BorderLayout.CENTER);

        // The bottom split puts the button panel, upload list and summary on the left, and the
        // preview and info label on the right. The top split holds the tree and the file table.
        Box rightPanel = Box.createVerticalBox();
        rightPanel.add(previewPanel);
        rightPanel.add(infoLabel);
        Box leftPanel = Box.createVerticalBox();
        leftPanel.add(uploadListPanel);
        leftPanel.add(summaryLabel);

        bottomSplitPane.setRightComponent(rightPanel);
        bottomSplitPane.setLeftComponent(leftPanel);
        mainSplitPane = new JSplitPane();
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setTopComponent(topSplitPane);
        mainSplitPane.setBottomComponent(bottomSplitPane);
        // Divider positions are pixels from the top or left edge: the vertical split at 300, the
        // tree/table split at 300 and the upload/preview split at 450.
        mainSplitPane.setDividerLocation(300);
        topSplitPane.setDividerLocation(300);
        bottomSplitPane.setDividerLocation(450);
        addButton.addActionListener(new RefreshListener(this));
        removeButton.addActionListener(new RemoveSelectedListener(this));
        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        uploadPanel = new ButtonPanel(services);
        uploadPanel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        uploadPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel addressPanel = new JPanel();
        addressPanel.setBackground(((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getBackgroundColor());
        titleLabel = new JLabel(strings[3]);
        // Shows strings[0] followed by the toString form of the settings' file filter. The filter
        // is read once here, so later changes to the filter do not update this label.
        detailLabel = new JLabel(strings[0] + ((AppSettings) services.getService(settingsClass == null ? settingsClass = loadClass(strings[5]) : settingsClass)).getFileFilter().toString());
        addressPanel.add(titleLabel);
        addressPanel.add(pathField);
        addressPanel.add(detailLabel);
        mainPanel.add(addressPanel, BorderLayout.NORTH);
        mainPanel.add(mainSplitPane, BorderLayout.CENTER);
        // FilePanel takes this applet and sits below the split panes.
        mainPanel.add(new FilePanel(this), BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        uploadButton.addActionListener(new SwitchPanelListener(this));
        homeButton.addActionListener(new HomeActionHandler(this));
        pathField.addActionListener(new PathFieldActionListener(this));
        // Expands every tree node before the applet is shown.
        directoryTree.expandAll();
        repaint();
        setVisible(true);
    }

    /**
     * Switches to the platform look and feel. If that fails, the exception is logged with
     * strings[13] as prefix and the current look and feel stays.
     */
    private void configureLookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Re-applies the UI delegates to components that already exist. init calls this method
            // before creating any widgets.
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch (Exception e)
        {
            DebugLog.log(strings[13] + e.getMessage());
        }
    }

    /**
     * Swaps the upload panel out and the main panel back into the centre, reports mainPanel as
     * active to the ContentPaneInitializer service, and then refreshes the upload table's model.
     */
    public void showMainView()
    {
        // JApplet forwards remove, and add while root pane checking is on, to the content pane, so
        // these calls act on the same container as getContentPane().add.
        remove(uploadPanel);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        repaint();
        ((ContentPaneInitializer) services.getService(contentPaneInitializerClass == null ? contentPaneInitializerClass = loadClass(strings[12]) : contentPaneInitializerClass)).setActivePanel(mainPanel);
        uploadTable.getFileModel().refresh();
    }

    /**
     * Replaces the main panel with uploadPanel in the centre and reports uploadPanel as active.
     * Unlike showMainView, it does not refresh any model.
     */
    public void showUploadPanel()
    {
        remove(mainPanel);
        add(uploadPanel, BorderLayout.CENTER);
        repaint();
        ((ContentPaneInitializer) services.getService(contentPaneInitializerClass == null ? contentPaneInitializerClass = loadClass(strings[12]) : contentPaneInitializerClass)).setActivePanel(uploadPanel);
    }

    /**
     * Returns the RevertableTextField typed as a plain JTextField.
     */
    public JTextField getPathField()
    {
        return pathField;
    }

    /**
     * Replaces only the reference. The field already placed in the address panel, and its
     * PathFieldActionListener, stay as they were.
     */
    public void setPathField(RevertableTextField pathField)
    {
        this.pathField = pathField;
    }

    public ActionButton getUploadButton()
    {
        return uploadButton;
    }

    public ActionButton getRemoveButton()
    {
        return removeButton;
    }

    public ActionButton getAddButton()
    {
        return addButton;
    }

    /**
     * Class key used to look up AppSettings in the registry. Because it is non-final, the lookups
     * in this class test it for null and fall back to loadClass(strings[5]).
     */
    static Class settingsClass = AppSettings.class;

    /**
     * Class key for the ContentPaneInitializer service. When it is null, the lookups in
     * showMainView and showUploadPanel fall back to loadClass(strings[12]).
     */
    static Class contentPaneInitializerClass = ContentPaneInitializer.class;

    /**
     * Class key for the ListenerService service, set when the class loads.
     */
    static Class listenerServiceClass = ListenerService.class;

    public static int initFlag = 0;
    /**
     * Fourteen interface texts, filled once by the static initializer and read by index throughout
     * the class. For example, strings[6] labels the add button and strings[7] is the file table's
     * tooltip.
     */
    private static String[] strings;

    /**
     * Fills each of the fourteen slots the same way. A literal becomes a char array, and each char
     * is XORed with a key byte picked by its position modulo 5. The result is interned and stored
     * in the slot with the same index.
     */
    static 
    {
        String[] workArray0 = new String[14];
        char[] chars0;
        char[] workChars0;
        int j0;
        int k0;

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        // The loop ends once k0 reaches the array length. It is written as a do-while with an
        // explicit break instead of a plain for loop.
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            // The key repeats every five chars: positions 0, 1, 2 and 3 use 96, 73, 55 and 48, and
            // position 4 uses the default 59. Position 7, for example, gives 7 % 5 = 2, so its
            // char is XORed with 55.
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            // The char is overwritten in place. XOR with the same byte is its own inverse, so
            // applying the same key sequence twice gives back the input.
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        // Interning means a slot whose text matches another interned string shares that instance.
        workArray0[0] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[1] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[2] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[3] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[4] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[5] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[6] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[7] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[8] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[9] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[10] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[11] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[12] = new String(workChars0).intern();

        chars0 = "".toCharArray();
        k0 = 0;
        j0 = (workChars0 = chars0).length;
        do if (j0 <= k0) break;
        else {
            char c0 = workChars0[k0];
            byte byte0 = 0;
            int l0 = k0 % 5;
                switch (l0)
                {
                    case 0: byte0 = 96; break;
                    case 1: byte0 = 73; break;
                    case 2: byte0 = 55; break;
                    case 3: byte0 = 48; break;
                    default: byte0 = 59; break;
                }
            workChars0[k0] = (char)(c0 ^ byte0);
            k0++;
            j0 = workChars0.length;
        }
        while (true);
        workArray0[13] = new String(workChars0).intern();
        strings = workArray0;
    }
    /**
     * Converts a class name into a Class. A missing class turns the checked ClassNotFoundException
     * into a NoClassDefFoundError, so the ternary lookups can call this without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The static accessors from here on take an applet instance and return its private fields.
     * This gives classes in the same package access without making the fields wider.
     */
    static FileTree getDirectoryTree(HttpApplet f)
    {
        return f.directoryTree;
    }

    static ActionButton getAddButton(HttpApplet f)
    {
        return f.addButton;
    }

    static FileBrowserModel getFileTableModel(HttpApplet f)
    {
        return f.fileTableModel;
    }

    static DragTable getFileTable(HttpApplet f)
    {
        return f.fileTable;
    }

    static SortHeaderRenderer getFileHeaderRenderer(HttpApplet f)
    {
        return f.fileHeaderRenderer;
    }

    static ImagePreviewPanel getPreviewPanel(HttpApplet f)
    {
        return f.previewPanel;
    }

    /**
     * Runs the private addSelectedFiles on the given applet, so code in the same package can start
     * the copy into the upload list.
     */
    static void triggerAddSelectedFiles(HttpApplet f)
    {
        f.addSelectedFiles();
    }

    static FileDropTable getUploadTable(HttpApplet f)
    {
        return f.uploadTable;
    }

    /**
     * Returns the same list as the public getUploadList instance method, only reached through an
     * explicit applet argument.
     */
    static FileLoadCallback getUploadList(HttpApplet f)
    {
        return f.uploadList;
    }

    static SortHeaderRenderer getUploadHeaderRenderer(HttpApplet f)
    {
        return f.uploadHeaderRenderer;
    }

    static ActionButton getRemoveButton(HttpApplet f)
    {
        return f.removeButton;
    }

    static JPanel getMainPanel(HttpApplet f)
    {
        return f.mainPanel;
    }

    static ButtonPanel getUploadPanel(HttpApplet f)
    {
        return f.uploadPanel;
    }

    /**
     * Returns the field typed as RevertableTextField, whereas the public getPathField returns it
     * as a JTextField.
     */
    static RevertableTextField getPathField(HttpApplet f)
    {
        return f.pathField;
    }
}
