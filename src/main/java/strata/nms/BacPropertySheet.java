/*
 * Builds the property sheet for a BAC switch, made of a general tab, a properties tab, a
 * connections tab and a class-of-service tab. The class-of-service tab edits the COS_PROFILES
 * child of the switch's SWITCH_DATA config. init either loads an existing switch or starts a new
 * one, optionally seeded from a switch being copied. It then builds the class-of-service panel
 * from whichever config that step left in switchDataConfig. Leaving the general tab, or calling
 * updateSwitchModel, copies the form into switchObject and stores the switch. The config is stored
 * too, but only when the class-of-service table reports changes, and that store also fires a
 * switchChange event.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import strata.c3c.gui.GUIAdapter;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.ArrayCompositePropContainerPanel;
import strata.common.gui.ArrayCompositePropertyTable;
import strata.common.gui.Display;
import strata.common.gui.UpdateInterface;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

public class BacPropertySheet extends SwitchPropertySheet
{
  /**
   * Always holds an ArrayCompositePropContainerPanel, which storeConfig and setViewOnly cast it
   * back to.
   */
  protected JPanel pnlClassOfService;
  protected ArrayCompositePropertyTable tblClassOfService;
  /**
   * The SWITCH_DATA config being edited. It is replaced by a loaded switch's config, by a
   * duplicate of a copied switch's config, or by the table's parent config after a store.
   */
  private Config switchDataConfig;

/**
 * Used by the factory
 * 
 */
  public BacPropertySheet()
  {
  }

/**
 * Constructor for a new BAC
 * 
 * @param objToNotify
 *          UpdateInterface
 */
  public BacPropertySheet(UpdateInterface objToNotify)
  {
    super(objToNotify);
    // Starts a new BAC with an empty SWITCH_DATA config of its own.
    switchDataConfig = new Config("SWITCH_DATA", "BAC");
  }

/**
 * Constructor for a new BAC
 * 
 * @param objToNotify
 *          UpdateInterface
 * @param selectedType
 *          String
 */
  public BacPropertySheet(UpdateInterface objToNotify, String selectedType)
  {
    super(objToNotify, selectedType);
    switchDataConfig = new Config("SWITCH_DATA", "BAC");

  }

  /**
   * Constructor for a new BAC
   * 
   * @param pkNum
   *          pk of the switch to copy
   * @param objToNotify
   *          UpdateInterface
   * @param selectedType
   *          String
   * @param copy
   *          whether the switch is a copy
   */
  public BacPropertySheet(int pkNum, UpdateInterface objToNotify, String selectedType, boolean copy)
  {
    super(pkNum, objToNotify, selectedType, copy);
    switchDataConfig = new Config("SWITCH_DATA", "BAC");
  }

  public BacPropertySheet(int pkNum, UpdateInterface objToNotify, String selectedType)
  {
    super(pkNum, objToNotify, selectedType);
  }

  public BacPropertySheet.Adapter getAdapter(BacPropertySheet sps)
  {
    // Wraps the sheet in the GUIAdapter subclass below so the view manager can host it.
    return new BacPropertySheet.Adapter(sps);
  }

  class Adapter extends GUIAdapter
  {
    public Adapter(BacPropertySheet sps)
    {
      super(sps);
    }
  }

  /**
   * The general tab is added first, at index 0, which MyChangeListener relies on to detect that
   * the user is leaving it. initClassOfServiceTab must run after the load-or-create block, because
   * it reads COS_PROFILES from the config that block sets.
   */
  public void init()
  {
    super.init();
    JPanel mainPanel = new JPanel(new BorderLayout());
    showStatusBar(false);

    tabPane = new JTabbedPane();
    tabPane.addChangeListener(new MyChangeListener());
    initGeneralTab(false);
    initPropertiesTab();
    initConnectionsTab();
    // A nonzero pkNum that is not a copy loads that switch. Otherwise a new Switch of selectedType
    // is started, and a positive pkNum names the switch to copy fields from. If reading the copy
    // source fails, the error is logged and the sheet goes on as a blank new switch.
    if (pkNum != 0 && !isCopy)
    {
      getSwitchData(pkNum);
    }
    else
    {
      newSwitch = true;
      switchObject = new Switch(selectedType);
      copySwitch = null;
      if (pkNum > 0)
      {
        try
        {
          copySwitch = SwitchManager.getSwitchManager().getSwitch(new Integer(pkNum));
          populateCopiedFields(copySwitch);
        }
        catch (Exception boe)
        {
          Log.error(boe, "C3CE00067-BOException in reading a copy BO");
        }
      }
    }
    initClassOfServiceTab();
    tabPane.addTab(getName("tabOne"), new JScrollPane(getEmptyBorderPanel(pnlOne)));
    tabPane.addTab(ResourceManager.getString(this, "propertyTab"), pnlProperties);
    decoratedConnPanel = getEmptyBorderPanel(connectionPanel);
    tabPane.addTab(getName("connectionTab"), new JScrollPane(decoratedConnPanel));

    tabPane.addTab(ResourceManager.getString(this, "classOfServiceTab"), pnlClassOfService);
    getProxy().setTitle(ResourceManager.getString(this, "badTitle"));
    lblID.setText(ResourceManager.getString(this, "lblID"));
    lblName.setText(ResourceManager.getString(this, "lblName"));
    lblGeneric.setText(ResourceManager.getString(this, "lblGeneric"));

    pnlOne.setPreferredSize(new Dimension(500, 150));
    // A 0 by 0 preferred size keeps the switch type image from taking space on this sheet.
    pnlSwitchTypeImage.setPreferredSize(new Dimension(0, 0));

    mainPanel.add(tabPane, BorderLayout.NORTH);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    this.add(mainPanel, BorderLayout.CENTER);

    // Hides the inherited general-tab fields that a BAC does not use.
    hideAllGUI();

    if (pkNum != 0 && !isCopy)
    {
      getSwitchData(pkNum);
    }
    else
    {
      newSwitch = true;
      switchObject = new Switch(selectedType);
      copySwitch = null;
      if (pkNum > 0)
      {
        try
        {
          copySwitch = SwitchManager.getSwitchManager().getSwitch(new Integer(pkNum));
          populateCopiedFields(copySwitch);
        }
        catch (Exception boe)
        {
          Log.error(boe, "C3CE00067-BOException in reading a copy BO");
        }
      }
    }
  }

  private void initClassOfServiceTab()
  {
    // The panel edits the COS_PROFILES child of switchDataConfig and is read-only when the sheet
    // is view-only.
    pnlClassOfService = new ArrayCompositePropContainerPanel(switchDataConfig.getChildConfig("COS_PROFILES"), isViewOnly(), new Integer(1000));
  }

  protected void hideAllGUI()
  {
    lblType.setVisible(false);
    cboType.setVisible(false);
    cboVerify.setVisible(false);
    lblVerify.setVisible(false);
    lblSwitchCLLI.setVisible(false);
    txfSwitchCLLI.setVisible(false);
    lblDefaultLata.setVisible(false);
    txfDefaultLata.setVisible(false);
    lblCurrent.setVisible(false);
    lblBackup.setVisible(false);

    txfCurrent.setVisible(false);
    txfBackup.setVisible(false);

    pnlRC.setVisible(false);
    lblOption11.setVisible(false);
    ckbOption11.setVisible(false);
    lblOmnitronix.setVisible(false);
    ckbOmnitronix.setVisible(false);
    streamVisible = false;
    lblSPRINGEnabled.setVisible(false);
    ckbSPRINGEnabled.setVisible(false);
    lblSDMSMDR.setVisible(false);
    ckbSDMSMDR.setVisible(false);
    txfCRFIdentifier.setVisible(false);
    lblCRFIdentifier.setVisible(false);
    lblDNLength.setVisible(false);
    txfDNLength.setVisible(false);
    lblGNFCEnabled.setVisible(false);
    ckbGNFCEnabled.setVisible(false);
    lblSUSPEnabled.setVisible(false);
    ckbSUSPEnabled.setVisible(false);

    lblConfigServer.setVisible(false);
    if (cboConfigServer != null) cboConfigServer.setVisible(false);
  }

  /**
   * Blocks moving past the general tab until a switch ID and a type code exist. Selecting index 0
   * from inside this handler raises another change with index 0, which skips the checks.
   */
  private class MyChangeListener implements ChangeListener
  {
    public void stateChanged(ChangeEvent ce)
    {
      int index = tabPane.getSelectedIndex();

      if (index > 0)
      {
        // The ID is copied from the field first so the check below sees what the user typed, not
        // the last stored value.
        switchObject.setSwitchID(txfID.getText());

        if (switchObject.getSwitchID() == null || switchObject.getSwitchID().equals(""))
        {
          Display.message(new SystemMessage("NO_SWITCH"));
          tabPane.setSelectedIndex(0);
          return;
        }
        else if (switchObject.getSwitchTypeCode() == null || switchObject.getSwitchTypeCode().equals(""))
        {
          Display.message(new SystemMessage("NO_SWTYPE"));
          tabPane.setSelectedIndex(0);
          return;
        }
        // Each move to a later tab stores the switch and any class-of-service changes through
        // updateSwitchModel.
        updateSwitchModel();
      }
      tabPane.setSelectedIndex(index);
    }
  }

  /**
   * Populate appropriate fields when copying a BP
   * 
   * @param copy
   *          SwitchBean
   */
   protected void populateCopiedFields(Switch copy)
   {
     super.populateCopiedFields(copy);
     // Loads the generic choices for the copied switch's type.
     cboGeneric.getValues(copy.getType());
     // Works on a duplicate() of the source switch's config rather than on the source's own
     // object, so the copy's class-of-service data starts from the original.
     Config c = (Config) copy.getConfig().duplicate();
     switchDataConfig = c;
   }

  private String getName(String resourceValue)
  {
    return ResourceManager.getString(this, resourceValue);
  }

  /**
   * The updateUI flag is not used; both overloads do the same work.
   */
  public void updateSwitchModel(boolean updateUI)
  {
    updateSwitchModel();
  }

  public void updateSwitchModel()
  {

    switchObject.setSwitchID(txfID.getText());
    switchObject.setSwitchName(txfName.getText());
    switchObject.setSwitchGeneric((String) cboGeneric.getKeyValue());

    // A failed store is only logged, so callers are not told of it.
    try
    {
      storeConfig();
    }
    catch (BOException e)
    {
      Log.error(e, " **UNABLE TO STORE BAC CONFIG**");
    }

  }

  /**
   * The switch is stored first when it is not yet persistent, so that getPkSwitch has a key for
   * the event below.
   */
  private void storeConfig() throws BOException
  {
    if (! switchObject.isPersistent())
    {
    	switchObject.store();
    }
    
    Config config = (Config) ((ArrayCompositePropContainerPanel) pnlClassOfService).getPropertyTable().getContainer();
    // Nothing more happens unless the class-of-service table's config graph reports a change. Then
    // its parent SWITCH_DATA config is stored and its SID is set on the switch. A switchChange
    // event is then fired carrying switchProperty=config and the switch key.
    if (config != null && config.graphModified())
    {
      switchDataConfig = config.getParentConfig();

      switchDataConfig.store();
      switchObject.setConfigSid(getCosConfigSid());
      ParamSet ps = new ParamSet();
      ps.setParam("switchProperty", "config");
      ps.setParam("pkSwitch", switchObject.getPkSwitch().toString());
      EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
    }
  }

  /**
   * Returns null when no config is held, which clears the switch's config SID.
   */
  private Integer getCosConfigSid()
  {
    if (switchDataConfig != null) return switchDataConfig.getSID();
    return null;
  }

  /**
   * Checks the name, then the type code, then the generic, and stops at the first one that is
   * empty. When showError is set, it shows that field's message and brings the frame forward.
   */
  protected boolean isDataValid(boolean showError)
  {
    if (switchObject.switchName == null || switchObject.switchName.equals(""))
    {
      if (showError)
      {
        Display.message(new SystemMessage("NO_SWNAME"));
        setFrameSelected(true);
      }
      return false;
    }
    else if (switchObject.getSwitchTypeCode().equals(""))
    {
      if (showError)
      {
        Display.message(new SystemMessage("NO_SWTYPE"));
        setFrameSelected(true);
      }
      return false;
    }
    else if (switchObject.getSwitchGeneric().equals(""))
    {
      if (showError)
      {
        Display.message(new SystemMessage("NO_GENERIC"));
        setFrameSelected(true);
      }
      return false;
    }
    return true;
  }

  protected void populateScreen()
  {
    populateScreenFields();
    txfID.setText(switchObject.getSwitchID());
    txfName.setText(switchObject.getSwitchName());
    cboGeneric.setSelectedItemByKey(switchObject.getSwitchGeneric());
    // A new model is built from the switch's current connections each time, replacing the table's
    // previous data.
    connectionTableModel = new ConnectionTableModel(switchObject.getConnections());
    connectionTable.setModel(connectionTableModel);
  }

  protected void populateScreenFields()
  {
    setSwitchTypeImage(selectedType);
    getPropertyTable().setContainer(switchObject);
  }

  /**
   * An existing switch edits its own config object directly, unlike a copy, which edits a
   * duplicate.
   */
  public void getSwitchData(int pkNum)
  {
    super.getSwitchData(pkNum);
    switchDataConfig = switchObject.getConfig();

  }

  /**
   * The class-of-service panel is locked as well. The cast requires init to have built the panel
   * first.
   */
  public void setViewOnly()
  {
    super.setViewOnly();
    ((ArrayCompositePropContainerPanel) pnlClassOfService).setViewOnly(true);
  }
}
