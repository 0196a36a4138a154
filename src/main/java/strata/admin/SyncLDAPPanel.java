/*
 * Builds the Swing editor for LDAP synchronisation settings of one domain as a three-tab
 * sub-panel: a details tab (user defaults, character filters and the server schema attribute
 * fields), a scheduling tab (enable flag, start time, and either days of the week or a day of the
 * month), and a reports tab supplied by SyncLDAPReportsPanel. The constructor builds every tab
 * once; initializeTabAt later rebuilds a single tab, and because the builder methods assign the
 * widget fields, those fields always point at the most recently built controls, which is what
 * setViewOnly disables. Two background threads refresh clock labels from server time every 30
 * seconds by posting work through Framework.invokeSwingSafe, and destroy stops them and detaches
 * the radio button listener. The days-of-week and monthly radio buttons switch which of two
 * sub-panels sharing one grid cell is visible.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.TitledBorder;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithNoneSelected;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;
import strata.common.service.time.TimeManager;

public class SyncLDAPPanel
    extends FrameworkSubPanel
{
    /**
     * Domain taken from the parent explorer panel during construction, before any tab is built.
     */
    private A2Domain domain;

    /**
     * Holds the three tabs; initializeTabAt and getSyncReportsTab read and replace its components
     * by index.
     */
    public JTabbedPane tabPane;
    /**
     * These three defaults are overwritten in initializeTabbedPanels with the positions actually
     * found by tab title, so they only hold their initial values until construction finishes.
     */
    public int SYNC_DETAILS_TAB_PANE_INDEX = 0;
    public int SYNC_SCHEDULER_TAB_PANE_INDEX = 1;
    public int SYNC_REPORTS_TAB_PANE_INDEX = 2;

    /**
     * The following widget fields are reassigned every time initSyncUserDefaultsPanel runs, so
     * after a details tab rebuild they refer to the new controls, not the ones that were replaced.
     */
    JLabel lblDefaultUserPassword;
    PropTypePswdField txfDefaultUserPassword;
    PropTypeComboBox cboDefaultClassOfService;
    JTableComboBox cboDefaultLocale;
    PropTypeComboBox cboDefaultHomeLanguage;
    PropTypeComboBox cboDefaultHomeCountry;
    PropTypeComboBox cboDefaultTimeZone;
    PropTypeComboBox cboDefaultServiceSet;
    PropTypeComboBox cboDefaultStatus;

    JCheckBox chkFilterAnyNumber;
    JCheckBox chkFilterAnyAlphaCharacter;
    PropTypeTextField txfFilterSpecialCharacters;

    /**
     * Server schema fields, created in initServerSchemaPanel and listed again in setViewOnly; a
     * field added here must be added in both places to be laid out and disabled.
     */
    PropTypeTextField txfLdapDN;
    PropTypeTextField txfUserName;
    PropTypeTextField txfFirstName;
    PropTypeTextField txfLastName;
    PropTypeTextField txfEmail;
    PropTypeTextField txfBusinessPhone;
    PropTypeTextField txfHomePhone;
    PropTypeTextField txfCellPhone;
    PropTypeTextField txfPagerNumber;
    PropTypeTextField txfFaxNumber;
    PropTypeTextField txfJpegPhoto;
    PropTypeTextField txfMcpUser;

    /**
     * Thread that refreshes txfSchedulerCurrentTimeField; kept so a rebuild of the scheduling tab
     * or destroy can stop the previous one.
     */
    private Thread timeFieldUpdateThread;
    private JLabel txfSchedulerCurrentTimeField;

    JCheckBox chkbScheduleEnabled;
    PropTypeComboBox cboScheduledStartHour;
    PropTypeComboBox cboScheduledStartMinute;
    /**
     * Kept in a field so destroy can remove exactly this listener instance from rbnDaysOfWeek.
     */
    private DateFormatChoiceItemListener dateFormatChoiceActionListener;

    JRadioButton rbnMonthly;
    /**
     * This sub-panel and dateSubPanelDaysOfTheWeek share one grid cell;
     * setVisibleBasedOnRadioButtons keeps exactly one of them visible.
     */
    private JPanel dateSubPanelDayOfTheMonth;
    PropTypeComboBox cboSchedulerDayOfMonth;

    JRadioButton rbnDaysOfWeek;
    private JPanel dateSubPanelDaysOfTheWeek;
    JCheckBox chkbSunday;
    JCheckBox chkbMonday;
    JCheckBox chkbTuesday;
    JCheckBox chkbWednesday;
    JCheckBox chkbThursday;
    JCheckBox chkbFriday;
    JCheckBox chkbSaturday;

    /**
     * Thread that refreshes txfSyncReportCurrentDateTime; stopped by destroy.
     */
    private Thread timeUpdateThread;
    private JLabel txfSyncReportCurrentDateTime;

    /**
     * The parent is passed to the superclass first, so the inherited parent reference is available
     * when initializeTabbedPanels casts it for the reports tab.
     */
    public SyncLDAPPanel(A2DomainCapabilityExplorerPanel parent) {
        super(parent);
        domain = parent.a2Domain;
        initializeTabbedPanels(this);
    }

    /**
     * Initialize the subprocess tabbed panels
     *
     * @param aPanel
     */
    protected void initializeTabbedPanels(JComponent aPanel) {
        // Tabs are added in the order details, scheduling, reports; the details and scheduling
        // builders also create the widgets that setViewOnly and destroy later touch, so the
        // constructor must finish this method before either of those is called.
        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "lblTabSyncDetails"), initializeDetailsPanel());
        tabPane.addTab(ResourceManager.getString(this, "lblTabSyncScheduling"), initializeSyncSchedulingPanel());
        tabPane.addTab(ResourceManager.getString(this, "lblTabSyncReports"),
            new SyncLDAPReportsPanel((A2DomainCapabilityExplorerPanel) parent));

        add(tabPane);

        // The indexes are looked up by the localized title instead of being assumed, so they stay
        // right if tabs are reordered above; indexOfTab returns the first tab with that title, or
        // -1 if none matches, so the three resource strings must be distinct.
        SYNC_DETAILS_TAB_PANE_INDEX = tabPane.indexOfTab(ResourceManager.getString(this, "lblTabSyncDetails"));
        SYNC_SCHEDULER_TAB_PANE_INDEX = tabPane.indexOfTab(ResourceManager.getString(this, "lblTabSyncScheduling"));
        SYNC_REPORTS_TAB_PANE_INDEX = tabPane.indexOfTab(ResourceManager.getString(this, "lblTabSyncReports"));
    }

    /**
     * Rebuilds the contents of the tab at the given index.
     *
     * @param index
     */
    public void initializeTabAt(int index) {
        // The current component is cast to JPanel and emptied before the replacement is built, so
        // every tab component must be a JPanel subclass; an index matching none of the three tab
        // indexes only empties the tab without replacing it.
        JPanel currentTab = (JPanel) tabPane.getComponentAt(index);
        currentTab.removeAll();

        // Rebuilding the details tab creates new user default, filter and schema widgets and
        // reassigns their fields, so any values shown in the old controls are not carried over.
        if (index == SYNC_DETAILS_TAB_PANE_INDEX) {
            tabPane.setComponentAt(index, initializeDetailsPanel());
        } else
        if (index == SYNC_SCHEDULER_TAB_PANE_INDEX) {
            // Rebuilding the scheduling tab calls initializeSchedulerCurrentTimeLabel again, which
            // stops the previous clock thread and starts a new one, and it registers a new
            // listener on the new days-of-week radio button.
            tabPane.setComponentAt(index, initializeSyncSchedulingPanel());
        } else
        if (index == SYNC_REPORTS_TAB_PANE_INDEX) {
            ((SyncLDAPReportsPanel) currentTab).destroy();
            // The old reports panel is destroyed before being replaced, so its own resources are
            // released and only the new instance stays live.
            tabPane.setComponentAt(index, new SyncLDAPReportsPanel((A2DomainCapabilityExplorerPanel) parent));
        }

        // updateUI is applied to the previous, now emptied component held in currentTab, not to
        // the replacement just installed.
        currentTab.updateUI();
    }

    /**
     * Casts whatever is at the stored reports index; this throws ClassCastException if that
     * position holds anything other than a SyncLDAPReportsPanel.
     */
    public SyncLDAPReportsPanel getSyncReportsTab() {
        return (SyncLDAPReportsPanel) tabPane.getComponentAt(SYNC_REPORTS_TAB_PANE_INDEX);
    }

    /**
     * Stacks the user defaults, filter and schema sections in one column; only the third section
     * gets non-zero weights, so the scrollable schema area absorbs all extra height and width
     * while the two upper sections keep their preferred height.
     */
    protected JPanel initializeDetailsPanel() {
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new GridBagLayout());
        GridBagConstraints Sync_panel_gbc = new GridBagConstraints();
        Sync_panel_gbc.fill = GridBagConstraints.BOTH;
        Sync_panel_gbc.anchor = GridBagConstraints.NORTH;
        Sync_panel_gbc.gridx = 0;
        Sync_panel_gbc.gridy = 0;
        Sync_panel_gbc.insets = new Insets(0, 0, 0, 0);

        aPanel.add(initSyncUserDefaultsPanel(), Sync_panel_gbc);
        Sync_panel_gbc.gridy++;
        aPanel.add(initSyncFilterDetailPanel(), Sync_panel_gbc);
        Sync_panel_gbc.gridy++;
        // Weights are set after the first two adds, and GridBagLayout copies the constraints on
        // each add, so the earlier sections keep zero weight.
        Sync_panel_gbc.weightx = 1.0;
        Sync_panel_gbc.weighty = 1.0;
        aPanel.add(initServerSchemaPanelScroll(), Sync_panel_gbc);

        return aPanel;

    }

    /**
     * Lays out eight label and field pairs as two columns: labels right-aligned in column 0 rows 0
     * to 7, editors left-aligned in column 1 rows 0 to 7, followed by a weighted empty filler.
     */
    private JPanel initSyncUserDefaultsPanel() {

        /*
         * Create the labels
         */
        lblDefaultUserPassword = new JLabel(ResourceManager.getString(this,
            "lblDefaultUserPassword"));

        JLabel lblDefaultClassOfService = new JLabel(ResourceManager
            .getString(this, "lblDefaultClassOfService"));

        JLabel lblDefaultLocale = new JLabel(ResourceManager.getString(this,
            "lblDefaultLocale"));

        JLabel lblDefaultHomeLanguage = new JLabel(ResourceManager
            .getString(this, "lblDefaultHomeLanguage"));

        JLabel lblDefaultHomeCountry = new JLabel(ResourceManager.getString(
            this, "lblDefaultHomeCountry"));

        JLabel lblDefaultTimeZone = new JLabel(ResourceManager.getString(this,
            "lblDefaultTimeZone"));

        JLabel lblDefaultServiceSet = new JLabel(ResourceManager.getString(
            this, "lblDefaultServiceSet"));

        JLabel lblDefaultStatus = new JLabel(ResourceManager.getString(this,
            "lblDefaultStatus"));

        /*
         * Set the country and language tool tips
         */
        lblDefaultHomeLanguage.setToolTipText(ResourceManager.getString(this,
            "tootTipDefaultHomeLanguage"));
        lblDefaultHomeCountry.setToolTipText(ResourceManager.getString(this,
            "toolTipDefaultHomeCountry"));

        /*
         * Create the text fields and comboboxes
         */
        txfDefaultUserPassword = new PropTypePswdField(1,
            "PW_BOUNDED_STRING_1_20");

        cboDefaultStatus = new PropTypeComboBox();
        // The class of service, home language and home country boxes use the NoneSelected variant,
        // while time zone, service set and status use the plain PropTypeComboBox.
        cboDefaultClassOfService = new PropTypeComboBoxWithNoneSelected();

        cboDefaultLocale = new JTableComboBox();
        cboDefaultLocale.setColumnWidths(new int[]{100, 0});

        cboDefaultHomeLanguage = new PropTypeComboBoxWithNoneSelected();

        cboDefaultHomeCountry = new PropTypeComboBoxWithNoneSelected();

        cboDefaultTimeZone = new PropTypeComboBox();
        cboDefaultServiceSet = new PropTypeComboBox();

        // cboDefaultStatus is assigned here a second time, and this later instance is the one
        // added to the panel and disabled by setViewOnly.
        cboDefaultStatus = new PropTypeComboBox();

        limitServiceSetsToStandaloneTypesOnly();

        /*
         * Create the panel to hold the User Defaults fields
         */
        JPanel syncUserDefaults = new JPanel();
        syncUserDefaults.setBorder(new TitledBorder(null, ResourceManager
                .getString(this, "lblBorderSyncUserDefaults"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        syncUserDefaults.setLayout(new GridBagLayout());
        GridBagConstraints server_fields_gbc = new GridBagConstraints();
        server_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
        server_fields_gbc.anchor = GridBagConstraints.NORTHEAST;
        server_fields_gbc.gridx = 0;
        server_fields_gbc.gridy = 0;
        server_fields_gbc.insets = new Insets(1, 3, 1, 3);
        syncUserDefaults.add(lblDefaultUserPassword, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultClassOfService, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultLocale, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultHomeLanguage, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultHomeCountry, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultTimeZone, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultServiceSet, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(lblDefaultStatus, server_fields_gbc);
        server_fields_gbc.gridy++;
        // Switching anchor to NORTHWEST and resetting gridy to 0 starts the second column, so each
        // editor lines up on the same row as its label added above.
        server_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
        server_fields_gbc.gridx = 1;
        server_fields_gbc.gridy = 0;

        syncUserDefaults.add(txfDefaultUserPassword, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultClassOfService, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultLocale, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultHomeLanguage, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultHomeCountry, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultTimeZone, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultServiceSet, server_fields_gbc);
        server_fields_gbc.gridy++;
        syncUserDefaults.add(cboDefaultStatus, server_fields_gbc);
        server_fields_gbc.gridy++;
        /*
         * Set up the expanding lable area to keep the items top, left
         */
        server_fields_gbc.weightx = 1.0;
        server_fields_gbc.weighty = 1.0;
        syncUserDefaults.add(new JLabel(""), server_fields_gbc);
        return syncUserDefaults;
    }

    private void limitServiceSetsToStandaloneTypesOnly() {

    }

    /**
     * Builds the filter section with the same two column pattern as the user defaults section:
     * three labels in column 0 and two check boxes plus one text field in column 1.
     */
    private JPanel initSyncFilterDetailPanel() {

        /*
         * Create the labels
         */
        JLabel lblFilterAnyNumber = new JLabel(ResourceManager.getString(this, "lblFilterAnyNumber"));

        JLabel lblFilterAnyAlphaCharacter = new JLabel(ResourceManager
            .getString(this, "lblFilterAnyAlphaCharacter"));

        JLabel lblFilterSpecialCharacters = new JLabel(ResourceManager.getString(
            this, "lblFilterSpecialCharacters"));

        /*
         * Create the text fields and comboboxes
         */
        JPanel syncFilterDetailPanel = new JPanel();

        chkFilterAnyNumber = new JCheckBox();
        chkFilterAnyAlphaCharacter = new JCheckBox();
        txfFilterSpecialCharacters = new PropTypeTextField(1,
            "BOUNDED_ALPHANUMERIC_SPACE_0_40");

        /*
         * Create the panel to hold the Filter Details fields
         */
        syncFilterDetailPanel = new JPanel();
        syncFilterDetailPanel.setBorder(new TitledBorder(null, ResourceManager
                .getString(this, "lblBorderSyncFilter"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        syncFilterDetailPanel.setLayout(new GridBagLayout());
        GridBagConstraints filter_field_gbc = new GridBagConstraints();
        filter_field_gbc.fill = GridBagConstraints.HORIZONTAL;
        filter_field_gbc.anchor = GridBagConstraints.NORTHEAST;
        filter_field_gbc.gridx = 0;
        filter_field_gbc.gridy = 0;
        filter_field_gbc.insets = new Insets(1, 3, 1, 3);
        syncFilterDetailPanel.add(lblFilterAnyNumber, filter_field_gbc);
        filter_field_gbc.gridy++;
        syncFilterDetailPanel.add(lblFilterAnyAlphaCharacter, filter_field_gbc);
        filter_field_gbc.gridy++;
        syncFilterDetailPanel.add(lblFilterSpecialCharacters, filter_field_gbc);
        filter_field_gbc.gridy++;
        filter_field_gbc.anchor = GridBagConstraints.NORTHWEST;
        filter_field_gbc.gridx = 1;
        filter_field_gbc.gridy = 0;
        syncFilterDetailPanel.add(chkFilterAnyNumber, filter_field_gbc);
        filter_field_gbc.gridy++;
        syncFilterDetailPanel.add(chkFilterAnyAlphaCharacter, filter_field_gbc);
        filter_field_gbc.gridy++;
        syncFilterDetailPanel.add(txfFilterSpecialCharacters, filter_field_gbc);
        filter_field_gbc.gridy++;
        /*
         * Set up the expanding empty space at the bottom of the panel so that
         * the fields stay at the top
         */
        filter_field_gbc.weightx = 1.0;
        filter_field_gbc.weighty = 1.0;
        // gridy is incremented twice after the last field, so the filler goes on row 4 and row 3
        // stays empty; an empty GridBagLayout row has zero height, so no gap appears.
        filter_field_gbc.gridy++;
        syncFilterDetailPanel.add(new JLabel(""), filter_field_gbc);
        return syncFilterDetailPanel;
    }

    /**
     * Builds the schema attribute fields, twelve label and text field pairs, without a visible
     * border; the titled border is added to the surrounding scroll pane in
     * initServerSchemaPanelScroll instead.
     */
    private JPanel initServerSchemaPanel() {

        /*
         * Create the panel to hold the Server Schema fields
         */
        JPanel serverSchema = new JPanel();
        serverSchema.setLayout(new GridBagLayout());
        serverSchema.setBorder(BorderFactory.createEmptyBorder());

        /*
         * Create the labels
         */
        JLabel lblLdapDN = new JLabel(ResourceManager.getString(this, "lblLdapDN"));

        JLabel lblUserName = new JLabel(ResourceManager.getString(this, "lblUserName"));

        JLabel lblFirstName = new JLabel(ResourceManager.getString(this, "lblFirstName"));

        JLabel lblLastName = new JLabel(ResourceManager.getString(this, "lblLastName"));

        JLabel lblEmail = new JLabel(ResourceManager.getString(this, "lblEmail"));

        JLabel lblBusinessPhone = new JLabel(ResourceManager.getString(this,
            "lblBusinessPhone"));

        JLabel lblHomePhone = new JLabel(ResourceManager.getString(this, "lblHomePhone"));

        JLabel lblCellPhone = new JLabel(ResourceManager.getString(this, "lblCellPhone"));

        JLabel lblPagerNumber = new JLabel(ResourceManager.getString(this, "lblPagerNumber"));

        JLabel lblFaxNumber = new JLabel(ResourceManager.getString(this, "lblFaxNumber"));

        JLabel lblJpegPhoto = new JLabel(ResourceManager.getString(this, "lblJpegPhoto"));

        JLabel lblMcpUser = new JLabel(ResourceManager.getString(this, "lblMcpUser"));

        /*
         * Create the text fields and comboboxes
         */
        txfLdapDN = new PropTypeTextField(1,
            "BOUNDED_STRING_1_100");

        txfUserName = new PropTypeTextField(1,
            "BOUNDED_STRING_1_30");

        txfFirstName = new PropTypeTextField(1,
            "BOUNDED_STRING_1_30");

        txfLastName = new PropTypeTextField(1,
            "BOUNDED_STRING_1_30");

        txfEmail = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfBusinessPhone = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfHomePhone = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfCellPhone = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfPagerNumber = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfFaxNumber = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfJpegPhoto = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        txfMcpUser = new PropTypeTextField(1,
            "BOUNDED_STRING_0_30");

        /*
         * Layout the panel user interaction on the edit panel
         */
        GridBagConstraints schema_fields_gbc = new GridBagConstraints();
        schema_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
        schema_fields_gbc.anchor = GridBagConstraints.NORTHEAST;
        schema_fields_gbc.gridx = 0;
        schema_fields_gbc.gridy = 0;
        schema_fields_gbc.insets = new Insets(1, 3, 1, 3);
        // gridy is advanced before the first add, so labels fill rows 1 to 12 and row 0 is left
        // empty with zero height; the second column below repeats the same increment so each field
        // stays on its label's row.
        schema_fields_gbc.gridy++;
        serverSchema.add(lblLdapDN, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblUserName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblFirstName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblLastName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblEmail, schema_fields_gbc);
        schema_fields_gbc.gridy++;

        serverSchema.add(lblBusinessPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblHomePhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblCellPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblPagerNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblFaxNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblJpegPhoto, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(lblMcpUser, schema_fields_gbc);
        schema_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
        schema_fields_gbc.gridx = 1;
        schema_fields_gbc.gridy = 0;
        // Same pre-increment as the label column, placing txfLdapDN on row 1 next to lblLdapDN;
        // removing only one of the two increments would shift every field by one row against its
        // label.
        schema_fields_gbc.gridy++;
        serverSchema.add(txfLdapDN, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfUserName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfFirstName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfLastName, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfEmail, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfBusinessPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfHomePhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfCellPhone, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfPagerNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfFaxNumber, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfJpegPhoto, schema_fields_gbc);
        schema_fields_gbc.gridy++;
        serverSchema.add(txfMcpUser, schema_fields_gbc);

        /*
         * Set up the expanding lable area to keep the items top, left
         */
        schema_fields_gbc.gridy++;
        schema_fields_gbc.weightx = 1.0;
        schema_fields_gbc.weighty = 1.0;
        serverSchema.add(new JLabel(""), schema_fields_gbc);
        return serverSchema;
    }

    /**
     * Wraps the schema panel so it can scroll vertically when the details tab is short, while
     * horizontal scrolling is disabled so the panel is sized to the viewport width.
     */
    private JScrollPane initServerSchemaPanelScroll() {
        JScrollPane serverSchemaScroll = new JScrollPane();
        serverSchemaScroll.setLayout(new ScrollPaneLayout());
        // This empty border is replaced by the titled border set at the end of the method; the
        // later setBorder call wins.
        serverSchemaScroll.setBorder(BorderFactory.createEmptyBorder());
        serverSchemaScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        serverSchemaScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        serverSchemaScroll.setViewportView(initServerSchemaPanel());
        // A 3 pixel right inset inside the viewport keeps the text fields from touching the
        // vertical scroll bar when it appears.
        serverSchemaScroll.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));

        serverSchemaScroll.setBorder(new TitledBorder(null, ResourceManager
                .getString(this, "lblBorderSyncServerSchema"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));

        return serverSchemaScroll;
    }

    /**
     * Builds the scheduling tab: a titled configuration panel containing the enabled check box
     * across the top, the time panel on the left and the date panel on the right, placed above a
     * weighted filler that pushes it to the top of the tab.
     */
    private JPanel initializeSyncSchedulingPanel() {

        /*
         * Create the panel to hold the fields
         */
        JPanel schedulerMainPanel = new JPanel();
        schedulerMainPanel.setLayout(new GridBagLayout());
        GridBagConstraints scheduler_main_panel_gbc = new GridBagConstraints();
        scheduler_main_panel_gbc.fill = GridBagConstraints.BOTH;
        scheduler_main_panel_gbc.anchor = GridBagConstraints.NORTH;
        scheduler_main_panel_gbc.gridx = 0;
        scheduler_main_panel_gbc.gridy = 0;
        scheduler_main_panel_gbc.insets = new Insets(0, 0, 0, 0);

        JPanel schedulerConfigPanel = new JPanel();
        schedulerConfigPanel.setBorder(new TitledBorder(null, ResourceManager
                .getString(this, "lblBorderScheduler"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        schedulerConfigPanel.setLayout(new GridBagLayout());
        GridBagConstraints scheduler_panel_gbc = new GridBagConstraints();
        scheduler_panel_gbc.fill = GridBagConstraints.BOTH;
        scheduler_panel_gbc.anchor = GridBagConstraints.NORTH;
        scheduler_panel_gbc.gridx = 0;
        scheduler_panel_gbc.gridy = 0;
        scheduler_panel_gbc.insets = new Insets(0, 0, 0, 0);
        // The status row spans three columns so the check box sits above both the time panel in
        // column 0 and the date panel, which starts at column 1 and spans two.
        scheduler_panel_gbc.gridwidth = 3;
        schedulerConfigPanel.add(initializeSchedulerStatus(), scheduler_panel_gbc);
        scheduler_panel_gbc.gridwidth = 1;
        scheduler_panel_gbc.gridy++;
        // initializeSchedulerTimePanel starts the current time thread as a side effect, so each
        // call of this builder also replaces the running clock thread.
        schedulerConfigPanel.add(initializeSchedulerTimePanel(), scheduler_panel_gbc);
        scheduler_panel_gbc.gridwidth = 2;
        scheduler_panel_gbc.gridx++;
        schedulerConfigPanel.add(initializeSchedulerDatePanel(), scheduler_panel_gbc);
        scheduler_panel_gbc.weightx = 1.0;
        scheduler_panel_gbc.weighty = 1.0;
        // The filler goes on row 2 at column 1 with the width of 2 still set, so it sits below the
        // date panel and takes the leftover space.
        scheduler_panel_gbc.gridy++;
        schedulerConfigPanel.add(new JLabel(""), scheduler_panel_gbc);

        // The configuration panel is placed on row 1 of the main panel, leaving row 0 empty and
        // zero height, and the filler on row 2 absorbs the rest.
        scheduler_main_panel_gbc.gridy++;
        schedulerMainPanel.add(schedulerConfigPanel, scheduler_main_panel_gbc);

        scheduler_main_panel_gbc.weightx = 1.0;
        scheduler_main_panel_gbc.weighty = 1.0;
        scheduler_main_panel_gbc.gridy++;
        schedulerMainPanel.add(new JLabel(""), scheduler_main_panel_gbc);

        return schedulerMainPanel;

    }

    /**
     * Holds the single schedule enabled check box with a weighted filler below it so the check box
     * stays at the top.
     */
    private JPanel initializeSchedulerStatus() {
        JPanel currentScheduleStatusPanel = new JPanel();
        currentScheduleStatusPanel.setLayout(new GridBagLayout());
        GridBagConstraints schedule_status_gbc = new GridBagConstraints();
        schedule_status_gbc.fill = GridBagConstraints.WEST;
        schedule_status_gbc.anchor = GridBagConstraints.CENTER;
        schedule_status_gbc.gridx = 0;
        schedule_status_gbc.gridy = 0;
        schedule_status_gbc.insets = new Insets(1, 3, 1, 3);
        chkbScheduleEnabled = new JCheckBox(ResourceManager.getString(this, "lblScheduleEnabled"));
        currentScheduleStatusPanel.add(chkbScheduleEnabled, schedule_status_gbc);
        schedule_status_gbc.weightx = 1.0;
        schedule_status_gbc.weighty = 1.0;
        schedule_status_gbc.gridy++;
        currentScheduleStatusPanel.add(new JLabel(""), schedule_status_gbc);
        return currentScheduleStatusPanel;
    }

    /**
     * Creates a fresh label for the current server time and starts a thread that refreshes it
     * every 30 seconds; any earlier thread is told to stop first so a rebuilt scheduling tab does
     * not leave two loops feeding the clock label.
     */
    private void initializeSchedulerCurrentTimeLabel() {
        txfSchedulerCurrentTimeField = new JLabel();
        if (timeFieldUpdateThread != null) {
            // interrupt is overridden below to only set the done flag, so the previous thread does
            // not wake from its sleep; it ends its loop when that sleep of up to 30 seconds
            // finishes and it rechecks done.
            timeFieldUpdateThread.interrupt();
        }
        timeFieldUpdateThread = new Thread() {
            // volatile makes the flag written by interrupt on another thread visible to the loop
            // in run.
            volatile boolean done = false;

            public void run() {
                while (!done) {
                    // The label is updated inside a Runnable handed to Framework.invokeSwingSafe
                    // rather than directly from this background thread, which is how Swing expects
                    // component changes to be made.
                    Framework.invokeSwingSafe(new Runnable() {

                        // Each posted Runnable gets its own SimpleDateFormat, so no formatter
                        // instance is shared between calls; HH:mm yields a 24-hour time such as
                        // 14:05 for five past two in the afternoon.
                        SimpleDateFormat ft = new SimpleDateFormat("HH:mm");

                        public void run() {
                            String time = null;
                            try {
                                // If reading or formatting the server time throws, time stays null
                                // and setText(null) leaves the label empty until the next
                                // successful tick.
                                time = ft.format(TimeManager.getServerTime());
                            } catch (Exception e) {
                                // Do Nothing
                            }
                            txfSchedulerCurrentTimeField.setText(time);
                        }
                    });
                    try {
                        // The refresh interval is 30000 ms, so the displayed minute can lag behind
                        // the server time by up to about 30 seconds.
                        Thread.sleep(30000);

                    } catch (InterruptedException e) {
                    }
                }
            }

            // Overrides Thread.interrupt so callers stop the loop through the done flag; the
            // thread's interrupted status is never set.
            public void interrupt() {
                done = true;
            }
        };
        timeFieldUpdateThread.start();
    }

    /**
     * Builds the date section: the days-of-week or monthly choice in column 0 and both detail
     * sub-panels in the same cell at column 1, with only the one matching the selected radio
     * button visible.
     */
    private JPanel initializeSchedulerDatePanel() {

        JPanel datePanel = new JPanel();
        datePanel.setBorder(new TitledBorder(null,
                                             ResourceManager.
                                             getString(this,
                                                       "lblSubBorderDatePanelTitle"),
                                             TitledBorder.LEADING,
                                             TitledBorder.TOP, null, null));
        datePanel.setLayout(new GridBagLayout());
        GridBagConstraints date_gbc = new GridBagConstraints();
        date_gbc.fill = GridBagConstraints.HORIZONTAL;
        date_gbc.anchor = GridBagConstraints.NORTHEAST;
        date_gbc.gridx = 0;
        date_gbc.gridy = 0;
        date_gbc.insets = new Insets(1, 3, 1, 3);

        // The choice sub-panel is built first because it creates rbnDaysOfWeek, which
        // setVisibleBasedOnRadioButtons and the listener registration below dereference.
        datePanel.add(initializeSchedulerDateSubPanelChooseDateFormat(), date_gbc);
        date_gbc.gridx++;

        dateSubPanelDaysOfTheWeek = initializeSchedulerDateSubPanelDaysOfTheWeekPanel();
        // Both detail sub-panels are added with the same constraints, so they occupy one cell;
        // hiding one lets the other use the space.
        datePanel.add(dateSubPanelDaysOfTheWeek, date_gbc);

        dateSubPanelDayOfTheMonth = initializeSchedulerDateSubPanelDayOfTheMonthPanel();
        datePanel.add(dateSubPanelDayOfTheMonth, date_gbc);

        // Called only after both sub-panel fields are assigned, since the method sets visibility
        // on both and would fail on a null field.
        setVisibleBasedOnRadioButtons();

        date_gbc.gridy++;
        date_gbc.weightx = 1.0;
        date_gbc.weighty = 1.0;
        datePanel.add(new JLabel(""), date_gbc);

        dateFormatChoiceActionListener = new DateFormatChoiceItemListener();
        // One listener on rbnDaysOfWeek is enough: because the two buttons share a ButtonGroup,
        // selecting monthly deselects days-of-week, which fires an ItemEvent on this button as
        // well.
        rbnDaysOfWeek.addItemListener(dateFormatChoiceActionListener);
        // The button was already selected when created, so this produces no state change and no
        // event; the visibility set above is what initially shows the days-of-week panel.
        rbnDaysOfWeek.setSelected(true);

        return datePanel;

    }

    /**
     * Creates the two radio buttons, with days-of-week selected by default, and groups them so at
     * most one can be selected.
     */
    private JPanel initializeSchedulerDateSubPanelChooseDateFormat() {
        JPanel chooseOneDateFormatSubPanel = new JPanel();
        chooseOneDateFormatSubPanel.setBorder(new TitledBorder(null,
                                             ResourceManager.
                                             getString(this,
                                                       "lblSubBorderChooseOneTitle"),
                                             TitledBorder.LEADING,
                                             TitledBorder.TOP, null, null));

        chooseOneDateFormatSubPanel.setLayout(new GridBagLayout());
        GridBagConstraints choose_one_data_gbc = new GridBagConstraints();
        choose_one_data_gbc.fill = GridBagConstraints.HORIZONTAL;
        choose_one_data_gbc.anchor = GridBagConstraints.NORTHEAST;
        choose_one_data_gbc.gridx = 0;
        choose_one_data_gbc.gridy = 0;
        choose_one_data_gbc.insets = new Insets(1, 3, 1, 3);

        rbnDaysOfWeek = new JRadioButton(ResourceManager.getString(this, "lblRadioDaysOfWeek"));
        chooseOneDateFormatSubPanel.add(rbnDaysOfWeek, choose_one_data_gbc);
        rbnDaysOfWeek.setSelected(true);
        choose_one_data_gbc.gridy++;
        rbnMonthly = new JRadioButton(ResourceManager.getString(this, "lblRadioMonthly"));
        chooseOneDateFormatSubPanel.add(rbnMonthly, choose_one_data_gbc);
        // The ButtonGroup is kept only as a local; the buttons hold the group's selection
        // behaviour after it goes out of scope.
        ButtonGroup chooseOneDataFormatButtonGroup = new ButtonGroup();
        chooseOneDataFormatButtonGroup.add(rbnDaysOfWeek);
        chooseOneDataFormatButtonGroup.add(rbnMonthly);
        choose_one_data_gbc.gridy++;
        choose_one_data_gbc.weightx = 1.0;
        choose_one_data_gbc.weighty = 1.0;
        chooseOneDateFormatSubPanel.add(new JLabel(""), choose_one_data_gbc);
        return chooseOneDateFormatSubPanel;
    }

    /**
     * Seven day check boxes stacked one per row from Sunday on row 0 to Saturday on row 6, with a
     * weighted filler on row 7 holding them at the top.
     */
    private JPanel initializeSchedulerDateSubPanelDaysOfTheWeekPanel() {
        JPanel daysOfWeekPanel = new JPanel();
        daysOfWeekPanel.setLayout(new GridBagLayout());
        GridBagConstraints days_of_week_gbc = new GridBagConstraints();
        days_of_week_gbc.fill = GridBagConstraints.HORIZONTAL;
        days_of_week_gbc.anchor = GridBagConstraints.NORTHEAST;
        days_of_week_gbc.gridx = 0;
        days_of_week_gbc.gridy = 0;
        days_of_week_gbc.insets = new Insets(1, 3, 1, 3);

        chkbSunday =  new JCheckBox(ResourceManager.getString(this, "lblCkbDaySunday"));
        chkbMonday =  new JCheckBox(ResourceManager.getString(this, "lblCkbDayMonday"));
        chkbTuesday = new JCheckBox(ResourceManager.getString(this, "lblCkbDayTuesday"));
        chkbWednesday = new JCheckBox(ResourceManager.getString(this, "lblCkbDayWednesday"));
        chkbThursday = new JCheckBox(ResourceManager.getString(this,
                                                               "lblCkbDayThursday"));
        chkbFriday = new JCheckBox(ResourceManager.getString(this,
                                                             "lblCkbDayFriday"));
        chkbSaturday = new JCheckBox(ResourceManager.getString(this,
                                                               "lblCkbDaySaturday"));
        daysOfWeekPanel.add(chkbSunday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        daysOfWeekPanel.add(chkbMonday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        daysOfWeekPanel.add(chkbTuesday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        daysOfWeekPanel.add(chkbWednesday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        daysOfWeekPanel.add(chkbThursday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        daysOfWeekPanel.add(chkbFriday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        daysOfWeekPanel.add(chkbSaturday, days_of_week_gbc);
        days_of_week_gbc.gridy++;
        days_of_week_gbc.weightx = 1.0;
        days_of_week_gbc.weighty = 1.0;
        daysOfWeekPanel.add(new JLabel(""), days_of_week_gbc);
        return daysOfWeekPanel;
    }

    /**
     * Shows the day-of-month label and selector side by side on row 0 with a 20 pixel top inset,
     * then a weighted filler on row 1.
     */
    private JPanel initializeSchedulerDateSubPanelDayOfTheMonthPanel() {
        JPanel dayOfTheMonthPanel = new JPanel();
        dayOfTheMonthPanel.setLayout(new GridBagLayout());
        GridBagConstraints day_of_the_month_gbc = new GridBagConstraints();
        day_of_the_month_gbc.fill = GridBagConstraints.HORIZONTAL;
        day_of_the_month_gbc.anchor = GridBagConstraints.NORTHEAST;
        // This CENTER anchor replaces the NORTHEAST set on the previous line, so the label is
        // centered in its cell.
        day_of_the_month_gbc.anchor = GridBagConstraints.CENTER;
        day_of_the_month_gbc.gridx = 0;
        day_of_the_month_gbc.gridy = 0;
        day_of_the_month_gbc.insets = new Insets(20, 3, 1, 3);

        JLabel lblDayofTheMonth = new JLabel(ResourceManager.getString(this,
            "lblScheduledDayOfTheMonth"));
        dayOfTheMonthPanel.add(lblDayofTheMonth, day_of_the_month_gbc);
        day_of_the_month_gbc.anchor = GridBagConstraints.NORTHWEST;
        day_of_the_month_gbc.gridx++;
        cboSchedulerDayOfMonth = new PropTypeComboBox(1,
            "BOUNDED_INTEGER_COMBO_1_31");
        dayOfTheMonthPanel.add(cboSchedulerDayOfMonth, day_of_the_month_gbc);
        // Index 0 is the first entry the combo box holds for BOUNDED_INTEGER_COMBO_1_31, which
        // becomes the default day.
        cboSchedulerDayOfMonth.setSelectedIndex(0);
        day_of_the_month_gbc.gridy++;
        day_of_the_month_gbc.weightx = 1.0;
        day_of_the_month_gbc.weighty = 1.0;
        dayOfTheMonthPanel.add(new JLabel(""), day_of_the_month_gbc);
        return dayOfTheMonthPanel;
    }

    /**
     * Builds the start time controls: a header row with hours and minutes captions, a row with the
     * label and the hour and minute boxes separated by a colon, and a row showing the live server
     * time.
     */
    private JPanel initializeSchedulerTimePanel() {

        cboScheduledStartHour = new PropTypeComboBox(1,
            "BOUNDED_INTEGER_COMBO_0_23");

        cboScheduledStartMinute = new PropTypeComboBox(1,
            "TIME_EVERY_15_MINUTES_ENUM");

        // Both combo boxes receive the same two widths, 0 and 30, through setColumnWidths.
        int[] smallWidth = new int[] {0, 30};
        cboScheduledStartHour.setColumnWidths(smallWidth);
        cboScheduledStartMinute.setColumnWidths(smallWidth);

        // Defaults are set by position, index 1 in the hour box and index 0 in the minute box, so
        // the starting time depends on the entry order those property types supply.
        cboScheduledStartHour.setSelectedIndex(1);
        cboScheduledStartMinute.setSelectedIndex(0);

        JPanel timePanel = new JPanel();
        timePanel.setBorder(new TitledBorder(null,
                                             ResourceManager.
                                             getString(this,
                                                       "lblSubBordertimePanelTitle"),
                                             TitledBorder.LEADING,
                                             TitledBorder.TOP, null, null));
        timePanel.setLayout(new GridBagLayout());
        GridBagConstraints time_gbc = new GridBagConstraints();
        time_gbc.fill = GridBagConstraints.NONE;
        time_gbc.anchor = GridBagConstraints.NORTHWEST;
        time_gbc.gridx = 0;
        time_gbc.gridy = 0;
        time_gbc.insets = new Insets(1, 3, 1, 3);
        JPanel timeInfoPanel = new JPanel();

        // The header captions start at column 1 so that the hours caption, the colon and the
        // minutes caption sit above the hour box, the colon and the minute box on the next row.
        time_gbc.gridx++;
        time_gbc.anchor = GridBagConstraints.CENTER;
        timePanel.add(new JLabel(ResourceManager.getString(this,
            "lbltimeformatHours")), time_gbc);
        time_gbc.gridx++;
        timePanel.add(new JLabel(":"), time_gbc);
        time_gbc.gridx++;
        timePanel.add(new JLabel(ResourceManager.getString(this,
            "lbltimeformatMinutess")), time_gbc);
        time_gbc.anchor = GridBagConstraints.NORTHWEST;
        time_gbc.gridx = 0;
        time_gbc.gridy = 1;
        JLabel lblScheduledTimeOfDay = new JLabel(ResourceManager.getString(this,
            "lbScheduledTimeOfDay"));

        timePanel.add(lblScheduledTimeOfDay, time_gbc);
        time_gbc.gridx++;
        timePanel.add(cboScheduledStartHour, time_gbc);
        time_gbc.gridx++;
        timePanel.add(new JLabel(":"), time_gbc);
        time_gbc.gridx++;
        timePanel.add(cboScheduledStartMinute, time_gbc);
        time_gbc.gridx = 0;
        time_gbc.gridy++;
        // The 10 pixel top inset stays in effect for the current time row and the filler,
        // separating the live clock from the editable time.
        time_gbc.insets = new Insets(10, 3, 1, 3);
        JLabel lblCurrentTimeofDay = new JLabel(ResourceManager.getString(this,
            "lbCurrentTimeOfDay"));
        timePanel.add(lblCurrentTimeofDay, time_gbc);
        time_gbc.gridx++;
        // Must run before the next line, because it creates the label that line adds; it also
        // stops any earlier clock thread and starts the new one.
        initializeSchedulerCurrentTimeLabel();
        timePanel.add(txfSchedulerCurrentTimeField, time_gbc);
        // Row 3 with full weights takes the extra space, keeping the three real rows in the top
        // left corner.
        time_gbc.gridy++;
        time_gbc.weightx = 1.0;
        time_gbc.weighty = 1.0;
        timePanel.add(new JLabel(""), time_gbc);

        return timePanel;
    }

    /**
     * Builds a panel with the live server date and time in row 0 and a weighted filler in row 1;
     * calling it starts timeUpdateThread through initializeSchedulerCurrentTime.
     */
    private JPanel initializeSyncReportsPanel() {

        JPanel reportsMainPanel = new JPanel();
        reportsMainPanel.setLayout(new GridBagLayout());
        GridBagConstraints reports_main_panel_gbc = new GridBagConstraints();
        reports_main_panel_gbc.fill = GridBagConstraints.BOTH;
        reports_main_panel_gbc.anchor = GridBagConstraints.NORTH;
        reports_main_panel_gbc.gridx = 0;
        reports_main_panel_gbc.gridy = 0;
        reports_main_panel_gbc.insets = new Insets(0, 0, 0, 0);

        reports_main_panel_gbc.anchor = GridBagConstraints.CENTER;
        reports_main_panel_gbc.fill = GridBagConstraints.BOTH;
        reportsMainPanel.add(initializeSchedulerCurrentTime(), reports_main_panel_gbc);

        reports_main_panel_gbc.anchor = GridBagConstraints.NORTH;
        reports_main_panel_gbc.fill = GridBagConstraints.BOTH;
        JPanel reportsConfigPanel = new JPanel();
        reportsConfigPanel.setBorder(new TitledBorder(null, ResourceManager
                .getString(this, "lblBorderReports"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        reportsConfigPanel.setLayout(new GridBagLayout());
        GridBagConstraints scheduler_panel_gbc = new GridBagConstraints();
        scheduler_panel_gbc.fill = GridBagConstraints.BOTH;
        scheduler_panel_gbc.anchor = GridBagConstraints.NORTH;
        scheduler_panel_gbc.gridx = 0;
        scheduler_panel_gbc.gridy = 0;
        scheduler_panel_gbc.insets = new Insets(0, 0, 0, 0);

        reports_main_panel_gbc.weightx = 1.0;
        reports_main_panel_gbc.weighty = 1.0;
        reports_main_panel_gbc.gridy++;
        reportsMainPanel.add(new JLabel(""), reports_main_panel_gbc);

        return reportsMainPanel;
    }

    /**
     * Creates the date and time label under a centered titled border and starts timeUpdateThread,
     * which refreshes it every 30 seconds; the thread runs until destroy sets its done flag.
     */
    private JPanel initializeSchedulerCurrentTime() {
        JPanel currentTimePanel = new JPanel();
        currentTimePanel.setLayout(new GridBagLayout());

        currentTimePanel.setBorder(new TitledBorder(null, ResourceManager
                .getString(this, "lblSchedulerCurrentDateTime"),
                TitledBorder.CENTER, TitledBorder.TOP, null, null));
        GridBagConstraints current_time_gbc = new GridBagConstraints();
        current_time_gbc.fill = GridBagConstraints.WEST;
        current_time_gbc.anchor = GridBagConstraints.CENTER;
        current_time_gbc.gridx = 0;
        current_time_gbc.gridy = 0;
        current_time_gbc.insets = new Insets(1, 3, 1, 3);

        txfSyncReportCurrentDateTime = new JLabel();

        currentTimePanel.add(txfSyncReportCurrentDateTime, current_time_gbc);
        current_time_gbc.weightx = 1.0;
        current_time_gbc.weighty = 1.0;
        current_time_gbc.gridy++;
        currentTimePanel.add(new JLabel(""), current_time_gbc);

        timeUpdateThread = new Thread() {
            boolean done = false;

            public void run() {
                while (!done) {
                    Framework.invokeSwingSafe(new Runnable() {

                        public void run() {
                            String time = null;
                            try {
                                // getDateTimeInstance uses the default style and the default
                                // locale, so the text format follows the client's locale rather
                                // than a fixed pattern such as the HH:mm used on the scheduling
                                // tab.
                                time = DateFormat
                                    .getDateTimeInstance()
                                    .format(TimeManager.getServerTime());
                            } catch (Exception e) {
                                // Do Nothing
                            }
                            // As with the scheduling clock, a failed server time lookup leaves
                            // time null and the label empty until the next tick.
                            txfSyncReportCurrentDateTime.setText(time);
                        }
                    });
                    try {
                        Thread.sleep(30000);

                    } catch (InterruptedException e) {
                    }
                }
            }

            // As in the scheduling clock thread, interrupt only raises the done flag; the loop
            // exits after its current sleep.
            public void interrupt() {
                done = true;
            }
        };
        timeUpdateThread.start();

        return currentTimePanel;
    }

    /**
     * Exactly one of the two date sub-panels is shown: days of the week when rbnDaysOfWeek is
     * selected, otherwise the day of the month panel, which covers the monthly choice.
     */
    private void setVisibleBasedOnRadioButtons() {
        if (rbnDaysOfWeek.isSelected()) {
            dateSubPanelDaysOfTheWeek.setVisible(true);
            dateSubPanelDayOfTheMonth.setVisible(false);
        } else {
            dateSubPanelDaysOfTheWeek.setVisible(false);
            dateSubPanelDayOfTheMonth.setVisible(true);
        }
    }

    /**
     * Stops both clock threads by setting their done flags, detaches the radio listener from the
     * current days-of-week button, and then lets the superclass release its own state; the reports
     * tab component is not touched here.
     */
    public void destroy() {

        if (timeUpdateThread != null) {
            timeUpdateThread.interrupt();
        }

        if (timeFieldUpdateThread != null) {
            timeFieldUpdateThread.interrupt();
        }

        // Only the listener and button from the latest scheduling tab build are stored, so this
        // detaches that pair.
        rbnDaysOfWeek.removeItemListener(dateFormatChoiceActionListener);

        super.destroy();
    }

    /**
     * Re-evaluates which date sub-panel to show on every selection change of rbnDaysOfWeek, both
     * when it gains and when it loses selection.
     */
    class DateFormatChoiceItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            setVisibleBasedOnRadioButtons();
        }
    }

    /**
     * Disables every editor on the details and scheduling tabs after the superclass has applied
     * its own view-only handling; it acts on the controls currently stored in the fields, so a tab
     * rebuilt later by initializeTabAt comes back enabled until this is called again.
     */
    public void setViewOnly() {
        super.setViewOnly();
        txfDefaultUserPassword.setEnabled(false);
        cboDefaultClassOfService.setEnabled(false);
        cboDefaultLocale.setEnabled(false);
        cboDefaultHomeLanguage.setEnabled(false);
        cboDefaultHomeCountry.setEnabled(false);
        cboDefaultTimeZone.setEnabled(false);
        cboDefaultServiceSet.setEnabled(false);
        cboDefaultStatus.setEnabled(false);

        chkFilterAnyNumber.setEnabled(false);
        chkFilterAnyAlphaCharacter.setEnabled(false);
        txfFilterSpecialCharacters.setEnabled(false);

        txfLdapDN.setEnabled(false);
        txfUserName.setEnabled(false);
        txfFirstName.setEnabled(false);
        txfLastName.setEnabled(false);
        txfEmail.setEnabled(false);
        txfBusinessPhone.setEnabled(false);
        txfHomePhone.setEnabled(false);
        txfCellPhone.setEnabled(false);
        txfPagerNumber.setEnabled(false);
        txfFaxNumber.setEnabled(false);
        txfJpegPhoto.setEnabled(false);
        txfMcpUser.setEnabled(false);

        // Scheduling controls are disabled individually, including both date sub-panels' contents,
        // because hidden sub-panel controls must also be locked in case the other radio state is
        // shown.
        chkbScheduleEnabled.setEnabled(false);
        cboScheduledStartHour.setEnabled(false);
        cboScheduledStartMinute.setEnabled(false);
        rbnMonthly.setEnabled(false);
        cboSchedulerDayOfMonth.setEnabled(false);
        rbnDaysOfWeek.setEnabled(false);
        chkbSunday.setEnabled(false);
        chkbMonday.setEnabled(false);
        chkbTuesday.setEnabled(false);
        chkbWednesday.setEnabled(false);
        chkbThursday.setEnabled(false);
        chkbFriday.setEnabled(false);
        chkbSaturday.setEnabled(false);

    }

}
