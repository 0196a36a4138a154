/*
 * Edits a SAFARI-switch station on top of StationEditorPanel. It builds the feature toolbar, adds
 * an active-date field to the details panel, and fills the phone-type combo with station models
 * picked according to the current StationAction. Selecting a row in the feature tree table decides
 * which toolbar actions are enabled, which key region the station model shows, and what key number
 * or status text is reported. An OE change, arriving as a "station.oe" property event, reloads the
 * phone types and tries to keep the action's station model selected. Losing focus on the OE text
 * field formats the OE and writes it into the action. Work after setStationAction and
 * propertyChange is handed to Framework.invokeSwingSafe.
 */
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
import javax.swing.JSeparator;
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
import strata.util.StringUtil;

public class SafariStationEditorPanel extends StationEditorPanel {
	/**
	 * Key number returned by getKeyForFeature for an analog station, without looking at the tree
	 * selection.
	 */
	private static final int SET_KEY = 0;
	/* Constant: KEY_SELECTED */
	public static final String KEY_SELECTED = ResourceManager.getString(SafariStationEditorPanel.class,"keySelected");
	/* Constant: KEY_NOT_SELECTED */
	public static final String KEY_NOT_SELECTED = ResourceManager.getString(SafariStationEditorPanel.class,"keyNotSelected");;
	/**
	 * Switch type code passed to each SwitchTypeManager lookup in getApplicableStationModels.
	 */
	private final String switchTypeCode = "SAFARI";
	/**
	 * Handed out as-is by getFeaturePaletteColWidths; the middle column is given zero width.
	 */
	private int[] featurePaletteColWidths = new int[] {100,0,195};
	
	protected JSeparator jsDMS;

	/**
	 * Created in getDetailsPanel and attached to the inner text field of txfOE.
	 */
	private OEFocusListener myOEFocusListener;
	
	/* Inherited docs */
	protected JComponent getRightFeatureComponent() {
		return getFeatureTreePanel();
	}
	
	/* Inherited docs */
	protected JToolBar getFeatureToolBar() {
		// The toolbar is built only on the first call; later calls return the same instance, so
		// the actions are not registered or added twice.
		if (featToolBar != null) return featToolBar;
		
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
		openSIPRegistrationEditorAction = new OpenSIPRegistrationEditorAction();
		register("sipRegistrationEditorAction", openSIPRegistrationEditorAction);
		featToolBar.add(openSIPRegistrationEditorAction);
		// Runs after all actions exist, so delete, re-add and open group start disabled until a
		// tree selection enables them.
		setDefaultActionBehavior();
		
		return featToolBar;
	}
	
	/**
	 * Disables the delete, re-add and open group actions.
	 */
	private void setDefaultActionBehavior() {
		deleteFeatureAction.setEnabled(false);
		reAddFeatureAction.setEnabled(false);
		openGroupAction.setEnabled(false);
	}
	
	/* Inherited docs */
	protected JPanel getDetailsPanel() {
		// Adds to the inherited panel: the active-date label goes at column 2, row 2, and its
		// field goes one column to the right.
		JPanel detPanel = super.getDetailsPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.insets = new Insets(2,20,2,2);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		// lblOe and txfOE are created here; the OE field starts disabled.
		lblOe = new JLabel();
		txfOE = new OEPropTypeEllipseField(32,18,"OE_TYPE");
		txfOE.setEnabled(false);
		// Component index 1 of the ellipse field is its inner text field, the same index
		// OEFocusListener checks before it acts.
		myOEFocusListener = new OEFocusListener(); 
		// Add focus listener to the internal textfield
		txfOE.getComponent(1).addFocusListener(myOEFocusListener);

		lblActiveDate = new JLabel();
		register("lblActiveDate",lblActiveDate);
		detPanel.add(lblActiveDate,gbc);
	
		txfActiveDate = new PropTypeTextField(15,1,"DATE_TIME");
		// The active date is display-only: it cannot be edited and is skipped in focus traversal.
		txfActiveDate.setEditable(false);
		txfActiveDate.setFocusable(false);

		// The field sits right of its label and stretches horizontally, while the label keeps fill
		// NONE.
		gbc.gridx++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		detPanel.add(txfActiveDate,gbc);
	
		// Moves the shared row counter past the row used here.
		rowCtr++;
		return detPanel;
	}

	/* Inherited docs */
	public void setStationAction(StationAction st){
		super.setStationAction(st);
		// The base class stores the new action first, and the model list depends on that action,
		// so the reload is queued on the Swing thread afterwards.
		Framework.invokeSwingSafe(new Runnable() { public void run() {loadPhoneTypes();}});
		
	}

	/* Inherited docs */
	protected void loadPhoneTypes() {
			try{
				// Loading is flagged for the whole rebuild; the finally block clears the flag even
				// if a lookup throws.
				setLoading(true);
				// The current key is saved before the combo is cleared, so it can be reselected if
				// it is still in the new list.
				Object currentSelItem = cboPhone.getKeyValue();
				if(cboPhone.isPopupVisible())cboPhone.setPopupVisible(false);
				if(cboPhone.getItemCount()>0) cboPhone.removeAllItems();
				Iterator i = getApplicableStationModels().iterator();
				while (i.hasNext()){
					strata.common.bo.StationModel stm =  (strata.common.bo.StationModel)i.next();
					// Each item is {model code, type code, StationModel}; the code is the key that
					// setSelectedItemByKey matches.
					cboPhone.addItem(new Object[] {stm.getCode(),stm.getTypeCode(),stm});
				}
				cboPhone.setSelectedIndex(-1);	//make sure none selected initially
				// A null or empty saved key leaves the combo with nothing selected.
				if (currentSelItem != null && !currentSelItem.equals("")) cboPhone.setSelectedItemByKey(currentSelItem);
			}
			finally {
				setLoading(false);
			}
	}
	
	/**
	 * Returns the station models applicable to the current station action.
	 */
	private List getApplicableStationModels() {
		// There are three cases. A modify action with a station type gets the models in that
		// type's set category for the customer's service provider. Any other action gets all
		// models for that provider. No action at all gets every SAFARI model. An
		// ItemNotFoundException leaves the list empty.
		List applicableStnModels = new ArrayList();
		ArrayList pTypes = null;
		
		try {
			// station model list depends on the existing station type
			if((getStationAction()!= null)&&(getStationAction().isModify()&&getStationAction().getStationTypeCode()!=null)) {
				StationType type = SwitchTypeManager.getStationType(switchTypeCode,getStationAction().getStationTypeCode());
				// A one-element set holding the existing type's set category.
				Set s = new TreeSet();
				s.add(type.getSetCategory());
				pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode,s,AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
			}
			// station model list depends on the customer
			else if(getStationAction()!= null) {
				pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode,AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
			}
			else {
				pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode);
			}			
			// The models are copied into a new list, which is what callers receive.
			Iterator i = pTypes.iterator();
			while (i.hasNext()){
				strata.common.bo.StationModel stm =  (strata.common.bo.StationModel)i.next();
				applicableStnModels.add(stm);
			}
		}
		catch(ItemNotFoundException e) {
		}
		return applicableStnModels;
	}

	/* Inherited docs */
	public int getKeyForFeature(String feature){
		// If analog station then return default key
		if (getStationAction()!=null && getStationAction().isAnalog()) return SET_KEY;
		
		ListSelectionModel lsm = treeTable.getSelectionModel();
		// Returns -1 when no row is selected, or when the selected node is none of the three
		// handled types.
		if(lsm.isSelectionEmpty()) return -1;
		
		// Only the lowest selected row is considered.
		StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
		Object node = ((StationTreeNode)obj).getUserObject();
		
		// A key row gives its target key number, a feature row gives its parent key, and a
		// property row gives the number of its feature member's parent key.
		if ((node != null) && (node instanceof KeyAction)){
			return ((KeyAction)node).getTargetKey().getNumber();
		}else if ((node != null) && (node instanceof FeatureAction)){
			return ((FeatureAction)node).getParentKey();
		}else if ((node != null) && (node instanceof FeaturePropertyMember)){
			return ((FeaturePropertyMember)node).getFeatureMember().getParentKey().getNumber();
		}
		
		return -1;
	}

	/* Inherited docs */
	public void addFeatureToKey(String featureCode, int key) {
		super.addFeatureToKey(featureCode,key);
	}
	
	/* Inherited docs */
	protected void selectFirstKeyIfAnalog(){
		// Selects key 1 when a phone type is set and the available station is not multi-button.
		if (getPhoneType() != null && !getStationAction().getAvailableStation().isMultiButton()) selectKey(1);
	}
	
	/* Inherited docs */
	public String getKeySelectedMsg() {
		// Falls back to KEY_NOT_SELECTED when no key row is selected; with key 4 selected the text
		// is KEY_SELECTED followed by "4".
		String statusText = getNodeStatusText();
		if(statusText==null){
			return getKeyNotSelectedMsg();
		}
		return statusText;
	}
	
	/**
	 * Returns null unless the lowest selected row holds a KeyAction; feature and property rows
	 * also give null.
	 */
	private String getNodeStatusText(){
		String statusText = null;
		ListSelectionModel lsm = treeTable.getSelectionModel();
		if(lsm.isSelectionEmpty()){
			statusText = null;
		}else{
			StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
			Object node = obj.getUserObject();
			
			if ((node != null) && (node instanceof KeyAction)){
				statusText = KEY_SELECTED + ((KeyAction)node).getTargetKey().getNumber();
			}else{
				statusText = null;
			}
		}
		
		return statusText;
	}
	    
	/* Inherited docs */
	public String getKeyNotSelectedMsg() {
		return KEY_NOT_SELECTED;
	}
	
	/* Inherited docs */
	public int[] getFeaturePaletteColWidths() {
		return featurePaletteColWidths;
	}
	
	/* Inherited docs */
    protected boolean treeSelected(ListSelectionEvent e, boolean ignore){
    	boolean IGNORE = ignore;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
        Object node = ((StationTreeNode)obj).getUserObject();
        FeatureAction featAct;
        FeatureMember featMem;
        KeyAction currentKeyAction = null;
        // Resets the actions first, so only those the new row qualifies for end up enabled.
        setDefaultActionBehavior();
		// Finds the owning key action: the key row itself, a feature row's parent node, or a
		// property row's grandparent node.
		if ((node != null) && (node instanceof KeyAction)){
			currentKeyAction = (KeyAction)node;
		}else if ((node != null) && (node instanceof FeatureAction)) {
			featAct = (FeatureAction)node;
			featMem = featAct.getFeatureMember();
			// The open-group action's state is set from the selected feature action.
			setOpenGroupActionState(featAct);
			// Action type codes 0, 1 and 3 can enable delete when the member is deactivatable.
			// Code 2 can enable re-add when it is reactivatable. In a view-only panel both stay
			// disabled.
			switch(((FeatureAction)node).getActionTypeCode()) {
				case 0:
				case 1:
				case 3:
					if (!isViewOnly()) deleteFeatureAction.setEnabled(featMem.isDeactivatable());
					if (!isViewOnly()) deleteFeatureAction.setEnabled(featMem.isDeactivatable());
					break;
				case 2:
					if (!isViewOnly()) reAddFeatureAction.setEnabled(featMem.isReactivatable());
					if (!isViewOnly()) reAddFeatureAction.setEnabled(featMem.isReactivatable());
					break;
			}
			StationTreeNode stn = (StationTreeNode)obj.getParent();
			if(stn != null){
				currentKeyAction = (KeyAction)stn.getUserObject();
			}
		}else if ((node != null) && (node instanceof FeaturePropertyMember)){
			StationTreeNode stn = (StationTreeNode)obj.getParent();
			currentKeyAction = (KeyAction)((StationTreeNode)stn.getParent()).getUserObject();
		}
		
		// The region is changed only when it differs: selecting under key 5 while the region is 2
		// sets the region to 5.
		if (currentKeyAction!=null && currentKeyAction.getTargetKey().getNumber()!=stationModel.getCurrentRegion()){
			IGNORE = true;
			stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());
			IGNORE = false;
		}
		
		// scroll node to visible area
		Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(), 0, false);
		if (cellRect != null) {
			treeTable.scrollRectToVisible(cellRect);
			treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
		}
		treeTable.revalidate();
		return IGNORE;
	}

	/* Inherited docs */
	public void propertyChange(final PropertyChangeEvent event){
		// The base class handles the event first; the OE check then runs on the Swing thread.
		super.propertyChange(event);
		Framework.invokeSwingSafe(new Runnable() {
			public void run() {
				// Only "station.oe" triggers a reload, and its new value is cast to String.
				if (event.getPropertyName().equals("station.oe")){
					String currOE = (String) event.getNewValue();
					setLTIDAndPhoneTypes(currOE);
				}
			}
		});
	}
	
	/**
	 * Reloads the phone types and reselects the station model after the OE has changed.
	 */
	private void setLTIDAndPhoneTypes(String currOE) {
		// Reloads the combo, then reconciles it with the action's model code. An empty code clears
		// the selection. A code that differs from the combo's selection is selected if it is
		// applicable. Otherwise the action is switched to the first applicable model, and with an
		// empty list nothing changes.
		loadPhoneTypes();
		StationAction st = getStationAction();
			if(!StringUtil.safeString(st.getStationModelCode()).equals("")) {
				String stnModelCode = st.getStationModelCode();
				// Column 0 of the selected combo item is the model code.
				String cboPhoneSelModel = StringUtil.safeString((String)cboPhone.getSelectedValue(0));
				List applicableModels = getApplicableStationModels();
				if(!stnModelCode.equals(cboPhoneSelModel)) {
					Iterator i = applicableModels.iterator();
					while (i.hasNext()){
						strata.common.bo.StationModel stm =  (strata.common.bo.StationModel)i.next();
						if(stm.getCode().equals(stnModelCode)) {
							cboPhone.setSelectedItemByKey(stnModelCode);
							return;
						}
					}
					// Example: model "X" missing from applicable ["A","B"] sets the action's model
					// to "A" and selects "A".
					if(applicableModels.size()>0) {
						strata.common.bo.StationModel firstModel = (strata.common.bo.StationModel)applicableModels.get(0);
						getStationAction().setStationModelCode(firstModel.getCode());
						cboPhone.setSelectedItemByKey(firstModel.getCode());
					}
				}
			}
			else {
				cboPhone.setSelectedIndex(-1);
			}
	}
	/**
	 * Formats the OE and stores it in the station action when the OE field loses focus.
	 */
	class OEFocusListener extends FocusAdapter {
		/**
		 * Acts only for the inner text field at index 1; the length check keeps getComponent(1) in
		 * range. The text is formatted, written back, and then copied into the action's OE.
		 */
		public void focusLost(FocusEvent event) {
			Object source = event.getSource();
			if (txfOE.getComponents().length > 1 && source == txfOE.getComponent(1)) {
				txfOE.setValue(txfOE.format());
				getStationAction().setOE(txfOE.getText());
			}
		}
	}
}
