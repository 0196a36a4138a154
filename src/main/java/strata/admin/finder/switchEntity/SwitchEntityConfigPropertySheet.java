package strata.admin.finder.switchEntity;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.ConfigManagerPropertySheet;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.pswitch.switchEntity.SwitchEntityUpdateJob;
import strata.common.service.resource.ResourceManager;
import strata.sa.TxfComboDelegate;
import strata.util.BrowserLauncher;
import strata.util.ConfigManager;
import strata.util.JobID;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * A ConfigManagerPropertySheet for editing and displaying BOs of type
 * SwitchEntityConfig.
 */
public class SwitchEntityConfigPropertySheet
		extends ConfigManagerPropertySheet {

	private static final long serialVersionUID = 4600168073423184373L;

	// The class of this class.
	private static final Class<SwitchEntityConfigPropertySheet> thisClass = SwitchEntityConfigPropertySheet.class;

	// Action names.
	public static String NEW_ACTION = "NEW";

	public static String EDIT_ACTION = "EDIT";

	public static String COPY_ACTION = "COPY";

	// The PropertySheetParentPanel that started this panel.
	public FrameworkPanel parent;

	// The switchable unit that this template is associated to.
	private Integer pkSwitch;

	// A description of this SwitchEntityConfig.
	private String description;

	// if true then this is a template.
	private boolean isTemplate;

	// panel holding the base SwitchEntityConfig properties.
	protected JPanel pnlBaseProps;

	private SECDocumentListener secDocListener;
	// Combo boxes for the customer and the switch.
	public TxfComboDelegate cboCustomer = new TxfComboDelegate(20,
			1, "CUSTOMER");

	public TxfComboDelegate cboSwitchID = new TxfComboDelegate(20,
			1, "SWITCH");

	// This is a text field that displays the description.
	public JTextField txfDescription;

	public JTextField txfConfigCode;

	protected JCheckBox ckbTemplate;

	protected SwitchEntityConfig origSwitchEntityConfig;

	// 5ESS etc.
	protected String switchType;

	// TEST etc.
	protected String switchID;
	protected boolean isDirty =false;
	MyActionListener myActionListener = new MyActionListener(this);

	DataDialogListener dataListener;
	private AbstractAction advancedAction;
	
	public SwitchEntityConfigPropertySheet() {
	}

	/**
	 * Creates a new SwitchEntityConfigPropertySheet.
	 * 
	 * @param bo
	 *            A SwitchEntityConfig used as a template, to create a new
	 *            editable SwitchEntityConfig. The parent for this panel is a
	 *            SwitchEntityExplorerPanel.
	 * @param parent
	 *            Required parent Form, a SwitchExplorerPanel.
	 * @param isCopy
	 *            Whether this was launched from the copy action.
	 * @param isTemplateInstantiation
	 *            Whether this was launched from the instantiate template action.
	 */
	public SwitchEntityConfigPropertySheet(SwitchEntityConfig bo,
			FrameworkPanel parent, boolean isCopy,
			boolean isTemplateInstantiation) {
		this(bo, parent, isCopy, isTemplateInstantiation, null);
	}

	/**
	 * Creates a new SwitchEntityConfigPropertySheet.
	 * 
	 * @param bo
	 *            A SwitchEntityConfig used as a template, to create a new
	 *            editable SwitchEntityConfig. The parent for this panel is a
	 *            SwitchEntityExplorerPanel.
	 * @param parent
	 *            Required parent Form, a SwitchExplorerPanel.
	 * @param isCopy
	 *            Whether this was launched from the copy action.
	 * @param isTemplateInstantiation
	 *            Whether this was launched from the instantiate template action.
	 */
	public SwitchEntityConfigPropertySheet(SwitchEntityConfig bo,
			FrameworkPanel parent, boolean isCopy,
			boolean isTemplateInstantiation, DataDialogListener dataListener) {
		// For copy or template instantiation the sheet edits the result of duplicate() on bo and
		// on its Config, not bo itself. For create or edit it works on bo directly.
		super();
		this.isCopy = isCopy;

		SwitchSummary ss = null;
		
		this.dataListener = dataListener;

		if (isCopy || isTemplateInstantiation) {
			// copy action or instantiation of template.
			configMgr = (SwitchEntityConfig) bo.duplicate();
			pkSwitch = ((SwitchEntityConfig) (configMgr)).pkSwitch;
			if (pkSwitch != null) {
				// switchType and switchID stay null when the config has no pkSwitch.
				ss = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
				switchType = ss.switchTypeCode;
				switchID = ss.getSwitchId();
			}

			config = (Config) (((SwitchEntityConfig) (configMgr)).getConfig())
					.duplicate();
			// Both copy and instantiation end up non-template, because isTemplate is only read
			// from the BO in the create/edit branch. The description gets a prefix: "From_Template
			// X", "COPY OF X", "COPY OF <switchID> ENTITY" or "A COPY".
			if (isTemplateInstantiation) {
				// if instantiating a template.
				isTemplate = false;
				if (bo.getDescription() != null) {
					((SwitchEntityConfig) (configMgr))
							.setDescription("From_Template "
									+ bo.getDescription());
				}
			} else {
				if (bo.getDescription() != null) {
					((SwitchEntityConfig) (configMgr)).setDescription("COPY OF "
							+ bo.getDescription());
				} else if( ss != null ) {
					((SwitchEntityConfig) (configMgr)).setDescription("COPY OF "
						+ switchID + " ENTITY");
				} else {
					((SwitchEntityConfig) (configMgr)).setDescription("A COPY");
				}
			}
		} else {
			// for create or edit.
			configMgr = bo;
	
			pkSwitch = ((SwitchEntityConfig) (configMgr)).pkSwitch;
			if (pkSwitch != null) {
				ss= SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
				switchType = ss.switchTypeCode;
				switchID = ss.getSwitchId();
			}
			
			config = ((SwitchEntityConfig) (configMgr)).getConfig();
			description = ((SwitchEntityConfig) configMgr).description;
			isTemplate = ((SwitchEntityConfig) (configMgr)).isTemplate();
		}
		// populate the description from object we just set
		description = ((SwitchEntityConfig) configMgr).description;
		
		this.parent = parent;
	}

	/**
	 * Walks the config tree depth-first. A config with a non-empty "UNSUPPORTED_OPTIONS" entry in
	 * its context map is expected to hold the table name at index 0 and a list of option names at
	 * index 1. Every message is added to this sheet's root config, not to the child being checked.
	 */
	private void checkForUnsupportedOptions(Config config) {
		Vector<Object> vector = (Vector) config.getFromContextMap("UNSUPPORTED_OPTIONS");
		
		if (vector != null && vector.size() > 0) {
			String table = (String) vector.get(0);
			ArrayList<String> unsupportedOptions = (ArrayList) vector.get(1);
			// Only CUSTSTN, NCOSARRAY, IBNXLAS, PXCODEArray and PXRTES (case ignored) get a plain
			// warning. Any other config code gets the read-only message.
			if (!config.configCode.equalsIgnoreCase("CUSTSTN") && !config.configCode.equalsIgnoreCase("NCOSARRAY") && !config.configCode.equalsIgnoreCase("IBNXLAS") && !config.configCode.equalsIgnoreCase("PXCODEArray") && !config.configCode.equalsIgnoreCase("PXRTES")) {
				// Case: config with some unsupported option
				String unsupportedOptionsString = unsupportedOptions.toString();
				if (config.configCode.equalsIgnoreCase("OPTION_CONT")) {
					// For OPTION_CONT the "_CONT" suffix is removed from the shown list, so
					// "[A_CONT, B_CONT]" is shown as "[A, B]".
					unsupportedOptionsString = unsupportedOptionsString.replaceAll("_CONT", "");
				}
				this.config.addMessage(new SystemMessage("UNSUPPORTED_OPTION_READ_ONLY", new String[] { table, unsupportedOptionsString }), false);
			} else {
				// Case: config whose unsupported options only produce a warning
				this.config.addMessage(new SystemMessage("WARNING_UNSUPPORTED_OPTION", new String[] { table, unsupportedOptions.toString() }), false);
			}
		}
		Iterator<Config> i = config.childConfigs.iterator();
		while(i.hasNext()){
			Config childConfig = (Config) i.next();
			checkForUnsupportedOptions(childConfig);
			
		}
		
	}

	/**
	 * Order matters here. The advanced action must be in the tool action list before super.init()
	 * runs. txfDescription, ckbTemplate and secDocListener are created in
	 * getConfigMgrDetailsPanel, which must have run before the listeners are attached below.
	 */
	public void init() {
		// add panel specific buttons before calling super's init()
		setButtonAlignment("NO_BUTTONS");
		getMainToolActionList().add(getAdvancedButton());
		super.init();
		getSwitchEntityConfig().addPropertyChangeListener(this);

		// signifies whether we've changed anything.
		isDirty = false;
		txfDescription.getDocument().addDocumentListener(secDocListener);
		ckbTemplate.addActionListener(myActionListener);

		// check that the access is not view only for this object
		String configCode = config.getConfigCode();
		if (Framework.isViewOnly("strata.switchEntity." + configCode)) {
			setViewOnly();
		}
		// TRK_GRP configs can never be marked as templates.
		if ("TRK_GRP".equals(configCode)) {
			// Allow/disallow use as a Template
			ckbTemplate.setEnabled(false);
		} else if (!Framework.isViewOnly("strata.switchEntity." + configCode)) {
			ckbTemplate.setEnabled(true);
		}
		
		// Checking for unsupported options recorded on the config and its children
		checkForUnsupportedOptions(config);

		/*  Callserver needs to be auto-updated when a switch is newly associated with a config.
		 *  Logic to handle auto-update callserver when switch is associated with a config.
		 */ 
		
		initializeCallServerId(config);

		// Copies the GUI fields into the SwitchEntityConfig before validation, so validation sees
		// the current description and template flag.
		buildConfig();

		// validate it.
		config.validate();
	}
	
	/**
	 * Runs only when the root is SIP_BUSINESS_TRUNK or SIP_PBX_MCP17_0_18_4. It picks the call
	 * server whose CLLI matches the switch's CLLI and writes its ID into the route's
	 * "callServerList" attribute.
	 */
	private void initializeCallServerId(Config config)
	{
		Config routeConfig = null;
		
		try {
			// If this is the root config for a 17.0.18.4 SIP TRUNK, find the CallServer attribute of the (gagged) PBXRoute(s)
			if (config.getName().equals("SIP_BUSINESS_TRUNK"))
				routeConfig =
					config.getChildConfig("SIP_PBX_MCP17_0_18_4").getChildConfig("PBXRouteMCP17_0_18_4");
			else if (config.getName().equals("SIP_PBX_MCP17_0_18_4"))
				routeConfig =
					config.getChildConfig("PBXRouteMCP17_0_18_4");
		}
		catch (NullPointerException npe) {
			// Oops, something is not as expected ...
			Log.warning("Config '" + config.getName() + "'"
						+ " has unexpected structure for switch " + switchID + " (" + pkSwitch + ")"
						+ config.dumpStructure());
		}
		
		// If we have a route, then set the call server id
		// The route could be null, as the Config may not be built yet.
		if (routeConfig != null) {
			String callServer = null;
			String switchCLLI = null;
			Integer pkSwitchId = pkSwitch;
			try{
			 switchCLLI = SwitchManager.getSwitchManager().getSwitch(switchID).getSwitchCLLI();
			}catch(UnknownSwitch e){
				 Log.warning("Switch CLLI not set for switch " + switchID + " (" + pkSwitchId + ")"+e.getMessage());
			}
			
			ParamSet ps = new ParamSet();
	        ps.setParam("PK_SWITCH", pkSwitchId + "");
	        final PropTypeComboBox cboCallServerList = new PropTypeComboBox(
	                4, "CallServer_LIST", true,
	                ps);
	        
	        Object[] aCallServerInfo;
	        String aCallServerCLLI;
	        String aCallServerID;
			for (int i=0; i < cboCallServerList.getItemCount(); i++) {
				// Each combo item is an Object[] holding the CLLI at index 0 and the call server
				// ID at index 1. If several items match, the last one wins.
				aCallServerInfo = (Object[])cboCallServerList.getItemAt(i);
				
				aCallServerCLLI = (String)aCallServerInfo[0];
				aCallServerID = (String) aCallServerInfo[1];
				
				if (switchCLLI != null && switchCLLI.equals(aCallServerCLLI))
					callServer = aCallServerID;
			}
			
			if (StringUtil.isNotEmpty(callServer)) {
				// Set the value in the GUI
				try {
					routeConfig.findConfigAttribute("callServerList").setValue(callServer);
				} catch (Exception e) {
					// A route without the attribute is only logged at info level and adds no
					// validation message.
					Log.info("The callServerID attribute was expected but not found" + " for '" + description + "' "
							+ config.dumpStructure());
				}
				
				}else {
				// Set the validation error, the template doesn't have the launched switch
				this.config.addMessage(new SystemMessage("VLD_CALLSERVERID", new String[] { switchID }), false);
				
			}
		}
	}

	protected void initListeners() {
		super.initListeners();

		// For a SIP_BUSINESS_TRUNK root the sheet also listens to a PRI_TRUNK child, when one
		// exists, so that changes there reach this sheet.
		if (config.getConfigCode().equals("SIP_BUSINESS_TRUNK")) {
			String PRI_TRUNK = "PRI_TRUNK";
			String[] possibleChildren = { PRI_TRUNK };

			for (int i = 0; i < possibleChildren.length; i++) {
				Config childConfig = config.getChildConfig(possibleChildren[i]);
				if (childConfig != null) {
					childConfig.addModelChangeListener(this);
					childConfig.addPropertyChangeListener(this);
				}
			}
		}
	}

	protected void populateGUI() {
		SwitchEntityConfig sec = getSwitchEntityConfig();
		// The switch is selected only when the SwitchEntityConfig has a pkSwitch.
		if (sec.getPkSwitch() != null) {
			cboSwitchID.setSelectedItemByKey(sec.getPkSwitch().toString());
		}
		if (!StringUtil.isEmpty(sec.getPkCustomer())) {
			cboCustomer.setSelectedItemByKey(sec.getPkCustomer().toString());
		} else if (!isTemplate) {
			if (!StringUtil.isEmpty(sec.getPkCustomer())) {
				// Always populate the Customer drop down with the
				// SwitchEntityConfig's customer
				cboCustomer.setSelectedItemByKey(sec.getPkCustomer()
						.toString());
			}
		}
		// set this up in the base properties.
		txfDescription.setText(description);
		ckbTemplate.setSelected(isTemplate);
		txfConfigCode.setText(config.getDescription());
		
		tblCompProps.setContainer(config);

		// The description is editable only for templates; ckbTemplate's listener keeps this in
		// sync later.
		txfDescription.setEnabled(isTemplate);
	}

	/**
	 * The document listener is removed before txfDescription is set to null, since removal goes
	 * through the field.
	 */
	public void destroy() {
		super.destroy();
		txfDescription.getDocument().removeDocumentListener(secDocListener);
		getSwitchEntityConfig().removePropertyChangeListener(this);
		secDocListener = null;
		cboSwitchID = null;
		cboCustomer = null;
		ckbTemplate = null;
		description = null;
		origSwitchEntityConfig = null;
		pnlBaseProps = null;
		switchID = null;
		switchType = null;
		txfConfigCode = null;
		txfDescription = null;
	}
	
	/**
	 * Built once; later calls return the same panel. Labels go in column 0 and fields in column 1.
	 * Both use rows 0 to 4 in the same order, so a new row must be added to both lists.
	 */
	protected JPanel getConfigMgrDetailsPanel() {
		if (pnlBaseProps != null) {
	       	return pnlBaseProps;	
	    }

		pnlBaseProps = new JPanel(new GridBagLayout());
		pnlBaseProps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// create the label objects
		JLabel lblConfigCode = new JLabel();
		register("lblConfigCode", lblConfigCode);

		JLabel lblSwitchID = new JLabel();
		register("lblSwitchID", lblSwitchID);

		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);

		JLabel lblDescription = new JLabel();
		register("lblDescription", lblDescription);

		JLabel lblTemplate = new JLabel();
		register("lblTemplate", lblTemplate);


		GridBagConstraints gbc = new GridBagConstraints();
		// Put the labels on
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = .5;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(4, 4, 4, 4);
		pnlBaseProps.add(lblConfigCode, gbc);
		gbc.gridy++;
		pnlBaseProps.add(lblDescription, gbc);
		gbc.gridy++;
		pnlBaseProps.add(lblSwitchID, gbc);
		gbc.gridy++;
		pnlBaseProps.add(lblCustomer, gbc);
		gbc.gridy++;
		pnlBaseProps.add(lblTemplate, gbc);


		// Put the Components on
		gbc.weightx = .5;
		gbc.gridx = 1;
		gbc.gridy = 0;
		txfConfigCode = new JLimitedTextField(50, 20);
		txfConfigCode.setEditable(false);
		pnlBaseProps.add(txfConfigCode, gbc);
		gbc.gridy++;
		txfDescription = new JLimitedTextField(50, 20);
		secDocListener = new SECDocumentListener(this);
		ckbTemplate = new JCheckBox();
		ckbTemplate.setSelected(isTemplate);
		pnlBaseProps.add(txfDescription, gbc);
		gbc.gridy++;
		pnlBaseProps.add(cboSwitchID, gbc);
		gbc.gridy++;
		pnlBaseProps.add(cboCustomer, gbc);
		gbc.gridy++;
		pnlBaseProps.add(ckbTemplate, gbc);
		gbc.gridy++;
		gbc.gridy++;


		lblDescription.setLabelFor(txfDescription);
		lblConfigCode.setLabelFor(txfConfigCode);
		lblSwitchID.setLabelFor(cboSwitchID);
		lblCustomer.setLabelFor(cboCustomer);
		lblTemplate.setLabelFor(ckbTemplate);
	
		setDefaultComponent(txfDescription);
		
		return pnlBaseProps;
	}
	
	public void setViewOnly() {
		// update state of NEW, EDIT, etc. buttons
		super.setViewOnly();

		// Change the text fields to be uneditable
		JLabel lbl = new JLabel();
		// The label background is borrowed so the read-only fields look like plain text.
		txfDescription.setBackground(lbl.getBackground());
		txfConfigCode.setBackground(lbl.getBackground());

		txfDescription.setEditable(false);
		txfConfigCode.setEditable(false);

		// The check box will not display the visual representation of
		// a disabled checkbox
		ckbTemplate.setEnabled(false);
	}

	/**
	 * Executes the Config associated to the SwitchEntityConfig.
	 */
	public void executeConfig() {
		// do we have all the data required?
		// We should not validate when Template box is checked
		if( !ckbTemplate.isSelected() && !getSwitchEntityConfig().finalValidation()) {
			return;
		}
		try {
			setWindowBusy(true);
			// Cleared before stopAllCellEditing so that only a failure while committing the open
			// cell edits is seen at the next check.
			propException = false;
			tblCompProps.stopAllCellEditing();
			if (!ckbTemplate.isSelected() && propException) {
				determineExecuteActionStatus();
				return;
			}
			
			// Must come before the job is built, so the job carries the current GUI values.
			buildConfig();

			executing = true;
			SwitchEntityUpdateJob job = new SwitchEntityUpdateJob(
					(SwitchEntityConfig) configMgr);
			if (!getSwitchEntityConfig().isReadyToExecute()) {
				// executing is reset on every early exit after it was set. The finally block
				// clears the busy cursor on all paths.
				executing = false;
				return;
			}

			this.executeJob(job, 
				ResourceManager.getString(thisClass, "persistJob"), false, true);
		} catch (Exception exp) {
			Log.error(exp);
		} finally {
			setWindowBusy(false);
		}
	}

	//
	// ACCESSOR METHODS
	//

    private SwitchEntityExplorerPanel getSwitchEntityExplorerPanel() {
        return (SwitchEntityExplorerPanel) parent;
    }

	private SwitchEntityConfig getSwitchEntityConfig() {
		return (SwitchEntityConfig) configMgr;
	}

	private class SECDocumentListener extends DynamicDocumentListener {
		public SECDocumentListener(SwitchEntityConfigPropertySheet panel) {
			super(panel, 400);
		}

		private SwitchEntityConfigPropertySheet getPanel() {
			return (SwitchEntityConfigPropertySheet) super.getComponent();
		}

		private String getDescToSet() {
			if (getPanel() == null) {
				return null;
			}
			return getPanel().txfDescription.getText();
		} // description to be set.

		protected boolean isReadyForUpdate() {
			return getSwitchEntityConfig() != null;
		}

		/**
		 * Any description edit marks the sheet dirty and re-evaluates the execute action.
		 */
		protected void performUpdate() {
			String descr = getDescToSet();
			getSwitchEntityConfig().setDescription(descr);
			isDirty = true;
			determineExecuteActionStatus();
		}
	}

	/**
	 * Implementation of the GUIAdapter class for the
	 * SwitchEntityConfigPropertySheet class. This passes through to the
	 * default Framework State Machine.
	 */
	public class Adapter extends GUIAdapter {
		public Adapter(SwitchEntityConfigPropertySheet f) {
			super(f);
		}
	}

	public Adapter getAdapter(SwitchEntityConfigPropertySheet f) {
		return new Adapter(f);
	}

	/**
	 * Returns the listener that reacts to the status pane events of the
	 * update job.
	 */
	protected StatusPaneListener getStatusPaneListener(JobID jobID,
				FrameworkPanel pnlFrmWrk, 
				boolean closeOnSuccess,
				StatusPane pane) {
		return new SwitchEntityUpdateJobStatusPaneListener(jobID,this, closeOnSuccess,pane, dataListener);
	}

	/**
	 * This is an event processor utility class that you can call to apply
	 * certain GUI events to the "infrastructure".
	 */
	protected class SwitchEntityUpdateJobStatusPaneListener extends      JobStatusPaneListener {
		// flag to set so messages are relayed only once.
		private boolean relayedMsg =false;
		
		// property sheet.
		private FrameworkPanel parent = null;
		
		// the job form that this listener will operate off of.
		private StatusPane statusPane = null;
		
		// the job associated to the status pane.
		private JobID jobID = null;
		
		// used to close the property sheet on a successful job.
		private boolean closeOnSuccess = true;
		
		private DataDialogListener dataListener;

		public SwitchEntityUpdateJobStatusPaneListener(JobID jobID, FrameworkPanel parent,
				boolean closePanelOnSuccess, StatusPane statusPane, DataDialogListener dataListener) {
			super(jobID, parent, closePanelOnSuccess, statusPane);
			
			closeOnSuccess = closePanelOnSuccess;
			this.parent = (FrameworkPanel) parent;
			this.statusPane = statusPane;
			this.jobID = jobID;
			this.dataListener = dataListener;
		}

		/**
		 * Acts only on success. In order it clears the dirty flag, refreshes the explorer list,
		 * reports TRUE to the data listener and closes the sheet. After that it refreshes from the
		 * closure on the Swing thread; a non-null closure must be a ConfigManager.
		 */
		public void setComplete(
			final boolean success, 
			final Object closure, 
			SystemMessage msg) {
			
			if (success) {
				// success
				((SwitchEntityConfigPropertySheet)parent).isDirty = false;
				((SwitchEntityConfigPropertySheet)parent).updateList();
				if( dataListener != null ) {
					try{
						dataListener.setData( new Boolean(true));
					} catch (DataSetterException e) {
						Log.error(e,"Error setting CustomerGroup.onSwitch after success");
					}
				}
				
				
				// close the job pane
				parent.setClosed(true);
				
				// any extra updates
				Runnable updater = new Runnable() {
					public void run() {
						if (closure != null) {
							ConfigManager cfgMgr = (ConfigManager) closure;
							((SwitchEntityConfigPropertySheet) parent).refreshConfig(cfgMgr);
						}
						((SwitchEntityConfigPropertySheet) parent).determineExecuteActionStatus();
					}
				};
				Framework.invokeSwingSafe(updater);
			}
		}


		/**
		 * Close-on-success is turned off before the stop request, so a job that still ends
		 * successfully does not close the pane. Failures of the stop request are only printed.
		 */
		public void cancel() {
			// set a flag to tell Framework Machine now to cancel job.
			closeOnSuccess = false;
			statusPane.setCloseOnSuccess(false);
			JobService jobService;
			try {
				jobService = (JobService) StrataClient.getService("Job");
				jobService.gracefulStop(jobID);
			} catch (Exception e) {
				e.printStackTrace();
		}

		}

	}
	

	/**
	 * Only an explorer parent is refreshed, since getSwitchEntityExplorerPanel casts without
	 * checking.
	 */
	private void updateList() {
		if (parent instanceof SwitchEntityExplorerPanel) {
			// refresh the combo box's if we were created from a template form
		    getSwitchEntityExplorerPanel().updateList(
		            cboSwitchID.getKeyValue(), config.getConfigCode());
		}
	}


	/**
	 * Detaches from the current SwitchEntityConfig before super.refreshConfig runs. Nothing in
	 * this class attaches the listener again.
	 */
	public void refreshConfig(ConfigManager cfgMgr) {
		getSwitchEntityConfig().removePropertyChangeListener(this);

		super.refreshConfig(cfgMgr);
	}

	/**
	 * Only "seConfig.description" is acted on; all other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();

		// load current status atrribs if changed
		if (name.equals("seConfig.description")) {
			resetTitle();
			determineExecuteActionStatus();
		}

	}

	public SwitchEntityConfig createCopy(SwitchEntityConfig _seCfg) {
		return (SwitchEntityConfig) (((SwitchEntityConfig) _seCfg).duplicate());
	}

	protected SwitchEntityConfig buildConfig() {
		((SwitchEntityConfig) (configMgr)).setConfigCode(config.getConfigCode());
		((SwitchEntityConfig) (configMgr)).setDescription(txfDescription.getText());
		((SwitchEntityConfig) (configMgr)).setPkSwitch(pkSwitch);
		((SwitchEntityConfig) (configMgr)).setTemplate(DBUtil.getYesNo(ckbTemplate.isSelected()), false);
		return (SwitchEntityConfig) configMgr;
	}

	

	/**
	 * With the Template box checked, an empty description disables execute, sets the status text
	 * and returns. In that case the advanced action state is left as it was.
	 */
	public void determineExecuteActionStatus() {
		// entering description is a strong requirement


    	if( ckbTemplate != null && (ckbTemplate.isSelected()) ) {
    		if( txfDescription != null ) {
    			String description = txfDescription.getText();
	    		if( (description == null) || description.equals(""))   {
	        		executeAction.setEnabled( false );
	    			setStatusText(I18NManager.getString(thisClass, "templateDescriptionMsg"));
	        		return;
	       		}
    		}
    	}
		clearStatusBar();

		// Past the template check, execute is left disabled only when txfDescription is null and
		// the sheet is not ready-and-changed.
		if( !isViewOnly() && configMgr.isReady() && (config.isModified() || isDirty )) {
    		if (executeAction != null) {
    			executeAction.setEnabled(true);
    		}
    		executing = false;
    	}
    	// allow saving with Templates
    	else if( executeAction != null && ckbTemplate.isSelected() ) {
    		executeAction.setEnabled(true);
    		executing = false;
    	} else {
    	    if (executeAction != null) {
    	        if (txfDescription != null) {
        	        executeAction.setEnabled(true);
    	        }
    	        else {
    	            executeAction.setEnabled(false);
    	        }
    	    }
    	    executing = false;
    	}
    	
		// advancedAction is created by getAdvancedButton from init, so this method relies on init
		// having run first.
		if (!Framework
				.isViewOnly("strata.admin.finder.switchEntity.SwitchEntityConfigPropertySheet$AdvancedAction")
				&& !Framework
						.isNoAccess("strata.admin.finder.switchEntity.SwitchEntityConfigPropertySheet$AdvancedAction")){
			advancedAction.setEnabled(true);
		}else{
			advancedAction.setEnabled(false);
		}
	}

	protected void instantiateBO() throws NoSuchBOException, BOException {
	}


	class MyActionListener implements ActionListener {
		SwitchEntityConfigPropertySheet parent = null;

		public MyActionListener(SwitchEntityConfigPropertySheet switchEntityConfigPropertySheet) {
			this.parent = switchEntityConfigPropertySheet;
		}

		/**
		 * determineExecuteActionStatus runs for every event and sets the final state of the
		 * execute action.
		 */
		public void actionPerformed(ActionEvent ae) {
			Object source = ae.getSource();
			if (source == ckbTemplate) {

				((SwitchEntityConfig) (configMgr)).setTemplate(DBUtil
						.getYesNo(ckbTemplate.isSelected()), false);

				// Turning the Template flag off clears the description text and locks the field,
				// since only templates keep an editable description.
				if (!ckbTemplate.isSelected()) {
					txfDescription.setText("");
					txfDescription.setEnabled(false);
				} else {
					txfDescription.setEnabled(true);
				}
				((SwitchEntityConfig) (configMgr)).validate();
				isDirty = true;
				if (executeAction != null && !ckbTemplate.isSelected()) {
					executeAction.setEnabled(false);
					executing = false;
				}

			}
			determineExecuteActionStatus();
		}
	}
	
	/**
	 * Created once and left disabled; determineExecuteActionStatus later enables it according to
	 * access rights.
	 */
	protected AbstractAction getAdvancedButton() {
		if (advancedAction == null) {
			advancedAction = new AdvancedAction();
			advancedAction.setEnabled(false);
			register("advancedAction", advancedAction);
		}
		 return advancedAction;
	}
	/**
	 * Opens the configured NSP URL in a browser.
	 */
	private class AdvancedAction extends AbstractAction  {
		public void actionPerformed(final ActionEvent ev) {
			// An empty "nspUrl" server property shows a message instead of opening a browser.
			String nspUrl = AdminManager.getAdminManager().getServerSideProperty("nspUrl","");
			if (StringUtil.isEmpty(nspUrl)) {
				JOptionPane.showMessageDialog(pnlBaseProps,I18NManager.getString(thisClass, "nspUrlNotDefined"));
				return;
			}
			try {
				BrowserLauncher.openURL(nspUrl);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(pnlBaseProps, e.getMessage());
			}
		}
	}
}
