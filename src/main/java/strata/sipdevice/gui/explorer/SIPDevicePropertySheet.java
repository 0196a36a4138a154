/*
 * Shows a resizable sheet for viewing or editing one SIP device template. The sheet has header
 * fields for name, model and firmware, a details tab with the group and setting tree table, a
 * search toolbar and a console, and an assignment tab. A constructor picks the source: a stored
 * template SID (copied as a child when isCopy), or a template built from a device definition. init
 * then loads it, builds the panels and fills the fields, in that order. Saving validates the
 * per-locale names and descriptions and checks name uniqueness through the SIP device service. It
 * may then push changes to devices and descendant templates, stores the template and its
 * assignment tree, clears property type caches, closes the sheet and notifies the caller. The
 * search listeners share holdParm and currentParam: the matching row indexes and the position
 * within them.
 */
package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.gui.treetable.JTreeTable;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.Session;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceDefBOKey;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceService;
import strata.tools.I18NUtility;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.Util;

public class SIPDevicePropertySheet extends PropertySheet {

	/**
	 * Search input; shows defaultSearchText as a placeholder whenever it is empty and unfocused.
	 */
	JTextField txtFldFindSetting;
	
	JButton btnClearLog;
	
	JButton btnFindSetting;
	JButton btnBack;
	JButton btnForward;
	
	/**
	 * Row indexes of tree table rows whose Name contains the search text, sorted ascending after a
	 * search. Cleared on each new search, whenever the search field gains focus or is clicked, and
	 * by Clear, so Forward and Backward do nothing until the next search.
	 */
	ArrayList<Integer> holdParm = new ArrayList<Integer>();
	
	/**
	 * Compared by plain equality, so text typed by the user that equals this exact string is
	 * treated as the placeholder and wiped on focus.
	 */
	static final String defaultSearchText = "Enter parameter to search for here...";
	
	/**
	 * Lowercased text of the last search, reused in the console messages.
	 */
	String inString;

    /**
     * Each sheet assigns its own console when it builds its panel.
     */
    JTextPane consoleText;

    JTreeTable treeTable;

    /**
     * Position within holdParm of the currently selected match, not a row number; reset to 0 by
     * each search and by Clear.
     */
    int currentParam;
	
	boolean expanded = false;
	
	JSplitPane splitPane;
	

    SIPDeviceTemplate sipDeviceTemplate;
    /**
     * Used for resource lookups where no instance is at hand, as in the static CONFIRM_TITLE
     * initializer.
     */
    private static Class thisClass = SIPDevicePropertySheet.class;
    private Integer templateSID;
    private JTextField txfTemplateName;
    private JTextField txfModelName;
    private JTextField txfFirmwareVersion;
    /**
     * Static, so every constructor call overwrites the single value read by all sheets and by the
     * static isCopy().
     */
    private static boolean isCopy = false;
    /**
     * Set only by the five-argument constructor; it makes instantiateBO compare the stored
     * template with the freshly built one and makes getTemplateAssignments apply the copy
     * assignment rules.
     */
    private boolean isCopyFromDiffFirmware = false;
    /**
     * When true, save asks whether descendant templates should take over this template's changes.
     */
    private boolean templateHasChildren = false;
    /**
     * Its updateList is called after a successful save, so it must be non-null for save to finish.
     */
    private UpdateInterface notifyObject;
    private String baseTitle;


    private SIPDeviceTemplateGroupPanel groupPanel;
    
    /**
     * Built lazily by getTemplateAssignments and cached, so the assignment tab and save work on
     * the same tree of assignment objects.
     */
    private TemplateAssignment templateAssignments = null;
    
    /**
     * Both are registered by name in getGeneralPanel; the search listeners call them directly and
     * disable them while search results are active.
     */
    private AbstractAction expansionAction;
    private AbstractAction contractionAction;
    
    private static final Insets topInsets = new Insets(5,5,5,5);
    private static final Insets topCenterInsets = new Insets(5,1,5,5);
    
    
    /**
     * Opens an existing template by SID. Nothing is read here; instantiateBO, called from init,
     * reads the template and turns it into a child copy when isCopy is set.
     */
    public SIPDevicePropertySheet(Integer templateSID, UpdateInterface notifyObject, boolean isCopy, boolean templateHasChildren) {
        this.templateSID = templateSID;
        this.notifyObject = notifyObject;
        this.isCopy = isCopy;
        this.templateHasChildren = templateHasChildren;
    }

    /**
     * Builds a new template from the device definition for this code and firmware. templateSID
     * stays null, so instantiateBO keeps the built template.
     */
    public SIPDevicePropertySheet(String deviceCode, String firmwareVersion, UpdateInterface notifyObject) {
        this.templateSID = null;
        this.notifyObject = notifyObject;
        this.isCopy = false;
        this.templateHasChildren = false;

        SIPDeviceDefBOKey sddbk = new SIPDeviceDefBOKey(deviceCode, firmwareVersion);
        SIPDeviceDef sdd = new SIPDeviceDef(sddbk);
        // If the read throws, the error is logged and sdd stays the bare definition built from the
        // key, which still supplies createTemplate.
        try {
            sdd = (SIPDeviceDef) SIPDeviceDef.read(sddbk);
        } catch (Exception e) {
            Log.error("Couldn't load BO for " + deviceCode + ":" + firmwareVersion, e);
        }
        sipDeviceTemplate = sdd.createTemplate();
        setDefaultNameAndDescription();
    }

    /**
     * Builds a template from this firmware's definition and records templateSID as its ancestor.
     * init then reads the stored template by that SID and compares it with this one, and
     * getTemplateAssignments inherits assignments from the ancestor.
     */
    public SIPDevicePropertySheet(String deviceCode, String firmwareVersion, UpdateInterface notifyObject, boolean isCopyFromDiffFirmware, Integer templateSID) {
        this.templateSID = templateSID;
        this.notifyObject = notifyObject;
        this.isCopy = false;
        this.isCopyFromDiffFirmware = isCopyFromDiffFirmware;
        this.templateHasChildren = false;

        SIPDeviceDefBOKey sddbk = new SIPDeviceDefBOKey(deviceCode, firmwareVersion);
        SIPDeviceDef sdd = new SIPDeviceDef(sddbk);
        try {
            sdd = (SIPDeviceDef) SIPDeviceDef.read(sddbk);
        } catch (Exception e) {
            Log.error("Couldn't load BO for " + deviceCode + ":" + firmwareVersion, e);
        }
        sipDeviceTemplate = sdd.createTemplate();
        // Read back in getTemplateAssignments to fetch the ancestor's assignments for user type
        // code 1.
        sipDeviceTemplate.ancesterTemplateSID = templateSID;
        
        setDefaultNameAndDescription();
        
    }

    /**
     * Names and describes the new template in the session locale from two resource words around
     * model and firmware; model M1 with firmware 2.0 gives "<new> M1:2.0 <template>", where the
     * bracketed parts are resource strings.
     */
    private void setDefaultNameAndDescription(){
        sipDeviceTemplate.setName(StrataClient.getSession().getLocale().toString(),
                ResourceManager.getString(this,"new") + " " + sipDeviceTemplate.getModelName() + ":" + sipDeviceTemplate.getFirmwareVersionId() + " " + ResourceManager.getString(this,"template"));
        sipDeviceTemplate.setDescription(StrataClient.getSession().getLocale().toString(),
                ResourceManager.getString(this,"new") + " " + sipDeviceTemplate.getModelName() + ":" + sipDeviceTemplate.getFirmwareVersionId() + " " + ResourceManager.getString(this,"templateDescription"));
    }
    
    /**
     * instantiateBO must run before getGeneralPanel, because the group panel and the assignment
     * tab read sipDeviceTemplate. On failure the sheet is closed and hidden, and the build
     * stops.
     */
    public void init() {
    	
        setButtonAlignment("BOTTOM_RIGHT");
        setResizable(true);
        showApply(false);
        super.init();

        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        try{
            instantiateBO();
        }catch( Exception e){
            Log.error(e, "Error instantiating SIP Device Template");
            Display.message("GUI_UNKNO");
            getAdapter(this).setClosed(true);
            setVisible(false);
            return;
        }
        
        // getGeneralPanel creates groupPanel, which the lines below use, and populateGUI needs the
        // header fields it builds.
        add(getGeneralPanel());
        populateGUI();

        // The three header fields are always disabled; the name field is filled from the template
        // by populateGUI and refreshTemplateName.
        disableViewOnlyFields();
        // A template the group panel reports as not editable gets the notOwnerMsg status, and its
        // edit button is relabelled view.
        if (!groupPanel.isTemplateEditable()) {
            setStatusText(ResourceManager.getString(this,"notOwnerMsg"));
            groupPanel.setBtnEditLabel("view");
        }
    }

    /**
     * The header is display-only; setViewOnly disables model and firmware again without touching
     * the name field.
     */
    private void disableViewOnlyFields() {
        txfTemplateName.setEnabled(false);
        txfModelName.setEnabled(false);
        txfFirmwareVersion.setEnabled(false);
    }

    /**
     * Returns the header on north and a tab pane in the center. groupPanel must exist before the
     * details tab embeds it. The split pane with the scrolled tree and the console is added
     * straight to the sheet under Center, and init adds the returned panel afterwards.
     */
    private JPanel getGeneralPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        panel.add("North", getGeneralAttributesPanel());
        groupPanel = getTemplateDetailsPanel();

        SgToolBar toolBar = new SgToolBar();

        // One action class serves both buttons: true expands every row, false collapses every row
        // except row 0.
        expansionAction = new FolderExpansionAction(true);
        register("expansionAction", expansionAction);
        contractionAction = new FolderExpansionAction(false);
        register("contractionAction", contractionAction);

        JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
        scrollPane.setPreferredSize(new Dimension(900, 900));

        consoleText = new JTextPane();
        JScrollPane console = new JScrollPane(consoleText);

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, console);
        splitPane.setOneTouchExpandable(true);
        // Places the divider 800 pixels from the top, which gives the tree most of the 900-pixel
        // preferred height.
        splitPane.setDividerLocation(800);

        add("Center", splitPane);


        txtFldFindSetting = new JTextField(defaultSearchText, 25);
        // Enter in the field fires the same listener as the button, and the listener accepts
        // either source.
        txtFldFindSetting.addActionListener(new FindSettingListener());
        // On focus loss an empty field gets the placeholder back, and a field still holding the
        // placeholder disables Find. On focus gain Find is enabled, the placeholder is removed and
        // earlier matches are dropped.
        txtFldFindSetting.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                if (txtFldFindSetting.getText().isEmpty()) {
                    txtFldFindSetting.setText(defaultSearchText);
                } else if (txtFldFindSetting.getText().equals(defaultSearchText)) {
                    btnFindSetting.setEnabled(false);
                }
            }
            public void focusGained(FocusEvent e) {
                btnFindSetting.setEnabled(true);
                if (txtFldFindSetting.getText().equals(defaultSearchText)) {
                    txtFldFindSetting.setText("");
                }
                holdParm.clear();
            }
        });
        // Repeats the focus-gain handling on a click, which covers a click into a field that
        // already has focus.
        txtFldFindSetting.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                btnFindSetting.setEnabled(true);
                if (txtFldFindSetting.getText().equals(defaultSearchText)) {
                    txtFldFindSetting.setText("");
                }
                holdParm.clear();
            }
        });

        btnFindSetting = new JButton("Find Setting", Util.getIcon("search_16x16.gif"));
        // Stays disabled until the search field gains focus or is clicked.
        btnFindSetting.setEnabled(false);
        btnFindSetting.addActionListener(new FindSettingListener());

        btnForward = new JButton("Forward", Util.getIcon("arrowDown_16x16.gif"));
        btnForward.setEnabled(false);
        // Forward increments currentParam over the ascending row list, so it moves down the table,
        // matching its down-arrow icon.
        btnForward.addActionListener(new ForwardListener());

        btnBack = new JButton("Backward", Util.getIcon("arrowUp_16x16.gif"));
        btnBack.setEnabled(false);
        btnBack.addActionListener(new BackwardListener());

        btnClearLog = new JButton("Clear Search Criteria", Util.getIcon("undo_16x16.gif"));
        btnClearLog.addActionListener(new ClearLogListener());

        toolBar.add(contractionAction);
        toolBar.add(expansionAction);
        toolBar.addSeparator();
        toolBar.add(btnFindSetting);
        toolBar.add(txtFldFindSetting);
        toolBar.add(btnForward);
        toolBar.add(btnBack);
        toolBar.add(btnClearLog);

        // Placing the toolbar in West keeps it at its preferred width instead of stretching it
        // across the panel.
        JPanel toolBarActions = new JPanel(new BorderLayout());
        toolBarActions.add("West", toolBar);
        
        JPanel detailsPanel = new JPanel(new BorderLayout());
        detailsPanel.add("North", toolBarActions);
        detailsPanel.add("Center", groupPanel);
        
        
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add(ResourceManager.getString(this,"templateDetails"), detailsPanel);
        // getTemplateAssignments runs here for the first time and caches the tree that save later
        // stores.
        JPanel assignmentPanel = new SIPDeviceTemplateAssignmentPanel(this, getTemplateAssignments());
        tabPane.add(ResourceManager.getString(this,"templateAssignment"), assignmentPanel);
        
        panel.add("Center",tabPane);
        

        return panel;
    }

    /**
     * Lays out three label and field rows at grid rows 1 to 3, with labels right-aligned in column
     * 0 and fields filling column 1; the labels are only registered here and get no text.
     */
    private JPanel getGeneralAttributesPanel() {
        JPanel jpanel = new JPanel(new GridBagLayout());

        JLabel lblTemplateName = new JLabel();
        register("lblTemplateName", lblTemplateName);
        addComponent(jpanel, lblTemplateName, 0,1,1,1,topInsets,GridBagConstraints.EAST, GridBagConstraints.NONE);

        txfTemplateName = new JLimitedTextField(50,30);
        addComponent( jpanel, txfTemplateName, 1, 1, 1, 1, topCenterInsets, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL );

        JLabel lblModelName = new JLabel();
        register("lblModelName", lblModelName);
        addComponent(jpanel, lblModelName, 0,2,1,1,topInsets,GridBagConstraints.EAST, GridBagConstraints.NONE);

        txfModelName = new JLimitedTextField(200,30);
        addComponent( jpanel, txfModelName, 1, 2, 1, 1, topCenterInsets, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL );

        JLabel lblFirmwareVersion = new JLabel();
        register("lblFirmwareVersion", lblFirmwareVersion);
        addComponent(jpanel, lblFirmwareVersion, 0,3,1,1,topInsets,GridBagConstraints.EAST, GridBagConstraints.NONE);

        txfFirmwareVersion = new JLimitedTextField(200,30);
        addComponent( jpanel, txfFirmwareVersion, 1, 3, 1, 1, topCenterInsets, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL );

        return jpanel;
    }


    /**
     * Zero weights give no extra space to any cell on resize, and padding is zero.
     */
    private void addComponent(Container container, Component component, int gridx, int gridy, int gridwidth,
                                     int gridheight, Insets insets, int anchor, int fill) {
        GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0.0, 0.0,
                                                   anchor, fill, insets, 0, 0);

        container.add(component, gbc);

    }

    /**
     * Reads sipDeviceTemplate, so it is only valid once instantiateBO has run.
     */
    private SIPDeviceTemplateGroupPanel getTemplateDetailsPanel(){
        return new SIPDeviceTemplateGroupPanel(this, sipDeviceTemplate);
    }

    /**
     * The name field is left to disableViewOnlyFields, which has already disabled it in init.
     */
    public void setViewOnly() {
        super.setViewOnly();
        txfModelName.setEnabled(false);
        txfFirmwareVersion.setEnabled(false);
    }

    /**
     * Instantiates the bo sipDeviceTemplate.
     */
    private void instantiateBO() throws Exception{
        // With a SID there are three cases. A copy becomes a child template owned by the current
        // user. A different-firmware copy compares and keeps the template built by the
        // constructor. Any other SID uses the stored template itself. Without a SID the
        // constructor-built template is kept.
        if( templateSID != null ){

            //read the template from the passed in SID
            long start = System.currentTimeMillis();
            SIPDeviceTemplate localDeviceTemplate = SIPDeviceManager.getSIPDeviceTemplate(templateSID);
            long finish = System.currentTimeMillis();
            Log.debug((finish - start) + " millis to read template");

            if( isCopy ){
                //if this is a copy operation - duplicate the bo:
                start = System.currentTimeMillis();
                sipDeviceTemplate =  localDeviceTemplate.createChildTemplate();
                finish = System.currentTimeMillis();
                Log.debug((finish - start) + " millis to duplicate template");
                // The owner type becomes the real user's type code. The owner ID comes from the
                // service provider ID for code 2 and the customer key for code 3, and is left as
                // is for any other code.
                Integer userTypeCode = StrataClient.getSession().getRealUser().getUserTypeCode();
                sipDeviceTemplate.setOwnerType(userTypeCode);
                if (userTypeCode.intValue() == 2){
                    sipDeviceTemplate.setOwnerID(StrataClient.getSession().getRealUser().getServiceProviderID());
                } else if (userTypeCode.intValue() == 3){
                    sipDeviceTemplate.setOwnerID(StrataClient.getSession().getRealUser().getPkCustomer());
                }

            } else if( isCopyFromDiffFirmware){
                //compare the stored template with the one built from the device definition
                localDeviceTemplate.compareSIPDeviceTemplates(sipDeviceTemplate);
            }else {
                //it already exists and isn't being duplicated so just use the normal instance
                sipDeviceTemplate =  localDeviceTemplate;
            }

        }else{
            new SIPDeviceTemplate();
        }
    }

    /**
     * With no template it returns before filling fields or setting button states.
     */
    private void populateGUI() {
        if( sipDeviceTemplate == null){
            return;
        }

        txfTemplateName.setText(sipDeviceTemplate.getName());
        txfModelName.setText(sipDeviceTemplate.getModelName());
        txfFirmwareVersion.setText(sipDeviceTemplate.getFirmwareVersionId());

        processButtonStates();
    }

    /**
     * Gives a title of baseTitle, a dash and the argument, e.g. "Base - General".
     */
    public void setProxyTitle(String title) {
        getProxy().setTitle(this.baseTitle + " - " + title);
    }

    /**
     * OK is enabled exactly when the sheet is not view-only.
     */
    private void processButtonStates(){
        if(isViewOnly()){
            btnOK.setEnabled(false);
        } else {
            btnOK.setEnabled(true);
        }
    }

    public void saveChanges(){
        save();
    }


    /**
     * Returns the template's name in the session locale, falling back to the literal
     * "CHANGED_ITEM" when there is no template or that name is empty.
     */
    public String getChangedItemString(){
        // get the name of the template as the changed item
        if( sipDeviceTemplate != null && !sipDeviceTemplate.getName(StrataClient.getSession().getLocale().toString()).equals("") ){
            return sipDeviceTemplate.getName(StrataClient.getSession().getLocale().toString());
        }

        return "CHANGED_ITEM";
    }

    /**
     * A sheet without a template never counts as changed; otherwise any modification in the
     * template's object graph counts.
     */
    public boolean isChanged(){
        if( sipDeviceTemplate != null ){
            return sipDeviceTemplate.graphModified();
        }else{
            return false;
        }
    }

    public static boolean isCopy() {
        return isCopy;
    }

    /**
     * Each failed check shows a message, clears the busy state and returns with the sheet still
     * open. Only a fully successful pass closes the sheet and notifies notifyObject.
     */
    public void save(){
        setWindowBusy(true);

        // Committing any value still held by a cell editor first lets validation and the
        // graphModified checks see it.
        groupPanel.treeTable.stopAllCellEditing();
        if (!isDataValid()){
            Display.message("VLD_NO_NAME_DESC");
            setWindowBusy(false);
            return;
        }
        //make sure the users locale name is entered first so there is a default name to use.
        Locale usersLocale = Session.getCurrentSession().getLocale();
        // Normalizes the session locale before the strict name lookup; the error message names the
        // locale through a resource key built from the class path plus the locale string.
        usersLocale = I18NUtility.getC3CProperLocale(usersLocale);
        if (StringUtil.isEmpty(getUserLocaleName(usersLocale))){
            Display.message(new SystemMessage("MUST_SPECIFY_I18N_TEMP_NAME",
                    new String[]{ResourceManager.getString(
                            "strata.sipdevice.gui.explorer.SIPDevicePropertySheet."+ usersLocale.toString())}));
            setWindowBusy(false);
            return;
        }
        // Holds the locale strings whose names clash. They are joined with commas through their
        // resource strings, so ["en_US","fr_FR"] becomes "<en_US>, <fr_FR>", with each part being
        // that locale's resource text.
        ArrayList locales = checkTemplateNameUniqueness();
        if (!locales.isEmpty()){
            String localeList = "";
            for (int i = 0; i < locales.size(); i++){
                String locale = (String)locales.get(i);
                String i18nLocale = ResourceManager.getString(this,locale);
                if (i == 0) localeList = i18nLocale;
                else localeList = localeList + ", " + i18nLocale;
            }

            Display.message("VLD_UNIQUE_SIP_DEV_TEMPL_NAM", new String[]{localeList});
            setWindowBusy(false);
            return;
        }

        try{

            setStatusText(ResourceManager.getString(this,"saveTemplateMsg"));

            //A modified, already persistent MEP template pushes its changed
            //settings to the devices using it.
            if( sipDeviceTemplate.graphModified() && sipDeviceTemplate.isPersistent()
                    && sipDeviceTemplate.isMEPTemplate()){
                // Runs before storeTemplate, using the template's modified settings as they stand
                // after editing.
                updateDevices();
            }

            // A new, non-persistent template is stored even when unmodified. Children are updated
            // first because the child update copies only the groups and settings that report
            // graphModified on this template.
            if( sipDeviceTemplate.graphModified() || !sipDeviceTemplate.isPersistent() ){
                updateChildrenTemplates();
                SIPDeviceManager.storeTemplate(sipDeviceTemplate);
            }
            
            //Store the template assignments
            storeTemplateAssignments(getTemplateAssignments(),sipDeviceTemplate.getKey().getTemplateSID());
            
            // Clears the three cached property type lists named here after the store, so later
            // lookups re-read them.
            PropertyTypeManager.clearCache(22, "SIP_DEVICE_TYPES");
            PropertyTypeManager.clearCache(22, "SIP_DEVICE_TEMPLATES");
            PropertyTypeManager.clearCache(22, "SIP_DEVICE_FIRMWARE_TYPE");
        }catch( Exception e){
            // On failure the sheet stays open; the finally block clears the busy state on both
            // paths.
            Log.error(e, "Exception saving SIP Device Template");
            Display.message(new SystemMessage("GEN_PERERR", new String[]{"SIPDeviceTemplate"}));
            return;
        }finally{
            setWindowBusy(false);
        }
        setClosed(true);
        notifyObject.updateList();
    }


    /**
     * Uses the strict name lookup for the exact locale string, as isDataValid does.
     */
    private String getUserLocaleName(Locale usersLocale) {

        return sipDeviceTemplate.getNameStrict(usersLocale.toString());
    }

    /**
     * Walks the assignment tree children first, then handles this node. A node without an
     * assignment object only recurses. A persistent, unassigned one is deleted and stored. A new,
     * assigned one is stored, and persistent assigned or new unassigned ones are left alone. A
     * BOException is logged and the walk goes on with the rest of the tree.
     */
    private void storeTemplateAssignments(TemplateAssignment templateAssignment, Integer deviceSID) {
        Iterator iter = templateAssignment.getChildrenTemplates().iterator();
        while (iter.hasNext()){
            TemplateAssignment ta = (TemplateAssignment)iter.next();
            storeTemplateAssignments(ta,deviceSID);
        }
        
        if (templateAssignment.getSIPDeviceTemplateAssignment() ==  null) return;
        
        SIPDeviceTemplateAssignment sdta = templateAssignment.getSIPDeviceTemplateAssignment();

        try{
            if (sdta.isPersistent()){
                if (!templateAssignment.isAssigned()){
                    sdta.delete();  
                    sdta.store();
                }                
            } else if (templateAssignment.isAssigned()){
                // An assignment without a template SID gets the saved template's SID, which save
                // passes in as deviceSID.
                if (sdta.getTemplateSID() == null) sdta.setTemplateSID(deviceSID);
                sdta.store();
            }
        }catch (BOException boe){
            Log.error(boe);
        }
    }

    /**
     * Only a Yes answer updates the descendants; No or closing the dialog leaves them untouched
     * while the parent is still stored.
     */
    private void updateChildrenTemplates(){

        if(templateHasChildren){
            //Ask user if they would like the children templates
            //to match the parent.

            String delMsg = ResourceManager.getString(thisClass, "updateChildrenMessage");
            String title = ResourceManager.getString(thisClass, "confirmUpdate");

            int result = JOptionPane.showConfirmDialog(this, delMsg,
                        title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if(result == JOptionPane.YES_OPTION){
                updateChildTemplate(sipDeviceTemplate, sipDeviceTemplate.getTemplateSID());
            }
        }
    }


    /**
     * Depth first over descendant SIDs from the service. Each child SID is handled before the
     * template at ancestorTemplateSID is updated from sdTemplate. Every descendant at any depth
     * copies from the same edited template. For A over B over C: C is updated, then B, and A is
     * skipped because it is the edited template.
     */
    private void updateChildTemplate(SIPDeviceTemplate sdTemplate, Integer ancestorTemplateSID){
        ArrayList<Integer> sidList = getSIPDeviceService().getChildTemplateSIDs(ancestorTemplateSID);
        for (int i = 0; i< sidList.size() ; i++){
            Integer templateSID = sidList.get(i);
            updateChildTemplate(sdTemplate, templateSID);
        }
        if(sdTemplate.getTemplateSID().intValue() == ancestorTemplateSID.intValue() )return; //No need to update template

        SIPDeviceTemplateBOKey key = new SIPDeviceTemplateBOKey(ancestorTemplateSID);
        try{
            ArrayList parentGroups, childGroups;
            // The descendant is read fresh from storage, so only what is copied below changes in
            // it.
            SIPDeviceTemplate templateToUpdate = (SIPDeviceTemplate)BO.read(key);

            parentGroups = sdTemplate.getGroups();
            // Both group lists are sorted by natural order and paired by position, which lines
            // groups up only when both templates hold matching groups; extra groups on the longer
            // side are not visited.
            Collections.sort(parentGroups);
            Iterator parentGroupIterator = parentGroups.iterator();

            childGroups = templateToUpdate.getGroups();
            Collections.sort(childGroups);
            Iterator childGroupIterator = childGroups.iterator();

            while(parentGroupIterator.hasNext() && childGroupIterator.hasNext()){
                SIPDeviceTemplateGroup parentGroup = (SIPDeviceTemplateGroup) parentGroupIterator.next();
                SIPDeviceTemplateGroup childGroup = (SIPDeviceTemplateGroup) childGroupIterator.next();

                // Only parent groups modified in this edit are copied into the paired child group.
                if(parentGroup.graphModified()){
                    updateChildGroup(parentGroup, childGroup);
                }
            }

            // A descendant is stored only if the copy changed something; any exception is logged
            // and the other descendants are still processed.
            if(templateToUpdate.graphModified()){
                SIPDeviceManager.storeTemplate(templateToUpdate);
            }
        }catch(Exception e){
            Log.error(e);
        }
    }


    /**
     * Keeps a "Child of" prefix: if the child is "Child of Hall" and the parent is renamed Lobby,
     * the child becomes "Child of Lobby"; other names are replaced outright, and descriptions are
     * copied only when they differ.
     */
    private void updateNameAndDescription(SIPDeviceTemplate sdTemplate, SIPDeviceTemplate templateToUpdate){
        if(!(sdTemplate.getName().equals(templateToUpdate.getName())))
        {
            if(templateToUpdate.getName().startsWith("Child of")) {
                templateToUpdate.setName("Child of " + sdTemplate.getName());
            } else {
                templateToUpdate.setName(sdTemplate.getName());
            }
        }

        if(!(sdTemplate.getDescription().equals(templateToUpdate.getDescription())))
        {
            templateToUpdate.setDescription(sdTemplate.getDescription());
        }
    }

    /**
     * Subgroups are sorted and paired by position and recursed into while this parent group is
     * modified. Then the editable, visible and required flags and the localized names and
     * descriptions are copied. Settings are paired by sorted name and modified ones are copied.
     */
    private void updateChildGroup(SIPDeviceTemplateGroup parentGroup, SIPDeviceTemplateGroup childGroup){
		ArrayList p_groups, c_groups;

        p_groups = parentGroup.getGroups();
        Collections.sort(p_groups);
        Iterator parentIterator = p_groups.iterator();

        c_groups = childGroup.getGroups();
        Collections.sort(c_groups);
        Iterator childIterator = c_groups.iterator();
        while (parentIterator.hasNext() && childIterator.hasNext()){
            SIPDeviceTemplateGroup newParentGroup = (SIPDeviceTemplateGroup) parentIterator.next();
            SIPDeviceTemplateGroup newChildGroup = (SIPDeviceTemplateGroup) childIterator.next();

            if(parentGroup.graphModified()){
                updateChildGroup(newParentGroup, newChildGroup);
            }
        }

        if(parentGroup.graphModified()){

            //Copy the editable flags
            childGroup.setParentEditable(parentGroup.isParentEditable());
            childGroup.setSmbEditable(parentGroup.isSmbEditable());
            childGroup.setSubscriberEditable(parentGroup.isSubscriberEditable());

			//Copy the visible flags
            childGroup.setParentVisible(parentGroup.isParentVisible());
            childGroup.setSmbVisible(parentGroup.isSmbVisible());
            childGroup.setSubscriberVisible(parentGroup.isSubscriberVisible());

            // The parent's own required flag sets both the child's parent-required flag and its
            // required flag.
            childGroup.setParentRequired(parentGroup.isRequired());
            childGroup.setRequired(parentGroup.isRequired());

            Iterator i;

            // Every locale with a non-null parent name overwrites the child's name there; locales
            // present only on the child keep their names.
            for(i = parentGroup.names.keySet().iterator(); i.hasNext();){
               	String localeStr = (String)i.next();
                String childName = (String)childGroup.names.get(localeStr);
                String oldParentName = (String)parentGroup.getNameInitialStateValue(localeStr);
                String parentName = parentGroup.getName(localeStr);

                if( parentName != null){
                    childGroup.setName(localeStr, parentName);
                }
            }

            for(i = parentGroup.descriptions.keySet().iterator(); i.hasNext();){
               	String localeStr = (String)i.next();
                String childDesc = (String)childGroup.descriptions.get(localeStr);
                String oldParentDesc = (String)parentGroup.getDescriptionInitialStateValue(localeStr);
                String parentDesc = (String)parentGroup.getDescription(localeStr);

                if( parentDesc != null){
               		childGroup.setDescription(localeStr, parentDesc);
                }
            }
        }

        // Settings are sorted by name and paired by position, so pairs line up by name only when
        // both groups hold the same setting names.
        Comparator alphabeticComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return (((SIPDeviceTemplateSetting) o1).getName()).compareTo(((SIPDeviceTemplateSetting) o2).getName());
        }};

        ArrayList p_settings = parentGroup.getSettings();
        Collections.sort(p_settings, alphabeticComparator);
        Iterator parentSettingsIterator = p_settings.iterator();

        ArrayList c_settings = childGroup.getSettings();
        Collections.sort(c_settings, alphabeticComparator);
        Iterator childSettingsIterator = c_settings.iterator();

        while(parentSettingsIterator.hasNext() && childSettingsIterator.hasNext()){
            SIPDeviceTemplateSetting parentSettings = (SIPDeviceTemplateSetting) parentSettingsIterator
                    .next();
            SIPDeviceTemplateSetting childSettings = (SIPDeviceTemplateSetting) childSettingsIterator.next();

           if(parentSettings.graphModified()){
            updateChildSettings(parentSettings, childSettings);
           }
        }
    }

    /**
     * Copies the visibility, editability and required flags in every case. The value is copied
     * only when the child still holds the parent's old value. With a parent initial 30 now 60, a
     * child at 30 becomes 60 and a child at 45 keeps 45.
     */
    private void updateChildSettings(SIPDeviceTemplateSetting parentSetting, SIPDeviceTemplateSetting childSetting){
        //Copy the visible and editable flags
        childSetting.setParentVisible(parentSetting.isParentVisible());
        childSetting.setSmbVisible(parentSetting.isSmbVisible());
        childSetting.setSubscriberVisible(parentSetting.isSubscriberVisible());
        childSetting.setParentEditable(parentSetting.isParentEditable());
        childSetting.setSmbEditable(parentSetting.isSmbEditable());
        childSetting.setSubscriberEditable(parentSetting.isSubscriberEditable());

        childSetting.setParentRequired(parentSetting.isRequired());
        childSetting.setRequired(parentSetting.isRequired());

        //If the child's value is same as the original parent's initial state value
        //then, the child's value will be changed to the new parent value

        if (childSetting.getValue().equals(parentSetting.getValueInitialStateValue())){
            try{
                childSetting.setValue(parentSetting.getValue());
            }
            catch (PropertyTypeException pte1){
                Log.debug("Caught a PropertyTypeException: " + pte1.getMessage());
                //We have been caught violating the value requirements of the parent
                // so we will reset the value in the child as well.
                try{
                    childSetting.setValue("");
                }
                catch (PropertyTypeException pte3){
                    //Should never happen we are setting an empty string
                }
                //and continue the update of any other possibly unviolated properties
            }


        }

        Iterator i;

        // Names and descriptions are read from the parent's raw maps, and a null parent entry
        // leaves the child's entry as it is.
        for(i = parentSetting.names.keySet().iterator(); i.hasNext();){
        	String localeStr = (String)i.next();
            String childName = (String)childSetting.names.get(localeStr);
            String oldParentName = (String)parentSetting.getNameInitialStateValue(localeStr);
            String parentName = (String)parentSetting.names.get(localeStr);

            if( parentName != null){
                childSetting.setName(localeStr, parentName);
            }
        }

        for(i = parentSetting.descriptions.keySet().iterator(); i.hasNext();){
        	String localeStr = (String)i.next();
            String childDesc = (String)childSetting.descriptions.get(localeStr);
            String oldParentDesc = (String)parentSetting.getDescriptionInitialStateValue(localeStr);
            String parentDesc = (String)parentSetting.descriptions.get(localeStr);

            if( parentDesc != null){
	             childSetting.setDescription(localeStr, parentDesc);
            }
        }
    }

    /**
     * Checks each locale in the names map: both fields empty is skipped, exactly one empty fails,
     * both filled counts. For example en with name and description plus fr with only a name gives
     * false. Locales found only among descriptions are not checked, and no filled locale at all
     * also gives false.
     */
    private boolean isDataValid(){
        // make sure both name and description are specified or not specified for all locales
        // and that there is at least one valid entry
        Iterator iter = sipDeviceTemplate.names.keySet().iterator();
        int validEntries = 0;
        while (iter.hasNext()){
            String localeString = (String)iter.next();
            if (StringUtil.isEmpty(sipDeviceTemplate.getDescriptionStrict(localeString))
                    && StringUtil.isEmpty(sipDeviceTemplate.getNameStrict(localeString))) {
                continue;
            }
            if (StringUtil.isEmpty(sipDeviceTemplate.getDescriptionStrict(localeString))
                    || StringUtil.isEmpty(sipDeviceTemplate.getNameStrict(localeString))){
                return false;
            } else {
                validEntries++;
            }
        }
        return (validEntries > 0);
    }

    /**
     * Collects a LOCALE and TEMPLATE_NAME parameter set for every locale with both name and
     * description filled. It calls the service with this template's SID once per locale, and the
     * list from the last call, which covers every collected set, is returned. An empty names map
     * returns an empty list without a service call.
     */
    private ArrayList checkTemplateNameUniqueness(){
        //go through each named locale to check to see if the names are unique.
        ArrayList duplicateNameLocales = new ArrayList();
        ArrayList qryData = new ArrayList();
        Iterator iter = sipDeviceTemplate.names.keySet().iterator();
        int i = 0;
        while (iter.hasNext()){
            String localeString = (String)iter.next();
            if (sipDeviceTemplate.getDescriptionStrict(localeString) != null &&
                    !sipDeviceTemplate.getDescriptionStrict(localeString).equals("") &&
                    sipDeviceTemplate.getNameStrict(localeString) != null &&
                    !sipDeviceTemplate.getNameStrict(localeString).equals("")) {
                ParamSet ps = new ParamSet();
                ps.setParam("LOCALE", localeString);
                ps.setParam("TEMPLATE_NAME", sipDeviceTemplate.getNameStrict(localeString));
                qryData.add(ps);
            }

            duplicateNameLocales = getSIPDeviceService().checkTemplateNameUniqueness(sipDeviceTemplate.getTemplateSID(),qryData);   
        }
        return duplicateNameLocales;
    }

    /**
     * Fetches the assignment tree for this template, service provider and customer once, then
     * applies the copy rules to copies. Code 1 inherits from the ancestor; codes 2 and 3 assign
     * the first child, and code 3 also the first grandchild, when those exist.
     */
    private TemplateAssignment getTemplateAssignments(){
    	if (templateAssignments != null) return templateAssignments;
    	
    	Integer templateSID = null;
    	// A copy is queried with a null template SID instead of the key of the template it copies.
    	if (!isCopy) templateSID = sipDeviceTemplate.getKey().getTemplateSID();
    	Integer servProvID = StrataClient.getSession().getRealUser().getServiceProviderID();
    	Integer pkCustomer = StrataClient.getSession().getRealUser().getPkCustomer();
    	templateAssignments = getSIPDeviceService().getSIPDeviceTemplateAssignments(templateSID,servProvID,pkCustomer);
    	
    	if(isCopy || isCopyFromDiffFirmware){
    		Integer userType = StrataClient.getSession().getRealUser().getUserTypeCode();
    		TemplateAssignment ta;
    		if (userType.intValue() == 1){
    			//Inherit the template assignments of the ancestor template
    			TemplateAssignment ancesterAssignments = getSIPDeviceService().getSIPDeviceTemplateAssignments(
        				sipDeviceTemplate.ancesterTemplateSID,servProvID,pkCustomer);
    			// Marks matching assignments by position and name; it never clears an assignment
    			// already set in the target.
    			copyTemplateAssignments(ancesterAssignments,templateAssignments);      			
    		}    		
    		//If the user is a service provider or customer, then the first child must be assigned
    		if (userType.intValue() == 2
    				|| userType.intValue() == 3){
    			if (!templateAssignments.getChildrenTemplates().isEmpty()) {
    				ta = (TemplateAssignment)templateAssignments.getChildrenTemplates().get(0);
    				ta.setAssigned(true);
    			}
    			
    			//If the user is a customer, the first grandchild must be assigned
    			if (userType.intValue() == 3) {
    				if (!templateAssignments.getChildrenTemplates().isEmpty() &&
    						!((TemplateAssignment)templateAssignments.getChildrenTemplates().get(0)).getChildrenTemplates().isEmpty()) {
    					ta = (TemplateAssignment)((TemplateAssignment)templateAssignments.getChildrenTemplates().get(0)).getChildrenTemplates().get(0);
        				ta.setAssigned(true);
    				}
    			}
    		}
    	}
    	
    	return templateAssignments;
    }
	
	/**
	 * Looks the service up by name on every call; on failure it logs and returns null.
	 */
	private SIPDeviceService getSIPDeviceService(){
		try {
			return (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (Exception e) {
			Log.error(e, "Error getting SIPDevice Service");
			return null;
		}
	}

    /**
     * Re-reads the template name into the disabled name field, for callers that change the name
     * elsewhere.
     */
    public void refreshTemplateName(){
        txfTemplateName.setText(sipDeviceTemplate.getName());
    }  

    public strata.sipdevice.gui.explorer.SIPDevicePropertySheet.Adapter getAdapter(SIPDevicePropertySheet ps){
        return new Adapter(ps);
    }

    class Adapter extends GUIAdapter {
        public Adapter(SIPDevicePropertySheet ups) {
            super(ups);
        }
    }
    
    /**
     * Resolved once when the class loads, through thisClass.
     */
    private static final String CONFIRM_TITLE 	= I18NManager.getString(thisClass,"confirmTitle");
	
	/**
	 * The expand loop re-reads getRowCount on every pass, so rows revealed by expanding are
	 * visited too and the whole tree opens. The collapse loop runs bottom-up and stops at 1, so
	 * row 0 stays open.
	 */
	private class FolderExpansionAction extends AbstractAction {
		private boolean expansion = false;
		
		public FolderExpansionAction(boolean expansion){
			super();
			this.expansion = expansion;
		}
		public void actionPerformed(ActionEvent ev) {
			if (expansion){
				//Expand all rows
				for(int i=0; i < groupPanel.treeTable.getRowCount(); i++)
					groupPanel.treeTable.getTree().expandRow(i);
			}
			else
				//Collapse all rows except the first
				for(int i=groupPanel.treeTable.getRowCount() - 1; i > 0; i--)
					groupPanel.treeTable.getTree().collapseRow(i);

		}
	}
	
	/**
	 * Walks both trees in parallel by position, marking the target assigned when the source is
	 * assigned and the names are equal. iter.next() is called once per source child, so the target
	 * needs at least as many children as the source at every level.
	 */
	private void copyTemplateAssignments(TemplateAssignment source, TemplateAssignment target){
		Iterator iterator = source.getChildrenTemplates().iterator();
		Iterator iter = target.getChildrenTemplates().iterator();
		TemplateAssignment sourceTa;
		TemplateAssignment targetTa;
		while (iterator.hasNext()){
			sourceTa = (TemplateAssignment)iterator.next();
			targetTa = (TemplateAssignment)iter.next();
			if (sourceTa.isAssigned() && sourceTa.getName().equals(targetTa.getName())){
				targetTa.setAssigned(true);
			}
			//recurse
			copyTemplateAssignments(sourceTa,targetTa);
		}
	}

	/**
	 * Hands the template's modified settings to the service, which applies them to the devices
	 * using this template.
	 */
	private void updateDevices(){
		//get all the modified settings for this template
		ArrayList modifiedSettings = sipDeviceTemplate.getModifiedSettings();
		
		//push the modified settings to the devices using this template
	 	getSIPDeviceService().updateDeviceSettingValueFromChangedTemplate(modifiedSettings);

	}
	
	
	/**
	 * Handles Enter in the field or a click on Find. Every row is expanded so that nested settings
	 * have row indexes, and expand and collapse are disabled until Clear. Rows are scanned
	 * bottom-up for a case-insensitive substring match in the Name column, and each match is
	 * scrolled to and selected, so the topmost match ends selected. With matches at rows 40, 12
	 * and 3 the list sorts to [3, 12, 40], and currentParam 0 points at row 3, the selected one.
	 */
	class FindSettingListener implements ActionListener{
	    public void actionPerformed(ActionEvent ev) {
	    	if (ev.getSource()==btnFindSetting
	    			|| ev.getSource()==txtFldFindSetting){
	    		
	    		
	    		holdParm.clear();
				inString = txtFldFindSetting.getText().toLowerCase();
				
				
	    		consoleText.setText("");

	    		btnForward.setEnabled(true);
				btnBack.setEnabled(true);

				// Calling actionPerformed directly runs the action even while it is disabled,
				// which is how the search and navigation listeners expand the tree.
				expansionAction.actionPerformed(ev);
				expansionAction.setEnabled(false);
				contractionAction.setEnabled(false);

				if(holdParm.size() == 0){
					holdParm.clear();
				}

				currentParam = 0;

                for (int i = groupPanel.treeTable.getTree().getRowCount()-1; i >= 0; i--){

                    // The column is found by its "Name" header; the table column model throws
                    // IllegalArgumentException if no such column exists.
                    String param = (String)groupPanel.treeTable.getValueAt(i,groupPanel.treeTable.getColumnModel().getColumnIndex("Name"));

                    if(param != null && param.toLowerCase().contains(inString) ){
                        holdParm.add(i);

                        groupPanel.treeTable.scrollRectToVisible(groupPanel.treeTable.getCellRect(i,0,true));
                        groupPanel.treeTable.setRowSelectionInterval(i,i);
                    }
                }
				// With no match the tree collapses again, but expand and collapse stay disabled
				// until Clear.
				if(holdParm.size() == 0){
					consoleText.setText("No Match Found for search of '" + inString +"'!");
					
					btnForward.setEnabled(false);
					btnBack.setEnabled(false);
					contractionAction.actionPerformed(ev);
					
				} else if(holdParm.size() == 1){
					
					btnForward.setEnabled(false);
					btnBack.setEnabled(false);
					
					Collections.sort(holdParm);
					// The list prints in bracket form, e.g. "[3]".
					consoleText.setText("One match found for search of '" + inString + "' on line: " + holdParm);
				} else if(holdParm.size() > 1){
					
					btnForward.setEnabled(true);
					btnBack.setEnabled(true);
					
					Collections.sort(holdParm);
					consoleText.setText("Matches for for search of '" + inString + "' were also found on lines: " + holdParm);
				}
			}
	    }
	}
	/**
	 * Moves to the next match, wrapping from the last to the first: with [3, 12, 40], currentParam
	 * 2 becomes 0 and row 3 is selected. The tree is re-expanded first so the stored row indexes
	 * still point at the same rows if the user collapsed nodes by hand.
	 */
	class ForwardListener implements ActionListener{
	    public void actionPerformed(ActionEvent ev){
	    	if(ev.getSource()==btnForward && holdParm.size() > 0 && currentParam == holdParm.size()-1){

    			currentParam = 0;
    			expansionAction.actionPerformed(ev);
                groupPanel.treeTable.scrollRectToVisible(groupPanel.treeTable.getCellRect(holdParm.get(currentParam),0,true));
                groupPanel.treeTable.setRowSelectionInterval(holdParm.get(currentParam),holdParm.get(currentParam));


        	} else if(ev.getSource()==btnForward&& holdParm.size() > 0){

				currentParam++;

                expansionAction.actionPerformed(ev);
                groupPanel.treeTable.scrollRectToVisible(groupPanel.treeTable.getCellRect(holdParm.get(currentParam),0,true));
                groupPanel.treeTable.setRowSelectionInterval(holdParm.get(currentParam),holdParm.get(currentParam));


        	}
	    }
	}
	/**
	 * Mirrors Forward: from the first match it wraps to the last, otherwise it steps back one,
	 * re-expanding first for the same row-index reason.
	 */
	class BackwardListener implements ActionListener{
	    public void actionPerformed(ActionEvent ev){
	    	if(ev.getSource()==btnBack && holdParm.size() > 0 && currentParam == 0){

    			currentParam = holdParm.size()-1;

                expansionAction.actionPerformed(ev);
                groupPanel.treeTable.scrollRectToVisible(groupPanel.treeTable.getCellRect(holdParm.get(currentParam),0,true));
                groupPanel.treeTable.setRowSelectionInterval(holdParm.get(currentParam),holdParm.get(currentParam));


        	} else if(ev.getSource()==btnBack && holdParm.size() > 0){

				currentParam--;

        		// Expands so that all nodes are shown.
			expansionAction.actionPerformed(ev);
                        groupPanel.treeTable.scrollRectToVisible(groupPanel.treeTable.getCellRect(holdParm.get(currentParam),0,true));
                        groupPanel.treeTable.setRowSelectionInterval(holdParm.get(currentParam),holdParm.get(currentParam));


        	}
	    }
	}
	/**
	 * Restores the placeholder, empties the console and match list, disables Find and navigation,
	 * collapses the tree and re-enables the expand and collapse actions disabled by the search.
	 */
	class ClearLogListener implements ActionListener{
	    public void actionPerformed(ActionEvent ev){
	    	if(ev.getSource() == btnClearLog){
	    		consoleText.setText("");
	    		txtFldFindSetting.setText(defaultSearchText);

	    		btnFindSetting.setEnabled(false);
	    		btnForward.setEnabled(false);
				btnBack.setEnabled(false);

	    		holdParm.clear();
	    		currentParam = 0;

                            contractionAction.actionPerformed(ev);
                            expansionAction.setEnabled(true);
                            contractionAction.setEnabled(true);
	    	}
	    }
	}
}
