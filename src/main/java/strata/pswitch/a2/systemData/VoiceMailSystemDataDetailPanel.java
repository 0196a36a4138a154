/*
 * Builds and drives a five-tab Swing form for voice mail server profiles of one switch, with tabs
 * for host, SIP, trunk, line and prefix, in that order. init loads lookup lists (domains,
 * addresses, SESM entries, hosts and host address names) from the voice mail admin service, keyed
 * by the parent's pkSwitch, and feeds them into combos and into one domain list model that four
 * lists share. Edits to most text fields, domain selections, SESM changes, radio clicks and tab
 * switches all end in updateExplorerPanelButtons, which runs the active tab's validator to set the
 * parent's save button; most validators also toggle the copy and list-users buttons. clearCache
 * empties the lookup fields so the next init, or a tab switch for the host list, reloads them, and
 * clearData resets one tab's inputs by index.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.VoiceMailAdminService;

/**
 * The panel registers itself for tab changes, radio clicks, domain list selections and SESM item
 * changes, so all those events arrive in the handlers at the end of the class; the raw JComboBox,
 * JList and DefaultListModel types are why unchecked warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public class VoiceMailSystemDataDetailPanel extends SystemDataDetailPanel  implements ChangeListener, ActionListener, ListSelectionListener, ItemListener{

    /**
     * Fetched once in init and, unlike the lookup arrays below, never reset by clearCache.
     */
    VoiceMailAdminService adminService;

    /**
     * Tab indices come from the build order in init: 0 host, 1 SIP, 2 trunk, 3 line, 4 prefix.
     * updateExplorerPanelButtons, getFeatureXLAName, stateChanged and clearData all switch on
     * these numbers, so reordering the tabs means changing all four.
     */
    JTabbedPane tabbedPane;

    JPanel pnlVMSHost;
    JPanel pnlSIPVMS;
    JPanel pnlTrunkVMS;
    JPanel pnlLineVMS;
    JPanel pnlPrefixVMS;

    PropTypeTextField txfVMSHostName;
    PropTypeTextField txfVMSHostURL;
    JComboBox cboVMSHostAddressName;

    /**
     * Both radios share one ButtonGroup, so only one can be selected at a time; URL starts
     * selected, and actionPerformed enables the input that belongs to the chosen radio.
     */
    JRadioButton rbnVMSHostURL;
    JRadioButton rbnVMSHostAddressName;

    PropTypeTextField txfSIPVMSName;
    PropTypeTextField txfSIPVMSClientContact;
    JComboBox cboSIPVMSSESM;
    /**
     * The four domain lists share listDomainModel, but each JList keeps its own selection model,
     * so picking domains on one tab selects nothing on another.
     */
    JList listSIPVMSDomains;
    /**
     * After updateVoicemailHosts reloads the hosts, this combo and cboTrunkVMSVoicemailHost share
     * one model and therefore one selected host.
     */
    JComboBox cboSIPVMSVoicemailHost;
    JCheckBox  chkOverwriteHIData;

    PropTypeTextField txfTrunkVMSName;
    JComboBox cboTrunkVMSType;
    PropTypeTextField txfTrunkVMSClientContact; 
    JList listTrunkVMSDomains;
    JComboBox cboTrunkVMSAddress;
    JComboBox cboTrunkVMSVoicemailHost;

    PropTypeTextField txfLineVMSName;
    PropTypeTextField txfLineVMSClientContact; 
    PropTypeTextField txfLineVMSMaxCallDuration;
    JList listLineVMSDomains;
    JComboBox cboLineVMSAddress;

    PropTypeTextField txfPrefixVMSName;
    PropTypeTextField txfPrefixVMSClientContact;
    JList listPrefixVMSDomains;
    PropTypeTextField txfPrefixVMSPrefix;

    /**
     * Lookup caches filled from the admin service in init; null means not loaded yet, and
     * clearCache sets them back to null to force a reload.
     */
    String domains[] = null;
    String address[] = null;
    String sesm[] = null;
    String vmsHosts[] = null;
    String addressNames[] = null;

    /**
     * Built once from domains and used as the model of all four domain lists.
     */
    DefaultListModel listDomainModel = null;




    public VoiceMailSystemDataDetailPanel(SystemDataExplorerPanel parent) {
        super(parent);
    }

    public void clearPanel(){
        super.clearPanel();
    }

    /**
     * Lookups are loaded before any tab is built because the combos and lists are constructed from
     * these arrays and this model. Each fetch runs only while its cache is null, so after the
     * first call only clearCache leads to new service calls.
     */
    protected void init(){
        super.init();

        if(adminService == null)
            adminService = OPIManager.getVoiceMailService();

        // Every lookup is requested for the parent's pkSwitch.
        if(domains == null)
            domains = adminService.getDomainsDataFromA2(parent.pkSwitch);

        if(address == null)
            address = adminService.getAddressDataFromA2(parent.pkSwitch);

        if(sesm == null)
            sesm = adminService.getSESMDataFromA2(parent.pkSwitch);

        if(vmsHosts == null)
            vmsHosts = adminService.getHostsDataFromA2(parent.pkSwitch);

        if(addressNames == null)
            addressNames = adminService.getHostAddressesDataFromA2(parent.pkSwitch);

        // The model is filled only once. If domains is empty it stays empty, no domain can be
        // selected, and the SIP, trunk, line and prefix validators can never pass.
        if(listDomainModel == null){
            listDomainModel = new DefaultListModel();
            for (int i = 0; i < domains.length; i++)
                listDomainModel.addElement(domains[i]);
        }

        parent.leftPanelBottom.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new GridBagLayout());
        // One constraints object is shared by all five tab builders and mutated as they go; each
        // builder resets the weights, and fill, gridx and gridy are set again before every add.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Anchor and insets are set only here and stay in force for every component on every tab.
        gbc.insets = new Insets(5, 10, 5, 10);

        tabbedPane = new JTabbedPane();
        createVMSHostTab(tabbedPane,gbc);
        createSIPVMSTab(tabbedPane, gbc);
        createTrunkVMSTab(tabbedPane, gbc);
        createLineVMSTab(tabbedPane, gbc);
        createPrefixVMSTab(tabbedPane, gbc);

        // The tabbed pane is added with whatever constraints createPrefixVMSTab left behind:
        // horizontal fill, weights of 1.0 and the north-west anchor.
        add(tabbedPane , gbc);
        // The listener is attached last, so change events can reach stateChanged only once every
        // tab and field read by the handlers exists.
        tabbedPane.addChangeListener(this);
    }

    /**
     * Lays out the host tab as a two-column grid, with labels and radios in column 0 and inputs in
     * column 1. It has a name row, an address heading row, and then the URL and address-name
     * alternatives.
     */
    private void createVMSHostTab(JTabbedPane tabbedPane, GridBagConstraints gbc) {
        // The weights are reset because each builder leaves them at 1.0. Only the last component
        // of a tab gets 1.0, so it takes the spare space and keeps the other rows packed at the
        // top left.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        pnlVMSHost = new JPanel();
        pnlVMSHost.setLayout(new GridBagLayout());

        ButtonGroup grpVMSHost = new ButtonGroup();

        JLabel lblVMSHostName = new JLabel(ResourceManager.getString(this, "lblVMSHostName"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        pnlVMSHost.add(lblVMSHostName, gbc);

        txfVMSHostName = new PropTypeTextField(24, "SERVICE_PROFILE_NAME_TYPE");
        // Caret events on the name and URL fields go to caretUpdate, which revalidates the active
        // tab after each edit.
        txfVMSHostName.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlVMSHost.add(txfVMSHostName, gbc);

        JLabel lblVMSHostAddress = new JLabel(ResourceManager.getString(this, "lblVMSHostAddress"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnlVMSHost.add(lblVMSHostAddress, gbc);

        rbnVMSHostURL = new JRadioButton(ResourceManager.getString(this, "rbnVMSHostURL"));
        rbnVMSHostURL.addActionListener(this);
        // validateVMSHostMail reads which radio is selected to decide whether the URL field or the
        // address-name combo must be filled.
        rbnVMSHostURL.setSelected(true);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 2;
        grpVMSHost.add(rbnVMSHostURL);
        pnlVMSHost.add(rbnVMSHostURL, gbc);

        txfVMSHostURL = new PropTypeTextField();
        txfVMSHostURL.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        pnlVMSHost.add(txfVMSHostURL, gbc);

        rbnVMSHostAddressName = new JRadioButton(ResourceManager.getString(this, "rbnVMSHostAddressName"));
        rbnVMSHostAddressName.addActionListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 3;
        grpVMSHost.add(rbnVMSHostAddressName);
        pnlVMSHost.add(rbnVMSHostAddressName, gbc);

        // Because it is built from the addressNames array, the combo starts on the first name when
        // the array is not empty. It has no listener, so picking another name does not trigger
        // revalidation.
        cboVMSHostAddressName = new JComboBox(addressNames);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        pnlVMSHost.add(cboVMSHostAddressName, gbc); 

        tabbedPane.addTab("VMS Host", pnlVMSHost);
    }

    /**
     * Builds the SIP tab with rows 0 to 5 for name, client contact, SESM, domains, voicemail host
     * and the overwrite check box.
     */
    private void createSIPVMSTab(JTabbedPane tabbedPane, GridBagConstraints gbc) {
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        pnlSIPVMS = new JPanel();
        pnlSIPVMS.setLayout(new GridBagLayout());

        JLabel lblSIPVMSName = new JLabel(ResourceManager.getString(this, "lblSIPVMSName"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        pnlSIPVMS.add(lblSIPVMSName, gbc);

        txfSIPVMSName = new PropTypeTextField(24, "SERVICE_PROFILE_NAME_TYPE");
        txfSIPVMSName.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlSIPVMS.add(txfSIPVMSName, gbc);

        JLabel lblSIPVMSClientContact = new JLabel(ResourceManager.getString(this, "lblSIPVMSClientContact"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnlSIPVMS.add(lblSIPVMSClientContact, gbc);

        txfSIPVMSClientContact = new PropTypeTextField();
        txfSIPVMSClientContact.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        pnlSIPVMS.add(txfSIPVMSClientContact, gbc);

        JLabel lblSIPVMSSESM = new JLabel(ResourceManager.getString(this, "lblSIPVMSSESM"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnlSIPVMS.add(lblSIPVMSSESM, gbc);

        cboSIPVMSSESM = new JComboBox(sesm);
        // This is the only combo with an item listener, so changing the SESM revalidates the tab,
        // while changing the host combos does not.
        cboSIPVMSSESM.addItemListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        pnlSIPVMS.add(cboSIPVMSSESM, gbc);

        JLabel lblSIPVMSDomains = new JLabel(ResourceManager.getString(this, "lblSIPVMSDomains"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        pnlSIPVMS.add(lblSIPVMSDomains, gbc);

        listSIPVMSDomains = new JList();
        listSIPVMSDomains.setModel(listDomainModel);
        listSIPVMSDomains.addListSelectionListener(this);
        // Several domains may be selected; the validators only need getSelectedIndex above -1,
        // meaning at least one domain is selected.
        listSIPVMSDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane listScrollerSIP = new JScrollPane(listSIPVMSDomains);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        pnlSIPVMS.add(listScrollerSIP, gbc);

        JLabel lblSIPVMSVoicemailHost = new JLabel(ResourceManager.getString(this, "lblSIPVMSVoicemailHost"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 4;
        pnlSIPVMS.add(lblSIPVMSVoicemailHost, gbc);

        // Starts from the cached vmsHosts; updateVoicemailHosts may later refill it and give its
        // model to the trunk combo.
        cboSIPVMSVoicemailHost = new JComboBox(vmsHosts);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 4;
        pnlSIPVMS.add(cboSIPVMSVoicemailHost, gbc);

        JLabel lblSIPVMSOverwriteHIData = new JLabel(ResourceManager.getString(this, "lblSIPVMSOverwriteHIData"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 5;
        pnlSIPVMS.add(lblSIPVMSOverwriteHIData, gbc);

        // The check box has no listener and validateVMSSipMail does not read it, so it never
        // affects the buttons.
        chkOverwriteHIData  = new JCheckBox();
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        pnlSIPVMS.add(chkOverwriteHIData , gbc);

        tabbedPane.addTab("SIP VMS", pnlSIPVMS);
    }

    /**
     * Builds the trunk tab with rows 0 to 5 for name, trunk type, client contact, domains, address
     * and voicemail host.
     */
    private void createTrunkVMSTab(JTabbedPane tabbedPane, GridBagConstraints gbc) {
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        pnlTrunkVMS = new JPanel();
        pnlTrunkVMS.setLayout(new GridBagLayout());

        JLabel lblTrunkVMSName = new JLabel(ResourceManager.getString(this, "lblTrunkVMSName"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        pnlTrunkVMS.add(lblTrunkVMSName, gbc);

        txfTrunkVMSName = new PropTypeTextField(24, "SERVICE_PROFILE_NAME_TYPE");
        txfTrunkVMSName.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlTrunkVMS.add(txfTrunkVMSName, gbc);

        JLabel lblTrunkVMSType = new JLabel(ResourceManager.getString(this, "lblTrunkVMSType"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnlTrunkVMS.add(lblTrunkVMSType, gbc);

        // The trunk type choices are fixed literals rather than service data, and the combo starts
        // on the first one.
        String trunkTypes[] = {"PRI_TRUNK","CAS_TRUNK"};
        cboTrunkVMSType = new JComboBox(trunkTypes);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        pnlTrunkVMS.add(cboTrunkVMSType, gbc);

        JLabel lblTrunkVMSClientContact = new JLabel(ResourceManager.getString(this, "lblTrunkVMSClientContact"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnlTrunkVMS.add(lblTrunkVMSClientContact, gbc);

        txfTrunkVMSClientContact = new PropTypeTextField();
        txfTrunkVMSClientContact.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        pnlTrunkVMS.add(txfTrunkVMSClientContact, gbc);

        JLabel lblTrunkVMSDomains = new JLabel(ResourceManager.getString(this, "lblTrunkVMSDomains"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        pnlTrunkVMS.add(lblTrunkVMSDomains, gbc);

        listTrunkVMSDomains = new JList();
        listTrunkVMSDomains.addListSelectionListener(this);
        listTrunkVMSDomains.setModel(listDomainModel);
        listTrunkVMSDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane listScrollerTrunk = new JScrollPane(listTrunkVMSDomains);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        pnlTrunkVMS.add(listScrollerTrunk, gbc);

        JLabel lblTrunkVMSAddress = new JLabel(ResourceManager.getString(this, "lblTrunkVMSAddress"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 4;
        pnlTrunkVMS.add(lblTrunkVMSAddress, gbc);

        // Each JComboBox built from an array gets its own model, so this combo and the line tab's
        // address combo keep separate selections even though they use the same address cache.
        cboTrunkVMSAddress = new JComboBox(address);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 4;
        pnlTrunkVMS.add(cboTrunkVMSAddress, gbc);

        JLabel lblTrunkVMSVoicemailHost = new JLabel(ResourceManager.getString(this, "lblTrunkVMSVoicemailHost"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 5;
        pnlTrunkVMS.add(lblTrunkVMSVoicemailHost, gbc);

        // Gets its own model here; updateVoicemailHosts later replaces it with the SIP combo's
        // model.
        cboTrunkVMSVoicemailHost = new JComboBox(vmsHosts);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        pnlTrunkVMS.add(cboTrunkVMSVoicemailHost, gbc);

        tabbedPane.addTab("Trunk VMS", pnlTrunkVMS);
    }

    /**
     * Builds the line tab with rows 0 to 4 for name, client contact, max call duration, domains
     * and address.
     */
    private void createLineVMSTab(JTabbedPane tabbedPane, GridBagConstraints gbc) {
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        pnlLineVMS = new JPanel();
        pnlLineVMS.setLayout(new GridBagLayout());

        JLabel lblLineVMSName = new JLabel(ResourceManager.getString(this, "lblLineVMSName"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        pnlLineVMS.add(lblLineVMSName, gbc);

        txfLineVMSName = new PropTypeTextField(24, "SERVICE_PROFILE_NAME_TYPE");
        txfLineVMSName.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlLineVMS.add(txfLineVMSName, gbc);

        JLabel lblLineVMSClientContact = new JLabel(ResourceManager.getString(this, "lblLineVMSClientContact"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnlLineVMS.add(lblLineVMSClientContact, gbc);

        txfLineVMSClientContact = new PropTypeTextField();
        txfLineVMSClientContact.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        pnlLineVMS.add(txfLineVMSClientContact, gbc);

        JLabel lblLineVMSMaxCallDuration = new JLabel(ResourceManager.getString(this, "lblLineVMSMaxCallDuration"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnlLineVMS.add(lblLineVMSMaxCallDuration, gbc);

        // Unlike most text inputs, this field has no caret listener, so typing a duration does not
        // trigger revalidation.
        txfLineVMSMaxCallDuration = new PropTypeTextField();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        pnlLineVMS.add(txfLineVMSMaxCallDuration, gbc);

        JLabel lblLineVMSDomains = new JLabel(ResourceManager.getString(this, "lblLineVMSDomains"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        pnlLineVMS.add(lblLineVMSDomains, gbc);

        listLineVMSDomains = new JList();
        listLineVMSDomains.addListSelectionListener(this);
        listLineVMSDomains.setModel(listDomainModel);
        listLineVMSDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane listScrollerLine = new JScrollPane(listLineVMSDomains);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        pnlLineVMS.add(listScrollerLine, gbc);

        JLabel lblLineVMSAddress = new JLabel(ResourceManager.getString(this, "lblLineVMSAddress"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 4;
        pnlLineVMS.add(lblLineVMSAddress, gbc);

        cboLineVMSAddress = new JComboBox(address);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        pnlLineVMS.add(cboLineVMSAddress, gbc);

        tabbedPane.addTab("Line VMS", pnlLineVMS);
    }

    /**
     * Builds the prefix tab with rows 0 to 3 for name, client contact, domains and prefix; the
     * prefix field is last and takes the spare space.
     */
    private void createPrefixVMSTab(JTabbedPane tabbedPane, GridBagConstraints gbc) {
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        pnlPrefixVMS = new JPanel();
        pnlPrefixVMS.setLayout(new GridBagLayout());

        JLabel lblPrefixVMSName = new JLabel(ResourceManager.getString(this, "lblPrefixVMSName"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        pnlPrefixVMS.add(lblPrefixVMSName, gbc);

        txfPrefixVMSName = new PropTypeTextField(24, "SERVICE_PROFILE_NAME_TYPE");
        txfPrefixVMSName.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlPrefixVMS.add(txfPrefixVMSName, gbc);

        JLabel lblPrefixVMSClientContact = new JLabel(ResourceManager.getString(this, "lblPrefixVMSClientContact"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnlPrefixVMS.add(lblPrefixVMSClientContact, gbc);

        txfPrefixVMSClientContact = new PropTypeTextField();
        txfPrefixVMSClientContact.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        pnlPrefixVMS.add(txfPrefixVMSClientContact, gbc);

        JLabel lblPrefixVMSDomains = new JLabel(ResourceManager.getString(this, "lblPrefixVMSDomains"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnlPrefixVMS.add(lblPrefixVMSDomains, gbc);

        listPrefixVMSDomains = new JList();
        listPrefixVMSDomains.addListSelectionListener(this);
        listPrefixVMSDomains.setModel(listDomainModel);
        listPrefixVMSDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane listScrollerPrefix = new JScrollPane(listPrefixVMSDomains);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        pnlPrefixVMS.add(listScrollerPrefix, gbc);

        JLabel lblPrefixVMSPrefix = new JLabel(ResourceManager.getString(this, "lblPrefixVMSPrefix"));
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        pnlPrefixVMS.add(lblPrefixVMSPrefix, gbc);

        txfPrefixVMSPrefix = new PropTypeTextField();
        // The prefix needs a caret listener because validateVMSPrefixMail requires it to be
        // non-empty.
        txfPrefixVMSPrefix.addCaretListener(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        pnlPrefixVMS.add(txfPrefixVMSPrefix, gbc);

        tabbedPane.addTab("Prefix VMS", pnlPrefixVMS);
    }

    /**
     * Lets the superclass handle the edit first, then refreshes the explorer buttons for the
     * active tab.
     */
    public void caretUpdate(CaretEvent e){
        super.caretUpdate(e);
        updateExplorerPanelButtons();
    }

    /**
     * Picks the validator of the selected tab and passes its result to the parent's save button.
     * An index of -1, when no tab is selected, matches no case and leaves the buttons as they are.
     */
    public void updateExplorerPanelButtons(){
        Integer selectedTab = tabbedPane.getSelectedIndex();
        switch (selectedTab){
            case 0 : parent.setSaveButton(validateVMSHostMail());
                     break;
            case 1 : parent.setSaveButton(validateVMSSipMail());
                     break;
            case 2 : parent.setSaveButton(validateVMSTrunkMail());
                     break;
            case 3 : parent.setSaveButton(validateVMSLineMail());
                     break;
            case 4 : parent.setSaveButton(validateVMSPrefixMail());
                     break;
        }
    }

    /**
     * Passes only when name and client contact are non-empty, at least one domain is selected and
     * both the SESM and host combos have a selection; copy and list-users follow the result. Only
     * isEmpty is tested, so a name made of a single space counts as filled.
     */
    private boolean validateVMSSipMail(){
        if(!txfSIPVMSName.getText().isEmpty() &&
           !txfSIPVMSClientContact.getText().isEmpty()&&
            listSIPVMSDomains.getSelectedIndex() > -1 &&
            cboSIPVMSSESM.getSelectedIndex() >  -1 &&
            cboSIPVMSVoicemailHost.getSelectedIndex() >  -1){

        updateStateButton(true);
        return true;
        }else
        updateStateButton(false);
        return false;
    }

    /**
     * Copy and list-users are switched off before the check and never switched back on, so on the
     * host tab they stay off whatever the result. The name must be filled, along with the input of
     * the selected radio. For example, name vm1 with URL chosen and an empty URL field gives
     * false; switching to the address-name radio with index 0 selected gives true.
     */
    private boolean validateVMSHostMail(){
        updateStateButton(false);
        if( !txfVMSHostName.getText().isEmpty() &&
                (( rbnVMSHostURL.isSelected() && !txfVMSHostURL.getText().isEmpty()) ||
                (rbnVMSHostAddressName.isSelected() && cboVMSHostAddressName.getSelectedIndex() > -1))){

        return true;
        } else 
        return false;
    }

    /**
     * Requires name, client contact, at least one domain and a voicemail host selection; the trunk
     * type and address combos are not part of the check.
     */
    private boolean validateVMSTrunkMail(){
        if( !txfTrunkVMSName.getText().isEmpty() && 
            !txfTrunkVMSClientContact.getText().isEmpty() &&
            listTrunkVMSDomains.getSelectedIndex() >  -1 &&
            cboTrunkVMSVoicemailHost.getSelectedIndex() >  -1){

        updateStateButton(true);
        return true;
        } else
        updateStateButton(false); 
        return false;
    }

    /**
     * Requires only name, client contact and at least one selected domain; neither the max call
     * duration nor the address combo is checked.
     */
    private boolean validateVMSLineMail(){
        if(!txfLineVMSName.getText().isEmpty() &&
            !txfLineVMSClientContact.getText().isEmpty() &&
            listLineVMSDomains.getSelectedIndex() >  -1){

        updateStateButton(true);
        return true;
        }else
        updateStateButton(false);
        return false;
    }

    /**
     * Requires name, client contact, a selected domain and a non-empty prefix; copy and list-users
     * follow the result.
     */
    private boolean validateVMSPrefixMail(){
        if(!txfPrefixVMSName.getText().isEmpty() &&
           !txfPrefixVMSClientContact.getText().isEmpty() &&
           listPrefixVMSDomains.getSelectedIndex() >  -1 &&
           !txfPrefixVMSPrefix.getText().isEmpty() ){

        updateStateButton(true);
        return true;
        } else
        updateStateButton(false);
        return false;
    }

    /**
     * Copy and list-users are always enabled or disabled together; the save button is set
     * separately in updateExplorerPanelButtons.
     */
    private void updateStateButton(boolean enable){
        parent.setCopyButton(enable);
        parent.setListUsersButton(enable);
    }

    /**
     * Returns the name field text of the selected tab, or the initial empty string when no tab is
     * selected.
     */
    public String getFeatureXLAName(){
        String profileName = "";
        Integer selectedTab = tabbedPane.getSelectedIndex();
        switch (selectedTab){
            case 0 :profileName = txfVMSHostName.getText();
                    break;
            case 1 :profileName = txfSIPVMSName.getText();
                    break;
            case 2 :profileName = txfTrunkVMSName.getText();
                    break;
            case 3 :profileName = txfLineVMSName.getText();
                    break;
            case 4 :profileName = txfPrefixVMSName.getText();
                    break;
        }
        return profileName;
    }

    /**
     * Runs on each tab switch. For the SIP and trunk tabs it first reloads the voicemail hosts if
     * the cache was cleared, so the parent refresh and the validation that follow see the reloaded
     * combos. The buttons are then recomputed for the newly active tab.
     */
    public void stateChanged(ChangeEvent e) {
        Integer selectedTab = tabbedPane.getSelectedIndex();
        if(selectedTab.intValue() == 1 || selectedTab.intValue() == 2){
            updateVoicemailHosts();
        }
        
        parent.refresh();
        updateExplorerPanelButtons(); 

    }

    /**
     * Does nothing while vmsHosts is cached, so it reloads only after clearCache. On reload it
     * empties both host combos, refills the SIP combo, and then gives the trunk combo that same
     * model. From then on both combos show one list with one shared selected host.
     */
    private void updateVoicemailHosts(){
        if(vmsHosts == null){
            vmsHosts = adminService.getHostsDataFromA2(parent.pkSwitch);

            cboSIPVMSVoicemailHost.removeAllItems();
            cboTrunkVMSVoicemailHost.removeAllItems();

            // Adding to an empty DefaultComboBoxModel selects the first item added, so after a
            // non-empty reload the host check in the validators passes.
            for(int i = 0; i < vmsHosts.length; i++)
                cboSIPVMSVoicemailHost.addItem(vmsHosts[i]);

            // The trunk combo shares the SIP combo's host model
            cboTrunkVMSVoicemailHost.setModel(cboSIPVMSVoicemailHost.getModel());
        }

    }

    /**
     * Handles only the two host radios. It revalidates, then enables the input that belongs to the
     * selected radio and disables the other one.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(rbnVMSHostURL)){
            updateExplorerPanelButtons();
            txfVMSHostURL.setEnabled(rbnVMSHostURL.isSelected());
            cboVMSHostAddressName.setEnabled(!rbnVMSHostURL.isSelected());
        }else if(e.getSource().equals(rbnVMSHostAddressName)){
            updateExplorerPanelButtons();
            txfVMSHostURL.setEnabled(!rbnVMSHostAddressName.isSelected());
            cboVMSHostAddressName.setEnabled(rbnVMSHostAddressName.isSelected());
        }
    }

    /**
     * Every selection change in any domain list revalidates the active tab, including events fired
     * while a selection is still being adjusted.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateExplorerPanelButtons();
    }

    /**
     * Fired only by the SESM combo. A change of selection usually arrives as a deselect event
     * followed by a select event, so validation can run twice for one pick.
     */
    public void itemStateChanged(ItemEvent e) {
        updateExplorerPanelButtons();
    }

    /**
     * Forgets all lookup data so the next init fetches it again. Components already built keep the
     * models they hold, and before any new init only stateChanged reloads anything, and only the
     * host list.
     */
    public void clearCache() {
        domains = null;
        address = null;
        sesm = null;
        vmsHosts = null;
        addressNames = null;
        listDomainModel = null;
    }

    /**
     * Resets the inputs of the tab at the given index, using the tabbed pane's numbering; other
     * values do nothing. Combos that have items go back to their first entry, except SESM and the
     * line address, which are left with no selection.
     */
    public void clearData(int selectedTab){
        switch (selectedTab){
            case 0 :
                 txfVMSHostName.setText(null);
                 txfVMSHostURL.setText(null);

                 txfVMSHostURL.setEnabled(true);
                 // Calling setSelectedIndex(0) on an empty combo throws, hence the size check; -1
                 // clears the selection instead.
                 if(cboVMSHostAddressName.getModel().getSize() > 0)
                    cboVMSHostAddressName.setSelectedIndex(0);
                 else cboVMSHostAddressName.setSelectedIndex(-1);

                 // The combo's enabled state follows the address-name radio, which clearData
                 // itself does not reset.
                 cboVMSHostAddressName.setEnabled(rbnVMSHostAddressName.isSelected());

                 break;
            case 1 :
                 txfSIPVMSName.setText(null);
                 txfSIPVMSClientContact.setText(null);

                 // With no SESM selected, validateVMSSipMail fails until a new entry is picked. If
                 // an entry was selected before, this deselection also fires itemStateChanged and
                 // so revalidates.
                 cboSIPVMSSESM.setSelectedIndex(-1);

                 listSIPVMSDomains.clearSelection();

                 if(cboSIPVMSVoicemailHost.getModel().getSize() > 0)
                    cboSIPVMSVoicemailHost.setSelectedIndex(0);
                 else
                    cboSIPVMSVoicemailHost.setSelectedIndex(-1);

                 if(chkOverwriteHIData != null)
                    chkOverwriteHIData.setSelected(false);

                 break;
            case 2 :
                 txfTrunkVMSName.setText(null);
                 txfTrunkVMSClientContact.setText(null);

                 listTrunkVMSDomains.clearSelection();

                 if(cboTrunkVMSAddress.getModel().getSize() > 0)
                    cboTrunkVMSAddress.setSelectedIndex(0);
                 else
                    cboTrunkVMSAddress.setSelectedIndex(-1);

                 // Once updateVoicemailHosts has run, this combo shares its model with the SIP
                 // host combo, so resetting it here also moves the SIP tab's selected host.
                 if(cboTrunkVMSVoicemailHost.getModel().getSize() > 0)
                    cboTrunkVMSVoicemailHost.setSelectedIndex(0);
                 else
                    cboTrunkVMSVoicemailHost.setSelectedIndex(-1);

                 break;
            case 3 :
                 txfLineVMSName.setText(null);
                 txfLineVMSClientContact.setText(null);
                 txfLineVMSMaxCallDuration.setText(null);

                 listLineVMSDomains.clearSelection();
                 // The line address goes to no selection, which validateVMSLineMail ignores.
                 cboLineVMSAddress.setSelectedIndex(-1);

                 break;
            case 4 :
                 txfPrefixVMSName.setText(null);
                 txfPrefixVMSClientContact.setText(null);

                 listPrefixVMSDomains.clearSelection();
                 txfPrefixVMSPrefix.setText(null);
                 break;
        }



    }
    

}
