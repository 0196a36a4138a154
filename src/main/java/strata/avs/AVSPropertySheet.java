package strata.avs;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.common.bo.AVSConfig;
import strata.common.bo.AVSConfigBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.gui.ConfigManagerPropertySheet;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.ServiceException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.AVSConfigAction;
import strata.sa.TxfComboDelegate;
import strata.util.ConfigManager;
import strata.util.Job;

/**
 * AVSPropertySheet is the properties panel that is displayed for an AVSConfig
 * BO.
 * 
 */
public class AVSPropertySheet extends ConfigManagerPropertySheet  {

  protected JPanel pnlBaseProps;
  private AVSDocumentListener avsDocListener;
  private TxfComboDelegate txfSwitch;
  private TxfComboDelegate txfCustomer;
  private UserFolderTreeComboBox cboUserFolder;
  private JTextField txfDesc;
  private JTextField txfCfgCode;
  private PropTypeTextField txfProcDate;
  protected Integer pkCustomer;
  protected Integer pkSwitch;
  protected AVSConfig origAVSConfig;
  protected int avsCfgSID;
  protected String switchType;
  private String function;

  /**
   * Constructs an empty AVSPropertySheet.
   */
  public AVSPropertySheet() { }

  /**
   * Constructs an AVSPropertySheet Panel containing the details of an AVS CCM
   * to be created.
   * 
   * @param avsPanel the AVSViewerPanel object from which this AVSPropertySheet
   *            was constructed.
   * @param pkCustomer the PK_CUSTOMER of the tree node selected by the user
   * @param pkSwitch the PK_SWITCH of the tree node selected by the user
   * @param switchType the switch type of the tree node selected by the user
   */
  public AVSPropertySheet(AVSViewerPanel avsPanel, Integer pkCustomer,
      Integer pkSwitch, String switchType) {
    viewerPanel = avsPanel;
    this.pkCustomer = pkCustomer;
    this.pkSwitch = pkSwitch;
    this.switchType = switchType;
  }

  /**
   * Constructs an AVSPropertySheet Panel containing the details of an AVS CCM
   * that is to be displayed or edited.
   * 
   * @param avsPanel the AVSViewerPanel object from which this AVSPropertySheet
   *            was constructed.
   * @param objSID the SID of the BO for display in the AVS CCM box.
   * @param isCopy this should be FALSE if the user has selected 'Edit'; this
   *            should be TRUE if the user has selected 'Copy'.
   */
  public AVSPropertySheet(AVSViewerPanel avsPanel, int objSID, boolean isCopy) {
    viewerPanel = avsPanel;
    avsCfgSID = objSID;
    this.isCopy = isCopy;
  }

  /** Constructor for script output and config modes.
   * 
   * @param function Indicates whether we were passed in an Output function
   * @param objSID the SID of the BO for display in the AVS CCM box.
   * @param isCopy this should be FALSE if the user has selected 'Edit'; this
   *            should be TRUE if the user has selected 'Copy'.
   */
  public AVSPropertySheet(String function, int objSID, boolean isCopy) {
 	  this.function=function;
    avsCfgSID = objSID;
	this.isCopy=isCopy;
		
  }

  /*
   * (non-Javadoc)
   * 
   * @see strata.common.gui.CommonPropertySheet#init()
   */
  public void init() {
    this.setButtonAlignment("NO_BUTTONS");
    super.init();
	
    // Must run after super.init(). destroy() and refreshConfig() remove this same listener from
    // the config.
    getAVSConfig().addPropertyChangeListener(this);
    
  }

  /**
   * Populate GUI Components
   */
  protected void populateGUI() {
	txfDesc.setText(getAVSConfig().getDescription());
	// Expects the customer, switch and active date to be non-null. The keys are matched as
	// strings.
	txfCustomer.setSelectedItemByKey(getAVSConfig().getPkCustomer().toString());
	// Loads this customer's folders before a folder is selected by key. Reversing these two lines
	// would select from the wrong list.
	cboUserFolder.getValues(getAVSConfig().getPkCustomer().toString());
	cboUserFolder.setSelectedItemByKey(getAVSConfig().getUserFolderSID());
	txfSwitch.setSelectedItemByKey(getAVSConfig().getPkSwitch().toString());
	txfCfgCode.setText(getAVSConfig().getConfigCode());
	txfProcDate.setText(getAVSConfig().getActiveDate().toString());
	tblCompProps.setContainer(getAVSConfig().getConfig());
  }
  /*
   * (non-Javadoc)
   * 
   * @see strata.common.gui.ConfigManagerPropertySheet#destroy()
   */
  public void destroy() {
    super.destroy();
    // Needs txfDesc and avsDocListener, which exist only after getConfigMgrDetailsPanel() has run.
    txfDesc.getDocument().removeDocumentListener(avsDocListener);
    getAVSConfig().removePropertyChangeListener(this);
  }

  /**
   * Create the CCM Details Panel
   */
  protected JPanel getConfigMgrDetailsPanel() {
    // The panel is built once and cached, so the field components and the document listener are
    // created only once.
    if (pnlBaseProps != null) {
      return pnlBaseProps;
    }
    pnlBaseProps = new JPanel(new GridBagLayout());
    pnlBaseProps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    JLabel lblCustomer = new JLabel();
    register("lblCustomer", lblCustomer);
    JLabel lblUserFolderSID = new JLabel();
    register("lblUserFolderSID", lblUserFolderSID);
    JLabel lblCfgCode = new JLabel();
    // The registration key is "lblFtCode", not the variable name. Lookups use the key.
    register("lblFtCode", lblCfgCode);
    JLabel lblDesc = new JLabel();
    register("lblDesc", lblDesc);
    JLabel lblSwitch = new JLabel();
    register("lblSwitch", lblSwitch);
    JLabel lblProcDate = new JLabel();
    register("lblProcDate", lblProcDate);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.5;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(4, 4, 4, 4);
    // Labels fill column 0 in rows 0 to 5. The inputs added below fill column 1 in the same row
    // order, so both sequences must change together.
    pnlBaseProps.add(lblDesc, gbc);
    gbc.gridy++;
    pnlBaseProps.add(lblCfgCode, gbc);
    gbc.gridy++;
    pnlBaseProps.add(lblCustomer, gbc);
    gbc.gridy++;
    pnlBaseProps.add(lblUserFolderSID, gbc);
    gbc.gridy++;
    pnlBaseProps.add(lblSwitch, gbc);
    gbc.gridy++;
    pnlBaseProps.add(lblProcDate, gbc);

    gbc.weightx = 0.5;
    gbc.gridx = 1;
    gbc.gridy = 0;
    txfDesc = new JLimitedTextField(50, 20);
    // Only the description is written back to the config while the user types. The user folder is
    // copied in executeConfig().
    avsDocListener = new AVSDocumentListener(this);
    txfDesc.getDocument().addDocumentListener(avsDocListener);
    pnlBaseProps.add(txfDesc, gbc);
    gbc.gridy++;

    txfCfgCode = new JLimitedTextField(20, 20);
    pnlBaseProps.add(txfCfgCode, gbc);
    gbc.gridy++;

    txfCustomer = new TxfComboDelegate(20, 1, "CUSTOMER");
    pnlBaseProps.add(txfCustomer, gbc);
    gbc.gridy++;

    cboUserFolder = new UserFolderTreeComboBox(167);
    pnlBaseProps.add(cboUserFolder, gbc);
    gbc.gridy++;

    txfSwitch = new TxfComboDelegate(20, 1, "SWITCH");
    pnlBaseProps.add(txfSwitch, gbc);
    gbc.gridy++;

    // The last row takes all spare vertical space, so the rows above stay packed at the top.
    gbc.weighty = 1.0;
    txfProcDate = new PropTypeTextField(20, 1, "DATE_TIME");
    pnlBaseProps.add(txfProcDate, gbc);
    gbc.gridy++;

    /* Colorize the Background Color (based on the label background) */
    Color labelColor = lblCfgCode.getBackground();
    // The config code and processing date are display-only. They take the label background so they
    // look like labels.
    txfCfgCode.setBackground(labelColor);
    txfCfgCode.setEditable(false);

    labelColor = lblProcDate.getBackground();
    txfProcDate.setBackground(labelColor);
    txfProcDate.setEditable(false);

    /* Set the labels */
    lblCustomer.setLabelFor(txfCustomer);
    lblUserFolderSID.setLabelFor(cboUserFolder);
    lblSwitch.setLabelFor(txfSwitch);
    lblCfgCode.setLabelFor(txfCfgCode);
    lblDesc.setLabelFor(txfDesc);
    lblProcDate.setLabelFor(txfProcDate);

    // Set the default component to the description texfield
    this.setDefaultComponent(AVSPropertySheet.this.txfDesc);

    return pnlBaseProps;
  } // -- End getConfigMgrDetailsPanel() --

  /**
   * A SID of 0 means a new config for the selected customer and switch. Otherwise the stored BO is
   * read, and either edited in place or copied with a COPY_OF description prefix and a modified
   * flag.
   */
  protected void instantiateBO() throws NoSuchBOException, BOException {
    if (avsCfgSID == 0) {
      configMgr = new AVSConfig(getAVSViewerPanel().getConfigCode(), switchType);
      getAVSConfig().setPkCustomer(pkCustomer);
      getAVSConfig().setPkSwitch(pkSwitch);
      origAVSConfig = null;
    } else {
      AVSConfig avsBO = (AVSConfig) BO.read(new AVSConfigBOKey(
          new Integer(avsCfgSID)));
      if (isCopy) {
        configMgr = getAVSViewerPanel().createCopy(avsBO);
        getAVSConfig().setDescription(COPY_OF + getAVSConfig().getDescription());
       getAVSConfig().setIsModified(true);
      } else {
        configMgr = avsBO;
      }
      // The baseline comes from the stored object avsBO in both the edit and copy cases. A new
      // config (SID 0) has no baseline, so AVSConfigAction receives null.
      origAVSConfig = (AVSConfig) avsBO.duplicate();
    }
  }

  public void setViewOnly(){
    super.setViewOnly();
    // This label is created only to read the default label background.
    JLabel lbl = new JLabel();
    txfCfgCode.setBackground(lbl.getBackground());
    txfDesc.setBackground(lbl.getBackground());
    txfCfgCode.setEditable(false);
    txfDesc.setEditable(false);
    this.getTblCompProps().setEnabled(false);  // set the propertytable to disabled.
    cboUserFolder.setEnabled(false);
  }

  /*
   * (non-Javadoc)
   * 
   * @see strata.common.gui.CommonPropertySheet#executeConfig()
   */
  public void executeConfig() {
    // The folder combo has no listener writing back to the config, so its value is copied here
    // before validation and before the action is built.
    getAVSConfig().setUserFolderSID(cboUserFolder.getSelectedFolderSID());

    // emulated switches skip the final validation
	if (!SwitchManager.getSwitchManager().getSwitchSummary(getAVSConfig().getPkSwitch()).isEmulator()) {
    if (!getAVSConfig().finalValidation()) {
      return;
    }
    }
    getExecuteAction().setEnabled(false);
    try {
      setWindowBusy(true);
      // Cleared just before pending cell edits are committed, so a set flag below reflects only
      // that commit.
      propException = false;
      tblCompProps.stopAllCellEditing();

      if (propException) {
        // Restores the execute action, which was disabled above.
        determineExecuteActionStatus();
        return;
      }

      executing = true;

      // The action gets 1 when the config is already persistent, otherwise 0.
      int actionState = 0;
      if(getAVSConfig().isPersistent()){
    				actionState = 1;
      }else{
    				actionState = 0;
      }
      AVSConfigAction action = new AVSConfigAction(getAVSConfig(),
      		actionState, origAVSConfig);
	 action.validate();
      if (action.validationMessagesExist()) {
        Display.message("VLD_REQUEST");
        executing = false;
        determineExecuteActionStatus();
        return;
      }
      if (!getAVSConfig().isReadyToExecute()) {
        executing = false;
        return;
      }

      Job job = getAVSViewerPanel().getAVSJob(action);
      try {
        executeJob(job, "", true, true);
      } catch (ServiceException se) {
        // A ServiceException from the job is only logged. The sheet stays open.
        Log.error(se);
      }

    } catch (Exception exp) {
      Log.error(exp);
    } finally {
      // Clears the busy state on every exit from the try block, including the early returns. The
      // return at 356 happens before the window is made busy.
      setWindowBusy(false);
    }

  }

  private AVSViewerPanel getAVSViewerPanel() {
    return (AVSViewerPanel) viewerPanel;
  }

  private AVSConfig getAVSConfig() {
    return (AVSConfig) configMgr;
  }

  /** Inner class definition to handle dynamic updating of the ConfigManager in
   * response to document changes.
   */
  private class AVSDocumentListener extends DynamicDocumentListener {

    public AVSDocumentListener(AVSPropertySheet panel) {
      super(panel, 400);
    }

    private AVSPropertySheet getPanel() {
      return (AVSPropertySheet) super.getComponent();
    }

    /* define what we are to set when to document changes */
    private String getDescToSet() {
      // With no panel, the description becomes null.
      if (getPanel() == null) {
        return null;
      }
      return getPanel().txfDesc.getText();
    }

    protected boolean isReadyForUpdate() {
      // Edits made before the config exists are not written to it.
      return getAVSConfig() != null;
    }

    protected void performUpdate() {
      String descr = getDescToSet();
     getAVSConfig().setDescription(descr);
    }
  }

  /* (non-Javadoc)
   * @see strata.c3c.gui.FrameworkPanel#getAdapter()
   */
  public class Adapter extends GUIAdapter {
    public Adapter() {
      super(AVSPropertySheet.this);
      // function is set only by the script-output constructor. Without it, the viewer panel is
      // required, and that constructor never sets one.
      if (function!=null) {
      this.compName=function;
      } else {
      this.compName = getAVSViewerPanel().getFunctionString();
    }
    }
  }
  /* (non-Javadoc)
   * @see strata.c3c.gui.FrameworkPanel#getAdapter()
   */
  public Adapter getAdapter() {
  	return new Adapter();
  }

	public void refreshConfig(ConfigManager cfgMgr) {
    // Unregisters from the current config before super.refreshConfig() runs, because afterwards
    // getAVSConfig() may return a different object.
    getAVSConfig().removePropertyChangeListener( this );
    super.refreshConfig(cfgMgr);
	}

  public void propertyChange(PropertyChangeEvent evt) {
    String name = evt.getPropertyName();
    // Only description changes refresh the title and the execute-action state. All other property
    // names are ignored.
    if (name.equals("avsConfig.description")) {
      resetTitle();
      determineExecuteActionStatus();
    }
  }
}
