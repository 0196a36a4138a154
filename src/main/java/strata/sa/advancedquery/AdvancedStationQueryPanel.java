/*
 * Builds and edits an advanced station search made of several criteria groups: station attributes,
 * features with prompt values, custom properties and SIP device data. The constructor works on a
 * copy of the query held by the StationFindCriteria, and init must run before showPanel so that
 * the sub-panels, tree table and listeners exist. Choices move from the combo boxes through
 * QueryActionListener into populateQueryObject, which writes them into the local query and clears
 * the combos; displayQuery then rebuilds the tree-table model from that query. Deleting rows edits
 * the same query through deleteSelectedItem, and Find or OK hand the query back to sfc and notify
 * the DataDialogListener.
 */
package strata.sa.advancedquery;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import strata.admin.A2DomainTreeComboBox;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.Display;
import strata.common.gui.JEllipseField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SipUriEditor;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;
import strata.common.service.sa.StationFindCriteria;
import strata.pswitch.Feature;
import strata.pswitch.FeatureProperty;
import strata.sa.FeatureComboBox;
import strata.safari.gui.SpeedCallEditor;
import strata.util.Filter;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * This dialog allows to create more than one criteria in which to do
 * stations search.
 *
 */
public class AdvancedStationQueryPanel extends FrameworkPanel{

  /**
   * Static fields initialise in textual order, so this field must stay above the I18N string
   * fields at the end of the class, which pass it to I18NManager when the class loads.
   */
  private static final Class thisClass =
      AdvancedStationQueryPanel.class;

  /**
   * The criteria this panel works for: it supplies the switch type code, switch key, customer key
   * and service provider used to fill the combos, and it receives the finished query when Find or
   * OK is pressed.
   */
  private StationFindCriteria sfc;
  //local copy of AdvancedStationQuery
  private AdvancedStationQuery aSQueryLocal;

  //station attributes
  private JPanel pnlAttributes;
  //Config group
  private PropTypeComboBox cboCfgGroup =
      new PropTypeComboBox(5, "CFG_GRP");
  //BFG
  private PropTypeComboBox cboBFG =
      new PropTypeComboBox(5, "BRCS_FT_GRP");
  //Cluster
  private PropTypeComboBox cboCluster =
      new PropTypeComboBox(5, "CLUSTER_FT_GRP");
  //MLHG
  private PropTypeComboBox cboMLHG =
      new PropTypeComboBox(5, "MLHG");
  //Station type
  private PropTypeComboBox cboStTypes;
  //Station model
  private  PropTypeComboBox cboStModels;
  //LT Class
  private PropTypeComboBox cboLTClass =
      new PropTypeComboBox(4, "LTCLASS");
  //Voice Features Package
  private PropTypeComboBox cboVFP;

  //swap feature
  private JCheckBox swapYes;
  /**
   * Paired with swapYes, but the two boxes are not exclusive: each maps to its own flag on the
   * query (isSwapEnabled and isNotSwapEnabled), so both, one or neither may be ticked.
   */
  private JCheckBox swapNo;

  //modify feature
  private JCheckBox modYes;
  /**
   * Paired with modYes in the same way as the swap boxes: each box maps to its own flag
   * (isModifiable and isNotModifiable), and both start from the flags of the local query copy.
   */
  private JCheckBox modNo;

  //station features
  private JPanel pnlFeatures;
  //Feature name
  private FeatureComboBox cboFeatures;
  //Prompt name
  private JTableComboBox cboPrompts;
  //AND NOT
  private JTableComboBox cboAndOr;
  //Feature prompt value
  private JComponent editorComponent_Features;

  //Custom Properties
  private JPanel pnlCustomProperties;
  //AND NOT
  private JTableComboBox cboAndOr_CustomProperties;
  //Property name
  private PropTypeComboBox cboCustomProperties;
  //Property value
  private JTextField editorComponent_CustomProperties;

  //SIP Devices
  private JPanel pnlSIPDevice;
  //AND NOT
  private JTableComboBox cboAndOr_SIPDevices;
  //SIP Device Vendor Names
  private PropTypeComboBox cboVendors;
  //SIP Device Models
  private PropTypeComboBox cboSipDeviceModels;
  //SIP Template Names
  private PropTypeComboBox cboSipDeviceTemplateNames;
  //SIP Device Firmware Version
  private PropTypeComboBox cboSipDeviceFirmwareVersions;

  //SIP Devices and User profiles search option
  private PropTypeComboBox cboSipDevicesUserProfilesChoices;
  /**
   * Makes the three SIP option buttons exclusive; the selected button's text is what the query
   * stores as its search option, and getChosenButton matches that stored text to reselect a
   * button.
   */
  private ButtonGroup sipDevicesUserProfilesOptionGroup = new ButtonGroup();
  private JRadioButton rbnBoth;
  private JRadioButton rbnSipDeviceOnly;
  private JRadioButton rbnUserProfileOnly;

  //Filter buttons
  private JPanel pnlFilterButtons;
  /**
   * Add Filter is also made the root pane's default button in init, so Enter in a text field can
   * trigger it when the panel sits in a root pane.
   */
  private JButton btnAddFilter;
  private JButton btnClearFilter;
  /**
   * Remove starts disabled; QueryTreeSelectionListener enables it only while a row other than the
   * first is selected in the tree table.
   */
  private JButton btnRemoveFilter;

  //Button panel
  private JButton btnFind;
  private JButton btnOk;
  private JButton btnCancel;

  //tree table to display queries
  private JTreeTable trTblQuery;
  /**
   * Replaced on every displayQuery, because setTreeModels builds a new AdvancedQueryModel from the
   * current state of aSQueryLocal.
   */
  private AdvancedQueryModel trTblMdlQuery;

  /**
   * Notified with a plain text message: "Advanced do find" after Find and "Advanced query is
   * built" after OK.
   */
  private DataDialogListener dDListener;

  private QueryActionListener queryAListener;
  private TreeKeyListener treeKListener;
  private QueryTreeSelectionListener qTrSelListener;
  private RadioButtonActionListener radioButtonActionListener;

  //Use this to determine whether items are loading in the combo box or not
  private boolean promptsLoading = false;
  /**
   * Rebuilt inside getEditorComponent each time a PropTypeComponent editor is made, and handed to
   * that editor's setPropertyType.
   */
  private HashMap context = null;

  /**
   * The four untranslated keys used with setSelectedItemByKey and compared against getKeyValue in
   * enableComponents; the i18n_ values below are the displayed texts that getOperationCode
   * compares instead.
   */
  public static final String AND = "AND";
  public static final String OR = "OR";
  public static final String AND_NOT = "AND NOT";
  public static final String OR_NOT = "OR NOT";
  /**
   * Localized display text for each operator, read once when the class loads; getOperationCode
   * turns a selected display text back into a numeric code by comparing against these.
   */
  public static final String i18n_AND = ResourceManager.getString(AdvancedStationQueryPanel.class,
                                                                 "AND");
  public static final String i18n_OR = ResourceManager.getString(AdvancedStationQueryPanel.class,
                                                                "OR");
  public static final String i18n_AND_NOT = ResourceManager.getString(AdvancedStationQueryPanel.class,
                                                                     "AND_NOT");
  public static final String i18n_OR_NOT = ResourceManager.getString(AdvancedStationQueryPanel.class,
                                                                    "OR_NOT");


  /**
   * The constructor only stores references and copies the query, so edits made before Find or OK
   * leave sfc's own query untouched; Cancel therefore discards them.
   */
  public AdvancedStationQueryPanel(StationFindCriteria sfc,
                                   DataDialogListener listener) {

    this.sfc = sfc;
    //make a local copy of AdvancedStationQuery
    aSQueryLocal = sfc.getAdvancedStationQuery().copy();
    //a technique to tell caller that OK has been pressed
    dDListener = listener;

  }

  /**
   * Builds the whole panel. The sub-panel builders read sfc and aSQueryLocal and attach
   * queryAListener, so the listener is created first; setTreeModels must run before displayQuery
   * and before the tree selection listener is attached, because both use the model it installs.
   */
  public void init() {
    // Created before the sub-panels because their builders pass this listener to addActionListener
    // on the combos and buttons.
    queryAListener = new QueryActionListener();
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 5));


    // The five sub-panels stack in rows 0 to 4 of this grid, each stretched horizontally by
    // weightx 1.
    JPanel pnlQBuilder = new JPanel(new GridBagLayout());
    pnlQBuilder.setBorder(BorderFactory.createTitledBorder(queryBuilderTitle));
    GridBagConstraints qBuilderGBConstraints = new GridBagConstraints();

    //create 5 sub panels for layout purpose
    pnlAttributes = this.getStationAttributesPanel();
    pnlFeatures = getStationFeaturesPanel();
    pnlCustomProperties = getCustomPropertiesPanel();
    pnlSIPDevice = getSIPDevicePanel();
    pnlFilterButtons = getFilterButtonsPanel();

    //place sub panels in the main panel
    qBuilderGBConstraints.gridx = 0;
    qBuilderGBConstraints.gridy = 0;
    qBuilderGBConstraints.fill = GridBagConstraints.HORIZONTAL;
    qBuilderGBConstraints.weightx = 1.0;
    pnlQBuilder.add(pnlAttributes, qBuilderGBConstraints);
    qBuilderGBConstraints.gridy = 1;
    pnlQBuilder.add(pnlFeatures, qBuilderGBConstraints);
    qBuilderGBConstraints.gridy = 2;
    pnlQBuilder.add(pnlCustomProperties, qBuilderGBConstraints);
    qBuilderGBConstraints.gridy = 3;
    pnlQBuilder.add(pnlSIPDevice, qBuilderGBConstraints);
    qBuilderGBConstraints.gridy = 4;
    pnlQBuilder.add(pnlFilterButtons, qBuilderGBConstraints);

    //display tree table
    TableLayout queryLayout = new TableLayout();
    JPanel pnlQuery = new JPanel(queryLayout);
    pnlQuery.setBorder(BorderFactory.createTitledBorder(queryTitle));
    // Single selection matches deleteSelectedItem, which reads only the lowest selected index.
    trTblQuery = new JTreeTable();
    //we do not allow cursor to go into tree table
    trTblQuery.setFocusable(false);
    trTblQuery.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollPane = JTreeTable.createTableScrollPane(trTblQuery);
    JPanel pnlTree = JTreeTable.createPanel(scrollPane);
    treeKListener = new TreeKeyListener();
    trTblQuery.addKeyListener(treeKListener);
    // The tree table cannot take focus, so the same key listener is also placed on the panel
    // itself to catch Delete and Enter.
    this.addKeyListener(treeKListener);
    qTrSelListener = new QueryTreeSelectionListener();
    pnlTree.add("Center", scrollPane);
    pnlQuery.add(pnlTree, "0 1");

    btnFind = new JButton();
    this.register("btnFind", btnFind);

    btnFind.addActionListener(queryAListener);

    btnOk = new JButton();
    btnCancel = new JButton();

    this.register("btnOk", btnOk);
    btnOk.addActionListener(queryAListener);

    this.register("btnCancel", btnCancel);
    btnCancel.addActionListener(queryAListener);
    JPanel pnlOkCan = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    pnlOkCan.add(btnFind);
    pnlOkCan.add(btnOk);
    pnlOkCan.add(btnCancel);

    // Find and OK take Cancel's preferred size so the three buttons match.
    btnFind.setPreferredSize(btnCancel.getPreferredSize());
    btnOk.setPreferredSize(btnCancel.getPreferredSize());

    this.add(pnlQBuilder, BorderLayout.NORTH);
    this.add(pnlQuery, BorderLayout.CENTER);
    this.add(pnlOkCan, BorderLayout.SOUTH);

    setFocusCycle();
    setTreeModels();
    // Attached after setTreeModels so there is a model and tree in place to listen to.
    trTblQuery.getTree().addTreeSelectionListener(qTrSelListener);

    // Draws the rows of the copied query and sets the SIP option buttons' enabled state before the
    // panel is shown.
    displayQuery();

    // A default button can only be set when the panel already sits in a root pane; if init runs
    // before that, this step is skipped.
    if (this.getRootPane() != null) {
      this.getRootPane().setDefaultButton(btnAddFilter);
    }
  }

  /**
   * The layout depends on the switch type: 5ESS adds Broadcast Feature Group, Config Group and
   * MLHG on row 0 and Cluster on row 1; DMS100 adds LT Class on row 1; every type gets station
   * type and model on row 1, Voice Feature Package on row 2 and the swap and modify boxes on row
   * 3. Station models and types come from the lists held by the query copy.
   */
  private JPanel getStationAttributesPanel() {
    JPanel thePanel = new JPanel(new GridBagLayout());
    thePanel.setBorder(BorderFactory.createTitledBorder(stAttrBorder));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2,3,2,3);

    JLabel lblCfgGroup = null;

    //if switch is 5ESS...
    if (sfc.getSwitchTypeCode().equals("5ESS")) {

      // Loads the four 5ESS combos for this switch before they are placed below.
      initialize5ESSComponents();

      //show "Broadcast feature Group"
      JLabel lblBFG = new JLabel();
      this.register("lblBFG", lblBFG);
      thePanel.add(lblBFG, gbc);

      gbc.gridx = 1;
      thePanel.add(cboBFG, gbc);

      //show "Get Config Group" as well
      gbc.gridx = 2;
      lblCfgGroup = new JLabel();
      this.register("lblCfgGroup", lblCfgGroup);
      thePanel.add(lblCfgGroup, gbc);

      gbc.gridx = 3;
      thePanel.add(cboCfgGroup, gbc);

      //MLHG has got its place in 5ESS panel
      gbc.gridx = 4;
      JLabel lblMLHG = new JLabel();
      this.register("lblMLHG", lblMLHG);
      thePanel.add(lblMLHG, gbc);

      gbc.gridx = 5;
      // The last column absorbs spare width; weightx goes back to 0 so later cells do not stretch
      // too.
      gbc.weightx = 1;
      thePanel.add(cboMLHG, gbc);
      gbc.weightx = 0;

      //Cluster has got its place as well
      JLabel lblCluster = new JLabel();
      this.register("lblCluster", lblCluster);
      // Cluster sits in columns 4 and 5 of row 1, to the right of station type and model, which
      // use columns 0 to 3 of that row.
      gbc.gridy = 1;
      gbc.gridx = 4;
      thePanel.add(lblCluster, gbc);

      gbc.gridx = 5;
      thePanel.add(cboCluster, gbc);
    }

    //if switch is DMS100
    else if (sfc.getSwitchTypeCode().equals("DMS100")) {

      //LT Class combo box
      JLabel lblLTClass = new JLabel();
      this.register("lblLTClass", lblLTClass);
      // cboLTClass is created for every switch type but is only placed on the panel for DMS100;
      // checkForItemsNotAdded and populateQueryObject still read it for all types.
      cboLTClass.addActionListener(queryAListener);
      cboLTClass.setColumnWidths(new int[]{90});

      gbc.gridy = 1;
      gbc.gridx = 4;
      thePanel.add(lblLTClass, gbc);

      gbc.gridx = 5;
      gbc.weightx = 1;
      thePanel.add(cboLTClass, gbc);
      gbc.weightx = 0;
    }

    gbc.gridx = 0;
    gbc.gridy = 1;

    JLabel lblStModel = new JLabel();
    this.register("lblStModel", lblStModel);
    cboStModels = new PropTypeComboBox();
    // Column 0 holds the StationModel object and has zero width, so only the code shows;
    // populateQueryObject reads column 1, the code, into the query.
    cboStModels.setColumnWidths(new int[]{0, 90});
    Iterator stModelIter = aSQueryLocal.getStationModels().iterator();
    while (stModelIter.hasNext()){
      StationModel stModel = (StationModel)stModelIter.next();
      cboStModels.addItem(new Object[]{stModel, stModel.getCode()});
    }

    JLabel lblStType = new JLabel();
    this.register("lblStType", lblStType);
    cboStTypes = new PropTypeComboBox();
    cboStTypes.setColumnWidths(new int[]{0, 90});
    Iterator stTypeIter = aSQueryLocal.getStationTypes().iterator();
    while (stTypeIter.hasNext()){
      StationType stType = (StationType)stTypeIter.next();
      // As with models, the hidden column 0 carries the StationType object and the visible column
      // 1 its station type code.
      cboStTypes.addItem(new Object[]{stType, stType.getKey().stationTypeCode});
    }

    // Clears any selection left from filling the list; the listener is attached only afterwards,
    // so this reset does not reach queryAListener.
    cboStTypes.setSelectedIndex(-1);
    cboStTypes.addActionListener(queryAListener);
    thePanel.add(lblStType, gbc);

    gbc.gridx = 1;
    thePanel.add(cboStTypes, gbc);

    cboStModels.setSelectedIndex(-1);
    cboStModels.addActionListener(queryAListener);
    gbc.gridx = 2;
    thePanel.add(lblStModel, gbc);

    gbc.gridx = 3;
    // With neither 5ESS nor DMS100 there is no column 5, so the station model combo takes the
    // spare width instead.
    if (!sfc.getSwitchTypeCode().equals("5ESS") && !sfc.getSwitchTypeCode().
        equals("DMS100")) {
      gbc.weightx = 1;
    }
    thePanel.add(cboStModels, gbc);

    //Voice Feature Package
    JLabel lblVFP = new JLabel();
    this.register("lblVFP", lblVFP);
    gbc.gridx = 0;
    gbc.gridy++;
    thePanel.add(lblVFP, gbc);

    // Parameters for loading voice feature packages: the service provider comes from sfc or, when
    // sfc has none, from the provider of sfc's customer, together with the switch type and
    // customer key.
    ParamSet ps = new ParamSet();
    if(sfc.getServProvID() != null){
      ps.setParam("ServiceProviderID", sfc.getServProvID()+"");
    }else{
      //no service provider given, use the customer's one
      Integer spid = AdminManager.getAdminManager().getServiceProviderOfCustomer(sfc.getPkCustomer());
      ps.setParam("ServiceProviderID", spid+"");
    }
    ps.setParam("SWTYPE", sfc.getSwitchTypeCode());
    ps.setParam("PK_CUSTOMER", sfc.getPkCustomer()+"");

    cboVFP = new PropTypeComboBox(3,
                                  "VOICE_FEATURE_PACKAGES", true,
                                  ps);

    cboVFP.setColumnWidths(new int[]{0, 90});
    cboVFP.setSelectedIndex(-1);
    gbc.gridx++;
    thePanel.add(cboVFP, gbc);

    //swap feature
    JPanel pnlSwap = new JPanel();
    JLabel lblSwap = new JLabel();
    this.register("lblSwap", lblSwap);
    pnlSwap.add(lblSwap);
    // Each box starts from the flag in the query copy; the hasXChanged checks later compare the
    // box state against these same flags.
    swapYes = new JCheckBox("", aSQueryLocal.isSwapEnabled());
    this.register("swapYes", swapYes);
    swapNo = new JCheckBox("", aSQueryLocal.isNotSwapEnabled());
    this.register("swapNo", swapNo);

    pnlSwap.add(swapYes);
    pnlSwap.add(swapNo);

    // A label of blank text acts as a spacer between the swap and modify groups.
    pnlSwap.add(new JLabel("        "));

    //modify feature
    JLabel lblModify = new JLabel();
    this.register("lblModify", lblModify);

    pnlSwap.add(lblModify);
    modYes = new JCheckBox("", aSQueryLocal.isModifiable());
    this.register("modYes", modYes);
    modNo = new JCheckBox("", aSQueryLocal.isNotModifiable());
    this.register("modNo", modNo);

    pnlSwap.add(modYes);
    pnlSwap.add(modNo);

    gbc.gridx = 0;
    gbc.gridy++;
    // gridwidth 6 lets the swap and modify row span every column used above.
    gbc.gridwidth = 6;
    thePanel.add(pnlSwap, gbc);
    return thePanel;
  }

  /**
   * Row 0 holds the operator and the feature; row 1 holds the prompt and its value editor. The
   * prompt combo stays disabled until a feature is chosen, and the value field is a disabled
   * placeholder until a prompt is chosen and a matching editor replaces it in cell (3,1).
   */
  private JPanel getStationFeaturesPanel(){
    JPanel thePanel = new JPanel(new GridBagLayout());
    thePanel.setBorder(BorderFactory.createTitledBorder(featuresBorder));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2,3,2,3);
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.gridx = 0;
    gbc.gridy = 0;
    JLabel lblAndOrNot = new JLabel();
    this.register("lblAndOrNot", lblAndOrNot);
    thePanel.add(lblAndOrNot, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    cboAndOr = new PropTypeComboBox(1, "AND_OR_NOT_TYPE", true);
    // The stored operator is selected before the listener is attached, so setting it here does not
    // open the confirmation dialog.
    resetAndOrComboBox(cboAndOr);
    cboAndOr.addActionListener(queryAListener);
    thePanel.add(cboAndOr, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    JLabel lblFeature = new JLabel();
    this.register("lblFeature", lblFeature);
    thePanel.add(lblFeature, gbc);

    gbc.gridx = 3;
    gbc.gridy = 0;
    //Filter feature activation applicable for this customer
    Filter filter = new Filter() {
      public boolean meetsCriteria(Object o) {
        Feature feat = (Feature)o;
        if (UserFeatAccRoleFacade.getInstance().isFeatActivationAllowed(sfc.getPkCustomer(),sfc.getPkSwitch(),feat.getFeatureCode())) {
          return true;
        }
        return false;
      }
    };
    cboFeatures = new FeatureComboBox(sfc.getPkSwitch(),filter);
    cboFeatures.setSelectedIndex(-1);
    cboFeatures.addActionListener(queryAListener);
    thePanel.add(cboFeatures, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    JLabel lblPrompt = new JLabel();
    this.register("lblPrompt", lblPrompt);
    thePanel.add(lblPrompt, gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    // Filled by QueryActionListener when a feature is chosen; column 0 holds the FeatureProperty
    // and is hidden.
    cboPrompts = new JTableComboBox();
    cboPrompts.setColumnWidths(new int[]{0, 90});
    cboPrompts.setEnabled(false);
    cboPrompts.addActionListener(queryAListener);
    thePanel.add(cboPrompts, gbc);


    gbc.gridx = 2;
    gbc.gridy = 1;
    JLabel lblValue = new JLabel();
    this.register("lblValue", lblValue);
    thePanel.add(lblValue, gbc);


    gbc.gridx = 3;
    gbc.gridy = 1;
    // Placeholder editor; resetFeatureEditorComponent and the prompt branch of QueryActionListener
    // swap it for another component in the same cell given by getEditorComponentGBC.
    editorComponent_Features = new JTextField(20);
    editorComponent_Features.setEnabled(false);
    thePanel.add(editorComponent_Features, getEditorComponentGBC());

    return thePanel;
  }

  /**
   * Built even when hidden, so that other methods can always read its combo and text field; the
   * panel is shown only when the customer has at least one custom property.
   */
  private JPanel getCustomPropertiesPanel(){
    JPanel thePanel = new JPanel(new GridBagLayout());
    thePanel.setBorder(BorderFactory.createTitledBorder(customPropertiesBorder));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2,3,2,3);
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.gridx = 0;
    gbc.gridy = 0;
    JLabel lblAndOrNot = new JLabel();
    this.register("lblAndOrNot", lblAndOrNot);
    thePanel.add(lblAndOrNot, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    cboAndOr_CustomProperties = new PropTypeComboBox(1, "AND_OR_NOT_TYPE", true);
    resetAndOrComboBox(cboAndOr_CustomProperties);
    cboAndOr_CustomProperties.addActionListener(queryAListener);
    thePanel.add(cboAndOr_CustomProperties, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    JLabel lblCustomProperty = new JLabel();
    this.register("lblCustomProperties", lblCustomProperty);
    thePanel.add(lblCustomProperty, gbc);

    gbc.gridx = 3;
    gbc.gridy = 0;
    cboCustomProperties = new PropTypeComboBox(1,
                                                "CUSTOM_PROPERTIES", true,
                                                sfc.getPkCustomer());
    // Three columns with the first hidden; populateQueryObject stores the column 1 text as the
    // property name.
    cboCustomProperties.setColumnWidths(new int[]{0, 75, 190});
    cboCustomProperties.setSelectedIndex(-1);
    cboCustomProperties.addActionListener(queryAListener);
    thePanel.add(cboCustomProperties, gbc);

    gbc.gridx = 2;
    gbc.gridy = 1;
    JLabel lblValue = new JLabel("Value:");
    this.register("lblValue", lblValue);
    thePanel.add(lblValue, gbc);

    gbc.gridx = 3;
    gbc.gridy = 1;
    editorComponent_CustomProperties = new JTextField(20);
    editorComponent_CustomProperties.setEnabled(false);
    thePanel.add(editorComponent_CustomProperties, getEditorComponentGBC());

    if (cboCustomProperties.getModel().getSize() > 0) {
      thePanel.setVisible(true);
    } else{
      thePanel.setVisible(false);
    }

    return thePanel;
  }

  /**
   * Rows: SIP option radio buttons, then operator and device model, then template and firmware,
   * then vendor. The panel is visible only when this customer has SIP device templates and the
   * SIPDevice license is active.
   */
  private JPanel getSIPDevicePanel() {
    JPanel thePanel = new JPanel(new GridBagLayout());
    thePanel.setBorder(BorderFactory.createTitledBorder(sipDevicesBorder));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2,3,2,3);
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.gridx = 0;
    gbc.gridy = 0;
    JLabel lblSipDevicesUserProfiles = new JLabel();
    this.register("lblSipDevicesUserProfiles", lblSipDevicesUserProfiles);
    thePanel.add(lblSipDevicesUserProfiles, gbc);

    radioButtonActionListener = new RadioButtonActionListener();

    gbc.gridx = 1;
    gbc.gridy = 0;
    rbnBoth = new JRadioButton(SipDevicesUserProfilesOption.BOTH.toString());
    rbnBoth.addActionListener(radioButtonActionListener);
    thePanel.add(rbnBoth, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    rbnSipDeviceOnly = new JRadioButton(SipDevicesUserProfilesOption.SIP_DEVICES_ONLY.toString());
    rbnSipDeviceOnly.addActionListener(radioButtonActionListener);
    thePanel.add(rbnSipDeviceOnly);

    gbc.gridx = 3;
    gbc.gridy = 0;
    rbnUserProfileOnly = new JRadioButton(SipDevicesUserProfilesOption.USER_PROFILES_ONLY.toString());
    rbnUserProfileOnly.addActionListener(radioButtonActionListener);
    thePanel.add(rbnUserProfileOnly);

    sipDevicesUserProfilesOptionGroup.add(rbnBoth);
    sipDevicesUserProfilesOptionGroup.add(rbnSipDeviceOnly);
    sipDevicesUserProfilesOptionGroup.add(rbnUserProfileOnly);

    // Reselects the radio button whose text matches the option stored in the query, ignoring case;
    // when nothing matches, no button is selected.
    JRadioButton jRadioButton = (JRadioButton) getChosenButton(sipDevicesUserProfilesOptionGroup);
    if(jRadioButton != null) {
      jRadioButton.setSelected(true);
    }

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    JLabel lblAndOrNot = new JLabel();
    this.register("lblAndOrNot", lblAndOrNot);
    thePanel.add(lblAndOrNot, gbc);

    gbc.gridx = 2;
    gbc.gridy = 1;
    cboAndOr_SIPDevices = new PropTypeComboBox(1, "AND_OR_NOT_TYPE", true);
    resetAndOrComboBox(cboAndOr_SIPDevices);
    cboAndOr_SIPDevices.addActionListener(queryAListener);
    thePanel.add(cboAndOr_SIPDevices, gbc);

    gbc.gridx = 3;
    gbc.gridy = 1;
    JLabel lblSipDeviceModels = new JLabel();
    this.register("lblSipDeviceModels", lblSipDeviceModels);
    thePanel.add(lblSipDeviceModels, gbc);

    gbc.gridx = 4;
    gbc.gridy = 1;
    // Loaded through getValues with the customer key and CONFIG_SERVER_TYPE "ALL"; the model name
    // is read from column 0 both by the listener and by populateQueryObject.
    cboSipDeviceModels = new PropTypeComboBox(22, "SIP_DEVICE_TYPES", false);
    //load the SIP device models of this customer
    ParamSet ps = new ParamSet();
    ps.setParam("PK_CUSTOMER", sfc.getPkCustomer().toString());
    ps.setParam("CONFIG_SERVER_TYPE", "ALL");
    cboSipDeviceModels.getValues(ps);
    cboSipDeviceModels.setColumnWidths(new int[]{50, 100});
    cboSipDeviceModels.setSelectedIndex(-1);
    cboSipDeviceModels.addActionListener(queryAListener);
    thePanel.add(cboSipDeviceModels, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    JLabel lblSipDeviceTemplateNames = new JLabel();
    this.register("lblSipDeviceTemplateNames", lblSipDeviceTemplateNames);
    thePanel.add(lblSipDeviceTemplateNames, gbc);

    gbc.gridx = 2;
    gbc.gridy = 2;
    cboSipDeviceTemplateNames = new PropTypeComboBox(22, "SIP_DEVICE_TEMPLATE_NAMES_LIST", true, sfc.getPkCustomer());
    cboSipDeviceTemplateNames.setColumnWidths(new int[]{0, 100});
    cboSipDeviceTemplateNames.setSelectedIndex(-1);
    cboSipDeviceTemplateNames.addActionListener(queryAListener);
    thePanel.add(cboSipDeviceTemplateNames, gbc);

    gbc.gridx = 3;
    gbc.gridy = 2;
    JLabel lblSipDeviceFirmware = new JLabel("Firmware version:");
    this.register("lblSipDeviceFirmware", lblSipDeviceFirmware);
    thePanel.add(lblSipDeviceFirmware, gbc);

    gbc.gridx = 4;
    gbc.gridy = 2;
    // Starts disabled and empty; choosing a device model enables it and reloads it for that model
    // through resetSipDeviceFirmwareVersions.
    cboSipDeviceFirmwareVersions = new PropTypeComboBox(4,
        "SIP_DEVICE_FIRMWARE_VERSIONS_LIST", true, sfc.getPkCustomer());
    cboSipDeviceFirmwareVersions.setColumnWidths(new int[]{0, 100});
    cboSipDeviceFirmwareVersions.setSelectedIndex(-1);
    cboSipDeviceFirmwareVersions.addActionListener(queryAListener);
    cboSipDeviceFirmwareVersions.setEnabled(false);

    thePanel.add(cboSipDeviceFirmwareVersions, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    JLabel lblSipDeviceVendors = new JLabel();
    this.register("lblSipDeviceVendors", lblSipDeviceVendors);
    thePanel.add(lblSipDeviceVendors, gbc);

    gbc.gridx = 2;
    gbc.gridy = 3;
    cboVendors = new PropTypeComboBox(22, "SIP_DEVICE_VENDOR_NAMES_LIST", true);
    cboVendors.setColumnWidths(new int[]{150, 0});
    cboVendors.setSelectedIndex(-1);
    cboVendors.addActionListener(queryAListener);
    thePanel.add(cboVendors, gbc);

    // Both conditions are needed: templates must exist for the customer and the SIPDevice license
    // must be active.
    if(cboSipDeviceTemplateNames.getModel().getSize() > 0 && ClientLicenseManager.getInstance().licenseActive("SIPDevice")){
      thePanel.setVisible(true);
    }
    else{
      thePanel.setVisible(false);
    }

    return thePanel;

  }

  /**
   * The Add, Remove and Clear buttons, left-aligned in one row below the criteria panels.
   */
  private JPanel getFilterButtonsPanel(){
    JPanel thePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    btnAddFilter = new JButton();
    this.register("btnAddFilter", btnAddFilter);
    btnAddFilter.setDefaultCapable(true);
    btnAddFilter.addActionListener(queryAListener);
    thePanel.add(btnAddFilter);

    btnRemoveFilter = new JButton();
    this.register("btnRemoveFilter", btnRemoveFilter);
    btnRemoveFilter.addActionListener(queryAListener);
    btnRemoveFilter.setEnabled(false);
    thePanel.add(btnRemoveFilter);

    btnClearFilter = new JButton();
    this.register("btnClearFilter", btnClearFilter);
    btnClearFilter.addActionListener(queryAListener);
    thePanel.add(btnClearFilter);

    return thePanel;
  }


  private void setFocusCycle(){
  }

  /**
   * Builds a fresh model from aSQueryLocal on each call, so the tree always reflects the query's
   * current contents; column width and the cell renderer are set again because the model is
   * replaced.
   */
  private void setTreeModels(){
    trTblMdlQuery = new AdvancedQueryModel(aSQueryLocal);
    trTblQuery.setModel(trTblMdlQuery);
    trTblQuery.setColumnWidths(new int[]{200});
    trTblQuery.getTree().setCellRenderer(new AdvancedQueryTreeCellRenderer());
    trTblQuery.getTree().addTreeSelectionListener(new QueryTreeSelectionListener());
  }

  /**
   * Wraps the panel in a framework adapter, adds it to the view manager and fixes the frame at 645
   * by 650 pixels, neither maximizable nor iconifiable; init must already have run.
   */
  public void showPanel() {
    FrameworkAdapter adapter = new AdvancedStationQueryAdapter(this);
    setProxy(adapter);
    Framework.getViewManager().add(adapter, 4);
    adapter.setSize(645, 650);
    adapter.setMaximizable(false);
    adapter.setIconifiable(false);
    showStaticStatusBar(true);
    if (adapter.getProxy() instanceof InternalSessionFrameProxy) {
      ((InternalSessionFrameProxy) adapter.getProxy()).updateUI();
    }
  }


  /**
   * Framework wrapper whose only job is to carry this panel as its component.
   */
  class AdvancedStationQueryAdapter extends FrameworkAdapter {

    public AdvancedStationQueryAdapter(AdvancedStationQueryPanel asqd) {
      setComponent(asqd);
    }

  }


  /**
   * One dispatcher for every combo and button, branching on the event source. Every branch that
   * finishes without an early return ends in enableComponents, which refreshes the enabled state
   * of the prompt combo and the custom property value field.
   */
  class QueryActionListener implements ActionListener{
    public void actionPerformed(ActionEvent event) {

      Object source = event.getSource();

      //When a feature is selected
      if (source == cboFeatures) {
        //configure prompt combo box
        cboPrompts.removeAllItems();

        //set value field to default
        resetFeatureEditorComponent();

        if (cboFeatures.getKeyValue() != null) {
          Feature feature = (Feature) cboFeatures.getKeyValue();

          Iterator props = feature.getFeatureProperties().iterator();
          // While the prompts are being added, each add may fire an event on cboPrompts; the flag
          // sends those events to the guard in the prompt branch, which only resets the editor
          // instead of building one.
          promptsLoading = true;

          while (props.hasNext()) {
            FeatureProperty fProp = (FeatureProperty) props.next();


            // SAFARI switches show each prompt's abbreviation, others its name; the hidden key is
            // the FeatureProperty in both cases.
            if (sfc.getSwitchTypeCode().equals("SAFARI")) {
              cboPrompts.addItem(new Object[] {fProp, fProp.getAbbreviation()});
            }
            else {

              cboPrompts.addItem(new Object[] {fProp, fProp.getName()});

            }
          }

          cboPrompts.setSelectedIndex( -1);
          promptsLoading = false;
        }
      } //When a prompt is selected
      else if (source == cboPrompts) {

        // No prompt selected, or a fill in progress: the value editor goes back to the disabled
        // placeholder.
        if (cboPrompts.getKeyValue() == null || promptsLoading) {
          //set value field to default
          resetFeatureEditorComponent();
          return;
        }
        else {

          FeatureProperty fProp = (FeatureProperty) cboPrompts.getKeyValue();

          // A subdomain prompt needs a value already stored for this feature, because
          // getEditorComponent builds the subdomain editor from the DOMAIN value found there. The
          // feature code here is the column 1 text, the same key populateQueryObject uses when it
          // stores prompts.
          if(fProp.getFeaturePropertyCode().equalsIgnoreCase("SUBDOMAIN")) {

            String featureCode = cboFeatures.getSelectedValue(1).toString();

            Map selectedDomain = (Map) aSQueryLocal.getFeaturePromptMap()
                .get(featureCode);

            if (selectedDomain == null) {
              Display.message(new SystemMessage("NEED_TO_SELECT_DOMAIN"));
              // Returning here leaves the old editor in place, since it has not yet been removed
              // from the panel.
              return;
            }

            pnlFeatures.remove(editorComponent_Features);
            editorComponent_Features = getEditorComponent(fProp, sfc);
            //if this is read only field, it will come back as a text box but we enable it
            if (editorComponent_Features != null) {
              editorComponent_Features.setEnabled(true);
            }

          }

          else {

            //configure prompt editor
            pnlFeatures.remove(editorComponent_Features);
            editorComponent_Features = getEditorComponent(fProp, sfc);

            //if this is read only field, it will come back as a text box but we enable it
            if (editorComponent_Features != null &&
                editorComponent_Features instanceof JEllipseField
                ) {
              editorComponent_Features = new JTextField(20);
              editorComponent_Features.setEnabled(true);
            }

          }
        }
        // The new editor goes into the same cell (3,1); revalidate and repaint make the swap
        // visible.
        pnlFeatures.add(editorComponent_Features, getEditorComponentGBC());
        pnlFeatures.revalidate();
        pnlFeatures.repaint();
      } //When AND/OR/AND NOT/OR NOT combo box is selected
      else if (source == cboAndOr) {
        //should I cancel the change
        boolean cancelAnsOrNot = false;

        if (cboAndOr.getKeyValue() == null) {
          resetAndOrComboBox(cboAndOr);
          return;
        }

        if (aSQueryLocal.getFeaturePromptMap().size() > 0) {
          int result = JOptionPane.showOptionDialog(AdvancedStationQueryPanel.this,
                                                    andOrNotMsg_Features,
                                                    andOrNotTitle,
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE,
                                                    null,
                                                    null,
                                                    null);
          if (result != JOptionPane.YES_OPTION) {
            cancelAnsOrNot = true;
          }

          //if user has not confirmed, set the combo box to previous index
          //before this change and exit
          if (cancelAnsOrNot) {
            resetAndOrComboBox(cboAndOr);
            return;
          }
        }

        // Column 1 is the displayed, localized text, which is why it is compared against the i18n_
        // constants rather than the untranslated keys.
        String selValue =
            (String) cboAndOr.getSelectedValue(1);

        //keep operation code
        aSQueryLocal.setFeatureOperationCode(getOperationCode(selValue));

        //if AND NOT/OR NOT is chosen, clear all the prompts
        if (selValue.equals(i18n_AND_NOT) || selValue.equals(i18n_OR_NOT)) {

          //doesnt make sense to save prompts when AND NOT/OR NOT
          Iterator promptIter = aSQueryLocal.getFeaturePromptMap().values().
                                iterator();
          while (promptIter.hasNext()) {
            Map prompts = (Map) promptIter.next();
            prompts.clear();
          }
        }

        displayQuery();

      } else if (source == cboAndOr_CustomProperties) {
        //should I cancel the change
        boolean cancelAnsOrNot = false;

        if (cboAndOr_CustomProperties.getKeyValue() == null) {
          resetAndOrComboBox(cboAndOr_CustomProperties);
          return;
        }

        // Same confirm-or-revert flow for custom properties, but their stored values are kept
        // whatever operator is chosen.
        if (aSQueryLocal.getCustomPropertiesMap().size() > 0) {
          int result = JOptionPane.showOptionDialog(AdvancedStationQueryPanel.this,
                                                    andOrNotMsg_CustomProperties,
                                                    andOrNotTitle,
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE,
                                                    null,
                                                    null,
                                                    null);
          if (result != JOptionPane.YES_OPTION) {
            cancelAnsOrNot = true;
          }

          //if user has not confirmed, set the combo box to previous index
          //before this change and exit
          if (cancelAnsOrNot) {
            resetAndOrComboBox(cboAndOr_CustomProperties);
            return;
          }
        }

        String selValue =
            (String) cboAndOr_CustomProperties.getSelectedValue(1);

        //keep operation code
        aSQueryLocal.setCustomPropertyOperationCode(getOperationCode(selValue));

        displayQuery();

      } else if (source == cboAndOr_SIPDevices) {
        //should I cancel the change
        boolean cancelAnsOrNot = false;

        if (cboAndOr_SIPDevices.getKeyValue() == null) {
          resetAndOrComboBox(cboAndOr_SIPDevices);
          return;
        }

        // The confirmation is asked only when the query already holds SIP device data, as judged
        // by AdvancedQueryTreeNode.
        if (AdvancedQueryTreeNode.isSIPDeviceDataIncluded(aSQueryLocal)) {
          int result = JOptionPane.showOptionDialog(AdvancedStationQueryPanel.this,
                                                    andOrNotMsg_SIPDevices,
                                                    andOrNotTitle,
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE,
                                                    null,
                                                    null,
                                                    null);
          if (result != JOptionPane.YES_OPTION) {
            cancelAnsOrNot = true;
          }
          
          //if user has not confirmed, set the combo box to previous index
          //before this change and exit
          if (cancelAnsOrNot) {
        	  resetAndOrComboBox(cboAndOr_SIPDevices);
            return;
          }
        }

        String selValue =
        	(String) cboAndOr_SIPDevices.getSelectedValue(1);

        //keep operation code
        aSQueryLocal.setSIPDeviceOperationCode(getOperationCode(selValue));

        displayQuery();

      } else if (source == cboSipDeviceModels) {
        // The model name from column 0 drives the firmware list; an empty or null name clears and
        // disables the firmware combo instead.
        String selValue = (String)cboSipDeviceModels.getSelectedValue(0);
        if(!"".equals(selValue) && selValue != null) {

          resetSipDeviceFirmwareVersions(selValue);

        }
        else {
          // no device model was selected, delete firmware
          cboSipDeviceFirmwareVersions.setSelectedIndex(-1);
          cboSipDeviceFirmwareVersions.setEnabled(false);
        }
      }
      //if Clear Filter was clicked
      else if (source == btnClearFilter) {
        clearFilter();
      }
      //if Add Filter was pressed
      else if (source == btnAddFilter) {
        // Moves every pending selection into the query and redraws the tree.
        populateQueryObject();
        displayQuery();
      }
      //If Remove Filter was pressed
      else if (source == btnRemoveFilter) {
        // deleteSelectedItem returns false only when no node sits at the selected row. If the
        // query then reports it is not loaded, the feature and custom property operators go back
        // to AND.
        if (deleteSelectedItem()) {

          //if we created new AdvancedStationQuery (pressed Clear Selection), we need to reset
          //certain elements: AND, AND NOT combo boxes
          if (!aSQueryLocal.isLoaded()) {
            cboAndOr.setSelectedItemByKey(AND);
            cboAndOr_CustomProperties.setSelectedItemByKey(AND);
          }
          displayQuery();
        }
      } else if (source == btnFind) {
    	// perform the check before we decide to do query from advanced query.
      boolean toContinue = checkForItemsNotAdded();
      if(!toContinue){return;}
        // A copy of the panel's working query is handed over, so later edits in the panel do not
        // change what sfc holds.
        sfc.setAdvancedStationQuery(aSQueryLocal.copy());
        try {
          dDListener.setData("Advanced do find");
        }
        catch (DataSetterException dExp) {
          Log.error(dExp);
        }
      }
      else if (source == btnOk) {
        //same check as for the Find button
        boolean toContinue = checkForItemsNotAdded();
        if(!toContinue){return;}
        // OK hands over the working object itself, since the panel closes afterwards.
        sfc.setAdvancedStationQuery(aSQueryLocal);
        try {
          dDListener.setData("Advanced query is built");
          // Closing comes after setData inside the try, so if setData throws the exception is
          // logged and the frame stays open.
          AdvancedStationQueryPanel.this.getProxy().setClosed(true);
        }
        catch (DataSetterException dExp) {
          Log.error(dExp);
        }
      }
      else if (source == btnCancel) {
        // Cancel closes without touching sfc, which still holds the query it had before this panel
        // opened.
        AdvancedStationQueryPanel.this.getProxy().setClosed(true);
      }
      // Skipped by the branches that return early, such as a declined operator change or a
      // cancelled Find or OK.
      enableComponents();
    }

    /**
     * Enables the firmware combo, empties it and reloads the firmware versions for the given
     * device model name.
     */
    private void resetSipDeviceFirmwareVersions(String sipDeviceModelName) {
      cboSipDeviceFirmwareVersions.setEnabled(true);
      cboSipDeviceFirmwareVersions.removeAllItems();
    	cboSipDeviceFirmwareVersions.getValues(sipDeviceModelName);
    }
  }


  /**
   * Maps a displayed operator text to its numeric code: OR gives 2, AND NOT 3 and OR NOT 4; any
   * other text, AND included, gives 1. resetAndOrComboBox performs the reverse mapping through the
   * untranslated keys.
   */
  private int getOperationCode(String opValue){

    if (opValue.equals(i18n_OR)){
      return 2;
    }
    else if (opValue.equals(i18n_AND_NOT)){
      return 3;
    }
    else if (opValue.equals(i18n_OR_NOT)){
      return 4;
    }
    else   //AND
      return 1;
  }

  //prompt user to add un-added criteria before closing
  private boolean checkForItemsNotAdded(){
    // Something is pending when any combo holds a non-empty key or any swap or modify box differs
    // from the query. Yes adds it all through populateQueryObject, No continues without adding,
    // and Cancel returns false so the caller stops. Closing the dialog returns
    // JOptionPane.CLOSED_OPTION, which is neither Cancel nor Yes, so the caller proceeds without
    // adding.
    if ((cboCfgGroup.getKeyValue() != null && !cboCfgGroup.getKeyValue().equals("")) ||
        (cboBFG.getKeyValue() != null && !cboBFG.getKeyValue().equals("")) ||
        (cboCluster.getKeyValue() != null && !cboCluster.getKeyValue().equals("")) ||
        (cboMLHG.getKeyValue() != null && !cboMLHG.getKeyValue().equals("")) ||
        (cboStModels.getKeyValue() != null && !cboStModels.getKeyValue().equals("")) ||
        (cboStTypes.getKeyValue() != null && !cboStTypes.getKeyValue().equals("")) ||
        (cboFeatures.getKeyValue() != null && !cboFeatures.getKeyValue().equals("")) ||
        (cboPrompts.getKeyValue() != null && !cboPrompts.getKeyValue().equals("")) ||
        (cboLTClass.getKeyValue() != null && !cboLTClass.getKeyValue().equals("")) ||
        (cboVFP.getKeyValue() != null && !cboVFP.getKeyValue().equals("")) ||
        (cboCustomProperties.getKeyValue() != null && !cboCustomProperties.getKeyValue().equals("")) ||
        (cboSipDeviceTemplateNames.getKeyValue() != null && !cboSipDeviceTemplateNames.getKeyValue().equals("")) ||
        (cboVendors.getKeyValue() != null && !cboVendors.getKeyValue().equals("")) ||
        (cboSipDeviceModels.getKeyValue() != null && !cboSipDeviceModels.getKeyValue().equals("")) ||
        (cboSipDeviceFirmwareVersions.getKeyValue() != null && !cboSipDeviceFirmwareVersions.getKeyValue().equals("")) ||
        hasSwapEnabledChanged() ||
        hasNotSwapEnabledChanged() ||
        hasModifiableChanged() ||
        hasNotModifiableChanged()){

      int result = JOptionPane.showOptionDialog(this,
                                   unsavedQryMsg,
                                   unsavedQryTitle,
                                   JOptionPane.YES_NO_CANCEL_OPTION,
                                   JOptionPane.WARNING_MESSAGE,
                                   null,
                                   null,
                                   null);
      if (result == JOptionPane.CANCEL_OPTION){
        return false;
      }
      else{
        if(result == JOptionPane.YES_OPTION ){
          populateQueryObject();
        }
      }
    }
    return true;
  }

  /**
   * True when the box and the stored flag disagree. Example: box ticked and isSwapEnabled false
   * gives true; both ticked and true gives false.
   */
  private boolean hasSwapEnabledChanged(){
    return ((!swapYes.isSelected() && aSQueryLocal.isSwapEnabled())
            || (swapYes.isSelected() && !aSQueryLocal.isSwapEnabled()));
  }


  /**
   * Same disagreement test between swapNo and isNotSwapEnabled.
   */
  private boolean hasNotSwapEnabledChanged(){
    return((!swapNo.isSelected() && aSQueryLocal.isNotSwapEnabled())
            || (swapNo.isSelected() && !aSQueryLocal.isNotSwapEnabled()));
  }
  /**
   * Same disagreement test between modYes and isModifiable.
   */
  private boolean hasModifiableChanged(){
    return ((!modYes.isSelected() && aSQueryLocal.isModifiable())
               || (modYes.isSelected() && !aSQueryLocal.isModifiable()));
  }
   /**
    * Same disagreement test between modNo and isNotModifiable.
    */
   private boolean hasNotModifiableChanged(){
       return ((!modNo.isSelected() && aSQueryLocal.isNotModifiable())
                  || (modNo.isSelected() && !aSQueryLocal.isNotModifiable()));
   }

  /**
   * Selects, on the given combo, the operator stored for its own group. A combo that matches none
   * of the three keeps code 1 and shows AND; a stored code outside 1 to 4 leaves the selection as
   * it was.
   */
  private void resetAndOrComboBox(JTableComboBox component){

    int operationCode = 1;

    if (component == cboAndOr) {
      operationCode = aSQueryLocal.getFeatureOperationCode();
    } else if (component == cboAndOr_CustomProperties) {
      operationCode = aSQueryLocal.getCustomPropertyOperationCode();
    } else if (component == cboAndOr_SIPDevices) {
    	operationCode = aSQueryLocal.getSIPDeviceOperationCode();
    }

    if(operationCode == 1){
      component.setSelectedItemByKey(AND);
    }
    else if(operationCode == 2){
      component.setSelectedItemByKey(OR);
    }
    else if(operationCode == 3){
      component.setSelectedItemByKey(AND_NOT);
    }
    else if(operationCode == 4){
      component.setSelectedItemByKey(OR_NOT);
    }
  }

  /**
   * The prompt combo is usable only when a feature is selected and the feature operator key is AND
   * or OR, matching the rule that NOT operators drop prompt values. The custom property value
   * field follows whether a custom property is selected.
   */
  private void enableComponents(){
    //decide if the Prompts combo should be on or off
    if (cboFeatures.getKeyValue() != null) {

      // getKeyValue yields the untranslated key, so it is compared against AND and OR rather than
      // the i18n_ texts.
      String opCode = (String) cboAndOr.getKeyValue();

      if (opCode.equals(AND) || opCode.equals(OR)) {
        cboPrompts.setEnabled(true);
      }
      else {
        cboPrompts.setEnabled(false);
      }

    }
    else {
      cboPrompts.setEnabled(false);
    }

    //decide whether the Custom Property Value field should be on or off
    if(cboCustomProperties.getKeyValue() == null){
      editorComponent_CustomProperties.setEnabled(false);
    }
    else{
      editorComponent_CustomProperties.setEnabled(true);
    }
  }


  /**
   * Rebuilds the model, then expands every row. Expanding a row inserts its children as new rows,
   * so getRowCount grows during the loop and those children are visited too; a root with two
   * groups each holding values ends fully open. The SIP option buttons are enabled only while the
   * query holds SIP device data.
   */
  private void displayQuery(){
    setTreeModels();
    for (int i=0; i<trTblQuery.getTree().getRowCount(); i++){
      trTblQuery.getTree().expandRow(i);
    }
    //if there are SIP Data attributes added to the Advanced Station Query Object, then enable the SIP Devices
    //and User Profiles Option for user selection.
    if(AdvancedQueryTreeNode.isSIPDeviceDataIncluded(aSQueryLocal)) {
      enableOrDisableAllRadioButtonInGroup(sipDevicesUserProfilesOptionGroup, true);
    } else {
      enableOrDisableAllRadioButtonInGroup(sipDevicesUserProfilesOptionGroup, false);
    }
  }

  /**
   * Moves each pending selection into aSQueryLocal and clears its combo. Group-type criteria
   * (config group, BFG, cluster, MLHG, voice feature package) go into maps keyed by their key with
   * the displayed name as value; models, types, LT classes and SIP items are added by text. The
   * four swap and modify flags are copied on every call.
   */
  private void populateQueryObject(){

	/*
	 * Lets execute the following conditions in this order
	 */
      //Configuration Group
      if(cboCfgGroup.getKeyValue() != null &&
         !cboCfgGroup.getKeyValue().equals("")){

        String cfgSID = cboCfgGroup.getKeyValue().toString();
        String cfgName = cboCfgGroup.getSelectedValue(1).toString();

        // Keyed by the group key, so adding the same group twice overwrites one entry rather than
        // creating a duplicate.
        aSQueryLocal.getConfigGroupMap().put(cfgSID, cfgName);
        cboCfgGroup.setSelectedIndex(-1);
      }
      //BFG
      if(cboBFG.getKeyValue() != null &&
         !cboBFG.getKeyValue().equals("")){

        String bfgSID = cboBFG.getKeyValue().toString();
        String bfgName = cboBFG.getSelectedValue(1).toString();

        aSQueryLocal.getBFGMap().put(bfgSID, bfgName);
        cboBFG.setSelectedIndex(-1);
      }
      //Cluster
      if(cboCluster.getKeyValue() != null &&
         !cboCluster.getKeyValue().equals("")){

        String clusterSID = cboCluster.getKeyValue().toString();
        String clusterName = cboCluster.getSelectedValue(1).toString();

        aSQueryLocal.getClusterMap().put(clusterSID, clusterName);
        cboCluster.setSelectedIndex(-1);
      }
      //MLHG
      if(cboMLHG.getKeyValue() != null &&
         !cboMLHG.getKeyValue().equals("")){

        String mlhgSID = cboMLHG.getKeyValue().toString();
        String mlhgName = cboMLHG.getSelectedValue(1).toString();

        aSQueryLocal.getMLHGMap().put(mlhgSID, mlhgName);
        cboMLHG.setSelectedIndex(-1);
      }
      //Station model
      if(cboStModels.getKeyValue() != null &&
         !cboStModels.getKeyValue().equals("")){
        aSQueryLocal.addStationModel(cboStModels.getSelectedValue(1).toString());
        cboStModels.setSelectedIndex(-1);
      }
      //Station type
      if(cboStTypes.getKeyValue() != null &&
         !cboStTypes.getKeyValue().equals("")){
        aSQueryLocal.addStationType(cboStTypes.getSelectedValue(1).toString());
        cboStTypes.setSelectedIndex(-1);
      }
      //LT Class
      if(cboLTClass.getKeyValue() != null &&
         !cboLTClass.getKeyValue().equals("")){
        aSQueryLocal.addLTClass(cboLTClass.getSelectedValue(1).toString());
        cboLTClass.setSelectedIndex(-1);
      }
      //Voice Feature Package
      if(cboVFP.getKeyValue() != null &&
         !cboVFP.getKeyValue().equals("")){
          String sid = cboVFP.getKeyValue().toString();
          String name = cboVFP.getSelectedValue(1).toString();

          aSQueryLocal.getVFPMap().put(sid, name);
        cboVFP.setSelectedIndex(-1);
      }
      //Swap Enabled
      aSQueryLocal.setSwapEnabled(swapYes.isSelected());
      //Swap Not Enabled
      aSQueryLocal.setNotSwapEnabled(swapNo.isSelected());
      //Modify Enabled
      aSQueryLocal.setModifiable(modYes.isSelected());
      aSQueryLocal.setNotModifiable(modNo.isSelected());
      //Feature data (feature with possibly one of its prompt names and values)
      if(cboFeatures.getKeyValue() != null &&
         !cboFeatures.getKeyValue().equals("")){
        /*get the right map

         {featureName1:
                       {promptName1:
                                    {value1, value2...}
                       {promptName2:
                                    {value1, value2...}
                       }
         }
         {featureName2:
                       {promptName1:
                                    {value1, value2...}
                       {promptName2:
                                    {value1, value2...}
                       }
         }
         */

        String featureCode = cboFeatures.getSelectedValue(1).
                             toString();
        // Each feature code maps to its own prompt map, which maps a prompt code to a list of
        // values.
        Map promptMap =
              (Map) aSQueryLocal.getFeaturePromptMap().get(featureCode);

        // The empty prompt map is stored even when no prompt or value follows, so a feature chosen
        // on its own still becomes a criterion.
        if (promptMap == null) {
          promptMap = new HashMap();
          aSQueryLocal.getFeaturePromptMap().put(featureCode, promptMap);
        }

        // The value is read according to the editor type, and the first matching type wins; a
        // component that is also a JTextField is therefore read through getText.
        if(cboPrompts.getKeyValue() != null){

          Object value = null;

          //get the value for the "promptName"

          if (editorComponent_Features instanceof JTextField) {
            value = ((JTextField) editorComponent_Features).getText();

          }
          else if (editorComponent_Features instanceof PropTypeComponent) {
            value = ((PropTypeComponent) editorComponent_Features).getValue();
          }
          else if (editorComponent_Features instanceof JComboBox) {
            JComboBox cboEditor = (JComboBox) editorComponent_Features;
            if (cboEditor.getSelectedItem() != null) {
              value = cboEditor.getSelectedItem();
            }
          }
          else if (editorComponent_Features instanceof SpeedCallEditor) {
            SpeedCallEditor sce = (SpeedCallEditor) editorComponent_Features;
            value = sce.getText();
          }

          // Null or empty values are dropped, others stored as text under the prompt's property
          // code, not its displayed name, and duplicates are skipped. Example: adding value 1234
          // twice for the same prompt keeps one entry.
          if(value != null && !value.equals("")){
            value = value.toString();

            String promptName = "";
            FeatureProperty fProp = (FeatureProperty) cboPrompts.getKeyValue();
            promptName = fProp.getFeaturePropertyCode();

            //get the list of all values for a prompt

            List promptValues = (List) promptMap.get(promptName);

            if (promptValues == null) {
              promptValues = new ArrayList();
              promptMap.put(promptName, promptValues);
            }

            if (!promptValues.contains(value)) {
              promptValues.add(value);
            }
          }
        }
        cboFeatures.setSelectedIndex(-1);
      }

      //Custom Properties
      if (cboCustomProperties.getKeyValue() != null && !cboCustomProperties.getKeyValue().equals("")) {
        String customProperty = cboCustomProperties.getSelectedValue(
          1).
                     toString();

        String customPropertyValue = editorComponent_CustomProperties.getText();

        //get the list of all values for a custom property

        List customPropertyValues = (List) aSQueryLocal.
                                    getCustomPropertiesMap()
                                    .get(customProperty);

        if (customPropertyValues == null) {
          customPropertyValues = new ArrayList();
          aSQueryLocal.getCustomPropertiesMap().put(customProperty,
            customPropertyValues);
        }

        if (!customPropertyValues.contains(customPropertyValue)) {
          customPropertyValues.add(customPropertyValue);
        }

        cboCustomProperties.setSelectedIndex(-1);
        editorComponent_CustomProperties.setText(null);
      }

      //SIP Device Vendor
      if(cboVendors.getKeyValue() != null &&
         !cboVendors.getKeyValue().equals("")){
        aSQueryLocal.addSIPDeviceVendor(cboVendors.getSelectedValue(1).toString());
        cboVendors.setSelectedIndex(-1);
      }
      //SIP Template Name
      if(cboSipDeviceTemplateNames.getKeyValue() != null &&
         !cboSipDeviceTemplateNames.getKeyValue().equals("")){
        // A template is stored with its name from column 1 and its id from column 0, converted to
        // an Integer.
        aSQueryLocal.addSIPDeviceTemplate(cboSipDeviceTemplateNames.getSelectedValue(1).toString(),
                                          NumberUtil.getInteger(cboSipDeviceTemplateNames.getSelectedValue(0)));
        cboSipDeviceTemplateNames.setSelectedIndex(-1);
      }
      //SIP Device Firmware Version
      if(StringUtil.isNotEmpty((String) cboSipDeviceFirmwareVersions.getSelectedValue(1))){
        aSQueryLocal.addSIPDeviceFirmwareVersion(cboSipDeviceFirmwareVersions.getSelectedValue(1).toString());
        cboSipDeviceFirmwareVersions.setSelectedIndex(-1);
      }
      //SIP Device Model
      if(cboSipDeviceModels.getKeyValue() != null &&
         !cboSipDeviceModels.getKeyValue().equals("")){
        // Device models are stored by their column 0 text, the same column the model listener
        // reads.
        aSQueryLocal.addDeviceModel(cboSipDeviceModels.getSelectedValue(0).toString());
        cboSipDeviceModels.setSelectedIndex(-1);
      }
    }
    
    /**
     * Stores the text of the selected SIP option button as the query's search option; with no
     * button selected the stored option is left unchanged.
     */
    private void addSipDevicesUserProfilesOptionToQuery(){
        JRadioButton selectedSipDevicesUserProfilesOption  = (JRadioButton)getSelectedRadioButton(sipDevicesUserProfilesOptionGroup);
        if(selectedSipDevicesUserProfilesOption != null){
          aSQueryLocal.setSipDevicesUserProfilesSearchOption(selectedSipDevicesUserProfilesOption.getText());

        }
    }
    
    /**
     * Returns the first selected button of the group, or null when none is selected.
     */
    private AbstractButton getSelectedRadioButton(ButtonGroup buttonGroup) {
      for (Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();) {
        AbstractButton button = buttons.nextElement();

        if (button.isSelected()) {
          return button;
        }
      }

      return null;
    }

    /**
     * Finds the button whose text equals the query's stored option, ignoring case, or null if none
     * does.
     */
    private AbstractButton getChosenButton(ButtonGroup buttonGroup) {
      for (Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();) {
        AbstractButton button = buttons.nextElement();
        if(button.getText().equalsIgnoreCase(aSQueryLocal.getSipDevicesUserProfilesSearchOption()))
          return button;
      }

      return null;
    }
    
    /**
     * Sets the enabled state of every radio button in the SIP option group.
     */
    private void enableOrDisableAllRadioButtonInGroup(ButtonGroup buttonGroup, boolean enable) {
      for (Enumeration<AbstractButton> buttons = sipDevicesUserProfilesOptionGroup.getElements(); buttons.hasMoreElements();) {
        JRadioButton jRadioButton = (JRadioButton) buttons.nextElement();
        jRadioButton.setEnabled(enable);
      }
    }
    

    /**
     * Resets the query, clears every criteria combo, ticks all four swap and modify boxes and puts
     * back the placeholder value editor. The operator combos are then set from the codes the reset
     * query holds, and the tree is redrawn.
     */
    private void clearFilter(){
      //clear the Advanced Query object
      aSQueryLocal.reset();

      cboFeatures.setSelectedIndex(-1);
      cboFeatures.setEnabled(true);

      cboCfgGroup.setSelectedIndex(-1);
      cboBFG.setSelectedIndex(-1);
      cboCluster.setSelectedIndex(-1);
      cboMLHG.setSelectedIndex(-1);
      cboStModels.setSelectedIndex(-1);
      cboStTypes.setSelectedIndex(-1);
      cboLTClass.setSelectedIndex(-1);
      cboVFP.setSelectedIndex(-1);

      swapYes.setSelected(true);
      swapNo.setSelected(true);
      modYes.setSelected(true);
      modNo.setSelected(true);

      cboVendors.setSelectedIndex(-1);
      cboSipDeviceModels.setSelectedIndex(-1);
      cboSipDeviceTemplateNames.setSelectedIndex(-1);
      cboSipDeviceFirmwareVersions.setSelectedIndex(-1);

      resetFeatureEditorComponent();

      resetAndOrComboBox(cboAndOr);
      resetAndOrComboBox(cboAndOr_CustomProperties);

      cboCustomProperties.setSelectedIndex( -1);
      editorComponent_CustomProperties.setText(null);

      resetAndOrComboBox(cboAndOr_SIPDevices);

      displayQuery();
    }

    /**
     * Swaps whatever editor is showing for a disabled 20-column text field in cell (3,1), so no
     * value can be entered until a prompt is chosen.
     */
    private void resetFeatureEditorComponent(){
      pnlFeatures.remove(editorComponent_Features);
      editorComponent_Features = new JTextField(20);
      editorComponent_Features.setEnabled(false);
      pnlFeatures.add(editorComponent_Features,
                      getEditorComponentGBC());
      pnlFeatures.revalidate();
    }

  /**
   * Picks an editor for one prompt: DN or TN gets a DN text field, SUBDOMAIN a domain tree combo,
   * a property type naming an editor class an instance of that class, a property type with values
   * a combo of them, a name containing PASSWORD a password field, anything else a typed text
   * field. Property-type editors also receive a context map, and any exception yields a plain text
   * field.
   */
  private JComponent getEditorComponent(FeatureProperty fprop,
                                        StationFindCriteria tsfc){

    Object obj = null;
    PropertyType propertyType = null;
    Integer propTypePackageSid = null;
    String propertyTypeCode = "";
    String name = "";
    String featureCode = "";

    propertyTypeCode = fprop.getPropertyTypeCode();
    propTypePackageSid = new Integer(fprop.getPropertyTypePackageID());
    name = fprop.getName();
    featureCode = fprop.getFeatureCode();

    try {
      propertyType = PropertyTypeManager.getType(propTypePackageSid,propertyTypeCode);
      String editorClassName = null;
      // A property type without the editorClassName parameter leaves the name null and falls
      // through to the later choices.
      try {
        editorClassName = propertyType.getParameterValue("editorClassName");
      } catch (ParameterNotFoundException exp1) {
      }

      if (name.equals("DN") || name.equals("TN")) {
        obj = new PropTypeTextField(0, 1, "DN",
                                    true);
      }
      //subdomains are chosen from a domain tree
      else if (name.equals("SUBDOMAIN")) {

        obj = new A2DomainTreeComboBox(20);

      }
      else if (editorClassName != null) {
        // Created reflectively through its no-argument constructor.
        obj = Class.forName(editorClassName).newInstance();
        if (obj == null) {
          throw (new ParameterNotFoundException("The editor is null"));
        }
      }
      else {

        Map map = propertyType.getValues(null);

        if (map != null && map.size() > 0) {
          //map is not null and is greater than 0 for some features
          JComboBox jcb = new JComboBox();
          Iterator i = map.values().iterator();
          while (i.hasNext()) {
            Object choice = i.next();
            String choiceDisplay = "";

            // Enumerated values show their code, or their abbreviation for the USER_TYPE prompt;
            // other values are shown as they are, as strings.
            if (propertyType.isEnumerated()) {
              PropertyTypeEnum propertyTypeEnum = (PropertyTypeEnum) choice;
              // for USER_TYPE feature, the abbreviation of the user type is used
              if (name.equals("USER_TYPE")) {
                choiceDisplay = propertyTypeEnum.getAbbreviation();
              }
              else{
                choiceDisplay = propertyTypeEnum.getCode();
              }
            }
            else{
              choiceDisplay = (String)choice;
            }

            jcb.addItem(choiceDisplay);
          }

          // No item is preselected, so the value stays null until one is chosen and
          // populateQueryObject adds nothing before that.
          jcb.setSelectedIndex(-1);
          obj = jcb;
        }
        else if (name != null && name.toUpperCase().indexOf("PASSWORD") != -1) {
          obj = new JPasswordField();
        }
        else {
          obj = new PropTypeTextField();
          ( (PropTypeTextField) obj).setPropertyType(propertyType);
        }
      }

      if (obj instanceof PropTypeComponent) {
        // A new context per call, so keys from one prompt's editor never leak into the next.
        context = new HashMap();
        // attributes the component needs in its context for the query search
        context.put("pkSwitch",tsfc.getPkSwitch().toString());
        context.put("pkCustomer", tsfc.getPkCustomer().toString());
        context.put("CustomerName", tsfc.getCustomerName().toString());
        context.put("ALLOW_CUST_GRP_IGNORING","N");

        if(tsfc.getPkCustomerResourceProfile() != null){
          context.put("PK_CRP", tsfc.getPkCustomerResourceProfile()+"");
        }

        //the selected domain value is enclosed in "[" "]"

        if(propertyTypeCode.equals("A2_SUBDOMAIN")){
          Map selectedDomains =(Map) aSQueryLocal.getFeaturePromptMap().get(featureCode);
          String currentDomainString = selectedDomains.get("DOMAIN").toString();
          String modifiedDomainString = currentDomainString.substring(1, currentDomainString.indexOf("]"));
          context.put("domain", modifiedDomainString);

          //look up the domainSID for this domain
          String queryTail = "domain_name="+DBUtil.q(modifiedDomainString);
          A2Domain rootDomain = (A2Domain)BO.read(A2Domain.class, queryTail);
          context.put("domainSID", rootDomain.getKey().getDomainSID());
        }

        // These prompts take the first SIP_URI value already stored under the SIP_DATA feature.
        if(propertyTypeCode.equals("SIP_LOCATION") || propertyTypeCode.equals("SIP_PACKAGE") || propertyTypeCode.equals("SIP_SUBDOMAIN")) {
          Map promptMap =(Map) aSQueryLocal.getFeaturePromptMap().get("SIP_DATA");
          List promptValues = (List) promptMap.get("SIP_URI");
          String val = (String)promptValues.get(0);
          context.put("sipUri", val);
        }

        if(propertyTypeCode.equals("GROUP_NAME")){
          context.put("PK_SWITCH", tsfc.getPkSwitch().toString());
          context.put("PK_CUSTOMER", tsfc.getPkCustomer().toString());
          context.put("GROUP_TYPE", featureCode);
        }

        if(propertyTypeCode.equals("TimeZone")){
          context.put("pkSwitch",sfc.getPkSwitch());
        }

        // The voice mail server editor gets the switch key and the domain part of the first stored
        // SIP_URI value.
        if(propertyTypeCode.equals("VoiceMailServer")){
          Map promptMap =(Map) aSQueryLocal.getFeaturePromptMap().get("SIP_DATA");
          List promptValues = (List) promptMap.get("SIP_URI");
          String val = (String)promptValues.get(0);
          String domainName = StringUtil.getDomain(val);
          Integer pkSwitch = sfc.getPkSwitch();
          context.put("pkSwitch",pkSwitch);
          context.put("domainName",domainName);
        }

        ((PropTypeComponent)obj).setPropertyType(propTypePackageSid.intValue(),
                                                 propertyTypeCode, true,
                                                 context);

      }

      // The SIP URI editor is filled with the property type's values for this customer and starts
      // empty.
      if (obj instanceof SipUriEditor) {
        SipUriEditor field = (SipUriEditor) obj;

        ParamSet ps = new ParamSet();
        ps.setParam("PK_CUSTOMER", tsfc.getPkCustomer().toString());

        Map propValues = propertyType.getValues(ps);
        field.init(null, "", propValues);
        field.setText("");

      }
      else if (obj instanceof SpeedCallEditor) {
        FeaturePropertyMember fpm = new FeaturePropertyMember(new
            FeatureMember(sfc.getPkSwitch(), "SPCALL"), "PhoneNumber1");
        SpeedCallEditor field = (SpeedCallEditor) obj;
        field.init(fpm, "");
        field.setText("");

      }
    }
    catch (Exception e) {
      // Any failure while building the editor, including a missing SIP_DATA or DOMAIN entry in the
      // feature map, ends in a plain text field.
      return (new JTextField());
    }
    return (JComponent) obj;
  }

  /**
   * Each 5ESS combo gets a hidden key column 0, is emptied and then reloaded for this switch, and
   * its first loaded row is dropped; for Config Group and MLHG that removal happens only when the
   * list is not empty.
   */
  private void initialize5ESSComponents(){
      //Get Config Group
      cboCfgGroup.setColumnWidths(new int[]{0, 90});
      cboCfgGroup.setKeyColumn(0);
      cboCfgGroup.removeAllItems();
      ParamSet ps = new ParamSet();
      ps.setParam("PKSWITCH", sfc.getPkSwitch() +"");
      cboCfgGroup.getValues(ps);

      if (cboCfgGroup.getItemCount() > 0) {
        cboCfgGroup.removeItemAt(0);
      }

      //BFG
      cboBFG.setColumnWidths(new int[]{0, 90});
      cboBFG.setKeyColumn(0);
      cboBFG.removeAllItems();
      cboBFG.getValues(sfc.getPkSwitch());
      cboBFG.removeItemAt(0);

      //Cluster
      cboCluster.setColumnWidths(new int[]{0, 90});
      cboCluster.setKeyColumn(0);
      cboCluster.removeAllItems();
      cboCluster.getValues(sfc.getPkSwitch());
      cboCluster.removeItemAt(0);

      //MLHG
      cboMLHG.setColumnWidths(new int[]{0, 90});
      cboMLHG.setKeyColumn(0);
      cboMLHG.removeAllItems();
      cboMLHG.getValues(sfc.getPkSwitch());

      if (cboMLHG.getItemCount() > 0) {
        cboMLHG.removeItemAt(0);
      }

  }

  // class for listening deletion in the tree table
  private class TreeKeyListener extends KeyAdapter{
    /**
     * Delete removes the selected row's data exactly as the Remove button does; Enter adds pending
     * selections to the query but does not redraw the tree.
     */
    public void keyReleased(KeyEvent ke) {
      if(ke.getKeyCode() == KeyEvent.VK_DELETE){
        if(deleteSelectedItem()){
          if (!aSQueryLocal.isLoaded()) {
            cboAndOr.setSelectedItemByKey(AND);
            cboAndOr_CustomProperties.setSelectedItemByKey(AND);
          }
          displayQuery();
        }
      }
      else if(ke.getKeyCode() == KeyEvent.VK_ENTER){
        populateQueryObject();

      }
    }
  }

  /**
   * Finds the node at the selected row. A String node is one value, so it is removed from its
   * parent's collection; any other node is a whole group, which is cleared or removed from the
   * query. Returns true whenever a node exists, even if its type matches no branch.
   */
  private boolean deleteSelectedItem(){

    ListSelectionModel lsm = trTblQuery.getSelectionModel();

    //it will always be a single selection
    int start = lsm.getMinSelectionIndex();

    //get the node for the selected index
    AdvancedQueryTreeNode node = (AdvancedQueryTreeNode)((TreeTableModelAdapter)
                                 trTblQuery.getModel()).nodeForRow(start);

    if (node == null){
      return false;
    }

    Object userObject = node.getUserObject();

    //possible delete targets: configgroup, bfg, cluster, mlhg, stationModel,
    //stationType, Lt class, feature, prompt, value (whenever multiple values)

    if (userObject instanceof String){

      String value = (String)userObject;
      AdvancedQueryTreeNode parNode =
             (AdvancedQueryTreeNode) node.getParent();
      Object parObject = parNode.getUserObject();

      if (parObject instanceof ConfigGroupAttribute){
        ConfigGroupAttribute cga = (ConfigGroupAttribute)parObject;
        // Config groups are keyed by id and hold names, so removing by value drops one entry whose
        // name matches; deleting GroupA from a map holding key 17 with name GroupA removes that
        // entry.
        cga.getConfigGroups().values().remove(value);
      }
      else if (parObject instanceof BFGAttribute){

        BFGAttribute bfga = (BFGAttribute)parObject;
        bfga.getBFGs().values().remove(value);
      }
      else if (parObject instanceof ClusterAttribute){
        ClusterAttribute clusterAttribute = (ClusterAttribute)parObject;
        clusterAttribute.getClusters().values().remove(value);
      }
      else if (parObject instanceof MLHGAttribute){
        MLHGAttribute mlhga = (MLHGAttribute)parObject;
        mlhga.getMLHGs().values().remove(value);
      }
      else if (parObject instanceof StationModelAttribute){
        StationModelAttribute sma = (StationModelAttribute)parObject;
        sma.getStationModels().remove(value);
      }
      else if (parObject instanceof StationTypeAttribute){
        StationTypeAttribute sta = (StationTypeAttribute)parObject;
        sta.getStationTypes().remove(value);
      }

      else if (parObject instanceof LTClassAttribute){
        LTClassAttribute lta = (LTClassAttribute)parObject;
        lta.getLTClassTypes().remove(value);
      }
      else if (parObject instanceof VFPAttribute){
        VFPAttribute vfp = (VFPAttribute)parObject;
        vfp.getFeaturePackages().values().remove(value);
      }
      else if(parObject instanceof SwapEnabledAttribute) {
        SwapEnabledAttribute at = (SwapEnabledAttribute)parObject;
        // A string under the swap attribute makes the whole attribute unused rather than removing
        // a single string.
        at.setUseAttribute(false);
      }
      else if (parObject instanceof PromptAttribute){
        PromptAttribute pa = (PromptAttribute)parObject;
        //a prompt value is removed
        pa.getPromptValues().remove(value);

        // Example: a prompt holding only value 100 becomes empty once 100 is deleted, so the
        // prompt code is removed from its feature's map while the feature itself stays.
        if (pa.getPromptValues().size() == 0){

          //if all values are removed from a prompt, remove prompt as well.
          //find the parent of the parent node (feature node)

          AdvancedQueryTreeNode parParNode =
                 (AdvancedQueryTreeNode) parNode.getParent();
          FeatureAttribute fa = (FeatureAttribute)parParNode.getUserObject();
          Map prompts = (Map)aSQueryLocal.getFeaturePromptMap().get(fa.getFeatureCode());
          prompts.remove(pa.getName());
        }
      }
      else if (parObject instanceof CustomPropertyAttribute) {
        CustomPropertyAttribute cpa = (CustomPropertyAttribute)parObject;
        cpa.getCustomPropertyValues().remove(value);
      }
      else if (parObject instanceof SIPDeviceVendorAttribute) {
        SIPDeviceVendorAttribute sta = (SIPDeviceVendorAttribute)parObject;
        sta.getSIPDeviceVendors().remove(value);
      }
      else if (parObject instanceof SIPDeviceTemplatesAttribute) {
        SIPDeviceTemplatesAttribute sta = (SIPDeviceTemplatesAttribute)parObject;
        sta.getSIPDeviceTemplates().remove(value);
      }
      else if (parObject instanceof SIPDeviceModelAttribute) {
        SIPDeviceModelAttribute sta = (SIPDeviceModelAttribute)parObject;
        sta.getSIPDeviceModels().remove(value);
      }
      else if (parObject instanceof SIPDeviceFirmwareAttribute) {
        SIPDeviceFirmwareAttribute sta = (SIPDeviceFirmwareAttribute)parObject;
        sta.getSIPDeviceFirmwareVersions().remove(value);
      }
    }
    else {
      //clear the whole group in terms of it in the object
      if (userObject instanceof ConfigGroupAttribute){
        ConfigGroupAttribute cga = (ConfigGroupAttribute)userObject;
        cga.getConfigGroups().clear();
      }
      else if (userObject instanceof BFGAttribute){
        BFGAttribute bfga = (BFGAttribute)userObject;
        bfga.getBFGs().clear();
      }
      else if (userObject instanceof ClusterAttribute){
        ClusterAttribute clusterAttribute = (ClusterAttribute)userObject;
        clusterAttribute.getClusters().clear();
      }
      else if (userObject instanceof MLHGAttribute){
        MLHGAttribute mlhga = (MLHGAttribute)userObject;
        mlhga.getMLHGs().clear();
      }
      else if (userObject instanceof StationModelAttribute){
        StationModelAttribute sma = (StationModelAttribute)userObject;
        sma.getStationModels().clear();
      }
      else if (userObject instanceof StationTypeAttribute){
        StationTypeAttribute sta = (StationTypeAttribute)userObject;
        sta.getStationTypes().clear();
      }
      else if (userObject instanceof LTClassAttribute){
        LTClassAttribute lta = (LTClassAttribute)userObject;
        lta.getLTClassTypes().clear();
      }
      else if (userObject instanceof FeatureAttribute){
        FeatureAttribute fa = (FeatureAttribute)userObject;
        // Removing a feature's entry also drops every prompt and value stored under it.
        aSQueryLocal.getFeaturePromptMap().remove(fa.getFeatureCode());
      }
      else if (userObject instanceof PromptAttribute) {
        PromptAttribute pa = (PromptAttribute) userObject;
        AdvancedQueryTreeNode parNode = (AdvancedQueryTreeNode) node.getParent();
        FeatureAttribute fa = (FeatureAttribute) parNode.getUserObject();
        Map prompts = (Map) aSQueryLocal.getFeaturePromptMap().get(fa.
              getFeatureCode());
        prompts.remove(pa.getName());
      }
      else if (userObject instanceof CustomPropertyAttribute) {
        CustomPropertyAttribute cpa = (CustomPropertyAttribute)userObject;
        aSQueryLocal.getCustomPropertiesMap().remove(cpa.getCustomProperty());
      }
      else if (userObject instanceof SIPDeviceVendorAttribute) {
        SIPDeviceVendorAttribute sva = (SIPDeviceVendorAttribute)userObject;
        sva.getSIPDeviceVendors().clear();
      }
      else if (userObject instanceof SIPDeviceTemplatesAttribute) {
        SIPDeviceTemplatesAttribute sta = (SIPDeviceTemplatesAttribute)userObject;
        sta.getSIPDeviceTemplates().clear();
      }
      else if (userObject instanceof SIPDeviceModelAttribute) {
        SIPDeviceModelAttribute sma = (SIPDeviceModelAttribute)userObject;
        sma.getSIPDeviceModels().clear();
      }
      else if (userObject instanceof SIPDeviceFirmwareAttribute) {
        SIPDeviceFirmwareAttribute sma = (SIPDeviceFirmwareAttribute)userObject;
        sma.getSIPDeviceFirmwareVersions().clear();
      }
    }
    return true;
  }

  class QueryTreeSelectionListener implements TreeSelectionListener{

    /**
     * Row 0 is the tree's root, so deletion is offered only for a non-empty selection below it,
     * together with a hint in the status bar.
     */
    public void valueChanged(TreeSelectionEvent e) {

      ListSelectionModel lsm = trTblQuery.getSelectionModel();

      if (!lsm.isSelectionEmpty() &&
          lsm.getMinSelectionIndex() != 0) {
        setStaticStatusText(deleteItemMsg);
        btnRemoveFilter.setEnabled(true);
      }
      else {
        clearStaticStatusBar();
        btnRemoveFilter.setEnabled(false);
      }
    }
  }
  
  class RadioButtonActionListener implements ActionListener{

	  /**
	   * Stores the chosen option and redraws so the tree shows it.
	   */
	  public void actionPerformed(ActionEvent actionEvent) {

	      addSipDevicesUserProfilesOptionToQuery();
	      
	      displayQuery();
	    }
	  }

  //gbc for the editor components
  private GridBagConstraints getEditorComponentGBC(){
    // A fresh object on each call for the shared editor cell (3,1), used by both the feature and
    // custom property panels, so no caller changes constraints another still uses.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(2,3,2,3);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    return gbc;
  }

  /**
   * Detaches the listeners that init and the panel builders attached, then drops the action
   * listener reference.
   */
  public void destroy() {

    cboFeatures.removeActionListener(queryAListener);
    cboCustomProperties.removeActionListener(queryAListener);
    cboPrompts.removeActionListener(queryAListener);
    cboLTClass.removeActionListener(queryAListener);
    cboStTypes.removeActionListener(queryAListener);
    cboStModels.removeActionListener(queryAListener);
    cboAndOr.removeActionListener(queryAListener);
    cboAndOr_CustomProperties.removeActionListener(queryAListener);

    btnAddFilter.removeActionListener(queryAListener);
    btnRemoveFilter.removeActionListener(queryAListener);
    btnClearFilter.removeActionListener(queryAListener);

    btnOk.removeActionListener(queryAListener);
    btnCancel.removeActionListener(queryAListener);
    btnFind.removeActionListener(queryAListener);
    trTblQuery.removeKeyListener(treeKListener);
    trTblQuery.getTree().removeTreeSelectionListener(qTrSelListener);

    queryAListener = null;
  }

  /**
   * Read once when the class loads, through thisClass, which is why thisClass must be declared
   * above these fields.
   */
  private static String queryBuilderTitle = I18NManager.getString(thisClass,
      "queryBuilderTitle");

  private static final String queryTitle = I18NManager.getString(thisClass,
     "queryTitle");
  private static final String unsavedQryMsg = I18NManager.getString(thisClass, "unsavedQryMsg");
  private static final String unsavedQryTitle = I18NManager.getString(thisClass, "unsavedQryTitle");
  private static final String andOrNotMsg_Features = I18NManager.getString(thisClass, "andOrNotMsg_Features");
  private static final String andOrNotMsg_CustomProperties = I18NManager.getString(thisClass, "andOrNotMsg_CustomProperties");
  private static final String andOrNotMsg_SIPDevices = I18NManager.getString(thisClass, "andOrNotMsg_SIPDevices");
  private static final String andOrNotTitle = I18NManager.getString(thisClass, "andOrNotTitle");
  private static final String stAttrBorder = I18NManager.getString(thisClass, "stAttrBorder");
  private static final String featuresBorder = I18NManager.getString(thisClass, "featuresBorder");
  private static final String customPropertiesBorder = I18NManager.getString(thisClass, "customPropertiesBorder");
  private static final String sipDevicesBorder = I18NManager.getString(thisClass, "sipDevicesBorder");
  private static final String lblSipDeviceModels = I18NManager.getString(thisClass, "lblSipDeviceModels");
  private static final String lblSipDeviceVendors = I18NManager.getString(thisClass, "lblSipDeviceVendors");
  private static final String lblSipDeviceTemplateNames = I18NManager.getString(thisClass, "lblSipDeviceTemplateNames");
  private static final String lblSipDeviceFirmware = I18NManager.getString(thisClass, "lblSipDeviceFirmware");
  private static final String deleteItemMsg = I18NManager.getString(thisClass, "deleteItemMsg");

}
