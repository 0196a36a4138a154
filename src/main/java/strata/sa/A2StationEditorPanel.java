/*
 * Specialises the station editor for stations whose models are looked up under the switch type
 * code "A2". It builds the features toolbar, adds an active-date row to the details panel, fills
 * the phone-type combo and reacts to selections in the station tree table. A tree row holds a
 * KeyAction, a FeatureAction under a key, or a FeaturePropertyMember under a feature, and several
 * methods read the first selected row to find its key number. Selecting a row first disables the
 * delete, re-add and open-group actions, then enables them from the feature's state, and moves the
 * station model's current region to the selected key. getFeatureToolBar must run before any
 * selection handling, since it creates the actions that treeSelected and setDefaultActionBehavior
 * touch.
 */
package strata.sa;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.gui.OEPropTypeEllipseField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;

public class A2StationEditorPanel extends StationEditorPanel {
    
    /**
     * Key number selected automatically for single-button stations in selectFirstKeyIfAnalog;
     * analog stations get key 0 instead.
     */
    private static final int SET_KEY = 1;
    
    /**
     * Prefix of the selected-key status text; getNodeStatusText appends the key number, so for key
     * 4 the text is this prefix followed by "4".
     */
    public static final String KEY_SELECTED = ResourceManager.getString(A2StationEditorPanel.class, "keySelected");

    /**
     * Status text used when no row is selected or the selected row is not a key row.
     */
    public static final String KEY_NOT_SELECTED = ResourceManager.getString(A2StationEditorPanel.class, "keyNotSelected");

    /**
     * Column widths handed out by getFeaturePaletteColWidths; the same array instance is returned
     * on each call, so a caller that writes into it changes what later callers see.
     */
    private int[] featurePaletteColWidths = {100, 0, 195};
    
    /**
     * Switch type under which loadPhoneTypes asks SwitchTypeManager for station models.
     */
    private final String switchTypeCode = "A2";
    
    
    //*****************************************************************

    public A2StationEditorPanel()  {
    }
    
    
    public void init() {
        super.init();
    }
    
    
    /**
     * Allow the column widths to be set differently after the 
     * table model has been set.
     */
    
    public void setStationAction(StationAction _stationAction) {
        super.setStationAction(_stationAction);
        // Runs after the superclass call, so the widths 190 and 110 for the first two columns
        // apply to the columns of the model just set.
        treeTable.setColumnWidths(new int[] {190, 110});
    }
    
    
   /**
    *  Returns the feature tree panel shown on the right.
    */
    
    protected JComponent getRightFeatureComponent () {
        return getFeatureTreePanel();
    }   
    
    //*****************************************************************

    /**
     *  Toolbar for the features tab
     */    
     protected JToolBar getFeatureToolBar() {
        
        // Each action is created, registered under its key and added in turn, so the button order
        // on the toolbar follows this sequence; the action fields are shared with treeSelected,
        // which enables and disables them.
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
        
        // Turn off by default
        setDefaultActionBehavior();

        return featToolBar;
    }
     
    //*************************
    /**
     * Disables the delete, re-add and open group actions.
     */
    private void setDefaultActionBehavior() {
        // Needs the actions that getFeatureToolBar creates; treeSelected calls this first so no
        // enabled state from an earlier selection survives.
        deleteFeatureAction.setEnabled(false);
        reAddFeatureAction.setEnabled(false);
        openGroupAction.setEnabled(false);
    }
   
    //**********************************************************************************************
    /**
     * Adds the OE field and the active date to the details panel of the super class.
     */
	protected JPanel getDetailsPanel() {
	
		JPanel detPanel = super.getDetailsPanel();
		
		// A fresh constraint object; the active-date label lands at column 2, row 3 (gridy 2 plus
		// one), and its field at column 3 with horizontal fill.
		GridBagConstraints gbc = new GridBagConstraints();
   
		// OE information
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
			
		lblOe = new JLabel();
		txfOE = new OEPropTypeEllipseField(11, 24,"A2_OE_TYPE");
		
		// Active date
		lblActiveDate = new JLabel();
		register("lblActiveDate", lblActiveDate);
		gbc.gridx = 2;
		gbc.gridy += 1;
		gbc.fill = GridBagConstraints.NONE;
		detPanel.add(lblActiveDate, gbc);
		
		txfActiveDate = new PropTypeTextField(15,1,"DATE_TIME");
		txfActiveDate.setEditable(false);
		gbc.gridx += 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		detPanel.add(txfActiveDate, gbc);
		
		return detPanel;
	}

    //**************************************************************
   /**
    * This method loads into the phone type combo box only the ones that
    * were specifically associated with this service provider
    */
    protected void loadPhoneTypes() {
      
        ArrayList pTypes = null;

        // Remembered before the combo is cleared so the same model can be reselected after the
        // reload.
        Object currentSelItem = cboPhone.getKeyValue();

        if (cboPhone.getItemCount() > 0) {
            cboPhone.removeAllItems();
        }

        // setLoading(true) and setLoading(false) bracket the rebuild of the combo.
        setLoading(true);

        try {

            // With a station action, only load the models of the customer's service provider.
            if (getStationAction()!= null) {

                // The service provider of the station's customer narrows the list; without a
                // station action every model of the switch type is loaded.
                pTypes = (ArrayList) SwitchTypeManager.
                    getStationModels(switchTypeCode,AdminManager.getAdminManager().getServiceProviderOfCustomer
                    ( getStationPkCustomer() ));
                
            }else {
                
                pTypes = (ArrayList) SwitchTypeManager.
                    getStationModels(switchTypeCode);                
            }

            Iterator i = pTypes.iterator();
            while (i.hasNext()) {
                strata.common.bo.StationModel stm = (strata.common.bo.StationModel) i.next();
                // Each entry carries the model code, its type code and the model object itself.
                cboPhone.addItem(new Object[]{stm.getCode(), stm.getTypeCode(), stm});
            }

            // Nothing is selected after the reload unless the remembered key is non-null and not
            // the empty string, in which case setSelectedItemByKey is asked to reselect it.
            cboPhone.setSelectedIndex( -1);

            if (currentSelItem != null && !currentSelItem.equals("")) {

                cboPhone.setSelectedItemByKey(currentSelItem);
            }
        }
        catch (ItemNotFoundException e) {
            // ignore - the combo will be empty
        }
        
        // Reached after a normal load and after ItemNotFoundException, so loading is switched off
        // in both cases.
        setLoading(false);
    }    
    
        //*****************************************************************   

    public int getKeyForFeature(String feature) {
    	
    	// Only the first selected row counts; the result is -1 when nothing is selected or when
    	// that row is not a key row, so a feature or property row under a key also gives -1.
    	ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty()) {
            return -1;
        }
        
        StationTreeNode node = (StationTreeNode)
	    ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
 
 		Object obj = node.getUserObject();
	    if (obj != null && obj instanceof KeyAction) {
	        return ((KeyAction)obj).getTargetKey().getNumber();
	    } 
	    		
	    return -1;
    }
    
    //*****************************************************************
    	
	public void selectFirstKeyIfAnalog() {
	    // Both checks can apply: for an analog single-button station key 0 is selected first and
	    // then key SET_KEY, so the set key ends selected. The station action is dereferenced
	    // whenever a phone type is set, so it must be non-null then.
	    if (getPhoneType() != null && getStationAction().isAnalog()) {
	        selectKey(0);
	    }
  		// Single-button station - automatically select the set key
		if (getPhoneType() != null && !getStationAction().getAvailableStation().isMultiButton()) {
			selectKey(SET_KEY);		
		}  		
	}
	
    public String getKeySelectedMsg() {
        // Falls back to KEY_NOT_SELECTED whenever getNodeStatusText finds no key row.
        String statusText = getNodeStatusText();
        if (statusText == null) {
            return getKeyNotSelectedMsg();
        } else {
            return statusText;
        }
     }
	
	private String getNodeStatusText() {
        // Builds KEY_SELECTED plus the key number of the first selected row, or null when nothing
        // is selected or that row is not a KeyAction.
        String statusText = null;
        ListSelectionModel lsm = treeTable.getSelectionModel();
        if (lsm.isSelectionEmpty()) {
	        statusText = null;
	    } else {
 
	        StationTreeNode node = (StationTreeNode)
	            ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
	   
	        Object obj = node.getUserObject();
	        if (obj != null && obj instanceof KeyAction) {
	            statusText = KEY_SELECTED + ((KeyAction)obj).getTargetKey().getNumber();
	        } else {
	            statusText = null;
	        }
	    }
        return statusText;
	}
	
    public String getKeyNotSelectedMsg() {
		return KEY_NOT_SELECTED;
	}
    
    public int[] getFeaturePaletteColWidths() {
        return featurePaletteColWidths;
    }
	
	//*****************************************************************
 
   /**
     * Method for handling a node selection in the tree table.
     */
  
    protected boolean treeSelected(ListSelectionEvent e, boolean ignore) {
 	
        // The returned flag equals ignore unless the region is switched below, in which case it
        // ends false.
        boolean IGNORE = ignore;

        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
 	    
 	    // Uses the first selected row; unlike getKeyForFeature, no empty-selection check is made
 	    // here.
 	    StationTreeNode node = (StationTreeNode)
             ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
        
        Object obj = node.getUserObject();
        KeyAction currentKeyAction = null;
        
        // Start from all three actions disabled; the branches below enable only what the selected
        // feature allows.
        setDefaultActionBehavior();

   		//Enable depending on the state of the feature.
   		if (obj != null && obj instanceof KeyAction ) {
         	currentKeyAction = (KeyAction)obj;
   		} else if (obj != null && obj instanceof FeatureAction) {
			FeatureAction featAct = (FeatureAction)obj;
			FeatureMember featMem = featAct.getFeatureMember();
			// The open-group state is decided from the feature action alone, independent of the
			// type code below.
			setOpenGroupActionState(featAct);
			// Type codes 0, 1 and 3 enable delete when the member can be deactivated; code 2
			// enables re-add when it can be reactivated; any other code leaves both disabled. In
			// view-only mode neither is enabled.
			switch (featAct.getActionTypeCode()) {
				case  0:
				case  1:
				case  3:
	                if(!isViewOnly())
     	               deleteFeatureAction.setEnabled (featMem.isDeactivatable());
                
        			if(!isViewOnly())
            	        deleteFeatureAction.setEnabled(featMem.isDeactivatable());
                break;
            		
	            case  2:
	                if(!isViewOnly())
    	                reAddFeatureAction.setEnabled(featMem.isReactivatable());
                    
   	            	if(!isViewOnly())
       	                reAddFeatureAction.setEnabled(featMem.isReactivatable());
                    break;
                  
            	default:
            }  
            // A feature row sits directly under its key row, so the parent's user object is taken
            // as the KeyAction.
            StationTreeNode stn = (StationTreeNode)node.getParent();
            if (stn != null) {
                currentKeyAction = (KeyAction)stn.getUserObject();
            }
        } else if (obj != null && obj instanceof FeaturePropertyMember) {
            // A property row sits two levels below its key: property, then feature, then key.
            // Selecting a property under a feature on key 3 therefore yields the KeyAction of key
            // 3.
            StationTreeNode stn = (StationTreeNode)node.getParent();
            currentKeyAction = (KeyAction)((StationTreeNode)stn.getParent()).getUserObject();
        }
            
	    // The region moves only when it differs: with current region 1 and selected key 3,
	    // setCurrentRegion(3) is called; selecting another row under key 1 changes nothing.
	    if (currentKeyAction != null && currentKeyAction.getTargetKey().getNumber() !=
 	   	    stationModel.getCurrentRegion()) {

            IGNORE = true;
        
            stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());

            IGNORE = false;
    	}
	    
 	    // Make sure the row is visible. This scrolls as well as expands.
 	    
   	    Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(), 0, false);
        // Both the table and its embedded tree are scrolled to the same row index.
        if (cellRect != null) {
 		    treeTable.scrollRectToVisible(cellRect);
            treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
        }
        
        treeTable.revalidate();
       
        return IGNORE;
    }


}
