/*
 * Shared fields hold the config a subclass edits and a reentrancy flag. The hooks actionPerformed,
 * processButtonStates, updateConfig and validateServiceData do nothing here. getConfigMap drives
 * saving: it first lets updateConfig copy UI values into servicesConfig, then returns that config
 * keyed by its config code. The localized strings are fields initialized before either constructor
 * body runs, so initDefaultPanel can already use syncDomainMsg.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.Config;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.ServicesService;
import strata.util.ValidationException;

/**
 * Base class for the service configuration panels. Subclasses
 * edit the services configuration passed to them.
 */
public class ServiceDetailPanel extends FrameworkPanel implements ActionListener
{
  String selectedDomain;
  Config servicesConfig;
  Map<String, Config> configMap;
   /**
    * Set by subclasses around a button action so that events arriving meanwhile are ignored.
    */
   boolean actionPerforming = false;
  

  protected final String domainDataTitle =
    ResourceManager.getString(this, "domainDataTitle");

  protected final String serviceAffectingWarningMsg =
    ResourceManager.getString(this, "serviceAffectingWarningMsg");

  protected final String retrievingDomainDataStatus =
    ResourceManager.getString(this, "retrievingDomainDataStatus");

  protected final String savingDomainDataStatus =
    ResourceManager.getString(this, "savingDomainDataStatus");

  protected final String syncDomainMsg =
    ResourceManager.getString(this, "syncDomainMsg");


  /**
   * Creates a panel showing the sync domain message.
   */
  public ServiceDetailPanel()
  {
    initDefaultPanel();
  }

  /**
   * Neither argument is stored; this constructor only applies the layout and border from init. A
   * subclass override of init would run here, before the subclass's own fields are set.
   */
  public ServiceDetailPanel(Config serviceConfig, Integer pkSwitch)
  {
    init();
  }
  


  public void initDefaultPanel()
  {
    final JPanel defaultPanel = new JPanel();
    JLabel label = new JLabel(syncDomainMsg);
    defaultPanel.add(label);
    this.add(defaultPanel);
  }

  /**
   * Initializes this panel
   */
  @Override
  public void init()
  {
    setLayout(new BorderLayout());

    setBorder(BorderFactory.createEmptyBorder());

  }

  /**
   * Subclasses handle their button actions.
   * 
   * @param ae
   *          ActionEvent
   */
  public void actionPerformed(final ActionEvent ae)
  {

  }

  
  
  protected void processButtonStates()
  {

  }


  protected void updateConfig()
  {

  }
  
  public ServicesService getService()
  {
   return OPIManager.getServicesService();
  }
  
  public void validateServiceData() throws ValidationException {}
  
  /**
   * servicesConfig must be set, since its config code is the only key. A new map is built on each
   * call.
   */
  public Map<String, Config> getConfigMap()
  {
    updateConfig();
    configMap = new HashMap<String, Config>();
    configMap.put(servicesConfig.getConfigCode(), servicesConfig);
    return configMap;
  }
  


  
}
