/*
 * Specializes the station editor for stations on the VOCAL switch type. It adds a read-only line
 * card field, an OE field and an active date field to the inherited details panel, fills the phone
 * combo with VOCAL station models, and builds the feature toolbar. Selecting a row in the station
 * tree table enables the delete or re-add feature action according to the selected feature's state
 * and moves the station model's current region to the key that owns the row. When the OE text
 * component loses focus, its formatted text is stored on the station action.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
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

/**
 * Station editor panel for stations on a VOCAL-type switch.
 */
public class VOCALStationEditorPanel extends StationEditorPanel
{
	/**
	 * Resource text; KEY_SELECTED is followed by the selected key number in getNodeStatusText, and
	 * KEY_NOT_SELECTED is the fallback message.
	 */
	public static final String KEY_SELECTED            = ResourceManager.getString(VOCALStationEditorPanel.class, "keySelected");
    public static final String KEY_NOT_SELECTED        = ResourceManager.getString(VOCALStationEditorPanel.class, "keyNotSelected");
	/**
	 * Returned as is by getFeaturePaletteColWidths; the middle of the three columns has zero
	 * width.
	 */
	private int[] featurePaletteColWidths ={100,0,195};
	/**
	 * Passed to SwitchTypeManager.getStationModels so only models of this switch type reach the
	 * phone combo.
	 */
	private final String switchTypeCode="VOCAL"; // used to identify its switch type code

    /**
     *  VOCAL Line Card Type field label
     */
    protected JLabel lblLineCard ;  

    /**
     *  VOCAL Line Card Type Text
     */
    protected JTextField txfLineCard ; 

	/** Class that handles focus events for the <code>OEPropTypeField</code>. */
	private OEFocusListener myOEFocusListener;
	
    public void init() {
		super.init();
    }

    protected JComponent getRightFeatureComponent() {
        return getFeatureTreePanel();
    }
    
    /**
     * Each action is registered under a name and added to the toolbar; delete and re-add start
     * disabled, and treeSelected enables them only for a suitable feature row.
     */
    protected JToolBar getFeatureToolBar() {
        featToolBar = new SgToolBar();
            
        featurePaletteAction = new FeaturePaletteAction();
		register("add_feature_action", featurePaletteAction);
        featToolBar.add( featurePaletteAction );

        deleteFeatureAction = new DeleteFeatureAction();
        register("delete_feature_action", deleteFeatureAction);
        featToolBar.add( deleteFeatureAction );
        
        reAddFeatureAction = new ReAddFeatureAction();
        register("readd_feature_action", reAddFeatureAction);
        featToolBar.add( reAddFeatureAction );

        contractAction = new ContractAction();
        register("contractAction", contractAction);
        featToolBar.add( contractAction );

        expandAction = new ExpandAction();
        register("expandAction", expandAction);
        featToolBar.add( expandAction );
        
        setDefaultActionBehavior();
        return featToolBar;
    }

	/**
	 * Runs when the toolbar is built and at the start of every treeSelected call, so each
	 * selection starts from both actions disabled.
	 */
	private void setDefaultActionBehavior()
	{
		deleteFeatureAction.setEnabled( false );
		reAddFeatureAction.setEnabled( false );
	}
	
	/**
	 * Extends the inherited panel from grid column 2, row 2 downward: the line card row, then the
	 * OE row, then the active date row, each a label in column 2 and its field in column 3.
	 */
	protected JPanel getDetailsPanel()
	{
		JPanel detPanel = super.getDetailsPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();

       	gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new Insets( 2, 20, 2, 2 );
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		lblLineCard = new JLabel();
		register("lblLineCard", lblLineCard);
		detPanel.add(lblLineCard, gbc);

		gbc.gridx++;
		txfLineCard = new JTextField(15);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		detPanel.add(txfLineCard, gbc);
		// The line card stays hidden here; checkTemplateFields shows it only for stations that are
		// not templates.
		txfLineCard.setRequestFocusEnabled(false);
		lblLineCard.setVisible(false);
		txfLineCard.setVisible(false);

		// OE 
		lblOe = new JLabel();
		register("lblOe", lblOe);
		gbc.gridy++;
		gbc.gridx=2;
		gbc.fill=GridBagConstraints.NONE;
		detPanel.add(lblOe, gbc);
		// Starts disabled; component 1 gets the focus listener, which is the same index that
		// OEFocusListener checks.
		txfOE = new OEPropTypeEllipseField(15, 11, "VOCAL_OE_TYPE");
		txfOE.setEnabled(false);
		myOEFocusListener=new OEFocusListener();
		txfOE.getComponent(1).addFocusListener(myOEFocusListener);
		// Keeps component 0's preferred width but sets its preferred height to zero.
		txfOE.getComponent((0)).setPreferredSize(new Dimension(txfOE.getComponent((0)).getPreferredSize().width, 0));

		gbc.gridx++;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		detPanel.add(txfOE, gbc);

		rowCtr++;
		lblActiveDate = new JLabel();
		register("lblActiveDate", lblActiveDate);
		gbc.gridy++;
		gbc.gridx=2;
		gbc.fill=GridBagConstraints.NONE;
		detPanel.add(lblActiveDate, gbc);
		// The active date is display only.
		txfActiveDate = new PropTypeTextField(15, 1, "DATE_TIME");
		txfActiveDate.setEditable(false);
		
		gbc.gridx++;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		detPanel.add(txfActiveDate, gbc);

		return detPanel;
	}
	protected void checkTemplateFields()
	{
		// template stations hide the line card fields
		super.checkTemplateFields();
		// Templates hide the line card label and field; every other station shows them.
		if (getStationAction().isTemplate())
		{
			lblLineCard.setVisible(false);
			txfLineCard.setVisible(false);
			
		 }
		 else{	
		lblLineCard.setVisible(true);
		txfLineCard.setVisible(true);
		 }
	}
  	 
	/**
	 * Loads all station models of the VOCAL switch type into the phone combo box.
	 */
	protected void loadPhoneTypes()
	{
		ArrayList pTypes=null;
		// Loading is flagged for the whole refill; setLoading(false) sits outside the try, so it
		// runs even when the lookup throws ItemNotFoundException.
		setLoading( true );
		// The current key is remembered so the same model can be selected again after the combo is
		// cleared and refilled.
		Object currentSelItem=cboPhone.getKeyValue();
		
		if (cboPhone.getItemCount() > 0)
			cboPhone.removeAllItems();
		try
		{
			if ( getStationAction() != null )
			{
				// With a station action, the models are limited to the service provider of the
				// station's customer; without one, all VOCAL models are listed.
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode,AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
			}
			else
			{
				pTypes = (ArrayList) SwitchTypeManager.getStationModels(switchTypeCode);
			}

		Iterator i = pTypes.iterator();
		while ( i.hasNext() )
		{
			strata.common.bo.StationModel stm = (strata.common.bo.StationModel) i.next();
			// Each entry is a two-element array of model code and type code.
			cboPhone.addItem(new Object[] { stm.getCode(), stm.getTypeCode() });

		}
		// Clears the selection first, then reselects the remembered key only if it is non-null and
		// non-empty.
		cboPhone.setSelectedIndex(-1);
		if ((currentSelItem!=null) && !(currentSelItem.equals("")))
			cboPhone.setSelectedItemByKey(currentSelItem);
		}
		catch ( ItemNotFoundException e )
		{
		}
		setLoading( false );
	}

	/**
	 * Loads data into fields.
	 */
	protected StationAction populateData2()
	{
		// A null result from the parent passes through unchanged and the VOCAL fields are left
		// alone.
		StationAction stAct = super.populateData2();
		
		if (stAct == null)
			return null;
		
		// Editing is switched on only while the text is set, so the field ends read-only.
		txfLineCard.setEditable(true);   
		txfLineCard.setText(stAct.getLineCardType());
		txfLineCard.setEditable(false);
		// Refills the phone combo after the inherited load, keeping whatever model was selected.
		loadPhoneTypes();
		return stAct;		
	}	
    
    public int getKeyForFeature(String feature)
    {
        // Uses the lowest selected row; it returns -1 when nothing is selected or that row's user
        // object is not a KeyAction.
        ListSelectionModel lsm = treeTable.getSelectionModel();
		if (lsm.isSelectionEmpty())
			return -1;

        StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
        Object node = obj.getUserObject();
        if ((node == null) || !(node instanceof KeyAction)) {
            return -1;
        }
        KeyAction k = (KeyAction)node;
        return k.getTargetKey().getNumber();
    }

    /* (non-Javadoc)
	 * @see strata.sa.StationEditorPanel#addFeatureToKey(java.lang.String, int)
	 */
	public void addFeatureToKey(String featureCode, int key)
	{
		// When the phone's first value is "VOCAL", row 1 is selected and the feature always goes
		// on key 1, whatever key was passed in.
		if ( cboPhone.getSelectedValue(0).equals("VOCAL")) 
		{
			treeTable.getSelectionModel().setSelectionInterval(1, 1);
			super.addFeatureToKey(featureCode, 1);			
		}
		else
		{
			super.addFeatureToKey(featureCode, key);
		}
	}

	public void selectFirstKeyIfAnalog()
    {
        // Selects key 1 only when a phone type is set and the station is analog.
        if ((getPhoneType() != null) && getStationAction().isAnalog()) {
            selectKey(1);
        }
    }
    
    public String getKeySelectedMsg()
	{
		// A null status means no key row is selected, so the not-selected message is returned
		// instead.
		String statusText = getNodeStatusText();

		if (statusText == null)
			return getKeyNotSelectedMsg();
		else
			return statusText;
	}
	
	private String getNodeStatusText()
	{
		String statusText = null;
		ListSelectionModel lsm = treeTable.getSelectionModel();
		if (lsm.isSelectionEmpty())
			statusText = null;
		else
		{
			StationTreeNode obj = (StationTreeNode)(
				(TreeTableModelAdapter)treeTable.getModel()).nodeForRow(
					lsm.getMinSelectionIndex() );
			Object node = obj.getUserObject();
			if ( node != null && node instanceof KeyAction )
				statusText = KEY_SELECTED + ((KeyAction)node).getTargetKey().getNumber();
			else
				statusText = null;
		}
		return statusText;
	}
    public String getKeyNotSelectedMsg()
    {
		return KEY_NOT_SELECTED;
    }

    public int[] getFeaturePaletteColWidths() {
        return featurePaletteColWidths ;
    }

    // Updates the feature actions and the current region for the selected row,
    // scrolls the row into view and revalidates the tree table so the
    // selected area is repainted correctly.
    protected boolean treeSelected(ListSelectionEvent e,boolean ignore)
    {
      boolean IGNORE=ignore;
      KeyAction currentKeyAction = null;
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();

      // The lowest selected row decides which node drives the actions and the region.
      StationTreeNode obj = (StationTreeNode)(
        (TreeTableModelAdapter)treeTable.getModel()).nodeForRow(
          lsm.getMinSelectionIndex() );
      Object node = obj.getUserObject();
      setDefaultActionBehavior();

      // features marked activate, keep or modify can be deleted;
      // deactivated features can be re-added
      if ( node != null && node instanceof KeyAction )
        currentKeyAction = (KeyAction)node;
      else if ( node != null && node instanceof FeatureAction )
      {
        FeatureAction featAct = (FeatureAction)node;
        FeatureMember featMem = featAct.getFeatureMember();
        if ( featMem.isFeatureAccessible() )
        {
       		 // Delete needs an activate, keep or modify feature that is supported, outside
       		 // view-only mode; re-add needs a deactivated feature, also outside view-only mode.
       		 if ((featAct.isActivate() || featAct.isKeep() || featAct.isModify()) && !isViewOnly())
        	{
 				if (featAct.getFeature().isSupported())
        		deleteFeatureAction.setEnabled( true );
			}
        	else if (featAct.isDeactivate() && !isViewOnly())
			{
        		reAddFeatureAction.setEnabled( true );
			}
        }
        // A feature row's parent node holds the KeyAction for its key.
        StationTreeNode stn = (StationTreeNode)obj.getParent();
        if ( stn != null )
          currentKeyAction =(KeyAction)stn.getUserObject();
      }
      else if ( node != null && node instanceof FeaturePropertyMember)
      {
        // A property row sits two levels below its key: property, then feature, then key.
        StationTreeNode stn = (StationTreeNode) obj.getParent();
        currentKeyAction = (KeyAction)((StationTreeNode)stn.getParent()).getUserObject();
      }

      // The region changes only when the owning key differs from the current region; the flag is
      // set and then cleared around the change, so this path returns false even when ignore was
      // true, and every other path returns ignore unchanged.
      if ( currentKeyAction != null && currentKeyAction.getTargetKey().getNumber()!=stationModel.getCurrentRegion() )
      {
        IGNORE = true;
        stationModel.setCurrentRegion(
          currentKeyAction.getTargetKey().getNumber() );
        IGNORE = false;
      }

      // Scrolls both the table cell and the tree row for the selected index into view.
      Rectangle rect = treeTable.getCellRect(
        lsm.getMinSelectionIndex(), 0, false );
      if ( rect != null )
      {
        treeTable.scrollRectToVisible( rect );
        treeTable.getTree().scrollRowToVisible( lsm.getMinSelectionIndex() );
      }
      treeTable.revalidate();
      return IGNORE;
    }    
    /**
     * Handles the focus events caused by leaving the station OE field.
     */
    class OEFocusListener extends FocusAdapter 
    {
	/**
	 * Formats the OE value and stores it in the station action when the
	 * OE text component loses focus.
	 */
	public void focusLost(FocusEvent evt)
    	{
	Object source = evt.getSource();

		// Reacts only when the field has more than one child and focus left component 1; the text
		// is formatted, written back into the field, then copied to the station action's OE.
		if (txfOE.getComponents().length > 1 && source == txfOE.getComponent(1))
		{
			txfOE.setValue(txfOE.format());
			getStationAction().setOE(txfOE.getText());
		}
	 }
    }    
}
