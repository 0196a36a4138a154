/*
 * Manages the EXTERNAL_AUTHENTICATION capability of an A2 domain inside the capability explorer.
 * Its data lives as a child Config named ExternalAuthenticationService holding ldapDN, sipUsername
 * and sipPassword. Instance methods move those values between that Config and the
 * ExternalAuthenticationPanel text fields. Static helpers sync the Config with the switch through
 * the OPI external authentication schema service and validate it for a domain. loadData either
 * shows a message panel when a precondition fails or fills the panel and attaches document
 * listeners; the first edit marks the delegate modified, and saveChanges validates the fields and
 * rewrites the cached Config.
 */
package strata.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.ExternalAuthenticationSchemaInfo;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class ExternalAuthenticationLDAPCapabilityDelegate extends A2DomainCapabilityDelegate implements ActionListener, DocumentListener {

  public ExternalAuthenticationLDAPCapabilityDelegate(A2DomainCapabilityExplorerPanel parent) {
    super(parent);
  }

  @Override
  public String getCapabilityName() {
    return "EXTERNAL_AUTHENTICATION";
  }

  @Override
  public JPanel getDetailPanel() {
    // The toolbar is refreshed on every call, not only on creation, so the add button follows the
    // current data.
    if (detailPanel == null) {
      detailPanel = new ExternalAuthenticationPanel(parentPanel);
    }
    refreshToolBar();
    return detailPanel;
  }

  @Override
  public void loadData() {

    // The checks run in order and the first one that fails picks the message. A domain that is
    // neither on the switch nor a duplicate gets the creation message before anything else is
    // tested.
    if (!domain.onSwitch && !domain.isDuplicate) {
      setMessagePanel("capabilityIsNotAvailableOnDomainCreation");

    } else if (!globalAddressBookEnabledOnRootDomain()) {
      if (domain.isSubDomain()) {
        setMessagePanel("capabilityNotAvailableNoGABOnRoot");
      } else {
        setMessagePanel("capabilityNotAvailableNoGAB");
      }

    } else if (!isThereAnLdapServer()) {
      setMessagePanel("capabilityNotAvailableNoLDAPServers");

    } else if (!isLDAPServerConfigured()) {
      setMessagePanel("capabilityNotAvailableNoLDAPServersConfigured");

    } else {

      isModified = false;
      if (markedForDeletion) {
        markedForDeletion = false;//Lets restore after it was marked for delete.
        detailPanel = null;//Our panel was replaced with message, so in order to be displayed, we make it= null
        getDetailPanel();//Now we get ExternalAuthenticationPanel from capability , and it will show up in AdministrationPanel
      }
      populateExternalAuthSchemaPanelFromDB();
      // Listeners are attached only after the fields are filled, so loading values does not by
      // itself mark the capability modified.
      addDataChangeNodification();
    }
    refreshToolBar();
  }

  @Override
  public void resetData() {
    // Puts back the original ExternalAuthenticationService Config, then reloads the panel from it.
    restoreOriginalConfig("ExternalAuthenticationService");
    loadData();
  }

  @Override
  public void addData() {
    // Hiding the add button also unlocks the three fields (see setAddButtonEnabled), which are
    // then filled with default values.
    setAddButtonEnabled(false);
    populateExternalAuthSchemaPanelFromDefaults();
  }

  /**
   * One flag drives both sides inversely: when the add button is shown the fields are locked, and
   * when it is hidden they are editable.
   */
  private void setAddButtonEnabled(boolean enabled) {
    parentPanel.setAddButtonVisible(enabled);
    ((ExternalAuthenticationPanel) detailPanel).txfLdapDN.setEnabled(!enabled);
    ((ExternalAuthenticationPanel) detailPanel).txfSipUserName.setEnabled(!enabled);
    ((ExternalAuthenticationPanel) detailPanel).txfSipPassword.setEnabled(!enabled);
  }

  /**
   * The same delegate listens on all three documents, so an edit in any field goes through
   * dataChangeEvent.
   */
  private void addDataChangeNodification() {
    ((ExternalAuthenticationPanel) detailPanel).txfLdapDN.getDocument().addDocumentListener(this);
    ((ExternalAuthenticationPanel) detailPanel).txfSipUserName.getDocument().addDocumentListener(this);
    ((ExternalAuthenticationPanel) detailPanel).txfSipPassword.getDocument().addDocumentListener(this);
  }

  /**
   * Called after the first edit, so later keystrokes no longer repeat the toolbar refresh.
   */
  private void removeDataChangeNodification() {
    ((ExternalAuthenticationPanel) detailPanel).txfLdapDN.getDocument().removeDocumentListener(this);
    ((ExternalAuthenticationPanel) detailPanel).txfSipUserName.getDocument().removeDocumentListener(this);
    ((ExternalAuthenticationPanel) detailPanel).txfSipPassword.getDocument().removeDocumentListener(this);
  }

  @Override
  public boolean isToolbarSupported() {
    // The toolbar is withheld while the LDAP capability is marked for deletion.
    A2DomainCapabilityDelegate ldapCapability = parentPanel.getCapability("LDAP");
    if (ldapCapability != null && ldapCapability.markedForDeletion) {
      return false;
    }
    return true;
  }

  @Override
  protected void refreshToolBar() {
    super.refreshToolBar();
    // The add button is offered only when nothing is pending, no message is shown and the domain
    // has no real config. A message panel forces it off, and in other cases it is left as it is.
    if (!markedForDeletion && !isModified && !messagePanelDisplayed && !isConfigured(domain)) {
      //enable add button
      setAddButtonEnabled(true);

    } else if (messagePanelDisplayed) {
      setAddButtonEnabled(false);//disable add button
    }
  }

  @Override
  protected boolean isConfigured() {
    return isConfigured(domain);
  }

  /**
   * The first edit sets the modified flag, refreshes the toolbar and detaches the listeners.
   */
  private void dataChangeEvent() {
    isModified = true;
    refreshToolBar();
    removeDataChangeNodification();
  }

  private void populateExternalAuthSchemaPanelFromDB() {
    ExternalAuthenticationSchemaInfo externalAuthenticationLDAPSchemaVO = getExternalAuthSchemaConfigsFromDB(domain);
    // Null covers both a missing Config and one with an empty ldapDN, which the lookup also
    // removes. The panel then shows defaults with the fields locked.
    if (externalAuthenticationLDAPSchemaVO == null) {
      //There is no External Authentication
      populateExternalAuthSchemaPanelFromDefaults();
      ( (ExternalAuthenticationPanel) detailPanel ).txfLdapDN.setEnabled(false);
      ( (ExternalAuthenticationPanel) detailPanel ).txfSipUserName.setEnabled(false);
      ( (ExternalAuthenticationPanel) detailPanel ).txfSipPassword.setEnabled(false);
    } else {

      ((ExternalAuthenticationPanel) detailPanel).txfLdapDN.setValue(externalAuthenticationLDAPSchemaVO.getLdapDN());
      ((ExternalAuthenticationPanel) detailPanel).txfSipUserName.setValue(externalAuthenticationLDAPSchemaVO.getSipUsername());
      ((ExternalAuthenticationPanel) detailPanel).txfSipPassword.setValue(externalAuthenticationLDAPSchemaVO.getSipPassword());
    }
  }

  private void populateExternalAuthSchemaPanelFromDefaults() {
    // A freshly constructed info object supplies the default field values.
    ExternalAuthenticationSchemaInfo externalAuthenticationLDAPSchemaVO = new ExternalAuthenticationSchemaInfo();

    ((ExternalAuthenticationPanel) detailPanel).txfLdapDN.setValue(externalAuthenticationLDAPSchemaVO.getLdapDN());
    ((ExternalAuthenticationPanel) detailPanel).txfSipUserName.setValue(externalAuthenticationLDAPSchemaVO.getSipUsername());
    ((ExternalAuthenticationPanel) detailPanel).txfSipPassword.setValue(externalAuthenticationLDAPSchemaVO.getSipPassword());
  }

  /**
   * Pushes the cached Config to the switch. A non-blank ldapDN is set there. Otherwise, for a
   * domain already on the switch, the schema is removed only if the switch currently holds a
   * non-empty ldapDN. A domain not on the switch with no usable config causes no switch call at
   * all.
   */
  public static void saveExternalAuthServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain) throws RemoteException, APIException {
    //Saving External Schema for domain to A2
    ExternalAuthenticationSchemaInfo externalAuthSchemaConfigVO = getExternalAuthSchemaConfigsFromDB(workingDomain);
    if (externalAuthSchemaConfigVO != null && externalAuthSchemaConfigVO.getLdapDN() != null && !externalAuthSchemaConfigVO.getLdapDN().trim().isEmpty()) {
      //Setting External Authentication Schema
      OPIManager.getExternalAuthenticationSchemaService().setExternalAuthenticationSchema(a2SwitchSummary, workingDomain.getName(), externalAuthSchemaConfigVO);
    } else if (workingDomain.onSwitch) {
      //Removing External Authentication Schema
      ExternalAuthenticationSchemaInfo CurrentExternalAuthenticationVlaueOnA2 =  OPIManager.getExternalAuthenticationSchemaService().getExternalAuthenticationSchema(a2SwitchSummary, workingDomain.getName());
      if (CurrentExternalAuthenticationVlaueOnA2 != null && StringUtil.isNotEmpty(CurrentExternalAuthenticationVlaueOnA2.getLdapDN())) {
          OPIManager.getExternalAuthenticationSchemaService().removeExternalAuthenticationSchema(a2SwitchSummary, workingDomain.getName());
      }
    }
  }

  /**
   * Has a side effect: a Config whose ldapDN is empty is removed from the domain's config tree,
   * and null is returned just as when no Config exists.
   */
  private static ExternalAuthenticationSchemaInfo getExternalAuthSchemaConfigsFromDB(A2Domain workingDomain) {
    ExternalAuthenticationSchemaInfo externalAuthExternalAuthenticationSchemaInfoVO = null;
    Config ourExternalAuthDomainServiceConfig = workingDomain.getConfig().searchForConfig("ExternalAuthenticationService");
    if (ourExternalAuthDomainServiceConfig != null) {
      if (StringUtil.isEmpty(ourExternalAuthDomainServiceConfig.getPropertyValue("ldapDN"))) {
        //ldapDN is an empty string
        workingDomain.getConfig().removeChild("ExternalAuthenticationService");
      } else {
        externalAuthExternalAuthenticationSchemaInfoVO = new ExternalAuthenticationSchemaInfo(ourExternalAuthDomainServiceConfig.getPropertyValue("ldapDN"),
                ourExternalAuthDomainServiceConfig.getPropertyValue("sipUsername"),
                ourExternalAuthDomainServiceConfig.getPropertyValue("sipPassword"));
      }
    }
    return externalAuthExternalAuthenticationSchemaInfoVO;
  }

  @Override
  public void saveChanges() throws SaveFailedException {
    // A duplicated domain is saved only when edited. Any other domain is saved when edited or
    // marked for deletion.
    if (domain.isDuplicate && !isModified) {//Nothing to update, no change or added.
      return;
    } else if (!markedForDeletion && !isModified) {//Nothing to update or remove
      return;
    }

    ExternalAuthenticationSchemaInfo externalAuthenticationLDAPSchemaVO = null;
    // When marked for deletion the info stays null, so the update below removes the Config and
    // adds nothing back.
    if (!markedForDeletion && isModified) {
      externalAuthenticationLDAPSchemaVO = new ExternalAuthenticationSchemaInfo(((ExternalAuthenticationPanel) detailPanel).txfLdapDN.getText(),
              ((ExternalAuthenticationPanel) detailPanel).txfSipUserName.getText(),
              ((ExternalAuthenticationPanel) detailPanel).txfSipPassword.getText());
      try {
        //Validate the entered values
        externalAuthenticationLDAPSchemaVO.validate();
      } catch (ValidationException e) {
        throw new SaveFailedException(e.getMessage());
      }
    }

    // The cached Config is rewritten here, and the switch is not contacted.
    try {
      updateConfigCacheAllExternalAuthServiceData(domain, externalAuthenticationLDAPSchemaVO);
    } catch (PropertyTypeException e) {
      throw new SaveFailedException(e.getMessage());
    }
  }

  /**
   * Imports the switch's schema into the domain's Config and stores it. If any precondition fails,
   * nothing is fetched and the null data clears the cached Config. Exceptions are logged and not
   * rethrown, so a failed import does not stop the caller.
   */
  public static void loadDomainExternalAuthServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain) {
    ExternalAuthenticationSchemaInfo externalAuthSchemaData = null;
    try {
      if((globalAddressBookEnabledOnRootDomain(a2Domain)) && isThereAnLdapServer(a2Domain) && (LDAPCapabilityDelegate.isLDAPServerConfigured(a2Domain))) {
        externalAuthSchemaData = OPIManager.getExternalAuthenticationSchemaService().getExternalAuthenticationSchema(a2SwitchSummary, a2Domain.getName());
      }

      updateConfigCacheAllExternalAuthServiceData(a2Domain, externalAuthSchemaData);

      a2Domain.getConfig().store();
    } catch (Exception e) {
      Log.error("Exception Importing Service Data: External AuthenticationCapability Service for domain: " + a2Domain.getName(), e);
    }
  }

  /**
   * Removes any existing child first, so at most one ExternalAuthenticationService Config remains.
   * A replacement is added only when data and its ldapDN are non-null, which means an empty-string
   * ldapDN is still cached.
   */
  private static void updateConfigCacheAllExternalAuthServiceData(A2Domain a2Domain, ExternalAuthenticationSchemaInfo newExternalAuthServerSchemaData) throws PropertyTypeException {
    a2Domain.getConfig().removeChild("ExternalAuthenticationService");
    if (newExternalAuthServerSchemaData != null && newExternalAuthServerSchemaData.getLdapDN() != null) {
      Config domainExternalAuthServiceConfigToCache = new Config("ExternalAuthenticationService", "A2");

      if (newExternalAuthServerSchemaData != null) {
        domainExternalAuthServiceConfigToCache.setPropertyValue("ldapDN", newExternalAuthServerSchemaData.getLdapDN());
        domainExternalAuthServiceConfigToCache.setPropertyValue("sipUsername", newExternalAuthServerSchemaData.getSipUsername());
        domainExternalAuthServiceConfigToCache.setPropertyValue("sipPassword", newExternalAuthServerSchemaData.getSipPassword());
      }
      a2Domain.getConfig().addChildConfig(domainExternalAuthServiceConfigToCache);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dataChangeEvent();
  }

  /**
   * All three document events count as an edit.
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    dataChangeEvent();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    dataChangeEvent();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    dataChangeEvent();
  }

  /**
   * True whenever the Config exists, unless it matches the placeholder pattern. For example,
   * ldapDN "" with "sip username" and "sip password" gives false, while ldapDN "" with any other
   * non-empty SIP values gives true.
   */
  public static boolean isConfigured(A2Domain workingDomain) {
    Config externalAuthInfoFromConfig = workingDomain.getConfig().searchForConfig("ExternalAuthenticationService");
    ExternalAuthenticationSchemaInfo externalAuthInfoVo = null;
    if (externalAuthInfoFromConfig == null) {
      return false;
    } else {
      externalAuthInfoVo = new ExternalAuthenticationSchemaInfo(externalAuthInfoFromConfig.getPropertyValue("ldapDN"),
              externalAuthInfoFromConfig.getPropertyValue("sipUsername"),
              externalAuthInfoFromConfig.getPropertyValue("sipPassword"));

      if (externalAuthInfoFromConfig != null
              && StringUtil.isEmpty(externalAuthInfoVo.getLdapDN())
              && StringUtil.isNotEmpty(externalAuthInfoVo.getSipUsername())
              && StringUtil.isNotEmpty(externalAuthInfoVo.getSipPassword())
              && externalAuthInfoVo.getSipUsername().equals("sip username")
              && externalAuthInfoVo.getSipPassword().equals("sip password") ) {
        //There is no External Schema Data:
        //ldapDN is empty and the SIP values are the placeholder values
        return false;
      } else {
        //There is some external schema service data
        return true;
      }
    }
  }

  /**
   * Looks up a localized message keyed by this class and the given ID.
   */
  private static String getErrorMessageForThisClass(String messageId) {
    return ResourceManager.getString(ExternalAuthenticationLDAPCapabilityDelegate.class, messageId);
  }

  /**
   * Returns null when the Config is absent, unconfigured or valid, and otherwise a message.
   * Precondition failures are reported before field validation runs.
   */
  public static String isValidDomainData(A2Domain a2DomainToCheck) {
    Config externalAuthDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig("ExternalAuthenticationService");
    if (externalAuthDomainServiceConfig != null) {
      if (isConfigured(a2DomainToCheck)) {
        //First verify all preconditions
        if (!(globalAddressBookEnabledOnRootDomain(a2DomainToCheck))) {
          return getErrorMessageForThisClass("capabilityNotAvailableNoGABOnRoot");
        } else if (!(isThereAnLdapServer(a2DomainToCheck))) {
          return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServers");
        } else if (!LDAPCapabilityDelegate.isLDAPServerConfigured(a2DomainToCheck)) {
          return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServersConfigured");
        }
        //Preconditions satisfied
        ExternalAuthenticationSchemaInfo externalAuthExternalAuthenticationSchemaInfoVO
                = new ExternalAuthenticationSchemaInfo(externalAuthDomainServiceConfig.getPropertyValue("ldapDN"),
                externalAuthDomainServiceConfig.getPropertyValue("sipUsername"),
                externalAuthDomainServiceConfig.getPropertyValue("sipPassword"));
        try {
          externalAuthExternalAuthenticationSchemaInfoVO.validate();
        } catch (ValidationException e) {
          return e.getMessage();
        }
      } else {
        return null;//Not configured
      }
    }
    return null;
  }
  @Override
  public void removeConfig() {
    // Only the cached Config is dropped. saveExternalAuthServiceConfigToA2 later removes the
    // schema from the switch for an on-switch domain.
    domain.getConfig().removeChild("ExternalAuthenticationService");
  }
}
