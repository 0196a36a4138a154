/*
 * Station editor panel for the "CS1000" switch type, built on StationEditorPanel. Besides the OE
 * and active-date rows, it adds a read-only line-card row that is hidden for template stations and
 * filled by populateData2. It fills the phone-model combo, filters the feature palette by switch,
 * station type and customer restrictions, and maps tree selection to toolbar state and the station
 * model's current region. When the selected phone's code is "CS1000", features are redirected to
 * key 1. The OE field writes its formatted text to the station action when its inner component
 * loses focus.
 */
package strata.sa;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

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
import strata.common.service.switchtype.ByLCCFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.util.Filter;

public class CS1000StationEditorPanel extends StationEditorPanel
{
  /**
   * Prefix for the key status message; the selected key's number is appended to it.
   */
  public static final String KEY_SELECTED =
      ResourceManager.getString(CS1000StationEditorPanel.class, "keySelected");
  public static final String KEY_NOT_SELECTED =
      ResourceManager.getString(CS1000StationEditorPanel.class, "keyNotSelected");

  /**
   * Widths for the three feature palette columns, with the middle column at zero. The getter
   * returns this same array instance.
   */
  private int[] featurePaletteColWidths = new int[]{100, 0, 195};
    
  /** the switch type code for the panel. **/
  private final String switchTypeCode = "CS1000";

  /**
   * The line-card label and field start hidden; checkTemplateFields shows them only for
   * non-template stations.
   */
  protected JLabel lblLineCard;
  protected JTextField txfLineCard;
  
  /**
   * Registered on txfOE child component 1, the component focusLost checks as the event source.
   */
  private OEFocusListener myOEFocusListener;
  
  public void init()
  {
    super.init();
  }

  protected JComponent getRightFeatureComponent()
  {
    return getFeatureTreePanel();
  }

  /**
   * Builds a toolbar of five actions, with no group or SIP editor actions.
   * setDefaultActionBehavior runs after the delete and re-add actions exist, because it
   * dereferences them.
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
    
    setDefaultActionBehavior();

    return featToolBar;
  }

  /**
   * Disables delete and re-add. It runs when the toolbar is built and at the start of every
   * treeSelected, so stale enabling never carries over between rows.
   */
  private void setDefaultActionBehavior()
  {
    deleteFeatureAction.setEnabled(false);
    reAddFeatureAction.setEnabled(false);
  }

  /**
   * Lays out label and field pairs in columns 2 and 3. The line card goes on row 2, then gridy is
   * incremented for OE on row 3 and the active date on row 4.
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

    lblLineCard = new JLabel();
    register("lblLineCard", lblLineCard);
    detPanel.add(lblLineCard, gbc);

    // the line card field only displays information and is hidden at first
     txfLineCard = new JTextField(15);
    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    detPanel.add(txfLineCard, gbc);
    
    // The field cannot take focus on click and starts hidden together with its label.
    txfLineCard.setRequestFocusEnabled(false);
    lblLineCard.setVisible(false);
    txfLineCard.setVisible(false);

    lblOe = new JLabel();
    register("lblOe", lblOe);
    gbc.gridy++;
    gbc.gridx = 2;
    gbc.fill = GridBagConstraints.NONE;
    detPanel.add(lblOe, gbc);

    // The OE field starts disabled. Its listener goes on child component 1, which focusLost
    // matches as the source.
    txfOE = new OEPropTypeEllipseField(11, 13, "CS1000_OE_TYPE");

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

    // The active date is a read-only DATE_TIME property text field.
    txfActiveDate = new PropTypeTextField(15, 1, "DATE_TIME");
    txfActiveDate.setEditable(false);
    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    detPanel.add(txfActiveDate, gbc);

    return detPanel;
  }

  /**
   * After the superclass check, the line-card row is shown only when the station action is not a
   * template. getStationAction must therefore be non-null here.
   */
  protected void checkTemplateFields()
  {
    super.checkTemplateFields();

    if (getStationAction().isTemplate())
    {
      lblLineCard.setVisible(false);
      txfLineCard.setVisible(false);
    }
    else
    {
      lblLineCard.setVisible(true);
      txfLineCard.setVisible(true);
    }
  }

  /**
   * Rebuilds the phone combo under the loading flag and restores the previously selected key if it
   * was non-empty. Items hold only code and type code, and getFilter reads the type code at index
   * 1.
   */
  protected void loadPhoneTypes()
  {
    ArrayList pTypes = null;
    Object currentSelItem = (Object) cboPhone.getKeyValue();

    if (cboPhone.getItemCount() > 0)
    {
      cboPhone.removeAllItems();
    }

    setLoading(true);

    try
    {
      // With a station action, models are limited to the customer's service provider; without one,
      // every CS1000 model is loaded.
      if (getStationAction() != null)
      {
        pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode,
            AdminManager.getAdminManager().getServiceProviderOfCustomer(getStationPkCustomer()));
      }
      else
      {
        pTypes = (ArrayList)SwitchTypeManager.getStationModels(switchTypeCode);
      }

      Iterator i = pTypes.iterator();

      while (i.hasNext())
      {
        strata.common.bo.StationModel stm = (strata.common.bo.StationModel)i.next();
        cboPhone.addItem(new Object[]{stm.getCode(), stm.getTypeCode()});
      }

      // The selection is cleared first, so a null or "" previous key leaves the combo unselected.
      cboPhone.setSelectedIndex(-1);

      if (currentSelItem != null && !currentSelItem.equals(""))
      {
        cboPhone.setSelectedItemByKey(currentSelItem);
      }
    }
    catch (ItemNotFoundException e)
    {}

    // This runs after the try block, so the loading flag is cleared even when
    // ItemNotFoundException is thrown.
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
    // Takes the switch type code from column 2 of the switch field's selection; this local shadows
    // the field of the same name.
    String switchTypeCode = (String)txfSwitch.getSelectedValue(2);
    Integer pkSwitch = new Integer(txfSwitch.getKeyValue());

    String stationTypeCode = (String)cboPhone.getSelectedValue(1);
    Filter filter = null;

    Integer customerID = null;

    // The station action is dereferenced directly, so one must be set before this is called.
    customerID = getStationAction().getPkCustomer();

    // If the station type or customer is missing, the else branch returns a filter that rejects
    // everything, leaving the palette empty.
    if (pkSwitch != null && stationTypeCode != null &&
        !stationTypeCode.equals("") && customerID != null)
    {
      final Set customerFeatures =
          AdminManager.getAdminManager().getFeatureRestrictionList(customerID,
          pkSwitch);

      // A feature passes only when ByLCCFilter accepts it and its code is in the customer's
      // restriction set for this switch.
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
      filter = new Filter()
      {
        public boolean meetsCriteria(Object o)
        {
          return false;
        }
      };
    }

    return filter;
  }

   /**
    * Passes null through when the superclass yields no action. Otherwise it fills the line card,
    * disables OE for modify or deactivate actions and reloads phone types, which restores the
    * combo's previous key.
    */
   protected StationAction populateData2()
   {
      StationAction stAct = super.populateData2();

      if (stAct == null)
      {
         return null;
      }

      // The field is made editable only while its text is set, then returned to read-only.
      txfLineCard.setEditable(true);
      txfLineCard.setText(stAct.getLineCardType());
      txfLineCard.setEditable(false);

      if (stAct.isModify() || stAct.isDeactivate())
      {
         txfOE.setEnabled(false);
      }

      loadPhoneTypes();

      return stAct;
   }

  /**
   * Returns the selected row's key number when that row is a KeyAction, and -1 for no selection or
   * a non-key row.
   */
  public int getKeyForFeature(String feature)
  {
    ListSelectionModel lsm = treeTable.getSelectionModel();

    if (lsm.isSelectionEmpty())
    {
      return -1;
    }

    StationTreeNode obj = (StationTreeNode)((strata.common.gui.treetable.TreeTableModelAdapter)treeTable.getModel())
        .nodeForRow(lsm.getMinSelectionIndex());
    Object node = obj.getUserObject();

    if (node != null && node instanceof KeyAction)
    {
      return ((KeyAction)node).getTargetKey().getNumber();
    }

    return -1;

  }

  /**
   * When column 0 of the selected phone equals "CS1000", the key argument is replaced by 1 and
   * tree row 1 is selected first. For example, a call asking for key 4 still delegates with key 1.
   * Other phones pass the key through unchanged.
   */
  public void addFeatureToKey(String featureCode, int key)
  {
    // Assign the feature to key 1 automatically
    if(cboPhone.getSelectedValue(0).equals("CS1000"))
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
    if (getPhoneType() != null && getStationAction().isAnalog())
    {
      // Selects key 1 for analog stations, where the C15 panel selects key 0.
      selectKey(1);
    }
  }

  public String getKeySelectedMsg()
  {
    String statusText = getNodeStatusText();
    if (statusText == null)
      return getKeyNotSelectedMsg();
    else
      return statusText;
  }

  /**
   * Yields null for an empty selection or a non-key row, which getKeySelectedMsg turns into
   * KEY_NOT_SELECTED.
   */
  private String getNodeStatusText()
  {
    String statusText = null;
    ListSelectionModel lsm = treeTable.getSelectionModel();

    if (lsm.isSelectionEmpty())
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

      if (node != null && node instanceof KeyAction)
      {
        statusText = KEY_SELECTED +
            ((KeyAction)node).getTargetKey().getNumber();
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
   * Finds the owning KeyAction from the selected row (the row itself, its parent or its
   * grandparent), enables delete or re-add, and syncs the region. It returns false after a region
   * change; otherwise it returns IGNORE unchanged.
   */
  protected boolean treeSelected(ListSelectionEvent e, boolean IGNORE)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    StationTreeNode obj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel())
        .nodeForRow(lsm.getMinSelectionIndex());
    Object node = obj.getUserObject();
    KeyAction currentKeyAction = null;

    setDefaultActionBehavior();

    if (node != null && node instanceof KeyAction)
    {
      currentKeyAction = (KeyAction)node;
    }
    else if (node != null && node instanceof FeatureAction)
    {
      FeatureAction featAct = (FeatureAction)node;
      FeatureMember featMem = featAct.getFeatureMember();

      if (featMem.isFeatureAccessible())
      {
        // Delete needs an accessible, supported feature in the activate, keep or modify state on a
        // panel that is not view-only. Re-add needs a deactivated feature on an editable panel.
        if ( (featAct.isActivate() || featAct.isKeep() || featAct.isModify()) &&
            !isViewOnly())
        {
          if (featAct.getFeature().isSupported())
            deleteFeatureAction.setEnabled(true);
        }
        else if (featAct.isDeactivate() && !isViewOnly())
        {
          reAddFeatureAction.setEnabled(true);
        }
      }
      StationTreeNode stn = (StationTreeNode)obj.getParent();

      if (stn != null)
      {
        currentKeyAction = (KeyAction)stn.getUserObject();
      }
    }
    else if (node != null && node instanceof FeaturePropertyMember)
    {
      // Property rows are assumed to sit two levels under their key, so both the parent and the
      // grandparent must exist.
      StationTreeNode stn = (StationTreeNode)obj.getParent();
      currentKeyAction =
          (KeyAction)((StationTreeNode)stn.getParent()).getUserObject();
    }

    if (currentKeyAction != null)
    {
      // The region is changed only when the selected key differs from it, so moving within one
      // key's rows does not reset it.
      if (currentKeyAction.getTargetKey().getNumber() !=
          stationModel.getCurrentRegion())
      {
        IGNORE = true;
        stationModel.setCurrentRegion(currentKeyAction.getTargetKey().
                                      getNumber());
        IGNORE = false;
      }
    }

    // The row is scrolled into view in both the table and its tree.
    java.awt.Rectangle cellRect = treeTable.getCellRect(lsm.
        getMinSelectionIndex(), 0, false);

    if (cellRect != null)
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
     * Runs only for focus loss on txfOE child 1. The formatted value replaces the field's text,
     * and that text is stored as the station action's OE.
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
