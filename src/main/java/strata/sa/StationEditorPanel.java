/*
 * Edits one telephone station action inside an order as an abstract Swing panel. Subclasses supply
 * the right-hand feature component, the feature toolbar, the phone types and the key chosen for
 * each feature. init builds the tabs, toolbars and message area once. setStationAction then binds
 * a StationAction, and a StationModel built from it feeds the phone image, the feature tree table
 * and the message table. populateData2 copies the business objects into the widgets, and
 * readScreenValues, the focus listener and the combo listeners copy edits back. Save, execute and
 * schedule pass the order to the station admin service, or hand off to a parent OrderEditor or
 * GroupEditor. A counter-based loading flag tells the listeners to ignore widget changes that the
 * code makes itself.
 */
package strata.sa;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.ProfilePermissionException;
import strata.c3c.gui.SessionFrame;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.CustomerSummary;
import strata.common.bo.DirectoryInfo;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.OrderLog;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.util.BOActivatable;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JTableComboBox;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.LengthLimitedDocument;
import strata.common.gui.OEPropTypeEllipseField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.PropTypeTextArea;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.TableSorter;
import strata.common.gui.UpdateInterface;
import strata.common.gui.dnd.tabbedPane.DnDTabbedPane;
import strata.common.gui.imagemap.ImageMapModelEvent;
import strata.common.gui.imagemap.ImageMapModelListener;
import strata.common.gui.navigableEditor.NavigableComponent;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.ItemNotFoundException;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.OrderActionEvent;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;
import strata.common.service.time.TimeService;
import strata.pswitch.Feature;
import strata.sa.group.GroupEditor;
import strata.sa.group.NavigableGroupEditorController;
import strata.sa.order.OrderEditor;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionMsg;
import strata.sipdevice.gui.SIPDeviceRegistrationDialog;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.gui.SubscriberPropertySheet;
import strata.util.GCHelper;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.UpdateModelListener;
import strata.util.UpdateModelSource;

import uk.co.westhawk.tablelayout.TableLayout;

public abstract class StationEditorPanel extends FrameworkPanel implements UpdateInterface, UpdateModelListener, 
		UpdateModelSource, BOActivatable, Nonserializing, PropertyChangeListener, ModelChangeListener, 
		NavigableComponent, GCHelper{
	/**
	 * Passed to ResourceManager for the address, directory-info and SIP tab titles. It is fixed to
	 * this base class, so those strings come from the base class bundle even in subclasses.
	 */
	protected Class thisClass = StationEditorPanel.class;
	
	
	/**
	 * The value -1 is the same number the selection model returns for an empty selection, which is
	 * what getSelectedStationTreeNode tests.
	 */
	public static final int NO_KEY_SELECTED = -1;
	
	/** The JTreeTable which exibits the Features of the Station */
	protected StationTreeTable treeTable;

	/** The Phone Set which exibits the Station and it's KeySet */
	protected ImageMapSet phoneSet;

	/** The JCombo which exibits the Phone Types */
	protected JTableComboBox cboPhone;

	/** The Dataset for the tree table and the phone set to monitor the transactions executed on it. */
	protected StationModel stationModel;

	/** the top level container for the tree table and phone set. */
	protected StationAction stationAction;
	
	/** The main toolbar for this editor */
	protected JToolBar mainToolBar;

	/** The toolbar whose contents change with the selected key */
	protected JToolBar featToolBar;

	/** The toolbar whose contents are associated with the image */
	protected JToolBar imageToolBar;

	/** The JTable which displays the messages returned from a station execute. */
	protected SgTable msgTable;

	/** The station description field */
	protected JTextField txfDesc;

	/** The station description label */
	protected JLabel lblDesc;

	/** The station location description field */
	protected JTextField txfLoc;

	/** The station location description label */
	protected JLabel lblLoc;

	/** The billing telephone number field */
	protected JTextField txfBTN;

	/** The billing telephone number label */
	protected JLabel lblBTN;

	/** The customer field for the station. */
	protected TxfComboDelegate txfCustomer;
	
	/** The User Folder field  */
	protected UserFolderTreeComboBox cboStaGroup;

	/** The switch for the station. */
	protected TxfComboDelegate txfSwitch;

	/** The OE for stations abbrev. */
	protected OEPropTypeEllipseField txfOE;

	/** the label for the OE field. */
	protected JLabel lblOe;

    /**
     * Filled by loadFeaturePackages from the available station. Column 0 (hidden) holds the
     * package SID as a string, and FeaturePackageActionListener writes it back to the station
     * action.
     */
    protected PropTypeComboBox cboFeaturePackage; 
	/**
	 * Filled by loadCRPs from a ParamSet of customer, switch, SIP domain, customer group and, for
	 * modifies, station SID. The selected key is written to the action by
	 * CustomerResourceProfileActionListener.
	 */
	protected PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
    /**
     * Rows are {Integer SID, external PO id}, so column 0 is the key that loadPurchaseOrders
     * matches against the station's feature package PO SID.
     */
    protected JTableComboBox cboPurchaseOrder;
    /**
     * getDetailsPanel replaces this label; the initializer only gives the field a value before
     * that runs.
     */
    protected JLabel lblPurchaseOrder = new JLabel();
    /**
     * setStationAction removes this label and cboFeaturePackage from pnlImageTop when the customer
     * has feature packages turned off.
     */
    JLabel lblFeaturePackage;
	/**
	 * loadCRPs hides this label and removes it from pnlImageTop when the customer lacks resource
	 * profiles or the user has no access.
	 */
	JLabel lblCustomerResourceProfiles;
 
	/** 
	 * Flag to indicate that key/feature selection should have no effect, used to halt
	 * feedback warfare when the focusListener and the listSelectionListener are
	 * stacked waiting for a dialog to be clicked. 
	 */
	protected boolean ignoreKeySelection = false;

	/** activation date label */
	protected JLabel lblActiveDate;

	/** activation date field */
	protected PropTypeTextField txfActiveDate;

	/** checkbox which sets the isTemplate flag on the order/station */
	protected JCheckBox ckbTemplate;

	/** checkbox which sets the updateSwitch flag on the order */
	protected JCheckBox ckbUpdateSwitch;

	/** checkbox which sets the can_swap flag on the station */
	protected JCheckBox ckbCanSwap;

	/** checkbox which sets the can_modify flag on the station */
	protected JCheckBox ckbCanModify;
	
	/** checkbox which zooms the image*/
	JCheckBox ckbZoom;
	/**
	 * Read when init builds ckbZoom and again at the end of every populateData2, so a change
	 * through setStationImageZoomAble takes effect on the next data load.
	 */
	boolean stationImageZoomAble; 
	
	/**
	 * Header above the phone image with three rows: phone type with zoom, feature package, and
	 * customer resource profile. setStationAction and loadCRPs remove components from it, and this
	 * class never adds them back.
	 */
	JPanel pnlImageTop;
	
	/** Local Action */
	protected GotoOrderEditorAction gotoOrderAction;

	/** the tabbed pane for the top-level */
	protected DnDTabbedPane tab;

	/** the order for the station. */
	protected Order order;	

	/** The remote processor object for the OrderEditor */
	protected ServiceOrderProcessor sop;

	/** The base title for the window. */
	protected String baseTitle;

	/** the text area displaying the selected message */
	protected JTextArea msgArea;

	/** the scroll pane for the message text area. */
	protected JScrollPane msgAreaScroll;

	/* External listeners */
	protected MyTabChangeListener myTabChangeListener;

	/** To handle the button and combobox actions on the detail panel */
	protected MyActionListener myActionListener;

	/** Listens for phone type changes and sets the type of phone on the StationAction */
	protected ChangePhoneTypeListener changePhoneTypeListener;

	/** listens for model changes */
	protected MyImageMapModelListener imageMapModelListener;

	/** responds to key selections.  */
	protected MyListSelectionListener myListSelectionListener;

	/** messagte table mouse listener */
	protected MsgTableMouseListener msgTableMouseListener;

	/** to respond to the tree selection, update the palette */
	protected MyTreeSelectionListener myTreeSelectionListener;

	/** update model listener */
	protected UpdateModelListener updateModelListener;

	/* internal listeners */
	/** copies the detail field values to the station action when focus is lost. */
	protected MyFocusListener myFocusListener;

	/**
	 * Stopped by setEditorObject and commitChanges so that a pending timer cannot write an old
	 * description into a newly bound station action. saveChanges calls performUpdate on it to
	 * flush the text at once.
	 */
	protected DelayDocumentListener docListener;

	/** Station is not active on the switch */
	protected boolean disconnectMode = false;

	/** The Action */
	protected FeaturePaletteAction featurePaletteAction;

	/** The Action */
	protected DeleteFeatureAction deleteFeatureAction;

	/** The Action */
	protected ReAddFeatureAction reAddFeatureAction;

	/** The Action */
	protected ExpandAction expandAction;

	/** The Action */
	protected FindAction findAction;
 
	/** The Action */
	protected ContractAction contractAction;

	/** The Action */
	protected ExecuteAction executeAction;

	/** The Action */
	protected SaveAction saveAction;

	/** The Action */
	protected ScheduleAction schdAction;

	/** The Action */
	protected OverrideScheduleAction overrideSchdAction;

	/** AbstractAction for opening the Group editor from the context menu. */
	protected OpenGroupEditorAction openGroupAction;

	/** AbstractAction for opening the Subscriber editor. */
	protected SubscriberAction subscriberAction;

	/** AbstractAction for opening the SIP registration editor. */
	protected OpenSIPRegistrationEditorAction openSIPRegistrationEditorAction;

	/** To Watch For Duplicate Subscriber Editors */
	protected Map<Integer, Subscriber> subscriberCache;
	
	/**
	 * Wired to ckbZoom. It keeps its own isZoomed flag, which flips on every action event, so the
	 * magnification follows the number of clicks rather than reading the checkbox.
	 */
	ZoomImageAction zia;
	
	/** Are we loading runtime */
	private boolean LOADING = false;
	
	protected int rowCtr = 0;
	
	protected static final int CS1000_ROW_CTR = 3;
	protected static final int EWSD_ROW_CTR = 3;
	protected static final int DMS100_ROW_CTR = 3;
	protected static final int SS1A_ROW_CTR = 3;
	protected static final int SS5E_ROW_CTR = 3;
	protected static final int VOCAL_ROW_CTR = 3;
	
	/**
	 * Nesting depth of setLoading(true) calls. Loading is on while it is above zero.
	 */
	private int lockCounter = 0;
	
	/**
	 * Guards lockCounter and LOADING, so setLoading and getLoading see a consistent pair from any
	 * thread.
	 */
	private Object lockMonitor = new Object();
	
	protected ObjID stationTemplateEventID;

	/**
	 * Set first thing in destroy. modelChanged, populateData and MyFocusListener check it, so
	 * events that arrive during teardown do nothing.
	 */
	protected boolean inDestroy;
	
	/**
	 * Re-entry guard for executeOrder. It is cleared on each early return after being set, by the
	 * status pane's cancel, when posting the execution fails, when the multi-station confirmation
	 * is declined, and by the runner after a reopened order is shown again.
	 */
	protected boolean isExecuting = false;
	
	/**
	 * Re-entry guard for scheduleOrder. It is cleared when the order is not ready or scheduling
	 * throws; on success the proxy is closed instead.
	 */
	protected boolean isScheduling = false;
	
	protected TableLayout detailsTableLayout = null;
	
	TimeService timeService = null;
	
	/**
	 * Recorded by populateData2 from the bound action. MyActionListener uses it to refuse turning
	 * an already saved (SID not 0) non-template station into a template.
	 */
	protected boolean cameInAsTemplate = false;

	/** the address panel */
	protected AddressPanel pnlAddress;

	/** the Directory Information panel */
	protected DirectoryInfoPanel pnlDirInfo;
	
	/**
	 * Created by getSIPDevicePanel and possibly replaced by handleSIPDeviceUI. It is a tab only
	 * while handleSIPDeviceUI decides the license, switch and phone model allow it.
	 */
	protected SIPDevicePanel pnlSipTemplate;
	
	/** handle toggling between order editor and group editor wrappers. */
	protected NavigableStationEditorController parentWrapper;

	/** status panel listener */
	StatusPaneListener statusPaneListener;
	
	/**
	 * Cached by getSaService after the first successful lookup.
	 */
	private StationAdminService saService = null;
	
	/**
	 * Set by OverrideScheduleAction just before executeOrder. While true, executeOrder checks only
	 * order.isReady() instead of readiness to execute.
	 */
	private boolean overrideScheduledTime = false;
	
	/**
	 * Kept in a field so loadFeaturePackages and destroy can detach exactly this instance while
	 * the combo is refilled or torn down.
	 */
	private FeaturePackageActionListener featurePackageActionListener;
	/**
	 * Detached by loadCRPs during a refill so that programmatic selections do not write back into
	 * the station action.
	 */
	private CustomerResourceProfileActionListener custResourceProfileActionListener;
	
	/**
	 * Locale codes split from the supportedLocales property (default "en_US"). There is one
	 * template tab per entry, and populateData2 and readScreenValues walk the array in the same
	 * order to find those tabs.
	 */
	private String[] locales;
	
	
	/**
	 * Holds the per-locale template name and description tabs. checkTemplateFields shows it only
	 * for templates, where it takes the place of the description field.
	 */
	protected JTabbedPane tabPane;

	
	/**
	 * Prefix plus a locale code, for example LOCALE_BASE_KEY + "en_US", gives the resource key of
	 * that locale's display name. That name is also the tab title that indexOfTab looks up, so
	 * titles must be unique.
	 */
	public static String LOCALE_BASE_KEY = "strata.sa.featurePackage.VoiceFeaturePackageMemberPropertySheet.";

	
	/**
	 * init adds details (0), features (1), address (2) and directory info (3), and
	 * handleSIPDeviceUI appends the SIP tab. SIP_DEVICE_TAB = 4 matches that position only while
	 * those four tabs come first.
	 */
	public static int FEATURES_TAB = 1;
	public static int SIP_DEVICE_TAB = 4;
	
	
	
	private boolean haveVisitedSIPDevicesTab = false;
	
	
	
	/**
	 * Builds the panel once: main toolbar, a vertical split with the tabs above and the message
	 * table and text below, then the feature, details, address and directory tabs. No station
	 * action is bound yet; that happens in setStationAction.
	 */
	public void init() {
		super.init();
		 // Captured before any station is bound; setProxyTitle appends the station part to it.
		 baseTitle = getProxy().getTitle();
		 // Paired with setLoading(false) near the end of init, so combo listeners ignore the
		 // initial fills such as loadPhoneTypes.
		 setLoading(true);
		 setWindowBusy(true);
		 setLayout(new BorderLayout());
		 changePhoneTypeListener = new ChangePhoneTypeListener();
		 myActionListener = new MyActionListener();
		 myFocusListener = new MyFocusListener();
		 subscriberCache = new HashMap<>();
		 // Creates saveAction, executeAction, schdAction and the other main actions as a side
		 // effect. Later methods call setEnabled on them, so this must run before any binding.
		 add(getMainToolBar(), BorderLayout.NORTH);

		 CloseAction closeAction = new CloseAction();
		 register("close_action", closeAction);

		 JPanel pnlTop = new JPanel(new BorderLayout());
		 
		 JPanel pnlBottom = new JPanel(new BorderLayout());

		 JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		 splitV.setTopComponent(pnlTop);
		 splitV.setBottomComponent(pnlBottom);
		 // Weight 1.0 gives all extra height to the tab area; the message area keeps its preferred
		 // 80 pixels.
		 splitV.setResizeWeight(1.0);
		 pnlBottom.setPreferredSize(new Dimension(200, 80));
		 add(splitV, BorderLayout.CENTER); 

		 tab = new DnDTabbedPane();
		 myTabChangeListener = new MyTabChangeListener();
		 tab.addChangeListener(myTabChangeListener);
		 tab.setMinimumSize(new Dimension(50, 10));
		 pnlTop.add(tab, BorderLayout.CENTER);

		 JPanel pnlFeatures = new JPanel(new BorderLayout());
		 JSplitPane splitH = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		 pnlFeatures.add(BorderLayout.CENTER, splitH);

		 // treeTable is assigned only in getFeatureTreePanel, which this class never calls itself.
		 // The subclass component built here is where the feature tree comes from.
		 JComponent pnlRightFeature = getRightFeatureComponent();
		   pnlRightFeature.setBackground(UIManager.getColor("Label.background"));
		 splitH.setRightComponent(pnlRightFeature);

		 pnlDirInfo = new DirectoryInfoPanel();

		 /* Create the Image for the Phone Tab */
		 JPanel pnlRight = new JPanel(new BorderLayout());
		
		 JPanel pnlImage = new JPanel(new BorderLayout());
		 
		 pnlImage.setMinimumSize(new Dimension(10, 50));
		 pnlImage.setPreferredSize(new Dimension(300, 370));
		 
		  /** The label for the Phone Type combobox */
		 JLabel lblPhone = new JLabel();
		 register("lblPhone", lblPhone);
		 cboPhone = new JTableComboBox();
		 // Only column 0, the phone type key read by getPhoneType, is visible. handleSIPDeviceUI
		 // reads a StationModel object from hidden column 2.
		 cboPhone.setColumnWidths(new int[] { 70 , 0 , 0 });
		 cboPhone.addActionListener(changePhoneTypeListener);
		 
		 
		 // Builds and loads the SIP device panel now. It becomes a tab only when handleSIPDeviceUI
		 // adds it.
		 pnlSipTemplate = getSIPDevicePanel();
		 
		 phoneSet = new ImageMapSet(this);
		 // The phone image reports region clicks through the StationModel to
		 // MyImageMapModelListener once setStationAction sets the model.
		 phoneSet.addImageMap(new PhoneSetImageMapBean(this),
				ResourceManager.getString(this,"phone_tab_label"));
		 pnlImage.add(phoneSet,BorderLayout.CENTER);
		 pnlRight.add(pnlImage, BorderLayout.CENTER);
		 
		 zia = new ZoomImageAction();
		 register("zoom_image_action", zia);
		 ckbZoom = new JCheckBox();
		 ckbZoom.addActionListener(zia);
		 register("ckbZoom", ckbZoom);
		 // Reflects stationImageZoomAble as it is at construction; populateData2 reapplies it
		 // later.
		 ckbZoom.setEnabled(stationImageZoomAble);
		 
		 TableLayout pnlImageLayout = new TableLayout();
		 pnlImageLayout.columnSpacing(4);
		 pnlImageLayout.rowSpacing(4);
		 lblFeaturePackage = new JLabel(); 
		 register("lblFeaturePackage", lblFeaturePackage);
		 lblFeaturePackage.setBackground(Color.WHITE);
		 featurePackageActionListener = new FeaturePackageActionListener();
		 cboFeaturePackage = new PropTypeComboBox(3, "VOICE_FEATURE_PACKAGES" , false);
		 
		 if (!Framework.checkFunctionPermission("ChangeFeaturePackage")) {
			cboFeaturePackage.setEnabled(true);
		 }
		 
		 // Hides the key column and shows the package name at 130 pixels.
		 cboFeaturePackage.setColumnWidths(new int[] { 0 , 130 , 0 });
		 cboFeaturePackage.addActionListener(featurePackageActionListener);
		 pnlImageTop = new JPanel(pnlImageLayout);
		 // Row 0 of the image header carries phone type and zoom; rows 1 and 2 below carry feature
		 // package and resource profile.
		 pnlImageTop.add("0 0 lwWhH", lblPhone); 
		 pnlImageTop.add("1 0 lhH", cboPhone);
		 pnlImageTop.add("2 0 rhH", ckbZoom);
		 pnlImageTop.add("0 1 lwWhH", lblFeaturePackage); 
		 pnlImageTop.add("1 1 2 lwhH", cboFeaturePackage);
		lblCustomerResourceProfiles = new JLabel(); 
		register("lblCustomerResourceProfiles", lblCustomerResourceProfiles);
		lblCustomerResourceProfiles.setBackground(Color.WHITE);
		custResourceProfileActionListener = new CustomerResourceProfileActionListener();
		cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates(1, "CUSTOMER_RESOURCE_PROFILE" , false);
		
		cboCustResourceProfiles.addActionListener(custResourceProfileActionListener);
		 cboCustResourceProfiles.setColumnWidths(new int[] { 0 , 130 , 0 });
		// Starts enabled but not editable. unsetViewOnly, loadCRPs and
		// setEnabledStateOfCommonComponents later decide its enabled state by permission and view
		// mode.
		cboCustResourceProfiles.setEnabled(true);
		cboCustResourceProfiles.setEditable(false);
		 
		 pnlImageTop.add("0 2 lwWhH", lblCustomerResourceProfiles); 
		 pnlImageTop.add("1 2 3 lwhH", cboCustResourceProfiles);
		 pnlImage.add("North", pnlImageTop);
		 
		 splitH.setLeftComponent(pnlRight);

		 JPanel pnlErrors = new JPanel(new BorderLayout());
		 
		 pnlErrors.setMinimumSize(new Dimension(10, 10));
		 JSplitPane splitError = new JSplitPane();
		 pnlErrors.add(splitError, BorderLayout.CENTER);
		 
		 /* creat the message table and scroll pane which will contain it, then initiailize 
		  * the message table to user the feature message cell renderer.
		  */
		 msgTable = new SgTable();
		 // Kept out of keyboard focus. MsgTableMouseListener reacts to mouse clicks on the
		 // selected row instead.
		 msgTable.setFocusable(false);
		 msgTable.setDefaultRenderer(String.class, new StationMsgCellRenderer(msgTable));
		 // Five columns with only column 1 (width 400) visible. MsgTableMouseListener reads hidden
		 // columns 2 (the action), 3 (the key number as text) and 4 (the message object) from the
		 // row data.
		 String [] col_labels2 = new String[] { "" , 
			 	ResourceManager.getString(this, "msgTable_col1") , "" ,"" , "" };
		 int [] col_widths2 = new int[] { 0 , 400 , 0 , 0 , 0};
		 Object [] colTypes = new Object[] { String.class , String.class , String.class , Object.class };
		 msgTable.setColumnWidths(col_widths2);
		 msgTable.setColumnTypes(colTypes);
		 msgTable.setColumnNames(col_labels2);
		 JScrollPane msgScroller = SgTable.createTableScrollPane(msgTable);
		 msgScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		 // With the header removed the table reads as a plain message list.
		 msgTable.setTableHeader(null);
		 msgScroller.setPreferredSize(new Dimension(100, 55));
		 JPanel pnlMsgTable = SgTable.createPanel(msgScroller);

		 /* create the text area and it's scroll pane which will be used to display a
		  * selected message. */
		 msgArea = new JTextArea();
		 msgArea.setLineWrap(true);
		 msgArea.setWrapStyleWord(true);
		 msgArea.setEditable(false);
		 msgArea.setFocusable(false);
		 msgAreaScroll = new JScrollPane(msgArea,
			 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		 splitError.setLeftComponent(pnlMsgTable);
		 splitError.setRightComponent(msgAreaScroll);
		 // Starts the message list at 400 pixels wide, matching the visible column; msgArea takes
		 // the rest.
		 splitError.setDividerLocation(400);
		 pnlBottom.add(pnlErrors, BorderLayout.CENTER);

		 /* initialize the details panel. */
		 JPanel pnlDetails = new JPanel(new BorderLayout());
		 
		 pnlDetails.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		 pnlDetails.add(getDetailsPanel(), BorderLayout.NORTH);
		 
		 // Details goes in at index 0 and features at index 1. FEATURES_TAB and enterTab rely on
		 // this order.
		 tab.add(ResourceManager.getString(this,"tabname1"), pnlDetails);
		 tab.add(ResourceManager.getString(this,"tabname2"), pnlFeatures );

		 pnlAddress = new AddressPanel();
		 // Without the address property sheet permission the address tab is shown read-only from
		 // the start.
		 if (!Framework.checkFunctionPermission("strata.sa.AddressPropertySheet$Adapter")) {
			 pnlAddress.setViewOnly();
		 }
		 JPanel innerAddress = new JPanel(new BorderLayout());
		 innerAddress.add(pnlAddress, BorderLayout.WEST);
		 
		 // Address lands at index 2 and directory info at 3. enterTab treats indexes 1 and 2 as
		 // needing a switch before they can be entered.
		 tab.add(ResourceManager.getString(thisClass,"tabname4"), innerAddress);
		 tab.add(ResourceManager.getString(thisClass,"tabname3"), pnlDirInfo);
		 
		 // Runs while loading is still on, so ChangePhoneTypeListener ignores the items being
		 // added.
		 loadPhoneTypes();
		 clearStatusBar();
		 setLoading(false);
		 setFocusCycle();
		 FeaturePalette.getInstance().addStationEditorPanel(this);  
		 // Selects the template tab for the JVM default locale, mapped through
		 // DBUtil.getSupportedLocale. Its title is the same LOCALE_BASE_KEY resource that
		 // getDetailsPanel used when it named the tab.
		 Locale locale = DBUtil.getSupportedLocale(Locale.getDefault());
		 int index = tabPane.indexOfTab(ResourceManager.getString(LOCALE_BASE_KEY+locale));
		 tabPane.setSelectedIndex(index);
	 }

 
	/**
	 * Refills cboPurchaseOrder from the customer summary's feature package POs and selects the
	 * station's PO, or nothing. It returns at once while loading is on, and holds loading itself
	 * so that PurchaseOrderActionListener ignores the refill.
	 */
	private void loadPurchaseOrders()
	{
		if (getLoading())
		{
			return;
		}
				
		try
		{
			setLoading(true);
		
			BOCollection featurePackagePOs = AdminManager.getAdminManager().getCustomerSummary(stationAction.getPkCustomer()).getFeaturePackagePOs();			
		
			cboPurchaseOrder.clear();
		
		    for (Iterator i = featurePackagePOs.iterator(); i.hasNext();)
		    {
		        CustomerFeaturePackagePO po = (CustomerFeaturePackagePO)i.next();
		        // Row layout {SID, external id} matches the column widths {0,115}: the SID is
		        // hidden and serves as the key.
		        cboPurchaseOrder.addItem(new Object[] {new Integer(po.getSID()) , po.getExternalFPPOID()});
		    }
		    
		    Integer poSID = stationAction.getAvailableStation().getFeaturePackagePOSID();
		    		
		    if (poSID != null)
		 	{
		 	    // The key match uses the Integer SID stored in column 0.
		 	    cboPurchaseOrder.setSelectedItemByKey(poSID);
		 	}
		 	else
		 	{
		 		if (cboPurchaseOrder.getItemCount() > 0)
		 		{
		 		    // With no PO on the station, any loaded list is left with no selection rather
		 		    // than the first row.
		 		    cboPurchaseOrder.setSelectedIndex(-1);
		 		}
		 	}
		}
		finally
		{
			// Released in finally so that a failed customer lookup cannot leave the loading
			// counter raised.
			setLoading(false);
		}	 	
	}

	/** provide access to the tabbed pane. */
	public JTabbedPane getTabbedPane() {
		// Returns the top-level tab container, not the per-locale tabPane.
		return tab;
	}

	 /** Set the title of the proxy to indicate an editable entity
	  */
	public void setProxyTitle(String title) {
		// Inside a navigable controller the title belongs to the wrapper. Standalone, the station
		// part is appended, for example baseTitle plus "- [new]  ".
		if (parentWrapper != null){
			parentWrapper.setProxyTitle(title);
		} else {
			 getProxy().setTitle(baseTitle + title);
		}	 
	}
	
	// This method sets the editor in view only mode and disables or enables
	// all controls related to station editing 
	public void setViewOnly(boolean val) 
	{
		if (!val)
		{
			setStandard(); // this sets viewOnly to false, saveActions,
			// executeActions are disabled but favotiteActions and helpActions are not disabled. 
			setEnabledStateOfCommonComponents(!val);
		}
		else
		{
			super.setViewOnly(); // this sets viewOnly to true ,so saveActions,
									// executeActions etc are disabled plus favoriteActions
									// and helpActions are disabled.
			setEnabledStateOfCommonComponents(false);
		}
	}
	
	/**
	 * Called from setStationAction when the framework view-only flag is off. It re-enables
	 * editing, then lets permissions win: update-switch off without OrderUpdateDatabaseOnly, and
	 * the feature package and resource profile combos following their own function permissions.
	 */
	protected void unsetViewOnly()
	{
		//saveActions,executeActions are disabled but favotiteActions and helpActions
		// are not disabled.
		super.setStandard();
		saveAction.setEnabled(true);
		executeAction.setEnabled(true);
		schdAction.setEnabled(true);
		// The override action copies the schedule action's state rather than asking the order.
		overrideSchdAction.setEnabled(schdAction.isEnabled());
		featurePaletteAction.setEnabled(true);
		setSIPRegistrationEditorState();
		cboPhone.setEnabled(true);
		txfDesc.setEnabled(true);
  	    tabPane.setEnabled(true); 
  	    
		txfLoc.setEnabled(true);
		txfBTN.setEnabled(true);
		cboStaGroup.setEnabled(true);
	    	 
		// OE stays disabled unless the station action reports it editable.
		if (stationAction.isOEEditable()) {
			txfOE.setEnabled(true);
		}
			 
		txfActiveDate.setEnabled(true);
		ckbTemplate.setEnabled(true);
	    if (!Framework.checkFunctionPermission("OrderUpdateDatabaseOnly")){
			ckbUpdateSwitch.setEnabled(false);
		}
		
	    pnlDirInfo.setViewOnly(false);
		
//		If they have access granted through role security, it will override all other states.
	    if (!Framework.checkFunctionPermission("ChangeFeaturePackage")) {
		   cboFeaturePackage.setEnabled(false);
		} else {
			cboFeaturePackage.setEnabled(true);
		}		
		
		// If they have access granted through role security, it will override all other states.
		if (!Framework.checkFunctionPermission("ChangeCustomerResourceProfiles")) {
		   cboCustResourceProfiles.setEnabled(false);
		}else { // if they have access dont disable this combo even though the ViewOnly flag is set to true.
			cboCustResourceProfiles.setEnabled(true);
		}
	}
	
	/**
	 * Used by populateData2 when the order or station has status code 3. It differs from
	 * setViewOnly(true) by not going through setStandard first.
	 */
	public void setViewOnly() 
	{
		super.setViewOnly();
		setEnabledStateOfCommonComponents(false);
	}
	
	protected abstract JComponent getRightFeatureComponent ();

	/**
	 * Creates treeTable. setStationAction later gives it the StationModel and resets its column
	 * widths to 150/150.
	 */
	protected JPanel getFeatureTreePanel ()
	{
		treeTable = new StationTreeTable (this);
		treeTable.setColumnWidths (new int [] {-200, 150});
		// MyKeyListener gives the table Delete-to-remove-feature and F3 or Ctrl+F to open the
		// finder.
		treeTable.addKeyListener(new MyKeyListener());

		JScrollPane scrollPane = StationTreeTable.createTableScrollPane (treeTable);
		scrollPane.setPreferredSize (new Dimension (525, 225));
		JPanel pnlTree = StationTreeTable.createPanel (scrollPane);
		pnlTree.add ("Center", scrollPane);
		pnlTree.add (getFeatureToolBar(), BorderLayout.NORTH);
		return pnlTree;
	}


	/** set the parent wrapper for this component to be able to toggle navigation actions
	  * between order editor/group editor wrappers.
	  */
	public void setParentWrapper(NavigableComponentController parentWrapper) {
		// The cast requires a NavigableStationEditorController; any other controller type throws
		// ClassCastException here.
		this.parentWrapper = (NavigableStationEditorController)parentWrapper;
	}
	
	/**
	 * Execute and schedule start disabled. populateData2, propertyChange and isExecuteAllowed
	 * enable them from the order's readiness. Go-to-order stays disabled until getOrder finds or
	 * builds an order.
	 */
	protected JToolBar getMainToolBar () {
		mainToolBar = new SgToolBar();
		saveAction = new SaveAction();
		register("save_action", saveAction);
		mainToolBar.add(saveAction);
    	 
		executeAction = new ExecuteAction();
		register("executeAction", executeAction);
		executeAction.setEnabled(false);
		mainToolBar.add(executeAction);
    	 
		schdAction = new ScheduleAction();
		register("schdAction", schdAction);
		schdAction.setEnabled(false);
		mainToolBar.add(schdAction);
    	 
		overrideSchdAction = new OverrideScheduleAction();
		register("overrideSchdAction", overrideSchdAction);
		overrideSchdAction.setEnabled(schdAction.isEnabled());
		mainToolBar.add(overrideSchdAction);
    	 
		gotoOrderAction = new GotoOrderEditorAction();
		gotoOrderAction.setEnabled(false);
		register("gotoorder_action", gotoOrderAction);
		mainToolBar.add(gotoOrderAction);

		subscriberAction = new SubscriberAction();
		register("subscriber_action", subscriberAction);
		mainToolBar.add(subscriberAction);
		return mainToolBar;
	}

	protected abstract JToolBar getFeatureToolBar ();

	/**
	 * Lays out a GridBag form: description or template tabs, location, billing number, customer,
	 * folder, switch and purchase order, then the four checkboxes. Only the description and
	 * location fields carry the focus listener that copies values out; the combos use their own
	 * listeners.
	 */
	protected JPanel getDetailsPanel()
	{
		JPanel pnl1 = new JPanel();
		pnl1.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		pnl1.setLayout(new GridBagLayout());
    	 
		lblDesc = new JLabel();
		register("lblDesc" , lblDesc);
		pnl1.add(lblDesc, gbc);
	
		txfDesc = new JTextField(new LengthLimitedDocument(50), "", 15);
		// Description edits reach the station action through DelayDocumentListener after a 1000 ms
		// pause, and at once when the field loses focus (before another field's change repaints it).
		docListener = new DelayDocumentListener(this);
		txfDesc.getDocument().addDocumentListener(docListener);
		txfDesc.addFocusListener(myFocusListener);
	    	 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.gridwidth = 4;
		gbc.gridx++;
		pnl1.add(txfDesc, gbc);
		// Without the property only "en_US" is used. For example "en_US,fr_CA" yields two template
		// tabs in that order.
		String locs = Config.getProperty("strata.service.messages.supportedLocales" , "en_US"); 
		locales = locs.split(",");
		tabPane = new JTabbedPane(); 
		// Hidden until checkTemplateFields shows it for a template station.
		tabPane.setVisible(false); 
		
		// Each locale panel holds one JTextField (name) and one PropTypeTextArea (description).
		// populateData2 and readScreenValues find them by component type, so any further
		// JTextField or JTextArea added to iPanel would be treated as a name or description too.
		for (int i=0; i<locales.length; i++){
			JPanel iPanel = new JPanel(new GridBagLayout());  
			GridBagConstraints _gbc = new GridBagConstraints();
			_gbc.gridx = 0;
			_gbc.gridy = 0;
			_gbc.insets = new Insets(5,5,5,5);
			_gbc.anchor = GridBagConstraints.NORTHWEST;
			String lbl = ResourceManager.getString("strata.sa.StationEditorPanel.lblTemplateName.name");
			JLabel lblTemplateName = new JLabel(lbl);
			iPanel.add(lblTemplateName, _gbc);
			
			JTextField txfTemplateName = new JTextField(new LengthLimitedDocument(50), "", 30);
			_gbc.fill = GridBagConstraints.NONE;
			_gbc.gridx++;
			iPanel.add(txfTemplateName , _gbc);
			
			lbl = ResourceManager.getString("strata.sa.StationEditorPanel.lblTemplateDescription.name");
			JLabel lblTemplateDescription = new JLabel(lbl);
			_gbc.gridx = 0;
			_gbc.gridy++;
			_gbc.fill = GridBagConstraints.HORIZONTAL;
			iPanel.add(lblTemplateDescription, _gbc);
		
			PropTypeTextArea txaTemplateDescriptions = new PropTypeTextArea(3, 30, 1, "FT_PKG_MBR_DESC");  
			// The template description is capped at 256 characters; the name field above is
			// limited to 50 by its LengthLimitedDocument.
			txaTemplateDescriptions.setMaxCharacters(256);
			txaTemplateDescriptions.setContext(this);
			txaTemplateDescriptions.setLineWrap(true);
			txaTemplateDescriptions.setWrapStyleWord(true);
			_gbc.gridx++;
			_gbc.weightx = 1.0;
			_gbc.weighty = 1.0;
			iPanel.add(txaTemplateDescriptions , _gbc);
			
			// The same resource string later locates this tab through indexOfTab.
			String tabName = ResourceManager.getString(LOCALE_BASE_KEY+locales[i]); 
			tabPane.add(tabName , iPanel);
		}
		
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Occupies the same grid cell as the description label and field. checkTemplateFields
		// makes only one of the two visible at a time.
		gbc.gridwidth = 5; // spanning across 5 columns
		pnl1.add(tabPane, gbc);
    	  
		lblLoc = new JLabel();
		register("lblLoc", lblLoc);
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 1;
		gbc.gridx = 0;
		pnl1.add(lblLoc, gbc);
    	 
		txfLoc = new JTextField(15);
		txfLoc.addFocusListener(myFocusListener);
		gbc.gridx++;
		gbc.gridwidth = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnl1.add(txfLoc, gbc);

		lblBTN = new JLabel();
		register("lblBTN", lblBTN);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		pnl1.add(lblBTN, gbc);
    	 
		txfBTN = new JTextField(15);
		txfBTN.addFocusListener(myFocusListener);
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnl1.add(txfBTN, gbc);
//		 LABEL
		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		pnl1.add(lblCustomer, gbc);

//		  FIELD  
		txfCustomer = new TxfComboDelegate(15, 1, "CUSTOMER");
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnl1.add(txfCustomer, gbc);
    	  
		JLabel lblStaGroup = new JLabel();
		register("lblStaGroup", lblStaGroup);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		pnl1.add(lblStaGroup, gbc);
    	  
		cboStaGroup = new UserFolderTreeComboBox(130);
		cboStaGroup.addActionListener(myActionListener);
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnl1.add(cboStaGroup, gbc);
//		 LABEL
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		pnl1.add(lblSwitch, gbc);

		//  FIELD  
		txfSwitch = new TxfComboDelegate(15, 1, "SWITCH");
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnl1.add(txfSwitch, gbc);		

			//		 LABEL
		lblPurchaseOrder = new JLabel();	 
		register("lblPurchaseOrder", lblPurchaseOrder);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		pnl1.add(lblPurchaseOrder, gbc);
			// FIELD  
		if (featurePackageActionListener == null) {
			featurePackageActionListener = new 	FeaturePackageActionListener();   
		}
		cboPurchaseOrder = new JTableComboBox();		
		cboPurchaseOrder.setColumnWidths(new int[] {0,115});
		// Changing the PO clears the feature package selection and reloads the packages for the
		// new PO.
		cboPurchaseOrder.addActionListener(new PurchaseOrderActionListener());
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnl1.add(cboPurchaseOrder, gbc);
	    	  
		//		 	   BUTTON
		ckbTemplate = new JCheckBox();
		register("ckbTemplate", ckbTemplate);
    	    	  
		ckbTemplate.addActionListener(myActionListener);
		// Skipping a row leaves a blank line between the form fields and the checkboxes.
		gbc.gridy += 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 1;
		pnl1.add(ckbTemplate, gbc);

		ckbCanSwap = new JCheckBox();
		register("ckbCanSwap", ckbCanSwap);
		ckbCanSwap.addActionListener(myActionListener);
		gbc.gridx++;
		gbc.gridwidth = 2;
		pnl1.add(ckbCanSwap, gbc);

		
		ckbUpdateSwitch = new JCheckBox();
	    // Without OrderUpdateDatabaseOnly the update-switch choice stays locked.
	    if (!Framework.checkFunctionPermission("OrderUpdateDatabaseOnly")){
			ckbUpdateSwitch.setEnabled(false);
		}
		register("ckbUpdateSwitch", ckbUpdateSwitch);
		ckbUpdateSwitch.addActionListener(myActionListener);
		gbc.gridx = 1;
		gbc.gridy++;
		gbc.gridwidth = 1;
		pnl1.add(ckbUpdateSwitch, gbc);
		 
		 ckbCanModify = new JCheckBox();
		 register("ckbCanModify", ckbCanModify);
		 ckbCanModify.addActionListener(myActionListener);
		 gbc.gridx++;
		 gbc.gridwidth = 2;
		 pnl1.add(ckbCanModify, gbc);
    	  
		 // Provider and system administrator identities may set the swap and modify flags;
		 // customer users may not. populateData2 later disables both for anyone who is not a
		 // system administrator.
		 if (StrataClient.getIdentity().isServiceProvider() || StrataClient.getIdentity().isSystemAdministrator()) {
			 ckbCanSwap.setEnabled(true);
			 ckbCanModify.setEnabled(true); 
		 } else if (StrataClient.getIdentity().isCustomerUser()) {
			 ckbCanSwap.setEnabled(false);
			 ckbCanModify.setEnabled(false); 
		 }
		 return pnl1;
	 } 

	protected void setFocusCycle(){
		FeaturePalette.getInstance().addStationEditorPanel(this);
	}

     		/**
     		 * Reads the server property "useFeaturePackagePOs" and compares it exactly with
     		 * "true", so a value such as "TRUE" counts as off. The default when unset is "false".
     		 */
     		private boolean isPurchaseOrderEnabled()
			{
				return AdminManager.getAdminManager().getServerSideProperty("useFeaturePackagePOs" , "false").equals("true");
			}

	/**
	 * True only when a station action is bound, has a non-empty description, and has both customer
	 * and switch keys.
	 */
	public boolean isDetailsPopulated(){
		if (getStationAction() == null){
			return false;
		}
		
		if ((getStationAction() != null) &&
			(getStationAction().getStationDescription() != null) &&
			(!getStationAction().getStationDescription().equals("")) &&
			(getStationAction().getPkCustomer() != null) &&
			(getStationAction().getPkSwitch() != null))
		{
			return true;
		}
		return false;
	}

	/** get the notification message to display when the user has selected a key
	  * to which a feature may be applied. */
	public abstract String getKeySelectedMsg();

	/** 
	 * get the notification message to display when the user has not selected a key
	 * to which a feature may be applied. */
	public abstract String getKeyNotSelectedMsg();

	/** get the column widths for the feature palette. */
	public abstract int[] getFeaturePaletteColWidths();

	/** return true if a key is currently selected, false otherwise. */
	public boolean isKeySelected() {
		ListSelectionModel lsm = treeTable.getSelectionModel();
		if (lsm.isSelectionEmpty()) {
			return false;
		}
		StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
		Object node = obj.getUserObject();
		if (node != null && node instanceof KeyAction){
			return true;
		}
		return false;
	}

	/** 
	 * provides feature filter a boolean to indicate whether or not to listen to
	 * the treetables selection.
	 */
	public boolean isIgnoreTreeKeySelection() {
		if (getStationAction() != null && getStationAction().isAnalog()){
			return true;
		}
		return false;
	}

	/** Return the key from the phone type combo box which identifies the phone type.  Subclases
	 * may override this to return names, codes or whatever.
	 */
	public String getPhoneType(){
		return (String)cboPhone.getSelectedValue(0);
	}

	/**
	 * Reads column 0 of the switch combo. When nothing is selected in an A2StationEditorPanel, it
	 * falls back to the switch summary for the station's pkSwitch. getSwitchTypeCode reads column
	 * 2 of the same combo instead.
	 */
	public String getSelectedSwitchType() {
		String val = (String)txfSwitch.getSelectedValue(0);
		if (val == null && this instanceof A2StationEditorPanel) {
			Integer pkSwitch = getStationAction().getPkSwitch();
			SwitchSummary ss = strata.common.service.pswitch.SwitchManager
			.getSwitchManager().getSwitchSummary(pkSwitch);
			return ss.getSwitchTypeCode();
		}
		return val; 
	}

	/** 
	 * Sets the enabled state of those components common to this panel and to the 
	 * subclass panels.
	 */
	protected void setEnabledStateOfCommonComponents(boolean enabled) {
		saveAction.setEnabled(enabled);
		executeAction.setEnabled(enabled);
		schdAction.setEnabled(enabled);
		// The override action copies the schedule action's state here as well.
		overrideSchdAction.setEnabled(schdAction.isEnabled());
        featurePaletteAction.setEnabled(enabled);
        setSIPRegistrationEditorState();
        
        deleteFeatureAction.setEnabled(false);
		if (reAddFeatureAction!=null){
			reAddFeatureAction.setEnabled(false);
		}
		 
		cboPhone.setEnabled(enabled);
		txfDesc.setEnabled(enabled);
	    tabPane.setEnabled(enabled); 
		txfLoc.setEnabled(enabled);
	    
		txfBTN.setEnabled(enabled);
		cboStaGroup.setEnabled(enabled);
		   cboFeaturePackage.setEnabled(enabled);
		   cboCustResourceProfiles.setEnabled(enabled);
		txfOE.setEnabled(enabled && stationAction.isOEEditable());
		txfActiveDate.setEnabled(enabled);
		ckbTemplate.setEnabled(enabled);
		ckbUpdateSwitch.setEnabled(enabled);
		ckbCanSwap.setEnabled(enabled);
		ckbCanModify.setEnabled(enabled);
		pnlDirInfo.setViewOnly(!enabled);
		if (!enabled) {
			pnlAddress.setViewOnly();
		}
		if (!enabled && pnlSipTemplate != null) {
			pnlSipTemplate.setViewOnly();
		}
	}
	 
	/**
	 * Used by populateData2 for action type code 2. It disables everything, then re-allows save
	 * and, when not view-only, recomputes execute and schedule and re-enables the update-switch
	 * checkbox.
	 */
	protected void setDisconnectMode(){
		disconnectMode = true;
		setEnabledStateOfCommonComponents(false);
		saveAction.setEnabled(true);
		if (!isViewOnly()) {
			isExecuteAllowed(null);
			ckbUpdateSwitch.setEnabled(true);
		}
	}

	 
	/**
	 * Sets only the flag; no widget state changes.
	 */
	protected void setDisconnectMode(boolean disconMode){
		 disconnectMode = disconMode;
	}

	 /** the cleanup method called when this component is removed from it's parent container */
	 public void destroy(){
		 inDestroy = true;
		 if (order != null){
			 order.removePropertyChangeListener(this);
			 order.removeModelChangeListener(this);
		 }
		 FeaturePalette.getInstance().removeStationEditorPanel(this);
		 if (getStationAction() != null){
			 getStationAction().removePropertyChangeListener(this);
			 getStationAction().removeModelChangeListener(this);
			 // Only a panel without a parent adapter closes the order on the service.
			 if (getParentOfAdapter()==null){
				 try{
					 if (getStationAction().getOrder()!=null){
						// A scheduled order is closed by passing the whole order, any other by its
						// SID.
						if (getStationAction().getOrder().getWasScheduled()){
							getSaService().closeOrder(getStationAction().getOrder());
						} else {
							getSaService().closeOrder(getStationAction().getOrder().getSID());
						}
						
					 }
				 } catch (Exception e) {
					 Log.error(e);
				 }
			 }
		 }
		 tab.removeChangeListener(myTabChangeListener);
		 myTabChangeListener = null;
		 super.destroy();
		 featToolBar.removeAll();
		 mainToolBar.removeAll();
		 
		 gotoOrderAction = null;
		 saveAction = null;
		 executeAction = null;
		 schdAction = null;
		 overrideSchdAction = null;
		 subscriberAction = null;
		 
		 ckbZoom.removeActionListener(zia);
		 zia = null;
		 
		 txfDesc.removeFocusListener(myFocusListener);
		 txfLoc.removeFocusListener(myFocusListener);
		 txfBTN.removeFocusListener(myFocusListener);
		 txfOE.removeFocusListener(myFocusListener);
		 myFocusListener = null;
		 cboStaGroup.removeActionListener(myActionListener);
		 ckbTemplate.removeActionListener(myActionListener);
		 ckbUpdateSwitch.removeActionListener(myActionListener);
		 ckbCanSwap.removeActionListener(myActionListener);
		 ckbCanModify.removeActionListener(myActionListener);
		 myActionListener = null;
		 cboPhone.removeActionListener(changePhoneTypeListener);
		 changePhoneTypeListener = null;
		 
		 if (docListener != null){
			 txfDesc.getDocument().removeDocumentListener(docListener);
		 }
		 
		 if (getStationModel() != null) {
			 getStationModel().removeImageMapModelListener(imageMapModelListener); 
			 // Detaching the parent before clearing the field lets the model stop referring back
			 // to this panel.
			 getStationModel().setParent(null);		    
			 setStationModel(null);		    
		 }	
		 imageMapModelListener = null;
		 treeTable.getSelectionModel().removeListSelectionListener(myListSelectionListener);
		 myListSelectionListener = null;
		 treeTable.getTree().removeTreeSelectionListener(myTreeSelectionListener);
		 myTreeSelectionListener = null;
		 
		 msgTable.setDefaultRenderer(String.class , null);
		 msgTable.removeMouseListener(msgTableMouseListener);
		 
		 msgTableMouseListener = null;
		 featurePaletteAction = null;
		 openSIPRegistrationEditorAction = null;
		 deleteFeatureAction = null;
		 reAddFeatureAction = null;
		 expandAction = null;
		 contractAction = null;
		 findAction = null;
		 phoneSet = null;
		 statusPaneListener = null;
		 parentWrapper = null;
		 cboFeaturePackage.removeActionListener(featurePackageActionListener);
		 featurePackageActionListener = null;
		 cboCustResourceProfiles.removeActionListener(custResourceProfileActionListener);
		 custResourceProfileActionListener = null;
		 setProxy(null);
		 
		 if (getStationAction() != null) 
		 { 
			 
			// Runs after the widget teardown. A station whose graph changed still marks its order
			// modified.
			if (getStationAction().graphModified()) {
			    order.setIsModified(true);
			}		
		} 
	 }

	 /**
	  * Registers on the new order; listeners on the previous order are not removed here. It then
	  * rebinds to the order's matching station action. A key-ID match wins and returns at once.
	  * Otherwise an equal station SID matches and the loop keeps going, so the last SID match is
	  * bound. Finally, a single-action order binds its only action, for example when a
	  * transformation changed both key and SID.
	  */
	 protected void setOrder(Order order) {
		this.order = order;
		if (order==null){
			return;
		}
		order.addPropertyChangeListener(this);
		order.addModelChangeListener(this);
		StationAction currStationAction = getStationAction();
		for (Iterator i = order.getStationActions().iterator();i.hasNext();){
		    StationAction st = (StationAction)i.next();
			if (currStationAction.getKey().getKeyID().equals(st.getKey().getKeyID())){
			     // Source transformations change the key
				setStationAction(st);
				return;
			}
		    // otherwise check with transformations (where key is not changed)
			if (currStationAction.getStationSID() == st.getStationSID()){
			setStationAction(st);
			}
		}
		// when order originally contained one source transformation, but target changed with transformation.
		if (order.getStationActions().size() == 1){
			setStationAction((StationAction)order.getStationActions().get(0));
		}
	 }

	 /**
	  * Stops the description timer, clears the message text, and saves the address panel into the
	  * outgoing action before switching, so address edits are not lost on navigation.
	  */
	 public void setEditorObject(Object editorObject) {
		if (docListener != null) {
			docListener.stopCurrentTimer();
		}
		if (msgArea != null) {
		    msgArea.setText("");
		}
		if (stationAction != null) {
			stationAction.setAddress(pnlAddress.guiToData(stationAction.getAddress()));
		}
		 setStationAction((StationAction)editorObject);
	 }

	 /**
	  * Stops the description timer and, for a station that is not being deactivated, writes the
	  * description field into the action.
	  */
	 public void commitChanges() {
		if (docListener != null){
			docListener.stopCurrentTimer();
		}
		if (getStationAction().isDeactivate()) {
			 return;
		}
		getStationAction().setStationDescription(txfDesc.getText());
	}

   	/** return the current cursor position in the station description field. */
	public int getPosition(){
	   int pos = txfDesc.getCaretPosition();
	   return pos;
   }

   /** set the current cursor position in the station description field. */
	public void setPosition(int pos){
	   txfDesc.setCaretPosition(pos);
   }

   /** return the ordinance index of the tabbed pane selected item. */
	public int getSelectedTab(){
	   return tab.getSelectedIndex();
   }

	 /**
	  * Returns a map whose keys are the keyNumbers which are expanded in the tree 
	  * and whose values are a Set of feature codes which are expanded on the 
	  * proivded key number.  
	  */
	 public Map getMapofExpandedKeyToFeatures(){
		 Map expandedKeyToFeatureMap = new TreeMap();
		 for (int count = 0;count < treeTable.getTree().getRowCount();count++){
			 StationTreeNode obj = (StationTreeNode) 
				 ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(count);
			 if (obj != null) 
			  {
				 Object node = obj.getUserObject();
				 if (node instanceof KeyAction) {
					 int keyNum = ((KeyAction)node).getNumber();
					 if (treeTable.getTree().isExpanded(count)){
						// key is expanded add it to the list as a key
						 expandedKeyToFeatureMap.put(new Integer(keyNum), new TreeSet());
					 }
				 } else if (node instanceof FeatureAction) {
					 FeatureAction featureAction = (FeatureAction)node;
					 if (treeTable.getTree().isExpanded(count)){
						// feature is expanded
						 Set featureCodes = (Set)expandedKeyToFeatureMap.get(new Integer(featureAction.getParentKey()));
						 featureCodes.add(featureAction.getFeatureCode());
					  }
				 }
			 }
		 }
		 return expandedKeyToFeatureMap;
	 }

	 /**
	  * Returns null when nothing is selected or the selected row is a key, property or station.
	  */
	 public FeatureAction getSelectedFeatureAction(){
		 StationTreeNode node = getSelectedStationTreeNode();  
		 if (node == null) {
			 return null;
		 }
   //Figure out if what is selected is a feature
		 Object userObject = node.getUserObject();
		 if (userObject instanceof FeatureAction) {
			 return (FeatureAction) userObject;
		 }
		 return null;
	 }    
	
	 /**
	  * Gives -1 for an empty selection, which getSelectedStationTreeNode treats as nothing
	  * selected.
	  */
	 public int getSelectedTreeTableRow() {
		 return treeTable.getSelectionModel().getMinSelectionIndex();
	}  

	 public void setSelectionInterval(int minSelInterval, int maxSelInterval) {
		 treeTable.getSelectionModel().setSelectionInterval(minSelInterval, maxSelInterval);
	}  

	 /**
	  * Matches by identity (==), not equality. It expands, selects and scrolls to the first row
	  * holding exactly this FeatureAction, then stops.
	  */
	 public void setFeatureActionSelected(FeatureAction featureAction){
		 for (int i=0; i <= treeTable.getRowCount(); i ++){
			 StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(i);
			 if (obj != null) {
				Object node = obj.getUserObject();
				if (node instanceof FeatureAction && (featureAction == node)){
					treeTable.getTree().expandRow(i);
					setSelectionInterval(i,i);
					treeTable.scrollToVisible(i);
					return;
				}
			}
		}
	}

	/** provide access to the current station action  */
	public StationAction getStationAction() {
		return stationAction;
	}

	/**
	 * Rebinds the panel to a new action. In order it hides feature package or PO controls the
	 * customer or server does not use, reloads POs, re-enables editing unless view-only, and
	 * listens on the action and its order. It then builds the StationModel and wiring, shows or
	 * hides the template and virtual-only fields, and applies the template-creation rules.
	 */
	public void setStationAction(StationAction _stationAction) {
		if (stationAction != null) {
			stationAction.removePropertyChangeListener(this);
			stationAction.removeModelChangeListener(this);
		}
		stationAction = _stationAction;
		
		// A null argument leaves the panel unbound; the execution runner uses this before closing.
		if (_stationAction == null){
			return;
		}
		Customer cust =
			AdminManager.getAdminManager().getCustomer(_stationAction.getPkCustomer());
		// Customers without feature packages lose the feature package row in the image header.
		if ((cust != null) && (!cust.getCentrexCustomerParameters().isFeaturePackagesEnabled())) {
//					Remove the feature package label and the feature package select from panel.
			pnlImageTop.remove(lblFeaturePackage);
			pnlImageTop.remove(cboFeaturePackage);
		}
		 
		 if (stationAction != null){
			 stationAction.removePropertyChangeListener(this);
			 stationAction.removeModelChangeListener(this);
			 // The station model is cleared here, so the check below always builds a fresh
			 // StationModel for the action being bound.
			 setStationModel(null);
		 }
		 
		 stationAction = _stationAction;	
		 // With the server property off, the PO controls are hidden, but loadPurchaseOrders still
		 // fills the combo.
		 if (!isPurchaseOrderEnabled())
			{
				lblPurchaseOrder.setVisible(false);
				cboPurchaseOrder.setVisible(false);
			}
		loadPurchaseOrders();
		
		// Clears the phone selection so that populateData2 compares against an empty choice.
		cboPhone.setSelectedItem("");
		if(!viewOnlyFlag){
			unsetViewOnly();
		}
		
		if (stationAction != null && stationAction.getAvailableStation() != null) {
			txfOE.setStation(stationAction.getAvailableStation());
		}
		
		// Reset on every binding; populateData2 turns it on again for action type code 2.
		disconnectMode = false;
		stationAction.addPropertyChangeListener(this);
		stationAction.addModelChangeListener(this);
		// getOrder may create a new order around an orderless action. It also enables go-to-order
		// and may enable execute.
		order = getOrder();
		getOrder().addPropertyChangeListener(this);
		 
		if (getStationModel() == null) {		    
			setStationModel(new StationModel(this, getStationAction()));
    		
    		// Disconnect mode was just reset above, so the model's view-only state here follows
    		// isViewOnly alone.
    		getStationModel().setIsViewOnly(isViewOnly()||disconnectMode);
			phoneSet.setModel(stationModel);
			treeTable.setModel(stationModel);
			treeTable.setColumnWidths (new int [] { 150 , 150 });
    		if (!isViewOnly() && disconnectMode){
    		}
			// The message table reads from the same StationModel as the tree and the phone image.
			msgTable.setModel(new StationMsgTableModel(stationModel));
			if (msgTable.getModel() instanceof TableSorter){
				 ((TableSorter)msgTable.getModel()).sortByColumn(0,false);
			}
			imageMapModelListener = new MyImageMapModelListener();
			getStationModel().addImageMapModelListener(imageMapModelListener);
			myListSelectionListener = new MyListSelectionListener();
			treeTable.getSelectionModel().addListSelectionListener(myListSelectionListener);
			myTreeSelectionListener = new MyTreeSelectionListener();
			treeTable.getTree().addTreeSelectionListener(myTreeSelectionListener);
			msgTableMouseListener = new MsgTableMouseListener();
			msgTable.addMouseListener(msgTableMouseListener);
			// Runs on the event thread directly or is queued, see populateData.
			populateData();
			
		}else{
			fireModelUpdated();
		}
		checkTemplateFields();
		checkVirtualFields();
		
		// Applies only to actions that are not deactivations, when station creation or template
		// creation is not standard for the user. Example: template creation standard but station
		// creation not, and the action is new or already a template. The action is then forced to
		// a template and the checkbox is locked on; in every other case covered, the checkbox is
		// just disabled.
		if (!stationAction.isDeactivate() && (!Framework.isStandard("StationCreation") ||
				!Framework.isStandard("StationTemplateCreation"))){
			if(Framework.isStandard("StationTemplateCreation")){
				if (stationAction.isTemplate() || !stationAction.isModify()){
					stationAction.setIsTemplate(true);
					ckbTemplate.setSelected(true);
					ckbTemplate.setEnabled(false);
				}
			}else{
				ckbTemplate.setEnabled(false);
			}
		}
	}
	
	 
	/**
	 * Hides and removes the resource profile controls when the customer is missing or has them
	 * off, or the user has no access; the list is still reloaded afterwards. The listener is
	 * detached during the reload, so selections made here do not write back through it.
	 */
	private void loadCRPs(StationAction stationAction) {
		CustomerSummary cust = (CustomerSummary) AdminManager.getAdminManager().getCustomerSummary(stationAction.getPkCustomer());
		
		if ((cust == null) || (!cust.isCustomerResourceProfilesEnabled()) || (Framework.isNoAccess("ChangeCustomerResourceProfiles"))) {
			lblCustomerResourceProfiles.setEnabled(false);
			lblCustomerResourceProfiles.setVisible(false);
			cboCustResourceProfiles.setEnabled(false);
			cboCustResourceProfiles.setVisible(false);
			
			pnlImageTop.remove(lblCustomerResourceProfiles);
        	pnlImageTop.remove(cboCustResourceProfiles);
		} 	   
		
		cboCustResourceProfiles.removeActionListener(custResourceProfileActionListener);
//			 Load the CRP combo with possible CRPs
		ParamSet ps = new ParamSet();
		ps.setParam("PK_CUSTOMER", stationAction.getPkCustomer()+"");
		ps.setParam("PK_SWITCH", stationAction.getPkSwitch()+"");
		ps.setParam("DOMAIN", getDomainFromStationAction(stationAction));
		// The customer group comes from the available station, as does the SIP domain above.
		ps.setParam("CUSTGRP", stationAction.getAvailableStation().getCustomerGroupName());
		// Only modifies pass STATION_SID; a new station has none yet.
		if (stationAction.isModify()) {
			ps.setParam("STATION_SID", stationAction.getStationSID()+"");
		}
		this.cboCustResourceProfiles.getValues(ps);
		
		// Now make sure the CRP on the stationAction is valid
		if (stationAction.getPkCustomerResourceProfile() != null)
		{
			// Select the CRP.
			boolean itWorked = cboCustResourceProfiles.setSelectedItemByKey(stationAction.getPkCustomerResourceProfile().toString());
			// A profile that is not in the loaded list is cleared on the action too, so the action
			// never keeps a value the combo cannot show.
			if (!itWorked) {
				// Not selectable, remove the CRP from the station action.
				cboCustResourceProfiles.setSelectedIndex(-1);
				stationAction.setPkCustomerResourceProfile(null);
			}
		}
		else
		{
			cboCustResourceProfiles.setSelectedIndex(-1);
		}
//		if they have access granted through role security it will override all other states.
		if (Framework.checkFunctionPermission("ChangeCustomerResourceProfiles")) { 
			// Permission enables the combo; without it the combo is made non-editable but keeps
			// whatever enabled state it had.
			cboCustResourceProfiles.setEnabled(true); 
		}
		else
		{
			this.cboCustResourceProfiles.setEditable(false); 
		} 
		cboCustResourceProfiles.addActionListener(custResourceProfileActionListener);
	}
	
	/**
	 * Returns the SIP domain name of the bound station action's available station.
	 */
	private String getDomainFromStationAction(StationAction st) {
    	return stationAction.getAvailableStation().getSIPDomainName();
	}

	/**
	 * Detaches the tab listener while switching, so enterTab's switch and field checks do not run.
	 * New stations then focus the description; modifies focus the tree and start editing cell
	 * (0,0).
	 */
	public void setSelectedTabIndex(int index)
	{
		tab.removeChangeListener(myTabChangeListener);
    	 tab.setSelectedIndex(index);
    	 tab.addChangeListener(myTabChangeListener);
    	  if (!stationAction.isModify()) {
    		  txfDesc.grabFocus();
    		  setDefaultComponent(txfDesc);
    	  }
    	  else
    	  {
    		  setDefaultComponent(treeTable);
    		  treeTable.editCellAt(0, 0);
    	  }
		
    }

	/** get the order for the StationAction to which this panel is bound. */
	private Order getOrder() {
		Order returnedOrder;
//Get the Order the station action belongs to
		Date curTime=null;
		if ((getStationAction() != null) && (getStationAction().getOrder() != null)) {
			returnedOrder = getStationAction().getOrder();
//		    	if the description is blank, populate it with the desc
//    		    from the station.
			if((returnedOrder.getDescription() == null) || (returnedOrder.getDescription().length() == 0)){
				// Example: an order with empty description on a station described "Lobby" becomes
				// "Lobby".
				returnedOrder.setDescription(getStationAction().getTargetStation().getDescription());
			}
		} else {
			order = new Order();
			order.setPkCustomer(getStationAction().getPkCustomer());
			curTime = TimeManager.getServerTime();
			order.setProcessingDate(curTime);
			//But also, if there is a station, set it's active date time at the same time
			if (getStationAction() != null) {
				getStationAction().setActiveDateTime(curTime);
			}
			if (getStationAction() != null) {
				order.add(getStationAction());
			}
			returnedOrder = order;
			// Marked unmodified so that isChanged does not count the order the code just built as
			// a user edit.
			order.graphSetModified(false);
		}
//    		If we have a stationAction, then enable the go to order action
		gotoOrderAction.setEnabled(true);
//			if we do not have a template station, enable the execute button
		if (!getStationAction().isTemplate()) {
			if(!this.isViewOnly()){
				if (returnedOrder.isReadyToExecute()){
					// Passes the order in, so isExecuteAllowed does not call getOrder again.
					isExecuteAllowed(returnedOrder);
				}
			}
		}
		return returnedOrder; 
	}

	/** 
	 * Call to repaint both the tree table and the autograph.  This is usually 
	 * called when another eidtor panel has added something to the orders that
	 * the autograph should display.
	 */
	public void fireModelUpdated()
	{
//		Since I dont know who fired what, I need to force updates to the treeTable
//    		and autograph.  The easiest way to do this is to hit every model.
//    		the stationModel does this in updateModel()
		if (stationModel != null) 
		{	      
			stationModel.updateModel(getStationAction());
		}
		
		if (msgTable.getModel() != null) 
		{
			((AbstractTableModel)msgTable.getModel()).fireTableDataChanged();
		}

		if (treeTable.getModel() != null) 
		{
			((AbstractTableModel)treeTable.getModel()).fireTableDataChanged();
		}
		
		if (phoneSet != null) 
		{
			phoneSet.updateModel(getStationAction());
		}
		populateData();
	}

	/**
	 * Synchronized on the panel, as is setStationModel.
	 */
	private synchronized StationModel getStationModel() {
		return stationModel;
	}

	private synchronized void setStationModel(StationModel model) {
		stationModel = model;
	}

	/**
	 * Holds a single listener: a second call replaces the first. removeUpdateModelListener clears
	 * it whatever argument it is given.
	 */
	public void addUpdateModelListener(UpdateModelListener uml) {
		updateModelListener = uml;
	}

	public void removeUpdateModelListener(UpdateModelListener uml) {
		updateModelListener = null;
	}

	/**
	 * Ignored during destroy. An Order argument rebinds through setOrder; other objects are
	 * ignored.
	 */
	public void modelChanged(Object obj) {
		if (inDestroy){
			return;
		}
		if (obj != null && obj instanceof Order){
			setOrder((Order)obj);
		}
	}

	/**
	 * A template hides and clears the billing number, hides the active date, locks update-switch
	 * and shows the locale tabs instead of the description. A non-template reverses this, enabling
	 * update-switch only when editable and the user has OrderUpdateDatabaseOnly.
	 */
	protected void checkTemplateFields(){
		if (getStationAction().isTemplate()) {
			lblBTN.setVisible(false);
			txfBTN.setVisible(false);
			txfBTN.setText("");
			lblActiveDate.setVisible(false);
			txfActiveDate.setVisible(false);
			ckbUpdateSwitch.setEnabled(false);
		  
			tabPane.setVisible(true);
			lblDesc.setVisible(false);
			txfDesc.setVisible(false);
		 } else {
			lblBTN.setVisible(true);
			txfBTN.setVisible(true);
			lblActiveDate.setVisible(true);
			txfActiveDate.setVisible(true);
			
			if (!this.isViewOnly() && Framework.checkFunctionPermission("OrderUpdateDatabaseOnly")){
				ckbUpdateSwitch.setEnabled(true);
			}
			tabPane.setVisible(false);
			lblDesc.setVisible(true);
			txfDesc.setVisible(true);
		 }
	 }

	 /**
	  * Virtual stations hide and clear OE. Otherwise the label is shown, and the field is shown
	  * only with ChangeLENOE.
	  */
	 protected void checkVirtualFields() {
		 if (getStationAction().isVirtual()) {
			 lblOe.setVisible(false);
			 txfOE.setVisible(false);
			 txfOE.setText("");
		 } else {
			 lblOe.setVisible(true);
			 if (Framework.checkFunctionPermission("ChangeLENOE")) {
				 txfOE.setVisible(true);
			 }
		 }
	 }

	 /**
	  * Holds the panel weakly so that a queued populate does not keep a closed panel alive; if the
	  * panel has been collected, run does nothing.
	  */
	 private static class DataPopulator implements Runnable {		 
		 WeakReference panelRef;

		 public DataPopulator(StationEditorPanel panel) {
			 panelRef = new WeakReference(panel);
		 }

		 public void run() {
			StationEditorPanel panel = (StationEditorPanel)panelRef.get();
		 	if (panel != null) {
		 		panel.populateData2();
		 	}
		 }
	}

	 
	 /**
	  * populateData2 touches Swing widgets, so off the event thread it is queued through
	  * invokeSwingSafe; on the event thread it runs at once.
	  */
	 private void populateData() {
		 if (inDestroy) return;
		 if (!SwingUtilities.isEventDispatchThread()){
			 Framework.invokeSwingSafe(new DataPopulator(this));
		 } else {
			 (new DataPopulator(this)).run();
		 }
	} 

	 public void setStatus( String string ) 
	 {
		 getProxy().setStaticStatusText( string );
	}
	 
	 /**
	  * Builds "<station status prefix><station state>, <order status prefix><order state>" from
	  * the resource prefixes. It calls getOrder, with that method's side effects.
	  */
	 public void setStatus( StationAction stnAction ) 
	 {
		 StringBuffer statusText = new StringBuffer( 40 );

		 statusText.append( STN_STATUS_MSG );
		 statusText.append( stnAction.getStateName( 
					 stnAction.getProcessingState()));
	     statusText.append( ", " );
	     statusText.append( ORDER_STATUS_MSG );
	     statusText.append( getOrder().getStateName( getOrder().getProcessingState() ));
	     setStaticStatusText(statusText.toString());
	     showStaticStatusBar( true );
	} 
	 	 
	 /** Loads the feature packages cbo*/
	 private void loadFeaturePackages(){
		    StationAction st = getStationAction();
//		 	  Remove the action listener.
			cboFeaturePackage.removeActionListener(featurePackageActionListener);
			 
			 // Load the possible values into the combo box
			cboFeaturePackage.getValues(st.getAvailableStation());
			 
		    if (st.getVoiceFeaturePackageSid() != null) {
			// Select the feature package.
				boolean itWorked = cboFeaturePackage.setSelectedItemByKey(st.getVoiceFeaturePackageSid().toString());
				if (!itWorked) {
		    		cboFeaturePackage.setSelectedIndex(-1);
					st.setVoiceFeaturePackageSid(null);
				}
			} else {
				cboFeaturePackage.setSelectedIndex(-1);
			}
			
//			 If they have access granted through role security, it will override all other states.
			if (Framework.checkFunctionPermission("ChangeFeaturePackage")) {
				cboFeaturePackage.setEnabled(true); 
			}else{
				cboFeaturePackage.setEditable(false); 
			} 			 
			cboFeaturePackage.addActionListener(featurePackageActionListener);
	 }


	/**
	 * Copies the bound action into every widget and sets the action enablement. Loading is held
	 * from the start until after the resource profiles load, so those combo selections are ignored
	 * by their listeners. The switch, customer and phone selections after that run with loading
	 * off. Returns the action, or null when the action or proxy is gone.
	 */
	protected StationAction populateData2() {
		setLoading(true);
		StationAction st = getStationAction();
 		if (st == null || getProxy() == null){
			// StationAction was destroyed and messages cleared
			return null;
		}
		
		if (gotoOrderAction != null){
			gotoOrderAction.setEnabled(st.getOrder() != null);
		}
		
		if (subscriberAction != null){
			subscriberAction.setEnabled(st.getAvailableStation().getSubscriberSID() != null);
		}
		// Execute and schedule are considered only for non-template actions whose order can be
		// executed or scheduled. Otherwise all three are disabled.
		if ((st.getOrder() != null) && 
    		(st.getOrder().isReadyToExecute() || st.getOrder().isReadyToSchedule())
    		&& !getStationAction().isTemplate()) {
			//if we do not have a template station, enable the execute button
//			 if the order has been put into a state that can be executed, enable
//      		the execute button.
			isExecuteAllowed(null);
		} else {
			executeAction.setEnabled(false);
			schdAction.setEnabled(false);
			overrideSchdAction.setEnabled(schdAction.isEnabled());
		}
		setProxyTitle(createProxyTitle(st));
   		setStatus(st);
		txfDesc.setText((st.getStationDescription() != null) ?
	         st.getStationDescription() : "");
		txfLoc.setText((st.getStationLocation() != null) ?
				st.getStationLocation() : "");
		// Each locale tab is found by its resource title. The strict getters fill only what that
		// exact locale has.
		for (int i=0; i<locales.length; i++){
			String tabName = ResourceManager.getString(LOCALE_BASE_KEY+locales[i]); 
			int index = tabPane.indexOfTab(tabName);
			JPanel pnl = (JPanel)tabPane.getComponent(index);
			for (int x=0; x<pnl.getComponents().length; x++){
				Component comp = pnl.getComponents()[x];
				if (comp instanceof JTextField){
					((JTextField)comp).setText(st.getTemplateNameStrict(locales[i]));
				} else if (comp instanceof JTextArea){
					((JTextArea)comp).setText(st.getTemplateDescriptionStrict(locales[i]));
					((JTextArea)comp).setCaretPosition(0); //to display the begining of the a long text.
				}
			}
		}
		
		txfBTN.setText((st.getBillingTelephoneNumber() != null) ?
				st.getBillingTelephoneNumber() : "");
		OE oe = st.getOE();
		// Uses the OE code when there is one. A template with no OE keeps whatever the field
		// already shows, and anything else is blanked.
		txfOE.setText( (oe != null) ? oe.getCode() : st.isTemplate() ? txfOE.getText() : ""); 
		// Made editable only while its text is set, then returned to read-only. The date uses
		// SimpleDateFormat's default pattern for the default locale.
		txfActiveDate.setEditable(true);
		txfActiveDate.setText( (st.getActiveDateTime() != null) ?
				new SimpleDateFormat().format(st.getActiveDateTime()) 
				: "");
		txfActiveDate.setEditable(false);
		cameInAsTemplate = st.isTemplate();
		ckbTemplate.setSelected(st.isTemplate());
		ckbCanModify.setSelected(st.getAvailableStation().isModifiable);
		ckbCanSwap.setSelected(st.getAvailableStation().isSwappable);
		if (!StrataClient.getIdentity().isSystemAdministrator()) {
			ckbCanModify.setEnabled(false);
			ckbCanSwap.setEnabled(false);
		}
		// The checkbox is the inverse of the order flag: checked means updateSwitch is false.
		// MyActionListener writes the inverse back the same way.
		ckbUpdateSwitch.setSelected(!st.getUpdateSwitch());
		
		// The folder list is loaded only when the combo is empty, using the bound action's
		// customer.
		if (cboStaGroup.getItemCount() == 0) {
			cboStaGroup.getValues(getStationAction().getPkCustomer());
		}
		cboStaGroup.setSelectedItemByKey(st.getUserFolderSID());
		loadFeaturePackages();
		loadCRPs(st);
		setLoading(false);
		if (st.getPkSwitch() != null) {

			// The switch list is reloaded only when the combo's key differs from the station's
			// pkSwitch. With a customer it is filtered by switch type and customer, otherwise by
			// switch type alone.
			String stationPkSwitch = String.valueOf(stationAction.getPkSwitch());
			if (txfSwitch != null && (txfSwitch.getKeyValue() == null || !txfSwitch.getKeyValue().equals(stationPkSwitch))) {
				if (stationAction.getPkCustomer()!=null){
					HashMap map = new HashMap();
					List sTypes = new ArrayList();
					sTypes.add(stationAction.getSwitchTypeCode());
					map.put("switchTypes", sTypes);
					map.put("pkCustomer" ,st.getPkCustomer());
					
					txfSwitch.getValues(map);
				} else {
					txfSwitch.getValues(stationAction.getSwitchTypeCode());
				}
			}
			 
			txfSwitch.setSelectedItemByKey(stationPkSwitch);
			// The customer list is filtered by the selected switch key.
			txfCustomer.getValues(stationPkSwitch);
			txfOE.setCustomer(stationAction.getPkCustomer());
			txfOE.setSwitch(stationAction.getPkSwitch());

			// OE stays read-only and takes on a label's background in view-only or disconnect
			// mode, when the action forbids OE edits, or without ChangeLENOE.
			if (this.isViewOnly() || disconnectMode || !st.isOEEditable()) {
				txfOE.setEditable(false);
				txfOE.setFocusable(false);
				txfOE.setBackground(new JLabel().getBackground());
			} else { 
				if (Framework.checkFunctionPermission("ChangeLENOE")) {
					txfOE.setEnabled(true); 
				} else { 
				   txfOE.setEditable(false);
				   txfOE.setFocusable(false);
				   txfOE.setBackground(new JLabel().getBackground());				
				}
			} 
		} else {
			txfOE.setEditable(false);
			txfOE.setFocusable(false);
			txfOE.setBackground(new JLabel().getBackground());
		}

    	txfCustomer.setSelectedItemByKey(String.valueOf(st.getPkCustomer()));
		 
		// Selects the station's model only when the combo already has a different non-null
		// selection. An empty model code clears the combo.
		if (StringUtil.isNotEmpty(st.getStationModelCode()) && cboPhone.getSelectedValue(0) != null && !cboPhone.getSelectedValue(0).equals(st.getStationModelCode())) {
			cboPhone.setSelectedItemByKey(st.getStationModelCode());
		}else if(StringUtil.isEmpty(st.getStationModelCode())){
			cboPhone.setSelectedIndex(-1);
		}
		 
		pnlDirInfo.dataToGUI(st.getDirectoryInfo());
		
		// A2 Address sync
		if ("A2".equals(getSelectedSwitchType()) && st.getAddress() == null){
			st.setAddress(new SubscriberAddress());
		}
				
		pnlAddress.dataToGUI(st.getAddress());
		pnlAddress.setStationEditorPanel(this);
		
		// Status code 3 on the order, on the station or in the order's processing state switches
		// to view-only. Otherwise action type code 2 switches to disconnect mode.
		if (
				(getOrder() != null && getOrder().statusCode == 3) || 
				(st.getStatusCode() == 3) || 
				(getOrder().getProcessingState() == 3) 
		) {
			 setViewOnly();
		}else if (st != null && st.getActionTypeCode() == 2) 
		{
			 setDisconnectMode();
		}
		
		// The feature palette cannot be opened until a phone type is chosen.
		String tmp = (String)cboPhone.getSelectedValue(0);
		if (tmp == null || tmp.equals("")) {
			featurePaletteAction.setEnabled(false);
		}
		setSIPRegistrationEditorState();
		// An existing template being modified cannot be turned back into a station.
		if (getStationAction().isModify() && getStationAction().isTemplate()) {
			ckbTemplate.setEnabled(false);
		}

		// Customer users may not edit stations which are not modifiable.
		if (StrataClient.getIdentity().isCustomerUser() && !st.getAvailableStation().isModifiable) {
			getStationModel().setIsViewOnly(true);
			setViewOnly(true);
		}
		
		// Applied last, so ModifyStationModel overrides any enabling done above.
		if (!Framework.checkFunctionPermission("ModifyStationModel"))
		{
			cboPhone.setEnabled(false);
		}
		
		ckbZoom.setEnabled(stationImageZoomAble);
		
		return st;
	}
		  

	/** create the proxy title string based on the station state. */
	private String createProxyTitle(StationAction stnAction)
	{
		StringBuffer proxyTitle = new StringBuffer(30);
		// when stationSID is zero it means the station is being created.
		if (stnAction.getStationSID() > 0){
			if (( stnAction.getDirectoryNumber() != null 
					&& !stnAction.getDirectoryNumber().equals(""))
				|| ( stnAction.getTerminal() != null 
					&& !stnAction.getTerminal().equals(""))){
				proxyTitle.append("- [")
				.append((stnAction.getDirectoryNumber() != null) ? stnAction.getDirectoryNumber() : " ")
				.append(", ");
				String term = " ";
				if (stnAction.getDirectoryNumber()!=null && stnAction.getDirectoryNumber().equals(stnAction.getTerminal())){
					term = stnAction.getOECode();
				} else if (stnAction.getTerminal()!=null){
					term = stnAction.getTerminal();
				}
				proxyTitle.append(term).append("]");
			} else if (stnAction.getStationDescription()!=null 
					&& !stnAction.getStationDescription().equals("")) 
			{ 
				proxyTitle.append("- ").append(stnAction.getStationDescription());
			}	
		} else if (stnAction.getStationDescription()!=null 
				&& !stnAction.getStationDescription().equals("")){
			proxyTitle.append("- ").append(stnAction.getStationDescription());
	 	} else {
			proxyTitle.append("- [new]  ");
		}
		return proxyTitle.toString();
	 }	

	 /**
	  * Stops SIP cell editing and reads fields back without prompts, then reports the order
	  * graph's modified state. A panel with a parent adapter always says false.
	  */
	 public boolean isChanged() {
		 if (!isViewOnly() && getStationAction() != null) {
			 if (pnlSipTemplate!=null) {
				 pnlSipTemplate.stopCellEditing();
			 }
			 readScreenValues(false);
			 if (getParentOfAdapter()!=null) {
				 return false;
			 }
			 if (getStationAction() != null && getStationAction().getOrder() != null) 
			 {					
				return getStationAction().getOrder().graphModified(true);					
			 } 
				return false;
		  } 
		  return false;		
	 }
	 
	 /**
	  * Does nothing in view-only mode; otherwise it runs readScreenValues(false), which copies the
	  * template name and description fields into the action.
	  */
	 public void undoChanges() {
		 if (isViewOnly()) {
			 return;
		 }
		 readScreenValues(false);
	 }

	 public String getChangedItemString() {
		 return ResourceManager.getString(
		 		"strata.sa.StationEditorPanel.changedItem");
	 }

	/** invoked by OrderEditor to determine whether or not the order should be executed. */
	public boolean prepareExecution(){
		boolean retval = true;
		setWindowBusy(true);
		setStatusText( saveChangesMsg );
		if (readScreenValues(true)){ // true == prompt for values
			order = getStationAction().getOrder();
			if (order == null){
				order = getOrder();
			}
			try {
				order.validate();
			} catch (RuntimeException e) {
				Log.error(e);
				Display.message(new SystemMessage("ORD_VAL"));
			}
			if (updateModelListener != null) {
				updateModelListener.modelChanged(order);
			}
		} else {
			retval = false;
		}
		msgArea.setText("");
		msgTable.getSelectionModel().clearSelection();
		clearStatusBar();
		return retval;
	}

	/**
	 * Reads and checks the fields with prompts, flushes the pending description, and copies
	 * directory info, address and resource profile into the action. It then validates, stores the
	 * order and broadcasts summaries to the station browser and group explorer. Nothing is stored
	 * when readScreenValues rejects the fields.
	 */
	public void saveChanges() {
		setWindowBusy(true);
		setStatusText( saveChangesMsg );
		if (readScreenValues(true)) // true == prompt for values
		{ 
			if (docListener != null){
				// Writes the description at once instead of waiting for the 1000 ms timer, so the
				// stored order has the latest text.
				docListener.performUpdate();
			}
			order = getStationAction().getOrder();
			if (order == null){
				order = getOrder();
			}
			
			pnlDirInfo.guiToData();
			// A2 Address sync
			SubscriberAddress address = stationAction.getAddress();
			// A template with no address gets an empty one, so the address panel has something to
			// write into.
			if (address == null && stationAction.isTemplate()) {
				address = new SubscriberAddress();
			}
			getStationAction().setAddress(pnlAddress.guiToData(address));
			// Only an Integer in column 0 is taken as a profile key; anything else leaves the
			// available station's profile as it was.
			if (cboCustResourceProfiles.getSelectedValue(0) != null && cboCustResourceProfiles.getSelectedValue(0) instanceof Integer) {
				getStationAction().getAvailableStation().setPkCustomerResourceProfile((Integer)(cboCustResourceProfiles.getSelectedValue(0)));
			}
			
			try {
				order.validate();
			} catch (RuntimeException e) {
				Log.error(e);
				Display.message(new SystemMessage("ORD_VAL"));
			}
			 
			try {
				// The modified flag is raised before storing and cleared only after the events are
				// fired, so a failed store leaves the order marked modified.
				order.setIsModified(true);
		  		order.storeCompressed();
		  		ParamSet ps = new ParamSet();

    
		  		// Each station action is sent as a summary view and each group action as a
		  		// memento, so listeners get the saved state without the live objects.
		  		ArrayList infos = new ArrayList();
		  		for (Iterator i = order.getStationActions().iterator(); i.hasNext();){
		  			StationAction stnAction = (StationAction)i.next();
		  			infos.add(StationUtil.getStationSummaryView(stnAction));
		  		}

		  		ArrayList grpActionMementoes = new ArrayList();
		  		for(Iterator grpIter = order.getGroupActions().iterator(); grpIter.hasNext();) {
		  			GroupAction grpAction  = (GroupAction) grpIter.next();
		  			grpActionMementoes.add(grpAction.createMemento());
		  		}
		  		
		  		ps.setObjectParam("INFO", infos);
		  		ps.setObjectParam("GROUP_ACTION_INFO", grpActionMementoes);
		  		EventRegistry.getEventRegistry().fireLocalEvent("StationBrowser", ps);
		  		EventRegistry.getEventRegistry().fireLocalEvent("GroupExplorer", ps);
		  		order.setIsModified(false);
			} catch (BOException be){
				Log.error(be);
				if (be.getSystemMessage()!=null){
					Display.message(be.getSystemMessage());
				} else {
					Display.message(new SystemMessage("ORD_SAVE"));
				}
			} catch (Exception e){
				Log.error(e);
				Display.message(new SystemMessage("ORD_SAVE"));
			} finally {
				try{
					// Fires whether or not the store succeeded; an audit failure is logged only.
					if (AuditEventManager.isEnabled()) {
						AuditEventManager.fireAuditEvent(
							new OrderActionEvent("C3C_ADMIN_GUI", order));
					}
				} catch (Exception e){
					Log.error(e,"** UNABLE TO AUDIT TRAIL "+OrderActionEvent.AUDIT_TYPE+" STORE EVENT ***");
				}
			}
			if (updateModelListener != null) {
				updateModelListener.modelChanged(order);
			}
		}
		msgArea.setText("");
		msgTable.getSelectionModel().clearSelection();
		clearStatusBar();
	}
	
	 public abstract int getKeyForFeature(String featureCode);

	 protected StationTreeNode getSelectedStationTreeNode()
	 {
		 int selectedRow = getSelectedTreeTableRow();
		 if (selectedRow == -1){
			 return null;
		 }
		 StationTreeNode treeNode = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(selectedRow);
   
		 return treeNode;
	 }
     
	 /**
	  * The subclass picks the key; a negative result means the feature goes onto whatever rows are
	  * selected.
	  */
	 public void addFeatureToKey(String featureCode)
	 {
		 // Find what key we need to put it on
		 addFeatureToKey(featureCode, getKeyForFeature(featureCode));
	 }

	 /**
	  * Activates the features on their keys in one call, then selects the row of the first key.
	  * keys must hold at least one entry.
	  */
	 public void addFeaturesToKeys(int[] keys,  String[] featureCodes){
		 getStationAction().activate(keys, featureCodes);
		 int keyNumber = keys[0];
		 	 
		 for (int i=0; i<treeTable.getRowCount(); i++){
			 StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(i);
			 Object node = obj.getUserObject();
			 if (node == null) {
				 continue;
			 }
	            
			 if (node instanceof KeyAction) {
				 int key = ((KeyAction)node).getTargetKey().getNumber();
				 if (key == keyNumber){
					 treeTable.setRowSelectionInterval(i, i);
					 return;
				 }
			 }
		 }
	 }
	 /**
	  * With a negative key, each selected row is mapped to its key: a key row directly, a feature
	  * row through its parent, a property row through its grandparent. The feature is activated on
	  * each key found, and the original selection is put back afterwards.
	  */
	 public void addFeatureToKey(String featureCode, int key)
	 {
		 StationTreeNode obj;
		 Object node;
		 ListSelectionModel lsm2 = treeTable.getSelectionModel();
		 // a non-negative key means the feature goes directly onto that key
		 if (key >= 0){
			 getStationAction().activate(key, featureCode, null);
			 return;
		 }
		 
		 int start = lsm2.getMinSelectionIndex();
		 int stop = lsm2.getMaxSelectionIndex();
		 for (int i=start; i<=stop; i++)
		 {
			obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(i);
			if (obj == null) 
			{
				// A row with no node ends the whole loop, leaving features already activated on
				// earlier rows in place.
				Log.debug("C3CD00013-No Key Selected before applying Feature");
				return;
			}

			node = obj.getUserObject();
			KeyAction keyAction = null;
			if (node instanceof KeyAction){
				keyAction = (KeyAction)node;
			//this is for the case where the user is attempting to set several features,
			//in which case the feature name will have been selected				
			} else if (node instanceof FeatureAction){
				StationTreeNode p = (StationTreeNode)obj.getParent();
				if (p!=null){
					Object n = p.getUserObject();
					if (n instanceof KeyAction){
						keyAction = (KeyAction)n;
					} 
				}
			} else if (node instanceof FeaturePropertyMember){
				StationTreeNode s = (StationTreeNode)obj.getParent();
				if (s!=null){
					StationTreeNode p = (StationTreeNode)s.getParent();
					if (p!=null){
						Object n = p.getUserObject();
						if (n instanceof KeyAction){
							keyAction = (KeyAction)n;
						} 
					}
				}
			}
			 
			if (keyAction != null && featureCode != null) 
			{
				getStationAction().activate(keyAction.getTargetKey().getNumber(),
						featureCode, null);
			}
		}
		//	 stops us from moving the selection back up to the top if the user selects phone  
		ListSelectionModel lsm = treeTable.getSelectionModel();
    	  	    	  
		// Expands the first selected row so that the newly added feature shows, then reselects the
		// original range.
		if (!lsm.isSelectionEmpty()) 
		{		
			int index = lsm.getMinSelectionIndex();
			treeTable.getTree().expandRow(index);
		}
		lsm.setSelectionInterval(start, stop);
		
	}

	/**
	 * Removes what the selected row points at. A key row loses its first feature; a feature row
	 * loses itself, after the feature's rule check. A property row removes its feature and then
	 * reselects the key. Line features on key 1 (and key 0 for one switch type) that are not DNH
	 * or MDN may be removed only on the switch types named in the conditions. Elsewhere an
	 * RM_LINEFT message is shown and the key is reselected.
	 */
	public void deleteFeatureFromKey()
	{
	  	//exiting if the delete action is disabled
		if ((deleteFeatureAction != null) && !deleteFeatureAction.isEnabled()) 
		{
			return;
		} 
		
		ListSelectionModel lsm = treeTable.getSelectionModel();
		
		// Stays 0 unless a branch records the key; only the property branch uses it.
		int selKey = 0;
		if (lsm.isSelectionEmpty())
		{ 
			return;
		}
		StationTreeNode obj2 = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
		Object node = obj2.getUserObject();
//		If a key is selected, deactivate its first feature
		if (node instanceof KeyAction) {
			if (((KeyAction)node).getFeatureActions().size() > 0){
				// Only the first feature in the key's list is removed per call.
				FeatureMember fm = ((FeatureAction)((KeyAction)node).getFeatureActions().get(0)).getTargetFeatureMember();
				FeatureAction ft = fm.getAction();
				if (fm.isLineFeature() && ((((KeyAction)node).getTargetKey().getNumber())==1) && (ft.getActionTypeCode() != 0) && !fm.getFeatureCode().startsWith("DNH") && !fm.getFeatureCode().startsWith("MDN")){
					Station currentStation = ft.getStationAction().getTargetStation();
					if(currentStation.getSwitchTypeCode().equals("5ESS") || currentStation.getSwitchTypeCode().equals("CS1000") || ("DMS100".equals(fm.getSwitchTypeCode()))){
						getStationAction().deactivate(((KeyAction)node).getTargetKey().getNumber(),
								fm.getFeatureCode());
						selKey = ((KeyAction)node).getTargetKey().getNumber();
					} else{
						Key targetKey = ((KeyAction)node).getTargetKey();
						Display.message("RM_LINEFT", new String[]{targetKey.toString()});
						
						selectKey(targetKey.getNumber());
						return;
					}
				} else{
					getStationAction().deactivate(((KeyAction)node).getTargetKey().getNumber(),
							fm.getFeatureCode());
					selKey = ((KeyAction)node).getTargetKey().getNumber();
				}
				
				
			}
		} else if (node instanceof FeatureAction) {
			StationTreeNode stn = (StationTreeNode)obj2.getParent();
			if (stn != null)
			{
				KeyAction parentKeyAction = (KeyAction)stn.getUserObject();
				FeatureMember fm = ((FeatureAction)node).getTargetFeatureMember();
				
				// When the whole station is being deactivated, the rule check for removing the
				// feature is skipped.
				if (!getStationAction().isDeactivate()) {
	                Feature fmFeature = fm.getFeature();
					try {
						fmFeature.checkAction(2,
								fm);
					} catch (RuleViolationException rExp) {
						Display.message(rExp.getSystemMessage());
						return;
					}
				}
				 
				if (fm.isLineFeature() && ((parentKeyAction.getTargetKey().getNumber()==1) || parentKeyAction.getTargetKey().getNumber()==0 && ((FeatureAction)node).getStationAction().getTargetStation().getSwitchTypeCode().equals("EWSD")) && (((FeatureAction)node).getActionTypeCode() != 0) && !fm.getFeatureCode().startsWith("DNH") && !fm.getFeatureCode().startsWith("MDN")){
					FeatureAction ft = (FeatureAction) node;
					Station currentStation = ft.getStationAction().getTargetStation();
					if(!currentStation.getSwitchTypeCode().equals("5ESS") && !currentStation.getSwitchTypeCode().equals("CS1000") && !("DMS100".equals(fm.getSwitchTypeCode()))){
							Key targetKey = parentKeyAction.getTargetKey();
							Display.message("RM_LINEFT", new String[]{targetKey.toString()});
							selectKey(targetKey.getNumber());
							return;
					}
				}
					String ftCode = ((FeatureAction)node).getTargetFeatureMember().getFeatureCode();
					// On the A2 switch type the feature member's index is passed along with the
					// code.
					if (getStationAction().getSwitchTypeCode().equals("A2"))
					{
						Integer index = ((FeatureAction)node).getTargetFeatureMember().getIndex();
						getStationAction().deactivate(parentKeyAction.getTargetKey().getNumber(), ftCode, false, index);
					} else {
						getStationAction().deactivate(parentKeyAction.getTargetKey().getNumber(), ftCode);
	  				
						// Change of logic here for DNH Feature.
						// As per hospitality data model concept the DN key should
						// be marked as deleted in case of pending activate and be in 
						// Original state in case of installed fts.
						if(ftCode.equals("MDN")){
							if(!fm.isBeingActivated()){
								GroupAction mdnGrpAct = null;
								// Takes the first group action whose group, source or else target,
								// has type MDN.
								for (Iterator i=order.getGroupActions().iterator();i.hasNext();){
									GroupAction  ga = (GroupAction)i.next();
									Group grp = ga.getSourceGroup();
									if (grp == null)
										grp = ga.getTargetGroup();
									if (grp != null && grp.getGroupTypeCode().equals("MDN")){
										mdnGrpAct = ga;
										break;
									}
								}
								// Get the FM DN inside the group and deactivate it
								// depending upon the no. of members in the group.
	      					
								if (mdnGrpAct != null && mdnGrpAct.getMemberActions().size() >= 2){
									FeatureMember fmDN = fm.findFeatureMember("DN");
									getStationAction().deactivate(fmDN.getKeyNumber(),
											fmDN.getFeatureCode(),true);
								}
							}
						}
					}
				 
					selKey = parentKeyAction.getTargetKey().getNumber();
			}
		} else if (node instanceof FeaturePropertyMember) {
			StationTreeNode stn = (StationTreeNode) obj2.getParent();
			if (stn != null) {
				FeatureAction ft = (FeatureAction) stn.getUserObject();
				StationTreeNode pstn = (StationTreeNode) stn.getParent();
				KeyAction keyAction = (KeyAction) pstn.getUserObject();
				if (keyAction != null) {
					FeatureMember fm = ft.getTargetFeatureMember();
					if(fm.isLineFeature() && ((keyAction.getTargetKey().getNumber()==1)) && (ft.getActionTypeCode() != 0) && !fm.getFeatureCode().startsWith("DNH") && !fm.getFeatureCode().startsWith("MDN")){
						Station currentStation = ft.getStationAction().getTargetStation();
						if(!currentStation.getSwitchTypeCode().equals("5ESS") && !currentStation.getSwitchTypeCode().equals("CS1000") && !("DMS100".equals(fm.getSwitchTypeCode()))){
							Key targetKey = keyAction.getTargetKey();
							Display.message("RM_LINEFT", new String[]{targetKey.toString()});
							selectKey(targetKey.getNumber());
							return;
						}
						getStationAction().deactivate(keyAction.getTargetKey().getNumber(), 
								ft.getTargetFeatureMember().getFeatureCode());
						selKey = keyAction.getTargetKey().getNumber();
					} else {
						getStationAction().deactivate(keyAction.getTargetKey().getNumber(), 
								ft.getTargetFeatureMember().getFeatureCode());
						selKey = keyAction.getTargetKey().getNumber();
					}
				}
			}
			
			// Only a property-row removal moves the selection back to the key.
			selectKey(selKey);
		}
			
	}

	/**
	 * Undoes removals for the selected row. A key row reactivates every feature whose action type
	 * code is 2. A feature row reactivates itself if its rule check allows it. A property row
	 * reactivates its parent feature.
	 */
	public void reAddFeatureToKey(){
		ListSelectionModel lsm = treeTable.getSelectionModel();
		if (lsm.isSelectionEmpty()) {
			return;
		}
            
		StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
		Object node = obj.getUserObject();
		//If a key is selected, reactivate all its deleted features
		if (node instanceof KeyAction) {
			for (int i=0; i<((KeyAction)node).getFeatureActions().size(); i++) {
				if (((FeatureAction)((KeyAction)node).getFeatureActions().get(i)).getActionTypeCode() == 2) {
	   		  //the instance variable is unique even for -ve keys
					FeatureMember fm = ((FeatureAction)((KeyAction)node).getFeatureActions().get(i)).getTargetFeatureMember();
					getStationAction().reactivate(((KeyAction)node).getTargetKey().getNumber(),
							fm.getFeatureCode());
				}
			}
		} else if (node instanceof FeatureAction) {
			StationTreeNode stn = (StationTreeNode)obj.getParent();
			if (stn != null){
				KeyAction parentKeyAction = (KeyAction)stn.getUserObject();
                
                // Check if feature can be re-activated before proceeding.
                FeatureAction ftAction = (FeatureAction)node; 
        		try {
                    ftAction.getFeature().checkAction(3, ftAction.getFeatureMember());
        		} catch (RuleViolationException rExp) {
        			if (rExp.getSystemMessage() != null) {
        				Display.message(rExp.getSystemMessage());
        			} 
        			return;
        		}
                
				getStationAction().reactivate(parentKeyAction.getTargetKey().getNumber(),
						((FeatureAction)node).getTargetFeatureMember().getFeatureCode());
	   			// Change of logic here for DNH Feature.
	   			// As per hospitality data model concept the DN key should
	   			//be marked as old in case of pending activate.
				if(ftAction.getFeatureCode().equals("MDN")){
					// Reactivating MDN also brings back a DN that is being deactivated, then drops
					// the MDN group action from the order and reassigns the order to the station
					// action.
					FeatureMember fmDN = ftAction.findFeatureAction("DN").getFeatureMember();
					if(fmDN.isBeingDeactivated()){
						getStationAction().reactivate(fmDN.getKeyNumber(),fmDN.getFeatureCode(),false);
						Order o = ftAction.getOrder();
						GroupAction ga = o.getGroupAction(ftAction.getFeatureMember().getGroupMember().groupSID);
						o.remove(ga);
						ftAction.getStationAction().setOrder(o);
					}
				}
			}
		
		} else if (node instanceof FeaturePropertyMember) {
			StationTreeNode stn = (StationTreeNode)obj.getParent();
			if (stn != null) {
				FeatureAction ft = (FeatureAction) stn.getUserObject();
				StationTreeNode pstn = (StationTreeNode)stn.getParent();
				KeyAction keyAction = (KeyAction)pstn.getUserObject();
				if (keyAction != null){
					getStationAction().reactivate(keyAction.getTargetKey().getNumber(), 
						ft.getTargetFeatureMember().getFeatureCode());
				}
			}
		}
	}

	/**
	 * Deactivations are judged on the source member, which is what is being removed. Other actions
	 * are judged on the target member, which must be a group feature member in a group, and the
	 * user needs the group editor permission.
	 */
	protected void setOpenGroupActionState(FeatureAction ftAction) {
		if (ftAction.isDeactivate()) {
			FeatureMember featureMember = ftAction.getSourceFeatureMember();
			if (featureMember.isInGroup() && 
					Framework.checkFunctionPermission("strata.sa.group.GroupEditor")) {
				openGroupAction.setEnabled(true);
			}
		} else {
			FeatureMember featureMember = ftAction.getTargetFeatureMember();
			if (featureMember.isGroupFeatureMember() && featureMember.isInGroup() && 
					Framework.checkFunctionPermission("strata.sa.group.GroupEditor")) {
					openGroupAction.setEnabled(true);
			} else {
				openGroupAction.setEnabled(false);
			}
		}
	}

	/**
	 * getRowCount is re-read on every pass, so rows revealed by an expansion are reached and
	 * expanded too; the whole tree opens in one click.
	 */
	class ExpandAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
        	treeTable.stopAllCellEditing();
       		treeTable.removeEditor();
       		for (int i=0;i < treeTable.getTree().getRowCount(); i++){
       			treeTable.getTree().expandRow(i);
       		}
        }
	}

	class FindAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
        	new StationElementFinder(StationEditorPanel.this).setVisible(true);
        }
	}
             
	/**
	 * Starts at row 1, so the station row 0 stays open. Collapsing a row removes its children from
	 * the count, so the next index is the next sibling.
	 */
	class ContractAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
        	treeTable.stopAllCellEditing();
        	for (int i=1;i < treeTable.getTree().getRowCount(); i++){
        		treeTable.getTree().collapseRow(i);
        	}
        }
    }

	/**
	 * Looked up once and cached. A failed lookup is logged and returns null, and the next call
	 * tries again.
	 */
	private StationAdminService getSaService() {
		if (saService != null) {
			return saService;
		}
		try {
			saService = (StationAdminService)StrataClient.getService("StationAdmin");
		} catch (Exception e) {
			Log.error(e,"C3CE00161-Error getting StationAdminService from StrataClient");
		}
		return saService;
	}
	
	protected abstract void loadPhoneTypes();	

	protected abstract void selectFirstKeyIfAnalog();
        
 	class DeleteFeatureAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
        	deleteFeatureFromKey();
        }
    }
    
    /**
     * Disables itself after each use; a new selection is what can enable it again.
     */
    class ReAddFeatureAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
        	reAddFeatureToKey();
        	reAddFeatureAction.setEnabled(false);
        }
   	}       

	/**
	 * Flushes directory info and address into the action, then opens the order's editor. It
	 * refuses inside a GroupEditor, and checks a template's name for duplicates before leaving. An
	 * editor already open for the order adopts this proxy; otherwise a new OrderEditor is created
	 * and becomes the update listener.
	 */
	private void execOrderEditor() 
	{
		if (getStationAction() != null) 
		{	
			pnlDirInfo.guiToData();
			// A2 Address sync
			SubscriberAddress address = getStationAction().getAddress();
			getStationAction().setAddress(pnlAddress.guiToData(address));
	    	// if the grand parent of this component is the GroupEditor
	    	// then we need to tell the user that they can't go
	    	// to the OrderEditor from here.
			if (getProxy().getRootParentAdapter() instanceof GroupEditor) 
			{
				Display.message(new SystemMessage("ORD_OPEN_FROM_GRP"));
				return;
			}
			
			if (getStationAction().getAvailableStation().isTemplate) {
				try{
					readScreenValues(true);
					getSaService().checkTemplateName(getStationAction().getAvailableStation());
				} catch (BOException e) {
					Display.message (e.getSystemMessage());
					return;
				}catch (Exception e) {
					Log.error(e,"Error checking duplicate Template name.");
					return;
				}
				
			}
			
			if ((getStationAction().getOrder() != null)) 
			{				
				try 
				{
					FrameworkAdapter orderEditor = Framework.getSessionWorkspace().activateObject(getStationAction().getOrder().getKey().getKeyID());
					if (getProxy().getRootParentAdapter() != orderEditor) {
						// Moves this panel's proxy under the existing order editor unless it is
						// already its root.
						orderEditor.adoptTree(getProxy());
					}	
				} catch (ItemNotFoundException e) {
					FrameworkAdapter orderEditor;
					if (parentWrapper != null) {
						orderEditor = new OrderEditor(getStationAction().getOrder(),parentWrapper);
					} else {
						orderEditor = new OrderEditor(getStationAction().getOrder(),this);
					}
					// The new order editor will receive modelChanged calls from save and
					// prepareExecution.
					updateModelListener = (UpdateModelListener)orderEditor; 
					try {
						orderEditor.show();
						orderEditor.addChild(getProxy());
					} catch (ProfilePermissionException pExp) {
						Log.error(pExp);
					}
				}
				if  	(parentWrapper != null) {
					parentWrapper.setNavigationActionsVisible(true);
                } // end if
			} else {
				Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
			}
		} else {
			gotoOrderAction.setEnabled(false);
		}
	}

	class GotoOrderEditorAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
        	execOrderEditor();
        }
    }
    
    	  
    /**
     * Points the shared palette at this panel before showing it, so features dropped from the
     * palette land here.
     */
    class FeaturePaletteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
        	FeaturePalette.getInstance().setStationEditorPanel(StationEditorPanel.this);
        	FeaturePalette.getInstance().showPalette (true);
            selectFirstKeyIfAnalog();
        }
    }
     
    public void updateList() {
	}

    class SubscriberAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event) {
	   		subscriberEditor();	
	   	}
	}
    
 	/**
 	 * Deactivations take the subscriber from the scheduled active station, since the current one
 	 * is going away. The subscriber is read once and cached by SID. A sheet is opened unless one
 	 * for the same SID is already on screen.
 	 */
 	private void subscriberEditor() {
 		Integer subscriberSID = 0;
 		if (stationModel.getStationAction().isDeactivate()) {
			subscriberSID = 
 				stationModel.getStationAction().getScheduledActiveStation().getSubscriberSID();
 		} else {
 			subscriberSID = stationModel.getStation().getSubscriberSID();
 		}	
 		
	 	Subscriber subscriber = (Subscriber) subscriberCache.get(subscriberSID);
	 	if (subscriber == null) {
			try {
				subscriber = (Subscriber) BO.read(Subscriber.class,
					"subscriber_sid = " + subscriberSID);
			} catch (Exception e) {
				Log.error("Error retrieving subscriber with SID " +
					subscriberSID);
			}
	 		if (subscriber == null) {
		 		Log.error("Subscriber (" + subscriberSID + ") does not exist.");
		 		Log.debug("Can't start SubscriberEditor, Subscriber is null");
		 		return;
	 		}
	 		subscriberCache.put(subscriberSID, subscriber);
	 	}
   		SubscriberPropertySheet ps = new SubscriberPropertySheet(subscriberSID, this);
		GUIAdapter adapter = ps.getAdapter(ps);
		// display subscriber only if any editor window already not opened. 
		if (!isSubscriberFrameDisplayed(adapter,subscriberSID)) {
			Framework.getViewManager().add(adapter);
		}
 	}
    	
 	/**
 	 * Runs only when the station has an address. The address is flagged deleted before the
 	 * action's reference is cleared, since getAddress returns null afterwards. The step also
 	 * disables execute, adds a RQD_ADDRESS_NAME message and saves.
 	 */
 	public void updateAddressService() {
 		// if the station has an address, delete it
 		if ((stationModel != null)  && (stationModel.getStationAction().getAddress() != null)) {
 			SubscriberAddress address = null;
 			pnlAddress.dataToGUI(address);
 			stationModel.getStationAction().getAddress().setIsDeleted(true);
 			stationModel.getStationAction().setAddress(address);
 			executeAction.setEnabled(false);
 			// just save the station to add a message.
 			stationModel.getStationAction().add(new StationActionMsg(
 		    		"RQD_ADDRESS_NAME"));
    		this.saveChanges();
 		}
 	}
 	
 	/**
 	 * Only adapters with cardinality 2 can have other windows of the same kind open. A frame of
 	 * the same component class showing the same SID is brought to the front and selected, and the
 	 * new adapter f is closed. Each frame's exceptions are logged and the scan continues.
 	 */
 	public boolean isSubscriberFrameDisplayed(GUIAdapter f, Integer subSID) {
		//only an adapter with multiple cardinality can have
		//existing editor windows with the same ID.
		if (f.getCardinality()==2) {
			SessionFrame[] frames = Framework.getSessionWorkspace()
				.getAllSessionFrames();
			for(int i = 0; i < frames.length; i++) {
				SessionFrame myOldTool = frames[i];
				try {
					if (myOldTool.getProxy().getComponent().getClass()
						.getName().equals(f.getComponent().getClass().getName())) {
						GUIAdapter adapter = (GUIAdapter)myOldTool.getProxy();
						SubscriberPropertySheet sps = (SubscriberPropertySheet) adapter.getComponent();
						if(subSID.equals(sps.getSubscriberSID())) {
							myOldTool.toFront();
							if (!myOldTool.isSelected()) {
								myOldTool.setFrameSelected(true);
							}
							//close f here explicitly, otherwise it will be left open.
							f.setClosed(true);
							f = null;
							return true;
						}
					}
				} catch (Exception e) {
					if (f!=null) {
						Log.error(e, "Error Checking if Subscriber Frame is Displayed " +
							f.getClass().getName());
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Templates first read the fields without prompts and have their name checked for duplicates;
	 * a clash stops the save. After saving and repopulating, a template whose fields are complete
	 * is executed at once.
	 */
	class SaveAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) 
        {
        	if (StationEditorPanel.this.getStationAction().isTemplate()){
				readScreenValues(false);
				if (getStationAction().isTemplate()){
					try{
			        	StationEditorPanel.this.getSaService().checkTemplateName(getStationAction().getAvailableStation());
					} catch (BOException e) {
						Display.message (e.getSystemMessage());
						return;
					}catch (Exception e) {
						Log.error(e,"Error checking duplicate Template name.");
						return;
					}
				}
        	}
        	
			saveChanges();
			populateData();
			if (getStationAction().isTemplate() && readScreenValues(false)){
				executeTemplateSaveAction();
			}
        }
    }
	
	public void executeTemplateSaveAction(){
		// 1001 is ActionEvent.ACTION_PERFORMED. The call goes through ExecuteAction, which
		// disables itself and calls executeOrder.
		executeAction.actionPerformed(new ActionEvent(StationEditorPanel.this, 1001, ""));
	}
	
	/**
	 * Saved before execution so the runner can reopen the panel on the same tab.
	 */
	private int lastSelectedTab = 0;
	
	/**
	 * Writes the screen data into the action, then either hands execution to a parent OrderEditor
	 * or GroupEditor or runs the order itself. That takes a readiness check, a confirmation for
	 * multi-station orders, an asynchronous run with a status dialog, and hiding this panel until
	 * the status listener reports back.
	 */
	public void executeOrder () {
		Integer tmpSubscriberSID = null;
		if(!readScreenValues(true)){
			return;
		}
		
		pnlDirInfo.guiToData();
		if (pnlSipTemplate!=null) {
			pnlSipTemplate.stopCellEditing();
		}
		
		// A2 Address sync
		SubscriberAddress address = getStationAction().getAddress();
		
		// Non-template addresses have their macros resolved and the result shown before being read
		// back.
		if(address != null && !getStationAction().isTemplate())
		{
			address.checkUnresolvedAddressMacros();
			pnlAddress.dataToGUI(address);
		}
		
		getStationAction().setAddress(pnlAddress.guiToData(address));
   		if (cboCustResourceProfiles.getSelectedValue(0) != null && cboCustResourceProfiles.getSelectedValue(0) instanceof Integer) {
   			getStationAction().getAvailableStation().setPkCustomerResourceProfile((Integer)(cboCustResourceProfiles.getSelectedValue(0)));
   		}
		// Checked after the data has been copied, so a repeated click still stores the panel's
		// current values.
		if (isExecuting) {	
			return;
		}
    			
		if (this.getParentOfAdapter()!=null && this.getParentOfAdapter() instanceof OrderEditor) { 
			OrderEditor oe = (OrderEditor)this.getParentOfAdapter();
			oe.getOrderEditorPanel().executeOrder();
			return;
		}
		
		if (this.getParentOfAdapter()!=null && this.getParentOfAdapter() instanceof GroupEditor) { 
			GroupEditor ge = (GroupEditor)this.getParentOfAdapter();
			NavigableGroupEditorController parent = 
				(NavigableGroupEditorController) ge.getComponent();
			parent.getCurrentGroupEditorPanel().executeOrder();
			return;
		}
		
		isExecuting = true;
		setWindowBusy(true);

		synchronizeGUI();    		
		getStationAction().validate();	    		
		
		tmpSubscriberSID = getStationAction().getAvailableStation().getSubscriberSID();						
        
        // A normal station must be ready to execute or allowed to run partially valid, and its
        // fields are checked again with prompts. Overridden orders and templates only need
        // isReady.
        if ((!overrideScheduledTime) && (!getStationAction().isTemplate())) {
    		if (!getOrder().isReadyToExecute() && !getOrder().getRunPartiallyValid()) {
    			isExecuting = false;
    			setWindowBusy(false);    			
				return;
    		} else {
				// ensure that the order and station are still valid before
				// setting up for execution.
				if (!readScreenValues(true)) {
					isExecuting = false;
					setWindowBusy(false);
					return;
				}
			}
        } else {
        	// The order was overridden or it is a template,
        	// make sure it is ready before continuing.
        	if (!getOrder().isReady()) {
    			isExecuting = false;
    			setWindowBusy(false);    			
				return;
        	}
        }  
        // Captured so the runner can show the palette again after execution.
        boolean paletteVisible = FeaturePalette.isInstantiated() && 
                FeaturePalette.getInstance().isVisible();
   
	  	// Kept so the runner can reattach it to the reopened order.
	  	sop = order.getServiceOrderProcessor(); 
	  	StatusPane statusPane = new StatusPane(true);
		final RemoteStatusListener remoteListener = new RemoteStatusListener(statusPane);
		final Integer fSubscriberSID = tmpSubscriberSID;
		this.lastSelectedTab = tab.getSelectedIndex();
		// On success the order is marked unmodified, the panel is closed and the order destroyed.
		// Otherwise the runner, on the event thread, reopens the order by the result's SID. If
		// this panel's own station was processed with no messages, it closes. If the order still
		// has station actions, the panel is shown again on the saved tab. An order with none opens
		// in an OrderEditor instead and this panel is closed.
		statusPaneListener = new StatusPaneListener() {
			public void setComplete(boolean value, Object closure, SystemMessage message){
				OrderResult result = (OrderResult)closure;
				final UpdateModelListener uml = updateModelListener;
				if (value) {
					order.graphSetModified(false);
					setClosed(value);
					order.destroy(); 
					return;
				}
							
				Runnable runner = new Runnable() {
					public void run(){
						try {
							order = StationAdminManager.instance().openOrder(result.getSID());
							if (sop!=null){
				    	        order.setServiceOrderProcessor(sop);
				            }
						} catch (Exception e) {
							Log.error(e);
						}
							
						//must do this when there is one order
						if (order.getStationActionCount()==1) {
							StationAction sa =(StationAction)order
				        	.getStationActions().get(0);
							sa.getAvailableStation().setSubscriberSID(fSubscriberSID);
						}
				    						
				    	if (order.getStationActions().size() > 0) {
							for (Iterator iter = order.getStationActions().iterator(); iter.hasNext();) {
								StationAction st = (StationAction)iter.next();
								if (st != null && st.isProcessed() && st.getStationActionMessages().size() == 0) {
									if (uml != null) {
										uml.modelChanged(order);
									}	        				
									if (getStationAction().getBOKey().getKeyID().equals(st.getBOKey().getKeyID())) {
										setClosed(true);
										return;
									}
								}
							}
							setVisible(true);
							
							if (paletteVisible) {
							    FeaturePalette.getInstance().setVisible(true);
							}
							
							if (order==null){
								Log.warning("Station Editor Panel: Order is null  after execution.");
							}
							setOrder(order);
							if (uml != null) {
								uml.modelChanged(order);
							}
							setSelectedTabIndex(lastSelectedTab);
							isExecuting = false;
							clearStatusBar();
						} else {
							OrderEditor orderEditor = new OrderEditor(order);
							try { 
								orderEditor.show();
							} catch (ProfilePermissionException pExp) {
								Log.error(pExp);
							} finally {	
								setOrder(null);
								setStationAction(null);
								setClosed(true);
							}	
						}
					}
				};
			 	Framework.invokeSwingSafe(runner);
			 }	
					
			// Stops the running order and shows the panel again.
			public void cancel() {
				getOrder().interruptExecution();
				isExecuting = false;
	    		setVisible(true);
			}
		};	 	        		    		
		statusPane.setListener(statusPaneListener);
		
		// Validates and notifies the update listener once more with the final screen values before
		// the order runs.
		prepareExecution();
		
		populateData();
		
		// Multi-station orders need confirmation. Any answer but "yes" clears isExecuting here.
		if (getOrder().getStationActions().size() > 1) {
			int val = JOptionPane.showConfirmDialog(this,
		   		confirmMultiOrderMsg, "", JOptionPane.YES_NO_OPTION,
		   		JOptionPane.QUESTION_MESSAGE);
			if (val != JOptionPane.YES_OPTION) {
	    		clearStatusBar();
	    		isExecuting = false;
	    		return;
			}
		}
	    		
		// Made before the order runs: an order that completes while the call below is made (a
		// template's) closes it then, and it is not shown.
		JDialog executeDialog = statusPane.createDialog(this, executeDialogTitle + 
			" " + getTitle());
		try {
			// Worker.post runs the task on a worker thread while the event thread keeps
			// dispatching events, and returns when the task ends. Any exception is shown as
			// ORD_EXEC and clears the execution flag.
			Worker.post(new Task() {
				public Object run() throws RemoteException, OrderException {
					return order.executeAsynchronously(remoteListener);
				}
			});
		} catch (Exception e) {
			Log.error(e);
			Display.message(new SystemMessage("ORD_EXEC"));    
			isExecuting = false;
			clearStatusBar();
			return;
		}
		if (executeDialog.isDisplayable()) {
			executeDialog.setVisible(true);
		}
		// The tree, palette and panel stay hidden until the status listener shows them again or
		// closes the panel.
		getProxy().setTreeVisible(false);       		
		
		if (FeaturePalette.isInstantiated() && FeaturePalette.getInstance().isVisible()) {
		    FeaturePalette.getInstance().setVisible(false);		    
		}
		setVisible(false);
	} // end executeOrder
	
	/**
	 * In disconnect mode with SIP devices on the station, it asks whether to remove them, naming
	 * the first device's subscriber SID. The action disables itself before executing;
	 * isExecuteAllowed re-enables it later.
	 */
	class ExecuteAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) 
        {
        	if (disconnectMode) {
        		// only ask if there is a SIPDevice to delete.
        		if (!getStationAction().getSIPDeviceActions().isEmpty()) {
	        		BOCollection act = getStationAction().getSIPDeviceActions();
	        		SIPDeviceAction actions = (SIPDeviceAction) act.iterator().next();
	
	        		try {
	        			String subSID = actions.p_targetSIPDevice.subscriberSID.toString();
		        		int selection = JOptionPane.showConfirmDialog(StationEditorPanel.this, 
		        				ResourceManager.getString(StationEditorPanel.class, "removeSipDevice", new Object[] { subSID }),
		        				"",
		        				JOptionPane.YES_NO_OPTION,
		        				JOptionPane.WARNING_MESSAGE);
		        		if (selection == JOptionPane.YES_OPTION ) {
		        			order.removeSIPDeviceBelongStation();
		        		}
		        		
	        		} catch (Exception e) {
	        			Log.error(e);
	        		}
        		}
        	}
        	
        	this.setEnabled(false);
			executeOrder();
		}
	}
	//Schedules the order for this station to be executed.
	public void scheduleOrder () 
	{
		pnlDirInfo.guiToData();
		// A2 Address sync
		SubscriberAddress address = getStationAction().getAddress();
		getStationAction().setAddress(pnlAddress.guiToData(address));

		if (isExecuting || isScheduling) 
		{	
			return;
		}
		if (this.getParentOfAdapter()!=null && this.getParentOfAdapter() instanceof OrderEditor) { 
			OrderEditor oe = (OrderEditor)this.getParentOfAdapter();
			oe.getOrderEditorPanel().scheduleOrder();
			return;
		}
		
		if (this.getParentOfAdapter()!=null && this.getParentOfAdapter() instanceof GroupEditor) { 
			GroupEditor ge = (GroupEditor)this.getParentOfAdapter();
			NavigableGroupEditorController parent = 
				(NavigableGroupEditorController) ge.getComponent();
			parent.getCurrentGroupEditorPanel().scheduleOrder();
			return;
		}
		isScheduling = true;
		setWindowBusy(true);

		synchronizeGUI();    		
		getStationAction().validate();	    		
		if (!getOrder().isReadyToSchedule() && !getOrder().getRunPartiallyValid()) {
			isScheduling = false;
			setWindowBusy(false);    			
			return;
		}     		
		setWindowBusy(true);
		boolean scheduled;
		scheduled = true;
			try {
				if (!order.getWasScheduled()) {
				
				//Add the log info
				order.add(new OrderLog((User)StrataClient.getIdentity(),"INFO",
							"ORDER_SCHEDULED"));
					// Runs the remote call off the event thread while Swing keeps painting.
					Worker.post(new Task() {
		    			public Object run() throws Exception {
		    				StationAdminManager.getService().scheduleOrder(getOrder());
		    				return null;
		    			}
		    		});    		
				}
            	getOrder().graphSetModified(false);    			
			} catch (Exception exp) {
				scheduled = false;
				isScheduling = false;
				Display.message(new SystemMessage("ORD_EXEC"));    	
	    	} finally {
	    		// A successful schedule closes the editor; a failure keeps it open with the busy
	    		// state cleared.
	    		if (scheduled) {
		    		setWindowBusy(false);
					clearStatusBar();
					getProxy().setClosed(true);	    				
	    		} else {	    		
		    		setWindowBusy(false);
					clearStatusBar();
	    		}    		    			    		    		    		
	    	}
	} 

    	    	    	  
	class ScheduleAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) 
		{
			scheduleOrder();
		}
	}
	
	class OverrideScheduleAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) 
		{
			overrideScheduledTime = true;
			/*
			 * If the order is being overriden, and the order has been scheduled before, the 
			 * schedule flag must be set to false, otherwise it will push the order through as
			 * previously scheduled.
			 */
			getOrder().setWasScheduled(false);
			executeOrder();
		}
	}

	 class CloseAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
        	 getProxy().setClosed(true);
        }
    }
    
    // Group Stuff
	protected class OpenGroupEditorAction extends AbstractAction {
		
		public void actionPerformed (ActionEvent ev) 
	    {
			try{
				setWindowBusy(true);
				ListSelectionModel lsm = treeTable.getSelectionModel();
		    	
				if (lsm.isSelectionEmpty()) 
				{
					return;
				}
		    		
				StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
				Object node = obj.getUserObject();

				FeatureAction featureAction = (FeatureAction) node;
				GroupAction grpAction = null;
				if (featureAction.isDeactivate()) {
					grpAction = featureAction.getSourceFeatureMember().getGroup().getAction();
				 } else {
					grpAction = featureAction.getTargetFeatureMember().getGroup().getAction();
				}
				
				try {
					Framework.getSessionWorkspace().activateObject(grpAction.getBOKey().getKeyID());
				} catch (ItemNotFoundException e) {
					GroupEditor groupEditor = new GroupEditor(grpAction, false);
					try { 
						groupEditor.show();
						addChild(groupEditor);
					} catch (ProfilePermissionException pExp) {
						Log.error(pExp);
						return;
					} 
				}
			} finally {
				setWindowBusy(false);
			}
	    }
	}
	
	/** to open the SIP Registration Editor Dialog. */
	protected class OpenSIPRegistrationEditorAction extends AbstractAction {
		
		/**
		 * Opens the registration dialog for the bound station action over the main frame, with the
		 * busy cursor cleared in finally.
		 */
		public void actionPerformed (ActionEvent ev) 
      {
			try{
				setWindowBusy(true);
				SIPDeviceRegistrationDialog fd = new SIPDeviceRegistrationDialog(Framework.getC3C().getMainFrame(), true, (StationAction)getStationAction());
				fd.setVisible(true);
			} finally {
				setWindowBusy(false);
			}
      }
	}
	
	/** set the state of the launch sip editor action based on this stations
	  * relationship to the switch. 
	  */
	protected void setSIPRegistrationEditorState() {
		StationAction sa = getStationAction();
		boolean supportsSIP = false;
		if (sa != null) {
			sa.getAvailableStation();
			supportsSIP = Station.isSIPStation(sa.getAvailableStation().getStationModel());
		}
		if (openSIPRegistrationEditorAction != null) {
			openSIPRegistrationEditorAction.setEnabled(!isViewOnly() && supportsSIP && !sa.isTemplate());
		}
	}
	
	/**
	 * Ignored while loading or when the action has no switch type. An empty choice reverts the
	 * combo to the action's current model. Otherwise it enables the palette, updates the SIP tab,
	 * writes the new model code, swaps the phone image, runs the subclass hook and reopens the top
	 * rows of the tree.
	 */
	class ChangePhoneTypeListener implements ActionListener
	{
		 public void actionPerformed(ActionEvent event)
	     {
			 if (!getLoading() && 
					getStationAction().getSwitchTypeCode()!=null)
			 {
				 if (StringUtil.isEmpty((String) cboPhone.getSelectedValue(0)))
				 {
					 cboPhone.setSelectedItemByKey(getStationAction().getStationModelCode());
					 handleSIPDeviceUI();
					 return;
				 }
				 if (!isViewOnly()){
					 featurePaletteAction.setEnabled (true);
				 }
				 handleSIPDeviceUI();
				 getStationAction().setStationModelCode((String)cboPhone.getSelectedValue(0));
	    	 
				 phoneSet.getModel().setImageMapBaseName(0, (String)cboPhone.getSelectedValue(0));
				 editorSpeceficPhoneChange();
 			     FeaturePalette.getInstance().setStationEditorPanel(StationEditorPanel.this);
 	
	    	 
				 if (treeTable.getTree().getRowCount() >= 0){
					 treeTable.getTree().expandRow(0);   
				 }
				 // Once rows exist, the station row and the first key rows are opened so the new
				 // key layout shows.
				 if (treeTable.getTree().getRowCount() >= 2){ 
					 treeTable.getTree().expandRow(1);   
					 treeTable.getTree().expandRow(2);  				
				 }
			 } 
	     }
	  }

	 /**
	  * Jumps from a clicked message to what it is about. Station messages select tree row 0; SIP
	  * device messages select the device on the SIP tab. Feature messages walk the tree for the
	  * first feature with the same code under the message's key number.
	  */
	 class MsgTableMouseListener extends MouseAdapter 
	 {
		public void mouseClicked(MouseEvent ev) 
		{
			//	If nothing is selected, then exit
			if (msgTable.getSelectionModel().isSelectionEmpty()) 
			{
				return;
			}
			Point p = ev.getPoint();
			int keyNum;
			int selRow = msgTable.rowAtPoint(p);
			Vector v = msgTable.getRowData(selRow);
			TreeTableModelAdapter treeTableModel = (TreeTableModelAdapter)treeTable.getModel();
			FeatureAction ft;
			Object tmpobj = v.elementAt(4);
			//if they clicked on a station action, open the Stationnode
			if (tmpobj instanceof StationActionMsg) {
				getTabbedPane().setSelectedIndex(FEATURES_TAB); 
				treeTable.setRowSelectionInterval(0,0);
				setRelayedMessage(((StationActionMsg)tmpobj).relayedMessage);
				return;
			}

// 	 		Make sure you chose a feature action
			if (tmpobj instanceof FeatureActionMsg) {
				getTabbedPane().setSelectedIndex(FEATURES_TAB);    
//				If it is, grab the message and feature action
				FeatureAction origft = (FeatureAction)v.elementAt(2);
				keyNum = NumberUtil.getInt(((String)v.elementAt(3)));
				boolean skipToNextKey = false;
				// skipToNextKey turns on at any other key and off at the message's key. Expanding
				// that key mid-loop inserts its features as the very next rows, which the loop
				// then checks. Example: message key "4": rows under key 2 are skipped, key 4 opens
				// and its features are compared by code.
				for (int count = 0;count < treeTableModel.getRowCount();count++){
					StationTreeNode obj = (StationTreeNode) 
						treeTableModel.nodeForRow(count);
					FeatureActionMsg ftm2 = (FeatureActionMsg) tmpobj; 
					if (obj != null) {
						Object node = obj.getUserObject();
						if (node instanceof KeyAction){
							if (keyNum == ((KeyAction)node).getTargetKey().getNumber()){
								skipToNextKey = false;
								if (!treeTable.getTree().isExpanded(count)){
//								expand the key
									treeTable.getTree().expandRow(count);
								}
							} else {
								skipToNextKey = true;
							}
						} else if (node instanceof FeatureAction && !skipToNextKey) {
							ft = (FeatureAction)node;
							if (origft.getTargetFeatureMember().getFeatureCode().equals(ft.getTargetFeatureMember().getFeatureCode())){
								treeTable.setRowSelectionInterval(count,count);
								treeTable.getTree().expandRow(count);
								treeTable.getTree().scrollRowToVisible(count);
								setRelayedMessage(ftm2.relayedMessage);
								return;
							}
						}
					}
				}		
			} else if (tmpobj instanceof SIPDeviceActionMsg) {
				// SIP tab.  get selected device
				SIPDeviceAction action = (SIPDeviceAction) v.elementAt(2);
				pnlSipTemplate.selectDevice(action.getSIPDeviceSID());
				getTabbedPane().setSelectedIndex(SIP_DEVICE_TAB);
				
				setRelayedMessage(((SIPDeviceActionMsg)tmpobj).relayedMessage);
			}
		}
	}
	/**
	 * Builds a fresh text area for each message and puts it in the scroll pane. The field now
	 * points at the new area, so later msgArea.setText("") calls clear this one.
	 */
	private void setRelayedMessage(String message) {
		// create a new message area for the message
		msgArea = new JTextArea(message);
		msgArea.setLineWrap(true);
		msgArea.setWrapStyleWord(true);
		msgArea.setEditable(false);
		msgAreaScroll.setViewportView(msgArea);
		msgAreaScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
	}
	 /**
	  * Carries one event to the event thread and replays it through propertyChange.
	  */
	 private class SwingPropertyChange implements Runnable
	 {
		 PropertyChangeEvent event;
		
		 public SwingPropertyChange(PropertyChangeEvent event){
			 this.event = event;
		 }

		 public void run(){
		 	 propertyChange(event);
		 }
	}   

	 /**
	  * Off the event thread, the event is re-queued so Swing state changes only on the event
	  * thread. Template changes sync the GUI and rework the execute actions and template fields. A
	  * directory number change fills the billing number only while the field is empty. Feature
	  * property and SIP device changes cancel tree editing and refresh everything. Other changes
	  * sync, and both of these paths then recompute execute and schedule.
	  */
	 public void propertyChange(PropertyChangeEvent event) {
		 if (!SwingUtilities.isEventDispatchThread()){
			 Framework.invokeSwingSafe(new SwingPropertyChange(event));
		 } else {
			 if(event.getPropertyName().startsWith("station.template")) {
				 synchronizeGUI();
				 if (getStationAction().isTemplate()){
					 ckbUpdateSwitch.setSelected(!getStationAction().getUpdateSwitch());
					 executeAction.setEnabled(false);
					 schdAction.setEnabled(false);
					 overrideSchdAction.setEnabled(schdAction.isEnabled());
				 } else if (!isViewOnly() && !disconnectMode ){
					 if (getOrder().isReadyToExecute()) {
						 ckbUpdateSwitch.setSelected(!getStationAction().getUpdateSwitch());
						 isExecuteAllowed(null); 
					 } 
				 }
				 checkTemplateFields();
			 } else if(event.getPropertyName().startsWith("station.directoryNumber")) {
				 // Example: with the billing field empty, a new DN "200" becomes the action's
				 // billing number; the field shows it on the next populate.
				 String btn = txfBTN.getText();
				 if (btn == null || btn.equals("")){
					getStationAction().setBillingTelephoneNumber((String)event.getNewValue());
				 }
			 } else {
				 if (event.getPropertyName().startsWith("feature.property") || 
						 event.getPropertyName().startsWith("sipdevice.")){
			         if( treeTable.getCellEditor() != null && treeTable.isEditing() )
			            treeTable.getCellEditor().cancelCellEditing();
					 fireModelUpdated();
			     } else {
					 synchronizeGUI();
				 }
				 if ((getOrder().isReadyToExecute() || getOrder().isReadyToSchedule())
						 && !getStationAction().isTemplate()) {
					 isExecuteAllowed(null); 
				 } else {
					 executeAction.setEnabled(false);
					 schdAction.setEnabled(false);
					 overrideSchdAction.setEnabled(schdAction.isEnabled());
				 }
			 }
		}			 		    	
	} 
	        

	public void modelChange(ModelChangeEvent event) 
	{
    	synchronizeGUI(); 
	}
    
	/**
	 * Refreshes only when the fields are valid without prompting. The status line is updated
	 * either way. pnlSipTemplate must exist here.
	 */
	private void synchronizeGUI() {
		if (readScreenValues(false)) {
			msgArea.setText("");
			msgTable.getSelectionModel().clearSelection();
			pnlSipTemplate.loadData();
			fireModelUpdated();
		}
		setStatus(getStationAction());
	}

     // provide access to this for use from feature palette.
	protected abstract boolean treeSelected(ListSelectionEvent e, boolean ignore);
    
	protected void treeNotSelected(ListSelectionEvent e, boolean ignore) {}
        
	/**
	 * An empty selection is always passed to treeNotSelected, even while ignoring. Other changes
	 * are dropped while IGNORE is set, and otherwise the subclass decides the next IGNORE value.
	 */
	class MyListSelectionListener implements ListSelectionListener
	{
		private boolean IGNORE = false;
            
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        	if (lsm.isSelectionEmpty()) {
        		treeNotSelected(e, IGNORE);
    			return;
        	}
        	if (IGNORE){
             	return;
        	}
			StationTreeNode obj = (StationTreeNode)
				((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
			if (obj == null) {
				return;
			}
			
			IGNORE = treeSelected(e, IGNORE);
		
		} 
	}

	/** 
	 * expand the station node, the passed key number and those features on
	 * that key whose codes are in the passed set.
     */
	public void expandKeyAndFeatures(Integer key, Set features) {
		for (int count = 0; count < treeTable.getRowCount(); count++) {
		StationTreeNode obj = (StationTreeNode) 
			((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
		if (obj == null) {
			return;
		}
		Object node = obj.getUserObject();
		if (count == 0 && node instanceof StationAction) {
			treeTable.getTree().expandRow(count);
		}
		if (node instanceof KeyAction) {
			if (key.intValue() == ((KeyAction) node).getTargetKey().getNumber()) {
					treeTable.getTree().expandRow(count);
			}
		} else if (node instanceof FeatureAction) {
			FeatureAction featureAction = (FeatureAction) node;
			if (featureAction.getParentKey() == key.intValue() 
			&& features.contains(featureAction.getFeatureCode())) {
				treeTable.getTree().expandRow(count);
			}
		}
		}
	}

	/**
     * This expands the given key.
     * @param keyNum The actual key number
     */
	public void expandKey(int keyNum) {
		for (int count = 0; count < treeTable.getRowCount(); count++) {
			StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
			if (obj == null) {
				return;
			}
			Object node = obj.getUserObject();
			if (count == 0 && node instanceof StationAction) {
				treeTable.getTree().expandRow(count);
				treeTable.getTree().addSelectionRow(count);
			}
			if (node instanceof KeyAction
					&& keyNum == ((KeyAction) node).getTargetKey().getNumber()) {
				treeTable.getTree().expandRow(count);
				treeTable.getTree().addSelectionRow(count);
				return;
			}
		}
	}

	/**
     * This expands the features of all keys which contain at least one
     * incomplete feature.
     */
	public void expandAllIncompleteFeatures() {
		for (int count = 0; count < treeTable.getRowCount(); count++) {
			StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
			if (obj == null) {
				return;
			}
			Object node = obj.getUserObject();
			if (count == 0 && node instanceof StationAction) {
				treeTable.getTree().expandRow(count);
			}
			if (node instanceof KeyAction) {
				Enumeration enum1 = obj.children();
				if (enum1 != null) {
					while (enum1.hasMoreElements()){
						StationTreeNode stn = (StationTreeNode)enum1.nextElement();
						Object o = stn.getUserObject();
						if (o == null) {
							return;
						}
						if (o instanceof FeatureAction) {
							FeatureAction ft = (FeatureAction) o;
							if (ft.getProcessingState() == 2) {
								treeTable.getTree().expandRow(count);
							}
						}
					}
				}
			} else if (node instanceof FeatureAction) {
				FeatureAction ft = (FeatureAction) node;
				if (ft.getProcessingState() == 2) {
					treeTable.getTree().expandRow(count);
				}
			}
		}
	}

	/** 
	 * This forces the keyNum to be epanded and the specified feature to be
     * highlighted.
     * @param feat The featureCode
	 */
	public void expandKeyAndHighlightFeature(String feat, Integer keyNumber) {
		for (int count = 0; count < treeTable.getRowCount(); count++) {
			StationTreeNode obj = (StationTreeNode) 
				((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
			if (obj == null) {
				return;
			}
			Object node = obj.getUserObject();
			if (node instanceof KeyAction) {
				treeTable.getTree().expandRow(count);
				Enumeration enum1 = obj.children();
				if (enum1 != null) {
					int featCount = 0;
					while (enum1.hasMoreElements()){
						StationTreeNode stn = (StationTreeNode)enum1.nextElement();
						Object o = stn.getUserObject();
						if (o == null) {
							return;
						}
						if (o instanceof FeatureAction) {
							featCount++;
							//Collapse the feature before expanding it - to avoid property sheets 
							int featureRow = count + featCount;
							treeTable.getTree().collapseRow(featureRow);
							FeatureAction ft = (FeatureAction) o;
							FeatureMember fm = ft.getFeatureMember();
							if (fm.getFeatureCode().equalsIgnoreCase(feat)) {
								int kn = ((KeyAction) node).getNumber();
								if (keyNumber != null && keyNumber.intValue() != kn) {
									continue;
								}
								expandKey(kn);
								treeTable.getTree().removeSelectionRows(treeTable.getTree().getSelectionRows());
								treeTable.getTree().expandRow(featureRow);
								treeTable.getTree().addSelectionRow(featureRow);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
     * This expands the key and feature code of where the given prompt lives,
     * and then selects the prompt.
     * @param featureCode may be null, in which case the first matching prompt is used.
     * @param p The prompt to select
     */
	public void expandKeyAndHighlightPrompt(String featureCode, String p, Integer keyNumber) {
		for (int count = 0; count < treeTable.getRowCount(); count++) {
			StationTreeNode obj = (StationTreeNode) 
				((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
			if (obj == null) {
				return;
			}
			Object node = obj.getUserObject();
			if (node instanceof KeyAction) {
				Enumeration enum1 = obj.children();
				if (enum1 != null) {
					int featCount = 0;
					while (enum1.hasMoreElements()){
						StationTreeNode stn = (StationTreeNode)enum1.nextElement();
						Object o = stn.getUserObject();
						if (o == null) {
							return;
						}
						if (o instanceof FeatureAction) {
							featCount++;
							//Collapse the feature before expanding it - to avoid property sheets 
							int featureRow = count + featCount;
							treeTable.getTree().collapseRow(featureRow);
			
							FeatureAction ft = (FeatureAction) o;
							FeatureMember fm = ft.getFeatureMember();
							if (featureCode != null && !featureCode.equalsIgnoreCase(fm.getFeatureCode())) {
								continue;
							}
							Iterator props = fm.getProperties().iterator();
							int promptCount = 0;
							while (props.hasNext()){
								promptCount++;
								FeaturePropertyMember fpm = (FeaturePropertyMember) props.next();
								if (fpm.getName().equalsIgnoreCase(p)) {
									int kn = ((KeyAction) node).getNumber();
									if (keyNumber != null && keyNumber.intValue() != kn) {
										continue;
									}
									expandKey(kn);
									treeTable.getTree().removeSelectionRows(treeTable.getTree().getSelectionRows());
									treeTable.getTree().expandRow(count + featCount);
									treeTable.getTree().addSelectionRow(count + featCount + promptCount);
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/** this selects the specified key in the tree table. */
	public void selectKey(int keyNum) {
		for (int count = 0; count < treeTable.getRowCount(); count++) {
			StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
			if (obj == null) {
				return;
			}
			Object node = obj.getUserObject();
			if (count == 0 && node instanceof StationAction) {
				treeTable.getTree().expandRow(count);
			}
			if (node instanceof KeyAction) {
				if (keyNum == ((KeyAction) node).getTargetKey().getNumber()) {
					treeTable.requestFocus();
					treeTable.setRowSelectionInterval(count, count);
					return;
				}
			}
		}
	}

	 class MyImageMapModelListener implements ImageMapModelListener
	 {
	 	 /**
	 	  * Type 0 events carry a key number as their region. If the tree selection is already that
	 	  * key, or a feature or property under it, the selection is left alone. Otherwise the key
	 	  * row is selected, column 0 focused and the row expanded. The walk stops when it runs out
	 	  * of rows.
	 	  */
	 	 public void mapChanged(ImageMapModelEvent e) {
			 if (e.getType() == 0) {
				 // first remove any editor if therre is any...
				 treeTable.removeEditor();
				 
				 //just before you start moveing the focus, if it doesnt have it, give it to it
				 //so when you hit escape, you dont lose it ;-)
				 if (!treeTable.hasFocus()){
					 treeTable.requestFocus();
				 }
				 int keyNum = e.getRegion();
				 ListSelectionModel lsm = treeTable.getSelectionModel();
        			   
				 boolean found = false; 
				 int count=0; 
				 boolean updateTable = true;
				 while (!found){
			       	 StationTreeNode obj = (StationTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(count);
			       	 if (obj == null) {
			       		 return;
			       	 }
			       	 Object node = obj.getUserObject();
			       	 if (count == 0 && node instanceof StationAction) {
			       		 treeTable.getTree().expandRow(count);
			       	 } 
					 if (node instanceof KeyAction) {
						 if (keyNum == ((KeyAction)node).getTargetKey().getNumber()) {
						     StationTreeNode stn = (StationTreeNode) ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
						     if (stn == null) {
						  	      updateTable = true;
						     } else {
						    	 Object userNode = stn.getUserObject();
						    	 if (userNode instanceof StationAction) {
						    	 	updateTable = true;
						    	 } else if (userNode instanceof KeyAction) {
						    		 int knum = ((KeyAction)userNode).getTargetKey().getNumber();
					                 if (knum == keyNum) {
					                	 updateTable = false;
					                 }
						    	 } else if (userNode instanceof FeatureAction) {
					                 int knum = ((FeatureAction)userNode).getTargetFeatureMember().getParentKey().getNumber();
					                 if (knum == keyNum) {
					                	 updateTable = false;
					                 }
						    	 } else if (userNode instanceof FeaturePropertyMember) {
						    		 int knum = ((FeaturePropertyMember)userNode).getFeatureMember().getParentKey().getNumber();
					                 if (knum == keyNum) {
					                	 updateTable = false;
					                 }
						    	 }
						     }
						     if (updateTable) {
						    	 treeTable.setRowSelectionInterval(count,count);
						    	 treeTable.setColumnSelectionInterval(0, 0);
					             treeTable.getTree().expandRow(count);
						     }
				             found = true;
						 }
         		}
         			count++;
         		}
			 } else if (e.getType() == 1) {	    	
			 }
		 }
	}

	 /**
	  * Ignored while loading. The folder combo writes the folder SID, or null for no folder entry.
	  * The template box refuses to turn an existing non-template station into a template and
	  * unticks itself. Update-switch is written inverted. Turning modify off also clears swap, and
	  * turning swap on also sets modify, so a swappable station is always modifiable.
	  */
	 class MyActionListener implements ActionListener {
	       public void actionPerformed(ActionEvent event) {
		        if (getLoading()){
		             return;
		        }
		        Object source = event.getSource();
		        if (source == cboStaGroup) {
		        	Object aValue = cboStaGroup.getSelectedItem();
		        	if (aValue != null && aValue instanceof JTreeComboBox.ListEntry) {
		        		UserFolderNode node = (UserFolderNode)((JTreeComboBox.ListEntry)aValue).getObject();
		        		getStationAction().setUserFolderSID(node.getFolderSID());
		        	} else {
		        		getStationAction().setUserFolderSID(null);
		        	}
		        } else if (source == ckbTemplate) { 
		        	boolean selected = ckbTemplate.isSelected();
		        	if (selected && stationAction.getStationSID() != 0 && !cameInAsTemplate) {
		        		JOptionPane.showMessageDialog(StationEditorPanel.this, changeStationToTemplate);
		        		selected = false;
		        		ckbTemplate.setSelected(selected);
		        	}
		        	if (getStationAction() != null) {
		        		getStationAction().setIsTemplate(selected);
		        	}
		        	handleSIPDeviceUI();
		        } else if (source == ckbUpdateSwitch) {
		        	getStationAction().getOrder().setUpdateSwitch(!ckbUpdateSwitch.isSelected());
				} else if (source == ckbCanModify) {
					getStationAction().getAvailableStation().setIsModifiable(ckbCanModify.isSelected());
					if (!ckbCanModify.isSelected()) {
						ckbCanSwap.setSelected(false);
						getStationAction().getAvailableStation().setIsSwappable(false);
					}
				} else if (source == ckbCanSwap) {
					getStationAction().getAvailableStation().setIsSwappable(ckbCanSwap.isSelected());
					if (ckbCanSwap.isSelected()) {
						ckbCanModify.setSelected(true);
						getStationAction().getAvailableStation().setIsModifiable(true);
					}
				}
			}
	  }
	  
	  /**
	   * Acts only when the phone combo's column 2 holds a StationModel. Templates and new stations
	   * without a subscriber lose the SIP tab. A station without SIP device actions gets a fresh
	   * panel. The tab is then shown only with an active SIPDevice license, a device server or
	   * existing SIP actions, and a SIP-capable model.
	   */
	  private void handleSIPDeviceUI() {
		  if (!(cboPhone.getSelectedValue(2) instanceof strata.common.bo.StationModel)) {
			  return;
		  }
		  
		  if (getStationAction().isTemplate() || (getStationAction().isActivate() && 
				 getStationAction().getAvailableStation().getSubscriberSID() == null)
		  ) {
			  tab.remove(pnlSipTemplate);
			  return;
		  }
		  
		  if (getStationAction().getSIPDeviceActions().isEmpty()) {
			tab.remove(pnlSipTemplate);
			pnlSipTemplate = new SIPDevicePanel(this);
		  }
		  
		  strata.common.bo.StationModel stm = (strata.common.bo.StationModel)cboPhone.getSelectedValue(2);
		  if (ClientLicenseManager.getInstance().licenseActive("SIPDevice")) {
			  if (!doesStationHasSwitchAssignedDeviceServer()) {
				  tab.remove(pnlSipTemplate);
			  } else if ( stm.supportsSIP()) {
				  // The SIP tab is appended after the existing tabs, which is what SIP_DEVICE_TAB
				  // assumes.
				  tab.add(ResourceManager.getString(thisClass,"tabname5"), pnlSipTemplate);
				  pnlSipTemplate.loadData();
			  } else {
				  tab.remove(pnlSipTemplate);
			  }
		  } else {
				tab.remove(pnlSipTemplate);
		  }
		  
	  }
    	  
	  class MyTabChangeListener implements ChangeListener
	  {
    	  /**
    	   * Every tab switch first ends editing in the directory table, then enterTab decides
    	   * whether the new tab may be entered.
    	   */
    	  public void stateChanged(ChangeEvent event)
    	  {
    		  if (event.getSource() == tab) {
    			  pnlDirInfo.guiToData();
    			  
    			  enterTab(event);
    		  }
    	  }
    	  
    	  /**
    	   * The features (1) and address (2) tabs need a switch and fields that pass
    	   * readScreenValues with prompts; otherwise the user is sent back to details (0).
    	   * Entering the SIP tab ends any tree cell edit.
    	   */
    	  private void enterTab(ChangeEvent event) {
    		  if (tab.getSelectedIndex() == 1 || tab.getSelectedIndex() == 2) {
	    			  String tmp = txfSwitch.getKeyValue();
	    			  if (tmp == null || tmp.equals("")) {
	    				  Display.message(new SystemMessage("NO_SWITCH"));
	    				  tab.setSelectedIndex(0);
	    				  return;
	    			  }
		          
	    			  if (!readScreenValues(true)) {
	    				  tab.setSelectedIndex(0);
	    				  return;
	    			  }
	    			  cboPhone.requestFocus();
    		  } else if (tab.getSelectedIndex() == SIP_DEVICE_TAB) {
    			  treeTable.stopAllCellEditing();
    		  }
    	  }
	  }
	 
	  class ZoomImageAction extends AbstractAction
	    {
		  private boolean isZoomed = false;
	        public void actionPerformed(ActionEvent event)
	        {		        	 		        	
	        	isZoomed = !isZoomed;
	        	phoneSet.setMagnified(isZoomed);		        	      
	        }
	    }
	  
	  /**
	   * Always copies every locale's template name and description into the action first. A
	   * processed action then passes outright. A non-template fails on a null description, or on
	   * an empty one when prompting; without prompting an empty description passes. A template
	   * must have a name in the session locale, which becomes the description. When prompting, a
	   * folder must also be chosen.
	   */
	  protected boolean readScreenValues(boolean promptUser){
		treeTable.stopAllCellEditing();
		for (int i=0; i<locales.length; i++){
			int index = tabPane.indexOfTab(ResourceManager.getString(LOCALE_BASE_KEY+locales[i]));
			JPanel pnl = (JPanel)tabPane.getComponent(index);
			for (int x=0; x<pnl.getComponents().length; x++){
				Component comp = pnl.getComponents()[x];
				if (comp instanceof JTextField){
					getStationAction().setTemplateName(locales[i], ((JTextField)comp).getText());
				} else if (comp instanceof JTextArea){
					getStationAction().setTemplateDescription(locales[i], ((JTextArea)comp).getText());
				}
			}
		}
		if (getStationAction() != null && getStationAction().isProcessed()){
			return true;
		}
		if (!getStationAction().isTemplate()) {
			if (txfDesc.getText() == null || (txfDesc.getText()).equals("") && promptUser){
				getStationAction().setStationDescription("");
				if (promptUser) {
                    Display.message(new SystemMessage("GUI_NO_DSC"));
                }
				return false;
			}
		} else {
            // the station description should match the template name
            // in the user's locale.
			Locale usersLocale = Session.getCurrentSession().getLocale();
			// Example: session locale en_US with template name "Basic" passes and sets the station
			// description to "Basic"; an empty en_US name fails.
			if (StringUtil.isEmpty(getStationAction().getTemplateNameStrict(usersLocale.toString()))){
				if (promptUser){
					Display.message(new SystemMessage("MUST_SPECIFY_I18N_TEMP_NAME", 
							new String[]{ResourceManager.getString(LOCALE_BASE_KEY+usersLocale.toString())}));
				}
				return false;
			}
			getStationAction().setStationDescription(getStationAction().getTemplateNameStrict(usersLocale.toString()));
		}
		if (promptUser && cboStaGroup.getSelectedItem() == null) {
			Display.message(new SystemMessage("GUI_NO_STA_FOLDER"));
			return false;
		}
		return true;
	 }	  

    /**
     * Calls nest. Example: true, true, false leaves the count at 1 and loading on; one more false
     * gives 0 and loading off. An extra false would give -1, which is reset to 0.
     */
    protected void setLoading(boolean set) {
    	synchronized (lockMonitor) {
    		if (set){
    			lockCounter++;
    		} else {
    			lockCounter--;
    		}
    		if (lockCounter > 0) {
    			LOADING = true;
    		} else {
    			LOADING = false;
    		}
    		if (lockCounter < 0) {
    			lockCounter = 0;
    		}
    	}
    	
    }
    
    private boolean getLoading() {
    	synchronized (lockMonitor) {
    	    return LOADING;
    	}
    }

    public ObjID getBOKeyID() {
    	if (getStationAction() != null) {
    		return getStationAction().getKey().getKeyID();
    	}
    	return null;
    }

    public BOKey getBOKey() {
    	if (getStationAction() != null) {
    		return getStationAction().getKey();
    	}
    	return null;
    }
    
	/**
	 * Column 2 of the switch combo, unlike getSelectedSwitchType, which reads column 0.
	 */
	public String getSwitchTypeCode() {
		return (String)txfSwitch.getSelectedValue(2);
	}
    	
	// hook for subclasses, called after the phone type has changed
	protected void editorSpeceficPhoneChange(){}
	
	/**
	 * Any tree selection points the shared palette at this panel and refreshes its status.
	 */
	class MyTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e) 
		{
			FeaturePalette.getInstance().setStationEditorPanel(StationEditorPanel.this);
			FeaturePalette.getInstance().setStatus();
		}
	}

	/**
	 * Copies a field's text to the action when it loses focus. A blank description is ignored, so
	 * the action keeps its previous one. Location and billing number are copied as they are, empty
	 * included. Focus leaving the OE field's component at index 1 is ignored.
	 */
	class MyFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			if (inDestroy) {
				return;
			}
			Object source = event.getSource();
			if (source == txfOE.getComponent(1)) {
				return;
			}
			if (source == txfDesc) {
				if (txfDesc.getText() == null || 
					(txfDesc.getText()).trim().equals("")) 
				{
					return;
				}
	        
				getStationAction().setStationDescription(txfDesc.getText());
			} else if (source == txfLoc) {
				getStationAction().setStationLocation(txfLoc.getText());
			} else if (source == txfBTN) {
				getStationAction().setBillingTelephoneNumber(txfBTN.getText());
			} 
		}
    }

	/**
	 * View-only disables all three actions. Otherwise each follows its own readiness test on the
	 * order. A null argument falls back to getOrder, which passes a non-null order when it calls
	 * back, so the two do not loop.
	 */
	private void isExecuteAllowed(Order _order) {
		if (isViewOnly()) {
			executeAction.setEnabled(false);
			schdAction.setEnabled(false);
			overrideSchdAction.setEnabled(false);
			return;
		}
		Order toTest = _order;
		if (toTest == null) {
			toTest = getOrder();
		}
		executeAction.setEnabled(toTest.isReadyToExecute());
		schdAction.setEnabled(toTest.isReadyToSchedule());
		overrideSchdAction.setEnabled(toTest.isOverrideDefaultScheduleAllowed());
	}

	/**
	 * Shows a DirectoryInfo in a property table. guiToData only ends any active cell edit; this
	 * class copies no values itself.
	 */
	protected class DirectoryInfoPanel extends JPanel {
		private PropertyTable tblProps;
	
		public DirectoryInfoPanel() {
			init();
		}

		private void init() {
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(20, 15, 15, 15));
      
			tblProps = new PropertyTable(new PropertyContainerTableModel());

			JScrollPane scrPane = SgTable.createTableScrollPane(tblProps);
			scrPane.setPreferredSize(new Dimension(300, 150));
//			Make sure that we can have a big value column and hide the property
      		int [] cols = {0, 50, 0, 200};
     		tblProps.setColumnWidths(cols);
			JPanel pnlTbl = SgTable.createPanel(scrPane);
			this.add(pnlTbl, BorderLayout.CENTER);
		}

		public void dataToGUI(DirectoryInfo dirInfo) {
			tblProps.setContainer(dirInfo);
		}

		public void guiToData() {
			if (tblProps != null) {
		      	tblProps.stopAllCellEditing();
			}
		}
		
		/**
		 * View-only is set on the table's real model, beneath any sorting wrapper that getModel
		 * might return.
		 */
		public void setViewOnly(boolean flag) {
			((PropertyContainerTableModel)tblProps.getRealModel()).setViewOnly(flag);
		}
	}

	//Global Resource Bundle Fields
    private static final String saveChangesMsg = ResourceManager.getString(
    		StationEditorPanel.class, "saveChangesMsg");
    
    /**
     * Looked up once when the class loads, in the default resource locale at that time.
     */
    private static final String executeDialogTitle = ResourceManager.getString(
    		StationEditorPanel.class, "executeDialogTitle");
    
    private static final String confirmMultiOrderMsg = ResourceManager.getString(
    		StationEditorPanel.class, "confirmMultiOrderMsg");

	private static final String changeStationToTemplate = ResourceManager.getString(
    		StationEditorPanel.class, "changeStationToTemplate");

	/**
	 * @return the customer key for this station.
	 */
	public Integer getStationPkCustomer() {
		return getStationAction().getPkCustomer();
	}
    
    class MyKeyListener extends KeyAdapter
    {
		/**
		 * Delete on a feature row that is not already being deactivated checks the user's role
		 * permission for that feature, then deletes it. F3 or Ctrl+F opens the element finder.
		 */
		public void keyPressed(KeyEvent ke) 
	    {
			if (ke.getKeyCode() == KeyEvent.VK_DELETE){
				StationTreeNode obj;
				Object node;
				ListSelectionModel lsm = treeTable.getSelectionModel();
				obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
				node = obj.getUserObject();
				if (node != null && node instanceof FeatureAction){
					FeatureAction ftAction = (FeatureAction)node;
					if (ftAction.isDeactivate()){
						return;
					}
					if (!UserFeatAccRoleFacade.getInstance().isFeatDeactivationAllowed(ftAction.getTargetFeatureMember())){
						SystemMessage sysMsg = new SystemMessage("VLD_FEAT_DEL_PERM", new String[]{ftAction.getFeatureCode()});
						Display.message(sysMsg);
						return;
					}
				deleteFeatureFromKey();
				return;
				}
			}
			String selKey = KeyEvent.getKeyText(ke.getKeyCode());
			if (selKey.equalsIgnoreCase("F3")) {
				new StationElementFinder(StationEditorPanel.this).setVisible(true);
			} else if (ke.isControlDown() && selKey.equalsIgnoreCase("F")) {
				new StationElementFinder(StationEditorPanel.this).setVisible(true);
			}
		}
    }    
 
    /**
     * Writes the description field into the action after a 1000 ms pause in typing.
     */
    private class DelayDocumentListener extends DynamicDocumentListener { 

		public DelayDocumentListener(StationEditorPanel panel) {
			super(panel, 1000);
		}

		private StationEditorPanel getStationEditorPanel() {
			return (StationEditorPanel)super.getComponent();
		}

		private String getStationDescription() {
			if (getStationEditorPanel() == null) {
				return null;
			}
			if (getStationEditorPanel().txfDesc == null) {
				return null;
			}
			return getStationEditorPanel().txfDesc.getText();
		}

		private StationAction getStationAction() {
			if (getStationEditorPanel() != null) {
				return getStationEditorPanel().getStationAction();
			}
			return null;
		}

		/**
		 * The timer writes only while the panel, its action and the description field all exist.
		 */
		protected boolean isReadyForUpdate() {
			return getStationAction() != null &&
			getStationDescription() != null;
		}

		/**
		 * The caret position is captured before the write and applied again after it.
		 */
		public void performUpdate() {
			int pos = getPosition();
			if (getStationAction() != null &&
				getStationDescription() != null) {
				getStationAction().setStationDescription(getStationDescription());
			}
			setPosition(pos);
		}
    }

    /** get whether or not the station image may be zoomed. */
    public boolean isStationImageZoomAble() {
		return stationImageZoomAble;
	}

      /** set whether or not the station image may be zoomed.
        */  
	public void setStationImageZoomAble(boolean stationImageZoomAble) {
		this.stationImageZoomAble = stationImageZoomAble;
	}
	
	
	/**
	 * Ignored while loading. A package the action rejects, for example past a limit, shows
	 * FT_PKG_LIMIT_EXCEEDED; no key gives a null SID.
	 */
	private class FeaturePackageActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (getLoading()){
				return;
			}
			if (event.getSource() == cboFeaturePackage) {
				boolean valid = getStationAction().setVoiceFeaturePackageSid(NumberUtil.getInteger(cboFeaturePackage.getKeyValue()));
				if (!valid){
					Display.message("FT_PKG_LIMIT_EXCEEDED");
				}
			}			
	   }
	}
   
  	/**
  	 * Ignored while loading. Any event from this listener re-validates the action after a profile
  	 * key, or null, is written.
  	 */
  	private class CustomerResourceProfileActionListener implements ActionListener {
	 	public void actionPerformed(ActionEvent event) {
	 		if (!getLoading()){
	 	 		if (event.getSource() == cboCustResourceProfiles)
	            {
	 	 			getStationAction().setPkCustomerResourceProfile(NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue()));
	            }
	 			getStationAction().validate();
	 		}
		 }
  	} 
  	
    /**
     * Ignored while loading. Clears the package selection, stores the new PO SID on the available
     * station, then reloads packages, which loadFeaturePackages reads from that same available
     * station.
     */
    private class PurchaseOrderActionListener implements ActionListener 
	{		
				
		public void actionPerformed(ActionEvent event)
		{
			if (getLoading())
			{
				return;
			}

			// The key is the Integer SID that loadPurchaseOrders put in column 0.
			Integer selectedPOSID = (Integer)cboPurchaseOrder.getKeyValue();
		
			cboFeaturePackage.setSelectedIndex(-1);
			stationAction.getAvailableStation().setFeaturePackagePOSID(selectedPOSID);						
			
			loadFeaturePackages();
		}	
	
	}
	
	/**
	 * Prefixes used by setStatus before the station and order state names.
	 */
	protected static final String STN_STATUS_MSG = 
		ResourceManager.getString(StationEditorPanel.class, "stationStatus");
	protected static final String ORDER_STATUS_MSG = 
		ResourceManager.getString(StationEditorPanel.class, "orderStatus");

	/**
	 * Creates and loads the panel on first use and returns the same instance after that, until
	 * handleSIPDeviceUI replaces it.
	 */
	public SIPDevicePanel getSIPDevicePanel() {
		if (pnlSipTemplate != null) {
    		return pnlSipTemplate;
    	}
  		pnlSipTemplate = new SIPDevicePanel(this);
		pnlSipTemplate.loadData();
		return pnlSipTemplate;
	}
	
	public void setSIPDevicePanelActionBehavior() {
		pnlSipTemplate.setToolbarActionBehavior();
	}

	/**
	 * @return true if the action which is currently selected in the table
	 * has the SIPAddr removed.
	 */
	public boolean isSelectedActionBeingDeactivated() {
		return pnlSipTemplate.isSelectedActionBeingDeactivated();
	}
    
	/*
	 * Force the message table to refresh.
	 */
	public void refreshMsgTable() {
		msgTable.refresh();
	}
	
	/**
	 * determine if the switch associted with this station has a 
	 * device server associated with it, or the station already has
	 * SIP device actions.
	 */
	private boolean doesStationHasSwitchAssignedDeviceServer()
	{
		BOCollection serverSwitchCollection = AdminManager.getAdminManager().getServerSwitch(stationAction.getPkSwitch());
	    return ((!serverSwitchCollection.isEmpty()) ||
		    (getStationAction().getSIPDeviceActions() != null && 
			 !getStationAction().getSIPDeviceActions().isEmpty()));
	}
}
