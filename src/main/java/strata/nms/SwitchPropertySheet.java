package strata.nms;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.A2Domain;
import strata.common.bo.AlreadyExistPersisterException;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CollectionParameters;
import strata.common.bo.Config;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.ConnectionTypeBO;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.ServerSwitch;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.TempOE;
import strata.common.bo.TrunkConnection;
import strata.common.gui.CompositePropertyTable;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.LengthLimitedDocument;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.gui.UpdateInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;
import strata.pswitch.a2.AssociatedC20SelectionPanel;
import strata.pswitch.a2.passwordPolicy.PasswordPolicyExplorerPanel;
import strata.pswitch.a2.serviceProfile.ServiceProfileExplorerPanel;
import strata.pswitch.a2.systemData.SystemDataExplorerPanel;
import strata.pswitch.a2.verticalServiceCode.SwitchVerticalServiceCodeExplorerPanel;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

public class SwitchPropertySheet extends PropertySheet implements HasConnectionPropertySheet {

  /**
   * Receives updateList after a successful save; when it is null the save still happens but
   * nothing is told.
   */
  UpdateInterface notifyObject;
  /**
   * switchObject is the single business object every widget reads from and writes to; copySwitch
   * holds the source switch only while the sheet is being seeded as a copy.
   */
  Switch switchObject,copySwitch;
  /**
   * Primary key passed to the constructor; 0 means a brand-new switch, and any nonzero value is
   * loaded for editing by init unless isCopy is set, in which case it is copied instead.
   */
  int pkNum;

  JPanel pnlOne; //General Panel
  JLabel lblID = null;
  JLabel lblName = null;
  JLabel lblType = null;
  JLabel lblGeneric = null;
  JLabel lblConfigServer = null;
  JLabel lblMEPServer = null;
  JTabbedPane tabPane;
  PropTypeTextField txfSwapLen, txfID;
  PropTypeComboBox cboSetCat, cboType;
  JLimitedTextField txfName;
  PropTypeComboBox cboVerify;
  JCheckBox ckbGNFCEnabled, ckbSUSPEnabled, ckbSPRINGEnabled, ckbSDMSMDR, ckbOption11, ckbOmnitronix;
  JLabel lblVerify, lblCurrent, lblBackup;
  JTextField txfCurrent, txfBackup;
  JPanel pnlRC;
  PropTypeComboBox cboGeneric;
  PropTypeComboBox cboConfigServer;
  PropTypeComboBox cboMEPServer;
  JLabel lblDNLength;
  JTextField txfDNLength;
  JLabel lblCRFIdentifier;
  JTextField txfCRFIdentifier;
  JLabel lblSwitchCLLI;
  JTextField txfSwitchCLLI;
  JTextField txfDefaultLata;
  JLabel lblDefaultLata;

  /**
   * Last accepted selection indexes of the config-server and MEP-server combos, restored when the
   * user declines to clear an association on a persisted switch; -1 means no selection.
   */
  int currentSIPDeviceIndex = -1;
  int currentMEPSDeviceIndex = -1;

  //Config Panel
  SgTable swapTable, connectionTable, trunkConnectionsTable, configurationGroupTable;
  ConnectionTableModel connectionTableModel;
  ConfigGrpSelTableModel configGrpSelTableModel;
  TrunkConnectionsTableModel trunkConnectionsTableModel;
  BOCollection serverSwitchCollection = null;
  JButton btnSwapLen, btnDelLen;
  JButton newConnection, editConnection, delConnection;
  JButton btnEditCfgGrp;

  //SMDR Panel
  JLabel lblFileBlocks, lblGNFCEnabled, lblSUSPEnabled, lblSPRINGEnabled,
  lblSDMSMDR, lblOption11, lblOmnitronix, lblCFXSeparate, lblSCAPI, lblCoreAPI, lblMandatoryPrompts, lblResidentialVMS, lblDNPRMULT;
  JNumberTextField txfFileBlocks, txfFileBlocksOM, txfFileBlocksKT;
  JLabel lblTimeout;
  JNumberTextField txfTimeout, txfTimeoutOM, txfTimeoutKT;
  JLabel lblRetry;
  JNumberTextField txfRetry, txfRetryOM, txfRetryKT;
  JLabel lblAlarm;
  JNumberTextField txfAlarm, txfAlarmOM, txfAlarmKT;
  JLabel lblCheckpoint;
  JNumberTextField txfCheckpoint, txfCheckpointOM, txfCheckpointKT;
  JLabel lblStoragePath;
  JTextField txfStoragePath, txfStoragePathOM, txfStoragePathKT, txfStoragePathAMA;
  JCheckBox cbxAutoCollect, cbxAutoCollectOM, cbxAutoCollectKT, cbx15Digit, cbxTapeSuppressionOM, cbxMarkDIRP, cbxMarkDIRPOM, cbxMarkDIRPKT;
  JLabel lblCollectType;
  JComboBox cboCollectType;
  JLabel lblStreamNumber;
  JComboBox cboSMDRStreamNumber, cboOMStreamNumber, cboKTStreamNumber;
  JButton newTrunkConnection, delTrunkConnection;
  /**
   * Set only through setStreamVisible; showSMDR, showOM and showKT show their stream-number combos
   * only while this is true, and only the DMS100 paths set it.
   */
  boolean streamVisible = false;
  /**
   * Created in init after the first type load; hideAllGUI detaches it and populateScreenFields
   * reattaches it, so rebuilding the collect-type items does not trigger field switching halfway
   * through.
   */
  MyCollectTypeListener myCollectTypeListener;
  JLabel lblMin, lblMin2, lblSec, lblSec2, lblAlarmTimeout;
  MyActionListener al;
  MyFocusListener fl;
  /**
   * True once init has taken the new-or-copy branch; it also gates the deferred call to the type
   * listener.
   */
  boolean newSwitch = false;
  /**
   * Type category passed by the caller; "VOICEMAIL TYPES" suppresses the SMDR parameters tab and
   * changes the missing-ID message in the tab listener.
   */
  String selectedType = "";

  JPanel connectionPanel, smdrPanel;
  JPanel trunkPanel = new JPanel(new BorderLayout());
  JPanel filePathPanel = new JPanel(new TableLayout());
  JPanel pnlConfigGrp; // new panel for config grp
  JPanel decoratedConnPanel = null;
  String connectionTypeTitle, connectionMessage;
  JPanel swapOEPanel, sipDevicePanel, smdrParamPanel, serviceProfilePanel, systemDataPanel;
  PasswordPolicyExplorerPanel pwdPoliciesPanel;
  JPanel switchVerticalServiceCodesExplorerPanel;
  JPanel servicePanel, associatedC20SelectionPanel;
  LineRestrictionPanel lineRestrictionPanel;
  TreatmentPanel treatmentPanel;
  CatcodPanel catcodPanel;
  ProcessingTimesPanel processingTimesPanel;
  /**
   * isEdit is set by the constructor whenever pkNum is nonzero, even for a copy; isCopy comes only
   * from the four-argument constructor.
   */
  boolean isCopy, isEdit;
  /**
   * Read by the child panels and buttons created after setViewOnly, and by the key listener, which
   * then ignores Delete.
   */
  boolean isViewOnly;
  /**
   * Makes the processing times configuration load only the first time its tab is selected.
   */
  boolean processingTimesLoaded = false;
  Config processingTimesConfig;

  Image switchTypeImage = null;
  JPanel pnlSwitchTypeImage = new JPanel(new BorderLayout());
  JLabel imageLabel;
  BorderLayout imagePanelLayout = new BorderLayout();

  /**
   * Tab title set by buildCfgPanel; showConfigGroupTab finds the tab by this title, so it must be
   * set before that method runs.
   */
  protected String configGrpTabName;
  /**
   * Child sheets that get the new switch ID each time txfID changes; a sheet is removed when it
   * reports back through updateConnectionList or updateConfigurationGroupList, so entries must
   * implement UpdateSwitchIDInterface.
   */
  protected Collection connectedSwitchIDSheets = new ArrayList();
  /**
   * Remembers the previous generic so the generic listener can warn about a change between 5E14
   * and 5E15.
   */
  protected String lastGeneric = "";

  JLabel lblSocketNumber,lblSecret,lblSafariIP;
  JLimitedTextField txfSocketNumber,txfSecret,txfSafariIP;

  /**
   * Handle returned when init registers for CONFIG_SERVER events;
   * unregisterForConfigServerChangeEvent needs the same handle.
   */
  private ObjID eventID;

  protected JPanel pnlProperties;
  protected PropertyTable tblProperties;

  private JTextArea taNotes;

  /**
   * Generic values for which an A2 switch may not have associated C20s; filled in initGeneralTab
   * and checked by isDataValid with an exact, case-sensitive List.contains.
   */
  List<String> listASStandalone = new ArrayList<String>();

  public SwitchPropertySheet(){

   this(null);

  }

  public SwitchPropertySheet(UpdateInterface objToNotify){

   this(0, objToNotify, "");

  }

  public SwitchPropertySheet(UpdateInterface objToNotify, String selectedType){

    this(0, objToNotify, selectedType);

  }

  public SwitchPropertySheet(int pkNum, UpdateInterface objToNotify,String selectedType, boolean _isCopy){

    this(pkNum, objToNotify, selectedType);

    isCopy = _isCopy;

  }

  /**
   * Only stores arguments and the minimum size; no widget exists until init runs, so every other
   * method that touches widgets depends on init having been called.
   */
  public SwitchPropertySheet(int pkNum, UpdateInterface objToNotify,String selectedType){

    setMinimumSize(new Dimension(475,520));
    notifyObject = objToNotify;
    this.pkNum = pkNum;
    this.selectedType = selectedType;
    if(pkNum != 0){

      isEdit = true;
    
    }

  }

  /**
   * Must run after init, because it dereferences the widgets init builds; it disables editing
   * without hiding anything.
   */
  public void setViewOnly(){

   isViewOnly = true;

   getPropertyTable().setEnabled(false);
   if(lineRestrictionPanel != null){
     lineRestrictionPanel.setEnabled(false);
     lineRestrictionPanel.setViewOnly();
   }
   setDefaultComponent(lblFileBlocks);
   txfID.setEnabled(false);
   txfName.setEnabled(false);
   cboType.setEnabled(false);
   cboVerify.setEnabled(false);
   txfSwitchCLLI.setEnabled(false);
   txfDefaultLata.setEnabled(false);
   cboGeneric.setEnabled(false);
   if(cboConfigServer != null) cboConfigServer.setEnabled(false);
   if(cboMEPServer != null) cboMEPServer.setEnabled(false);
   txfDNLength.setEnabled(false);
   txfCRFIdentifier.setEnabled(false);
   // Subclasses other than this class and VoiceMailServerPropertySheet stop here, because init
   // returns early for them and never builds the swap, SMDR, connection and notes widgets that the
   // rest of this method disables.
   if(!getClass().getName().equals("strata.nms.SwitchPropertySheet") && !getClass().getName().equals("strata.nms.VoiceMailServerPropertySheet")) return;
   txfSwapLen.setEnabled(false);
   swapTable.setEnabled(false);
   btnSwapLen.setEnabled(false);
   btnDelLen.setEnabled(false);
   txfFileBlocks.setEnabled(false);
   txfTimeout.setEnabled(false);
   txfRetry.setEnabled(false);
   txfAlarm.setEnabled(false);
   txfCheckpoint.setEnabled(false);
   txfStoragePath.setEnabled(false);
   cbxAutoCollect.setEnabled(false);
   cbx15Digit.setEnabled(false);
   cbxMarkDIRP.setEnabled(false);
   cbxMarkDIRPOM.setEnabled(false);
   cbxMarkDIRPKT.setEnabled(false);
   cboCollectType.setEnabled(false);
   cboOMStreamNumber.setEnabled(false);
   cboKTStreamNumber.setEnabled(false);
   cboSMDRStreamNumber.setEnabled(false);
   txfCurrent.setEnabled(false);
   txfBackup.setEnabled(false);
   disableEditDelNewButtons();
   setCfgGrpBtnState(false);
   ckbGNFCEnabled.setEnabled(false);
   ckbSUSPEnabled.setEnabled(false);
   ckbSPRINGEnabled.setEnabled(false);
   ckbSDMSMDR.setEnabled(false);
   ckbOption11.setEnabled(false);
   ckbOmnitronix.setEnabled(false);
   taNotes.setEnabled(false);    

  }

  /**
   * Builds the sheet in a fixed order: widget sets first, then tabs, then the switch data, then
   * type-dependent visibility, so each step finds the components it shows, hides or fills.
   */
  public void init() {

	String swType = "";
	setButtonAlignment("BOTTOM_RIGHT");
	super.init();

   // Same class-name check as in setViewOnly; other subclasses get only the base PropertySheet
   // setup from this method.
   if(!getClass().getName().equals("strata.nms.SwitchPropertySheet") && !getClass().getName().equals("strata.nms.VoiceMailServerPropertySheet")) return;
	getProxy().setMaximizable(false);
	JPanel mainPanel = new JPanel(new BorderLayout());
	// The connection and SMDR widgets are created before any tab or type handler that shows or
	// hides them.
	initConnectionsTab();
  initSmdrTab();
	showStatusBar(false);
	tabPane = new JTabbedPane();
	tabPane.addChangeListener(new MyChangeListener());
    // swapOEPanel is still null here, so initGeneralTab defers its call to the type listener for
    // this class; init makes that call later, once the swap panel and switch object exist.
    initGeneralTab(true);
    initPropertiesTab();

	tabPane.addTab(getName("tabOne"),new JScrollPane(getEmptyBorderPanel(pnlOne)));
    tabPane.addTab(ResourceManager.getString(this, "propertyTab"),pnlProperties);
	// Must come before the type listener is run by hand, since showSwapOETab, reached through
	// hideAllGUI, removes and adds components on swapOEPanel.
	buildSwapPanel();
	tabPane.addTab(getName("swapOETab"), new JScrollPane(swapOEPanel));
    // The SMDR parameters tab is built for every category except voice mail; a null selectedType
    // also skips it.
    if (this.selectedType != null ) {
      if (!this.selectedType.equals("VOICEMAIL TYPES")) {
      	smdrParamPanel = new JPanel(new GridBagLayout());
      	smdrParamPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

      	// The empty panel takes all spare weight, pushing the SMDR grid to the top-left corner of
      	// the scroll pane.
      	JPanel emptyPnl = new JPanel();
      	GridBagConstraints pgbc = new GridBagConstraints();
      	pgbc.anchor = GridBagConstraints.NORTHWEST;
      	pgbc.fill = GridBagConstraints.HORIZONTAL;
      	smdrParamPanel.add(smdrPanel, pgbc);
 	    pgbc.weighty = 1.0;
 	    pgbc.weightx = 1.0;
      	smdrParamPanel.add(emptyPnl, pgbc);
     	tabPane.addTab(getName("smdrParameters"), new JScrollPane(getEmptyBorderPanel(smdrParamPanel)));
      } 
    }
    tabPane.addTab(getName("switchNotes"), new JScrollPane(getEmptyBorderPanel(getNotesPanel())));

	tabPane.addChangeListener(new ChangeListener(){
	  public void stateChanged(ChangeEvent ev){
	    
	  }
	});
   // The device servers tab and its two combos exist only under this license, which is why
   // setViewOnly and populateScreen check the license or null before using cboConfigServer and
   // cboMEPServer.
   if(configurationServerIsLicensed()){
    	sipDevicePanel = getDevicesPanel();
    	tabPane.addTab(getName("deviceServers"), sipDevicePanel);
   }
    // These build the trunk and configuration-group tables that populateScreen fills, so they must
    // precede getSwitchData.
    buildTrunkMappingPanel();
    buildCfgPanel();
    setCfgGrpBtnState(false);
    mainPanel.add(tabPane, BorderLayout.NORTH);
	mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	add(mainPanel, BorderLayout.CENTER);
	// An existing switch is loaded for editing only when pkNum is nonzero and this is not a copy;
	// every other case starts from a fresh Switch.
	if(pkNum != 0 && !isCopy){
		getSwitchData(pkNum);
		// getSwitchData leaves switchObject null when loading fails, so the sheet closes itself
		// instead of showing empty fields.
		if(switchObject == null){
		  try{
		    setClosed(true);
		  }
		  catch(Exception e){
		    Log.error(e, "Error closing switch sheet");
		  }
		  return;
		}
	}
	else{
	    // Fields that only some types use start hidden for a new switch; populateScreenFields
	    // re-shows the ones the chosen type needs.
	    newSwitch = true;
		switchObject = new strata.common.bo.Switch();
		cboVerify.setVisible(false);
		lblVerify.setVisible(false);
		lblSwitchCLLI.setVisible(false);
		txfSwitchCLLI.setVisible(false);
		lblDefaultLata.setVisible(false);
		txfDefaultLata.setVisible(false);
		lblCurrent.setVisible(false);
		lblBackup.setVisible(false);
		txfCurrent.setVisible(false);
		txfBackup.setVisible(false);
		pnlRC.setVisible(false);
		if (selectedType != null ) {	
		    // Preselects the type the caller asked for, keyed by selectedType.
		    cboType.setSelectedItemByKey(selectedType);
		}
	    copySwitch = null;
	    // In this branch a positive pkNum can only mean a copy; populateCopiedFields replaces the
	    // fresh Switch built above, and a failed read leaves that fresh Switch in place after
	    // logging.
	    if(pkNum > 0){
	      try{
	        copySwitch = SwitchManager.getSwitchManager().getSwitch(new Integer(this.pkNum));
	        populateCopiedFields(copySwitch);
	      }
	      catch(Exception boe){
	          Log.error(boe, "C3CE00067-BOException in reading a copy BO");
	      }
	    }
	}
	
	// With fewer than two types, the type listener is called here by hand, once the swap panel and
	// the switch object exist.
	if (newSwitch && this.cboType.getItemCount() < 2) {
	  al.actionPerformed(new ActionEvent(cboType, 0, ""));
	}

	// The collect-type listener is created only now, so every earlier populateScreenFields call
	// ran without it attached.
	setDefaultComponent(txfID);

	myCollectTypeListener = new MyCollectTypeListener();

	cboCollectType.addActionListener(myCollectTypeListener);
	// Selecting SMDR fires the listener just attached, which shows the SMDR widget set and applies
	// the per-type enable rules.
	cboCollectType.setSelectedItem("SMDR");
	// Column 0 of the type combo holds the switch type code that the comparisons below use.
	swType = (String)cboType.getSelectedValue(0);

   // A2 switches get explorer tabs for service profiles, system data, password policies and
   // vertical service codes, each bound to the current switch object.
   if ("A2".equals(swType)) {
      // The raw configuration and per-domain property tables are shown only when RUN_LEVEL is
      // development, compared without regard to case.
      if ("development".equalsIgnoreCase(strata.common.Config.getProperty("RUN_LEVEL"))) {
        tabPane.addTab(ResourceManager.getString(this, "parmsTab"), new JScrollPane(new CompositePropertyTable(switchObject.getConfig())));
        JTabbedPane tabPane2 = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "domainTab"), tabPane2);
        Iterator i = switchObject.getDomains().iterator();
        while(i.hasNext()) {
          A2Domain d = (A2Domain)i.next();
          tabPane2.addTab(d.getName(), new JScrollPane(new CompositePropertyTable(d.getConfig())));
        }
      }
      serviceProfilePanel = new ServiceProfileExplorerPanel(this, getSwitchObject());
      serviceProfilePanel.setPreferredSize(new Dimension(820, 300));
      tabPane.addTab(ResourceManager.getString(this, "serviceProfileTab"), serviceProfilePanel);

      systemDataPanel = new SystemDataExplorerPanel(this, getSwitchObject());
      systemDataPanel.setPreferredSize(new Dimension(820, 300));
      tabPane.addTab(ResourceManager.getString(this, "systemDataTab"), systemDataPanel);
      
      pwdPoliciesPanel = new PasswordPolicyExplorerPanel(this, getSwitchObject());
      pwdPoliciesPanel.setPreferredSize(new Dimension(820, 300));
      JTabbedPane pmcTabPane = new JTabbedPane();
      tabPane.addTab(ResourceManager.getString(this, "pwdPoliciesTab"), pmcTabPane);
      pmcTabPane.addTab(ResourceManager.getString(this, "pmcTab"), pwdPoliciesPanel);
      
      switchVerticalServiceCodesExplorerPanel = new SwitchVerticalServiceCodeExplorerPanel(this, getSwitchObject());
      switchVerticalServiceCodesExplorerPanel.setPreferredSize(new Dimension(820, 550));
      tabPane.addTab(ResourceManager.getString(this, "verticalServiceCodeTab"), switchVerticalServiceCodesExplorerPanel);

      // The associated C20 tab checks the type code stored on the switch object rather than the
      // combo value.
      if (getSwitchObject().getSwitchTypeCode().equalsIgnoreCase("A2")) {
        associatedC20SelectionPanel = new AssociatedC20SelectionPanel(this, getSwitchObject());
        associatedC20SelectionPanel.setPreferredSize(new Dimension(820, 300));
        tabPane.addTab("Associated C20s", associatedC20SelectionPanel);
      }
      
      // pnlProperties is already in the tab pane, and JTabbedPane removes a component's existing
      // tab before adding it again, so this moves the properties tab after the A2 tabs.
      tabPane.addTab(ResourceManager.getString(this, "propertyTab"), pnlProperties);
    }

    // The connection panel is wrapped in an empty-border panel and scroll pane before it is added
    // as a tab.
    decoratedConnPanel = getEmptyBorderPanel(connectionPanel);
    tabPane.addTab(getName("connectionTab"), new JScrollPane(decoratedConnPanel));


    // RADIUS widgets stay hidden until RADIUS is chosen as collect type.
    this.showRADIUS(false);

	// A second pass of type-based tab and field visibility, applied now that every tab has been
	// built; DMS100 gets its treatment and trunk tabs, stream numbers and SMDR fields.
	if ("DMS100".equals(swType)) {
        this.showDMSSpecificTabs(true);
    	this.setStreamVisible(true);
    	this.showSMDR(true);
    }
	else {
    	this.setGNFCVisible(false);
    	this.setSUSPVisible(false);
    	this.setSPRINGVisible(false);
    	this.setSDMSMDRVisible(false);
	  this.showDMSSpecificTabs(false);
    }



	// 5ESS alone shows the configuration group tab; SAFARI switches the SMDR widgets off in favour
	// of the AMA path field.
	if ("5ESS".equals(swType)){
   	  this.showConfigGroupTab(true);
  	  this.setOmnitronixVisible(true);
  	  this.showSMDR(true);
    }
    else if ("1AESS".equals(swType)){
   	  this.showConfigGroupTab(false);
  	  this.setOmnitronixVisible(true);
  	  this.showSMDR(true);
    }
    else if ("SAFARI".equals(swType)){
      this.showSMDR(false);
      this.showAMA(true);
    }
    else{
      this.showConfigGroupTab(false);
      this.setOmnitronixVisible(false);
    }
      // Line restriction applies to 1AESS, 5ESS and EWSD, processing times only to 1AESS, and
      // catcod to 1AESS and EWSD.
      if( "1AESS".equals(swType) ||  "5ESS".equals(swType)  || "EWSD".equals(swType) )
        this.showLineRestrictionTab(true);
      else
        this.showLineRestrictionTab(false);
      if("1AESS".equals(swType))
        this.showProcessingTimesTab(true);
      else
        this.showProcessingTimesTab(false);

	if ("1AESS".equals(swType) || "EWSD".equals(swType))
        this.showCatcodTab(true);
    else
        this.showCatcodTab(false);

    // GTD-5 is the only type whose connection tab is removed in this pass, and Option 11 is shown
    // only for CS1000.
    if ("GTD-5".equals(swType))
      this.showConnectionTab(false);
    else
      this.showConnectionTab(true);

    if ("CS1000".equals(swType))
      this.setOption11Visible(true);
    else
      this.setOption11Visible(false);

	setSwitchTypeImage(swType);

    registerComponents();

	// The type cannot change once the switch has been persisted.
	if(switchObject.isPersistent()){

      cboType.setEnabled(false);
    
    }

	// The add button stays off until a set category is chosen, which processSwapLen checks.
	btnSwapLen.setEnabled(false);
	// Voice mail server sheets hide the CRF identifier, DN length, swap OE tab and device servers
	// tab.
	if(this instanceof VoiceMailServerPropertySheet){
      txfCRFIdentifier.setVisible(false);
      lblCRFIdentifier.setVisible(false);
	  lblDNLength.setVisible(false);
      txfDNLength.setVisible(false);
      showSwapOETab(false);
      showDeviceServersTab(false);
    }

    // Each CONFIG_SERVER event clears both server combos; the work is passed to
    // Framework.invokeSwingSafe rather than done inside the event callback.
    eventID =  EventRegistry.getEventRegistry().registerSingleLocalAction("CONFIG_SERVER", new ActionDef(){

      public void doAction(String eventName, ParamSet args){
        Framework.invokeSwingSafe(new Runnable(){
          public void run(){
            reloadConfigServerComboBox();
            reloadMEPServerComboBox();
          }
          });
        }
       });

  }

  /**
   * Synchronized so two event callbacks cannot clear the combo at once; skipped while the combo
   * has no model.
   */
  private synchronized void reloadConfigServerComboBox(){

    if(cboConfigServer.getModel() == null) return;
    cboConfigServer.clear();

  }

  private synchronized void reloadMEPServerComboBox(){

    if(cboMEPServer.getModel() == null) return;
    cboMEPServer.clear();

  }

  /**
   * Counterpart of the registration at the end of init, using the same eventID.
   */
  private void unregisterForConfigServerChangeEvent(){

   EventRegistry.getEventRegistry().unregisterClientAction("CONFIG_SERVER", eventID);

  }

 /**
  * Builds the general tab; with showTypeSw the type combo is loaded for selectedType, and the
  * generic combo is built with a different flag in each branch.
  */
 protected void initGeneralTab(boolean showTypeSw) {
	pnlOne = new JPanel(new BorderLayout());
	cboType = new PropTypeComboBox();
	if (showTypeSw) {
      cboType.setColumnWidths(new int[]{0, 125});
      cboType.setPropertyType(1, selectedType, true, null);
      cboGeneric = new PropTypeComboBox(1, "SWITCH GENERICS", false, selectedType);
    }
    else {
      cboGeneric = new PropTypeComboBox(1, "SWITCH GENERICS", true, selectedType);  //GENERIC
    }
	// One listener instance serves the type, generic and SDM checkbox here, and later the swap and
	// trunk buttons, so it must exist before buildSwapPanel and buildTrunkMappingPanel run.
	al = new MyActionListener();
	cboGeneric.addActionListener(al);
	cboType.addActionListener(al);
	cboVerify = new PropTypeComboBox(5, "VERIFY_ESC_CHAR", true, null); // VERIFY ESC CHAR
	cboVerify.setColumnWidths(new int[]{125});
	txfSwitchCLLI = new JTextField(20);
	txfSwitchCLLI.setEditable(false);
	lblSwitchCLLI = new JLabel();
	register("lblSwitchCLLI", lblSwitchCLLI);
	txfDefaultLata = new JLimitedTextField(16,20);
	lblDefaultLata = new JLabel();
	register("lblDefaultLata", lblDefaultLata);
	txfCurrent = new JTextField();
	txfBackup = new JTextField();
	lblCurrent = new JLabel(getName("lblCurrent"));
	lblBackup = new JLabel(getName("lblBackup"));
	lblVerify = new JLabel("Verify ESC Char:");
	lblID = new JLabel(getName("lblID"));
	lblName = new JLabel(getName("lblName"));
	lblType = new JLabel(getName("lblType"));
	lblGeneric = new JLabel(getName("lblGeneric"));
	lblConfigServer = new JLabel(getName("lblConfigServer"));
	lblGNFCEnabled = new JLabel(getName("lblGNFCEnabled"));
	lblSUSPEnabled = new JLabel(getName("lblSUSPEnabled"));
	lblSPRINGEnabled = new JLabel();
	register("lblSPRINGEnabled", lblSPRINGEnabled);
	lblSDMSMDR = new JLabel();
	register("lblSDMSMDR", lblSDMSMDR);
	lblOption11 = new JLabel();
	register("lblOption11", lblOption11);
	lblOmnitronix = new JLabel();
	register("lblOmnitronix", lblOmnitronix);
	lblCFXSeparate = new JLabel();
	register("lblCFXSeparate", lblCFXSeparate);
	lblSCAPI = new JLabel();
	register("lblSCAPI", lblSCAPI);
	lblCoreAPI = new JLabel();
	register("lblCoreAPI", lblCoreAPI);
	lblMandatoryPrompts = new JLabel();
	register("lblMandatoryPrompts", lblMandatoryPrompts);
	lblResidentialVMS = new JLabel();
	register("lblResidentialVMS", lblResidentialVMS);
	lblDNPRMULT = new JLabel();
	register("lblDNPRMULT", lblDNPRMULT);
	lblDNLength = new JLabel();
	register("lblDNLength",lblDNLength);
	lblCRFIdentifier = new JLabel();
	register("lblCRFIdentifier", lblCRFIdentifier);
	txfID = new PropTypeTextField(16, 1, "SWITCH_REG_EXP"); // SWITCH REG EXP
	ckbGNFCEnabled = new JCheckBox();
	ckbSUSPEnabled = new JCheckBox();
	ckbSPRINGEnabled = new JCheckBox();
	ckbSDMSMDR = new JCheckBox();
	ckbSDMSMDR.addActionListener(al);
	ckbOption11 = new JCheckBox();
	ckbOmnitronix = new JCheckBox();

	// Every keystroke in the ID field stores the trimmed text on switchObject and pushes it to
	// open child sheets, so switchObject must be non-null once the user can type.
	txfID.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent ev) {
       switchObject.setSwitchID(txfID.getText().trim());
        updateConnectedSwitchIDSheets();
      }
      public void insertUpdate(DocumentEvent ev) {
        changedUpdate(ev);
      }
      public void removeUpdate(DocumentEvent ev) {
        changedUpdate(ev);
      }
    });
	txfName = new JLimitedTextField(30, 16);
	txfDNLength = new JNumberTextField(2,2);
	txfCRFIdentifier = new JLimitedTextField(5,5);
	// Each row adds a label and its field with the same gridy; the default relative gridx puts
	// them side by side.
	JPanel tablePanel = new JPanel(new GridBagLayout());
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.anchor = GridBagConstraints.NORTHWEST;
	gbc2.fill = GridBagConstraints.HORIZONTAL;
	gbc2.insets = new Insets(3, 3, 3, 3);
	gbc2.gridy = 0;


	tablePanel.add(lblID, gbc2);
	tablePanel.add(txfID, gbc2);
	gbc2.gridy++;

	tablePanel.add(lblName, gbc2);
	gbc2.fill = GridBagConstraints.HORIZONTAL;
	tablePanel.add(txfName, gbc2);
    gbc2.gridy++;

	tablePanel.add(lblType, gbc2);
    tablePanel.add(cboType, gbc2);
    gbc2.gridy++;

	tablePanel.add(lblGeneric, gbc2);
    tablePanel.add(cboGeneric, gbc2);

    gbc2.fill = GridBagConstraints.NONE;
    gbc2.gridy++;
    tablePanel.add(lblCRFIdentifier, gbc2);
    tablePanel.add(txfCRFIdentifier, gbc2);
    gbc2.gridy++;
    tablePanel.add(lblDNLength, gbc2);
    tablePanel.add(txfDNLength, gbc2);

   gbc2.fill = GridBagConstraints.NONE;
   gbc2.gridy++;
   tablePanel.add(lblVerify, gbc2);
   tablePanel.add(cboVerify, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblSwitchCLLI, gbc2);
   tablePanel.add(txfSwitchCLLI, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblDefaultLata, gbc2);
   tablePanel.add(txfDefaultLata, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblGNFCEnabled, gbc2);
   tablePanel.add(ckbGNFCEnabled, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblSUSPEnabled, gbc2);
   tablePanel.add(ckbSUSPEnabled, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblSPRINGEnabled, gbc2);
   tablePanel.add(ckbSPRINGEnabled, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblSDMSMDR, gbc2);
   tablePanel.add(ckbSDMSMDR, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblOption11, gbc2);
   tablePanel.add(ckbOption11, gbc2);

   gbc2.gridy++;
   tablePanel.add(lblOmnitronix, gbc2);
   tablePanel.add(ckbOmnitronix, gbc2);
   
   // The last empty label takes all spare weight so the rows stay packed at the top-left.
   gbc2.gridy++;
   tablePanel.add(new JLabel(""), gbc2);

   gbc2.weightx = 1.0;
   gbc2.weighty = 1.0;
   tablePanel.add(new JLabel(""), gbc2);

   JPanel top = new JPanel(new BorderLayout());
   top.add(tablePanel, BorderLayout.NORTH);

   // Panel for the current and backup log fields, shown only for 5ESS by populateScreenFields.
   pnlRC = new JPanel(new TableLayout());
   pnlRC.setBorder(BorderFactory.createTitledBorder(this.getName("activityHeader")));
   pnlRC.add("0 0 hHwWl", lblCurrent);
   pnlRC.add("1 0 hHl", txfCurrent);
   pnlRC.add("0 1 hHwWl", lblBackup);
   pnlRC.add("1 1 hHl", txfBackup);
   JPanel pnlRCTop = new JPanel(new BorderLayout());
   pnlRCTop.add(pnlRC, BorderLayout.NORTH);
   top.add(pnlRCTop, BorderLayout.CENTER);

   pnlOne.add(top, BorderLayout.CENTER);

   //switch type image
   pnlSwitchTypeImage = new JPanel(imagePanelLayout);
   // Fixed image panel size; populateScreenFields shrinks it for A2 and restores this size for
   // every other type.
   pnlSwitchTypeImage.setPreferredSize(new Dimension(240, 268));
   pnlSwitchTypeImage.setBorder(BorderFactory.createEtchedBorder());
   imageLabel = new JLabel();
   pnlSwitchTypeImage.add(imageLabel, BorderLayout.CENTER);

   top.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
   pnlOne.add(pnlSwitchTypeImage, BorderLayout.EAST);

   // With fewer than two types, no user choice would fire the listener, so it is called by hand to
   // load generics and fields for the only type.
   // This sheet's own init (also run by the voice mail sheet) builds the swap panel and switch
   // object later, so it makes this call once those exist; the broadband sheet has its own init.
   boolean deferTypeLoad = swapOEPanel == null && !(this instanceof BacPropertySheet);
   if (this.cboType.getItemCount() < 2 && !deferTypeLoad) {
     al.actionPerformed(new ActionEvent(cboType, 0, ""));
   }

    // These values are compared with the A2 release in isDataValid; adding one here blocks saving
    // any A2 switch on that release that still lists associated C20s.
    listASStandalone.add("22.0.0.0");
    listASStandalone.add("22.1.0.0");

   
  }

  /**
   * Setup the properties tab.
   */
  protected void initPropertiesTab(){

    // getPropertyTable creates its table on the first call only, so this tab and setViewOnly act
    // on the same instance.
    JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
    JPanel panel = SgTable.createPanel(scroll);
    pnlProperties = new JPanel(new BorderLayout());
    pnlProperties.add(panel, BorderLayout.CENTER);
    pnlProperties.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
    pnlProperties.setPreferredSize(new Dimension(250, 300));

  }

  /**
   * Builds the connection table and its New, Edit and Delete controls; the same three actions are
   * offered on the table's context menu, by double-click and by the Delete key.
   */
  protected void initConnectionsTab() {
	connectionTypeTitle = ResourceManager.getString(this, "connectionTitle");
	connectionMessage = ResourceManager.getString(this, "connectionMessage");
	connectionTable = new SgTable();
    connectionTable.enableCTXMenu(true);
    connectionTable.addActionToCTXMenu(new ConnectionAction("New"));
    connectionTable.addActionToCTXMenu(new ConnectionAction("Edit"));
    connectionTable.addActionToCTXMenu(new ConnectionAction("Delete"));
    connectionTable.addKeyListener(new MyDeleteKeyListener());
	String[] connLabels = {ResourceManager.getString(this, "connectionid"), ResourceManager.getString(this, "object"), ResourceManager.getString(this, "connectionName"), ResourceManager.getString(this, "connectionType"), ResourceManager.getString(this, "connectionDescription")};
	// Columns 0 and 1 have width 0, keeping the id and the SwitchConnectionBO in the row data
	// while hiding them; processEditConnection and processDeleteConnection read the BO from column
	// 1.
	int[] connWidths = {0, 0, 85, 90, 200};
	Object[] connTypes = {Integer.class, SwitchConnectionBO.class, String.class, String.class, String.class};
	connectionTable.setColumnWidths(connWidths);
	connectionTable.setColumnTypes(connTypes);
	connectionTable.setColumnData(connWidths, connLabels);
    JScrollPane connectionScroller = SgTable.createTableScrollPane(connectionTable);
    connectionScroller.setPreferredSize(new Dimension(150, 200));
    // A double-click opens the editor for the row the click has just selected.
    connectionTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent ev) {
        if (ev.getClickCount() == 2) {
          processEditConnection();
        }
      }
    });
	// Edit and Delete follow the selection, and an empty selection turns them off again.
	connectionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
        if (lsm.isSelectionEmpty()) {
          disableEditDelNewButtons();
        }
        else {
          enableEditDelNewButtons();
        }
      }
    });
	JPanel btnPanel2 = new JPanel(new GridLayout(3,1));
    ConnectionButtonListener connectionButtonListener = new ConnectionButtonListener();
    newConnection = new JButton();
    register("newButton",newConnection);
    newConnection.addActionListener(connectionButtonListener);
    editConnection = new JButton();
    register("editButton",editConnection);
    editConnection.addActionListener(connectionButtonListener);
    delConnection = new JButton();
    register("delButton",delConnection);
    delConnection.addActionListener(connectionButtonListener);
    btnPanel2.add(newConnection);
    btnPanel2.add(editConnection);
    btnPanel2.add(delConnection);
    disableEditDelNewButtons();
    JPanel nePanel2 = new JPanel(new BorderLayout());
    nePanel2.add(btnPanel2, BorderLayout.NORTH);
    connectionPanel = SgTable.createPanel(connectionScroller);
    connectionPanel.add(nePanel2, BorderLayout.EAST);
  }


  /**
   * Creates one widget set per collect type (SMDR, OM, KT and AMA, plus RADIUS fields) sharing the
   * same grid cells; MyCollectTypeListener keeps only one set visible at a time.
   */
  protected void initSmdrTab() {

    lblCollectType = new JLabel(getName("lblCollectType"));
	lblFileBlocks = new JLabel(getName("lblFileBlocks"));
	lblTimeout = new JLabel(getName("lblTimeout"));
	lblRetry = new JLabel(getName("lblRetry"));
	lblAlarm = new JLabel(getName("lblAlarm"));
	lblCheckpoint = new JLabel(getName("lblCheckpoint"));
	lblStoragePath = new JLabel(getName("lblStoragePath"));
	lblMin = new JLabel(getName("lblMin"));
	lblMin2 = new JLabel(getName("lblBlockMin"));
	lblSec = new JLabel(getName("lblSec"));
	lblSec2 = new JLabel(getName("lblSec"));
	lblAlarmTimeout = new JLabel(getName("lblAlarmTimeout"));
	cboCollectType = new JComboBox();
	cboSMDRStreamNumber = new JComboBox();
	cboOMStreamNumber = new JComboBox();
	cboKTStreamNumber = new JComboBox();
	cboOMStreamNumber.setVisible(false);
	cboKTStreamNumber.setVisible(false);
	cboSMDRStreamNumber.setVisible(false);
	lblStreamNumber = new JLabel(getName("lblStreamNumber"));
	lblStreamNumber.setVisible(false);
	// Fixed stream-number choices per collect type: SMDR offers 1 or 5, KT only 3 and OM only 2.
	String[] items = {"1", "5"};
	for (int i = 0; i < items.length; i++) {
      cboSMDRStreamNumber.addItem(items[i]);
    }

	items = new String[]{"3"};
	for (int i = 0; i < items.length; i++) {
      cboKTStreamNumber.addItem(items[i]);
    }

	items = new String[]{"2"};
	for (int i = 0; i < items.length; i++) {
      cboOMStreamNumber.addItem(items[i]);
    }

	cbxAutoCollect = new JCheckBox(getName("cbxAutoCollect"));
	cbxAutoCollectOM = new JCheckBox(getName("cbxAutoCollect"));
	cbxAutoCollectKT = new JCheckBox(getName("cbxAutoCollect"));
	cbx15Digit = new JCheckBox(getName("cbx15Digit"));
	cbxTapeSuppressionOM = new JCheckBox(getName("tapeSuppression"));
	cbxMarkDIRP = new JCheckBox(getName("cbxMarkDIRP"));
	cbxMarkDIRPOM = new JCheckBox(getName("cbxMarkDIRP"));
	cbxMarkDIRPKT = new JCheckBox(getName("cbxMarkDIRP"));
	txfFileBlocks = new JNumberTextField(4, 4);
	txfFileBlocksOM = new JNumberTextField(4, 4);
	txfFileBlocksKT = new JNumberTextField(4, 4);
	txfTimeout = new JNumberTextField(4, 4);
	txfTimeoutOM = new JNumberTextField(4, 4);
	txfTimeoutKT = new JNumberTextField(4, 4);
	txfRetry = new JNumberTextField(4, 2);
	txfRetryOM = new JNumberTextField(4, 2);
	txfRetryKT = new JNumberTextField(4, 2);
	txfAlarm = new JNumberTextField(4, 4);
	txfAlarmOM = new JNumberTextField(4, 4);
	txfAlarmKT = new JNumberTextField(4, 4);
	txfCheckpoint = new JNumberTextField(4, 4);
	txfCheckpointOM = new JNumberTextField(4, 4);
	txfCheckpointKT = new JNumberTextField(4, 4);
	txfStoragePath = new JLimitedTextField(255, 30);
	txfStoragePathOM = new JLimitedTextField(255, 30);
	txfStoragePathKT = new JLimitedTextField(255, 30);
	txfStoragePathAMA = new JLimitedTextField(255, 30);
    // Validates the socket number when the field loses focus; see MyFocusListener.
    this.fl = new MyFocusListener();
	this.lblSocketNumber = new JLabel(this.getName("lblSocketNumber"));
	this.lblSecret = new JLabel(this.getName("lblSecret"));
	this.lblSafariIP = new JLabel(this.getName("lblSafariIP"));
	this.txfSocketNumber = new JLimitedTextField(5, 15);
	this.txfSocketNumber.addFocusListener(fl);
	this.txfSecret = new JLimitedTextField(16, 15);
	this.txfSafariIP = new JLimitedTextField(15, 15);

	// Stacked components share a cell on purpose, for example the SMDR, OM, KT and AMA path fields
	// and the socket field all sit at row 1, column 1, with only one of them visible.
	smdrPanel = new JPanel(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	smdrPanel.add(lblCollectType, gbc);
	gbc.gridx = 1;
	smdrPanel.add(cboCollectType, gbc);
	gbc.gridx = 2;
	smdrPanel.add(lblStreamNumber, gbc);
	gbc.gridx = 3;
    smdrPanel.add(cboSMDRStreamNumber, gbc);
	smdrPanel.add(cboKTStreamNumber, gbc);
	smdrPanel.add(cboOMStreamNumber, gbc);
	gbc.gridx = 0;
    gbc.gridy++;
    smdrPanel.add(lblStoragePath, gbc);
    smdrPanel.add(lblSocketNumber, gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 3;
    smdrPanel.add(txfStoragePath, gbc);
	txfStoragePathOM.setVisible(false);
	txfStoragePathKT.setVisible(false);
    txfStoragePathAMA.setVisible(false);
	smdrPanel.add(txfStoragePathOM, gbc);
	smdrPanel.add(txfStoragePathKT, gbc);
    smdrPanel.add(txfStoragePathAMA, gbc);
    smdrPanel.add(this.txfSocketNumber, gbc);
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.gridwidth = 1;
	smdrPanel.add(lblTimeout, gbc);
    smdrPanel.add(lblSecret, gbc);
	gbc.gridx = 1;
	smdrPanel.add(txfTimeout, gbc);
	txfTimeoutOM.setVisible(false);
	txfTimeoutKT.setVisible(false);
	smdrPanel.add(txfTimeoutOM, gbc);
	smdrPanel.add(txfTimeoutKT, gbc);
    smdrPanel.add(txfSecret, gbc);
	gbc.gridx = 2;
	smdrPanel.add(lblSec2, gbc);
    gbc.gridy++;
    gbc.gridx = 0;
    smdrPanel.add(lblRetry, gbc);
    smdrPanel.add(lblSafariIP, gbc);
	gbc.gridx = 1;
	smdrPanel.add(txfRetry, gbc);
	txfRetryOM.setVisible(false);
	txfRetryKT.setVisible(false);
	smdrPanel.add(txfRetryOM, gbc);
	smdrPanel.add(txfRetryKT, gbc);
    smdrPanel.add(txfSafariIP, gbc);
    gbc.gridx = 0;
	gbc.gridy++;
	smdrPanel.add(lblAlarm, gbc);
	gbc.gridx = 1;
	smdrPanel.add(txfAlarm, gbc);
	txfAlarmOM.setVisible(false);
	txfAlarmKT.setVisible(false);
	smdrPanel.add(txfAlarmOM, gbc);
	smdrPanel.add(txfAlarmKT, gbc);
	gbc.gridx = 2;
	smdrPanel.add(lblAlarmTimeout, gbc);
	gbc.gridx = 0;
	gbc.gridy++;
    gbc.gridwidth = 1;
	smdrPanel.add(lblFileBlocks, gbc);
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = 1;
	smdrPanel.add(txfFileBlocks, gbc);
	txfFileBlocksOM.setVisible(false);
	txfFileBlocksKT.setVisible(false);
	smdrPanel.add(txfFileBlocksOM, gbc);
	smdrPanel.add(txfFileBlocksKT, gbc);
	gbc.gridx = 2;
	smdrPanel.add(lblMin2, gbc);
	gbc.gridx = 0;
	gbc.gridy++;
	smdrPanel.add(lblCheckpoint, gbc);
	gbc.gridx = 1;
	smdrPanel.add(txfCheckpoint, gbc);
	txfCheckpointOM.setVisible(false);
	txfCheckpointKT.setVisible(false);
	smdrPanel.add(txfCheckpointOM, gbc);
	smdrPanel.add(txfCheckpointKT, gbc);
	gbc.gridx = 2;
	smdrPanel.add(lblMin, gbc);
	gbc.gridx = 0;
	gbc.gridy++;
	gbc.gridwidth = 2;
	smdrPanel.add(cbxAutoCollect, gbc);
	cbxAutoCollectOM.setVisible(false);
	cbxAutoCollectKT.setVisible(false);
	smdrPanel.add(cbxAutoCollectOM, gbc);
	smdrPanel.add(cbxAutoCollectKT, gbc);
	gbc.gridy++;
	smdrPanel.add(cbx15Digit, gbc);
	cbxTapeSuppressionOM.setVisible(false);
	cbxMarkDIRPKT.setVisible(false);
	smdrPanel.add(cbxTapeSuppressionOM, gbc);
	smdrPanel.add(cbxMarkDIRPKT, gbc);
	gbc.gridy++;
	smdrPanel.add(cbxMarkDIRP, gbc);
	cbxMarkDIRPOM.setVisible(false);
	smdrPanel.add(cbxMarkDIRPOM, gbc);
  }

  /**
   * Notes are capped at 2000 characters by the document; taNotes is assigned here, so
   * updateSwitchModel and populateScreen rely on init having built this tab.
   */
  private JPanel getNotesPanel() {
      Document doc = new LengthLimitedDocument(2000);
      JPanel jp = new JPanel();

      taNotes = new JTextArea(doc, null, 20, 60);
      taNotes.setLineWrap(true);
      taNotes.setWrapStyleWord(true);
      jp.add(new JScrollPane(taNotes), BorderLayout.CENTER);

      return jp;
  }

  /**
   * Reads the ID that the document listener has just stored on switchObject and hands it to every
   * registered child sheet.
   */
  private void updateConnectedSwitchIDSheets() {

    Iterator i = connectedSwitchIDSheets.iterator();
    while (i.hasNext()) {

      UpdateSwitchIDInterface swInter = (UpdateSwitchIDInterface)i.next();
      swInter.setSwitchID(switchObject.getSwitchID());

    }

  }

  /**
   * Seeds a new, unsaved switch from copy: type, generic, DN length and a prefixed name are
   * copied, while the switch ID is left empty, so isDataValid makes the user supply one.
   */
  protected void populateCopiedFields(Switch copy){


    CollectionParameters smdrOrig = null;
    CollectionParameters smdr = null;
    CollectionParameters omOrig = null;
    CollectionParameters om = null;
    CollectionParameters ktOrig = null;
    CollectionParameters kt = null;
    CollectionParameters amaOrig = null;
    CollectionParameters ama = null;
    CollectionParameters radiusOrig = null;
    CollectionParameters radius = null;

	// When copy holds two records with the same collect type, the later one wins.
	Iterator parms = copy.getCollectionParameters().iterator();

	while (parms.hasNext()) {

     strata.common.bo.CollectionParameters cp = (strata.common.bo.CollectionParameters) parms.next();
	   if ("SMDR".equalsIgnoreCase(cp.getKey().collectType)) smdrOrig = cp;
	   if ("KT".equalsIgnoreCase(cp.getKey().collectType)) ktOrig = cp;
	   if ("OM".equalsIgnoreCase(cp.getKey().collectType)) omOrig = cp;
	   if ("AMA".equalsIgnoreCase(cp.getKey().collectType)) amaOrig = cp;
         if ("RADIUS".equalsIgnoreCase(cp.getKey().collectType)) radiusOrig = cp;
    }
    // A new Switch replaces the one init created, so nothing from that object carries over.
    switchObject = new Switch();
    switchObject.setSwitchTypeCode(copy.getSwitchTypeCode());
    switchObject.setSwitchGeneric(copy.getSwitchGeneric());
    switchObject.setDNLength(copy.getDNLength());
    // For example, a source named "NORTH" gives "COPY OF NORTH".
    switchObject.setSwitchName("COPY OF "+copy.getSwitchName());

    // Each record is rebuilt field by field for its type; OM alone copies tape suppression, SMDR
    // alone copies the 15-digit flag, and AMA and RADIUS copy only their own fields.
    if(smdrOrig != null){
      smdr = new CollectionParameters();
	    switchObject.addCollectionParameterToList(smdr);
  	    smdr.getKey().collectType = "SMDR";
  	    smdr.setTimeToFile(smdrOrig.getTimeToFile());
  	    smdr.setRecoverTimeout(smdrOrig.getRecoverTimeout());
  	    smdr.setRecoverRetryLimit(smdrOrig.getRecoverRetryLimit());
  	    smdr.setCollectTimeout(smdrOrig.getCollectTimeout());
  	    smdr.setCheckpointThreshold(smdrOrig.getCheckpointThreshold());
  	    smdr.setFilePath(smdrOrig.getFilePath());
  	    smdr.setAutoCollect(smdrOrig.getAutoCollect());
  	    smdr.setCCITTR164(smdrOrig.getCCITTR164());
  	    smdr.setChangeRO(smdrOrig.getChangeRO());
  	    smdr.setSwitchType(smdrOrig.getSwitchType());
        smdr.setStreamNumber(smdrOrig.getStreamNumber());

     }

	if(omOrig != null){

      om = new CollectionParameters();
	    switchObject.addCollectionParameterToList(om);
   	    om.getKey().collectType = "OM";
   	    om.setTimeToFile(omOrig.getTimeToFile());
      om.setRecoverTimeout(omOrig.getRecoverTimeout());
      om.setRecoverRetryLimit(omOrig.getRecoverRetryLimit());
      om.setCollectTimeout(omOrig.getCollectTimeout());
      om.setCheckpointThreshold(omOrig.getCheckpointThreshold());
      om.setFilePath(omOrig.getFilePath());
      om.setAutoCollect(omOrig.getAutoCollect());
      om.setOmTapeSuppression(omOrig.getOmTapeSuppression());
      om.setChangeRO(omOrig.getChangeRO());
      om.setSwitchType(omOrig.getSwitchType());
      om.setStreamNumber(omOrig.getStreamNumber());
    }

    if(ktOrig != null){

      kt = new CollectionParameters();
      switchObject.addCollectionParameterToList(kt);
      kt.getKey().collectType = "KT";
      kt.setTimeToFile(ktOrig.getTimeToFile());
      kt.setRecoverTimeout(ktOrig.getRecoverTimeout());
      kt.setRecoverRetryLimit(ktOrig.getRecoverRetryLimit());
      kt.setCollectTimeout(ktOrig.getCollectTimeout());
      kt.setCheckpointThreshold(ktOrig.getCheckpointThreshold());
      kt.setFilePath(ktOrig.getFilePath());
      kt.setAutoCollect(ktOrig.getAutoCollect());
  	  kt.setChangeRO(ktOrig.getChangeRO());
  	  kt.setSwitchType(ktOrig.getSwitchType());
   	  kt.setStreamNumber(ktOrig.getStreamNumber());

 	}

	if(amaOrig != null){

      ama = new CollectionParameters();
      switchObject.addCollectionParameterToList(ama);
  	  ama.getKey().collectType = "AMA";
  	  ama.setFilePath(amaOrig.getFilePath());
      ama.setSwitchType(amaOrig.getSwitchType());

    }

    if(radiusOrig != null){

      radius = new CollectionParameters();
      switchObject.addCollectionParameterToList(radius);
      radius.getKey().collectType = "RADIUS";
      radius.setSocketNumber(radiusOrig.getSocketNumber());
      radius.setSecret(radiusOrig.getSecret());
      radius.setSourceIP(radiusOrig.getSourceIP());
      radius.setSwitchType(radiusOrig.getSwitchType());

    }

    // The connections come from copy.getConnections(); populateScreen then fills every widget from
    // the new switch.
    switchObject.setConnections(copy.getConnections());
    populateScreen();

  }

  /**
   * Called from init; links the swap buttons to their resource names.
   */
  public void registerComponents() {

  	register("btnSwapLen", btnSwapLen);
  	register("btnDelLen", btnDelLen);

  }

  private String getName(String resourceValue) {

  	return ResourceManager.getString(this, resourceValue);     // from the resource bundle

  }

  /**
   * Saves first; the cached property-type lists named below are then cleared on a separate thread,
   * so the caller does not wait for that.
   */
  public void saveChanges() {

   save();
   (new Thread() {
        public void run() {
       // Clears the cached lists of types 1, 4, 5, 6, 15 and 19 used for switch-related lookups,
       // so later reads are not served from the old cache.
       PropertyTypeManager.clearCache(1, "SWITCH");
       PropertyTypeManager.clearCache(1, "SWITCH5ESS");
       PropertyTypeManager.clearCache(1, "SWITCHEWSD");
       PropertyTypeManager.clearCache(15, "SWITCH_1AESS");
       PropertyTypeManager.clearCache(1, "SWITCHDMS");
       PropertyTypeManager.clearCache(5, "CFG_GRP");
       PropertyTypeManager.clearCache(4, "MAP_SWITCHES");
       PropertyTypeManager.clearCache(6, "CATCOD");
       PropertyTypeManager.clearCache(1, "BROADBAND_PROV_BAC");
       PropertyTypeManager.clearCache(19, "CLASS_OF_SERVICE");
       PropertyTypeManager.clearCache(1, "VOICE_MAIL_SERVERS");   
	   PropertyTypeManager.clearCache(1, "SWITCHA2");    
	 }
      }).start();
    }

  public String getChangedItemString() {

    return "Switch";

  }

  /**
	 * Sets the switch type image label.
	 * @param switchTypeCode  the short code name of the switch type.
	 */
  protected void setSwitchTypeImage(String switchTypeCode) {

  	// A null code leaves the current icon untouched; a failed lookup clears it, and an image that
  	// cannot be loaded leaves the previous icon.
  	if (switchTypeCode == null) {
      return;
    }

    try {
      SwitchType switchType = SwitchTypeManager.getSwitchType(switchTypeCode);
      switchTypeImage = Util.getImage(switchType.getImageName());
      if (switchTypeImage != null) {
        ImageIcon imgIcon = new ImageIcon(switchTypeImage);
        imageLabel.setIcon(imgIcon);
        this.pack();
      }
    }
    catch (Exception e) {
      try {
        imageLabel.setIcon(null);
      }
      catch (Exception e1) {
      }
    }

  }

  /**
   * Flow: widgets are copied into the model, validation may stop the save with a message, the
   * switch and server links are stored on a Foxtrot worker, the list owner is notified, and the
   * sheet closes.
   */
  private void save() {

    setWindowBusy(true);

    // false keeps the screen as it is; only the tab listener asks for a repopulate.
    updateSwitchModel(false);

    try {

  	   // On invalid data isDataValid has already shown a message, and the sheet stays open.
  	   if (isDataValid(true)) {

        // Foxtrot's Worker.post runs the task off the event thread while the event thread keeps
        // dispatching, then returns or rethrows the task's exception to this method.
        Worker.post(new Task() {

            public Object run() throws Exception {

              // An unchanged switch is not written, but the list owner is still notified and the
              // sheet still closes.
              if (switchObject.graphModified(true)) {

                Switch sw = SwitchManager.getSwitchManager().saveAndInstallSwitch(switchObject);

                // Server links are stored with the key of the switch returned by the save, which
                // matters for a new switch whose key did not exist when updateSwitchModel built
                // them.
                if(configurationServerIsLicensed() && serverSwitchCollection != null){

                  // walk a clone so that deleting entries does not disturb the iteration
                  BOCollection ssc = (BOCollection)serverSwitchCollection.clone();

                  Iterator iter = ssc.iterator();
                  while(iter.hasNext()){
                    ServerSwitch serverSwitch = (ServerSwitch)iter.next();
                   // Entries that updateSwitchModel flagged for deletion are removed; all others
                   // are stored against the saved switch.
                   if( serverSwitch.isBeingDeleted()){
                      ServerSwitch.delete(serverSwitch.getBOKey());
                   }
                   else{
                     serverSwitch.setPkSwitch(sw.getPkSwitch());
                     serverSwitch.store();
                   }
                 }
                }
              }
              return null;

            }

          });

        // The list owner is notified through invokeSwingSafe once the save has returned.
        final Runnable r = new Runnable() {

            public void run() {

              if (notifyObject != null) {

                notifyObject.updateList();

              }

              return;

            }

          };

        Framework.invokeSwingSafe(r);

        setClosed(true);

      }

    }
    catch (BOException be) {
      // A message attached to the BOException itself is shown as is.
      SystemMessage smsg = be.getSystemMessage();
      if (smsg !=  null) {
        Display.message(smsg);
      }
      else {
        // Walks the nested chain through BOExceptions until a PersisterException, a different type
        // or null; for example BOException, then BOException, then AlreadyExistPersisterException
        // with no message ends in the UNQ_CONST message naming the switch ID.
        Exception emb = be.getNestedException();
        while ((!(emb instanceof PersisterException)) && (emb instanceof BOException)) {
          emb = ((BOException)emb).getNestedException();
          if (emb == null) break;
        }
        if (emb instanceof PersisterException) {
          PersisterException pe = (PersisterException)emb;
          SystemMessage sm = pe.getSystemMessage();
          if (sm != null) {
            Display.message(sm);
          }
          else if(pe instanceof AlreadyExistPersisterException) {
                // A duplicate key is reported as a uniqueness error; any other persister error
                // without its own message becomes GEN_PERERR.
                Display.message(buildSystemMessage(switchObject, "UNQ_CONST"));
          }
          else {
            Display.message(buildSystemMessage(switchObject, "GEN_PERERR"));
          }
		    setFrameSelected(true);
        }
        else {
          SystemMessage sm = buildSystemMessage(switchObject, "GEN_PERERR");
          Display.message(sm);
          return;
        }
      }
    }
    catch (Exception e) {
        // Other exceptions are only logged, and the sheet stays open.
        Log.error(e, "C3CE00069-Error saving switch");
    }
    finally {
      // Runs on every path, including the early return after a generic persistence message.
      clearStatusBar();
    }

  }

  /**
   * Copies every general field into switchObject, rebuilds the config and MEP server links, and
   * creates or refreshes the collection-parameter records; updateUI asks for a repopulate after
   * new records are created.
   */
  public void updateSwitchModel(boolean updateUI){

    switchObject.setSwitchID(txfID.getText());
    switchObject.setSwitchName(txfName.getText());
    switchObject.setSwitchTypeCode((String)cboType.getKeyValue());
    switchObject.setVerifyEscChar((String)cboVerify.getKeyValue());
    switchObject.setSwitchCLLI(txfSwitchCLLI.getText());
    switchObject.setDefaultLata(txfDefaultLata.getText());
    switchObject.setSwitchGeneric((String)cboGeneric.getKeyValue());
    switchObject.setGNFCEnabled(ckbGNFCEnabled.isSelected());
    switchObject.setSUSPEnabled(ckbSUSPEnabled.isSelected());
    switchObject.setSPRINGEnabled(ckbSPRINGEnabled.isSelected());
    switchObject.setSmdrFromSDM(ckbSDMSMDR.isSelected());
    switchObject.setDNLength(NumberUtil.getInt(txfDNLength.getText()));
    switchObject.setCurrentRCLog(txfCurrent.getText());
    switchObject.setBackupRCLog(txfBackup.getText());
    switchObject.setOption11Switch(ckbOption11.isSelected());
    switchObject.setOmnitronix(ckbOmnitronix.isSelected());
    switchObject.setCRFIdentifier(txfCRFIdentifier.getText());

    // Runs only under the license, which is also the only case where init builds cboConfigServer
    // and cboMEPServer.
    if(configurationServerIsLicensed()){

      if(cboConfigServer.getKeyValue() != null){

        if(serverSwitchCollection == null){

          serverSwitchCollection = new BOCollection();

        }

        // Reuses the first CONFIG entry in the collection if there is one, so repeated calls keep
        // at most one entry that this method adds.
        boolean newAssociation = true;
        ServerSwitch configSS = new ServerSwitch();
        Iterator iter = serverSwitchCollection.iterator();
        while(iter.hasNext()){

          ServerSwitch ss = (ServerSwitch)iter.next();
          if(ss.getServerType().equals("CONFIG")){

            newAssociation = false;
            configSS = ss;
            break;

          }
        }

        // For a new switch getPkSwitch may still be unset; save sets the key again from the stored
        // switch.
        configSS.addSwitch(NumberUtil.getInteger(cboConfigServer.getKeyValue()),  switchObject.getPkSwitch());
        configSS.setServerType("CONFIG");
        if(newAssociation)
          serverSwitchCollection.add(configSS);

      }
      else if(serverSwitchCollection != null){

        // Clearing the combo does not remove entries here; it flags them, and save deletes flagged
        // entries after the switch is stored.
        Iterator iter = serverSwitchCollection.iterator();
        while(iter.hasNext()){

          ServerSwitch serverSwitch = (ServerSwitch)iter.next();
          if(serverSwitch.getServerType().equals("CONFIG")){
            serverSwitch.setDeleteServerSwitch(true);
          }

        }
      }

      // Same find-or-create and flag-for-delete rules as the CONFIG block, applied to the MEPS
      // entry.
      if(cboMEPServer.getKeyValue() != null){

        if(serverSwitchCollection == null){

          serverSwitchCollection = new BOCollection();

        }

        boolean newAssociation = true;
        ServerSwitch mepSS = new ServerSwitch();
        Iterator iter = serverSwitchCollection.iterator();
        while(iter.hasNext()){

          ServerSwitch ss = (ServerSwitch)iter.next();
          if(ss.getServerType().equals("MEPS")){

            newAssociation = false;
            mepSS = ss;
            break;

          }
        }

        mepSS.addSwitch(NumberUtil.getInteger(cboMEPServer.getKeyValue()),  switchObject.getPkSwitch());
        mepSS.setServerType("MEPS");
        if(newAssociation)
          serverSwitchCollection.add(mepSS);

      }
      else if(serverSwitchCollection != null){

        Iterator iter = serverSwitchCollection.iterator();
        while(iter.hasNext()){

          ServerSwitch serverSwitch = (ServerSwitch)iter.next();
          if(serverSwitch.getServerType().equals("MEPS")){
            serverSwitch.setDeleteServerSwitch(true);
          }

        }
      }
    }

    // The note is written for every type, before the type checks below.
    switchObject.setNote(taNotes.getText());

    strata.common.bo.CollectionParameters smdrParms = null;
    strata.common.bo.CollectionParameters omParms = null;
    strata.common.bo.CollectionParameters ktParms = null;
    strata.common.bo.CollectionParameters amaParms = null;
    strata.common.bo.CollectionParameters radiusParms = null;

    // ASVM, IMPLICITY and UNISYS switches never get collection-parameter records from this block.
    if (switchObject.switchTypeCode != null && !switchObject.switchTypeCode.equals("ASVM") && !switchObject.switchTypeCode.equals("IMPLICITY") && !switchObject.switchTypeCode.equals("UNISYS")) {

      // Records are created only when the switch has none yet, as for a new switch; a copy or a
      // loaded switch already has its records, and only the loop below updates them.
      if (switchObject.getCollectionParameters() == null || switchObject.getCollectionParameters().size() == 0) {

        // An SMDR record is made for every type except SAFARI, C15, A2 and BTSM.
        if(!switchObject.switchTypeCode.equals("SAFARI") && !"C15".equals(switchObject.switchTypeCode) && !"A2".equals(switchObject.switchTypeCode) && !"BTSM".equals(switchObject.switchTypeCode)){
          smdrParms = new strata.common.bo.CollectionParameters();
          switchObject.addCollectionParameterToList(smdrParms);
      		smdrParms.getKey().collectType = "SMDR";
      		smdrParms.setTimeToFile(NumberUtil.getInteger(txfFileBlocks.getText()));
      		smdrParms.setRecoverTimeout(NumberUtil.getInteger(txfTimeout.getText()));
          smdrParms.setRecoverRetryLimit(NumberUtil.getInteger(txfRetry.getText()));
          smdrParms.setCollectTimeout(NumberUtil.getInteger(txfAlarm.getText()));
          smdrParms.setCheckpointThreshold(NumberUtil.getInteger(txfCheckpoint.getText()));
          smdrParms.setFilePath(txfStoragePath.getText());
          smdrParms.setAutoCollect(cbxAutoCollect.isSelected());
          smdrParms.setCCITTR164(cbx15Digit.isSelected());
          smdrParms.setChangeRO(cbxMarkDIRP.isSelected());
          smdrParms.setSwitchType(switchObject.getType());

        }

		// Safe because DMS100 is not among the exclusions above, so smdrParms was created for it.
		if (switchObject.getSwitchTypeCode().equals("DMS100"))
          smdrParms.setStreamNumber(NumberUtil.getInteger(cboSMDRStreamNumber.getSelectedItem()));

        // OM records exist for DMS100 and 5ESS; only DMS100 stores a stream number.
        if(switchObject.getSwitchTypeCode().equals("DMS100") || switchObject.getSwitchTypeCode().equals("5ESS")){
          	omParms = new strata.common.bo.CollectionParameters();
          	switchObject.addCollectionParameterToList(omParms);
          	omParms.getKey().collectType = "OM";
          	omParms.setTimeToFile(NumberUtil.getInteger(txfFileBlocksOM.getText()));
          	omParms.setRecoverTimeout(NumberUtil.getInteger(txfTimeoutOM.getText()));
          	omParms.setRecoverRetryLimit(NumberUtil.getInteger(txfRetryOM.getText()));
          	omParms.setCollectTimeout(NumberUtil.getInteger(txfAlarmOM.getText()));
          	omParms.setCheckpointThreshold(NumberUtil.getInteger(txfCheckpointOM.getText()));
          	omParms.setFilePath(txfStoragePathOM.getText());
          	omParms.setAutoCollect(cbxAutoCollectOM.isSelected());
          	omParms.setChangeRO(cbxMarkDIRPOM.isSelected());
          	omParms.setOmTapeSuppression(cbxTapeSuppressionOM.isSelected());
          	omParms.setSwitchType(switchObject.getType());
            if (switchObject.getSwitchTypeCode().equals("DMS100"))
          	  omParms.setStreamNumber(NumberUtil.getInteger(cboOMStreamNumber.getSelectedItem()));
        }

        // DMS100 alone gets both a KT and an AMA record here.
        if(switchObject.getSwitchTypeCode().equals("DMS100")){
          	ktParms = new strata.common.bo.CollectionParameters();
          	switchObject.addCollectionParameterToList(ktParms);
          	ktParms.getKey().collectType = "KT";
          	ktParms.setTimeToFile(NumberUtil.getInteger(txfFileBlocksKT.getText()));
          	ktParms.setRecoverTimeout(NumberUtil.getInteger(txfTimeoutKT.getText()));
          	ktParms.setRecoverRetryLimit(NumberUtil.getInteger(txfRetryKT.getText()));
          	ktParms.setCollectTimeout(NumberUtil.getInteger(txfAlarmKT.getText()));
          	ktParms.setCheckpointThreshold(NumberUtil.getInteger(txfCheckpointKT.getText()));
          	ktParms.setFilePath(txfStoragePathKT.getText());
          	ktParms.setAutoCollect(cbxAutoCollectKT.isSelected());
          	ktParms.setChangeRO(cbxMarkDIRPKT.isSelected());
          	ktParms.setSwitchType(switchObject.getType());
          	ktParms.setStreamNumber(NumberUtil.getInteger(cboKTStreamNumber.getSelectedItem()));

          	amaParms = new strata.common.bo.CollectionParameters();
          	switchObject.addCollectionParameterToList(amaParms);
          	amaParms.getKey().collectType = "AMA";
          	amaParms.setFilePath(txfStoragePathAMA.getText());
          	amaParms.setSwitchType(switchObject.getType());

        }

        // SAFARI gets an AMA record and a RADIUS record, reusing an existing RADIUS record when
        // the switch already has one.
        if(switchObject.getSwitchTypeCode().equals("SAFARI")){

          amaParms = new strata.common.bo.CollectionParameters();
          switchObject.addCollectionParameterToList(amaParms);
          amaParms.getKey().collectType = "AMA";
          amaParms.setSwitchType(switchObject.getType());
          amaParms.setFilePath(txfStoragePathAMA.getText());
          radiusParms = switchObject.getCollectionParameters("RADIUS");
          if(radiusParms == null) radiusParms = new strata.common.bo.CollectionParameters();
          switchObject.addCollectionParameterToList(radiusParms);
          radiusParms.getKey().collectType = "RADIUS";
          radiusParms.setSwitchType(switchObject.getType());
	      // This 0 does not last: the loop below overwrites it from txfSocketNumber.
	      radiusParms.setSocketNumber(new Integer(0));
          radiusParms.setSecret(txfSecret.getText());
          radiusParms.setSourceIP(txfSafariIP.getText());

        }

        // The tab listener passes true so newly created records are shown in the widgets at once.
        if(updateUI){
          populateScreen();
        }

  		}

  	}

    // Refreshes every record from the visible widgets, including records created above; for
    // example a DMS100 KT record takes its file blocks from txfFileBlocksKT.
    Iterator parms = switchObject.getCollectionParameters().iterator();

		while (parms.hasNext()) {

      strata.common.bo.CollectionParameters cp = (strata.common.bo.CollectionParameters) parms.next();
      if ("SMDR".equalsIgnoreCase(cp.getKey().collectType)) {
        cp.setTimeToFile(NumberUtil.getInteger(txfFileBlocks.getText()));
        cp.setRecoverTimeout(NumberUtil.getInteger(txfTimeout.getText()));
         cp.setRecoverRetryLimit(NumberUtil.getInteger(txfRetry.getText()));
         cp.setCollectTimeout(NumberUtil.getInteger(txfAlarm.getText()));
         cp.setCheckpointThreshold(NumberUtil.getInteger(txfCheckpoint.getText()));
         cp.setFilePath(txfStoragePath.getText());
         cp.setAutoCollect(cbxAutoCollect.isSelected());
         cp.setCCITTR164(cbx15Digit.isSelected());
         cp.setChangeRO(cbxMarkDIRP.isSelected());
         cp.setSwitchType(switchObject.getType());
	  	// Stream numbers are written for SMDR and OM only on DMS100, while KT always takes its
	  	// stream number.
	  	if (switchObject.getSwitchTypeCode().equals("DMS100"))
	  	  cp.setStreamNumber(NumberUtil.getInteger(cboSMDRStreamNumber.getSelectedItem()));
         }
         else if ("OM".equalsIgnoreCase(cp.getKey().collectType)) {
           cp.setTimeToFile(NumberUtil.getInteger(txfFileBlocksOM.getText()));
           cp.setRecoverTimeout(NumberUtil.getInteger(txfTimeoutOM.getText()));
           cp.setRecoverRetryLimit(NumberUtil.getInteger(txfRetryOM.getText()));
           cp.setCollectTimeout(NumberUtil.getInteger(txfAlarmOM.getText()));
           cp.setCheckpointThreshold(NumberUtil.getInteger(txfCheckpointOM.getText()));
           cp.setFilePath(txfStoragePathOM.getText());
           cp.setAutoCollect(cbxAutoCollectOM.isSelected());
           cp.setChangeRO(cbxMarkDIRPOM.isSelected());
           cp.setOmTapeSuppression(cbxTapeSuppressionOM.isSelected());
           cp.setSwitchType(switchObject.getType());
		   if (switchObject.getSwitchTypeCode().equals("DMS100"))
	         cp.setStreamNumber(NumberUtil.getInteger(cboOMStreamNumber.getSelectedItem()));
         }
		else if ("KT".equalsIgnoreCase(cp.getKey().collectType)) {
          cp.setTimeToFile(NumberUtil.getInteger(txfFileBlocksKT.getText()));
          cp.setRecoverTimeout(NumberUtil.getInteger(txfTimeoutKT.getText()));
          cp.setRecoverRetryLimit(NumberUtil.getInteger(txfRetryKT.getText()));
          cp.setCollectTimeout(NumberUtil.getInteger(txfAlarmKT.getText()));
          cp.setCheckpointThreshold(NumberUtil.getInteger(txfCheckpointKT.getText()));
          cp.setFilePath(txfStoragePathKT.getText());
          cp.setAutoCollect(cbxAutoCollectKT.isSelected());
          cp.setChangeRO(cbxMarkDIRPKT.isSelected());
          cp.setSwitchType(switchObject.getType());
          cp.setStreamNumber(NumberUtil.getInteger(cboKTStreamNumber.getSelectedItem()));
        }
        else if ("AMA".equalsIgnoreCase(cp.getKey().collectType))
          cp.setFilePath(txfStoragePathAMA.getText());
        else if("RADIUS".equalsIgnoreCase(cp.getKey().collectType)){

          // AMA records take only the path; RADIUS records take socket, secret and source IP from
          // the SAFARI fields.
          cp.setSocketNumber(NumberUtil.getInteger(this.txfSocketNumber.getText()));
          cp.setSecret(this.txfSecret.getText());
          cp.setSourceIP(this.txfSafariIP.getText());

        }
    }

  }

  /**
	 * Validates the Switch GUI data.
	 * @param showError Signifies if the system message is to be displayed.
	 * @return Returns true if no data values have been omitted or are invalid,
	 * false otherwise.
	 */
  protected boolean isDataValid(boolean showError) {

    // Checks run in order and the first failure returns false; the ID check uses the value stored
    // on the switch, so updateSwitchModel must run first.
    if (switchObject.switchId == null || switchObject.switchId.equals("")) {
      if (showError) {
        Display.message(new SystemMessage("NO_SWITCH"));
        setFrameSelected(true);
      }
      return false;
    }

	// This A2 check displays its message even when showError is false; it rejects a listed release
	// while any associated C20 child exists.
	if(switchObject.getType().equals("A2") && listASStandalone.contains(switchObject.getSwitchGeneric())){
          Config associatedC20s = (Config)(switchObject.getConfig().getChildPropertyContainer("AssociatedC20s"));
          if(associatedC20s != null) {
            List< Config > children = associatedC20s.getChildPropertyContainers();
            if(! children.isEmpty()){
                Display.message(new SystemMessage("VLD_SWITCH_AS_NOT_SUPPORT_C20", new String[] { String.valueOf(switchObject
                    .getSwitchGeneric()) }));
                return false;
            }
          }
    }
    
    if (switchObject.switchName == null || switchObject.switchName.equals("")) {
      if (showError) {
        Display.message(new SystemMessage("NO_SWNAME"));
        setFrameSelected(true);
      }
      return false;
    }

    if (switchObject.getSwitchTypeCode() == null || switchObject.getSwitchTypeCode().equals("")) {
      if (showError) {
        Display.message(new SystemMessage("NO_SWTYPE"));
        setFrameSelected(true);
      }
      return false;
    }

    // A2 switches report a missing release, every other type a missing generic.
    if (switchObject.getSwitchGeneric().equals("")) {
      if (showError) {
	if ("A2".equals(switchObject.getSwitchTypeCode())) {
             Display.message(new SystemMessage("NO_RELEASE"));
        }
	else {
	     Display.message(new SystemMessage("NO_GENERIC"));
        }
        setFrameSelected(true);
      }
      return false;
    }

    // Validation also changes the model: every type except 5ESS and EWSD loses all its
    // configuration groups here, so a DMS100 switch with two groups saves with none.
    if (!switchObject.getSwitchTypeCode().equals("5ESS") && !switchObject.getSwitchTypeCode().equals("EWSD")) {

      Iterator i = switchObject.getConfigurationGroups().iterator();
      while (i.hasNext()) {

        i.next();
        i.remove();

      }

    }

    return true;

  }

  /**
   * Wraps a sheet in the framework adapter used to add it to the view manager.
   */
  public Adapter getAdapter(SwitchPropertySheet sps) {

    return new Adapter(sps);

  }

  public void getSwitchData(final int pkNum) {

  try {

      // Loads through Foxtrot so the event thread keeps dispatching during the remote call; a
      // thrown exception skips this assignment and leaves switchObject unchanged.
      switchObject = (Switch)Worker.post(new Task() {

        public Object run() throws Exception {

          return SwitchManager.getSwitchManager().getSwitch(new Integer(pkNum));

        }

      });

      // A null result from the manager leaves the fields empty, and init then closes the sheet.
      if(switchObject != null){
        switchObject.syncProperties();

        // Voice mail server sheets do not load server links, so serverSwitchCollection stays null
        // for them.
        if(!(this instanceof VoiceMailServerPropertySheet)){
    	    serverSwitchCollection = AdminManager.getAdminManager().getServerSwitch(new Integer(pkNum));
        }
        populateScreen();
      }

	}

  	catch (Exception boe) {

      // Any failure is logged and shown as a generic persistence message naming "switch".
      Log.error(boe, "C3CE00070-BOException is getSwitchData");
      Display.message(buildSystemMessage("GEN_PERERR", "switch"));

    }

  }

  /**
   * Adds the tab at the end when missing and removes it when present; a tab at index 0 is never
   * removed by this check.
   */
  private void showConfigGroupTab(boolean val) {

    int present = tabPane.indexOfTab(configGrpTabName);
    if (val && present < 0) {
      tabPane.addTab(configGrpTabName, pnlConfigGrp);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }

  /**
   * Shows or hides the swap OE tab and rebuilds the endpoint field and set-category combo for the
   * selected type.
   */
  protected void showSwapOETab(boolean val) {

    String tabName = getName("swapOETab");
    int present = tabPane.indexOfTab(tabName);
    if (val && present < 0) {
      tabPane.addTab(tabName, swapOEPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(3, 3, 3, 3);
    gbc.gridx = 3;
    gbc.gridy = 0;
    // The endpoint field is taken out of the panel on every call, so after a hide, or for a type
    // without a format, it stays out until a later show for DMS100, EWSD or 1AESS.
    swapOEPanel.remove(txfSwapLen);
    String switchType = (String)cboType.getSelectedValue(0);

    if (txfSwapLen!=null) {
      swapOEPanel.remove(txfSwapLen);
    }

    // Each type gets its own endpoint format; any other type, or a hide, returns before the field
    // and combo are rebuilt.
    if (val && switchType.equals("DMS100")){
      txfSwapLen = new PropTypeTextField(25, 4, "DMS100_LEN_TYPE");
    }
    else if (val && switchType.equals("EWSD")){
      txfSwapLen = new PropTypeTextField(25, 6, "OE_TYPE");
    }
    else if (val && switchType.equals("1AESS")){
      txfSwapLen = new PropTypeTextField(25, 15, "1AESS_OE_TYPE");
    }
    else return;

    swapOEPanel.add(txfSwapLen, gbc);
    txfSwapLen.setVisible(true);
    txfSwapLen.setEnabled(true);
    gbc.gridx = 1;
    gbc.gridy = 0;
    // The set-category list is filtered by switch type, and DMS100 also excludes ISDN.
    HashMap hm = new HashMap();
    hm.put("switchType", switchType);
    if (switchType.equals("DMS100")) {
      ArrayList excludeList = new ArrayList();
      excludeList.add("ISDN");
      hm.put("exclude", excludeList);
    }
    if (cboSetCat != null){
      swapOEPanel.remove(cboSetCat);
    }
    // The new combo reports to the shared listener, which enables the add button once a category
    // is chosen.
    cboSetCat = new PropTypeComboBox(1, "SET_CATEGORY", true, hm);
    cboSetCat.setColumnWidths(new int[]{0, 90});
    cboSetCat.addActionListener(al);
    swapOEPanel.add(cboSetCat, gbc);
    cboSetCat.setVisible(true);
    cboSetCat.setEnabled(true);

  }

  /**
   * Adds or removes the treatment and trunk mapping tabs together.
   */
  private void showDMSSpecificTabs(boolean val) {

    String treatmentTabName = getName("treatmentTab");
    int present = tabPane.indexOfTab(treatmentTabName);
    if (val && present < 0) {
      // A new TreatmentPanel is built every time the tab is added, bound to the switch object
      // current at that moment.
      treatmentPanel = new TreatmentPanel(this, switchObject, isViewOnly);
      tabPane.addTab(treatmentTabName, treatmentPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

    String trunkTabName = getName("trunkMapping");
    present = tabPane.indexOfTab(trunkTabName);
    if (val && present < 0) {
      tabPane.addTab(trunkTabName, trunkPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }

  private void showConnectionTab(boolean val) {

    String connTabName = getName("connectionTab");
    int present = tabPane.indexOfTab(connTabName);
    if (val && present < 0) {
      tabPane.addTab(connTabName, connectionPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }

  private void showSMDRParametersTab(boolean val) {

    String smdrParamTabName = getName("smdrParameters");
    int present = tabPane.indexOfTab(smdrParamTabName);
    if (val && present < 0) {
      tabPane.addTab(smdrParamTabName, smdrParamPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }
  /**
   * Adds or removes the line restriction tab by its title.
   */
  private void showLineRestrictionTab(boolean val) {

    String tabName = getName("lccTab");
    int present = tabPane.indexOfTab(tabName);
    if (val && present < 0) {
      // The panel is built once and keeps the switch object it was built with, unlike the
      // treatment panel.
      if (lineRestrictionPanel == null) {
        lineRestrictionPanel = new LineRestrictionPanel(this, switchObject,isViewOnly);
      }
      tabPane.addTab(tabName, lineRestrictionPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }

  private void showCatcodTab(boolean val) {

    String tabName = getName("catcodeTab");
    int present = tabPane.indexOfTab(tabName);
    if (val && present < 0) {
      if (catcodPanel == null) {
        catcodPanel = new CatcodPanel(this, switchObject,isViewOnly);
      }
      tabPane.addTab(tabName, catcodPanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }

  private void showDeviceServersTab(boolean val) {

    String tabName = getName("deviceServers");
    int present = tabPane.indexOfTab(tabName);
    if (val && present < 0) {
      if (sipDevicePanel == null) {
        sipDevicePanel = getDevicesPanel();
      }
      tabPane.addTab(tabName, sipDevicePanel);
    }
    else if (!val && present > 0) {
      tabPane.remove(present);
    }

  }

  /**
   * Adds or removes the processing times tab; its configuration is loaded later by the tab
   * listener.
   */
  private void showProcessingTimesTab(boolean val) {


      String tabName = getName("processingTimesTab");
      int present = tabPane.indexOfTab(tabName);
      if (val && present < 0) {
          if (processingTimesPanel == null) {
              processingTimesPanel = new ProcessingTimesPanel(this, switchObject, isViewOnly);
          }
          tabPane.addTab(tabName, processingTimesPanel);
      } else if (!val && present > 0) {
          tabPane.remove(present);
      }

  }


  /**
   * Fills every widget from switchObject, setting the type first so populateScreenFields can
   * arrange the fields before values are written.
   */
  protected void populateScreen() {

    String swtype = "";

	// The type is chosen by key from the switch's type code.
	cboType.setSelectedItemByKey(switchObject.getSwitchTypeCode());
    swtype = switchObject.getSwitchTypeCode();
	populateScreenFields();
    txfID.setText(switchObject.getSwitchID());
	txfName.setText(switchObject.getSwitchName());
    cboGeneric.setSelectedItemByKey(switchObject.getSwitchGeneric());

    // Server combos are selected by the string form of each link's server key, CONFIG to the
    // config combo and MEPS to the MEP combo.
    if(configurationServerIsLicensed() && serverSwitchCollection != null){

      Iterator iter = serverSwitchCollection.iterator();
      while(iter.hasNext()){

        ServerSwitch ss = (ServerSwitch)iter.next();
        if(ss.getPkConfigServer() != null)
        {
          if(ss.getServerType().equals("CONFIG")){
            cboConfigServer.setSelectedItemByKey(ss.getPkConfigServer().toString());
          }
          else if(ss.getServerType().equals("MEPS")){

            cboMEPServer.setSelectedItemByKey(ss.getPkConfigServer().toString());

          }
        }
      }
    }

    // A negative DN length leaves the field as it is.
    if(switchObject.getDNLength() >= 0){
      txfDNLength.setText(switchObject.getDNLength()+"");
    }
    txfCRFIdentifier.setText(switchObject.getCRFIdentifier());
    cboVerify.setSelectedItemByKey(switchObject.getVerifyEscChar());
  	if ("5ESS".equalsIgnoreCase(swtype)){
  		txfCurrent.setText(switchObject.getCurrentRCLog());
  		txfBackup.setText(switchObject.getBackupRCLog());
  		ckbOmnitronix.setSelected(switchObject.isOmnitronix());
  	}
  	else if ("1AESS".equalsIgnoreCase(swtype)) {
  		ckbOmnitronix.setSelected(switchObject.isOmnitronix());
  	}
  	else if ("DMS100".equalsIgnoreCase(swtype)) {
  		// An empty CLLI hides the CLLI row for DMS100 even though populateScreenFields showed it.
  		if (StringUtil.isNotEmpty(switchObject.getSwitchCLLI())) {
  			txfSwitchCLLI.setText(switchObject.getSwitchCLLI());
  		}
  		else {
  			lblSwitchCLLI.setVisible(false);
  			txfSwitchCLLI.setVisible(false);
  		}
  		txfDefaultLata.setText(switchObject.getDefaultLata());
  		ckbGNFCEnabled.setSelected(switchObject.isGNFCEnabled());
  		ckbSUSPEnabled.setSelected(switchObject.isSUSPEnabled());
  		ckbSPRINGEnabled.setSelected(switchObject.isSPRINGEnabled());
  		ckbSDMSMDR.setSelected(switchObject.isSmdrFromSDM());
  	}
  	else if ("CS1000".equalsIgnoreCase(swtype))
  		ckbOption11.setSelected(switchObject.isOption11Switch());
  	else
   		setOmnitronixVisible(false);

   // Appends rows without clearing the table first; delLen clears it before calling the same
   // method.
   parseSwapLens(switchObject.getSwapLens());

   // New table models are built from the switch's collections, replacing earlier models and their
   // selections.
   connectionTableModel = new ConnectionTableModel(switchObject.getConnections());
   connectionTable.setModel(connectionTableModel);
   trunkConnectionsTableModel = new TrunkConnectionsTableModel(switchObject.getTrunkConnections());
   trunkConnectionsTable.setModel(trunkConnectionsTableModel);
   configGrpSelTableModel = new ConfigGrpSelTableModel((BOCollection)switchObject.getConfigurationGroups());
   configurationGroupTable.setModel(configGrpSelTableModel);
   Iterator colParms = switchObject.getCollectionParameters().iterator();
   taNotes.setText(switchObject.getNote());
   // Fills the SMDR, OM, KT, AMA and RADIUS widgets from their records; the numeric getters must
   // return non-null values here, because toString is called on them.
   while (colParms.hasNext()) {
      strata.common.bo.CollectionParameters cp = (strata.common.bo.CollectionParameters) colParms.next();

	    // SMDR is matched exactly here, while the other types are matched without regard to case.
	    if (cp.getKey().collectType != null && cp.getKey().collectType.equals("SMDR")) {
           txfFileBlocks.setText(cp.getTimeToFile().toString());
           txfTimeout.setText(cp.getRecoverTimeout().toString());
           txfRetry.setText(cp.getRecoverRetryLimit().toString());
           txfAlarm.setText(cp.getCollectTimeout().toString());
           txfCheckpoint.setText(cp.getCheckpointThreshold().toString());
           cbxAutoCollect.setSelected(cp.getAutoCollect());
           cbxMarkDIRP.setSelected(cp.getChangeRO());
           txfStoragePath.setText(cp.getFilePath());
           cbx15Digit.setSelected(cp.getCCITTR164());
		   if (cp.getStreamNumber() != null) {
                cboSMDRStreamNumber.setSelectedItem(cp.getStreamNumber().toString());
		   } 
	   }

       if ("OM".equalsIgnoreCase(cp.getKey().collectType)) {
           txfFileBlocksOM.setText(cp.getTimeToFile().toString());
           txfTimeoutOM.setText(cp.getRecoverTimeout().toString());
           txfRetryOM.setText(cp.getRecoverRetryLimit().toString());
           txfAlarmOM.setText(cp.getCollectTimeout().toString());
           txfCheckpointOM.setText(cp.getCheckpointThreshold().toString());
           txfStoragePathOM.setText(cp.getFilePath());
           cbxAutoCollectOM.setSelected(cp.getAutoCollect());
           cbxTapeSuppressionOM.setSelected(cp.getOmTapeSuppression());
           cbxMarkDIRPOM.setSelected(cp.getChangeRO());
		   if (cp.getStreamNumber() != null) {
                cboOMStreamNumber.setSelectedItem(cp.getStreamNumber().toString());
		   }
    	 }

		if ("KT".equalsIgnoreCase(cp.getKey().collectType)) {
  		    txfFileBlocksKT.setText(cp.getTimeToFile().toString());
  		    txfTimeoutKT.setText(cp.getRecoverTimeout().toString());
  		    txfRetryKT.setText(cp.getRecoverRetryLimit().toString());
  		    txfAlarmKT.setText(cp.getCollectTimeout().toString());
  		    txfCheckpointKT.setText(cp.getCheckpointThreshold().toString());
 		    txfStoragePathKT.setText(cp.getFilePath());
 		    cbxAutoCollectKT.setSelected(cp.getAutoCollect());
           cbxMarkDIRPKT.setSelected(cp.getChangeRO());
		   if (cp.getStreamNumber() != null) {
                cboKTStreamNumber.setSelectedItem(cp.getStreamNumber().toString());
		   }
     	}

		if ("AMA".equalsIgnoreCase(cp.getKey().collectType)) {
			txfStoragePathAMA.setText(cp.getFilePath());
		}

    if("RADIUS".equalsIgnoreCase(cp.getKey().collectType)){

      txfSocketNumber.setText(cp.getSocketNumber().toString());
      txfSecret.setText(cp.getSecret());
      txfSafariIP.setText(cp.getSourceIP());

    }
  }

}

/**
 * Adds one table row per temporary entry: OE sid, set category and OE code, so an OE with two
 * temporary entries gives two rows with the same sid and code.
 */
private void parseSwapLens(BOCollection boc) {

	for (int x = 0; x < boc.size(); x++) {
		OE oe = (OE) boc.get(x);
		BOCollection tmpOE = oe.tempOEs;
		Iterator i = tmpOE.iterator();
		while (i.hasNext()) {
			TempOE toe = (TempOE)i.next();
			swapTable.addItem(new Object[]{oe.getKey().oeSID,toe.getSetCategory(),oe.getCode()});
		}
	}
}

/**
 * Framework adapter returned by getAdapter.
 */
class Adapter extends GUIAdapter {

    public Adapter(SwitchPropertySheet sps) {
      super(sps);
	}
}

/**
 * Checks the socket number when its field loses focus; an empty field is accepted without a remote
 * call.
 */
private class MyFocusListener implements FocusListener {

    public MyFocusListener() {

	}

	public void focusGained(FocusEvent fe){
	}

	public void focusLost(FocusEvent fe){
		// An unavailable number shows VLD_PORT_NUM with the typed value and then empties the
		// field, so an unavailable number is never kept in it.
		if (fe.getSource() == txfSocketNumber) {
            if (txfSocketNumber.getText().equals("")) {
               return;
            }
            boolean isValid = validateSocketNumber();
            if (!isValid) {
              Display.message(new SystemMessage("VLD_PORT_NUM", new String[]{txfSocketNumber.getText()}));
              setFrameSelected(true);
              txfSocketNumber.setText("");
            }
        }
    }
}

/**
 * Routes events from the swap and trunk buttons, generic and type combos, SDM checkbox and
 * set-category combo by comparing the event source.
 */
private class MyActionListener implements ActionListener {

 public MyActionListener() {
 }

 public void actionPerformed(ActionEvent ae) {
  // A new switch is stored first, so it has a key for the availability check; if storing fails the
  // endpoint is not added.
  if(ae.getSource() == btnSwapLen){
    if(switchObject != null && !switchObject.isPersistent()){
      try{

        switchObject.store();

      }
      catch(BOException be){
        Log.error(be, "Error Saving Switch BO");
        Display.message(buildSystemMessage(switchObject, "GEN_PERERR"));
        return;
      }
    }
    addLen();
  } else if(ae.getSource() == btnDelLen){
      delLen();
  } else if(ae.getSource() == newTrunkConnection) {
      newTrunkConnection();
    } else if (ae.getSource() == delTrunkConnection) {
      deleteTrunkConnection();
    } else if (ae.getSource() == cboGeneric) {
      if(lastGeneric == null || lastGeneric.equals("")){
        lastGeneric = (String)cboGeneric.getSelectedValue(0);
      }
      if(lastGeneric != null &&  lastGeneric.equals("5E14")   )  {
        if(  cboGeneric.getSelectedValue(0).equals("5E15") ){
          Display.message(new SystemMessage("GEN_14TO15"));
          lastGeneric = (String)cboGeneric.getSelectedValue(0);
          return;
        }
      }
       else if(lastGeneric != null &&  lastGeneric.equals("5E15") ) {
        if( cboGeneric.getSelectedValue(0).equals("5E14") ){
          Display.message(new SystemMessage("GEN_15TO14"));
          lastGeneric = (String)cboGeneric.getSelectedValue(0);
          return;
        }
       }
      } else if (ae.getSource() == ckbSDMSMDR) {
           if (switchObject!=null)
               switchObject.setSmdrFromSDM(ckbSDMSMDR.isSelected());
           if (cboCollectType.getSelectedItem().equals("SMDR"))
               SwitchPropertySheet.this.showSMDR(true);
      } else if (ae.getSource() == cboType) {
          if (cboType.getKeyValue() != null) {
              String val = (String) cboType.getSelectedValue(0);
              cboGeneric.getValues(val);
              if (switchObject != null) {
                  switchObject.setSwitchTypeCode((String) cboType.getKeyValue());
              }
              populateScreenFields();
          }
      } else if(ae.getSource() == cboSetCat){

        processSwapLen();

      }
  }
}

/**
 * Enables the add-endpoint button only while a set category is selected; null and the empty string
 * both count as none.
 */
private void processSwapLen(){

  if(cboSetCat.getSelectedItem() == null || cboSetCat.getSelectedItem().equals("")){

    btnSwapLen.setEnabled(false);

  }
  else{

    btnSwapLen.setEnabled(true);

  }

}

/**
 * Returns true without a remote call for an empty or non-positive number; otherwise the number is
 * valid only when NMSManager reports zero uses.
 */
private boolean validateSocketNumber() {

    int count = 0;
    if (!StringUtil.isEmpty(txfSocketNumber.getText()) && NumberUtil.getInt(txfSocketNumber.getText()) > 0) {
      try {
        count = NMSManager.getService().checkSocketAvailability(switchObject.getPkSwitch(), txfSocketNumber.getText());
      } catch (RemoteException re) {
          Log.error(re, "Error determining the status of the proposed len.");
      }
    } else {
      return true;
    }
    // If the remote call fails, count stays 0 and the number is accepted; for example "0" or an
    // empty field also passes.
    return count == 0;

}

/**
 * Resets every type-dependent widget through hideAllGUI, then shows what the selected type uses
 * and refills the collect-type combo.
 */
protected  void populateScreenFields() {

  String val = (String)cboType.getSelectedValue(0);
  // CRF identifier and DN length are shown by default after the reset; the voice mail, SAFARI,
  // C15, A2, BTSM and GLENAYRE branches hide them again.
  hideAllGUI();
  lblCRFIdentifier.setVisible(true);
  txfCRFIdentifier.setVisible(true);
  lblDNLength.setVisible(true);
  txfDNLength.setVisible(true);
  // DMS100 is the only type with all four collect types, plus CLLI, LATA, swap OE, DMS-only tabs,
  // stream numbers and the GNFC, SUSP, SPRING and SDM options.
  if (val.equalsIgnoreCase("DMS100")) {
	cboCollectType.addItem("SMDR");
	cboCollectType.addItem("OM");
	cboCollectType.addItem("KT");
	cboCollectType.addItem("AMA");
	lblSwitchCLLI.setVisible(true);
 	txfSwitchCLLI.setVisible(true);
	lblDefaultLata.setVisible(true);
	txfDefaultLata.setVisible(true);
	showSwapOETab(true);
	showDMSSpecificTabs(true);
	setStreamVisible(true);
	setGNFCVisible(true);
	setSUSPVisible(true);
	setSPRINGVisible(true);
	setSDMSMDRVisible(true);
  	showConnectionTab(true);
  	showSMDRParametersTab(true);
  }
  else if (val.equalsIgnoreCase("5ESS") ) {
	cboCollectType.addItem("SMDR");
	cboCollectType.addItem("OM");
	cboVerify.setVisible(true);
	lblVerify.setVisible(true);
	lblCurrent.setVisible(true);
	lblBackup.setVisible(true);
	txfCurrent.setVisible(true);
	txfBackup.setVisible(true);
	pnlRC.setVisible(true);
        setOption11Visible(false);
	setOmnitronixVisible(true);
  	showConfigGroupTab(true);
  	showLineRestrictionTab(true);
  	showConnectionTab(true);
  	showSMDRParametersTab(true);
  }
  else if (val.equalsIgnoreCase("SYSTEMX")) {
	cboCollectType.addItem("SMDR");
	showSMDRParametersTab(true);
  }
  else if (val.equalsIgnoreCase("GTD-5")) {
	cboCollectType.addItem("SMDR");
	showSMDRParametersTab(true);
  }
  else if (val.equalsIgnoreCase("EWSD")) {
	cboCollectType.addItem("SMDR");
	showSwapOETab(true);
	showLineRestrictionTab(true);
	showCatcodTab(true);
        showConnectionTab(true);
   	showSMDRParametersTab(true);
  }
  else if (val.equalsIgnoreCase("VOCAL")) {
	cboCollectType.addItem("SMDR");
	showConnectionTab(true);
  }
  else if (val.equalsIgnoreCase("CS1000")) {
	setOption11Visible(true);
        showConnectionTab(true);
  }
  else if (val.equalsIgnoreCase("1AESS")) {
	cboCollectType.addItem("SMDR");
	showCatcodTab(true);
	showConnectionTab(true);
	showLineRestrictionTab(true);
	setOmnitronixVisible(true);
    showSMDRParametersTab(true);
    showSwapOETab(true);
    showProcessingTimesTab(true);
  }
  else if (val.equalsIgnoreCase("ASVM") || val.equalsIgnoreCase("IMPLICITY") || val.equalsIgnoreCase("UNISYS")){
    // These types show only the connection tab among the type-dependent tabs.
    lblCRFIdentifier.setVisible(false);
    txfCRFIdentifier.setVisible(false);
    lblDNLength.setVisible(false);
    txfDNLength.setVisible(false);
    showConnectionTab(true);
  }
  else if("GLENAYRE".equalsIgnoreCase(val)){

     lblCRFIdentifier.setVisible(false);
     txfCRFIdentifier.setVisible(false);
     lblDNLength.setVisible(false);
     txfDNLength.setVisible(false);

  }
  else if (val.equalsIgnoreCase("SAFARI")){

    // SAFARI offers only AMA and RADIUS as collect types, so selecting SMDR below finds no match.
    showConnectionTab(true);
	showSMDRParametersTab(true);
    this.cboCollectType.addItem("AMA");
    this.cboCollectType.addItem("RADIUS");

    this.showSMDR(false);
	this.showAMA(true);
    lblDNLength.setVisible(false);
    txfDNLength.setVisible(false);
    lblCRFIdentifier.setVisible(false);
    txfCRFIdentifier.setVisible(false);

  }
  else if ("C15".equals(val)) {
      showConnectionTab(true);
    lblDNLength.setVisible(false);
    txfDNLength.setVisible(false);
    lblCRFIdentifier.setVisible(false);
    txfCRFIdentifier.setVisible(false);
  }
  else if ("A2".equals(val)) {
      showConnectionTab(true);
    lblDNLength.setVisible(false);
    txfDNLength.setVisible(false);
    lblCRFIdentifier.setVisible(false);
    txfCRFIdentifier.setVisible(false);
	// Called for its effect of loading the switch configuration, as the tab listener does for
	// processing times; the result is not kept.
	switchObject.getConfig();
  }
  else if ("BTSM".equals(val)) {
      showConnectionTab(true);
      showDeviceServersTab(false);
    lblDNLength.setVisible(false);
    txfDNLength.setVisible(false);
    lblCRFIdentifier.setVisible(false);
    txfCRFIdentifier.setVisible(false);
  }

  // A2 relabels the generic as a release and uses a much smaller image panel.
  if ("A2".equals(val)) {
     lblGeneric.setText(getName("lblRelease"));
     pnlSwitchTypeImage.setPreferredSize(new Dimension(70, 78));
	}
   else {
     lblGeneric.setText(getName("lblGeneric"));
     pnlSwitchTypeImage.setPreferredSize(new Dimension(240, 268));
	 }

  // Items were added while the listener was detached; reattaching before selecting SMDR makes the
  // selection show the matching widgets.
  cboCollectType.addActionListener(myCollectTypeListener);
  cboCollectType.setSelectedItem("SMDR");
  // A type with a single collect type has that entry selected, whatever its name.
  if(cboCollectType.getItemCount() == 1){
    cboCollectType.setSelectedIndex(0);
  }
  setSwitchTypeImage(val);

  // The property table is bound to the current switch and sorted on column 2 when its model is a
  // TableSorter.
  getPropertyTable().setContainer(switchObject);
  if(getPropertyTable().getModel() instanceof TableSorter){
    ((TableSorter)getPropertyTable().getModel()).sortByColumn(2);
  }

}


  /**
   * Hides every type-dependent field and tab and clears the collect-type items, so
   * populateScreenFields always starts from the same state.
   */
  protected void hideAllGUI() {

	  // The listener is removed before the items are cleared, so emptying the combo does not
	  // switch widget sets.
	  if(cboCollectType != null) {
		  cboCollectType.removeActionListener(myCollectTypeListener);
		  cboCollectType.removeAllItems();
	  }
	  cboVerify.setVisible(false);
	  lblVerify.setVisible(false);
	  lblSwitchCLLI.setVisible(false);
	  txfSwitchCLLI.setVisible(false);
	  lblDefaultLata.setVisible(false);
	  txfDefaultLata.setVisible(false);
	  lblCurrent.setVisible(false);
	  lblBackup.setVisible(false);
	  txfCurrent.setVisible(false);
	  txfBackup.setVisible(false);
	  pnlRC.setVisible(false);
	  setOption11Visible(false);
	  setOmnitronixVisible(false);
	  showLineRestrictionTab(false);
	  showCatcodTab(false);
          showProcessingTimesTab(false);
	  showConfigGroupTab(false);
	  showDMSSpecificTabs(false);
	  setStreamVisible(false);
	  setGNFCVisible(false);
	  setSUSPVisible(false);
	  setSPRINGVisible(false);
	  setSDMSMDRVisible(false);
	  showSwapOETab(false);
          showConnectionTab(false);
	  showSMDRParametersTab(false);
	  setSwitchTypeImage(null);

  }

/**
 * Guards against re-entry, because stateChanged itself calls setSelectedIndex, which fires another
 * change event.
 */
boolean inChangeListener = false;

  private class MyChangeListener implements ChangeListener{

	public MyChangeListener() {
	}

	/**
	 * Leaving the first tab requires a type, an ID and a type code; the model is updated with
	 * updateSwitchModel(true) before the ID is checked, and any failure shows a message and
	 * returns to tab 0.
	 */
	public void stateChanged(ChangeEvent ce) {
      if(inChangeListener) return;
      inChangeListener = true;
		int index = tabPane.getSelectedIndex();

		// Index 0 is always reachable; for example, with an empty ID, clicking any other tab shows
		// NO_SWITCH, or NO_SYSTEM for voice mail, and snaps back to the first tab.
		if (index > 0) {

		     if (cboType.isVisible() && cboType.getSelectedIndex() < 0) {
				Display.message(new SystemMessage("NO_SW_TYPE"));
				tabPane.setSelectedIndex(0);
              inChangeListener = false;
			  return;
			}

           // make sure the processing times config gets loaded if needed before trying to show its panel
            if(index == tabPane.indexOfTab(getName("processingTimesTab")) && !processingTimesLoaded){
              switchObject.getConfig();
              processingTimesLoaded = true;
              setStatusText(ResourceManager.getString(SwitchPropertySheet.this, "ProcessingConfigLoad"));
              // processingTimesPanel is non-null here because the tab exists only after
              // showProcessingTimesTab has created it.
              processingTimesPanel.tableRefresh();
              clearStatusBar();
            }

            // Passing true repopulates the screen after the model gains any new
            // collection-parameter records.
            updateSwitchModel(true);

            if(switchObject.getSwitchID() == null || switchObject.getSwitchID().equals("")){
              if(selectedType != null && selectedType.equals("VOICEMAIL TYPES")){
                Display.message(new SystemMessage("NO_SYSTEM"));
              }
              else{
				Display.message(new SystemMessage("NO_SWITCH"));
              }
				tabPane.setSelectedIndex(0);
              inChangeListener = false;
			  return;
			}
            if(switchObject.getSwitchTypeCode() == null || switchObject.getSwitchTypeCode().equals("")){
				Display.message(new SystemMessage("NO_SWTYPE"));
				tabPane.setSelectedIndex(0);
              inChangeListener = false;
			  return;
			}

		}

    // Reselects the tab the user chose once every check has passed.
    tabPane.setSelectedIndex(index);
    inChangeListener = false;

    // The password policy panel refreshes its resource on each selection of its tab.
    if (pwdPoliciesPanel != null && index == tabPane.indexOfTab(getName("pwdPoliciesTab"))) {
      pwdPoliciesPanel.setResource();
    }
	}

  }

/**
 * Opens a trunk connection sheet for the current switch ID in the framework view manager.
 */
private void newTrunkConnection() {

    TrunkConnectionPropertySheet apps = new TrunkConnectionPropertySheet(null, this, switchObject.getSwitchID());
    TrunkConnectionPropertySheet.Adapter ad = apps.getAdapter(apps);
    Framework.getViewManager().add(ad);

  }

  /**
   * Deletes the selected trunk connection after confirmation; without a selection nothing happens.
   */
  private void deleteTrunkConnection() {

    if (trunkConnectionsTable.getSelectedRow() < 0) {
      return;
    }
    Vector v = trunkConnectionsTable.getRowData(trunkConnectionsTable.getSelectedRow());
    TrunkConnection tc = (TrunkConnection)v.elementAt(0);
    Object[] o = {ResourceManager.getString(this, "deleteMessageCP")};
    // The row's hidden column 0 holds the TrunkConnection object read above.
    JOptionPane op = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog jd = op.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
    jd.show();
    Object retValue = op.getValue();
    Integer i = (Integer)retValue;
    // 0 is JOptionPane.OK_OPTION; closing the dialog gives null and deletes nothing.
    if (i != null && i.intValue() == 0){
      try {
        // A BOException from the delete is caught without action, and the entry is still removed
        // from the switch's list and the table.
        TrunkConnection.delete(tc.getKey());
      }
      catch (strata.common.bo.BOException b) {
      }

      switchObject.deleteTrunkConnectionFromList(tc);
      trunkConnectionsTableRefresh();
    }

  }

  public void trunkConnectionsTableRefresh() {

    trunkConnectionsTable.setModel(getNewTrunkConnectionsTableModel());
    delTrunkConnection.setEnabled(false);

  }

   private TrunkConnectionsTableModel getNewTrunkConnectionsTableModel() {

    return new TrunkConnectionsTableModel(switchObject.getTrunkConnections());

  }

  public void updateTrunkConnectionList(TrunkConnection tc) {

    switchObject.addTrunkConnectionToList(tc);

  }

/**
 * Result of the last availability check: -1 in use or unknown, 0 free, and a positive value the
 * sid of an existing OE.
 */
int lenStatus;

/**
 * Validates the typed endpoint and starts a background availability check, whose finished step
 * adds it.
 */
private void addLen() {

  lenStatus = -1;

  // An empty field silently adds nothing.
  if (txfSwapLen.getText() == null || txfSwapLen.getText().equals("")){

    return;

  }

  try{

    // format checks the text against the field's endpoint type; a PropertyTypeException shows
    // BAD_SWPLEN and any other exception returns without a message.
    txfSwapLen.format();

  }
  catch (Exception p) {

    if ( p instanceof PropertyTypeException ) {
      Display.message(new SystemMessage("BAD_SWPLEN"));
      setFrameSelected(true);
    }
    return;
  }

  // Starting the worker marks the window busy; finished clears the busy state on each of its
  // paths.
  LenAvailabilityWorker ok = new LenAvailabilityWorker();
  ok.start();

}

/**
 * Checks whether an endpoint is free for a temporary assignment and, when it is, adds it to the
 * switch and the swap table.
 */
class LenAvailabilityWorker extends OldSwingWorker {

  int oeSid = -1;

  public LenAvailabilityWorker() {
	SwitchPropertySheet.this.setWindowBusy(true);
  }

  /**
   * A failed remote call leaves oeSid at -1, so the endpoint is treated as in use.
   */
  public Object construct() {

    try{

      oeSid = NMSManager.getService().checkTempLenAvailability(switchObject.getPkSwitch(), txfSwapLen.getText());

    }
    catch(java.rmi.RemoteException re){
      Log.error(re, "Error determining the status of the proposed len.");
    }

   	return new Integer(oeSid);

  }

  /**
   * Reads the result returned by construct and builds the OE and its temporary entry from the
   * current field and combo values.
   */
  public void finished() {

    try{
      lenStatus = ((Integer)(get())).intValue();
	  }
    catch(Exception e){
      Log.error(e, "Error retrieving Endpoint availability");
    }

    // -1 shows VLD_OE_ACTIVE with the typed endpoint and adds nothing.
    if(lenStatus == -1){
      Display.message(buildSystemMessage("VLD_OE_ACTIVE", txfSwapLen.getText()));
      SwitchPropertySheet.this.setWindowBusy(false);
      return;
    }

    OE oe = new OE(switchObject.getSwitchTypeCode(), switchObject.getPkSwitch(), txfSwapLen.getText());

    // A positive status is the sid of an existing OE; for example 57 gives the new OE key 57 and
    // marks it persistent and modified, so it is updated instead of inserted.
    if(lenStatus > 0){ //indicates active len

     OEBOKey oeKey = new OEBOKey(new Integer(lenStatus));
     oe.setBOKey(oeKey);
     oe.setIsPersistent(true);
     oe.setIsModified(true);

    }

    // The temporary entry takes the set category from column 1 of the combo.
    TempOE tempOE = new TempOE(oe.getSID(), (String)cboSetCat.getSelectedValue(1));
    tempOE.setSwitchType(switchObject.getSwitchTypeCode());
    tempOE.setIsModified(true);
    oe.tempOEs.add(tempOE); //add into BO

    //check for if the OE + Setcategory combination already exists
    boolean alreadyThere = false;
    // A row with the same set category and endpoint code already in the table counts as a
    // duplicate.
    if (swapTable.getRowCount() > 0 ) {
      for (int i=0; i < swapTable.getRowCount(); i++) {
         String setCategory = (String) swapTable.getValueAt(i, 1);
         String len =  (String) swapTable.getValueAt(i, 2);
         if (setCategory.equals(cboSetCat.getSelectedValue(1)) && len.equals(txfSwapLen.getText())) {
            alreadyThere = true;
            break;
         }
      }
    }

    // A duplicate leaves both the table and the switch's swap list unchanged.
    if (!alreadyThere) {

      swapTable.addItem(new Object[]{"", cboSetCat.getSelectedValue(1), txfSwapLen.getText()});

      switchObject.getSwapLens().add(oe); //add into BO

    }

    // The selection and inputs are cleared whether or not the endpoint was added.
    swapTable.clearSelection();
    txfSwapLen.setText("");
	cboSetCat.setSelectedItem("");
	SwitchPropertySheet.this.setWindowBusy(false);

  }

}

/**
 * Removes the selected row's temporary entry from the matching OE, refusing when the endpoint is
 * still assigned, then rebuilds the table from the model.
 */
private void delLen() {

	if (swapTable.getSelectedRowCount() == 0) {
		return;
	}

	Vector selRow = swapTable.getRowData(swapTable.getSelectedRow());
	Object obj =  selRow.elementAt(0);

	Integer sid = null;
	// Only rows loaded from the model carry an Integer sid; rows added in this session hold an
	// empty string, so they are matched by code alone.
	if(obj instanceof Integer){

	 sid = (Integer)selRow.elementAt(0);

	}
	String setCategoryType = (String) selRow.elementAt(1);
	String len = (String) selRow.elementAt(2);
	boolean deleted=false;
	for (int x = 0; x < switchObject.getSwapLens().size() && !deleted; x++) {
		OE oe = (OE)switchObject.getSwapLens().get(x);
		// An OE matches on sid or on code, and the loop stops after the first temporary entry
		// removed.
		if ((sid != null  && sid.equals(oe.getKey().oeSID)) || oe.getCode().equals(len)) {
          // An endpoint still in use shows VLD_OE_IN_USE with its code and changes nothing.
          if(isTempLenAssigned(oe)){

            SystemMessageParameter smp = new SystemMessageParameter("0", oe.getCode());
            BOCollection boc = new BOCollection();
            boc.add(smp);
		    Display.message(new SystemMessage("End Point in use.", "VLD_OE_IN_USE", boc));
			return;

          }
          // Removes the first temporary entry whose set category equals the row's category, using
          // its position in the collection.
          BOCollection tmpOEs = oe.tempOEs;
          Iterator i = tmpOEs.iterator();
          int index=0;
          while (i.hasNext()) {
			TempOE toe = (TempOE)i.next();
			if (toe.getSetCategory().equals(setCategoryType)) {
                oe.tempOEs.remove(index);
				toe.setIsModified(true);
				deleted = true;
                break;
			}
          index++;
		  }
		}
	}

	// The table is cleared and rebuilt from the model, so it shows exactly the temporary entries
	// still on the switch.
	swapTable.clear();
	txfSwapLen.setText("");
	cboSetCat.setSelectedItem("");
	parseSwapLens(switchObject.getSwapLens());

}

/**
 * Builds an error message for a switch: UNQ_CONST gets the switch ID as parameter 0 and "switch"
 * as parameter 1, every other code gets "switch" as parameter 0.
 */
private SystemMessage buildSystemMessage(Switch bo, String code) {

	SystemMessage sm;
	SystemMessageParameter smp2 = null;
	SystemMessageParameter smp;

	if ( code.equals("UNQ_CONST")) {
		smp = new SystemMessageParameter("0", bo.switchId);
		smp2 = new SystemMessageParameter("1", "switch");
	}
 	else {
		smp = new SystemMessageParameter("0", "switch");
	}

 	BOCollection boc = new BOCollection();
 	boc.add(smp);
 	if (smp2 != null) {
            boc.add(smp2);
        }

 	sm = new SystemMessage("Error storing switch --> " + bo.switchId, code, boc);
 	return sm;

}

/**
 * Edit and Delete are always turned off; New is turned off only in view-only mode, otherwise left
 * as it is.
 */
private void disableEditDelNewButtons() {

   if(isViewOnly){
     newConnection.setEnabled(false);
   }
   delConnection.setEnabled(false);
   editConnection.setEnabled(false);

}

/**
 * In view-only mode only Edit is enabled, and processEditConnection then opens the child sheet
 * view-only.
 */
private void enableEditDelNewButtons() {

  if(isViewOnly){
    newConnection.setEnabled(false);
    delConnection.setEnabled(false);
    editConnection.setEnabled(true);
  }
  else{
    newConnection.setEnabled(true);
    delConnection.setEnabled(true);
    editConnection.setEnabled(true);
  }

}

/**
 * Edit on the configuration group table; its selection listener keeps this off in view-only mode.
 */
private void setCfgGrpBtnState( boolean val) {

   btnEditCfgGrp.setEnabled(val);

}

/**
 * Offers the connection types of the switch type, then opens a new-connection sheet for the chosen
 * one.
 */
public void processNewConnection() {

    SwitchConnectionBO sc = null;
    ConnectionTypeBO connType = null;
    Collection connectionTypes = SwitchTypeManager.getConnectionTypes(switchObject.getSwitchTypeCode());
    String[] connectionTypeNames = new String[connectionTypes.size()];
    int count = 0;
    Iterator i = connectionTypes.iterator();
    while (i.hasNext()) {
      ConnectionTypeBO connectionType = (ConnectionTypeBO)i.next();
      connectionTypeNames[count] = new String(connectionType.getConnectionTypeCode());
      count++;
    }
    // A switch type with no connection types shows NO_CONN_TYP and opens nothing.
    if (count <= 0) {
      Display.message(new SystemMessage("NO_CONN_TYP"));
      return;
    }
    // Cancelling gives null, and nothing opens; the first type is preselected.
    String result = (String)JOptionPane.showInputDialog(this, connectionMessage, connectionTypeTitle, JOptionPane.QUESTION_MESSAGE, null, connectionTypeNames, connectionTypeNames[0]);
    if (result != null) {
      connType = SwitchTypeManager.getConnectionType(switchObject.getSwitchTypeCode(), result);
      // A null connection and the true flag open the sheet for a new connection; it reports back
      // through updateConnectionList.
      ConnectionPropertySheet cps = new ConnectionPropertySheet(sc, switchObject, this, connType, switchObject.getSwitchID(), switchObject.getSwitchTypeCode(), switchObject.getPkSwitch(), true, this.selectedType);
      ConnectionPropertySheet.Adapter ad = cps.getAdapter(cps);
      Framework.getViewManager().add(ad);
	  // The child is registered both to receive ID changes and as a child of this sheet.
	  connectedSwitchIDSheets.add(cps);
	  addChild(ad);
    }
}

/**
 * Opens the editor for the selected connection; a row must be selected, since the row data is read
 * without a check.
 */
public void processEditConnection() {

    // Column 1 of the row data holds the SwitchConnectionBO.
    Vector v = connectionTable.getRowData(connectionTable.getSelectedRow());
    SwitchConnectionBO sc = (SwitchConnectionBO)v.elementAt(1);
    ConnectionTypeBO connType = SwitchTypeManager.getConnectionType(switchObject.getSwitchTypeCode(), sc.getTypeCode());
    ConnectionPropertySheet cps = new ConnectionPropertySheet(sc, switchObject, this, connType, switchObject.getSwitchID(), switchObject.getSwitchTypeCode(), switchObject.getPkSwitch(), false, this.selectedType);
    ConnectionPropertySheet.Adapter ad = cps.getAdapter(cps);

    // Added with this sheet's proxy; the child is set view-only when this sheet is.
    Framework.getViewManager().add(ad, 2, this.getProxy());
    addChild(ad);
    if(isViewOnly){
      ad.setViewOnly();
    }
    connectedSwitchIDSheets.add(cps);

 }

  /**
   * Confirms and removes the selected connection from the switch, marking the switch modified so
   * save writes it.
   */
  public void processDeleteConnection() {

    disableEditDelNewButtons();
    Vector v = connectionTable.getRowData(connectionTable.getSelectedRow());
    SwitchConnectionBO sc = (SwitchConnectionBO)v.elementAt(1);
    Object[] o = {ResourceManager.getString(this, "deleteMessageConn")};
    JOptionPane op = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog jd = op.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
    jd.show();
    Object retValue = op.getValue();
    // Closing the dialog counts as Cancel.
    if (retValue == null) {
      retValue = new Integer(JOptionPane.CANCEL_OPTION);
    }
    Integer i = (Integer)retValue;
    // OK (0) removes the connection and rebuilds the table; Cancel (2) restores the buttons that
    // were turned off at the start.
    if (i.intValue() == 0) {
      switchObject.removeConnection(sc);
      switchObject.setIsModified(true);
      connectionTableRefresh();
    }
    else if (i.intValue() == 2) {
      enableEditDelNewButtons();
    }
 }

 /**
  * Opens the selected configuration group, whose object is in column 0, in its own sheet.
  */
 private void processEditConfigGroup() {

    Vector v = configurationGroupTable.getRowData(configurationGroupTable.getSelectedRow());
    ConfigurationGroup cg = (ConfigurationGroup)v.elementAt(0);

    setWindowBusy(true);

    // The group sheet gets a summary of the switch and this sheet, which it later calls through
    // updateConfigurationGroupList.
    ConfigurationGroupPropertySheet cGrpPS = new ConfigurationGroupPropertySheet(cg, switchObject.summarize(), this);
    ConfigurationGroupPropertySheet.Adapter ad = cGrpPS.getAdapter(cGrpPS);
    Framework.getViewManager().add(ad);
	connectedSwitchIDSheets.add(cGrpPS);
	addChild(ad);

    clearStatusBar();

 }

 /**
  * Routes New and Edit by source; any other source is treated as Delete.
  */
 private class ConnectionButtonListener implements ActionListener {

  public ConnectionButtonListener() {
  }

  public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == newConnection) {
      processNewConnection();
	}
    else if (ae.getSource() == editConnection) {
 	   processEditConnection();
	}
    else {
 	   processDeleteConnection();
	}
 }
}

 /**
  * Only the Edit button is handled.
  */
 private class ConfigurationGroupButtonListener implements ActionListener {

  public ConfigurationGroupButtonListener() {
  }

  public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == btnEditCfgGrp) {
 	   processEditConfigGroup();
	}
 }

}

/**
 * Shows the widget set of the chosen collect type, then applies the per-switch-type enable rules.
 */
private class MyCollectTypeListener implements ActionListener{

	public MyCollectTypeListener() {
	}


	public void actionPerformed(ActionEvent ae) {

    String colType = (String)cboCollectType.getSelectedItem();
    String swType = (String)cboType.getSelectedValue(0);

    // A null selection, as when the combo is empty, matches no branch and changes nothing.
    if (colType == null) colType = "";

	// Order matters: the other sets are hidden first, because they share labels with SMDR, and
	// showRADIUS(false) also hides the SMDR path that showSMDR then shows again.
	if (colType.equalsIgnoreCase("SMDR")) {
        showOM(false);
    	showKT(false);
    	showAMA(false);
        showRADIUS(false);
    	showSMDR(true);
    	// Each switch type disables the SMDR fields it does not use; types without a branch here,
    	// DMS100 among them, get every field enabled again.
    	if(swType != null && swType.equalsIgnoreCase("5ESS")) {
      		enable5ESSSMDR();
        }
        else if(swType != null && swType.equalsIgnoreCase("SYSTEMX")) {
          enableSystemXSMDR();
        }
        else if(swType != null && swType.equalsIgnoreCase("GTD-5")) {
 	        enableGTD5SMDR();
     	}
        else if (swType != null && swType.equalsIgnoreCase("EWSD")) {
	        enableEWSDSMDR();
        }
     	else {
      		enableDMS100SMDR();
        }
   	}
   	else if (colType.equalsIgnoreCase("OM")) {
        showSMDR(false);
    	showKT(false);
    	showAMA(false);
        showRADIUS(false);
    	showOM(true);
    	if(swType != null && swType.equalsIgnoreCase("5ESS")) {
      		enable5ESSOM();
     	}
    	else {
      		enableDMS100OM();
        }
   	}
   	else if (colType.equalsIgnoreCase("KT")){
        // KT hides SMDR and OM only, leaving the AMA and RADIUS widgets as they were.
        showSMDR(false);
    	showOM(false);
    	showKT(true);
    }
   	else if (colType.equalsIgnoreCase("AMA")){
        showSMDR(false);
    	showOM(false);
    	showKT(false);
        showRADIUS(false);
    	showAMA(true);
    }
    else if (colType.equalsIgnoreCase("RADIUS")){
      showSMDR(false);
      showOM(false);
      showKT(false);
      showAMA(false);
      showRADIUS(true);
    }
 }

}

/**
 * The label follows the flag at once; the stream combos follow on the next show call.
 */
private void setStreamVisible(boolean val)
{
	lblStreamNumber.setVisible(val);
	streamVisible = val;
}

private boolean isStreamVisible()
{
	return streamVisible;
}


/**
 * Shows or hides the SMDR widgets; when SMDR comes from the SDM only the storage path and 15-digit
 * flag remain, so a DMS100 with SDM checked shows just those three widgets.
 */
private void showSMDR(boolean b) {

    // when SMDR comes from the SDM, the collection and stream parameters are hidden
    boolean isSDM = switchObject.isSmdrFromSDM();
	lblFileBlocks.setVisible(b && ( !isSDM ));
	txfFileBlocks.setVisible(b && ( !isSDM ));
    lblTimeout.setVisible(b && ( !isSDM ));
    txfTimeout.setVisible(b && ( !isSDM ));
    lblRetry.setVisible(b && ( !isSDM ));
    txfRetry.setVisible(b && ( !isSDM ));
    lblCheckpoint.setVisible(b && ( !isSDM ));
    txfCheckpoint.setVisible(b && ( !isSDM ));
    lblMin.setVisible(b && ( !isSDM ));
    lblSec.setVisible(b && ( !isSDM ));
    lblMin2.setVisible(b && ( !isSDM ));
    lblSec2.setVisible(b && ( !isSDM ));
    lblAlarm.setVisible(b && ( !isSDM ));
    txfAlarm.setVisible(b && ( !isSDM ));
	lblAlarmTimeout.setVisible(b && ( !isSDM ));
    cbxAutoCollect.setVisible(b && ( !isSDM ));
    cbxMarkDIRP.setVisible(b && ( !isSDM ));
    // The SMDR stream combo needs both stream visibility and visible collection fields.
    if (isStreamVisible() && ( b && ( !isSDM ))) {
		cboSMDRStreamNumber.setVisible(true);
		lblStreamNumber.setVisible(true);
	}
	else {
		cboSMDRStreamNumber.setVisible(false);
		lblStreamNumber.setVisible(false);
	}
    // These three ignore the SDM setting and follow b alone.
    lblStoragePath.setVisible(b);
    txfStoragePath.setVisible(b);
    cbx15Digit.setVisible(b);


}

/**
 * Disabled checkboxes are also cleared, so updateSwitchModel saves them as false.
 */
private void enableEWSDSMDR() {
    cbxMarkDIRP.setEnabled(false);
    cbxMarkDIRP.setSelected(false);
}

/**
 * 5ESS does not use the checkpoint or Mark DIRP for SMDR.
 */
private void enable5ESSSMDR() {
  txfCheckpoint.setEnabled(false);
  lblCheckpoint.setEnabled(false);
  lblMin.setEnabled(false);
  cbxMarkDIRP.setEnabled(false);
  cbxMarkDIRP.setSelected(false);
}

/**
 * Re-enables every SMDR field that the other types' rules may have turned off.
 */
private void enableDMS100SMDR() {
  lblTimeout.setEnabled(true);
  txfTimeout.setEnabled(true);
  lblSec2.setEnabled(true);
  lblRetry.setEnabled(true);
  txfRetry.setEnabled(true);
  lblCheckpoint.setEnabled(true);
  txfCheckpoint.setEnabled(true);
  lblSec2.setEnabled(true);
  lblMin.setEnabled(true);
  cbx15Digit.setEnabled(true);
  cbxMarkDIRP.setEnabled(true);
}

/**
 * System X uses neither timeout, retry, checkpoint, 15-digit nor Mark DIRP; the checkboxes are
 * cleared so they save as false.
 */
private void enableSystemXSMDR() {
  lblTimeout.setEnabled(false);
  txfTimeout.setEnabled(false);
  lblSec2.setEnabled(false);
  lblRetry.setEnabled(false);
  txfRetry.setEnabled(false);
  lblCheckpoint.setEnabled(false);
  txfCheckpoint.setEnabled(false);
  lblSec2.setEnabled(false);
  lblMin.setEnabled(false);
  cbx15Digit.setEnabled(false);
  cbx15Digit.setSelected(false);
  cbxMarkDIRP.setEnabled(false);
  cbxMarkDIRP.setSelected(false);
}

/**
 * GTD-5 drops checkpoint, Mark DIRP and 15-digit, clearing the checkboxes.
 */
private void enableGTD5SMDR() {
  txfCheckpoint.setEnabled(false);
  lblCheckpoint.setEnabled(false);
  lblMin.setEnabled(false);
  cbxMarkDIRP.setEnabled(false);
  cbxMarkDIRP.setSelected(false);
  cbx15Digit.setEnabled(false);
  cbx15Digit.setSelected(false);
}

/**
 * Shares the labels with SMDR but shows the OM copies of each field.
 */
private void showOM(boolean b) {

   lblStoragePath.setVisible(b);
   lblFileBlocks.setVisible(b);
   txfFileBlocksOM.setVisible(b);
   lblTimeout.setVisible(b);
   txfTimeoutOM.setVisible(b);
   lblRetry.setVisible(b);
   txfRetryOM.setVisible(b);
   lblAlarm.setVisible(b);
   lblAlarmTimeout.setVisible(b);
   txfAlarmOM.setVisible(b);
   lblCheckpoint.setVisible(b);
   txfCheckpointOM.setVisible(b);
   lblMin.setVisible(b);
   lblMin2.setVisible(b);
   lblSec.setVisible(b);
   lblSec2.setVisible(b);
   txfStoragePathOM.setVisible(b);
   cbxAutoCollectOM.setVisible(b);
   cbxTapeSuppressionOM.setVisible(b);
   cbxMarkDIRPOM.setVisible(b);
   // The OM stream combo shows only while stream numbers are visible.
   if (isStreamVisible() && b) {
		cboOMStreamNumber.setVisible(true);
		lblStreamNumber.setVisible(true);
	}
	else {
		cboOMStreamNumber.setVisible(false);
		lblStreamNumber.setVisible(false);
	}
}

/**
 * Re-enables all OM fields, undoing enable5ESSOM.
 */
private void enableDMS100OM() {
   txfFileBlocksOM.setEnabled(true);
   txfTimeoutOM.setEnabled(true);
   txfRetryOM.setEnabled(true);
   txfAlarmOM.setEnabled(true);
   txfCheckpointOM.setEnabled(true);
   lblCheckpoint.setEnabled(true);
   lblMin.setEnabled(true);
   cbxTapeSuppressionOM.setEnabled(true);
   cbxMarkDIRPOM.setEnabled(true);
   txfStoragePathOM.setEnabled(true);
   cbxAutoCollectOM.setEnabled(true);
}

/**
 * 5ESS OM has no checkpoint, tape suppression or Mark DIRP; the checkboxes are cleared so they
 * save as false.
 */
private void enable5ESSOM() {
   lblCheckpoint.setEnabled(false);
   txfCheckpointOM.setEnabled(false);
   lblMin.setEnabled(false);
   cbxTapeSuppressionOM.setEnabled(false);
   cbxTapeSuppressionOM.setSelected(false);
   cbxMarkDIRPOM.setEnabled(false);
   cbxMarkDIRPOM.setSelected(false);
}

/**
 * KT counterpart of showOM, using the KT copies of each field.
 */
private void showKT(boolean b) {

   lblFileBlocks.setVisible(b);
   txfFileBlocksKT.setVisible(b);
   lblTimeout.setVisible(b);
   txfTimeoutKT.setVisible(b);
   lblRetry.setVisible(b);
   txfRetryKT.setVisible(b);
   lblAlarmTimeout.setVisible(b);
   lblAlarm.setVisible(b);
   txfAlarmKT.setVisible(b);
   lblCheckpoint.setVisible(b);
   txfCheckpointKT.setVisible(b);
   lblMin.setVisible(b);
  lblMin2.setVisible(b);
  lblSec.setVisible(b);
  lblSec2.setVisible(b);
  lblStoragePath.setVisible(b);
  txfStoragePathKT.setVisible(b);
    cbxAutoCollectKT.setVisible(b);
    cbxMarkDIRPKT.setVisible(b);
    if (isStreamVisible() && b) {
		cboKTStreamNumber.setVisible(true);
		lblStreamNumber.setVisible(true);
	}
	else {
		cboKTStreamNumber.setVisible(false);
		lblStreamNumber.setVisible(false);
	}
}

/**
 * Hides the timing labels whatever b is, and does not hide the other sets' fields itself; callers
 * hide those first.
 */
private void showAMA(boolean b) {
   lblFileBlocks.setVisible(false);
   lblTimeout.setVisible(false);
   lblRetry.setVisible(false);
   lblAlarmTimeout.setVisible(false);
   lblAlarm.setVisible(false);
   lblCheckpoint.setVisible(false);
  lblMin.setVisible(false);
  lblMin2.setVisible(false);
  lblSec.setVisible(false);
  lblSec2.setVisible(false);
  lblStoragePath.setVisible(b);
  txfStoragePathAMA.setVisible(b);
  lblStreamNumber.setVisible(false);
}

/**
 * Hides the SMDR path in both directions, so a caller wanting that path must call showSMDR after
 * this method.
 */
private void showRADIUS(boolean b){

  lblStoragePath.setVisible(false);
  txfStoragePath.setVisible(false);
  lblSocketNumber.setVisible(b);
  lblSecret.setVisible(b);
  lblSafariIP.setVisible(b);
  txfSocketNumber.setVisible(b);
  txfSecret.setVisible(b);
  txfSafariIP.setVisible(b);

}

/**
 * Each of these setters shows or hides one option label together with its checkbox.
 */
private void setGNFCVisible(boolean val) {
   lblGNFCEnabled.setVisible(val);
   ckbGNFCEnabled.setVisible(val);
}

private void setSUSPVisible(boolean val) {
   lblSUSPEnabled.setVisible(val);
   ckbSUSPEnabled.setVisible(val);
}

private void setSPRINGVisible(boolean val) {
	lblSPRINGEnabled.setVisible(val);
	ckbSPRINGEnabled.setVisible(val);
}

private void setSDMSMDRVisible(boolean val) {
    lblSDMSMDR.setVisible(val);
    ckbSDMSMDR.setVisible(val);
}

private void setOption11Visible(boolean val) {
	lblOption11.setVisible(val);
	ckbOption11.setVisible(val);
}

private void setOmnitronixVisible(boolean val) {
	lblOmnitronix.setVisible(val);
	ckbOmnitronix.setVisible(val);
}

	/**
	 * Called by a connection sheet when it finishes: the connection is added and that sheet stops
	 * receiving ID updates.
	 */
	public void updateConnectionList(SwitchConnectionBO sct, UpdateSwitchIDInterface cps) {

		switchObject.addConnection(sct);
		connectedSwitchIDSheets.remove(cps);

	}

	/**
	 * Rebuilds the model from the switch's connections, which also clears the selection and
	 * buttons.
	 */
	public void connectionTableRefresh() {

	   connectionTable.setModel(getNewConnectionTableModel());
       disableEditDelNewButtons();

    }

    /**
     * Rebuilds the group table and turns Edit off until a row is selected again.
     */
    public void configurationGroupTableRefresh() {

        configurationGroupTable.setModel(getNewConfigurationGroupTableModel());
        setCfgGrpBtnState(false);

    }

    /**
     * Names are compared without regard to case, so "Group A" matches an existing "GROUP A".
     */
    public boolean doesConfigurationGroupExist(String cfgName) {

	    Collection col = switchObject.getConfigurationGroups();
	    Iterator it = col.iterator();
	    while (it.hasNext()) {
	    	ConfigurationGroup cg = (ConfigurationGroup)it.next();
	    	if (cg.getName().equalsIgnoreCase(cfgName)) return true;
	    }

			return false;

    }

	/**
	 * Adds the group, refreshes the table and stops sending ID updates to the reporting sheet.
	 */
	public void updateConfigurationGroupList(ConfigurationGroup configGrp, UpdateSwitchIDInterface s) {

		switchObject.addConfigurationGroup(configGrp);
		configurationGroupTableRefresh();
		connectedSwitchIDSheets.remove(s);

	}

	private ConnectionTableModel getNewConnectionTableModel() {

		return new ConnectionTableModel(switchObject.getConnections());

	}

  /**
   * Also replaces configGrpSelTableModel, so that field always holds the model in use.
   */
  private ConfigGrpSelTableModel getNewConfigurationGroupTableModel() {

    configGrpSelTableModel = new ConfigGrpSelTableModel((BOCollection)switchObject.getConfigurationGroups());
    return configGrpSelTableModel;

  }

  /**
   * An endpoint counts as assigned when the availability check returns -1; a failed remote call
   * leaves 0, so the endpoint is treated as free.
   */
  private boolean isTempLenAssigned(OE oe){

    int oeSid = 0;

    try{
      oeSid = NMSManager.getService().checkTempLenAvailability(oe.getPkSwitch(), oe.getCode());
    }
    catch(java.rmi.RemoteException re){
        Log.error(re, "Error determining the status of the len.");
    }

    if(oeSid == -1){

      return true;

    }

    return false;

  }

  /**
   * Returns null for a null code, a message without parameters for a null parameter, and otherwise
   * a message with the parameter at position 0.
   */
  private SystemMessage buildSystemMessage(String code, String prm1) {
        if(code == null) return null;
        BOCollection boCol = null;
        if(prm1 != null) {
            boCol = new BOCollection();
            SystemMessageParameter smParm1 = new SystemMessageParameter("0", prm1);
            boCol.add(smParm1);
        }
        SystemMessage toReturnSM = null;
        if(boCol==null)
            toReturnSM = new SystemMessage(code);
        else
            toReturnSM = new SystemMessage("SPS.buildSystemMessage", code, boCol);
        return toReturnSM;
    }

/**
 * Handles the Delete key on the swap, connection and trunk tables; view-only sheets ignore it.
 */
private class MyDeleteKeyListener extends KeyAdapter {

	public MyDeleteKeyListener() {
	}

	public void keyPressed(KeyEvent ke) {

      if(isViewOnly) return;

		// 127 is KeyEvent.VK_DELETE; the configuration group table also has this listener but no
		// branch here, so Delete does nothing there.
		if (ke.getKeyCode() == 127) {
			if (ke.getSource() == swapTable) {
				delLen();
			}
			if (ke.getSource() == connectionTable) {
				processDeleteConnection();
			}
			if (ke.getSource() == trunkConnectionsTable) {
				deleteTrunkConnection();
			}
		}
	}

}

/**
 * The menu label doubles as the command, so only "New", "Edit" and "Delete", spelled exactly, do
 * anything.
 */
class ConnectionAction extends AbstractAction {

  String type = "";

  public ConnectionAction() {
  }

  public ConnectionAction(String name) {
    super(name);
	  type = name;
  }

  public void actionPerformed(ActionEvent event) {

    if (type.equals("New"))
      processNewConnection();
	   if (type.equals("Edit"))
      processEditConnection();
		if (type.equals("Delete"))
      processDeleteConnection();
	}

}

/**
 * Whatever its label, this action always deletes the selected swap entry.
 */
class SwapAction extends AbstractAction {

    public SwapAction(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent event){
      delLen();
    }
}

  /**
   * Only an "Edit" label opens the configuration group sheet.
   */
  class ConfigAction extends AbstractAction {

    String type = "";

    public ConfigAction(String name) {
      super(name);
        type = name;
    }

    public void actionPerformed(ActionEvent event) {

      if (type.equals("Edit"))
        processEditConfigGroup();
    }

}


/**
 * "New" opens a trunk connection sheet and "Delete" removes the selected one.
 */
class TrunkAction extends AbstractAction {

  String type = "";

  public TrunkAction(String name) {
    super(name);
	  type = name;
	}

  public void actionPerformed(ActionEvent event) {
      if (type.equals("New"))
          newTrunkConnection();
	   if (type.equals("Delete"))
          deleteTrunkConnection();
	}

}

/**
 * Lays out the swap tab: row 0 has the set-category label, the combo that showSwapOETab adds at
 * column 1, the endpoint label and field and the add button; row 1 has the table over four columns
 * and the delete button.
 */
private void buildSwapPanel()  {
    swapOEPanel = new JPanel(new GridBagLayout());
    GridBagConstraints swapGBC = new GridBagConstraints();
    swapGBC.anchor = GridBagConstraints.WEST;
    swapGBC.insets = new Insets(3,3,3,3);

  	//Set Category Data
  	JLabel lblSetCat = new JLabel(getName("lblSetCat"));
    swapGBC.gridx = 0;
    swapGBC.gridy = 0;
  	swapOEPanel.add(lblSetCat,swapGBC);

    swapGBC.gridx = 2;
	JLabel lblSwapLen = new JLabel(getName("lblSwapLen"));
    // This first field uses the DMS100 format; showSwapOETab replaces it with the format of the
    // selected type.
    txfSwapLen = new PropTypeTextField(5, 4, "DMS100_LEN_TYPE");
  	swapOEPanel.add(lblSwapLen,swapGBC);
    swapGBC.gridx = 3;
  	swapOEPanel.add(txfSwapLen,swapGBC);

  	// append table
    swapTable = new SgTable();
    // The context menu offers only Delete, which removes the selected swap entry.
    swapTable.enableCTXMenu(true);
    swapTable.addActionToCTXMenu(new SwapAction("Delete"));
	swapTable.addKeyListener(new MyDeleteKeyListener());

  	// Single selection matches delLen, which reads only the first selected row.
  	swapTable.setMultiSelection(false);
  	String[] len_col_labels = {getName("col1"),getName("col2"),getName("col3")};
    swapTable.setColumnTypes(new Object[] { Integer.class, String.class, String.class});
  	swapTable.setColumnNames(len_col_labels);

  	// Column 0 has width 0, so the sid that delLen matches on stays hidden.
  	int[] len_col_widths = { 0, 150, 300 };
  	swapTable.setColumnWidths(len_col_widths);
    JScrollPane scroll = SgTable.createTableScrollPane(swapTable);
    scroll.setPreferredSize(new Dimension(300,180));
    JPanel pnlScrollHolder = SgTable.createPanel(scroll);
    swapGBC.gridx = 0;
    swapGBC.gridy = 1;
    swapGBC.gridwidth = 4;
    swapGBC.fill = GridBagConstraints.HORIZONTAL;
    swapOEPanel.add(pnlScrollHolder, swapGBC);

    // Both swap buttons report to the shared listener al, which initGeneralTab has already
    // created.
    btnSwapLen = new JButton();
	btnSwapLen.addActionListener(al);

    swapGBC.gridx = 4;
	swapGBC.gridy = 0;
    swapGBC.gridwidth = 1;
    swapGBC.fill = GridBagConstraints.HORIZONTAL;
    swapOEPanel.add(btnSwapLen, swapGBC);

    btnDelLen = new JButton();
	btnDelLen.addActionListener(al);

    swapGBC.gridx = 4;
	swapGBC.gridy = 1;
    swapGBC.gridwidth = 1;
    swapGBC.anchor = GridBagConstraints.NORTH;

    swapOEPanel.add(btnDelLen, swapGBC);

    swapOEPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

 //Trunk Mapping
private void buildTrunkMappingPanel() {

	// Builds the trunk mapping table, whose hidden column 0 holds the TrunkConnection object that
	// deleteTrunkConnection reads.
	trunkConnectionsTable = new SgTable();
  	trunkConnectionsTable.enableCTXMenu(true);
	trunkConnectionsTable.addActionToCTXMenu(new TrunkAction("New"));
	trunkConnectionsTable.addActionToCTXMenu(new TrunkAction("Delete"));
	trunkConnectionsTable.addKeyListener(new MyDeleteKeyListener());
    String[] col_labels2 = {ResourceManager.getString(this, "object"), ResourceManager.getString(this, "switch1"), ResourceManager.getString(this, "trunk1"), ResourceManager.getString(this, "member1"), ResourceManager.getString(this, "switch2"), ResourceManager.getString(this, "trunk2"), ResourceManager.getString(this, "member2")};
    // Width 0 hides the object column; the other six show both ends of each trunk connection.
    int[] col_widths2 = {0, 75, 75, 50, 75, 75, 50};
    Object[] colTypes = new Object[]{TrunkConnection.class, String.class, String.class, String.class, String.class, String.class, String.class};
    trunkConnectionsTable.setColumnTypes(colTypes);
    trunkConnectionsTable.setColumnData(col_widths2, col_labels2);
    JScrollPane tcScroller = SgTable.createTableScrollPane(trunkConnectionsTable);
    tcScroller.setPreferredSize(new Dimension(200, 200));
    JPanel trunkConnectionsTablePanel = SgTable.createPanel(tcScroller);
	// Delete follows the selection; New is always available.
	trunkConnectionsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
        if (lsm.isSelectionEmpty()) {
          delTrunkConnection.setEnabled(false);
        }
        else {
          delTrunkConnection.setEnabled(true);
        }
      }
    });
    JPanel btnPanel = new JPanel(new GridLayout(3,1));
    newTrunkConnection = new JButton();
    register("newTrunkButton",newTrunkConnection);
	newTrunkConnection.addActionListener(al);

	delTrunkConnection = new JButton();
    register("delTrunkButton",delTrunkConnection);
    delTrunkConnection.addActionListener(al);
    btnPanel.add(newTrunkConnection);
   	btnPanel.add(delTrunkConnection);
    JPanel nePanel = new JPanel(new BorderLayout());
    nePanel.add(btnPanel, BorderLayout.NORTH);
	trunkPanel.add(trunkConnectionsTablePanel, BorderLayout.CENTER);
    trunkPanel.add(nePanel, BorderLayout.EAST);

  }

  /**
   * Builds the configuration group table and its Edit button; showConfigGroupTab adds the panel by
   * configGrpTabName.
   */
  private void buildCfgPanel() {

       configurationGroupTable = new SgTable();
       configurationGroupTable.enableCTXMenu(true);
       configurationGroupTable.addActionToCTXMenu(new ConfigAction("Edit"));
       configurationGroupTable.addKeyListener(new MyDeleteKeyListener());
       String[] cfgGrpLabels = {ResourceManager.getString(this, "cfgGrp"), ResourceManager.getString(this, "cfgGrpName"), ResourceManager.getString(this, "cfgGrpCPE"),ResourceManager.getString(this, "cfgGrpType"),ResourceManager.getString(this, "cfgGrpDescription")};
       int [] cfgGrpWidths = {0, 150, 40, 80, 160};
       Object[] cfgGrpTypes = {ConfigurationGroup.class, String.class, Integer.class, String.class, String.class};
       configurationGroupTable.setColumnWidths(cfgGrpWidths);
       configurationGroupTable.setColumnTypes(cfgGrpTypes);
       configurationGroupTable.setColumnData(cfgGrpWidths, cfgGrpLabels);
       JScrollPane cfgGrpScroller = SgTable.createTableScrollPane(configurationGroupTable);
       cfgGrpScroller.setPreferredSize(new Dimension(150, 200));
       configurationGroupTable.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent ev) {
           if (ev.getClickCount() == 2) {
              processEditConfigGroup();
            }
         }
       });
       // Edit is enabled only with a selected row outside view-only mode.
       configurationGroupTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent evt) {

           ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
           if (!lsm.isSelectionEmpty() && !isViewOnly) {
             setCfgGrpBtnState(true);
           }
           else {
             setCfgGrpBtnState(false);
           }
         }
       });
       JPanel cfgGrpPanel2 = new JPanel(new GridLayout(4,1));
       ConfigurationGroupButtonListener ConfigGrpButtonListener = new ConfigurationGroupButtonListener();
       btnEditCfgGrp = new JButton();
       register("btnEditCfgGrp",btnEditCfgGrp);
       btnEditCfgGrp.addActionListener(ConfigGrpButtonListener);
       cfgGrpPanel2.add(btnEditCfgGrp);
       disableEditDelNewButtons();
       JPanel cfgNEPanel2 = new JPanel(new BorderLayout());
       cfgNEPanel2.add(cfgGrpPanel2, BorderLayout.NORTH);
       pnlConfigGrp = SgTable.createPanel(cfgGrpScroller);
       pnlConfigGrp.add(cfgNEPanel2, BorderLayout.EAST);
       // Must be set before any showConfigGroupTab call, which init's order ensures.
       configGrpTabName = getName("configurationGroupTab");
  }

  /**
   * Returns new PropertyTable for this sheet.
   * @return - PropertyTable
   */
  protected PropertyTable getPropertyTable(){

    // Creates the table once and returns the same instance afterwards.
    if(tblProperties != null){

      return tblProperties;

    }

    // Uses the model below, which asks before a DN list size is reduced.
    tblProperties = new PropertyTable(new SwitchPropertiesTableModel(), 1, 3);
    int[] colWidths = new int[] { 0,0,100,100 };
    tblProperties.setColumnWidths(colWidths);
    return tblProperties;

  }

  /**
   * Asked again on each call, so the license state is checked at the time of use.
   */
  private boolean configurationServerIsLicensed(){

	return ClientLicenseManager.getInstance().licenseActive("SIPDevice", "ConfigurationServer");

  }

/**
 * Builds the device servers panel with the config-server and MEP-server combos.
 */
private JPanel getDevicesPanel(){

  JPanel panel = new JPanel();
  panel.setLayout(new GridBagLayout());
  lblConfigServer = new JLabel(getName("lblConfigServer"));
  // Auto-selecting a single entry is turned off below, so a switch is never linked to a server
  // without a choice.
  cboConfigServer = new PropTypeComboBox(22, "CONFIG_SERVER", true, null);

  cboConfigServer.setOneItemAutoSelect(false);
  cboConfigServer.addActionListener(new ActionListener(){

    public void actionPerformed(ActionEvent ae){

      // Clearing the selection on a persisted switch asks first; Yes (0) keeps it cleared, while
      // No or Cancel restores the previous index.
      if(switchObject.isPersistent() && cboConfigServer.getSelectedIndex() < 0){
        int answer = showDialog("disassociateConfigServerSwitch");
        if(answer == 0){
          return;
        }
        else{
          cboConfigServer.setSelectedIndex(currentSIPDeviceIndex);
        }
      }
      currentSIPDeviceIndex = cboConfigServer.getSelectedIndex();
    }
  });

  lblMEPServer = new JLabel(getName("lblMEPServer"));
  cboMEPServer = new PropTypeComboBox(22, "MEP_SERVER", true, null);

  cboMEPServer.setOneItemAutoSelect(false);
  // Same confirm-and-restore rule as the config-server combo, using its own remembered index.
  cboMEPServer.addActionListener(new ActionListener(){

    public void actionPerformed(ActionEvent ae){

      if(switchObject.isPersistent() && cboMEPServer.getSelectedIndex() < 0){
        int answer = showDialog("disassociateMEPServerSwitch");
        if(answer == 0){
          return;
        }
        else{
          cboMEPServer.setSelectedIndex(currentMEPSDeviceIndex);
        }
      }
      currentMEPSDeviceIndex = cboMEPServer.getSelectedIndex();
    }
  });

  GridBagConstraints gbc = new GridBagConstraints();
  gbc.anchor = GridBagConstraints.NORTHWEST;
  gbc.fill = GridBagConstraints.NONE;
  gbc.insets = new Insets(3, 3, 3, 3);
  gbc.gridx = 0;
  gbc.gridy = 0;
  panel.add(lblConfigServer, gbc);
  gbc.gridx = 1;
  gbc.gridy = 0;
  panel.add(cboConfigServer, gbc);
  gbc.gridx = 0;
  gbc.gridy = 1;
  panel.add(lblMEPServer, gbc);
  gbc.gridx = 1;
  gbc.gridy = 1;
  panel.add(cboMEPServer, gbc);
  return panel;

}

  /**
   * Returns the JOptionPane result: 0 Yes, 1 No, 2 Cancel, or -1 when the dialog is closed.
   */
  private int showDialog(String message){

   return JOptionPane.showConfirmDialog(this, getName(message), getName("confirm"), JOptionPane.YES_NO_CANCEL_OPTION);

  }

	/**
	 * Property model for the switch that asks for confirmation before the dnListSize property is
	 * reduced.
	 */
	public class SwitchPropertiesTableModel extends PropertyContainerTableModel {

	  /**
	   * row indexes the container's property list, which must be a List in table order.
	   */
	  public void setPropertyValue(Object value, int row, int column) throws PropertyTypeException {

			Property property = null;
			List l = (List)propertyContainer.getProperties();
			property = (Property)l.get(row);
      // Only dnListSize is guarded; every other property goes straight to the superclass.
      if (property.getName().equals("dnListSize")) {  // do not allow user to reduce the size of the DN list accidentally
        Integer existingDnListSize = new Integer(property.getValue());
        // A null or empty value is ignored and the stored size is kept.
        if ((value == null) || value.equals("")) { return; }
        Integer newDnListSize = new Integer((String)value);
        // Only a smaller size asks: from 10 to 8 prompts, and an explicit No keeps 10, while
        // closing the dialog lets the change through; 10 to 12 is stored without asking.
        if (newDnListSize.intValue() < existingDnListSize.intValue())  {
          String changeMsg = ResourceManager.getString(SwitchPropertySheet.class, "changeDNListSize");
          String title = ResourceManager.getString(SwitchPropertySheet.class, "changeDNListSizeTitle");
          int result = JOptionPane.showConfirmDialog(SwitchPropertySheet.this, changeMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          if (result == JOptionPane.NO_OPTION) {
            return;
          }
        }
      }
      super.setPropertyValue(value, row, column);

    }

  }

  /**
   * Gives the A2 explorer panels access to the switch being edited.
   */
  public Switch getSwitchObject() {
    return switchObject;
  }

}
