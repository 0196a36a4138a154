package strata.sa;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import strata.c3c.gui.Framework;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.bo.StationType;
import strata.common.gui.OEPropTypeEllipseField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;

/**
 *  The SS1A StationEditorPanel.
 */
public class SS1AStationEditorPanel extends StationEditorPanel {

	/** Identifies the set key number */
	private static final int SET_KEY = 1;

	/** Identifies the selected key message */
	public static final String KEY_SELECTED = ResourceManager.getString(SS1AStationEditorPanel.class, "keySelected");

	/** Identifies the not-selected message */
	public static final String KEY_NOT_SELECTED = ResourceManager.getString(SS1AStationEditorPanel.class, "keyNotSelected");

	/** The ESS switch type */
	private final String switchTypeCode = "1AESS";

	/**	Column widths in feature palette */
	private int[] featurePaletteColWidths = {100, 0, 195};

	/** The OE focus listener */
	private OEFocusListener myOEFocusListener;

	/**
	 * Performs initialization before the UI is drawn.
	 */
	public void init() {
		super.init();
	}

	/**
	 * Returns the appropriate component for the right hand side of the
	 * editor panel.
	 *
	 * @return the appropriate component for the right hand side of the
	 * editor panel.
	 */
	protected JComponent getRightFeatureComponent() {
		return getFeatureTreePanel();
	}

	/**
	 *  Initialize the feature ToolBar.
	 */
	protected JToolBar getFeatureToolBar() {
		// The toolbar and its actions are built once; later calls return the same instance.
		if (featToolBar != null) {
			return featToolBar;
		}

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

		contractAction = new ContractAction();
		register("contractAction", contractAction);
		featToolBar.add(contractAction);

		expandAction = new ExpandAction();
		register("expandAction", expandAction);
		featToolBar.add(expandAction);

		openGroupAction = new OpenGroupEditorAction();
		register("openGroupAction", openGroupAction);
		featToolBar.add(openGroupAction);

		// Must run after the actions above are created, because it dereferences them.
		setDefaultActionBehavior();
		
		return featToolBar;
	}

	/**
	 * Set the proper default state for the following actions.
	 */
	private void setDefaultActionBehavior() {
		deleteFeatureAction.setEnabled(false);
		reAddFeatureAction.setEnabled(false);
		openGroupAction.setEnabled(false);
	}

	/**
	 *  Returns the details panel. This is the panel that contains telephone
	 *  number, operating entity, etc. Overridden to put the associated
	 *  text fields on the details panel.
	 */
	protected JPanel getDetailsPanel() {

		// Fields are placed in grid columns 2 (label) and 3 (field), in rows 2 and 3, next to
		// whatever the superclass panel already lays out.
		JPanel detPanel = super.getDetailsPanel();

		// Re-initialize this set of gridBagConstraints here
		GridBagConstraints gbc = new GridBagConstraints();

		// Operating entity
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		lblOe = new JLabel();
		register("lblOe", lblOe);

		detPanel.add(lblOe, gbc);

		txfOE = new OEPropTypeEllipseField(32, 15, "1AESS_OE_TYPE");
		// The field is disabled, so the value cannot be typed here.
		txfOE.setEnabled(false);

		myOEFocusListener = new OEFocusListener();
		// Component 1 is the text part of the field. OEFocusListener checks for that same
		// component.
		txfOE.getComponent(1).addFocusListener(myOEFocusListener);
		
		//Remove the ellipse button in the OE field.
		//OE is assigned by the system.
		txfOE.getComponent(0).setVisible(false);
		
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		detPanel.add(txfOE, gbc);


		// Active date
		lblActiveDate = new JLabel();
		register("lblActiveDate", lblActiveDate);

		gbc.gridx = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy++;
		detPanel.add(lblActiveDate, gbc);

		txfActiveDate = new PropTypeTextField(15, 1,"DATE_TIME");
		txfActiveDate.setEditable(false);
		txfActiveDate.setFocusable(false);

		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		detPanel.add(txfActiveDate, gbc);

		return detPanel;
	}

	/**
	 * Sets the station action for the editor panel.
	 *
	 * @param st The station action being edited
	 */
	public void setStationAction(StationAction st) {

		super.setStationAction(st);

		// Load available phone types
		Framework.invokeSwingSafe(new Runnable() {
			public void run() {
				loadPhoneTypes();
			}
		});

		// Selects the first phone type when the station's own model is not listed, then reselects it by its own key.
		if (cboPhone.getSelectedIndex() < 0) cboPhone.setSelectedIndex(0);
		cboPhone.setSelectedItemByKey(cboPhone.getKeyValue());
	}

	/**
	 * Loads all the phone type codes in combo box.
	 */
	protected void loadPhoneTypes() {
		try {
			// The loading flag is cleared in the finally block, so an exception while filling the
			// combo box cannot leave it set.
			setLoading(true);

			// The current key is captured before the items are removed so it can be reselected
			// after the reload.
			Object currentSelItem = cboPhone.getKeyValue();
			if (cboPhone.isPopupVisible()) {
				cboPhone.setPopupVisible(false);
			}

			if (cboPhone.getItemCount() > 0) {
				cboPhone.removeAllItems();
			}

			Iterator i=getApplicableStationModels().iterator();
	        while (i.hasNext()){
	            strata.common.bo.StationModel stm = (strata.common.bo.StationModel)i.next();
	            // Each combo entry is built from the model code, its type code and the
	            // StationModel itself.
	            cboPhone.addItem(new Object[] {stm.getCode(),stm.getTypeCode(),stm});
	        }

			// With a null or empty previous key the combo box is left with no selection.
			cboPhone.setSelectedIndex(-1);
			if(currentSelItem != null && !currentSelItem.equals("")) {
				cboPhone.setSelectedItemByKey(currentSelItem);
			}
		} finally {
			setLoading(false);
		}
	}

	/**
	 * Gets the list of applicable phone instrument types based on the station type
	 * selected for modifying existing station. For new station all the phone types
	 * will be returned. For modify all phone types of the same category as the
	 * station type selected will be returned. If no station type is selected in
	 * modification mode then use the completely unfiltered list.
	 * 
	 * @return The list of station models
	 */
	private List getApplicableStationModels() {
		ArrayList pTypes = null;
		try {
			// Modify with a known station type: only models in that type's set category are
			// listed. Other station actions: every model for the customer's service provider. No
			// station action: every model for the switch type.
			if (getStationAction() != null && getStationAction().isModify() && 
					getStationAction().getStationTypeCode() != null)
			{

				StationType type = SwitchTypeManager.getStationType(switchTypeCode, getStationAction().getStationTypeCode());
				Set s = new TreeSet();
				s.add(type.getSetCategory());
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode, s, AdminManager.getAdminManager().
																		getServiceProviderOfCustomer(getStationPkCustomer()));
			}
			else if(getStationAction() != null) // Only filter if we have a station action
			{
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode, AdminManager.getAdminManager().
																		getServiceProviderOfCustomer(getStationPkCustomer()));
			}
			else
			{
				// Not filtered by customer or service provider.
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode);
			}
		} catch (ItemNotFoundException e) {
			pTypes = new ArrayList();
		}

		// Empty if the lookup threw ItemNotFoundException.
		return pTypes;
	}


	/**
	 *  Populates the StationAction by delegating to the super class.
	 *
	 *  @return the populated station action, or null if it could not be populated
	 */
	protected StationAction populateData2() {

		// let the super class populate most of the values
		StationAction stAct = super.populateData2();
		if (stAct == null) {
			return null;
		}

		return stAct;
	}


  /**
   *  Reads the screen values by delegating to the super class.
   */
  protected boolean readScreenValues(boolean promptUser) {
	  
	boolean toReturn = super.readScreenValues(promptUser);

	return toReturn;
  }

  
	/**
	 *  Returns the key on the selected node if a feature is
	 *  selected.
	 *
	 * @return    the key on the selected node if a feature is selected.
	 */
	public int getKeyForFeature(String feature) {
		/* analog stations always use the set key */
		if (getStationAction() != null && getStationAction().isAnalog()) {
			// Analog stations return the set key whatever row is selected and whatever feature is
			// passed.
			return SET_KEY;
		}

		ListSelectionModel lsm = treeTable.getSelectionModel();
		if (lsm.isSelectionEmpty()) {
			return -1;
		} else {
			// With several rows selected, only the lowest selected row counts.
			StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
			Object node = obj.getUserObject();
			if (node != null && node instanceof KeyAction) {
				return ((KeyAction)node).getTargetKey().getNumber();
			} else {
				// -1 means no key row is selected.
				return -1;
			}
		}
	}

	/**
	 *  Used to manually select a key on the layout panel and add the given feature
	 *  to it. The set key is always used.
	 *
	 *  @param featureCode  The feature to add to the key.
	 *  @param key ignored; the feature is added to the set key.
	 */


  public void addFeatureToKey(String featureCode, int key) {
    // Row index SET_KEY (row 1) is selected before the superclass adds the feature to the set key.
    // It is selected again afterwards so that row is still selected after the add.
    treeTable.getSelectionModel().setSelectionInterval(SET_KEY, SET_KEY);
    super.addFeatureToKey(featureCode, SET_KEY);

    treeTable.getSelectionModel().setSelectionInterval(SET_KEY,SET_KEY);
  }


   /**
	*  Selects the first (set) key.
	*/
   protected void selectFirstKeyIfAnalog() {

	   selectKey(SET_KEY);

   }

   /**
	*  Get a descriptive message to indicate what key is currently selected.
	*  @return - status message indicating the current feature group
    *
    * @see #KEY_SELECTED
    * @see #KEY_NOT_SELECTED
	*/
   public String getKeySelectedMsg(){
   	  String statusText = getNodeStatusText();
	  if (statusText == null){
		 return getKeyNotSelectedMsg();
	  }else {
		 return statusText;
	  }
   }

	/**
	 *  Sets up status text to tell the user which key is currently being
      *  worked on.
	 *
	 * @return - status messages
	 *
     * @see #KEY_SELECTED
	 */
	private String getNodeStatusText() {
		String statusText = null;
		ListSelectionModel lsm = treeTable.getSelectionModel();
		if (lsm.isSelectionEmpty()) {
			statusText = null;
		} else {
			StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
			Object node = obj.getUserObject();
			if (node != null && node instanceof KeyAction) {
				// For example, a selected key numbered 3 gives KEY_SELECTED followed by "3".
				statusText = KEY_SELECTED +  ((KeyAction)node).getTargetKey().getNumber();
			} else {
				statusText = null;
			}
		}

		return statusText;
	}


    /**
     *  Get a descriptive message to indicate that no key is selected.
     *
     * @return - status messages
     *
     * @see #KEY_NOT_SELECTED
     */
	public String getKeyNotSelectedMsg(){
		return KEY_NOT_SELECTED;
	}


	/**
	 * The middle palette column has zero width.
	 */
	public int[] getFeaturePaletteColWidths() {
		return featurePaletteColWidths;
	}

	/**
	 * The method in the super class does the heavy lifting upon tree selection.
	 * We do just enough for this particular station protocol.
	 * @param ignore value sent down from super class.
	 * @return value used by super class (different routines may or may not
	 * need/use this value).
	 */
	protected boolean treeSelected(ListSelectionEvent e, boolean ignore){

		boolean IGNORE = ignore;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
		Object node = obj.getUserObject();
		KeyAction currentKeyAction = null;

		// Clears delete, re-add and open-group before the checks below enable any of them for this
		// node.
		setDefaultActionBehavior();

		if (node != null && node instanceof KeyAction){
			 currentKeyAction = (KeyAction)node;
		} else if (node != null && node instanceof FeatureAction) {
			FeatureAction featAct = (FeatureAction)node;
			FeatureMember featMem = featAct.getFeatureMember();
			setOpenGroupActionState(featAct);

			// Type codes 0, 1 and 3 can enable delete; 2 can enable re-add. In view-only mode both
			// stay disabled.
			switch(featAct.getActionTypeCode()) {
				case 0:
				case 1:
				case 3:
					if (!isViewOnly()) {
						deleteFeatureAction.setEnabled(featMem.isDeactivatable());
					}
					if (!isViewOnly()) {
						deleteFeatureAction.setEnabled(featMem.isDeactivatable());
					}
					break;
				case 2:
					if (!isViewOnly()) {
						reAddFeatureAction.setEnabled(featMem.isReactivatable());
					}
					if (!isViewOnly()) {
						reAddFeatureAction.setEnabled(featMem.isReactivatable());
					}
					break;
				default:
					break;
			}
			// A feature node's parent holds the key it belongs to.
			StationTreeNode stn = (StationTreeNode)obj.getParent();
			if (stn != null){
				currentKeyAction = (KeyAction)stn.getUserObject();
			}
		} else if (node != null && node instanceof FeaturePropertyMember){
			StationTreeNode stn = (StationTreeNode)obj.getParent();
			// A feature property node sits two levels under its key: property, then feature, then
			// key.
			currentKeyAction = (KeyAction)((StationTreeNode)stn.getParent()).getUserObject();
		}

		// The region changes only when the selected key differs from the current one. After a
		// change the method returns false; otherwise it returns the ignore value passed in.
		if (currentKeyAction != null && currentKeyAction.getTargetKey().getNumber() != stationModel.getCurrentRegion()){
			IGNORE = true;
			stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());
			IGNORE = false;
		}

		// Scrolls so the first selected row, column 0, is visible in both the table and its tree.
		Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(),0,false);
		if (cellRect != null){
			treeTable.scrollRectToVisible(cellRect);
			treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
		}
		treeTable.revalidate();

		return IGNORE;
	}

	public void propertyChange(final PropertyChangeEvent event) {

		// The superclass handles the event first.
		super.propertyChange(event);

		// Handle property change events on UI components
		Framework.invokeSwingSafe(new Runnable() {
			public void run() {

				if (event.getPropertyName().equals("station.oe")) {
					event.getNewValue();
				}
			}
		});
	}

	class OEFocusListener extends FocusAdapter {

		public void focusLost(FocusEvent event) {

			Object source = event.getSource();
			// The length check keeps getComponent(1) in range; focus leaving any other component
			// is ignored.
			if (txfOE.getComponents().length > 1 && source == txfOE.getComponent(1)) {

				// Reformat the OE value and store it on the station action
				txfOE.setValue(txfOE.format());

				getStationAction().setOE(txfOE.getText());
			}
		}
	}
}
