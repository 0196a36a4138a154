/*
 * Customizes the generic station editor for EWSD switches. The right-hand area becomes two tabs:
 * the key/feature tree and a read-only configuration group (FKMP) table. The details panel gains
 * OE, active-date and TSP fields, and the station model combo is filled only with EWSD models.
 * populateData2 loads the configuration group into fkmp, and treeSelected then uses fkmp to decide
 * which toolbar actions each selected tree node may enable. getRightFeatureComponent and
 * getFeatureToolBar must run before populateData2 and treeSelected, because those two use the
 * table model and the action fields that the builders create.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

import strata.admin.ConfigurationGroupTableModel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.bo.StationType;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.OEPropTypeEllipseField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;

public class EWSDStationEditorPanel extends StationEditorPanel
{
	/**
	 * Class used as the lookup key for the I18NManager column and tab strings below.
	 */
	protected static final Class thisClass = EWSDStationEditorPanel.class;
	/**
	 * Status-bar prefix; getNodeStatusText appends the key number, so key 3 gives KEY_SELECTED
	 * followed by "3".
	 */
	public static final String KEY_SELECTED =
		ResourceManager.getString(EWSDStationEditorPanel.class, "keySelected");
	public static final String KEY_NOT_SELECTED =
		ResourceManager.getString(EWSDStationEditorPanel.class, "keyNotSelected");
	/**
	 * Returned unchanged by getFeaturePaletteColWidths; one width per palette column, with the
	 * middle column given zero width.
	 */
	private int[] featurePaletteColWidths = new int[]{100,0,195};
	/**
	 * Switch type passed to every SwitchTypeManager lookup in loadPhoneTypes.
	 */
	private final String switchTypeCode = "EWSD";
	protected JLabel lblFKMP;
	protected JTextField txfFKMP;
	protected JLabel lblTSP;
	protected JTextField txfTSP;

	// Configuration Group
	private SgTable tblCfgGrp;
	private ConfigurationGroupTableModel tblMdlCfgGroup;
	private ActivateCfgAction activateCfgAction;
	private DeactivateCfgAction deactivateCfgAction;
	/**
	 * Set by populateData2 only when the station action carries a configuration group SID. While
	 * it is null, treeSelected never enables the configuration group actions.
	 */
	protected ConfigurationGroup fkmp;
	// Tabbed pane
	private JTabbedPane tabPane;


	/**
	 *	Initialize UI.
	 */
	public void init()
	{
		super.init();

	}
	protected JComponent getRightFeatureComponent()
	{
		// Kept in a field so TabChangeListener can check the event source and force the selection
		// back to the first tab.
		tabPane = new JTabbedPane();
		tabPane.addChangeListener(new TabChangeListener());
		// Configuration Group Panel
		JPanel pnlConfigGrp = new JPanel(new BorderLayout());
		JPanel pnlCfgCombo = new JPanel();
		pnlCfgCombo.setLayout(new FlowLayout(FlowLayout.LEFT));
		lblFKMP = new JLabel();
		register("lblFKMP", lblFKMP);
		pnlCfgCombo.add(lblFKMP);

		txfFKMP = new JTextField(15);
		// Read-only; populateData2 writes the configuration group name here.
		txfFKMP.setEditable(false);
		pnlCfgCombo.add(txfFKMP);
		pnlConfigGrp.add(pnlCfgCombo, BorderLayout.NORTH);
		tblCfgGrp = new SgTable();
		JScrollPane scrPane = SgTable.createTableScrollPane(tblCfgGrp);
		scrPane.setPreferredSize(new Dimension(200,300));
		String[] colNames =
		{
			I18NManager.getString(thisClass,
								  "columnHeading.cfgFeatKey"),
			I18NManager.getString(thisClass,
					  			  "columnHeading.keyNum"),
			I18NManager.getString(thisClass,
								  "columnHeading.feature")
		};

		// Set Collection
		BOCollection featKeys = null;
		// fkmp is normally still null when the tab is first built, so the table starts without
		// rows until populateData2 calls setCollection.
		if (fkmp != null)
		    featKeys = fkmp.getConfigFeatureKeys();

		tblMdlCfgGroup = new ConfigurationGroupTableModel(colNames, featKeys, true);
		tblCfgGrp.setColumnNames(colNames);
		// One width per heading in colNames, with the first (feature key) column given zero width.
		tblCfgGrp.setColumnWidths(new int[]{0,100,200});
		tblCfgGrp.setModel(tblMdlCfgGroup);
		pnlConfigGrp.add(scrPane, BorderLayout.CENTER);
		// Tab order matters: index 0 is the feature tree and index 1 the configuration group, and
		// TabChangeListener tests for index 1.
		tabPane.addTab(I18NManager.getString(thisClass, "keyFeatureTab"),
					   getFeatureTreePanel());
		tabPane.addTab(I18NManager.getString(thisClass, "cfgGroupTab"),
					   pnlConfigGrp);
		return tabPane;
	}
	protected JToolBar getFeatureToolBar()
	{
	    // Builds and registers every feature toolbar action, then calls setDefaultActionBehavior
	    // so each selection-dependent action starts disabled until a tree node is chosen.
	    featToolBar = new SgToolBar();
	    featurePaletteAction = new FeaturePaletteAction();
	    register("add_feature_action", featurePaletteAction);
	    featToolBar.add(featurePaletteAction);
	    deleteFeatureAction = new DeleteFeatureAction();
	    register("delete_feature_action", deleteFeatureAction);
	    featToolBar.add(deleteFeatureAction);
	    reAddFeatureAction = new ReAddFeatureAction();
	    register("readd_feature_action", reAddFeatureAction);
	    featToolBar.add(reAddFeatureAction);
	    reAddFeatureAction.setEnabled(false);

	    // Add expand & contract tree buttons
	    	contractAction = new ContractAction();
	    	register("contractAction", contractAction);
	    	featToolBar.add(contractAction);
	    	expandAction = new ExpandAction();
	    	register("expandAction", expandAction);
	    	featToolBar.add(expandAction);
	    // Add activate/deactivate configuration group buttons
	    activateCfgAction = new ActivateCfgAction();
	    register("activateCfgAction", activateCfgAction);
	    featToolBar.add(activateCfgAction);
	    deactivateCfgAction = new DeactivateCfgAction();
	    register("deactivateCfgAction", deactivateCfgAction);
	    featToolBar.add(deactivateCfgAction);
	    setDefaultActionBehavior();
	    return featToolBar;
	}
	private void setDefaultActionBehavior()
	{
		// Called at the start of every treeSelected, so only the actions the newly selected node
		// qualifies for end up enabled. The palette, expand and contract actions are left
		// untouched.
		deleteFeatureAction.setEnabled(false);
		reAddFeatureAction.setEnabled(false);
		activateCfgAction.setEnabled(false);
		deactivateCfgAction.setEnabled(false);
	}
	protected JPanel getDetailsPanel()
	{
	    // Extends the parent's grid-bag details panel in columns 2 and 3 from row 2 down. OE is on
	    // row 2, active date on row 3 and TSP on row 4. Labels sit in column 2 without fill and
	    // fields in column 3 with horizontal fill.
	    JPanel detPanel = super.getDetailsPanel();
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridx = 2;
	    gbc.gridy = 2;
	    gbc.insets = new Insets(2,20,2,2);
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    lblOe = new JLabel();
	    register("lblOe", lblOe);
	    detPanel.add(lblOe, gbc);

	    // OE entry field; it starts disabled, and its text component gets the focus listener that
	    // reformats the value.
	    txfOE = new OEPropTypeEllipseField(15, 6, "LEN_WILDCARD_EWSD");
	    txfOE.setEnabled(false);
	    // Field In Focus/Out Focus Listener
	    myOEFocusListener = new OEFocusListener();

	    // Reformat the OE value when its text component loses focus.
	    txfOE.getComponent(1).addFocusListener(myOEFocusListener);
	    // Keeps component 0's preferred width but asks for zero preferred height.
	    Dimension oeSize = txfOE.getComponent(0).getPreferredSize();
	    oeSize.height = 0;
	    txfOE.getComponent(0).setPreferredSize(oeSize);
	    gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
	    detPanel.add(txfOE, gbc);
    
	    lblActiveDate = new JLabel();
	    register("lblActiveDate", lblActiveDate);
	    // Resets to the label column and moves down a row before each new label/field pair.
	    gbc.gridx = 2;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.gridy++;
	    detPanel.add(lblActiveDate, gbc);
	    txfActiveDate = new PropTypeTextField(15, 1, "DATE_TIME");
	    txfActiveDate.setEditable(false);
	    gbc.gridx++;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    detPanel.add(txfActiveDate, gbc);
	    // Add display component for the TSP
	    lblTSP = new JLabel();
	    register("lblTSP", lblTSP);
	    gbc.gridx = 2;
	    gbc.gridy++;
	    gbc.fill = GridBagConstraints.NONE;
	    detPanel.add(lblTSP, gbc);
	    txfTSP = new JTextField(15);
	    txfTSP.setEditable(false);
	    gbc.gridx++;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    detPanel.add(txfTSP, gbc);

	    return detPanel;
	}
	public void setStationAction(StationAction st)
	{
		// The model list depends on the station action, so the combo is refilled whenever a new
		// action is set.
		super.setStationAction(st);
		loadPhoneTypes();
	}
	/**
	*	Fill the model combo box with the station models available
	*	for this station, keeping the current selection if possible.
	*/
	protected void loadPhoneTypes()
	{
    	// Refills cboPhone with StationModel entries for EWSD. Which lookup runs depends on the
    	// station action, and the previously selected key is restored afterwards when possible.
    	ArrayList pTypes = null;
    	// Paired with setLoading(false) after the try block, so the whole clear-and-refill runs
    	// with the loading flag set.
    	setLoading(true);
    	// Captured before removeAllItems clears the combo, so the same model can be selected again
    	// after the refill.
    	Object currentSelItem  = cboPhone.getKeyValue();
    	if ( cboPhone.getItemCount() > 0)// clear any previously loaded items
			cboPhone.removeAllItems();
	    try
	    {
	    	// get filtered station models
	    	if(getStationAction()!=null && getStationAction().isModify() && getStationAction().getStationTypeCode()!=null)
	    	{
	    		// Case choice: a modify action with a station type code filters by that type's set
	    		// category and by the customer's service provider. Any other action filters by
	    		// service provider only. With no action at all, every EWSD model is loaded.
	    		StationType type = SwitchTypeManager.getStationType(switchTypeCode,getStationAction().getStationTypeCode());
				// The category lookup takes a set, here holding the single category.
				Set s = new TreeSet();
		    	s.add( type.getSetCategory() );
				//	get service provider of customer
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(
												switchTypeCode,
									  			s,
									  			AdminManager.getAdminManager().getServiceProviderOfCustomer(
																		getStationPkCustomer()	));
	    	}
	    	else if(getStationAction()!=null)
            {
              pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode, AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
            }
	    	else
	    	{
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode);

	    	}
			// 	populate combo box with items
	    	Iterator i = pTypes.iterator();
			while (i.hasNext()){
				strata.common.bo.StationModel stm = (strata.common.bo.StationModel) i.next();
		    	// Each item is code, type code, model; addFeatureToKey compares value 0 against
		    	// "VOCAL".
		    	cboPhone.addItem(new Object[] {stm.getCode(),stm.getTypeCode(),stm});
			}
			// make "no selection" the default selection
			cboPhone.setSelectedIndex(-1);
			// The old key is reselected only when it was non-null and non-empty; otherwise the
			// combo stays with no selection.
			if (currentSelItem != null && !(currentSelItem.equals("")))
		    	cboPhone.setSelectedItemByKey(currentSelItem);
	    }
    	catch( ItemNotFoundException e ) {}


    	// An ItemNotFoundException is swallowed, so the combo keeps whatever items were added
    	// before it, and loading is still switched off here.
    	setLoading(false);
     }

	/**
	 *	Populate the configuration group and TSP fields from the station action.
	 *
	 */
	protected StationAction populateData2()
	{
		// A null result from the parent means nothing to show, so the EWSD fields are left as they
		// are.
		StationAction stAct = super.populateData2();
		if( stAct == null )
			return null;

		// When this is null, fkmp, the FKMP text and the table keep whatever they held before.
		Integer cfgGrpSID = getStationAction().getConfigGroupSID();
		if(cfgGrpSID != null)
		{
			// The switch key is taken from the switch field via toString and parsed as an Integer
			// before the group is fetched by switch and SID.
			fkmp = SwitchManager.getSwitchManager().
							getConfigurationGroup(new Integer(txfSwitch.getKeyValue().toString()), cfgGrpSID);
			txfFKMP.setText(fkmp.getName());
			// The table shows the group's limited feature keys, whereas the initial build used
			// getConfigFeatureKeys.
			tblMdlCfgGroup.setCollection(fkmp.getLimitedConfigFeatKeys());

		}
		// Hide the TSP field for analog stations; otherwise show it
		if (stAct.getStationType() != null && stAct.getStationType().isAnalog())
		{
		    // Analog stations have no TSP, so label and field are hidden. A null station type
		    // counts as non-analog and shows the terminal ID.
		    txfTSP.setVisible(false);
		    lblTSP.setVisible(false);
		} else
		{
			txfTSP.setText(stAct.getTerminalID());
			lblTSP.setVisible(true);
	    	txfTSP.setVisible(true);
		}
		return stAct;
	}

	/**
	 *	Get the key number for a feature that might have been selected as part
	 *	of a group, remote group or common control key set.
	 *
	 *	@param feature String feature code
	 *	@return 0 for code features and non-key NONE features, the number of
	 *	the selected key for DN and DNA, or -1 if no key applies
	 */
	public int getKeyForFeature(String feature)
	{
		// Looks up the customer's feature on this switch and lets its category decide the result.
		// Example: a BUTTON-CODE or CODE feature gives 0. A NONE feature other than DN/DNA gives
		// 0. DN with the row for key 3 selected gives 3. DN with a feature row or nothing selected
		// gives -1. Any other category gives -1.
		CustomerSwitch cs =
			AdminManager.getAdminManager().
				getCustomerSummary(getStationAction().getPkCustomer()).
				getCustomerSwitch(getStationAction().getPkSwitch());
		CustomerFeature cf = cs.getCustomerFeature(feature);
		String featCat = cf.getFeature().getFeatureCategory();
		// "Button Key" Features such as message waiting and call transfer
		if (featCat.equals("BUTTON-CODE") || featCat.equals("CODE"))
			return 0;
		// Behaviours such as disconnect and line privacy
		else if (featCat.equals("NONE"))
		{
		    // Special case for DN and DNA
		    if (feature.equals("DN") || feature.equals("DNA"))
		    {
	   	 		// Only the lowest selected row is considered.
	   	 		ListSelectionModel lsm = treeTable.getSelectionModel();
		    	if (lsm.isSelectionEmpty()) // nothing currently selected
			    	return -1;
		   		else
				{
		    		StationTreeNode obj = (StationTreeNode)
						((TreeTableModelAdapter)treeTable.getModel()).
							nodeForRow(lsm.getMinSelectionIndex());
				    Object node = obj.getUserObject();
				    // check for type of node (a feature may be selected instead of a key)
				    if (node != null && node instanceof KeyAction)
				    	return ((KeyAction) node).getTargetKey().getNumber();
				    else
				     	return -1;
				}
		    } else
		    	return 0;
		}
		return -1;
	}

	/**
	 *  Add a feature to a specified key.
	 *  VOCAL models always get the feature on key 1.
	 *
	 *  @param featureCode the feature code
	 *  @param key the key tuple number
	 */
	public void addFeatureToKey(String featureCode, int key)
	{
		// For a VOCAL model, tree row 1 is selected and the feature always goes to key 1, ignoring
		// the key argument.
		if (cboPhone.getSelectedValue(0).equals("VOCAL"))
		{
			treeTable.getSelectionModel().setSelectionInterval(1,1);
			super.addFeatureToKey(featureCode, 1);
		}
		else
		    super.addFeatureToKey(featureCode, key);
	}

	/**
	 *	Select the first key in the stationModel
	 *	if that model is analog.
	 */
	public void selectFirstKeyIfAnalog()
	{
		// Selects key 0, and only when a phone type is set and the station action is analog.
		if (getPhoneType() != null && getStationAction().isAnalog())
		    selectKey(0);
	}

	/**
	 *	Get the text to display in the status bar
	 *	when we have selected a key; falls back to the
	 *	"key not selected" message when no key is selected.
	 */
	public String getKeySelectedMsg()
	{
		// Uses the key text when a key row is selected; otherwise returns the "not selected"
		// message.
		String statusText=getNodeStatusText();
		if (statusText==null)
		{
			return getKeyNotSelectedMsg();
		}
		else
		{
			return statusText;
		}
	}

	/**
	 * Activates the selected configuration group feature on its key.
	 */
	class ActivateCfgAction extends AbstractAction
	{
        public void actionPerformed(ActionEvent event)
        {
            // Enabled by treeSelected only for accessible configuration-group features on
            // non-template stations.
            addCfgFeatureToKey();
        }
    }
     class DeactivateCfgAction extends AbstractAction
	{
        public void actionPerformed(ActionEvent event)
        {
          	// Enabled by treeSelected for a configuration group feature that matches none of the
          	// earlier cases, on a non-template station.
          	removeCfgFeatureFromKey();
        }
    }

    /**
     * Acts only when the selected row is a feature node with a parent key node. It re-adds that
     * feature's target code to the parent key through addFeatureToKey, so the VOCAL key-1 rule
     * applies. An empty selection, or a key node selection, does nothing.
     */
    public void addCfgFeatureToKey()
    {
		ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty())
	    {
    	    return;
    	}
    	else
    	{
    	    StationTreeNode obj = (StationTreeNode)
    	        ((TreeTableModelAdapter)treeTable.getModel()).
    	            nodeForRow(lsm.getMinSelectionIndex());
    	    Object node = obj.getUserObject();
    	    if (node instanceof FeatureAction)
    	    {
                StationTreeNode stn = (StationTreeNode) obj.getParent();
                // if null parent -- should not be here
                if (stn != null)
                {
                    KeyAction parentKeyAction = (KeyAction) stn.getUserObject();
                    addFeatureToKey(((FeatureAction) node).getTargetFeatureMember().getFeatureCode(),
	                    			parentKeyAction.getTargetKey().getNumber());
                }
            }
        }
    }
    private void removeCfgFeatureFromKey()
    {
    	ListSelectionModel lsm = treeTable.getSelectionModel();
    	// Stays 0 unless a deactivation happens, so selectKey below falls back to key 0.
    	int	selKey = 0;
    	if (lsm.isSelectionEmpty())
	    {
    	    return;
    	}
    	else
    	{
    	    StationTreeNode obj = (StationTreeNode)
    	        ((TreeTableModelAdapter)treeTable.getModel()).
    	            nodeForRow(lsm.getMinSelectionIndex());
    	    Object node = obj.getUserObject();
    	    if (node instanceof FeatureAction)
    	    {
                StationTreeNode stn = (StationTreeNode) obj.getParent();
                // if null parent -- should not be here
                if(stn != null)
                {
                    KeyAction parentKeyAction = (KeyAction) stn.getUserObject();
                    // action type code 4 is not deactivated here
                    if(((FeatureAction)node).getActionTypeCode() != 4)
						{
							// Removes the feature from the parent key on the station action;
							// features with action type code 4 are skipped and leave selKey at 0.
							getStationAction().deactivate(parentKeyAction.getTargetKey().getNumber(),
							    						  ((FeatureAction)node).getTargetFeatureMember().getFeatureCode());
                    		selKey = parentKeyAction.getTargetKey().getNumber();
						}
                }
        	}
        }
        // Reselects the key that lost the feature, or key 0 when nothing was deactivated. It is
        // not reached on an empty selection because of the early return.
        selectKey(selKey);
    }

    public void destroy()
    {
    	// The parent cleans up first; then the two configuration group actions created here are
    	// released.
    	super.destroy();
    	deactivateCfgAction = null;
    	activateCfgAction = null;
    }

    private String getNodeStatusText()
    {
    	// Returns null for an empty selection or any non-key row; otherwise KEY_SELECTED plus the
    	// key number, such as 5 becoming KEY_SELECTED followed by "5".
    	String statusText=null;
    	ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty())
	    {
    	    statusText=null;
    	}
    	else
    	{
    	    StationTreeNode obj = (StationTreeNode)
    	        ((TreeTableModelAdapter)treeTable.getModel()).
    	            nodeForRow(lsm.getMinSelectionIndex());
    	    Object node = obj.getUserObject();
			 // check for type of node
			if (node != null && node instanceof KeyAction)
			{
				statusText = KEY_SELECTED+((KeyAction) node).getTargetKey().getNumber();
			}
			else
			{
				statusText=null;
			}
		}
	    return statusText;
    }
    public String getKeyNotSelectedMsg()
    {
    	return KEY_NOT_SELECTED;
    }

    /**
     *	@return int[] col width array as used in SgTable
     */
	public int [] getFeaturePaletteColWidths()
    {
    	return featurePaletteColWidths;
    }

    /**
     * Recomputes toolbar state for the lowest selected row and syncs the station model's current
     * region to that row's key. The return value is ignore unchanged, unless the region changed,
     * in which case it is false.
     */
    protected boolean treeSelected(ListSelectionEvent e,boolean ignore)
	{
		boolean IGNORE = ignore;
	    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	    StationTreeNode obj = (StationTreeNode)
			((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
   	    Object node = obj.getUserObject();

		KeyAction currentKeyAction = null;
		// Disables everything first, so each branch below only needs to enable.
		setDefaultActionBehavior();
		if (node != null && node instanceof KeyAction) //if a key is selected
		{
			currentKeyAction = (KeyAction) node;
		}
	    else
	    if (node != null && node instanceof FeatureAction)
		{
            FeatureAction featAct = (FeatureAction) node;
            FeatureMember featMbr = featAct.getFeatureMember();
            String featureCode = featAct.getFeatureCode();
            // Inaccessible features leave every action disabled, but the parent key is still
            // tracked below.
            if (featMbr.isFeatureAccessible())
            {
                // Inside the configuration group the cases are checked in order. A
                // configuration-group action on a non-template station enables activate. Keep on a
                // supported feature enables delete if it is deactivatable. Deactivate enables
                // re-add if it is reactivatable. Anything else on a non-template station enables
                // deactivate.
                if(fkmp != null && fkmp.containsFeature(featureCode))
                {
                    if(featAct.isConfigGroup() && !(getStationAction().isTemplate() ))
                    {    
                        activateCfgAction.setEnabled(true);
                    }
                    else if(featAct.isKeep() && featAct.getFeature().isSupported())
                    {
                        deleteFeatureAction.setEnabled(featAct.getTargetFeatureMember().isDeactivatable());
                    }
                    else if(featAct.isDeactivate())
                    {
                        reAddFeatureAction.setEnabled(featAct.getSourceFeatureMember().isReactivatable());
                    }
                    else if(!(getStationAction().isTemplate() ))
                    {    
                        deactivateCfgAction.setEnabled(true);
                    }
                }
                else
                {
	                // Outside the group, activate, keep or modify on an editable station enables
	                // delete only for supported, deactivatable features; deactivate enables re-add
	                // if reactivatable.
	                if ((featAct.isActivate() ||
		                 featAct.isKeep() ||
	  	                 featAct.isModify()) && !isViewOnly())
                    {
						// can only delete a supported feature 
						if(featAct.getFeature().isSupported())
	                    	deleteFeatureAction.setEnabled(featAct.getTargetFeatureMember().isDeactivatable());
                    } 
                    else if (featAct.isDeactivate() && !isViewOnly())
                        reAddFeatureAction.setEnabled(featAct.getSourceFeatureMember().isReactivatable());
                }
            }

			// A feature node's parent is its key node; a null parent leaves no current key.
			StationTreeNode stn = (StationTreeNode) obj.getParent();
			if (stn != null)
			{
				currentKeyAction = (KeyAction) stn.getUserObject();
			}
		}
		else
		if (node != null && node instanceof FeaturePropertyMember)
		{
			StationTreeNode stn = (StationTreeNode) obj.getParent();
			// Property nodes sit two levels below the key: property, then feature, then key.
			currentKeyAction = (KeyAction) ((StationTreeNode) stn.getParent()).getUserObject();
			// nothing for property feature
		}

		// set current key
		if (currentKeyAction != null && currentKeyAction.getTargetKey().getNumber() != stationModel.getCurrentRegion())
    	{
    		// IGNORE is true only while setCurrentRegion runs; the value returned afterwards is
    		// false.
    		IGNORE = true;
	        stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());
	        IGNORE = false;
    	}

		// Scrolls both the table and its tree so the lowest selected row is visible.
		Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(), 0, false);
		if (cellRect != null)
		{
			treeTable.scrollRectToVisible(cellRect);
			treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
		}
		// Revalidates the tree table after the toolbar and region updates.
		treeTable.revalidate();

		return IGNORE;
	}
	//Listener to warn the user of missing model
	private class TabChangeListener implements ChangeListener
	{
		/**
		 * The configuration group tab (index 1) requires a phone model. With none chosen it shows
		 * NO_MODEL, switches back to tab 0 and focuses the model combo.
		 */
		public void stateChanged(ChangeEvent ce)
		{
			if(ce.getSource() != tabPane)
				return;
			if(tabPane.getSelectedIndex() == 1)
			{
				Object tmp = cboPhone.getKeyValue();
				if (tmp == null || tmp.equals(""))
				{
					Display.message(new SystemMessage("NO_MODEL"));
					tabPane.setSelectedIndex(0);
					cboPhone.requestFocus();
				}
			}
		}
	}
	
	// OE Field Listener
	private OEFocusListener myOEFocusListener;
	class OEFocusListener extends FocusAdapter
	{
			/**
			 * Acts only for focus leaving the OE text component at index 1. It formats the value,
			 * writes it back to the field, then copies the field text into the station action's
			 * OE. The component-count check keeps getComponent(1) from being called when there is
			 * no second component.
			 */
			public void focusLost(FocusEvent event)
			{
					Object source = event.getSource();
					
					if(txfOE.getComponents().length > 1)
					{
							if (source == txfOE.getComponent(1))
							{       
									txfOE.setValue(txfOE.format());
									getStationAction().setOE(txfOE.getText());
							}
					}
			}
	}
	
}
