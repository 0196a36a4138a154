/*
 * Edits one GroupAction of an Order in an abstract Swing panel. The panel shows the editing
 * group's base fields, a table of its common properties, a member-action table that subclasses
 * supply, and the action's messages. setGroupAction (or setEditorObject) installs the action and
 * registers this panel as a listener on the action and on four named order properties. It then
 * populates the components once per load, guarded by the loaded flag. Change notifications are run
 * on the Swing thread through Framework.invokeSwingSafe, and they refresh the tables, status bar,
 * title and action enablement, mostly through setToolBarActionStates. Save, execute, schedule and
 * member removal either hand off to an enclosing OrderEditor, StationEditor or GroupEditor or run
 * remote work through foxtrot Worker.post, and destroy detaches what the panel registered.
 */
package strata.sa.group;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionBOKey;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.Order;
import strata.common.bo.OrderLog;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.gui.DNPropTypeEllipseField;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellEditor;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.navigableEditor.NavigableComponent;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.service.APIException;
import strata.common.service.ItemNotFoundException;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.a2.feature.ExecutableGroupType;
import strata.sa.NavigableStationEditorController;
import strata.sa.StationEditor;
import strata.sa.StationEditorPanelState;
import strata.sa.TxfComboDelegate;
import strata.sa.group.groupwizard.GroupWizard;
import strata.sa.group.groupwizard.GroupWizardPanel;
import strata.sa.order.OrderEditor;
import strata.sa.order.OrderSaver;
import strata.sipdevice.bo.Polycom;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.UpdateModelListener;
import strata.util.Util;

/**
 * Subclasses must supply the member-action table panel and its table model, and must decide when
 * inserting a member is allowed. getGroupMemberActionTablePanel is called many times and has to
 * return the same instance each time, because listeners and member actions are attached to
 * whatever it returns.
 */
public abstract class GroupEditorPanel extends FrameworkPanel
implements Nonserializing, UpdateModelListener, GroupMemberActionTableParent,
NavigableComponent, PropertyChangeListener, ModelChangeListener {

	protected AbstractAction saveGroupAction;
	protected AbstractAction executeGroupAction;
	protected AbstractAction scheduleGroupAction;
	protected AbstractAction overrideSchdAction;
	protected AbstractAction openOrderAction;
	protected AbstractAction insertMemberAction;
	protected AbstractAction editMemberAction;
	protected AbstractAction removeMemberAction;
	protected List mainToolActionList;
	private List memberTableActionList;
	/**
	 * The action being edited. It is only replaced through setGroupAction, which moves the
	 * property-change and model-change registrations from the old action to the new one.
	 */
	protected GroupAction groupAction;
	/**
	 * Order of the current group action. Only setOrder assigns it, and setOrder keeps the four
	 * named property-change registrations balanced between the old order and the new one.
	 */
	private Order order;
	private SgTable messageTable;
	private PropertyTable commonGrpPropsTable;
	private JTextArea errorMsgTxtArea;
	/**
	 * Scroll pane showing the relayed text of a clicked message. setRelayedMessage swaps a new
	 * text area into its viewport.
	 */
	JScrollPane msgAreaScroll;

	/**
	 * When set, generated titles go to this controller instead of directly to the proxy.
	 */
	protected NavigableGroupEditorController parentWrapper;

	protected  JPanel groupEditingPanel,
	groupBasePropsPanel,
	groupCommonPropsPanel,
	groupMemberActionPanel,
	groupDetailsPanel,
	messagePanel;
	/**
	 * Proxy title captured in init. When no parent wrapper is set, setProxyTitle prepends it to
	 * each generated title.
	 */
	private String baseTitle;

	private TxfComboDelegate txfSwitch,
	txfCustomer;
	private JTextField txfDescription,
	txfName;
	private PropTypeTextField txfProcDate;
	private PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
	/**
	 * Created in getGroupEditingPanel before the details panel is built, because building the
	 * customer resource profile combo attaches this listener to it.
	 */
	private GroupActionListener actionListener;

	private GroupFocusListener focusListener;
	private SgToolBar mainToolBar,
	memberToolBar;
	/**
	 * Set by populateComponents so that a load happens only once. setEditorObject and
	 * replaceCurrGroupAction reset it to force a new load. GroupActionListener also ignores combo
	 * events until it is true, so selections made while populating are not written back.
	 */
	private boolean loaded = false;

	/**
	 * Listeners told about a reloaded order, such as station editors opened from the member table.
	 * The set is created lazily by getUpdateModelListeners and is synchronized.
	 */
	private Set updateModelListeners;

	protected GroupMessageTableModel grpMsgTableModel;
	private StatusPaneListener statusPaneListener;
	private DescrDocumentListener descrDocListener;
	private NameDocumentListener nameDocListener;
	/**
	 * True only while GroupActionListener writes the selected profile into the group action.
	 */
	private boolean actionPerforming = false;


	/**
	 * Initializes and prepares all components.
	 */
	public void init() {

		super.init();

		// The title the proxy has at this point becomes the fixed prefix for titles built later by
		// setProxyTitle.
		baseTitle = getProxy().getTitle();

		setLayout(new BorderLayout());

		// Building the tool bar creates and registers the main actions. Building the editing panel
		// creates actionListener before the profile combo exists.
		add(getMainToolBar(), BorderLayout.NORTH);
		add(getGroupEditingPanel(), BorderLayout.CENTER);
	}

	/**
	 * Releases listeners and references held by this panel.
	 */
	public void destroy() {

		super.destroy();

		// Clearing the set drops references to child editors. Setting it to null lets a later
		// getUpdateModelListeners call start with a fresh set.
		if (updateModelListeners != null) {

			updateModelListeners.clear();
			updateModelListeners = null;
		}

		// The same four property names used in setOrder are removed here, so no order notification
		// reaches a destroyed panel.
		if (order != null) {

			order.removePropertyChangeListener("order.shortDescrChanged", this);
			order.removePropertyChangeListener("order.status", this);
			order.removePropertyChangeListener("station.description", this);
			order.removePropertyChangeListener("order.dateChanged", this);
			order.removeModelChangeListener(this);
		}

		if (groupAction != null) {

			groupAction.removePropertyChangeListener(this);
			groupAction.removeModelChangeListener(this);
		}

		// Detaches this panel's proxy from the adapter that hosts it, so the parent no longer
		// lists it as a child.
		if (getParentOfAdapter() != null) { // check for null

			getParentOfAdapter().removeChild(getProxy());
		}

		if (mainToolActionList != null) {

			mainToolActionList.clear();
			mainToolActionList = null;
		}

		if (memberTableActionList != null) {

			memberTableActionList.clear();
			memberTableActionList = null;
		}

		// Action fields are nulled after both lists are cleared. Any later getter call would build
		// a new, unregistered-yet action.
		saveGroupAction = null;
		executeGroupAction = null;
		scheduleGroupAction = null;
		overrideSchdAction = null;
		openOrderAction = null;
		insertMemberAction = null;
		editMemberAction = null;
		removeMemberAction = null;

		// Remove document listeners from text fields.
		if ((txfDescription != null) && (descrDocListener != null)) {

			txfDescription.getDocument().removeDocumentListener(descrDocListener);
			descrDocListener.destroy();
			descrDocListener = null;
		}

		if ((txfName != null) && (nameDocListener != null)) {

			txfName.getDocument().removeDocumentListener(nameDocListener);
			nameDocListener.destroy();
			nameDocListener = null;
		}

		// With its group action cleared, the message model reports zero rows.
		grpMsgTableModel.setGroupAction(null);
		grpMsgTableModel = null;

		mainToolBar.removeAll();
		mainToolBar = null;
		statusPaneListener = null;
		parentWrapper = null;
		// setGroupAction(null) also calls setOrder(null), removing the order listeners, and
		// installs a property cell editor bound to no group. This relies on getCommonGrpPropsTable
		// still working at this point.
		setGroupAction(null);
		setProxy(null);
	}

	/**
	 * Returns the <code>SgToolBar</code> used in the panel.
	 */
	protected SgToolBar getMainToolBar() {

		if (mainToolBar == null) {

			createMainToolBar();
		}

		return mainToolBar;
	}

	/**
	 * Adds one tool bar button per action, in list order, so the list decides the button order.
	 */
	private void createMainToolBar() {
		
		mainToolBar = new SgToolBar();
		Iterator i = getMainToolActionList().iterator();

		while (i.hasNext()) {
			
			AbstractAction action = (AbstractAction)i.next();
			mainToolBar.add(action);
		}
	}

	/**
	 * Returns a list of actions for the main <code>SgToolBar</code>.
	 */
	protected List getMainToolActionList(){

		if(mainToolActionList == null){

			createMainToolActionList();
		}

		return mainToolActionList;
	}

	/**
	 * The insertion order here is the order of the main tool bar buttons and the order setViewOnly
	 * walks through. Each getter creates and registers its action on first use.
	 */
	protected void createMainToolActionList(){

		mainToolActionList = new ArrayList();
		mainToolActionList.add(getSaveAction());
		mainToolActionList.add(getExecuteGroupAction());
		mainToolActionList.add(getScheduleGroupAction());
		mainToolActionList.add(getOverrideSchdAction());
		mainToolActionList.add(getOpenOrderAction());
	}

	/**
	 * Returns the action used for saving the group actions.
	 */
	protected AbstractAction getSaveAction() {

		// Starts disabled. setToolBarActionStates enables it only when the order description,
		// group name and group description are all non-empty.
		if (saveGroupAction == null) {

			saveGroupAction = new SaveGroupAction();
			saveGroupAction.setEnabled(false);
			register("saveGroupAction", saveGroupAction);
		}

		return saveGroupAction;
	}

	/**
	 * Returns the action used for executing a group through a group editor.
	 */
	protected AbstractAction getExecuteGroupAction() {

		if (executeGroupAction == null) {

			executeGroupAction = new ExecuteGroupAction();
			executeGroupAction.setEnabled(false);
			register("executeGroupAction", executeGroupAction);
		}

		return executeGroupAction;
	}

	/**
	 * Returns the action used for scheduling a group through a group editor.
	 */
	protected AbstractAction getScheduleGroupAction() {

		if (scheduleGroupAction == null) {

			scheduleGroupAction = new ScheduleGroupAction();
		    scheduleGroupAction.setEnabled(false);
			register("scheduleGroupAction", scheduleGroupAction);
		}

		return scheduleGroupAction;
	}

	/**
	 * Returns the action used for executing the order containing a group
	 * through a group editor
	 * that has been scheduled.
	 */
	protected AbstractAction getOverrideSchdAction() {

		if (overrideSchdAction == null) {

			overrideSchdAction = new OverrideSchdAction();
		    overrideSchdAction.setEnabled(false);
			register("overrideSchdAction", overrideSchdAction);
		}

		return overrideSchdAction;
	}

	/**
	 * Returns the action used for opening the order containing a group through a group editor.
	 */
	protected AbstractAction getOpenOrderAction() {

		// The only main action created enabled. setViewOnly also re-enables it, so the order can
		// be opened from a processed or inaccessible group.
		if (openOrderAction == null) {

			openOrderAction = new OpenOrderAction();
			register("openOrderAction", openOrderAction);
			openOrderAction.setEnabled(true);
		}

		return openOrderAction;
	}

	/**
	 * Returns the action used for inserting a group member.
	 */
	protected AbstractAction getInsertMemberAction() {

		if (insertMemberAction == null) {

			insertMemberAction = new InsertMemberAction();
			insertMemberAction.setEnabled(false);
			register("insertMemberAction", insertMemberAction);
		}

		return insertMemberAction;
	}

	/**
	 * Used by subclasses from setInsertMemberActionBtnState to switch the insert action on or off.
	 */
	protected void disableInsertMemberAction(){

		getInsertMemberAction().setEnabled(false);
	}

	protected void enableInsertMemberAction(){

		getInsertMemberAction().setEnabled(true);
	}

	/**
	 * Returns the action used for editing a group action member.
	 */
	protected AbstractAction getEditMemberAction() {

		if (editMemberAction == null) {

			editMemberAction = new EditMemberAction();
			editMemberAction.setEnabled(false);
			register("editMemberAction", editMemberAction);
		}

		return editMemberAction;
	}

	/**
	 * Returns the action used for removing a group action member.
	 */
	protected AbstractAction getRemoveMemberAction() {

		if (removeMemberAction == null) {

			removeMemberAction = new RemoveMemberAction();
			removeMemberAction.setEnabled(false);
			register("removeMemberAction", removeMemberAction);
		}

		return removeMemberAction;
	}

	/**
	 * Returns the <code>JPanel</code> which contains the group details and
	 * group action members.
	 */
	protected JPanel getGroupEditingPanel() {

		// The details panel sits on top, the member actions fill the centre, and the message area
		// is at the bottom.
		if (groupEditingPanel == null) {

			actionListener = new GroupActionListener();
			groupEditingPanel = new JPanel(new BorderLayout());
			groupEditingPanel.add(getGroupDetailsPanel(), BorderLayout.NORTH);
			groupEditingPanel.add(getGroupMemberActionPanel(), BorderLayout.CENTER);
			groupEditingPanel.add(getMessagePanel(), BorderLayout.SOUTH);
		}

		return groupEditingPanel;
	}

	/**
	 * Returns the <code>JPanel</code> which contains the base and common
	 * properties of the group.
	 */
	protected JPanel getGroupDetailsPanel() {

		// The base property panel's minimum size is set to its preferred size, so the split
		// divider cannot squeeze the label and field column below its natural width.
		if (groupDetailsPanel == null) {

			groupDetailsPanel = new JPanel(new BorderLayout());
			String title = ResourceManager.getString(this, "groupDetails");
			groupDetailsPanel.setBorder(BorderFactory.createTitledBorder(title));

			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					getGroupBasePropsPanel(),
					getGroupCommonPropsPanel());
			getGroupBasePropsPanel().setMinimumSize(getGroupBasePropsPanel().getPreferredSize());
			groupDetailsPanel.add(split, BorderLayout.CENTER);
		}

		return groupDetailsPanel;
	}

	/**
	 * Returns the group base properties panel;
	 * name, description, customer, customer resource profile, switch, processing date.
	 */
	private JPanel getGroupBasePropsPanel() {

		if (groupBasePropsPanel == null) {
			
			createGroupBasePropsPanel();
		}

		return groupBasePropsPanel;
	}

	/**
	 * The first column gets a 5-pixel left inset and the second column gets none, so each field
	 * sits right after its label.
	 */
	private static final Insets topInsets = new Insets(5, 5, 5, 5);
	private static final Insets topCenterInsets = new Insets(5, 0, 5, 5);

	/**
	 * Builds a two-column grid of labels and fields in rows 0 to 5: name, description, customer,
	 * profile, switch and processing date. The labels are registered by name. Row 3 is added only
	 * when the user's profile grants some access to changing group customer resource profiles. In
	 * that case the combo is created here, and its loadCRPs call returns early while no group
	 * action is set yet.
	 */
	private void createGroupBasePropsPanel() {

		groupBasePropsPanel = new JPanel(new GridBagLayout());
		groupBasePropsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);

		JLabel lblName = new JLabel();
		register("lblName", lblName);

		JLabel lblDesc = new JLabel();
		register("lblDesc", lblDesc);

		JLabel lblCustomerResourceProfile = new JLabel();
		register("lblCustomerResourceProfile", lblCustomerResourceProfile);

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);

		JLabel lblProcDate = new JLabel();
		register("lblProcDate", lblProcDate);

		// name
		addComponent(groupBasePropsPanel, lblName, 0, 0, 1, 1, topInsets, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		addComponent(groupBasePropsPanel, getNameTxfField(), 1, 0, 1, 1, topCenterInsets, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		// description
		addComponent(groupBasePropsPanel, lblDesc, 0, 1, 1, 1, topInsets, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		addComponent(groupBasePropsPanel, getGrpDescrTxfField(), 1, 1, 1, 1, topCenterInsets, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		// customer
		addComponent(groupBasePropsPanel, lblCustomer, 0, 2, 1, 1, topInsets, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		addComponent(groupBasePropsPanel, getCustomerTxfField(), 1, 2, 1, 1, topCenterInsets, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		// customer resource profile, only shown with access to it
		if (!Framework.isNoAccess("ChangeGroupCustomerResourceProfiles")) { 
			addComponent(groupBasePropsPanel, lblCustomerResourceProfile, 0, 3, 1, 1, topInsets, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		}
		if (!Framework.isNoAccess("ChangeGroupCustomerResourceProfiles")) { 
			addComponent(groupBasePropsPanel, getCustomerResourceProfileComboBox(), 1, 3, 1, 1, topCenterInsets, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			lblCustomerResourceProfile.setLabelFor(getCustomerResourceProfileComboBox());
		}
		// switch
		addComponent(groupBasePropsPanel, lblSwitch, 0, 4, 1, 1, topInsets, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		addComponent(groupBasePropsPanel, getSwitchTxfField(), 1, 4, 1, 1, topCenterInsets, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		// processing date
		addComponent(groupBasePropsPanel, lblProcDate, 0, 5, 1, 1, topInsets, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		addComponent(groupBasePropsPanel, getProcDateTxfField(), 1, 5, 1, 1, topCenterInsets, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		// processing date is read-only
		Color color = lblProcDate.getBackground();
		getProcDateTxfField().setBackground(color);
		getProcDateTxfField().setEditable(false);

		lblCustomer.setLabelFor(getCustomerTxfField());
		lblSwitch.setLabelFor(getSwitchTxfField());
		lblName.setLabelFor(getNameTxfField());
		lblDesc.setLabelFor(getGrpDescrTxfField());
		lblProcDate.setLabelFor(getProcDateTxfField());

		// The name field is the component that receives focus by default.
		setDefaultComponent(getNameTxfField());
	}

	/**
	 * Every cell gets a horizontal weight of .5 and a vertical weight of 0. Both columns therefore
	 * share extra width equally and rows never grow taller. For example, the name field is placed
	 * at column 1, row 0, spanning one cell and filling horizontally.
	 */
	private void addComponent(Container container, Component component,
			int gridx, int gridy,
			int gridwidth, int gridheight,
			Insets insets, int anchor, int fill) {
		GridBagConstraints gbc = new GridBagConstraints(
				gridx, gridy, gridwidth, gridheight
				, .5, .0, anchor, fill, insets, 0, 0);
		container.add(component, gbc);
	}

	/**
	 * This method sets the name field of group to be editable. For
	 * <code>SLA</code> groups the name may only be set when the group
	 * is being activated.
	 */
	protected void setGroupNameEditable() {

		// SLA groups ignore view-only mode: the name is editable exactly when the action is an
		// activate. For example, an SLA modify action has its name disabled even in an editable
		// panel. Every other group type gets an editable name unless the panel is view-only.
		if ("SLA".equals(getGroupAction().getAvailableGroup().getGroupTypeCode())) {

			if (getGroupAction().isActivate()) {

				getNameTxfField().setEnabled(true);
			} else {

				getNameTxfField().setEnabled(false);
			}

			return;
		}
		if (!isViewOnly()) {
			getNameTxfField().setEnabled(true);
		} else {
			getNameTxfField().setEnabled(false);
		}

	}

	/**
	 * Returns the <code>JPanel</code> which contains common properties.
	 */
	protected JPanel getGroupCommonPropsPanel() {

		if (groupCommonPropsPanel == null) {

			createGroupCommonPropsPanel();
		}

		return groupCommonPropsPanel;
	}

	/**
	 * Wraps the common property table in the standard table scroll panel with a preferred size of
	 * 400 by 160.
	 */
	protected void createGroupCommonPropsPanel() {

		JScrollPane scroll = SgTable.createTableScrollPane(getCommonGrpPropsTable());
		JPanel panel = SgTable.createPanel(scroll);

		groupCommonPropsPanel = new JPanel(new BorderLayout());
		groupCommonPropsPanel.add(panel, BorderLayout.CENTER);

		groupCommonPropsPanel.setPreferredSize(new Dimension(400, 160));
		groupCommonPropsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	/**
	 * Returns the <code>PropertyTable</code> used for group properties.
	 */
	protected PropertyTable getCommonGrpPropsTable() {

		// Created once. setGroupAction replaces only its cell editor, and populateEditorComponents
		// replaces only its container.
		if (commonGrpPropsTable != null) {

			return commonGrpPropsTable;
		}

		commonGrpPropsTable = new PropertyTable(1, 3);
		int[] colWidths = {0, 0, 100, 100};
		commonGrpPropsTable.setColumnWidths(colWidths);

		return commonGrpPropsTable;
	}

	/**
	 * Returns the <code>JPanel</code> which contains the group actions
	 * and the group action table.
	 */
	protected JPanel getGroupMemberActionPanel() {

		if (groupMemberActionPanel == null) {

			createGroupMemberPanel();
		}

		return groupMemberActionPanel;
	}

	/**
	 * Called once, through the lazy getter. It attaches a selection listener, a double-click
	 * listener and a context-menu listener to the subclass's table panel, with the member tool bar
	 * above the table.
	 */
	protected void createGroupMemberPanel() {
		
		groupMemberActionPanel = new JPanel(new BorderLayout());

		getGroupMemberActionTablePanel().addTableSelectionListener(new MemberTableSelectionListener());
		getGroupMemberActionTablePanel().addMouseListener(new MemberTableMouseListener());
		getGroupMemberActionTablePanel().addMouseListener(new MemberTableCtxMenuListener());
		groupMemberActionPanel.add(getMemberToolBar(), BorderLayout.NORTH);
		groupMemberActionPanel.add(getGroupMemberActionTablePanel(), BorderLayout.CENTER);
		groupMemberActionPanel.setPreferredSize(new Dimension(640, 220));
		groupMemberActionPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(GroupEditorPanel.class, "members")));
	}

	/**
	 * Returns the <code>SgToolBar</code> used for the table of member actions.
	 */
	protected SgToolBar getMemberToolBar() {

		// The buttons follow the order of getMemberTableActionList, which is the same list the
		// context menu uses.
		if (memberToolBar == null) {

			memberToolBar = new SgToolBar();
			Iterator i = getMemberTableActionList().iterator();

			while (i.hasNext()) {

				AbstractAction action = (AbstractAction) i.next();
				memberToolBar.add(action);
			}
		}

		return memberToolBar;
	}

	/**
	 * Returns the <code>SgTablePanel</code> which contains the existing and
	 * added memberactions.
	 */
	protected abstract GroupMemberActionTablePanel getGroupMemberActionTablePanel();

	/**
	 * Returns the <code>TableModel</code> for the member actions.
	 */
	public abstract BOCollectionTableModel getMemberActionTableModel();

	/**
	 * Updates the table with the current GroupMemberActions.
	 */
	protected void updateGroupMemberActionTable() {

		// Replaces the model's collection with the action's member actions. When no action is set,
		// it uses an empty collection.
		getMemberActionTableModel().setCollection(getGroupMemberActions());
	}

	private JPanel getMessagePanel() {

		if (messagePanel == null) {

			messagePanel = createMessagePanel();
		}

		return messagePanel;
	}

	/**
	 * Assigns messagePanel itself as well as returning it. On the left is a headerless message
	 * table; on the right is a wrapped, read-only text area for relayed message text. The divider
	 * starts at 400 pixels.
	 */
	private JPanel createMessagePanel(){

		messagePanel = new JPanel(new BorderLayout());

		JPanel pnlErrors = new JPanel(new BorderLayout());
		pnlErrors.setMinimumSize(new Dimension(10, 10));

		JPanel pnlSysMsg = new JPanel(new BorderLayout());
		messageTable = new SgTable();
		messageTable.setFocusable(false);
		messageTable.setModel(getGrpMessageTableModel());
		messageTable.setTableHeader(null);
		// The second column holds the GroupActionMsg object itself, and MsgTableMouseListener
		// reads it from row data element 1. It is given a width of 0.
		messageTable.setColumnWidths(new int[] {300, 0});
		JScrollPane scroll = SgTable.createTableScrollPane(messageTable);
		pnlSysMsg.add(SgTable.createPanel(scroll), BorderLayout.CENTER);
		errorMsgTxtArea = new JTextArea(5, 5);
		errorMsgTxtArea.setFocusable(false);
		errorMsgTxtArea.setLineWrap(true);
		errorMsgTxtArea.setWrapStyleWord(true);
		errorMsgTxtArea.setEditable(false);
		errorMsgTxtArea.setMinimumSize(new Dimension(10, 10));

		messageTable.addMouseListener(new MsgTableMouseListener());

		msgAreaScroll = new JScrollPane(errorMsgTxtArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JSplitPane splitPane = new JSplitPane();
		splitPane.setLeftComponent(pnlSysMsg);
		splitPane.setRightComponent(msgAreaScroll);
		splitPane.setDividerLocation(400);
		splitPane.setPreferredSize(new Dimension(600, 90));
		messagePanel.add(splitPane, BorderLayout.CENTER);

		return messagePanel;
	}

	
	/**
	 * Created lazily. destroy nulls it, so a call after destroy creates a new, empty model.
	 */
	public GroupMessageTableModel getGrpMessageTableModel() {

		if (grpMsgTableModel == null) {

			grpMsgTableModel = new GroupMessageTableModel();
		}

		return grpMsgTableModel;
	}

	/**
	 * Returns the <code>List</code> of group member actions for the GroupEditor.
	 */
	protected List getMemberTableActionList() {

		// Built once. initializeMemberTableActions fixes the order shared by the member tool bar
		// and the popup menu.
		if (memberTableActionList == null) {

			memberTableActionList = new ArrayList();
			initializeMemberTableActions(memberTableActionList);
		}

		return memberTableActionList;
	}

	/**
	 * Helper for the method to create the list of member table actions.
	 */
	protected void initializeMemberTableActions(List list){

		list.add(getInsertMemberAction());
		list.add(getEditMemberAction());
		list.add(getRemoveMemberAction());
	}

	/**
	 * Sets this Panel to read only functionality, otherwise known as
	 * "view only" mode.
	 * <P>
	 * The group name is disabled for editing and the members can not be edited.
	 */
	public void setViewOnly() {

		// Both action lists are built if needed and every action in them is disabled. Then the
		// open-order action is enabled again. This relies on the default main list having created
		// openOrderAction. The fields take the background of a fresh JLabel, which makes them look
		// like static text.
		super.setViewOnly();

		Iterator i = getMainToolActionList().iterator();
		while (i.hasNext()) {

			AbstractAction action = (AbstractAction)i.next();
			action.setEnabled(false);
		}

		Iterator i1 = getMemberTableActionList().iterator();
		while (i1.hasNext()) {

			AbstractAction action = (AbstractAction)i1.next();
			action.setEnabled(false);
		}

		openOrderAction.setEnabled(true);

		JLabel lbl = new JLabel();
		getNameTxfField().setBackground(lbl.getBackground());
		getGrpDescrTxfField().setBackground(lbl.getBackground());
		getNameTxfField().setEditable(false);
		getGrpDescrTxfField().setEditable(false);
		getCommonGrpPropsTable().setEnabled(false);
		// The getter creates and loads the combo if it does not exist yet, so view-only mode also
		// disables a combo that was not shown before.
		getCustomerResourceProfileComboBox().setEnabled(false);

	}


	/**
	 * Helper to adjust the visual state in accordance with whether or not this
	 * group is a deactivate.
	 */
	protected void setDeactivateState(boolean deactivateState) {

		// For a deactivate, member insert and remove are turned off and execute is turned off.
		// Execute is then turned back on only when the group type is an ExecutableGroupType.
		// Schedule, override, name, description, properties and profile are all disabled. The
		// false branch only restores the editable-field backgrounds and re-enables the property
		// table. Editability and enablement of the name and description fields are left as they
		// were.
		if (deactivateState) {

			getInsertMemberAction().setEnabled(false);
			getRemoveMemberAction().setEnabled(false);
			getExecuteGroupAction().setEnabled(false);
			if (getGroupAction().getGroupType() instanceof ExecutableGroupType) {
				getExecuteGroupAction().setEnabled(true);
			}
			getScheduleGroupAction().setEnabled(false);
			getOverrideSchdAction().setEnabled(false);
			JLabel lbl = new JLabel();
			getNameTxfField().setBackground(lbl.getBackground());
			getGrpDescrTxfField().setBackground(lbl.getBackground());
			getNameTxfField().setEnabled(false);
			getNameTxfField().setEditable(false);
			getGrpDescrTxfField().setEditable(false);
			getCommonGrpPropsTable().setEnabled(false);
			getCustomerResourceProfileComboBox().setEnabled(false);
		} else {

			// clear this "view only" info
			JTextField txf = new JTextField();
			getNameTxfField().setBackground(txf.getBackground());
			getGrpDescrTxfField().setBackground(txf.getBackground());
			getCommonGrpPropsTable().setEnabled(true);
		}
	}

	/**
	 * Returns the <code>TxfComboDelegate</code> for the customer name.
	 */
	protected TxfComboDelegate getCustomerTxfField() {

		if (txfCustomer == null) {

			txfCustomer = new TxfComboDelegate(23, 1, "CUSTOMER");
		}

		return txfCustomer;
	}

	/**
	 * Returns the combo box for the customer resource profile of the group.
	 */
	protected PropTypeComboBox getCustomerResourceProfileComboBox() {

		// The listener is attached before loadCRPs, which detaches and re-attaches it around its
		// own changes. The key column and widths are set after the first load.
		if (cboCustResourceProfiles == null) {

			cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates(1, "CUSTOMER_RESOURCE_PROFILE", false);
			cboCustResourceProfiles.addActionListener(actionListener);
			loadCRPs(getGroupAction());
			cboCustResourceProfiles.setKeyColumn(0);
			cboCustResourceProfiles.setColumnWidths(new int[] {0, 180, 0, 0});
		}

		return cboCustResourceProfiles;
	}

	/**
	 * Fills the customer resource profile combo box for the given group action
	 * and selects its current profile.
	 */
	private void loadCRPs(GroupAction grpAction) {

		if (grpAction == null) {
			return;
		}

		cboCustResourceProfiles.removeActionListener(actionListener);

		// Get the group and its customer and switch.

		Group grp = grpAction.getTargetGroup();
		if (grp == null) {

			grp = grpAction.getSourceGroup();
		}

		Integer pkCustomer = grp.getPKCustomer();
		Integer pkSwitch = grp.getPKSwitch();
		ParamSet ps = new ParamSet();
		ps.setParam("PK_CUSTOMER", pkCustomer.toString());
		ps.setParam("PK_SWITCH", pkSwitch.toString());
		if (grp.getPkCustomerResourceProfile() != null) {
			ps.setParam("PK_CRP", grp.getPkCustomerResourceProfile().toString());
		}

		if (grpAction.isModify()) {

			// Stays empty when the lookup fails or returns no profile, and then no DOMAIN
			// parameter is sent.
			String domainName = "";

			try {

				CustomerResourceProfile crp = AdminManager.getAdminManager()
						.getCustomerResourceProfile(pkCustomer, grp.getPkCustomerResourceProfile());

				if(crp != null) {

					domainName = crp.getDomain();
				}
			} catch(APIException e) {

				Log.error("Error GroupEditorPanel.loadCRPs(...) - Group Name: "
						+ grp.getName() + " | GROUP_ID: "
						+ grp.getGroupID());
			}

			// Only modify actions pass the group SID and a switch-specific extra parameter. A2
			// groups send DOMAIN when the profile's domain is known. DMS100 groups send their
			// CUSTGRP property when it is non-empty. An A2 group with an empty domain sends
			// neither.
			ps.setParam("GROUP_SID", new Integer(grp.getSID()).toString());
			if("A2".equals(grp.getSwitchTypeCode()) && StringUtil.isNotEmpty(domainName)) {

				ps.setParam("DOMAIN", domainName);
			} else if (grp.getSwitchTypeCode().equals("DMS100") && StringUtil.isNotEmpty(grp.getPropertyValue("CUSTGRP"))) {

				ps.setParam("CUSTGRP", grp.getPropertyValue("CUSTGRP"));
			}
		}

		cboCustResourceProfiles.getValues(ps);

		// A stored profile that is not among the loaded choices is dropped. For example, if the
		// action holds profile 12 and the query returned only 7 and 9, setSelectedItemByKey
		// reports false, the selection is cleared and the action's profile is set to null.
		if (grpAction.getPkCustomerResourceProfile() != null) {

			boolean itWorked = cboCustResourceProfiles
			.setSelectedItemByKey(getGroupAction().getPkCustomerResourceProfile().toString());

			if (!itWorked) {

				cboCustResourceProfiles.setSelectedIndex(-1);
				grpAction.setPkCustomerResourceProfile(null);
			}
		} else {

			cboCustResourceProfiles.setSelectedIndex(-1);
		}
		// Set the enabled state of the combo box from the profile permission.
		if (Framework.isViewOnly("ChangeGroupCustomerResourceProfiles")) {

			cboCustResourceProfiles.setEnabled(false);
		} else if (Framework.isStandard("ChangeGroupCustomerResourceProfiles")) {

			cboCustResourceProfiles.setEnabled(true);
		}

		cboCustResourceProfiles.addActionListener(actionListener);
	}
	
	/**
	 * Returns the <code>TxfComboDelegate</code> for the switch.
	 */
	protected TxfComboDelegate getSwitchTxfField() {

		if (txfSwitch == null) {

			txfSwitch = new TxfComboDelegate(23, 1, "SWITCH");
		}

		return txfSwitch;
	}

	/**
	 * Returns the <code>JTextField</code> for the optional descr of the group.
	 */
	protected JTextField getGrpDescrTxfField() {

		// The document listener copies typed text into the editing group's description while an
		// order and group are present.
		if (txfDescription == null) {

			txfDescription = new JLimitedTextField(50, 23);
			descrDocListener = new DescrDocumentListener(this);
			txfDescription.getDocument().addDocumentListener(descrDocListener);
		}

		return txfDescription;
	}

	protected JTextField getProcDateTxfField() {

		if (txfProcDate == null) {

			txfProcDate = new PropTypeTextField(23, 1, "DATE_TIME");
		}

		return txfProcDate;
	}
	
	/**
	 * The document listener copies typed text into the editing group's name while an order and
	 * group are present.
	 */
	protected JTextField getNameTxfField() {

		if (txfName == null) {

			txfName = new JLimitedTextField(64, 23);
			nameDocListener = new NameDocumentListener(this);
			txfName.getDocument().addDocumentListener(nameDocListener);
		}

		return txfName;
	}

	/**
	 * Returns the <code>BOCollection</code> of existing or
	 * added member actions for the group.
	 */
	public BOCollection getGroupMemberActions() {

		if (getGroupAction() == null) {
			return new BOCollection();
		}

		return getGroupAction().getMemberActions();
	}

	/**
	 * Sets the group action for the group.
	 */
	public void setGroupAction(GroupAction groupAction) {

		// The steps run in this order: detach from the old action, store the new one, and bind a
		// fresh property cell editor to the new editing group (null when the action is null). A
		// null action also clears the order and stops here. Otherwise the panel listens to the
		// action, adopts its order and populates the components. populateComponents does nothing
		// while loaded is still true, which is why setEditorObject and replaceCurrGroupAction
		// reset that flag first. A processed action finally switches the panel to view-only.
		if (this.groupAction != null) {

			this.groupAction.removePropertyChangeListener(this);
			this.groupAction.removeModelChangeListener(this);
		}

		this.groupAction = groupAction;
		getCommonGrpPropsTable().setPropertyTableCellEditor(new GroupPropertyCellEditor(getEditingGroup()));

		if (groupAction == null) {

			setOrder(null);
			return;
		}

		this.groupAction.addPropertyChangeListener(this);
		this.groupAction.addModelChangeListener(this);
		setOrder(groupAction.getOrder());
		populateComponents();

		if (groupAction.isProcessed()) {

			setViewOnly();
		}
	}

	/**
	 * Returns the current group action, which should reside
	 * in the working version of the Order.
	 */
	public GroupAction getGroupAction() {

		return groupAction;
	}
	
	/**
	 * Convenience method.  Returns the source group of the current
	 * GroupAction if it is a deactivate, otherwise its target group.
	 */
	public Group getEditingGroup() {

		// A deactivate edits the group being removed, so its source group is returned. Every other
		// action type returns its target group.
		if (getGroupAction() == null) {

			return null;
		}

		if (getGroupAction().isDeactivate()) {

			return getGroupAction().getSourceGroup();
		}

		return getGroupAction().getTargetGroup();
	}

	/**
	 * Only these four order properties are listened to. The same names are removed from the
	 * previous order, so switching orders never leaves a duplicate registration.
	 */
	protected void setOrder(Order order) {

		if (this.order != null) {

			this.order.removePropertyChangeListener("order.shortDescrChanged", this);
			this.order.removePropertyChangeListener("order.status", this);
			this.order.removePropertyChangeListener("station.description", this);
			this.order.removePropertyChangeListener("order.dateChanged", this);
		}

		this.order = order;

		if (this.order != null) {

			this.order.addPropertyChangeListener("order.shortDescrChanged", this);
			this.order.addPropertyChangeListener("order.status", this);
			this.order.addPropertyChangeListener("station.description", this);
			this.order.addPropertyChangeListener("order.dateChanged", this);
		}
	}

	/**
	 * Looks through the new order for the action matching the current one. A candidate matches if
	 * it has the same key ID; or if the current key SID is 0 and the candidate's key SID is not 0;
	 * or if both actions have the same SID. The first match in iteration order wins. For example,
	 * an unsaved current action with key SID 0 adopts the first candidate that has a saved key
	 * SID. A match resets loaded so setGroupAction repopulates. With no match, the current action
	 * stays. A current action must be set.
	 */
	public void replaceCurrGroupAction(Order _newOrdInstance) {

		GroupAction currGroupAction = getGroupAction();

		for (Iterator i = _newOrdInstance.getGroupActions().iterator();
				i.hasNext(); ) {

			GroupAction grpAction = (GroupAction)i.next();

			if (grpAction.getBOKey().getKeyID().equals(currGroupAction.getBOKey().getKeyID())
					|| (((GroupActionBOKey)currGroupAction.getBOKey()).
							getSID() == 0
							&& ((GroupActionBOKey)grpAction.getBOKey()).getSID() != 0)
							|| (currGroupAction.getSID() == grpAction.getSID())) {

				loaded = false;

				setGroupAction(grpAction);
				return;
			}
		}
	}

	public Order getOrder() {

		return order;
	}
	
	protected void populateEditorComponents() {

		if (getOrder() == null) {

			return;
		}

		// A default SimpleDateFormat gives the locale's short date and time pattern.
		String procDateTime = (new SimpleDateFormat()).format(getOrder().getProcessingDate());
		getProcDateTxfField().setText(procDateTime);
		getProcDateTxfField().setEditable(false);

		// The switch list is loaded for the editing group's switch type, and then the group's
		// switch is selected by its key as a string. For example, switch key 7 is selected as "7".
		getSwitchTxfField().getValues(getEditingGroup().getSwitchTypeCode());
		int pkSwitch = getEditingGroup().pkSwitch;
		String switchKey = "" + pkSwitch;
		getSwitchTxfField().setSelectedItemByKey(switchKey);
		Integer pkCustomer = getOrder().getPkCustomer();
		getCustomerTxfField().setSelectedItemByKey(pkCustomer.toString());
		// This asks the admin service whether the order's customer uses profiles. If so, the combo
		// is created or reloaded and enabled only with standard permission. Otherwise an existing
		// combo is disabled.
		if (isCustomerResourceProfilesEnabled(pkCustomer)) {
			if (cboCustResourceProfiles == null) {
				getCustomerResourceProfileComboBox();
			} else {
				loadCRPs(getGroupAction());
			}
			if (cboCustResourceProfiles != null) {
				cboCustResourceProfiles.setEnabled(Framework.isStandard("ChangeGroupCustomerResourceProfiles"));
	            
	        }
		} else if (cboCustResourceProfiles != null) {
			cboCustResourceProfiles.setEnabled(false);
		}
		
		// Setting the text changes the documents, which notifies the name and description document
		// listeners installed on these fields.
		getNameTxfField().setText(StringUtil.safeString(getEditingGroup().getName()));
		getGrpDescrTxfField().setText(StringUtil.safeString(getEditingGroup().getDescription()));
		getCommonGrpPropsTable().setContainer(getEditingGroup());
		getGroupMemberActionTablePanel().setMemberActions(getGroupMemberActions());
		
		// The details border becomes the group type abbreviation followed by the localized details
		// label.
		getGroupDetailsPanel().setBorder(BorderFactory.createTitledBorder(getEditingGroup().getGroupType().abbreviation + " " + GRP_DETAILS));
		getGrpMessageTableModel().setGroupAction(getGroupAction());

		setToolBarActionStates();
		setStatusBarStatus();

		// The visual mode is chosen last so it overrides the enablement set by
		// setToolBarActionStates. A deactivate gets the deactivate state, an inaccessible group
		// becomes view-only, and any other group only adjusts name editability.
		if (getGroupAction().isDeactivate()) {

			setDeactivateState(true);

		} else if (!getEditingGroup().isAccessible()) {

			setViewOnly();

		} else {

			setGroupNameEditable();
		}
	}



	/**
	 * Runs the full population once per load. loaded is set only after the title has been reset.
	 */
	protected void populateComponents() {

		if (loaded) {

			return;
		}

		populateEditorComponents();

		resetTitle();

		loaded = true;
	}

	/**
	 * The title is pushed only when it differs from the proxy's current title.
	 */
	public void resetTitle() {

		String title = createProxyTitle();

		if (!title.equals(getProxy().getTitle())) {

			setProxyTitle(title);
		}
	}

	/**
	 * Returns the proxy title for the GroupEditorPanel.  Format is
	 * [TYPE] [label] - [SID] for saved groups, otherwise - [description].
	 */
	private String createProxyTitle() {

		StringBuffer buffer = new StringBuffer(30);

		if (getEditingGroup().getSID() > 0) {

			buffer.append(getEditingGroup().getGroupTypeCode()).append(" ")
			.append(PROXY_TITLE_TYPE_LABEL).append(" - ")
			.append(getEditingGroup().getSID());

		} else if (getEditingGroup().getDescription() != null && !getEditingGroup().getDescription().equals("")) {

			buffer.append("- ").append(getEditingGroup().getDescription());

		} else {

			buffer.append("- [new]  ");
		}

		return buffer.toString();
	}

	protected void setFocusCycle() {

	}

	/**
	 * Needs both a group action and an order. The text is the localized group status label plus
	 * the group state name, a comma, and the order status label plus the order state name.
	 */
	protected void setStatusBarStatus() {

		StringBuffer statusText = new StringBuffer(40);
		String groupStatus = getGroupAction().getStateName(getGroupAction().getProcessingState());
		String orderStatus = getOrder().getStateName(getOrder().getProcessingState());

		statusText.append(GRP_STATUS_MSG).append(groupStatus).append(", ")
		.append(ORDER_STATUS_MSG).append(orderStatus);

		setStaticStatusText(statusText.toString());
		showStaticStatusBar(true);
	}

	public void setProxyTitle(String title) {

		if (parentWrapper != null) {

			parentWrapper.setProxyTitle(title);

		} else {

			getProxy().setTitle(baseTitle + title);
		}
	}

	// NavigableComponent implementation

	public void setParentWrapper(NavigableComponentController panel) {

		// The controller must be a NavigableGroupEditorController, or the cast throws
		// ClassCastException.
		parentWrapper = (NavigableGroupEditorController)panel;
	}

	/**
	 * A null object clears the editor. Any other type than GroupAction throws
	 * IllegalArgumentException after loaded has already been reset.
	 */
	public void setEditorObject(Object object) {

		loaded = false;

		if (object != null && !(object instanceof GroupAction)) {

			throw new IllegalArgumentException("Expected a GroupAction "
					+ " but got a " + object.getClass().getName());
		}

		setGroupAction((GroupAction) object);
	}

	public void commitChanges() {

	}

	/**
	 * Only Orders are accepted. The refresh runs on the Swing thread: it first switches to the
	 * matching action instance in the new order, then updates the member table, actions, status
	 * bar and title.
	 */
	public void modelChanged(Object object) {

		if (!(object instanceof Order)) {

			throw new IllegalArgumentException("Update model listener "
					+ " is expecting an order");
		}

		Runnable modelUpdater = new Runnable() {

			public void run() {

				// ensure current group action is the latest instance from order
				replaceCurrGroupAction((Order)object);
				updateGroupMemberActionTable();
				setToolBarActionStates();
				setStatusBarStatus();
				resetTitle(); // in case a group name or desc changed

			}
		};

		Framework.invokeSwingSafe(modelUpdater);
	}

	/**
	 * Every change first refreshes the status bar. A change of action type to deactivate applies
	 * the deactivate state and stops. Otherwise the deactivate look is cleared and processing
	 * continues. The order description refreshes only the actions. A station description change
	 * refreshes the member table for removals. Any other change refreshes it for additions, then
	 * handles order status, the order date, or the general case of actions, messages, properties
	 * and validation. For example, "group.name" refreshes the member table, actions and messages,
	 * and then validates the action.
	 */
	public void propertyChange(PropertyChangeEvent propChangeEvent) {

		final String propertyChangeName = propChangeEvent.getPropertyName();
		final Object source = propChangeEvent.getSource();

		Runnable propChangeUpdater = new Runnable(){

			public void run() {

				setStatusBarStatus();

				if (propertyChangeName.equals("groupAction.ACTION_TYPE")) {

					if (getGroupAction().isDeactivate()) {

						setDeactivateState(true);
						return;
					} else {

						setDeactivateState(false);
					}
				}

				if (propertyChangeName.equals("order.shortDescrChanged")) {

					setToolBarActionStates();
					return;

				} else if (propertyChangeName.equals("station.description")) {

					getGroupMemberActionTablePanel().refreshForRemove();
					return;
				} else {

					getGroupMemberActionTablePanel().refreshForAdd();
				}

				if (propertyChangeName.equals("order.status")) {

					if (getGroupAction().isDeactivate()) {

						setDeactivateState(true);
					} else {

						setToolBarActionStates();
					}
					return;
				} else if (propertyChangeName.equals("order.dateChanged")) {

					getProcDateTxfField().setText(
							(new SimpleDateFormat()).
							format(getOrder().processingDateTime));
					return;

				} else {

					setToolBarActionStates();

					getGrpMessageTableModel().refresh();

					// check for changes in:
					//        - feature.property - activation properties for station features
					//        - group.property - common group properties
					if (propertyChangeName.startsWith("feature.property")
							|| source instanceof GroupProperty) {

						// 'Refresh the table'
						if (getCommonGrpPropsTable().getCellEditor() != null
								&& getCommonGrpPropsTable().isEditing()) {

							getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
						}

						getCommonGrpPropsTable().refresh();
					}

					// Group name validation
					if (propertyChangeName.equals("group.name")) {

						getGroupAction().validate();
					}

					// Group Description validation
					if (propertyChangeName.equals("group.description")) {
						resetTitle();
						getGroupAction().validate();
					}
				}

				if (propertyChangeName.equals("order.dateChanged")) {
					setToolBarActionStates();
				}
			}
		};
		Framework.invokeSwingSafe(propChangeUpdater);

	}

	/**
	 * Implementor for <code>ModelChangeListener</code>.
	 * When notified of a member change, <code>GroupEditorPanel</code> refreshes
	 * its member action table, messages and common properties.
	 */

	public void modelChange(ModelChangeEvent modelChangeEvent) {
		// The name is interned so the == comparisons below against string literals, which are
		// themselves interned, compare contents.
		final String eventName = modelChangeEvent.getChangeName().intern();

		Runnable modelUpdater = new Runnable() {

			public void run() {

				// Only member additions, removals, member-action changes and sorting refresh the
				// tables and actions. Every event still refreshes the status bar.
				if (eventName == "order.group.memberAdded" ||
						eventName == "order.group.memberRemoved" ||
						eventName == "order.groupAction.memberActionAdded" ||
						eventName == "order.groupAction.memberActionChanged" ||
						eventName == "order.groupAction.memberActionsSorted") {

					getGroupMemberActionTablePanel().refreshForAdd();

					getGrpMessageTableModel().refresh();

					getCommonGrpPropsTable().refresh();

					if (getGroupAction().isDeactivate()) {

						setDeactivateState(true);
					} else {

						setToolBarActionStates();
					}
				}

				setStatusBarStatus();
			}
		};

		Framework.invokeSwingSafe(modelUpdater);
	}

	protected Set getUpdateModelListeners() {

		if (updateModelListeners == null) {

			updateModelListeners = Collections.synchronizedSet(new HashSet());
		}

		return updateModelListeners;
	}

	public void addUpdateModelListener(UpdateModelListener uml) {

		getUpdateModelListeners().add(uml);
	}

	public void removeUpdateModelListener(UpdateModelListener uml) {

		getUpdateModelListeners().remove(uml);
	}

	/**
	 * Calls each listener synchronously on the calling thread, passing the reloaded order.
	 */
	public void notifyUpdateModelListeners(Order newOrder) {

		for (Iterator i = getUpdateModelListeners().iterator(); i.hasNext(); ) {

			UpdateModelListener uml = (UpdateModelListener)i.next();
			uml.modelChanged(newOrder);
		}
	}

	/**
	 * A child editor that closes is dropped from the update listeners so it no longer receives
	 * reloaded orders.
	 */
	public void childRemoved(FrameworkAdapter childAdapter) {

		if (childAdapter instanceof UpdateModelListener) {

			removeUpdateModelListener((UpdateModelListener)childAdapter);
		}
	}

/**
 * Enables/Disables the action buttons of the main toolbar as well
 * as of the action buttons of the member table toolbar according to
 * the current context.
 */
	protected void setToolBarActionStates() {

		// Needs an order and an editing group, since their descriptions and names are read
		// directly.
		String ordDescr = StringUtil.safeString(getOrder().getDescription());
		String grpName = StringUtil.safeString(getEditingGroup().getName());
		String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());

		// Schedule, execute and override first follow the order's readiness for the current user,
		// and all three stay off in view-only mode.
		getScheduleGroupAction().setEnabled(getOrder().isReadyToSchedule((User)StrataClient.getIdentity() ) && !isViewOnly());
		getExecuteGroupAction().setEnabled(getOrder().isReadyToExecute((User)StrataClient.getIdentity() ) && !isViewOnly());
		getOverrideSchdAction().setEnabled(getOrder().isOverrideDefaultScheduleAllowed((User) StrataClient.getIdentity()) && !isViewOnly());

		// In edit mode, an empty group name or description switches off execute, save and
		// schedule. For example, name "Sales" with an empty description leaves execute, save and
		// schedule off, while override keeps its readiness-based state.
		if (!isViewOnly()) { 
			if (grpName.equals("") || grpDescr.equals("")) {
				getExecuteGroupAction().setEnabled(false);
				getSaveAction().setEnabled(false);
				getScheduleGroupAction().setEnabled(false);
			}

		}
		// Save is enabled only when the order description, group name and group description are
		// all present, the panel is editable, and the order holds no unmodifiable station actions.
		// If the texts are present but either of the last two conditions fails, save keeps its
		// previous state.
		if (ordDescr.equals("") || grpName.equals("") || grpDescr.equals("")) {
            getSaveAction().setEnabled(false);
		} else {

			if (!isViewOnly() && !getOrder().orderContainsUnmodifiableStationActions()) {
				getSaveAction().setEnabled(true && !isViewOnly()); 
			}
		}
		
		setInsertMemberActionBtnState();


		// if no rows are selected in memgber action table,
		// remove and edit member actions should be disabled
		if(getGroupMemberActionTablePanel().isTableSelectionEmpty()) {

			getEditMemberAction().setEnabled(false);
			getRemoveMemberAction().setEnabled(false);

		} else if (!isViewOnly()) {
			// if rows are selected in member action table,
			// remove and edit member actions should be enabled
		  
			getEditMemberAction().setEnabled(true);
			getRemoveMemberAction().setEnabled(canEnableRemoveMemberAction());
		}
	}

	/**
	 * Remove is allowed only for a selected member action that is not already a deactivate.
	 */
	protected boolean canEnableRemoveMemberAction() {
		GroupMemberAction action = getGroupMemberActionTablePanel().getSelectedGroupMemberAction();
		if(action == null)
			return false;
		return !action.isDeactivate();
	}

	/**
	 * Sets the state of the insert member action button.
	 *
	 * setToolBarActionStates() is one place where this is performed.
	 */
	protected abstract void setInsertMemberActionBtnState();


	/**
	 * Reports no unsaved changes in view-only mode or when hosted under a parent adapter.
	 * Otherwise it asks whether the action's object graph was modified.
	 */
	public boolean isChanged() {

		if (isViewOnly()) {

			return false;
		}

		if (getParentOfAdapter() != null) {

			return false;
		}

		return getGroupAction().graphModified();
	}

	public String getChangedItemString() {

		return CHANGED_ITEM_STRING;
	}

	/**
	 * Worker.post runs the task off the Swing thread while still pumping events, and returns when
	 * the task finishes. Validation runs before the save. Any exception is logged, and the busy
	 * cursor is cleared in every case.
	 */
	public void saveChanges() {
		
		try {
			
			setWindowBusy(true);
			Worker.post(new Task() {

				public Object run() {

					getOrder().validate();
					OrderSaver saver = new OrderSaver(getOrder());
					return new Boolean(saver.save());
				}
			});
			
		} catch (Exception exp) {

			Log.error(exp);
			return;
		} finally {

			setWindowBusy(false);
		} 
	}

	/**
	 * This method is called when Order is executed from the GroupEditor
	 * or from the OrderEditor.
	 */
	public void executeOrder() {

		// Execute, schedule and save are disabled first. Each early exit below restores them
		// through setToolBarActionStates.
		getExecuteGroupAction().setEnabled(false);
		getScheduleGroupAction().setEnabled(false);
		getSaveAction().setEnabled(false);

		// If the parent is an instance of OrderEditor,
		// simply have that OrderEditor execute the Order
		if(getParentOfAdapter() != null && getParentOfAdapter() instanceof OrderEditor) {

			OrderEditor oe = (OrderEditor)getParentOfAdapter();
			oe.getOrderEditorPanel().executeOrder();
			setToolBarActionStates();
			return;
		} else if(getParentOfAdapter() != null && getParentOfAdapter() instanceof StationEditor) {

			StationEditor se = (StationEditor)getParentOfAdapter();
			NavigableStationEditorController c = (NavigableStationEditorController)se.getComponent();
			c.getCurrentStationEditorPanel().executeOrder();
			setToolBarActionStates();
			return;
		}

		final StatusPane statusPane = new StatusPane(true);
		final RemoteStatusListener remoteListener = new RemoteStatusListener(statusPane);

		// Receives the outcome of the asynchronous run. On success the order is marked unmodified,
		// the editor closes and the order is dropped. On failure the order is reopened by the SID
		// in the result, and the panel switches to its matching action, informs child editors and
		// shows itself again. If reopening fails, the editor closes.
		statusPaneListener = new StatusPaneListener() {

			public void setComplete(boolean successful, final Object closure, SystemMessage message) {

				OrderResult result = (OrderResult)closure;

				if (successful) {

					order.graphSetModified(false);
					setClosed(true);
					setOrder(null);
				} else {

					try {

						// This fresh copy from the server shadows the order field, so the updater
						// below works with the reloaded order.
						final Order order = StationAdminManager.instance().openOrder(result.getSID());
						Runnable componentUpdater = new Runnable() {

							public void run() {

								replaceCurrGroupAction(order);
								setToolBarActionStates();
								notifyUpdateModelListeners(order);
								getProxy().setTreeVisible(true);
								setVisible(true);
								getGrpMessageTableModel().refresh();
							}
						};

						Framework.invokeSwingSafe(componentUpdater);

					} catch (Exception exp) {

						Log.error(exp);
						setClosed(true);
					}
				}
			}

			public void cancel() {

				// Cancelling interrupts the run and shows the panel and tree again.
				getOrder().interruptExecution();
				getProxy().setTreeVisible(true);
				setVisible(true);
			}
		};

		statusPane.setListener(statusPaneListener);

		try {

			// Any validation exception shows the ORD_VAL message and stops before any execution.
			getOrder().validate();
		} catch (Exception exp) {

			Display.message(new SystemMessage("ORD_VAL"));
			setToolBarActionStates();
			return;
		}

		// The relayed message, message selection and status bar are cleared so only messages from
		// this run are shown.
		errorMsgTxtArea.setText("");
		messageTable.getSelectionModel().clearSelection();
		clearStatusBar();

		// Orders with more than one action need confirmation. For example, a group action plus a
		// station action gives a count of 2 and asks first.
		if (getOrder().getActionCount() > 1) {

			int val = JOptionPane.showConfirmDialog(this, MULTI_ACTION_MSG, ORDER_CONFIRMATION,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			if (val != JOptionPane.YES_OPTION) {

				clearStatusBar();
				setToolBarActionStates();
				return;
			}
		}

		try {

			// The post returns once the asynchronous execution has started. Progress then reaches
			// the status pane through remoteListener.
			Worker.post(new Task() {

				public Object run() throws RemoteException, OrderException {

					return getOrder().executeAsynchronously(remoteListener);
				}
			});
		} catch (Exception e) {

			Log.error(e);
			Display.message(new SystemMessage("ORD_EXEC"));
			setToolBarActionStates();
			return;
		}

		StringBuffer execTitle = new StringBuffer(20);
		execTitle.append(EXECUTE_MSG);
		execTitle.append(" ");

		// The dialog title uses the group's SID when it has been saved, and its name otherwise.
		if (getEditingGroup().getSID() != 0) {

			execTitle.append(getEditingGroup().getSID());
		} else {

			execTitle.append(getEditingGroup().getName());
		}

		// The panel and tree stay hidden until the status pane listener shows them again or closes
		// the editor.
		statusPane.createDialog(this, execTitle.toString()).setVisible(true);
		getProxy().setTreeVisible(false);
		setVisible(false);
	}

	/**
	 * Called by <code>ScheduleGroupAction</code> or
	 * OrderEditorPanel.ScheduleOrderAction to schedule this GroupAction
	 * standalone or the Order containing this GroupAction.
	 */
	public void scheduleOrder() {

		// Stays true unless the scheduling call throws, which decides between closing the editor
		// and only clearing the status bar.
		boolean scheduled = true;

		getExecuteGroupAction().setEnabled(false);
		getScheduleGroupAction().setEnabled(false);
		getSaveAction().setEnabled(false);

		// if the parent is an instance of OrderEditor
		if (getParentOfAdapter() != null && getParentOfAdapter() instanceof OrderEditor) {

			OrderEditor oe = (OrderEditor)getParentOfAdapter();
			oe.getOrderEditorPanel().scheduleOrder();

			setToolBarActionStates();
			return;

		} else if (getParentOfAdapter() != null && getParentOfAdapter() instanceof GroupEditor) {

			GroupEditor ge = (GroupEditor)getParentOfAdapter();
			NavigableGroupEditorController parent = (NavigableGroupEditorController)ge.getComponent();
			parent.getCurrentGroupEditorPanel().scheduleOrder();

			setToolBarActionStates();
			return;
		}

		setWindowBusy(true);

		// Stops only when the order is neither ready to schedule nor marked run-partially-valid.
		if (!getOrder().isReadyToSchedule() && ! getOrder().getRunPartiallyValid()) {

			setWindowBusy(false);
			return;
		}

		try {

			// An order already marked as scheduled is not sent again. It is still marked
			// unmodified and the editor closes. Otherwise a scheduling log entry is added and the
			// order is sent to the service.
			if (!order.getWasScheduled()) {

				order.add(new OrderLog((User)StrataClient.getIdentity(), "INFO", "ORDER_SCHEDULED"));

				Worker.post(new Task(){

					public Object run() throws Exception {

						StationAdminManager.getService().scheduleOrder(getOrder());
						return null;
					}
				});
			}

			getOrder().graphSetModified(false);

		} catch (Exception exp) {

			scheduled = false;
			Display.message(new SystemMessage("ORD_EXEC"));

		} finally {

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

	/**
	 * Removes the selected group member by deactivating it in the group
	 * action. Members that are already being deactivated are left alone.
	 * The user confirms the removal and is warned about affected
	 * registered Polycom devices and SIP device actions.
	 */
	protected void removeSelectedGroupMember() {

		// A member action must be selected. A deactivate is left alone.
		GroupMemberAction memberAction = getSelectedGroupMemberAction();

		if (memberAction.isDeactivate()) {

			return;
		}

		GroupMember memberToDeactivate = null;
		memberToDeactivate = memberAction.getTargetGroupMember();

		// Check the GroupType's remove rule for the member.
		try {

			// The group type's rule check can veto the removal. Its message is shown and nothing
			// changes.
			memberToDeactivate.getGroup().getGroupType().checkAction(2, memberToDeactivate);
		} catch (RuleViolationException rExp) {

			Display.message(rExp.getSystemMessage());
			return;
		}

		int val = JOptionPane.showConfirmDialog(this, MEMBER_REMOVE_MSG, REMOVE_MEMBER,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		if (val != JOptionPane.YES_OPTION) {

			return;
		}

		// Check for Registered Polycom Devices

		try {
			// Before deactivating, the member's station is loaded and its Polycom registrations
			// are checked, once per device SID. A device whose consecutiveness check fails is
			// listed, for example "[<device name label>=lobby, <MAC label>=...]", and a non-empty
			// list needs a second confirmation. Any exception in this check is only logged, and
			// removal continues.
			Station station = StationAdminManager.getService()
					.getStationBySID(memberToDeactivate.getStationSID());

			if(station != null){
				BOCollection sdr = station.getSipDeviceRegistrations();

				Set<Integer> sids = new HashSet();

				Iterator iterator = sdr.iterator();
				String msg = "";
				SIPDeviceRelation sipDeviceRelation;
				while (iterator.hasNext()) {
					sipDeviceRelation = (SIPDeviceRelation)iterator.next();
					if ("Polycom".equals(sipDeviceRelation.getVendorName()) && !sids.contains(sipDeviceRelation.getSipDeviceSID())) {
						sids.add(sipDeviceRelation.getSipDeviceSID());

						SIPDeviceInstance sdi = sipDeviceRelation.getSIPDeviceInstance();

						Polycom polycomFamily = (Polycom) sdi.getDeviceDef();

						Boolean cons = polycomFamily.checkConsecutiveness(sdi,
								Integer.valueOf(memberToDeactivate.getStationSID()));

						if(!cons){
							msg += "[" + DEVICE_NAME + "=" + sdi.getSipDeviceName() + ", " + MAC_ADDRESS + "=" + sdi.getMacAddress() + "]\n";
						}
					}
				}

				if (!msg.isEmpty()) {
					SystemMessage sysMsg = new SystemMessage("LINE_REG_POP_UP", new String[] {"\n\n" + msg + "\n"});
					int val2 = JOptionPane.showConfirmDialog(this, sysMsg.getMessage(), WARNING,
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

					if(val2 != JOptionPane.YES_OPTION) {
						return;
					}
				}
			}
		}catch(Exception e){
			Log.error(e);
		}

		try {

			// The member is deactivated in the action. For MDN, DLH and MLH groups whose station
			// action has SIP device actions, the user may also remove those actions from the
			// order. Errors in that step are only logged.
			setWindowBusy(true);
			Order o = getGroupAction().getOrder();
			getGroupAction().deactivate(memberToDeactivate);

			// Check for SIP device actions

			try{
				if (memberAction.getGroupAction().p_sourceGroup.groupTypeCode.equals("MDN") ||
						memberAction.getGroupAction().p_sourceGroup.groupTypeCode.equals("DLH") ||
						memberAction.getGroupAction().p_sourceGroup.groupTypeCode.equals("MLH")){
					BOCollection deviceAct = memberAction.getStationAction().getSIPDeviceActions();

					if (!deviceAct.isEmpty()){
						String subSID = memberToDeactivate.subscriberSID.toString();
						int selection = JOptionPane.showConfirmDialog(this,
								ResourceManager.getString(GroupEditorPanel.class, "removeSipDevice", new Object[]{subSID}), "",
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						// OK_OPTION and YES_OPTION share the same value in JOptionPane, so a Yes
						// answer passes this test.
						if (selection == JOptionPane.OK_OPTION) {
							Iterator i = deviceAct.iterator();

							while (i.hasNext()){
								SIPDeviceAction act = (SIPDeviceAction)i.next();
								o.removeSIPDeviceAction(memberToDeactivate.subscriberSID, act);
							}
						}
					}
				}
			}catch (Exception e){
				Log.error(e);
			}

			// The action is tied back to its order and handed to the subclass hook. It is then
			// added to the order, and the order is validated. A rule violation shows its message,
			// and the finally block refreshes the table, actions, status and messages whatever the
			// outcome.
			getGroupAction().setOrder(o);
			refreshGroupAction(memberToDeactivate);

			o.add(getGroupAction());
			o.validate();

		} catch (RuleViolationException rExp) {

			SystemMessage sysMsg = rExp.getSystemMessage();
			Display.message(sysMsg);
			return;

		} finally {

			updateGroupMemberActionTable();
			setToolBarActionStates();
			setStatusBarStatus();
			grpMsgTableModel.refresh();
			setWindowBusy(false);
		}
	}

	/**
	 * Hook for subclasses, called after a member has been deactivated.
	 */
	protected void refreshGroupAction(GroupMember member) {

	}

	public StationAction getSelectedStationAction() {

		return getGroupMemberActionTablePanel().getSelectedStationAction();
	}

	/**
	 * Returns the station action of the given member's feature action.
	 */
	public StationAction getStationActionForMember(GroupMember member) {

		// Follows the member's feature member to its feature action and returns that action's
		// station action.
		return member.getFeatureMember().getAction().getStationAction();
	}

	public GroupMember getSelectedGroupMember() {

		return getGroupMemberActionTablePanel().getSelectedGroupMember();
	}

	public GroupMemberAction getSelectedGroupMemberAction() {

		return getGroupMemberActionTablePanel().getSelectedGroupMemberAction();
	}

	/**
	 * Unlike setToolBarActionStates, remove is also disabled when the whole group action is a
	 * deactivate.
	 */
	protected void memberTableSelectionValChanged(ListSelectionEvent event){

		if(getGroupMemberActionTablePanel().isTableSelectionEmpty()){

			getEditMemberAction().setEnabled(false);
			getRemoveMemberAction().setEnabled(false);

		}else if(!isViewOnly()){

			getEditMemberAction().setEnabled(true);

			if(!getGroupAction().isDeactivate() &&
					!getGroupMemberActionTablePanel().getSelectedGroupMemberAction().isDeactivate()) {

				getRemoveMemberAction().setEnabled(true);

			} else {

				getRemoveMemberAction().setEnabled(false);
			}
		}
	}

	private class MemberTableSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent ev) {

			memberTableSelectionValChanged(ev);
		}
	}

	private class MemberTableMouseListener extends MouseAdapter {

		/**
		 * Specifies the action to be performed if the user double clicks on the
		 * Member table.
		 */
		public void mouseClicked(MouseEvent ev) {

			// A double click opens the station editor only when editing is currently enabled, so
			// view-only mode and an empty selection ignore it.
			if (ev.getClickCount() == 2 && getEditMemberAction().isEnabled()) {

				EditMemberAction editAction = (EditMemberAction)getEditMemberAction();
				editAction.openStationEditor();
			}
		}
	}

	/**
	 * Table model for viewing the <code>GroupActionMsg</code>s.
	 */
	protected class GroupMessageTableModel extends AbstractBOCollectionTableModel {

		/**
		 * The action whose messages are listed. When null, the model reports no rows.
		 */
		private GroupAction groupAction;

		public GroupMessageTableModel() {

			super(new BOCollection());
		}

		/**
		 * A null action leaves the previous collection in place, but getRowCount then returns 0.
		 */
		public void setGroupAction(GroupAction groupAction) {

			this.groupAction = groupAction;

			if (this.groupAction != null) {

				setCollection(groupAction.getMessages());
			}
		}

		public int getRowCount() {

			if (groupAction == null) {

				return 0;
			}

			// The row count is read live from the action's messages, while getValueAt reads the
			// collection set in setGroupAction.
			return groupAction.getMessages().size();
		}

		/**
		 * Column 0 holds the message text. Column 1 holds the message object for the click
		 * handler.
		 */
		public Object getValueAt(int row, int col) {

			GroupActionMsg grpActionMsg = (GroupActionMsg)getCollection().get(row);

			switch (col) {

			case 0:
				return grpActionMsg.getMessage();
			case 1:
				return grpActionMsg;
			default:
				return null;
			}
		}

		public void refresh() {

			fireTableDataChanged();
		}
	}

	class MsgTableMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent ev) {

			// Clicks are ignored while nothing is selected. The row under the click is read, and
			// its hidden second value supplies the relayed text.
			if (messageTable.getSelectionModel().isSelectionEmpty()) {
				return;
			}

			Point p = ev.getPoint();
			int selRow = messageTable.rowAtPoint(p);
			Vector v = messageTable.getRowData(selRow);
			Object tmpobj = v.elementAt(1);

			if (tmpobj instanceof GroupActionMsg) {

				setRelayedMessage(StringUtil.safeString(((GroupActionMsg)tmpobj).relayedMessage));
			}
		}
	}

	/**
	 * Builds a new text area and puts it in the scroll pane. The field then refers to the
	 * displayed area, so executeOrder clears the visible text. After the first message, the
	 * vertical scroll bar is always shown.
	 */
	private void setRelayedMessage(String message) {

		errorMsgTxtArea = new JTextArea(message);
		errorMsgTxtArea.setLineWrap(true);
		errorMsgTxtArea.setWrapStyleWord(true);
		errorMsgTxtArea.setEditable(false);
		msgAreaScroll.setViewportView(errorMsgTxtArea);
		msgAreaScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}

	//=======================
	// INNER CLASS DEFINITIONS
	//=======================
	private class SaveGroupAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) {

			saveChanges();
		}
	}

	private class ExecuteGroupAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) {

			// Ends any property cell edit in progress before the order is validated and executed.
			commonGrpPropsTable.stopAllCellEditing();
			executeOrder();
		}
	}

	private class ScheduleGroupAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) {

			scheduleOrder();
		}
	}

	private class OverrideSchdAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) {

			// Clearing the scheduled flag makes the order run now instead of waiting for its
			// schedule.
			getOrder().setWasScheduled(false);
			executeOrder();
		}
	}

	private class RemoveMemberAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) { 
			
			removeSelectedGroupMember();
		}
	}

	private class OpenOrderAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) { 
			
			openOrder();
		}

		/**
		 * Must run on the Swing thread. An order editor already open in the workspace is
		 * activated, and otherwise a new one is created and shown. In both cases this panel's
		 * proxy moves under that editor's tree. A missing order is only logged.
		 */
		public void openOrder(){

			try{
				OldSwingWorker.assertOnSwingThread();

				setWindowBusy(true);
				if(getGroupAction().getOrder() != null) {

					FrameworkAdapter orderEditor = null;
					try {
						orderEditor = Framework.getSessionWorkspace().activateObject(getGroupAction().getOrder().getKey().getKeyID());
						orderEditor.adoptTree(getProxy());
					} catch (ItemNotFoundException e) {
						orderEditor = new OrderEditor(getGroupAction().getOrder(), GroupEditorPanel.this);
						try {
							orderEditor.show();
							orderEditor.adoptTree(getProxy());
						} catch (ProfilePermissionException pExp) {
							Log.error(pExp);
						}
					}
				} else {
					Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
				}
			}	finally {
				setWindowBusy(false);
			}
		}
	}

	private class InsertMemberAction extends AbstractAction {

		public void actionPerformed(ActionEvent ae) { 
			
			openGroupWizard();
		}

		/**
		 * Must run on the Swing thread. The wizard works on the current group action, and its
		 * proxy becomes a child of this panel's proxy.
		 */
		public void openGroupWizard(){

			OldSwingWorker.assertOnSwingThread();
			try{
				setWindowBusy(true);
				GroupWizard gWiz = new GroupWizard(getGroupAction());
				GroupWizardPanel gWizPnl = new GroupWizardPanel(gWiz);
					gWizPnl.setVisible(true);
					getProxy().addChild(gWizPnl.getProxy());
			}	finally {
				setWindowBusy(false);
			}
		}
	}

	private class EditMemberAction extends AbstractAction {

		public void actionPerformed(ActionEvent ev) { 
			
			openStationEditor();
		}

		/**
		 * Needs a selected station action. Without one, it only clears the busy cursor. The
		 * station action is validated first. An editor already open for its key is activated.
		 * Otherwise a new editor is opened that selects the member's feature action and expands
		 * its parent node. The new editor is registered to receive reloaded orders from the root
		 * order editor if there is one, or from this panel otherwise.
		 */
		public void openStationEditor(){

			// Activates the station editor of the selected member action,
			// or opens a new one if none is open yet.

			OldSwingWorker.assertOnSwingThread();
			setWindowBusy(true);
			setStatusText(LOADING_STN_EDITOR_MSG);

			GroupMemberAction gma = getSelectedGroupMemberAction();
			StationAction fst = getSelectedStationAction();

			if (fst == null) {

				setWindowBusy(false);
				return;
			}

			fst.validate();
			FeatureAction featAction = gma.getFeatureAction();
			FrameworkAdapter parentAdapter = null;
			StationEditor stationEditor = null;
			try{
				stationEditor = (StationEditor)Framework.getSessionWorkspace().activateObject(fst.getKey().getKeyID());

			} catch (ItemNotFoundException e) {
				// Load expanded nodes and selected node
				Map boStateMap = new HashMap(); // Pass it to the StationEditor
				StationEditorPanelState state = new StationEditorPanelState(1);
				if (featAction != null) {
					state.setFeatureActionToSelect(featAction);
					state.addToExpandedMap(

					new Integer(
							featAction.getParentKey()), featAction.getFeatureCode());
				}
				boStateMap.put(fst, state);

				try {
					stationEditor = new StationEditor(fst, null, false, boStateMap);
					stationEditor.show();
					addChild(stationEditor);
			
					parentAdapter = getProxy().getRootParentAdapter();

					if (parentAdapter != null && parentAdapter instanceof OrderEditor){

						((OrderEditor)parentAdapter).addUpdateModelListener(stationEditor);
					} else {

						addUpdateModelListener(stationEditor);
					}

				} catch (ProfilePermissionException pExp) {
					Log.error(pExp);
				}
			}	finally {
			clearStatusBar();
			setWindowBusy(false);
			}
			return;
		}
	}

	/**
	 * This class provides the DocumentListener for the description field.
	 */
	private static class DescrDocumentListener extends DynamicDocumentListener {

		/**
		 * 
		 * @param panel the GroupEditorPanel parent containing the desc component
		 */
		public DescrDocumentListener(GroupEditorPanel panel) {

			// The panel is handed to the base listener, and getPanel reads it back through
			// getComponent.
			super(panel, 550);
		}

		private GroupEditorPanel getPanel() {

			return (GroupEditorPanel)super.getComponent();
		}	

		private String getDescToSet() {

			if (getPanel() == null) {
				return null;
			}

			return getPanel().getGrpDescrTxfField().getText();
		}

		private Order getOrder() {

			if (getPanel() != null) {
				return getPanel().getOrder();
			}

			return null;
		}

		private Group getEditingGroup() {

			if (getOrder() != null) {
				return getPanel().getEditingGroup();
			}

			return null;
		}

		/**
		 * Updates are applied only while the panel has an order and an editing group.
		 */
		protected boolean isReadyForUpdate() {

			return (getEditingGroup() != null && getOrder() != null);
		}

		/**
		 * Copies the field text into the editing group's description. A "group.description" change
		 * reaching propertyChange then resets the title and validates the action.
		 */
		protected void performUpdate() {

			if (getOrder() != null) {

				String descr = getDescToSet();
				getEditingGroup().setDescription(descr);
			}
		}
	}

	/**
	 * This class provides the DocumentListener for the name field; it sets
	 * the name of the editing group.
	 */
	private static class NameDocumentListener extends DynamicDocumentListener {

		/**
		 * @param panel the component holding the name text field
		 */
		public NameDocumentListener(GroupEditorPanel panel) {

			super(panel, 550);
		}

		private GroupEditorPanel getPanel() {

			return (GroupEditorPanel)getComponent();
		}

		private String getNameToSet() {

			if (getPanel() == null) {
				return null;
			}

			return getPanel().getNameTxfField().getText();
		}

		private Group getEditingGroup() {

			if (getPanel().getOrder() != null) {
				return getPanel().getEditingGroup();
			}

			return null;
		}

		private Order getOrder() {

			if (getPanel() != null) {
				return getPanel().getOrder();
			}

			return null;
		}

		protected boolean isReadyForUpdate() {

			return (getEditingGroup() != null && getOrder() != null);
		}

		/**
		 * Copies the field text into the editing group's name. A "group.name" change reaching
		 * propertyChange then validates the action.
		 */
		protected void performUpdate() {

			if (getEditingGroup() != null) {

				String name = getNameToSet();
				getEditingGroup().setName(name);
			}
		}
	}

	protected class MemberTableCtxMenuListener extends MouseAdapter {

		public MemberTableCtxMenuListener() {

		}

		/**
		 * The popup trigger is checked on both press and release because platforms differ in which
		 * mouse event reports it.
		 */
		public void mousePressed( MouseEvent event ) {

			if ( event.isPopupTrigger() ){ 

				doPopup(event.getX(), event.getY());
			}
		}

		public void mouseReleased( MouseEvent event ) {

			if ( event.isPopupTrigger() ){ 

				doPopup(event.getX(), event.getY());
			}
		}

		/**
		 * Shows nothing without a selection. The popup reuses the member actions themselves, so
		 * its items share their enabled state with the tool bar.
		 */
		public void doPopup(int x, int y){

			if(getGroupMemberActionTablePanel().isTableSelectionEmpty()) {
				return;
			}

			JPopupMenu popup = new JPopupMenu();

			List v = getMemberTableActionList();

			for(int i=0; i<v.size(); i++) {

				popup.add((Action)v.get(i));
			}

			popup.show(getGroupMemberActionTablePanel(), x, y);
		}
	}

	/**
	 * TableCellEditor that sets the customer, switch, group and date values
	 * required for populating a <code>DNPropTypeEllipseField</code>.
	 */
	private static class GroupPropertyCellEditor extends PropertyTableCellEditor {

		/**
		 * Weakly held, so the editor does not keep the group alive. Once the group is collected,
		 * editors are returned unconfigured.
		 */
		private WeakReference refToGroup;

		public GroupPropertyCellEditor (Group group) {

			refToGroup = new WeakReference(group);
		}

		private Group getGroup() {

			return (Group)refToGroup.get();
		}

		/**
		 * A directory-number field needs the group's customer, switch, the group itself and its
		 * active date before it can look up values.
		 */
		public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {

			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			if (component instanceof DNPropTypeEllipseField
					&& getGroup() != null) {

				DNPropTypeEllipseField f = (DNPropTypeEllipseField)component;
				f.setCustomer(new Integer(getGroup().getPKCustomer()));
				f.setPkSwitch(new Integer(getGroup().getPKSwitch()));
				f.setGroup(getGroup());
				f.setDateTime(getGroup().getActiveDateTime());
			}

			return component;
		}
	} 
	/**
	 * Localized strings and icons are resolved once, when the class is initialized.
	 */
	protected static final String GRP_DETAILS = ResourceManager.getString(GroupEditorPanel.class, "groupDetails");
	protected static final String GRP_STATUS_MSG = ResourceManager.getString(GroupEditorPanel.class, "groupStatus");
	protected static final String ORDER_STATUS_MSG = ResourceManager.getString(GroupEditorPanel.class, "orderStatus");
	protected static final String MULTI_ACTION_MSG = ResourceManager.getString(GroupEditorPanel.class, "multiActionMsg");
	protected static final String EXECUTE_MSG = ResourceManager.getString(GroupEditorPanel.class, "executeDialogMsg");
	protected static final String MEMBER_REMOVE_MSG = ResourceManager.getString(GroupEditorPanel.class, "confirmMemberRemoval");
	protected static final String CHANGED_ITEM_STRING = ResourceManager.getString(GroupEditorPanel.class, "changedItemString");
	protected static final String LOADING_STN_EDITOR_MSG = ResourceManager.getString(GroupEditorPanel.class, "loadingStnEditorMsg");
	protected static final String PROXY_TITLE_TYPE_LABEL = ResourceManager.getString(GroupEditorPanel.class, "proxyTitleTypeLabel");

	protected static final String ORDER_CONFIRMATION = ResourceManager.getString(GroupEditorPanel.class, "orderConfirmation");
	protected static final String REMOVE_MEMBER = ResourceManager.getString(GroupEditorPanel.class, "removeMember");
	protected static final String WARNING = ResourceManager.getString(GroupEditorPanel.class, "warning");

	private static final String DEVICE_NAME = ResourceManager.getString(GroupEditorPanel.class, "device_name");
	private static final String MAC_ADDRESS = ResourceManager.getString(GroupEditorPanel.class, "mac_address");

	public static Icon UNREADY_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class, "unready_icon"));
	public static Icon READY_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class, "ready_icon"));
	public static Icon PROCESSED_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class,"processed_icon"));

	public static Icon ACTIVATE_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class, "activate_icon"));
	public static Icon KEEP_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class, "keep_icon"));
	public static Icon DEACTIVATE_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class, "deactivate_icon"));
	public static Icon MODIFY_ICON = Util.getIcon(ResourceManager.getString(GroupEditorPanel.class,"modify_icon"));


	/**
	 * Listens for selection changes of the customer resource profile combo box.
	 */
	private class GroupActionListener implements ActionListener {

		/**
		 * Reacts only after loading, and only to the profile combo. The selected key becomes the
		 * action's profile as an Integer, and the whole order is then revalidated against it.
		 */
		public void actionPerformed(ActionEvent event) {

			// Only react once the panel is populated and the customer resource profile selection changed.
			if (loaded && event.getSource() == cboCustResourceProfiles){

				try{
					actionPerforming = true;
					// Set the GroupAction's PKCRP property as the current selected CRP key
					getGroupAction().setPkCustomerResourceProfile( NumberUtil.getInteger((Object) cboCustResourceProfiles.getKeyValue()) );

					// Validate the order against the changed CRP
					getGroupAction().getOrder().validate();


				} finally {
					actionPerforming = false;
				}
			}
		}
	}

	private class GroupFocusListener extends FocusAdapter {

		private boolean destroyInvoked;

		public void setDestroyInvoked(boolean destroyInvoked) {

			this.destroyInvoked = destroyInvoked;
		}

		public void focusLost(FocusEvent ev) {

			if (destroyInvoked) {
				return;
			}
		}
	}

	/**
	 * Each call fetches the customer summary from the admin service. populateEditorComponents
	 * calls it on every load.
	 */
	public boolean isCustomerResourceProfilesEnabled(Integer pkCustomer) {

		return AdminManager.getAdminManager().getCustomerSummary(pkCustomer).isCustomerResourceProfilesEnabled();
	}

	/**
	 * Uses the target group's customer, so the action must have a target group.
	 */
	public boolean isCustomerResourceProfilesEnabled() {

		groupAction.getTargetGroup().getPKCustomer();
		return isCustomerResourceProfilesEnabled(Integer.valueOf(groupAction.getTargetGroup().getPKCustomer()));
	}
}
