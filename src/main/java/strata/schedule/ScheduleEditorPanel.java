/*
 * Builds and drives a Swing editor for one schedule entry. It has a details tab (name, entry type
 * and parameter table), a time tab (a day rule and a time rule) and a job status tab. Values flow
 * from a SchdEntry into the widgets through populateData and back into the entry through
 * readScreenValues. The save, execute and close actions then hand the entry to the
 * ScheduleEntryManager service. The shared field entry is created lazily from the selected type by
 * getSchdEntry, and the LOADING flag keeps the type listener quiet while the combo box or the
 * widgets are being refilled. init must run before the other methods because it creates the
 * widgets and listeners, and destroy detaches them and stops the clock thread.
 */
package strata.schedule;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.server.ObjID;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.LogicalDevice;
import strata.common.bo.Report;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.util.BOActivatable;
import strata.common.gui.AlphaNumericLimitedSpecialCharDocument;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.TimeEntryLimitedTextField;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.property.Time;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.schedule.SchdEntry;
import strata.common.service.schedule.SchdParm;
import strata.common.service.schedule.ScheduleEntryManager;
import strata.common.service.time.SchdTime;
import strata.common.service.time.ScheduleEntry;
import strata.common.service.time.ScheduleTime;
import strata.common.service.time.TimeManager;
import strata.util.NumberUtil;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Description: This class is the GUI/View component for the
 * schedule tool.  It allows a user to define a schedule
 * and execute it immediately.  To create a schedule, an
 * entry type must be selected and a name entered.  The correct
 * parameter items will be displayed and should be completed.
 *
 * @see strata.common.service.schedule.ScheduleEntryManager
 * @see strata.common.service.time.ScheduleEntry
 */


public class ScheduleEditorPanel extends FrameworkPanel implements BOActivatable, TableModelListener {

    /**
     * The entry being edited, shared by every listener and action; it stays null until
     * setSchdEntry supplies one or getSchdEntry creates one from a selected entry type.
     */
    private SchdEntry entry;

    /**
     * Used by TimeActionListener to check and reformat the text typed into the time field before
     * it is split on a colon into hour and minute.
     */
    private Time timePropType = new Time();

    /**
     * Captured from the proxy in init; populateData sets the window title back to it on every
     * refresh.
     */
    private String baseTitle;

    //listeners
    ChangeEntryTypeListener changeEntryTypeListener;
    /**
     * Listener instances are kept in fields so destroy can remove exactly the objects that init
     * attached.
     */
    MyTabChangeListener myTabChangeListener;
    TimeActionListener timeActionListener;
    MyCaretListener myCaretListener;


    //variables used in events handlers
    ObjID discardEventID;

    //The controls that are used in the application
    private JTextField txfName;
    /**
     * Each row holds a type key and a display name, added by loadEntryTypes; code throughout reads
     * the key with getSelectedValue(0).
     */
    private JTableComboBox cboType;
    private JLabel lblType;
    private JLabel lastTs;
    private JLabel nextTs;
    public SgTable table;
    /**
     * Set when actionPreProcessing commits a parameter cell that was still being edited;
     * checkMessageAuditTrail uses it to decide whether to ask for confirmation.
     */
    private boolean checkChangeValue = false;


    private JLabel currTime;

    private JRadioButton rbnDaysOfWeek;
    private JRadioButton rbnDayOfMonth;
    private JRadioButton rbnSpecificDate;
    private JRadioButton rbnSpecificTimes;
    private JRadioButton rbnInterval;
    private SgTable timeTable;
    private JTextField txfDayOfMonth;
    private JCalendarField cafSpecificDate;
    private JLabel lblTime;
    private JTextField txfSpecificTime;
    private JButton btnAddTime;
    private JButton btnRemoveTime;
    private JLabel lblTime2;

    private JPanel pnlDays;
    /**
     * Calendar.DAY_OF_WEEK is the field constant 7, giving one box per weekday; init fills index 0
     * for Sunday through index 6 for Saturday.
     */
    private JCheckBox[] ckbDays = new JCheckBox[Calendar.DAY_OF_WEEK];
    private JPanel pnlBg;

    private JButton btnExecNow;
    private JButton btnExecDelayed;
    private JButton btnSave;
    private JButton btnClose;
    private JTabbedPane tabPane;
    private CloseAction closeAction;
    private ExecAction execAction;
    private SaveAction saveAction;

    //Internal operational variables
    private boolean LOADING;
    private Thread timeUpdateThread;

    private Report report;
    private ScheduleEditorListener scheduleEditorListener = null;

    /**
     * Minutes passed to executeEntry; ExecAction sets it from the delay prompt, or to 0 for an
     * immediate run.
     */
    private int delay = 0;
    /**
     * Set by ExecAction and reset after execution or save; readScreenValues marks the entry for
     * immediate execution only when this is true and delay is 0.
     */
    private boolean executeNow = false;
    /**
     * True while ChangeEntryTypeListener repopulates the screen, so populateData leaves the type
     * combo as the user just chose it.
     */
    private boolean isTabbing = false;

    private ArrayList<String> arrayList = new ArrayList<>();

    private String customer;

    private JobStatusPanel jobStatusPanel;

    /**
     * Passed to ScheduleEntryManager.getEntryTypes to limit which entry types the combo offers;
     * the Report constructor sets it to null.
     */
    private String[] subSystemFilter;


    /**
     * Shown in the next-run label instead of a date when the entry is a ScheduleEntry on hold.
     */
    private static String ON_HOLD_MESSAGE = ResourceManager.getString(ScheduleEditorPanel.class, "onHoldMessage");

    /**
     * Used with String.matches, which must match the whole input, so only one or more digits pass:
     * "15" is accepted, while "", "-5" and "1.5" are rejected.
     */
    private static String numericRegexp = "^[0-9]+?";

    /**
     * constructor that allow you to add a working schedule.
     */
    public ScheduleEditorPanel() {
        super();
    }

    /**
     * Used when scheduling a report; after a save, SaveAction writes the new entry SID into this
     * report and notifies the editor listener.
     */
    public ScheduleEditorPanel(Report report){
        super();
        this.report = report;
        subSystemFilter = null;
    }

    /**
     * constructor that allow you to add a working schedule.
     */
    public ScheduleEditorPanel(String[] subSystemFilter) {
        super();
        this.subSystemFilter = subSystemFilter;
    }

    /**
     * Builds the tabs, controls and buttons of the editor.
     */
    public void init() {
        // The base setup must run first; the title is then read from the proxy when one exists, so
        // populateData can restore it later.
        super.init();

        if (getProxy() != null) {
            baseTitle = getProxy().getTitle();
        }
        // The actions must exist before the buttons are wired to them near the end of this method.
        createSharedActions();

        myCaretListener = new MyCaretListener();

        tabPane = new JTabbedPane();

        myTabChangeListener = new MyTabChangeListener();
        tabPane.addChangeListener(myTabChangeListener);


        JPanel tmp = new JPanel(new BorderLayout());
        tmp.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

        tmp.add("Center", tabPane);
        add("Center", tmp);

        //This is the main panel
        JPanel pnlMain = new JPanel(new GridBagLayout());
        pnlMain.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        // Tab order matters: index 0 is details, 1 is time and 2 is job status, and
        // MyTabChangeListener tests these indices.
        tabPane.add(schdDetailsTabTitle, pnlMain);


        //This is the time panel
        JPanel pnlTime = new JPanel(new GridBagLayout());
        tabPane.add(schdTimeTabTitle,new JScrollPane(pnlTime));

        jobStatusPanel = new JobStatusPanel(this);
        tabPane.add(jobStatusTabTitle, jobStatusPanel);

        GridBagConstraints gbc;
        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(4,4,4,4);

        JLabel lblName = new JLabel();
        register("lblName",lblName);
        pnlMain.add(lblName, gbc);

        txfName = new JTextField(new AlphaNumericLimitedSpecialCharDocument(60), "", 20);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(txfName, gbc);
        // Name and type both feed MyCaretListener, which enables the action buttons only when both
        // hold a value.
        txfName.addCaretListener(myCaretListener);

        lblType = new JLabel();
        register("lblType",lblType);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        pnlMain.add(lblType, gbc);

        cboType = new JTableComboBox();
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        pnlMain.add(cboType, gbc);
        // The first column gets zero width, while the second gets 150; the hidden first column
        // holds the type key.
        cboType.setColumnWidths(new int[]{0,150});

        changeEntryTypeListener = new ChangeEntryTypeListener();
        // Fires on every selection change, including programmatic ones; the listener checks the
        // LOADING flag so that refills and repopulation do not replace the entry.
        cboType.addActionListener(changeEntryTypeListener);

        cboType.addCaretListener(myCaretListener);

        
        JLabel lblLastTs = new JLabel();
        register("lblLastTs",lblLastTs);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        pnlMain.add(lblLastTs, gbc);

        lastTs = new JLabel();
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(lastTs, gbc);

        JLabel lblNextTs = new JLabel();
        register("lblNextTs",lblNextTs);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        pnlMain.add(lblNextTs, gbc);

        nextTs = new JLabel();
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(nextTs, gbc);

        // Shows the entry's visible parameters; populateData installs a fresh model for each entry
        // and registers this panel as its listener.
        table = new SgTable();
		table.setSortMode(0);

        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 3;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;

        JScrollPane scroller = SgTable.createTableScrollPane(table);
        scroller.setPreferredSize(new Dimension(400,200));

        JPanel pnl = SgTable.createPanel(scroller);
        pnlMain.add(pnl, gbc);

        table.setColumnNames(new String[]{
            ResourceManager.getString(this, "parmName"),
            ResourceManager.getString(this, "parmValue")
        });
        table.setColumnWidths(new int[]{
            100, 100
        });

        // Every cell uses the parameter-aware editor and renderer, so each value is edited
        // according to its own parameter rather than by column class.
        table.setDefaultEditor(Object.class, new SchdParmEditor(this));
        table.setDefaultRenderer(Object.class, new SchdParmRenderer());

        
        //This is the time panel
        timeActionListener = new TimeActionListener();
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.NORTH;
        gbc1.insets = new Insets(10, 10, 10, 10);

        JLabel lblCurrTime = new JLabel();
        register("lblCurrTime",lblCurrTime);
        pnlTime.add(lblCurrTime, gbc1);
        currTime = new JLabel();
        pnlTime.add(currTime, gbc1);
        // Refreshes the displayed server time every 30 seconds until interrupted
        timeUpdateThread = new Thread() {
            // Read by the loop below; the overridden interrupt only sets this flag, so the loop
            // ends after its current sleep, up to 30 seconds later.
            boolean done = false;

            public void run() {
                while (!done) {
                    // The label update is posted to the Swing thread because the loop itself runs
                    // on this background thread.
                    Framework.invokeSwingSafe(new Runnable() {
                        public void run() {
                            String time = null;
                            try {
                                // A failure in the first server-time call is swallowed and the
                                // call is made once more outside the try, so a second failure is
                                // thrown out of this runnable.
                                time = DateFormat.getDateTimeInstance().format(TimeManager.getServerTime());
                            }
                            catch (Exception e) {}
                            if (time == null) {
                                time = DateFormat.getDateTimeInstance().format(TimeManager.getServerTime());
                            }
                            currTime.setText(time);
                        }
                    });

                    try {
                        Thread.sleep(30000);
                    }
                    catch (InterruptedException e) {}
                }
            }

            public void interrupt() {
                done = true;
            }
        };
        timeUpdateThread.start();

        //creating left panel
        JPanel pnl1 = new JPanel(new GridBagLayout());
        // The left panel holds the day rule: the radio choice plus the weekday boxes, the
        // day-of-month field and the date field, only one of which is visible at a time.
        pnl1.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "datePanelTitle")));
        gbc1.fill = GridBagConstraints.BOTH;
        gbc1.gridy = 1;
        pnlTime.add(pnl1, gbc1);

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.insets = new Insets(4,4,4,4);
        gbc2.anchor = GridBagConstraints.NORTH;
        gbc2.fill = GridBagConstraints.HORIZONTAL;

        JPanel subpnl1 = new JPanel(new GridLayout(3,1));
        subpnl1.setBorder(BorderFactory.createTitledBorder(chooseOneTitle));

        rbnDaysOfWeek = new JRadioButton();
        rbnDaysOfWeek.addActionListener(timeActionListener);
        register("rbnDaysOfWeek", rbnDaysOfWeek);
        subpnl1.add(rbnDaysOfWeek);

        rbnDayOfMonth = new JRadioButton();
        rbnDayOfMonth.addActionListener(timeActionListener);
        register("rbnDayOfMonth", rbnDayOfMonth);
        subpnl1.add(rbnDayOfMonth);

        rbnSpecificDate = new JRadioButton();
        rbnSpecificDate.addActionListener(timeActionListener);
        register("rbnSpecificDate", rbnSpecificDate);
        subpnl1.add(rbnSpecificDate);
        // The group keeps exactly one day rule selected, with weekdays as the default before any
        // entry is loaded.
        ButtonGroup group1 = new ButtonGroup();
        group1.add(rbnDaysOfWeek);
        group1.add(rbnDayOfMonth);
        group1.add(rbnSpecificDate);
        rbnDaysOfWeek.setSelected(true);

        pnl1.add(subpnl1, gbc2);

        // Calendar.SUNDAY to SATURDAY runs from 1 to 7, so i - SUNDAY gives indices 0 to 6,
        // registered as ckbDays0 to ckbDays6; existing boxes are reused if the array is already
        // filled.
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            if (ckbDays[i - Calendar.SUNDAY] == null) {
               ckbDays[i - Calendar.SUNDAY] = new JCheckBox();
            }
            register("ckbDays"+(i-Calendar.SUNDAY),ckbDays[i - Calendar.SUNDAY]);
        }

        pnlDays = new JPanel(new GridLayout(7,1));
        for (int i = 0; i < ckbDays.length; i++) {
            pnlDays.add(ckbDays[i]);
        }
        gbc2.gridy = 1;
        pnl1.add(pnlDays, gbc2);

        txfDayOfMonth = new PropTypeTextField(6, 1, 2, "DAY_OF_MONTH", true);    //just mimic a real Prop Type settings
        // Hidden until the day-of-month rule is chosen; its action listener is registered but has
        // no branch in TimeActionListener, so pressing Enter there does nothing.
        txfDayOfMonth.setVisible(false);
        pnl1.add(txfDayOfMonth, gbc2);
        txfDayOfMonth.addActionListener(timeActionListener);

        cafSpecificDate = new JCalendarField(1);
        cafSpecificDate.setVisible(false);
        pnl1.add(cafSpecificDate, gbc2);

        // An empty panel with all vertical weight pushes the day controls to the top of the
        // border.
        gbc2.weighty = 1;
        gbc2.gridy = 2;
        gbc2.fill = GridBagConstraints.BOTH;
        pnl1.add(new JPanel(),gbc2);

        //creating right panel for specific time information
        JPanel pnl2 = new JPanel(new GridBagLayout());
        pnl2.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "timePanelTitle")));

        gbc1.gridx = 1;
        pnlTime.add(pnl2, gbc1);

        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.insets = new Insets(4,4,4,4);
        gbc3.anchor = GridBagConstraints.NORTH;
        gbc3.fill = GridBagConstraints.HORIZONTAL;
        gbc3.gridx = 0;
        gbc3.gridy = 0;

        JPanel subpnl2 = new JPanel(new GridLayout(2,1));
        subpnl2.setBorder(BorderFactory.createTitledBorder(chooseOneTitle));

        rbnSpecificTimes = new JRadioButton();
        rbnSpecificTimes.addActionListener(timeActionListener);
        register("rbnSpecificTimes",rbnSpecificTimes);
        subpnl2.add(rbnSpecificTimes);

        rbnInterval = new JRadioButton();
        rbnInterval.addActionListener(timeActionListener);
        register("rbnInterval", rbnInterval);
        subpnl2.add(rbnInterval);
        // A second independent group selects the time rule, with specific times as the default.
        ButtonGroup group2 = new ButtonGroup();
        group2.add(rbnSpecificTimes);
        group2.add(rbnInterval);
        rbnSpecificTimes.setSelected(true);

        gbc3.gridwidth = 3;
        pnl2.add(subpnl2, gbc3);

        lblTime = new JLabel();
        register("lblTimeSpecific", lblTime);
        gbc3.gridx = 0;
        gbc3.gridy = 1;
        gbc3.gridwidth = 1;
        pnl2.add(lblTime, gbc3);

        // A single field serves both time rules: a time of day to add when specific times is
        // chosen, or a number read as the interval when interval is chosen; pressing Enter acts
        // like the add button.
        txfSpecificTime = new TimeEntryLimitedTextField(5, 5);
        txfSpecificTime.addActionListener(timeActionListener);
        gbc3.gridx = 1;
        gbc3.gridwidth = 1;
        gbc3.weightx = 1;
        pnl2.add(txfSpecificTime, gbc3);

        lblTime2 = new JLabel();
        register("lblTime2Specific", lblTime2);
        gbc3.gridx = 2;
        gbc3.gridwidth = 1;
        gbc3.weightx = 0;
        pnl2.add(lblTime2, gbc3);

       
        btnAddTime = new JButton();
        btnAddTime.addActionListener(timeActionListener);
        register("btnAddTime",btnAddTime);
        gbc3.gridx = 3;
        gbc3.gridwidth = 2;
        gbc3.fill = GridBagConstraints.HORIZONTAL;
        gbc3.anchor = GridBagConstraints.WEST;
        pnl2.add(btnAddTime, gbc3);

        timeTable = new SgTable();
        // Delete removes the selected times, as the remove button does.
        timeTable.addKeyListener(new MyKeyListener());

        timeTable.setColumnNames(new String[]{
            ResourceManager.getString(this, "timeOfDay")
        });
        timeTable.setColumnWidths(new int[]{
            100
        });

        JScrollPane timePanel = SgTable.createTableScrollPane(timeTable);
        timePanel.setPreferredSize(new Dimension(150, 150));
        pnlBg = SgTable.createPanel(timePanel);
        gbc3.gridy = 2;
        gbc3.gridx = 0;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.anchor = GridBagConstraints.NORTH;
        gbc3.weighty = 1;
        gbc3.gridwidth = 3;
        pnl2.add(pnlBg,gbc3);

        btnRemoveTime = new JButton();
        btnRemoveTime.addActionListener(timeActionListener);
        register("btnRemoveTime", btnRemoveTime);
        gbc3.gridx = 3;
        gbc3.gridy = 2;
        gbc3.gridwidth = 2;
        gbc3.fill = GridBagConstraints.HORIZONTAL;
        gbc3.anchor = GridBagConstraints.NORTHWEST;
        pnl2.add(btnRemoveTime, gbc3);
        btnRemoveTime.setEnabled(false);

        // Keeps the remove button enabled only while at least one time row is selected.
        timeTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                    if (lsm.isSelectionEmpty()) {
                        btnRemoveTime.setEnabled(false);
                    }
                    else {
                        btnRemoveTime.setEnabled(true);
                    }
                }
            }
        );

        //Filler below the time controls
        gbc3.gridy ++;
        pnl2.add(new JPanel(),gbc3);

        JPanel pnlButtons = new JPanel();
        add("South",pnlButtons);

        btnExecNow = new JButton();
        register("btnExecNow",btnExecNow);
        btnExecNow.addActionListener(execAction);
        pnlButtons.add(btnExecNow);
        
        btnExecDelayed = new JButton();
        register("btnExecDelayed",btnExecDelayed);
        btnExecDelayed.addActionListener(execAction);
        pnlButtons.add(btnExecDelayed);
        
        btnSave = new JButton();
        register("btnSave",btnSave);
        btnSave.addActionListener(saveAction);
        pnlButtons.add(btnSave);
        
        btnClose = new JButton();
        btnClose.addActionListener(closeAction);

        register("btnClose",btnClose);
        pnlButtons.add(btnClose);

        // Action buttons start disabled until both a name and a type are present.
        setButtonStates(false);
        // Runs after cboType and its listener exist; loadEntryTypes sets LOADING, so filling the
        // combo does not create an entry.
        loadEntryTypes();

        // The name field is set as the panel's default component.
        setDefaultComponent(txfName);

    }

    private void createSharedActions() {
        closeAction = new CloseAction();
        execAction = new ExecAction();
        saveAction = new SaveAction();
    }

    /**
     * Disables every editing control and the save and execute actions; the close button is left
     * untouched, so the window can still be closed.
     */
    public void setViewOnly() {

        super.setViewOnly();
        execAction.setEnabled(false);
        btnExecNow.setEnabled(false);
        btnExecDelayed.setEnabled(false);
        btnSave.setEnabled(false);
        saveAction.setEnabled(false);
        cboType.setEnabled(false);
        txfName.setEnabled(false);
        table.setEnabled(false);
        rbnDaysOfWeek.setEnabled(false);
        rbnDayOfMonth.setEnabled(false);
        rbnSpecificDate.setEnabled(false);
        rbnSpecificTimes.setEnabled(false);
        rbnInterval.setEnabled(false);
        timeTable.setEnabled(false);
        txfDayOfMonth.setEnabled(false);
        cafSpecificDate.setEnabled(false);
        txfSpecificTime.setEnabled(false);
        for (int i = 0; i < ckbDays.length; i++) {
            ckbDays[i].setEnabled(false);
        }
        btnAddTime.setEnabled(false);
        btnRemoveTime.setEnabled(false);
    }

    /**
     * Turns the editor into a save-only form for a report: execute and close buttons are hidden
     * and the entry type is locked.
     */
    public void setScheduleReport(Report r) {
        btnExecNow.setVisible(false);
        btnExecDelayed.setVisible(false);
        btnClose.setVisible(false);
        report = r;
        cboType.setEnabled(false);
    }

    public void setCustomer(String c){
        customer = c;
    }
    public String getCustomer() {
        return customer;
    }

    public void setScheduleEditorListener(ScheduleEditorListener lsnr) {
        scheduleEditorListener = lsnr;
    }

    
    /**
     * Stops the clock loop, detaches and drops each listener and action that init attached, and
     * destroys the job status panel; the panel is not usable afterwards.
     */
    public void destroy() {
        super.destroy();
        if (timeUpdateThread != null) {
            timeUpdateThread.interrupt();
        }
        timeUpdateThread = null;

        rbnSpecificTimes.removeActionListener(timeActionListener);
        rbnInterval.removeActionListener(timeActionListener);
        rbnDaysOfWeek.removeActionListener(timeActionListener);
        rbnDayOfMonth.removeActionListener(timeActionListener);
        rbnSpecificDate.removeActionListener(timeActionListener);
        timeActionListener = null;

        btnExecNow.removeActionListener(execAction);
        btnExecDelayed.removeActionListener(execAction);
        execAction = null;
        
        btnSave.removeActionListener(saveAction);
        saveAction = null;

        btnClose.removeActionListener(closeAction);
        closeAction = null;

        tabPane.removeChangeListener(myTabChangeListener);
        myTabChangeListener = null;

        cboType.removeActionListener(changeEntryTypeListener);
        changeEntryTypeListener = null;

        txfName.removeCaretListener(myCaretListener);
        cboType.removeCaretListener(myCaretListener);
        myCaretListener = null;

        if(jobStatusPanel != null ) {
            jobStatusPanel.destroy();
        }
        jobStatusPanel = null;
    }

    /*
     * Tells the schedule editor to use the values in the provided SchdEntry.
     */
    public void setSchdEntry(final int entrySID, final int entryType, boolean copy, String[] subSystemFilter) {
        // Loads an entry by SID and type from the service; copy is passed straight through to
        // openEntry.
        this.subSystemFilter = subSystemFilter;
        setWindowBusy(true);
        loadEntryTypes();

        SchdEntry se = null;
        try {
            // Foxtrot's Worker.post runs the task off the Swing thread while the caller waits and
            // Swing events keep being dispatched, so the window stays responsive during the call.
            se = (SchdEntry) Worker.post(new Task() {
                public Object run() throws Exception {
                    return ScheduleEntryManager.getService().openEntry(entrySID, entryType,copy);
                }
            });
           
            // A missing entry closes the editor, and so does an entry already executing with an
            // execute-now user. ExecAction records that user, so a job another editor has just
            // launched cannot be reopened.
            if (se == null) {
                Display.message(new SystemMessage("SCHD_NOTF"));
                setClosed(true);
                return;
            }
            else if ((se instanceof ScheduleEntry)&&(((ScheduleEntry) se).isExecuteNow())&&(((ScheduleEntry) se).getExecuteNowUser()!=null)){
                Display.message(new SystemMessage("SCHD_RUNNG"));
                setClosed(true);
                return;
            }
            // Once the widgets are filled, the modified flag is cleared so that loading does not
            // count as an unsaved change.
            setSchdEntry(se, subSystemFilter);
            ((BO) se).graphSetModified(false);
        }
        catch (BOException be) {
            Display.message(new SystemMessage("SCHD_BOEX"));
            setClosed(true);
            return;
        }
        catch (Exception e) {
            Display.message(new SystemMessage("GUI_UNKNO"));
            Log.error(e);
            setClosed(true);
            return;
        }
        finally {
            clearStatusBar();
        }
    }


    /*
     * Tells the schedule editor to use the values in the provided SchdEntry.
     * Additionally, resets the schedule type listbox to the unset condition.
     */
    public void setSchdEntry(SchdEntry entry, String[] subSystemFilter) {
        // Reloading the entry types resets the combo selection to empty, and populateData then
        // selects the entry's own type again; a null entry leaves the widgets as they were.
        this.subSystemFilter = subSystemFilter;
        this.entry = entry;

        loadEntryTypes();

        populateData(entry);

    }

    /*
     * Returns the SchdEntry that the schedule editor is currently manipulating.
     */
    public SchdEntry getSchdEntry() {
        // Creates the entry on first use from the selected type; it can still return null when no
        // type is selected yet.
        if (entry == null) {
            entry = createInitialSchdEntry();
        }

        return entry;
    }

    /*
     * Internal method to create a SchdEntry based on the currently selected
     * Entry Type and copy values from any existing SchdEntry.
     */
    private SchdEntry createInitialSchdEntry() {
        // Acts only when a non-empty type key is selected; otherwise the current entry, possibly
        // null, is returned unchanged.
        if (((String) cboType.getSelectedValue(0) != null) && !cboType.getSelectedValue(0).equals("")) {

            SchdEntry oldEntry = entry;
            entry = ScheduleEntryManager.createSchdEntry((String) cboType.getSelectedValue(0));

            // A name the user has not changed from the old entry's default is replaced by the new
            // entry's default. For example, old default "X" still in the field becomes the new
            // entry's name, while a typed "Nightly" is kept.
            if ((oldEntry != null) && (txfName.getText()).equals(oldEntry.getName())) {
                txfName.setText(entry.getName());
            }

            // entry already points at the new object, so the getSchdEntry call inside
            // readScreenValues returns it instead of creating another one.
            readScreenValues();

            // Copy time information from old schedule.
            if ((oldEntry != null) && (oldEntry.getTimes().size() > 0)) {
                Iterator i = oldEntry.getTimes().iterator();
                while (i.hasNext()) {
                    ScheduleTime time = (ScheduleTime) i.next();
                    entry.getTimes().add(time);
                }
            }
        }

        return entry;
    }

    /**
     * This method is called by the GUI framework.
     */
    public void modelChanged(Object obj) {
        // A SchdEntry argument replaces the edited entry; anything else refreshes the widgets from
        // the current entry, creating it if a type is selected.
        if ((obj != null) && (obj instanceof SchdEntry)) {
            setSchdEntry((SchdEntry) obj, subSystemFilter);
        }
        else {
            populateData(getSchdEntry());
        }
    }

    /**
     * Populates the GUI elements on the panel using the values in
     * the provided SchdEntry.
     */
    private void populateData(SchdEntry entry) {

        if (entry == null) {
            return;
        }

        // LOADING is raised so the combo selections made below do not trigger
        // ChangeEntryTypeListener into building a new entry.
        setLoading(true);
        StringBuffer sb = new StringBuffer();
        sb.append(baseTitle);

        setTitle(sb.toString());

        // The entry's name is copied only into an empty field, so text the user has typed survives
        // a refresh.
        if ("".equals(txfName.getText())) {
            txfName.setText(entry.getName());
        }
        
        // For "Report Print" and "Jasper Report Send" the type is fixed and hidden, and the second
        // parameter is hidden unless the first names a known email server. A blank first parameter
        // keeps it hidden. This branch is skipped while a type change is in progress.
        if ((entry.getEntryType().equals("Report Print") || entry.getEntryType().equals("Jasper Report Send")) && !isTabbing) {
            cboType.setSelectedItem(entry.getEntryType());
            cboType.setVisible(false);
            lblType.setVisible(false);
            Boolean hidden = true;
            String selectedDevice = ((ScheduleParameter) entry.getParameters().get(0)).getValue();
            if (StringUtil.isNotEmpty(selectedDevice)) {
                LogicalDevice logDev = AdminManager.getAdminManager().getEmailService().getEmailServer(selectedDevice);
                if (logDev != null) {
                    hidden = false;
                } else {
                    hidden = true;
                }
            }
            ((ScheduleParameter) entry.getParameters().get(1)).setHidden(hidden);
        } else {
            // During a type change (isTabbing) the combo already shows the user's choice, so it is
            // not reset.
            if(!isTabbing)
              cboType.setSelectedItemByKey(entry.getEntryType());
        }

        if (entry.getLastTs() != null) {
            lastTs.setText(new SimpleDateFormat().format(entry.getLastTs()));
        }
        else {
            lastTs.setText("                ");
        }

        // On hold takes precedence: a held entry shows the hold message even when it has a next
        // run time.
        if (entry instanceof ScheduleEntry && ((ScheduleEntry) entry).isOnHold()) {
            nextTs.setText(ON_HOLD_MESSAGE);
        }
        else if (entry.getNextTs() != null) {
            nextTs.setText(new SimpleDateFormat().format(entry.getNextTs()));
        }
        else {
            nextTs.setText("                 ");
        }

        //Setup the table
        BOCollection vivibleParameters = entry.getVisibleParameters();


        // A new model per refresh reflects the entry's current visible parameters; registering
        // this panel means any parameter edit calls tableChanged, which repopulates the screen.
        table.setModel(new SchdParmTableModel(vivibleParameters)) ;
        table.getModel().addTableModelListener(this);

        timeTable.setModel(new TimeTableModel(entry, entry.getTimes()));

        // Day flags map by index onto the checkboxes, index 0 being Sunday as set up in init.
        boolean[] days = entry.getDaysOfWeek();
        for (int i = 0; i < days.length; i++) {
            ckbDays[i].setSelected(days[i]);
        }

        cafSpecificDate.setDate(entry.getOneShotTs());
        txfDayOfMonth.setText((entry.getDayOfMonth() != null) ? "" + entry.getDayOfMonth() : "");

        // Day rules are chosen by precedence: a one-shot date wins over a day of month, which wins
        // over weekdays. For example, an entry with day of month 15 and some weekdays shows the
        // day-of-month rule. With none set, visibility follows the radio already selected.
        if (entry.getOneShotTs() != null) {
            rbnSpecificDate.setSelected(entry.getOneShotTs() != null);
            pnlDays.setVisible(false);
            cafSpecificDate.setVisible(true);
            txfDayOfMonth.setVisible(false);
        }
        else if (entry.getDayOfMonth() != null) {
            rbnDayOfMonth.setSelected(true);
            pnlDays.setVisible(false);
            cafSpecificDate.setVisible(false);
            txfDayOfMonth.setVisible(true);
        }
        else if (entry.hasDays()) {
            rbnDaysOfWeek.setSelected(true);
            pnlDays.setVisible(true);
            cafSpecificDate.setVisible(false);
            txfDayOfMonth.setVisible(false);
        }
        //they are otherwise all false
        else {
            cafSpecificDate.setVisible(rbnSpecificDate.isSelected());
            pnlDays.setVisible(rbnDaysOfWeek.isSelected());
            txfDayOfMonth.setVisible(rbnDayOfMonth.isSelected());
        }

        // An interval wins over specific times: the field shows the interval, for example 30 shows
        // "30", the labels switch to their interval texts and the add and remove buttons are
        // hidden.
        if (entry.getInterval() != null) {
            rbnInterval.setSelected(true);
            txfSpecificTime.setText("" + entry.getInterval());
            register("lblTimeInterval",lblTime);
            register("lblTime2Interval",lblTime2);
            btnAddTime.setVisible(false);
            btnRemoveTime.setVisible(false);
        }
        else if (entry.hasTimes()) {
            rbnSpecificTimes.setSelected(true);
            register("lblTimeSpecific", lblTime);
            register("lblTime2Specific", lblTime2);
            btnAddTime.setVisible(true);
            btnRemoveTime.setVisible(true);
        }
        else {
            // With neither an interval nor times, the current radio selection is kept and only the
            // button visibility is synced to it.
            rbnInterval.setSelected(rbnInterval.isSelected());
            btnAddTime.setVisible(rbnSpecificTimes.isSelected());
            btnRemoveTime.setVisible(rbnSpecificTimes.isSelected());
            rbnSpecificTimes.setSelected(rbnSpecificTimes.isSelected());
        }

        // Button states are settled while LOADING is still set, before the listeners react again.
        checkState();
        setLoading(false);
    }

    public boolean isChanged() {
        return false;
    }

    public String getChangedItemString() {
        return "Scheduled Entry";
    }

    /**
     * Checks the required parameters and stores the entry, replacing the field with the object the
     * service returns. Screen values are not read here, so callers must call readScreenValues
     * first, as SaveAction does through actionPreProcessing.
     */
    public boolean saveChanges() {
        try {
            if (!checkRequiredParms()) {
                return false;
            }

            entry = ScheduleEntryManager.getService().storeEntry(entry);
            executeNow = false;
            return true;
        }
        catch (Exception e) {
            Log.error(e);
            // Any storage failure is logged and reported as a save error, and false tells the
            // caller the window should stay open.
            Display.message(new SystemMessage("SCHD_SAVE"));
            return false;
        }
    }

    /**
     * Pulls the values from the GUI into the schdEntry.
     */
    private boolean readScreenValues() {

        // Returns false when no entry can exist yet because no type is selected;
        // MyTabChangeListener then sends the user back to the details tab.
        SchdEntry schdEntry = getSchdEntry();
        if (schdEntry == null) {
            return false;
        }
        // The execute-now mark is only set, never cleared here, and only when there is no delay; a
        // run delayed by 10 minutes leaves it unset.
        if (delay == 0 && executeNow) {
            schdEntry.setExecuteNow(true);
        }

        // Pending cell edits are committed first so the parameter values read below are current.
        table.stopAllCellEditing();
        
        String tmp = null;
        tmp = txfName.getText();
        // An empty name or type is not written, so the entry keeps its previous value.
        if ((tmp != null) && !tmp.equals("")) {
            schdEntry.setName(tmp);
        }
        
        tmp = (String) cboType.getSelectedValue(0);
        if ((tmp != null) && !tmp.equals("")) {
            schdEntry.setEntryType(tmp);
        }

        // Each day rule clears the other two fields, so the entry stores only one rule: weekdays
        // copy the checkboxes, while the other rules store all seven days as false.
        if (rbnDaysOfWeek.isSelected()) {
            boolean[] newDays = new boolean[ckbDays.length];
            for (int i = 0; i < ckbDays.length; i++) {
                newDays[i] = ckbDays[i].isSelected();
            }
            schdEntry.setDaysOfWeek(newDays);
            schdEntry.setDayOfMonth(null);
            schdEntry.setOneShotTs(null);

        }
        else if (rbnDayOfMonth.isSelected()) {
            boolean[] newDays = new boolean[ckbDays.length];
            for (int i = 0; i < ckbDays.length; i++) {
                newDays[i] = false;
            }
            schdEntry.setDaysOfWeek(newDays);
            // Text in the day-of-month field is converted with NumberUtil.getInteger;
            // validateScreenValues later checks the stored number.
            schdEntry.setDayOfMonth(NumberUtil.getInteger(txfDayOfMonth.getText()));
            schdEntry.setOneShotTs(null);

        }
        else if (rbnSpecificDate.isSelected()) {
            boolean[] newDays = new boolean[ckbDays.length];
            for (int i = 0; i < ckbDays.length; i++) {
                newDays[i] = false;
            }
            schdEntry.setDaysOfWeek(newDays);
            schdEntry.setDayOfMonth(null);
            Calendar cal = cafSpecificDate.getDate();

            if (cal != null) {
                schdEntry.setOneShotTs(cal.getTime());
            }
            else {
                schdEntry.setOneShotTs(null);
            }

        }


        // Choosing specific times clears any interval, and choosing interval empties the time list
        // (see below), so an entry never keeps both.
        if (rbnSpecificTimes.isSelected()) {
            schdEntry.setInterval(null);
        }
        else if (rbnInterval.isSelected()) {
            //An interval cannot be entered when specific times exist.
            //Thus, if the user has attempted to update an interval,
            //make sure to remove any specific times that exist before
            //setting the interval.
            schdEntry.getTimes().removeAll();
            Integer freq = NumberUtil.getInteger(txfSpecificTime.getText());
            schdEntry.setInterval(freq);

        }

        return true;
    }

    /**
     * Verifies that the values entered into the manager are valid.
     * Checks if fields are not empty, and if number of days/time (should use the JRadioButtons)
     */
    public boolean validateScreenValues( boolean _executeNow ) {

        // Checks run in order: a name, a unique job name, a type, then the schedule rules (skipped
        // for immediate runs), then parameter formats for one entry type. The first failure shows
        // its message and returns false.
        String s = txfName.getText();
        if (StringUtil.isEmpty(s)) {
            Display.message(new SystemMessage("NO_SCHDNAM"));
            return false;
        }
        
        try{
            // The entry's own SID is passed so that saving an existing job under its current name
            // is not reported as a duplicate.
            if (ScheduleEntryManager.getService().jobNameAlreadyExists(s, getSchdEntry().getSID())){
                Display.message(new SystemMessage("VLD_JOB_NAME_EXISTS"));
                return false;
            }
        } catch (Exception e){
            Log.error(e, "Error validating job name uniqueness");
        }
             
        s = (String) cboType.getSelectedValue(0);
        if ((s == null) || s.equals("")) {
            Display.message(new SystemMessage("NO_SCHD_TYP"));
            return false;
        }

        // An immediate run needs no day or time rule, so these checks apply only when saving a
        // schedule.
        if(!_executeNow) {

             SchdEntry schdEntry = getSchdEntry();

            //date check against current time
            Calendar startDate = null;
            Calendar endDate = null;

            if ((startDate != null) && (endDate != null)) {

                if (startDate.after(endDate)) {
                    Display.message(new SystemMessage("INV_DATES"));
                    return false;
                }
            }
            else if((endDate != null) && endDate.before( Calendar.getInstance() ) ) {
              Display.message( new SystemMessage("INV_DATES") );
              return false;
            }

            // At least one weekday box must be checked; the |= accumulates whether any box is
            // selected.
            if (rbnDaysOfWeek.isSelected()) {
                boolean[] newDays = new boolean[ckbDays.length];
                boolean dayChosen = false;
                for (int i = 0; i < ckbDays.length; i++) {
                    dayChosen |= ckbDays[i].isSelected();
                    newDays[i] = ckbDays[i].isSelected();
                }

                if (!dayChosen) {
                    Display.message(new SystemMessage("NEED_WEEKDAY"));
                    return false;
                }

            }
            else if (rbnDayOfMonth.isSelected()) {

                boolean[] newDays = new boolean[ckbDays.length];
                for (int i = 0; i < ckbDays.length; i++) {
                    newDays[i] = false;
                }

                // The day of month is read from the entry, filled earlier by readScreenValues, and
                // must be from 1 to 31 inclusive. For example, null gives NEED_DAY, while 0 or 32
                // gives INV_DAY.
                if (schdEntry.getDayOfMonth() == null) {
                    Display.message(new SystemMessage("NEED_DAY"));
                    return false;
                }
                else if ((schdEntry.getDayOfMonth().compareTo(new Integer(0)) <= 0) ||
                    (schdEntry.getDayOfMonth().compareTo(new Integer(31)) > 0)) {
                    Display.message(new SystemMessage("INV_DAY"));
                    return false;
                }

            }
            else if (rbnSpecificDate.isSelected()) {
                // The specific-date rule requires a date stored on the entry.
                if (schdEntry.getOneShotTs() == null) {
                    Display.message(new SystemMessage("NEED_DATE"));
                    return false;
                }
            }


            // Specific times need at least one time in the list; the interval rule needs an
            // interval stored on the entry.
            if (rbnSpecificTimes.isSelected()) {
                schdEntry.setInterval(null);
                if (!schdEntry.hasTimes()) {
                    Display.message(new SystemMessage("NEED_TIME"));
                    return false;
                }
            }
            else if (rbnInterval.isSelected()) {
                if (!schdEntry.hasInterval()) {
                    Display.message(new SystemMessage("NEED_INTERVAL"));
                    return false;
                }
            }

            // A day rule must be paired with a time rule, and a time rule with a day rule; each
            // missing half has its own message.
            if ((rbnDaysOfWeek.isSelected() || rbnDayOfMonth.isSelected() || rbnSpecificDate.isSelected())
                && (!rbnSpecificTimes.isSelected() && !rbnInterval.isSelected())) {
                    Display.message(new SystemMessage("NEED_TIME_INTERVAL"));
                    return false;
                }
            else if ((rbnSpecificTimes.isSelected() || rbnInterval.isSelected())
                && (!rbnDaysOfWeek.isSelected() && !rbnDayOfMonth.isSelected() && !rbnSpecificDate.isSelected())) {
                    Display.message(new SystemMessage("NEED_DAY_DATE"));
                    return false;
                }

        }
        String valString = "";
        // For "A2 User Importer" every non-empty parameter value must pass its property type's
        // formatValue. A PropertyTypeException that carries a system message stops validation,
        // while the formatted text is not written back.
        if(getSchdEntry().getEntryType().equalsIgnoreCase("A2 User Importer")){
            Iterator i = getSchdEntry().getParameters().iterator();

            while(i.hasNext()) {
                SchdParm parm = (SchdParm)i.next();
                valString = parm.getValue();
                PropertyType propType = parm.getType();
                try {
                    if (valString != null && !valString.equals("")) {
                        valString = propType.formatValue(valString, null);
                    }
                } catch (PropertyTypeException e) {
                    if (e.getSystemMessage() != null){
                        Display.message(e.getSystemMessage());
                        return false;
                    }
                }
            }
        }


        return true;
    }

    /**
     * Both key getters return null until an entry exists.
     */
    public ObjID getBOKeyID() {
        if (entry != null) {
            return ((BO) entry).getBOKey().getKeyID();
        }
        return null;
    }

    public BOKey getBOKey() {
        if (entry != null) {
            return ((BO) entry).getBOKey();
        }
        return null;
    }

    /* Default action for this type of window. */
    class CloseAction extends AbstractAction {
        /**
         * Asks the service to close the entry if one exists; a failure is only logged, and the
         * finally block closes the window in every case.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                if (entry != null) {
                    ScheduleEntryManager.getService().closeEntry(entry);
                }

            }

            catch (Exception e) {
                Log.error(e, "C3CE00231-Error closing Schedule Entry");

            }
            finally {
                setClosed(true);
            }
            
        }

    }
   

    /**
     * Preprocessing before executing a schedule entry
     */
    private boolean actionPreProcessing( boolean _executeNow ) {
        //If a cell in the parms table is currently in edit mode, then commit the edits.
        if(table.getCellEditor() != null){
            // Committing an open edit here counts as a changed value for the later audit-trail
            // prompt.
            table.getCellEditor().stopCellEditing();
            checkChangeValue = true;
	}
        //Verify that all required fields are there
        if (!checkRequiredParms()) {
            return false;
        }
        if (!readScreenValues()) {
            return false;
        }
        if (!validateScreenValues( _executeNow )) {
            return false;
        }
        if( !checkMessageAuditTrail() ) {
            return false;
        }
        
        // An entry with no owner is stamped with the client identity's customer, user and service
        // provider; the cast requires that identity to be a User.
        if (entry.getPkUser() == null) {
            entry.setPkCustomer( StrataClient.getIdentity().getPkCustomer() );
            entry.setPkUser(((User) (StrataClient.getIdentity())).getPkUser());
            entry.setServiceProviderID(((User) (StrataClient.getIdentity())).getServiceProviderID());
        }

        return true;
    }
	/**
	 * Provide Y/N prompt if checkChangeValue is true.
	 */
    private boolean checkMessageAuditTrail() {
	// Asks for confirmation only for the "Audit Trail Purge" type after a cell edit was committed;
	// answering no returns false and stops the save or run.
	String s = (String) cboType.getSelectedValue(0);
	if(s.equals("Audit Trail Purge") && checkChangeValue){
	    int val = JOptionPane.showConfirmDialog(ScheduleEditorPanel.this, "There are values changed. Would you like to proceed ?", "Please Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	    if(val == JOptionPane.YES_OPTION){
                        return true;
	    } else{
		return false;
	    }
	} else{
	    return true;
	}
    }
    /**
     * Save the changed content for visual components.
     */
    class SaveAction extends AbstractAction {
        /**
         * Preprocessing with false validates the full schedule. The owner user is then set to the
         * current identity on every save, the window closes only when the save succeeds, and the
         * status bar is cleared in the finally block.
         */
        public void actionPerformed(ActionEvent event) {
            if (!actionPreProcessing(false)) {
                return;
            }

            entry.setPkUser(((User) (StrataClient.getIdentity())).getPkUser());

            try{
            setWindowBusy(true);
            setStatusText(saveChangesMsg);
            executeNow = false;
            final boolean result = saveChanges();
            if (result){
                 setClosed(true);
            }
            
            // When scheduling a report, the report receives the entry SID and the listener is
            // told, whether or not the save succeeded.
            if(report != null) {
                report.setPkSchdreq(entry.getSID());
                Log.debug("PkSchdreq sid is: " + entry.getSID());
                if(scheduleEditorListener != null)
                    scheduleEditorListener.updateListener(report);
            }
            } finally {
                clearStatusBar();
            }
        }
    }

    /**
     * Collects necessary attributes and execute the schedule entry immediately.
     */
    class ExecAction extends AbstractAction {
        /**
         * Preprocessing with true skips the schedule-rule checks. The delayed button asks for
         * minutes: cancel returns, non-digits are rejected, "0" runs at once and "15" delays by
         * 15. The other button always runs with delay 0.
         */
        public void actionPerformed(ActionEvent event) {

            if (!actionPreProcessing( true )) {
                return;
            }
            setWindowBusy(true);
            if(event.getSource() == btnExecDelayed){            	
            String val = JOptionPane.showInputDialog(ScheduleEditorPanel.this, ResourceManager.getString(this, "lblDelayMinute"));
            if( val == null ) {
                //just return if they hit cancel
                clearStatusBar();
                return;
            }

            if (!val.matches(numericRegexp)) {
               Display.message("VLD_DELAY_MINUTE");
               clearStatusBar();
               return;
            }            
            delay = NumberUtil.getInt(val);     		
            if ( delay == 0 ){
            	executeNow =  true;
            }
            }
        	else {
        		delay = 0;  
        		executeNow =  true;
        	}
            // The current user is recorded as the execute-now user, which setSchdEntry(int, ...)
            // checks when refusing to open a running entry.
            if (getSchdEntry() instanceof ScheduleEntry) {
                ((ScheduleEntry) getSchdEntry()).setExecuteNowUser( (User) StrataClient.getIdentity());
            }
            //submit new service call to execute method then
            //close entry and close the editor
            try {
                // On success the modified flag is cleared and the editor closes; on failure the
                // error is only logged and the editor stays open. executeNow is reset in both
                // cases.
                ScheduleEntryManager.getService().executeEntry(getSchdEntry(), delay);
                ((BO)getSchdEntry()).graphSetModified( false );
                setClosed(true);
            }

            catch (Exception e) {
                Log.error(e, "C3CE00232-ScheduleEditor -  Error Submitting Entry to Service for Execution");
            }
            finally {
                clearStatusBar();
                executeNow = false;
            }
            
        }

    }

    /**
     * Loads the combo box with valid schedule types.
     */
    private void loadEntryTypes() {
        // Rebuilds the type list. LOADING is raised so the combo listener ignores the refill, and
        // privileged users are system administrators or service providers. Each returned vector
        // supplies the key (element 0) and the display text (element 1), and a null list throws
        // from requireNonNull.
        if (cboType.getItemCount() > 0) {
            cboType.removeAllItems();
        }

        setLoading(true);
        boolean isPrivledgedUser = (StrataClient.isSystemAdministrator() || StrataClient.isServiceProvider());

        for (Object o : Objects.requireNonNull(ScheduleEntryManager.getEntryTypes(isPrivledgedUser, this.subSystemFilter))) {

            Vector v = (Vector) o;
            cboType.addItem(new Object[]{v.elementAt(0), v.elementAt(1)});

        }

        // The selection is reset to empty, so after a reload no type is chosen until populateData
        // or the user picks one.
        cboType.setSelectedItem("");
        cboType.setDelayedSelectedItem();
        setLoading(false);
    }

    //Keeps the entry type listener from reacting while the combo box is being loaded
    private synchronized void setLoading(boolean b) {
        // Synchronized so every thread sees the latest value of the flag.
        LOADING = b;
    }

    private synchronized boolean getLoading() {
        return LOADING;
    }

    class ChangeEntryTypeListener implements ActionListener {
        /**
         * Builds a new entry when the user picks a different type. It is ignored while loading,
         * for an empty key, or when the key equals the current entry's type.
         */
        public void actionPerformed(ActionEvent event) {
    	    if(!getLoading()) {
                String tmp = (String) cboType.getSelectedValue(0);
                if ((tmp != null) && !tmp.equals("")) {

                    if ((entry != null) && (entry.getEntryType().equals(tmp))) {
                        return;
                    }

                    // createInitialSchdEntry carries over the name and times from the old entry
                    // before the type is set explicitly.
                    createInitialSchdEntry().setEntryType(tmp);

                    // isTabbing stays true only around the repopulate, so populateData keeps the
                    // combo as chosen and does not hide it for the report types.
                    isTabbing = true;
                    populateData(getSchdEntry());
                    isTabbing = false;

                }
            }
        }
    }

    /**
     * Fails when no entry exists, or when any visible parameter is required, not hidden and empty;
     * hidden parameters, such as the conditional second report parameter, are never demanded.
     */
    private boolean checkRequiredParms() {
        if (getSchdEntry() == null) {
            return false;
        }

        Optional valid = entry.getVisibleParameters()
                                .stream()
                                .map(SchdParm.class::cast)
                                .filter(parm -> ((SchdParm) parm).isRequired() && !((SchdParm) parm).isHidden())
                                .filter(p -> StringUtil.isEmpty(((SchdParm) p).getValue()))
                                .findAny();


        if (valid.isPresent()) {
            Display.message(new SystemMessage("VLD_REQ_PARAMS"));
            return false;
        }

        //Extra checks on the parameters of the Swap Data Distribution type
        if (getSchdEntry().getEntryType().equalsIgnoreCase("Swap Data Distribution")) {
            // Parameter values are collected by name; if two parameters share a name, the later
            // one wins.
            Map parmValues = new HashMap();
            Iterator i = getSchdEntry().getParameters().iterator();
            while (i.hasNext()) {

                SchdParm parm = (SchdParm) i.next();
                parmValues.put(parm.getName(), parm.getValue());
            }

            String format = (String) parmValues.get("FORMAT");
            String serverDesignation = (String) parmValues.get("SERVER_DESIGNATION");
            String interval = (String) parmValues.get("INTERVAL");
            String startDate = (String) parmValues.get("START_DATE");
            String endDate = (String) parmValues.get("END_DATE");
            // Format "LMOS", compared case-insensitively, requires a non-empty SERVER_DESIGNATION.
            if ((format != null) && format.equalsIgnoreCase("LMOS") &&
                ((serverDesignation == null) || serverDesignation.equalsIgnoreCase(""))) {
                Display.message(new SystemMessage("VLD_REQ_LMOS_FORMAT"));
                return false;
            }

            //an interval or dates are required, but not an interval together with both dates
            if ((interval == null) || interval.equalsIgnoreCase("")) {

                if ((interval == null) || interval.equalsIgnoreCase("")) {
                    if ((startDate == null) || startDate.equalsIgnoreCase("")) {
                        if ((endDate == null) || endDate.equalsIgnoreCase("")) {
                            Display.message(new SystemMessage("VLD_INTERVAL_OR_DATES_REQ"));
                            return false;
                        }
                    }
                }
            }
            else {

                if (((startDate != null) && !startDate.equalsIgnoreCase(""))
                    && ((endDate != null) && !endDate.equalsIgnoreCase(""))) {
                    Display.message(new SystemMessage("VLD_INTERVAL_OR_DATES_REQ"));
                    return false;
                }
            }
        }

        return true;
    }

    class TimeActionListener implements ActionListener {
        /**
         * Radio buttons swap which input is visible. Switching the time rule clears the shared
         * text field, and the interval rule preloads the entry's interval. The add and remove
         * paths edit the entry's time list and then refresh the screen.
         */
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == rbnDaysOfWeek) {
                pnlDays.setVisible(true);
                txfDayOfMonth.setVisible(false);
                cafSpecificDate.setVisible(false);
            }
            else if (source == rbnDayOfMonth) {
                pnlDays.setVisible(false);
                txfDayOfMonth.setVisible(true);
                cafSpecificDate.setVisible(false);
            }
            else if (source == rbnSpecificDate) {
                pnlDays.setVisible(false);
                txfDayOfMonth.setVisible(false);
                cafSpecificDate.setVisible(true);
            }
            else if (source == rbnSpecificTimes) {
                pnlBg.setVisible(true);
                txfSpecificTime.setText("");
                register("lblTimeSpecific",lblTime);
                register("lblTime2Specific",lblTime2);
                btnAddTime.setVisible(true);
                btnRemoveTime.setVisible(true);
            }
            else if (source == rbnInterval) {
                pnlBg.setVisible(false);
                txfSpecificTime.setText("");
                // This reads entry directly, so it expects an entry to exist when the interval
                // radio is clicked.
                if (entry.getInterval() != null) {
                    txfSpecificTime.setText("" + entry.getInterval());
                }
                register("lblTimeInterval", lblTime);
                register("lblTime2Interval", lblTime2);
                btnAddTime.setVisible(false);
                btnRemoveTime.setVisible(false);
            }
            else if (source == txfSpecificTime || source == btnAddTime) {

                // In interval mode the field holds an interval, so Enter in it must not add a
                // time.
                if(rbnInterval.isSelected())
                   return;

                String time = null;
                try {
                    // The text is cleared only when formatValue accepts it; on rejection the
                    // message is shown, focus returns to the field and time stays null, so the
                    // method returns below.
                    time = timePropType.formatValue(txfSpecificTime.getText(), null);
                    txfSpecificTime.setText("");
                }
                catch (PropertyTypeException pte) {
                    Log.debug("C3CD00024-Invalid Time Entered: " + pte.getValue());
                    Display.message(pte.getSystemMessage());
                    txfSpecificTime.requestFocus();
                }

                if ((time == null) || time.equals("")) {
                    return;
                }

                // The hour is taken from the text before the colon and the minute from the text
                // after it; afterwards the screen is read back into the entry and repopulated so
                // the list and rules stay in step.
                String[] parts = StringUtil.split(time, ":");
                getSchdEntry().addTime(NumberUtil.getInt(parts[0]), NumberUtil.getInt(parts[1]));
                readScreenValues();    //Updates Entry
                populateData(getSchdEntry());
            }
            else if (source == btnRemoveTime) {
                // Each selected row's time text is split on the colon and matched against the
                // entry's times by hour and minute; the search stops at the first match and that
                // object is removed.
                int[] rows = timeTable.getSelectedRows();

                for (int i = 0; i < rows.length; i++) {
                    String[] time = StringUtil.split((String) timeTable.getRowData(rows[i]).elementAt(0), ":");
                    BOCollection times = getSchdEntry().getTimes();
                    SchdTime t = null;
                    for( Object o : times ) {
                        t = (SchdTime) o;
                        if( t.getHour() == new Integer(time[0]).intValue() ) {
                            if( t.getMinute() == new Integer(time[1]).intValue() ) {
                                break;
                            }
                        }
                    }
                    getSchdEntry().remove( t );
                }

                readScreenValues();    //Updates Entry
                populateData(getSchdEntry());
            }
        }

    }

    class MyTabChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            // Moving to any tab after the first reads the screen into the entry first; if no entry
            // can exist yet, the details tab is forced back. Opening the job status tab refreshes
            // it.
            if (event.getSource() == tabPane) {
                if (tabPane.getSelectedIndex() > 0) {
                    if (!readScreenValues()) {
                        tabPane.setSelectedIndex(0);
                        return;
                    }
                }
                if( tabPane.getSelectedIndex() == 2 ) {
                    jobStatusPanel.refresh();
                }
            }

            }
        }

    private static final String saveChangesMsg = ResourceManager.getString(ScheduleEditorPanel.class, "saveChangesMsg");
    private static final String schdDetailsTabTitle = ResourceManager.getString(ScheduleEditorPanel.class, "schdDetailsTabTitle");
    private static final String schdTimeTabTitle = ResourceManager.getString(ScheduleEditorPanel.class, "schdTimeTabTitle");
    private static final String jobStatusTabTitle = ResourceManager.getString(ScheduleEditorPanel.class, "jobStatusTabTitle");
    private static final String chooseOneTitle = ResourceManager.getString(ScheduleEditorPanel.class, "chooseOneTitle");

    private class MyKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent ke) {
            // Delete removes the selected times with the same matching as the remove button, then
            // refreshes.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                int[] rows = timeTable.getSelectedRows();

                for (int i = 0; i < rows.length; i++) {
                    String[] time = StringUtil.split((String) timeTable.getRowData(rows[i]).elementAt(0), ":");
                    BOCollection times = getSchdEntry().getTimes();
                    SchdTime t = null;
                    for( Object o : times ) {
                        t = (SchdTime) o;
                        if( t.getHour() == new Integer(time[0]).intValue() ) {
                            if( t.getMinute() == new Integer(time[1]).intValue() ) {
                                break;
                            }
                        }
                    }
                    getSchdEntry().remove( t );
                }

                readScreenValues();    //Updates Entry
                populateData(getSchdEntry());
            }
        }
    }

    private class MyCaretListener implements CaretListener {
        /**
         * Enables the action buttons only when both the name and the type key are non-empty;
         * clearing either disables them.
         */
        public void caretUpdate(CaretEvent e) {

            if (e.getSource() == txfName) {
                if ((txfName.getText() != null) && !txfName.getText().equals("")) {
                    if ((cboType.getSelectedValue(0) != null) && !cboType.getSelectedValue(0).equals(""))
                        setButtonStates(true);

                }

                else {
                    setButtonStates(false);
                }

            }
            else if (e.getSource() == cboType) {

                if ((cboType.getSelectedValue(0) != null) && !cboType.getSelectedValue(0).equals("")) {
                    if ((txfName.getText() != null) && !txfName.getText().equals(""))
                        setButtonStates(true);

                }
                else {
                    setButtonStates(false);
                }

            }

            }
        }

    /**
     * Applies the same name-and-type rule as the caret listener, but view-only mode forces the
     * buttons off.
     */
    private void checkState() {
        if ((txfName.getText() != null) && !txfName.getText().equals("")) {
            if ((cboType.getSelectedValue(0) != null) && !cboType.getSelectedValue(0).equals("")) {
                if (super.isViewOnly()) {
                    setButtonStates(false);
                    return;
                }

                setButtonStates(true);

            }
            else {
                setButtonStates(false);
            }

        }
        else {
            setButtonStates(false);
        }

        }

    /**
     * Covers only the execute and save buttons; close stays as it is.
     */
    private void setButtonStates(boolean state){
    btnExecNow.setEnabled(state);
    btnExecDelayed.setEnabled(state);
    btnSave.setEnabled(state);
    }

    /**
     * Any parameter table change repopulates the screen, for example re-evaluating whether the
     * second report parameter is hidden after the first one is edited.
     */
    public void tableChanged(TableModelEvent tme) {
        populateData(entry);
    }
}
