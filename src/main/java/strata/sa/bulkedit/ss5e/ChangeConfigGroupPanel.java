/*
 * Wizard page for changing the configuration group of stations. The user picks a switch, then one
 * of that switch's configuration groups. The group's feature keys fill a table, where each row can
 * be marked active. Selecting a row shows the prompts of that feature's FeatureMemberWrapper, but
 * only while the row is active. On Next or Finish, the ChangeConfigGroup step receives the switch
 * key, the chosen group and the wrappers of the active rows. ftMemMap and configGroup are shared
 * state that any new combo selection resets.
 */
package strata.sa.bulkedit.ss5e;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.SwitchSummary;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.pswitch.Feature;
import strata.sa.bulkedit.BulkPropertyTable;
import strata.sa.bulkedit.BulkWizardPanel;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * ChangeConfigGroupPanel is a user interface that can be used to collect the
 * information need to change the configuration group for stations.
 */
public class ChangeConfigGroupPanel extends BulkWizardPanel implements ItemListener{

  private static final Class thisClass = ChangeConfigGroupPanel.class;
  private JTableComboBox cboSwitch;
  private PropTypeComboBox cboConfigGrp;
  private SgTable tblConfigGrp;
  private ConfigGroupTableModel tblMdlCfgGroup;
  /**
   * The group chosen in cboConfigGrp; null until a real group key is selected, and reset to null
   * on every selection event.
   */
  private ConfigurationGroup configGroup;
  private JLabel lblFeature;
  private BulkPropertyTable tblPrompts;
  /**
   * Feature code to FeatureMemberWrapper for the current group's feature keys; it is filled by
   * populateFeatureMembers and cleared on every combo selection.
   */
  private HashMap ftMemMap = new HashMap();
  private ConfigGroupListListener cfgGrpListListener;

  /**
   * Constructs a new ChangeConfigGroupPanel with the specified JWizard and Step
   *
   * @param _jwizard The JWizard object
   * @param _step A Step represents one step in the wizard
   */
  public ChangeConfigGroupPanel(JWizard _jwizard, Step _step) {
    super(_jwizard, _step);
    init();
  }

  /**
   * Initialises the ChangeConfigGroupPanel object
   */
  private void init() {
    TableLayout tblLayout = new TableLayout();
    tblLayout.columnSpacing(6);
    tblLayout.rowSpacing(0);
    JPanel pnlNorth = new JPanel(tblLayout);

    TableLayout tblLayout2 = new TableLayout();
    tblLayout2.columnSpacing(6);
    tblLayout2.rowSpacing(6);
    JPanel pnlCboBox = new JPanel(tblLayout2);

    JLabel lblSwitch = new JLabel();
    register(this, lblSwitch, "lblSwitch");
    pnlCboBox.add(lblSwitch, "0 0 lwWhH");

    cboSwitch = new JTableComboBox();
    // Column 0 holds the switch primary key at width 0, so only the switch ID is visible.
    cboSwitch.setColumnWidths(new int[] {0, 120});
    //1. Building Switch Dropdown
    Iterator iter = getChangeConfigGroupStep().getSwitches().iterator();
    while (iter.hasNext()) {
      SwitchSummary _switch = (SwitchSummary)iter.next();
      cboSwitch.addItem(new Object[] {_switch.getPkSwitch(), _switch.getSwitchId()});
    }

    // With several switches the selection is cleared so the user must choose one; with a single
    // switch its item stays selected, so the group combo below can be filled straight away.
    int count = cboSwitch.getItemCount();
    if (count > 1)
      cboSwitch.setSelectedIndex(-1);
    // The listener is added only after the items, so selection changes made while filling the
    // combo never reach itemStateChanged.
    cboSwitch.addItemListener(this);
    pnlCboBox.add(cboSwitch, "1 0 lwWhH");

    //2. Building Configuration Group Dropdown
    JLabel lblCfgGroup = new JLabel();
    register(this, lblCfgGroup, "lblCfgGroup");
    pnlCboBox.add(lblCfgGroup, "0 1 lwWhH");

    cboConfigGrp = new PropTypeComboBox(5, "CFG_GRP");
    cboConfigGrp.setColumnWidths(new int[] {0, 100});
    cboConfigGrp.setKeyColumn(0);
    cboConfigGrp.addItemListener(this);
    cboConfigGrp.removeAllItems();

    // A switch key exists here only when a switch stayed selected above, as in the single-switch
    // case.
    if(cboSwitch.getKeyValue() != null) {
      ParamSet ps = new ParamSet();
      ps.setParam("PKSWITCH", cboSwitch.getKeyValue() + "");
      cboConfigGrp.getValues(ps);
      //Remove blank value at the top of the LookUpCombo's model
      cboConfigGrp.removeItemAt(0);
      //Populate the Steps pkSwitch
      getChangeConfigGroupStep().setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
    }
    pnlCboBox.add(cboConfigGrp, "1 1 lwWhH");
    pnlNorth.add(pnlCboBox, "0 0 lwWhH");
    add(pnlNorth, "North");

    //Setup SgTable tblConfigGrp
    tblConfigGrp = new SgTable();
    JScrollPane scrPaneCfg = SgTable.createTableScrollPane(tblConfigGrp);
    JPanel pnlScrCfg = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlScrCfg.add(scrPaneCfg);
    pnlScrCfg.setBorder(BorderFactory.createEmptyBorder(2, 0, 5, 0));
    scrPaneCfg.setPreferredSize(new Dimension(270, 100));
    tblMdlCfgGroup = new ConfigGroupTableModel(null);
    tblConfigGrp.setModel(tblMdlCfgGroup);
    tblConfigGrp.setColumnNames(getConfigGroupColNames());
    // Column 0 carries the ConfigurationFeatureKey object at width 0; nextOrFinish and
    // updatePromptsTable read it back from the row data.
    tblConfigGrp.setColumnWidths(new int[]{0, 100, 150, 100});
    cfgGrpListListener = new ConfigGroupListListener();
    tblConfigGrp.getSelectionModel().addListSelectionListener(cfgGrpListListener);
    pnlNorth.add(pnlScrCfg, "0 1 lwWhH");

    lblFeature = new JLabel();
    register(this, lblFeature, "lblFeature");
    pnlNorth.add(lblFeature, "0 2 lwWhH");
    tblPrompts = new BulkPropertyTable();
    JScrollPane scrPanePrompts = SgTable.createTableScrollPane(tblPrompts);
    JPanel pnlScrPrompts = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlScrPrompts.add(scrPanePrompts);
    scrPanePrompts.setPreferredSize(new Dimension(270, 80));
    tblPrompts.setColumnWidths(new int[]{0, 0, 80, 80, 60, 0});
    pnlNorth.add(pnlScrPrompts, "0 3 lwWhH");

    // This prompt to choose a group stays until updateButtons finds a group key.
    setStatusBarText(configGroupMessage);
  }

  private ChangeConfigGroup getChangeConfigGroupStep(){
    return (ChangeConfigGroup)getStep();
  }

  private String[] getConfigGroupColNames() {
    String[] columnNames = {
      I18NManager.getString(thisClass, "columnHeading.configFeatKey"), //0
      I18NManager.getString(thisClass, "columnHeading.keyNum"), //1
      I18NManager.getString(thisClass, "columnHeading.feature"), //2
      I18NManager.getString(thisClass, "columnHeading.activate")//3
    };
    return columnNames;
  }

  protected WizardPanel nextOrFinish(String what) throws WizardException {
    // Commits any pending prompt edit into its wrapper before the wrappers are handed to the step.
    tblPrompts.stopAllCellEditing();
    ChangeConfigGroup thisStep = getChangeConfigGroupStep();
    // The switch key is parsed from its string form, so a switch must be selected at this point.
    Integer pkSwitch = new Integer(cboSwitch.getKeyValue().toString());
    thisStep.setPkSwitch(pkSwitch);
    thisStep.setConfigGroup(configGroup);
    int size = tblConfigGrp.getRowCount();
    ArrayList ftMemList = new ArrayList();
    // Example: three rows flagged false, true, true give a list with the wrappers for the second
    // and third feature codes, in table order.
    for(int i = 0; i<size;i++){
      List cfgKeyList = tblConfigGrp.getRealRowData(i);
      ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)cfgKeyList.get(0);
      String ftCode = cfgFeatKey.getFeatureCode();
      Boolean active = (Boolean)cfgKeyList.get(3);
      //FeatureMember Wrappers linked with active features should only be added
      if(active){
        FeatureMemberWrapper ftMember = (FeatureMemberWrapper) ftMemMap.get(ftCode);
        ftMemList.add(ftMember);
      }
    }
    thisStep.setFeatureMembers(ftMemList);
    Step nextStep;
    // "next" advances with the step's next(); any other value goes through finish().
    if (what.equals("next"))
      nextStep = getStep().next();
    else
      nextStep = getStep().finish();
    return createPanel(nextStep);
  }

  public void itemStateChanged(ItemEvent ie) {
    // Deselection events for the previous item are ignored, so each change is handled once.
    if (ie.getStateChange() == ItemEvent.SELECTED) {
      Object object = ie.getSource();
      // Any new selection discards the wrappers and the chosen group, so prompt values entered for
      // the previous group are lost.
      ftMemMap.clear();
      configGroup = null;
      // Editing is stopped only when the table has content, before that content is replaced.
      if(tblMdlCfgGroup.getCollection()!=null)tblConfigGrp.stopAllCellEditing();
      if(object == cboSwitch){
        if(cboSwitch.getKeyValue() != null){
          cboConfigGrp.getValues(cboSwitch.getKeyValue().toString());
          //Remove blank value at the top of the LookUpCombo's model
          cboConfigGrp.removeItemAt(0);
          // The table stays empty until a group for the new switch is chosen.
          tblMdlCfgGroup.setCollection(null);
          getChangeConfigGroupStep().setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
        }
      }
      else if (object == cboConfigGrp){
        String selectedVal = (String)cboConfigGrp.getKeyValue();
        // A null or empty key is not a real group; the table and wrappers stay as reset above.
        if(selectedVal != null && !selectedVal.equals("")){
          //1. Ensure Step has select SwitchID
          getChangeConfigGroupStep().setPkSwitch(new Integer(cboSwitch.getKeyValue().toString()));
          //2. Get the selected ConfigurationGroup
          Integer cfgSID = new Integer(selectedVal);
          configGroup = getChangeConfigGroupStep().getConfigGroup(cfgSID);
          // Only the group's limited set of feature keys is shown, and setCollection starts every
          // row as inactive.
          BOCollection cfgFeatKeys = configGroup.getLimitedConfigFeatKeys();
          tblMdlCfgGroup.setCollection(cfgFeatKeys);
          //3. Populate the featureMemberWrappers with default information
          populateFeatureMembers(cfgFeatKeys);
        }
      }
      // Runs after every selection event, so the Next and Finish buttons always follow whether a
      // group key is present.
      updateButtons();
    }
  }

  private void updateButtons() {
    if(cboConfigGrp.getKeyValue() != null) {
      getNextButton().setEnabled(true);
      getFinishButton().setEnabled(true);
      clearStatusBar();
    }
    else {
      getNextButton().setEnabled(false);
      getFinishButton().setEnabled(false);
      setStatusBarText(configGroupMessage);
    }
  }

  /**
   * Builds one wrapper per feature key, tagged with the step's pkSwitch and pkCustomer, so
   * pkSwitch must be set first, as itemStateChanged does. Keys that share a feature code share one
   * map entry, and the last key wins.
   */
  private void populateFeatureMembers(BOCollection configFeatKeys){
    Iterator iter = configFeatKeys.iterator();
    while(iter.hasNext()){
      ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)iter.next();
      FeatureMemberWrapper ftMember = new FeatureMemberWrapper(
          getChangeConfigGroupStep().getPkSwitch(),
          cfgFeatKey.getFeatureCode());
      ftMember.setPkCustomer(getChangeConfigGroupStep().getPkCustomer());
      ftMemMap.put(ftMember.getFeatureCode(), ftMember);
    }
  }

  private class ConfigGroupTableModel extends AbstractBOCollectionTableModel{
    /**
     * One activate flag per collection row, by row index; it stays null until a non-null
     * collection is supplied.
     */
    private Boolean[] activate;

    //0 - ConfigurationFeatureKey
    //1 - keyNumber
    //2 - FeatureCode
    //3 - Activate
    private Class columnTypes[] = {Feature.class, String.class,
    String.class, Boolean.class};

    public ConfigGroupTableModel(BOCollection cfgFeatKeyColl){
      super(cfgFeatKeyColl);
      if(cfgFeatKeyColl != null){
        activate = new Boolean[cfgFeatKeyColl.size()];
        for(int i = 0; i<cfgFeatKeyColl.size();i++){
          activate[i] = new Boolean(false);
        }
      }
    }

    public void setColumnTypes(Class[] types) {
      columnTypes = types;
    }

    public Class getColumnClass(int c) {
      return columnTypes[c];
    }

    public boolean isCellEditable(int row, int col) {
      ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)getValueAt(row, 0);
      // Only the activate column can be edited, and only for features the step reports as
      // accessible.
      return col == 3 && getChangeConfigGroupStep().isFeatureAccessible(cfgFeatKey.getFeatureCode());
    }

    public Object getValueAt(int row, int col) {
      ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)getCollection().get(row);
      switch (col) {

        case 0 : return cfgFeatKey;

        case 1 : return "" + cfgFeatKey.getKeyNumber();

        // The code is read through the key's Feature object; if that throws, the cell shows null
        // instead of failing the render.
        case 2 : try {
          return cfgFeatKey.getFeature().getFeatureCode();
        }
        catch (Exception e) {
          return null;
        }

        case 3 : return activate[row];

        default : return null;
      }
    }

    public void setValueAt(Object obj, int row, int col) {
      // The flag is written by row, whatever the column; since only column 3 is editable, edits
      // land there. The prompts table is then refreshed, so toggling the selected row shows or
      // hides its prompts at once.
      activate[row] = (Boolean)obj;
      updatePromptsTable();
    }

    /**
     * The flags are reset before the base class takes the collection, so every row of a new group
     * starts inactive; a null collection leaves the old array in place.
     */
    public void setCollection(BOCollection c) {
      if(c != null) {
        activate = new Boolean[c.size()];
        for(int i = 0; i<c.size();i++){
          activate[i] = new Boolean(false);
        }
      }
      super.setCollection(c);
    }
  }

  private class ConfigGroupListListener implements ListSelectionListener{
    public void valueChanged(ListSelectionEvent lse){
      // Every row selection change re-reads the selected row to decide what the prompts table
      // shows.
      updatePromptsTable();
    }
  }

  private void updatePromptsTable(){
    ListSelectionModel lsm = tblConfigGrp.getSelectionModel();
    // Commits any pending edit to the wrapper currently shown, before the table switches to
    // another container or to none.
    tblPrompts.stopAllCellEditing();
    if(lsm.isSelectionEmpty()){
      tblPrompts.setContainer(null);
      lblFeature.setText(I18NManager.getString(thisClass, "feature"));
    }
    else {
      int row = tblConfigGrp.getSelectedRow();
      List cfgKeyList = tblConfigGrp.getRealRowData(row);
      ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)cfgKeyList.get(0);
      String ftCode = cfgFeatKey.getFeatureCode();
      Boolean active = (Boolean)cfgKeyList.get(3);
      // An active row shows its wrapper from ftMemMap for editing; an inactive row clears the
      // table and shows a not-active label naming the feature code.
      if(active){
        FeatureMemberWrapper ftMember = (FeatureMemberWrapper) ftMemMap.get(ftCode);
        tblPrompts.setContainer(ftMember);
        lblFeature.setText(I18NManager.getString(thisClass, "featureX", new Object[]{ftCode}));
      }
      else {
        tblPrompts.setContainer(null);
        lblFeature.setText(I18NManager.getString(thisClass, "featureNotActive", new Object[]{ftCode}));
      }
    }
  }

  /**
   * Detaches every listener this panel registered, then empties and destroys the models and
   * tables. Each null check lets this run even if a field was never assigned.
   */
  public void destroy() {
    if (cboSwitch != null)
      cboSwitch.removeItemListener(this);
    if (cboConfigGrp != null)
      cboConfigGrp.removeItemListener(this);
    if (tblConfigGrp != null)
      tblConfigGrp.getSelectionModel().removeListSelectionListener(cfgGrpListListener);
    cfgGrpListListener = null;
    if (tblMdlCfgGroup != null) {
      tblMdlCfgGroup.setCollection(null);
      tblMdlCfgGroup.destroy();
    }
    if(tblConfigGrp != null)
      tblConfigGrp.destroy();
    tblMdlCfgGroup = null;
    tblConfigGrp = null;
    if (tblPrompts != null) {
      tblPrompts.setContainer(null);
      tblPrompts.destroy();
    }
    tblPrompts = null;
    if(ftMemMap != null)
      ftMemMap.clear();
    ftMemMap = null;
    super.destroy();
  }

  /**
   * Static fields initialize in textual order, so thisClass, declared above, is already set when
   * this lookup runs.
   */
  private static final String configGroupMessage =
      I18NManager.getString(thisClass, "configGroupMessage");
}
