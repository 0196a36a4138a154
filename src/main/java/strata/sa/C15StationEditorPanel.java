/*
 * Station editor panel for the "C15" switch type, built on StationEditorPanel. It builds the
 * feature toolbar, adds OE and active-date rows to the inherited details panel, fills the
 * phone-model combo from SwitchTypeManager, and supplies the filter for the feature palette.
 * Selecting a tree-table row drives two things. treeSelected first disables the delete, re-add and
 * open-group actions, then re-enables them from the selected FeatureAction, and it finds the
 * owning KeyAction to move the station model's current region. The OE field writes its formatted
 * text back to the station action through a focus listener. Key status messages are built from the
 * KeyAction on the selected row.
 */
package strata.sa;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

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
import strata.common.service.switchtype.ByLCCFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.util.Filter;

public class C15StationEditorPanel extends StationEditorPanel
{
  
  /**
   * Prefix for the key status message; getNodeStatusText appends the selected key's number, so key
   * 3 gives KEY_SELECTED followed by "3".
   */
  public static final String KEY_SELECTED = 
    ResourceManager.getString(C15StationEditorPanel.class, "keySelected");
  public static final String KEY_NOT_SELECTED =
    ResourceManager.getString(C15StationEditorPanel.class, "keyNotSelected");
  
  
  /**
   * Widths for the three feature palette columns, with the middle column set to zero.
   * getFeaturePaletteColWidths returns this same array instance, so changing the returned array
   * changes it here.
   */
  private int[] featurePaletteColWidths = new int[]{100, 0, 195};
    
  /** the switch type code for the panel. **/
  private final String switchTypeCode = "C15";
  
  /**
   * Attached in getDetailsPanel to child component 1 of txfOE, the same component focusLost checks
   * for as the event source.
   */
  private OEFocusListener myOEFocusListener;
  
  public void init()
  {
    super.init();
  }
  
  /**
   * The superclass sets the action first; then the tree-table columns are set to 190 and 110
   * pixels.
   */
  public void setStationAction(StationAction _stationAction)
  {
    super.setStationAction(_stationAction);
    treeTable.setColumnWidths(new int[]{190,110});
  }
  
  protected JComponent getRightFeatureComponent()
  {
    return getFeatureTreePanel();
  }
  
  /**
   * Each action is stored in an inherited field, registered under a string key and added in this
   * order, which sets the button order. setDefaultActionBehavior must run last, because it uses
   * deleteFeatureAction, reAddFeatureAction and openGroupAction and needs all three to exist.
   */
  protected JToolBar getFeatureToolBar()
  {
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

    setDefaultActionBehavior();
    return featToolBar;
  }
  
  /**
   * Disables the three actions that depend on the selection. It runs when the toolbar is built and
   * at the start of each treeSelected, so only the newly selected row can turn them back on.
   */
  private void setDefaultActionBehavior()
  {
    deleteFeatureAction.setEnabled(false);
    reAddFeatureAction.setEnabled(false);   
    openGroupAction.setEnabled(false);
  }
  
  /**
   * Adds rows to the inherited GridBag panel at columns 2 (label) and 3 (field). gridy starts at 2
   * and is incremented before the first add, so OE lands on row 3 and the active date on row 4.
   */
  protected JPanel getDetailsPanel()
  {
    JPanel detPanel = super.getDetailsPanel();
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.insets = new Insets(2, 20, 2, 2);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    
    lblOe = new JLabel();
    register("lblOe", lblOe);

    gbc.gridy++;
    gbc.gridx = 2;
    gbc.fill = GridBagConstraints.NONE;
    detPanel.add(lblOe, gbc);
    
    // The OE field starts disabled. Its focus listener goes on child component 1, which is the
    // component focusLost matches as the source.
    txfOE = new OEPropTypeEllipseField(11, 21, "C15_OE_TYPE");
    
    txfOE.setEnabled(false);
    myOEFocusListener = new OEFocusListener();
    txfOE.getComponent(1).addFocusListener(myOEFocusListener);
    txfOE.getComponent(0).getPreferredSize().height = 0;
    
    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    detPanel.add(txfOE, gbc);
    
    lblActiveDate = new JLabel();
    register("lblActiveDate", lblActiveDate);
    gbc.gridx = 2;
    gbc.gridy++;
    gbc.fill = GridBagConstraints.NONE;
    detPanel.add(lblActiveDate, gbc);

    // The active date is shown read-only as a DATE_TIME property text field.
    txfActiveDate = new PropTypeTextField(15, 1, "DATE_TIME");
    txfActiveDate.setEditable(false);
    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    detPanel.add(txfActiveDate, gbc);
    
    return detPanel;
  }
  
  /**
   * Remembers the combo's current key, clears the combo and refills it while the loading flag is
   * set. Each item is an array of code, type code and model. getFilter reads index 1 of the
   * selected item as the station type code.
   */
  protected void loadPhoneTypes()
  {
    ArrayList pTypes = null;
    Object currentSelItem = (Object) cboPhone.getKeyValue();
    
    if(cboPhone.getItemCount() > 0) {
      cboPhone.removeAllItems();
    }
    
    setLoading(true);
    
    try
    {
      // When a station action exists, the models are limited to the service provider of the
      // station's customer; otherwise every model for the C15 code is loaded.
      if(getStationAction() != null)
      {
        pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode,
                                         AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
      } else
      {
        pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode);
      }
      
      Iterator i = pTypes.iterator();
      
      while(i.hasNext())
      {
        strata.common.bo.StationModel stm = (strata.common.bo.StationModel)i.next();
        cboPhone.addItem(new Object[]{stm.getCode(), stm.getTypeCode(), stm});
      }
      
      // The selection is cleared first, so the combo stays unselected when the remembered key is
      // null or "".
      cboPhone.setSelectedIndex(-1);
      
      if(currentSelItem != null && !currentSelItem.equals("")) {
        cboPhone.setSelectedItemByKey(currentSelItem);
      }
    } catch(ItemNotFoundException e) {}
    
    // This runs after the try block, so the loading flag is reset whether or not
    // ItemNotFoundException was thrown.
    setLoading(false);
  }
  
  /**
   * Gets the filter for the side feature selector panel.  The filters are
   * the switch type code, the station type code and the features allowed
   * for the customer.
   *
   * @return Filter
   */
  public Filter getFilter()
  {
    // Column 2 of the switch field's selected row gives the switch type code; this local shadows
    // the C15 field of the same name.
    String switchTypeCode = (String)txfSwitch.getSelectedValue(2);
    Integer pkSwitch = new Integer(txfSwitch.getKeyValue());
    
    // Column 1 of the phone combo is the type code stored by loadPhoneTypes.
    String stationTypeCode  = (String)cboPhone.getSelectedValue(1);
    Filter filter = null;
    
    Integer customerID = null;
      // getStationAction is dereferenced without a null check, so a station action must be set
      // before this is called.
      customerID = getStationAction().getPkCustomer();
    
    // If the station type or customer is missing, the else branch returns a filter that rejects
    // every feature, so the palette shows none.
    if (pkSwitch != null && stationTypeCode != null && !stationTypeCode.equals("") && customerID != null)
    {
      final Set customerFeatures =
       AdminManager.getAdminManager().getFeatureRestrictionList(customerID,
       pkSwitch);

      // A feature passes only if ByLCCFilter accepts it for this switch and station type and the
      // customer's restriction set contains its code. For example, a code that ByLCCFilter accepts
      // but that is absent from customerFeatures is rejected.
      filter = new ByLCCFilter(switchTypeCode, stationTypeCode)
      {
        public boolean meetsCriteria(Object obj)
        {
          Feature f = (Feature)obj;
          return super.meetsCriteria(f) && 
            customerFeatures.contains(f.getFeatureCode());
        } 
      };
    }
    else
    {
      filter = new Filter(){
        public boolean meetsCriteria(Object o) {return false;}};
    }
    
    return filter;
  }
  
  /**
   * Returns the number of the selected row's target key when that row holds a KeyAction. It
   * returns -1 when nothing is selected or the row is a feature or property.
   */
  public int getKeyForFeature(String feature)
  {
    ListSelectionModel lsm = treeTable.getSelectionModel();
    
    if(lsm.isSelectionEmpty())
    {
      return -1;
    }
    
    // Only the lowest selected row index is used, even with a multi-row selection.
    StationTreeNode obj = (StationTreeNode)((strata.common.gui.treetable.TreeTableModelAdapter)treeTable.getModel())
        .nodeForRow(lsm.getMinSelectionIndex());
    Object node = obj.getUserObject();
    
    if(node != null && node instanceof KeyAction) {
      return ((KeyAction)node).getTargetKey().getNumber();
    }
    
    return -1;
    
  }
  
  /**
   *  For analog stations, selects the first key.
   *
   */
  public void selectFirstKeyIfAnalog()
  {
    // Selects key index 0 when a phone type is set and the station action reports analog.
    if(getPhoneType() != null && getStationAction().isAnalog())
    {
      selectKey(0);
    }
  }
  
  /**
   * Falls back to KEY_NOT_SELECTED whenever the selected row is not a key row.
   */
  public String getKeySelectedMsg()
  {
    String statusText = getNodeStatusText();
    if(statusText == null)
      return getKeyNotSelectedMsg();
    else
      return statusText;
  }
  
  /**
   * Returns null for an empty selection or for a row whose user object is not a KeyAction.
   */
  private String getNodeStatusText()
  {
    String statusText = null;
    ListSelectionModel lsm = treeTable.getSelectionModel();
    
    if(lsm.isSelectionEmpty())
    {
      statusText = null;
    }
    else
    {
      // if selected row corresponds to Key, display
      // keySelectedMsg else, dont display key number
      StationTreeNode obj = (StationTreeNode)((strata.common.gui.treetable.TreeTableModelAdapter)treeTable.getModel())
          .nodeForRow(lsm.getMinSelectionIndex());
      Object node = obj.getUserObject();
      
      if(node != null && node instanceof KeyAction)
      {
        statusText = KEY_SELECTED + ((KeyAction)node).getTargetKey().getNumber();
      }
      else
      {
        statusText = null;
      }
    }
    return statusText;
  }
  
  public String getKeyNotSelectedMsg()
  {
    return KEY_NOT_SELECTED;
  }
  
  /* (non-Javadoc)
   * @see strata.sa.StationEditorPanel#getFeaturePaletteColWidths()
   */
  public int[] getFeaturePaletteColWidths()
  {
    return featurePaletteColWidths;
  }
  
  /**
   * Resolves the KeyAction that owns the selected row. A key row is its own key, a feature row's
   * parent is its key, and a property row's grandparent is its key. It also sets the feature
   * actions and scrolls the row into view. It returns false when the region was changed, and
   * otherwise returns the IGNORE value passed in.
   */
  protected boolean treeSelected(ListSelectionEvent e, boolean IGNORE)
  {
    ListSelectionModel	lsm = (ListSelectionModel)e.getSource();
    StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel())
    .nodeForRow(lsm.getMinSelectionIndex());
    Object node = obj.getUserObject();
    KeyAction currentKeyAction = null;
    
    setDefaultActionBehavior();
    
    if(node != null && node instanceof KeyAction)
    {
      currentKeyAction = (KeyAction)node;
    } 
    else if(node != null && node instanceof FeatureAction)
    {
      FeatureAction featAct = (FeatureAction)node;
      FeatureMember featMem = featAct.getFeatureMember();
      
      setOpenGroupActionState(featAct);   
      
      // Delete is enabled only for accessible, supported features in the activate, keep or modify
      // state, and only when the panel is not view-only. Re-add is enabled only for deactivated
      // features under the same conditions.
      if(featMem.isFeatureAccessible())
      {
        if((featAct.isActivate()|| featAct.isKeep() || featAct.isModify())
           && !isViewOnly())
        {
          if (featAct.getFeature().isSupported())
            deleteFeatureAction.setEnabled(true);
        }
        else if(featAct.isDeactivate() && !isViewOnly())
        {
          reAddFeatureAction.setEnabled(true);
        }
      }
      StationTreeNode stn = (StationTreeNode)obj.getParent();
      
      if(stn != null) 
      {
        currentKeyAction = (KeyAction)stn.getUserObject();
      }
    }
    else if(node != null && node instanceof FeaturePropertyMember)
    {
      // A FeaturePropertyMember sits two levels under its key, so the cast assumes both a parent
      // and a grandparent exist.
      StationTreeNode stn = (StationTreeNode)obj.getParent();
      currentKeyAction = 
          (KeyAction)((StationTreeNode)stn.getParent()).getUserObject();
    }
    
    if(currentKeyAction != null)
    {
      // The current region is set only when the key number differs from it, so reselecting inside
      // the same key leaves the station model untouched.
      if (currentKeyAction.getTargetKey().getNumber() != stationModel.getCurrentRegion())
      {
        IGNORE = true;
        stationModel.setCurrentRegion(currentKeyAction.getTargetKey().getNumber());
        IGNORE = false;
      }
    }
    
    // The table and its tree are both scrolled to the lowest selected row before the revalidate.
    Rectangle cellRect = treeTable.getCellRect(lsm.getMinSelectionIndex(), 0, false);
    
    if(cellRect != null)
    {
      treeTable.scrollRectToVisible(cellRect);
      treeTable.getTree().scrollRowToVisible(lsm.getMinSelectionIndex());
    }
    treeTable.revalidate();
    
    return IGNORE;
  }
  
  /**
   * Formats the OE value and stores it in the station action when the
   * OE text component loses focus.
   */
  class OEFocusListener extends FocusAdapter
  {
    /**
     * Acts only when txfOE has at least two children and the event came from child 1. It formats
     * the value, puts it back in the field, then copies the resulting text into the station
     * action.
     */
    public void focusLost(FocusEvent event)
    {
      Object source = event.getSource();
      
      if (txfOE.getComponents().length > 1 && 
          source == txfOE.getComponent(1))
      {
        // Update the text
        txfOE.setValue(txfOE.format());
        getStationAction().setOE(txfOE.getText());
      }
    }
  }
}
