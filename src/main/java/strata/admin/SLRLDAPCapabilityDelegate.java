/*
 * Drives the SLR capability page for one A2 domain: it fills an SLRLDAPPanel from the domain's
 * cached "SLRService" Config, watches the panel's fields for edits, and turns them back into that
 * Config on save. Switches that isVersion18_0_20_0OrLater accepts use primary, secondary and query
 * server groups under their own property keys, and other switches use one routing server group;
 * nearly every method branches on that test. loadData detaches the change listeners, fills the
 * fields, then reattaches the listeners, and the first user edit marks the page modified and
 * detaches them again until the next load. Static helpers work on the same Config for import and
 * export: they push it to the switch through the OPI SLR admin service, rebuild it from the
 * switch, report whether it is configured, and validate it into an error message or null.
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
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.SLRLDAPConfigInfo;
import strata.nortel.service.opi.vo.SLRLDAPInfo;
import strata.nortel.service.opi.vo.SLRLDAPSchemaInfo;
import strata.nortel.service.opi.vo.SLRServiceDataInfo;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.pswitch.a2.A2SwitchType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class SLRLDAPCapabilityDelegate extends A2DomainCapabilityDelegate implements ActionListener, DocumentListener
{
	/**
	 * Passes the owning explorer panel to the base delegate; no SLR state is read until loadData
	 * runs.
	 */
	public SLRLDAPCapabilityDelegate(A2DomainCapabilityExplorerPanel parent)
    {
        super(parent);
    }

    /**
     * Fixed label for this capability, independent of the domain and of the switch version.
     */
    public String getCapabilityName()
    {
        return "SLR";
    }

    /**
     * Creates the SLRLDAPPanel lazily on first request and reuses it afterwards; loadData sets
     * detailPanel to null to force a fresh one here. The toolbar is refreshed on every call, not
     * only on creation, so it is brought up to date each time the panel is shown.
     */
    public JPanel getDetailPanel()
    {
        if (detailPanel == null)
        {
            detailPanel = new SLRLDAPPanel(parentPanel);
        }

        refreshToolBar();

        return detailPanel;
    }

    public void resetData()
    {
        // The cached config is restored first because loadData reads only from the domain Config;
        // reversing the two calls would refill the fields with the edited values instead of the
        // restored ones.
        restoreOriginalConfig("SLRService");
        loadData();
    }

    public void loadData()
    {
        // The three guards run in this order and the first failure replaces the page with a
        // message: sub-domains are rejected before the global address book and LDAP server checks
        // are asked, and none of these branches touch detailPanel.
        if (domain.isSubDomain())
        {
            setMessagePanel("capabilitySLRisNotAvailableSubDomain");
        }
        else
        {
            if (!globalAddressBookEnabledOnRootDomain())
            {
                setMessagePanel("capabilityNotAvailableNoGAB");
            }
            else
            {
                if (!isThereAnLdapServer())
                {
                    setMessagePanel("capabilitySLRisNotAvailableNoServers");
                }
                else
                {
                    // A fresh load discards pending edit state, so a later saveChanges writes
                    // nothing unless the user edits again or deletion is requested.
                    isModified = false;

                    // Clearing the flag means the page edits live data again; the null assignment
                    // makes getDetailPanel construct a new panel instead of returning the old one,
                    // so the fill steps below target that new panel.
                    if (markedForDeletion)
                    {
                        markedForDeletion = false;

                        detailPanel = null;

                        // Rebuild the detail panel that was dropped while marked for deletion.
                        getDetailPanel();
                    }

                    // Called after isModified and markedForDeletion have been reset, so the
                    // refresh sees the clean state.
                    refreshToolBar();

                    // Listeners are detached while the fields are filled because setText fires
                    // document events and combo selection changes can fire action events, exactly
                    // as a user edit does; without this the load itself would reach
                    // dataChangeEvent and mark the page modified. The remove and add calls must
                    // bracket all three fill calls.
                    removeDataChangeNodification();
                    populateSLRServerPanelFromDB();
                    populateSLRTimeoutPanelFromDB();
                    populateSLRSchemaPanelFromDB();
                    addDataChangeNodification();

                    // A selected index below zero means the saved server did not select any entry
                    // in the address combo, so the delete button is disabled; older switches check
                    // the routing combo and newer ones the primary combo.
                    if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
                    {
                        if(((SLRLDAPPanel)detailPanel).cboRoutingServerAddress.getSelectedIndex() < 0)
                        {
                            parentPanel.setDeleteButtonEnabled(false);
                        }
                    }
                    else
                    {
                        if (((SLRLDAPPanel)detailPanel).cboPrimaryServerAddress.getSelectedIndex() < 0)
                        {
                            parentPanel.setDeleteButtonEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers this delegate on every editable field, picking the server fields by switch
     * version: five for the single routing server or fifteen for the primary, secondary and query
     * groups, plus the two timeouts and eighteen schema fields in both cases. Text fields are
     * watched through their Documents, and combos and checkboxes through action events; all of
     * them end in dataChangeEvent. The list must stay identical to removeDataChangeNodification,
     * since Swing keeps one registration per add call and an unmatched add would stay registered
     * across loads.
     */
    private void addDataChangeNodification()
    {
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
        {
            ((SLRLDAPPanel) detailPanel).cboRoutingServerAddress.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequireServerLogin.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfServerUserName.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfServerPassword.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUseSecureConnection.addActionListener(this);
        }
        else
        {
            ((SLRLDAPPanel) detailPanel).cboPrimaryServerAddress.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequirePrimaryServerLogin.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfPrimaryServerUserName.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfPrimaryServerPassword.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUsePrimarySecureConnection.addActionListener(this);

            ((SLRLDAPPanel) detailPanel).cboSecondaryServerAddress.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequireSecondaryServerLogin.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfSecondaryServerUserName.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfSecondaryServerPassword.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUseSecondarySecureConnection.addActionListener(this);

            ((SLRLDAPPanel) detailPanel).cboQueryServerAddress.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequireQueryServerLogin.addActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfQueryServerUserName.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfQueryServerPassword.getDocument().addDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUseQuerySecureConnection.addActionListener(this);
        }

        ((SLRLDAPPanel) detailPanel).txfReadResponseTimeout.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfWriteResponseTimeout.getDocument().addDocumentListener(this);

        ((SLRLDAPPanel) detailPanel).txfLdapDN.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfUserName.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfFirstName.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfLastName.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfEmail.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfBusinessPhone.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfHomePhone.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfCellPhone.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfPagerNumber.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfFaxNumber.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipUserName.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipAlias.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipDirNumber.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSesmHome.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfMobileUser.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipSubscriberType.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfLSCCCAID.getDocument().addDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfMFSSSCCAID.getDocument().addDocumentListener(this);
    }

    /**
     * Undoes the registrations of addDataChangeNodification field for field, using the same
     * version branch. It runs both before each load and from dataChangeEvent; removing a listener
     * that is not registered does nothing in Swing, so calling it twice in a row is harmless.
     */
    private void removeDataChangeNodification()
    {
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
        {
            ((SLRLDAPPanel) detailPanel).cboRoutingServerAddress.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequireServerLogin.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfServerUserName.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfServerPassword.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUseSecureConnection.removeActionListener(this);
        }
        else
        {
            ((SLRLDAPPanel) detailPanel).cboPrimaryServerAddress.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequirePrimaryServerLogin.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfPrimaryServerUserName.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfPrimaryServerPassword.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUsePrimarySecureConnection.removeActionListener(this);

            ((SLRLDAPPanel) detailPanel).cboSecondaryServerAddress.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequireSecondaryServerLogin.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfSecondaryServerUserName.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfSecondaryServerPassword.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUseSecondarySecureConnection.removeActionListener(this);

            ((SLRLDAPPanel) detailPanel).cboQueryServerAddress.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).chkRequireQueryServerLogin.removeActionListener(this);
            ((SLRLDAPPanel) detailPanel).txfQueryServerUserName.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).txfQueryServerPassword.getDocument().removeDocumentListener(this);
            ((SLRLDAPPanel) detailPanel).chkUseQuerySecureConnection.removeActionListener(this);
        }

        ((SLRLDAPPanel) detailPanel).txfReadResponseTimeout.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfWriteResponseTimeout.getDocument().removeDocumentListener(this);

        ((SLRLDAPPanel) detailPanel).txfLdapDN.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfUserName.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfFirstName.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfLastName.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfEmail.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfBusinessPhone.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfHomePhone.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfCellPhone.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfPagerNumber.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfFaxNumber.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipUserName.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipAlias.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipDirNumber.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSesmHome.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfMobileUser.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfSipSubscriberType.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfLSCCCAID.getDocument().removeDocumentListener(this);
        ((SLRLDAPPanel) detailPanel).txfMFSSSCCAID.getDocument().removeDocumentListener(this);
    }

    /**
     * Tells whether the toolbar is supported when this capability's tree node is selected.
     */
    public boolean isToolbarSupported()
    {
        // Returned unconditionally, even for sub-domains and for pages that only show a message
        // panel.
        return true;
    }

    /**
     * Describes whether this capability has a configured server.
     */
    protected boolean isConfigured()
    {
        // Reads the saved config with the getter that matches the switch version; both getters
        // return null when the domain has no "SLRService" Config, and the older one also returns
        // null when the routing server name is blank.
        SLRLDAPInfo currentlySavedServerConfig = null;

        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
        {
             currentlySavedServerConfig = getSLRServerConfigsFromDB(domain);
        }
        else
        {
            currentlySavedServerConfig = getNewSLRServerConfigsFromDB(domain);
        }

        // Either key counts. The older getter fills only the routing server and the newer getter
        // only the primary, secondary and query servers, so in practice the test that matches the
        // version decides. A secondary or query server without a primary does not count as
        // configured here.
        if (currentlySavedServerConfig != null)
        {
            if (currentlySavedServerConfig.getRoutingServer() != null
                && StringUtil.isNotEmpty(currentlySavedServerConfig.getRoutingServer().getName()))
            {
                return true;
            }

            if (currentlySavedServerConfig.getPrimaryServer() != null
                && StringUtil.isNotEmpty(currentlySavedServerConfig.getPrimaryServer().getName()))
            {
                return true;
            }

            return false;
        }
        else
        {
            return false;
        }
    }

    // Domain Import/Export Support
    static boolean isConfigured(A2Domain a2DomainToCheck)
    {
        // Unlike the instance method, this one also requires the "SLRService" Config to exist and
        // fetches the switch summary from the domain's own switch key, so it can check any domain
        // during import or export, not only the one on screen. Example: on a newer switch, a
        // domain with only a secondary server name yields false, because only the primary name is
        // tested.
        Config ourSLRDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig("SLRService");
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(a2DomainToCheck.getPkSwitch());

        SLRLDAPInfo slrServerData = null;

        if (!A2SwitchType.isVersion18_0_20_0OrLater(ss))
        {
            slrServerData = SLRLDAPCapabilityDelegate.getSLRServerConfigsFromDB(a2DomainToCheck);

            if (ourSLRDomainServiceConfig != null
                && slrServerData != null
                && slrServerData.getRoutingServer() != null
                && StringUtil.isNotEmpty(slrServerData.getRoutingServer().getName()))
            {
                return true;
            }

            return false;
        }
        else
        {
            slrServerData = SLRLDAPCapabilityDelegate.getNewSLRServerConfigsFromDB(a2DomainToCheck);

            if (ourSLRDomainServiceConfig != null
                && slrServerData != null
                && slrServerData.getPrimaryServer() != null
                && StringUtil.isNotEmpty(slrServerData.getPrimaryServer().getName()))
            {
                return true;
            }

            return false;
        }
    }

    /**
     * Sets isModified and refreshes the toolbar, then detaches every change listener: once the
     * flag is set, further keystrokes need no notification until loadData reattaches the
     * listeners. isModified is assigned before refreshToolBar so the refresh sees the new value.
     */
    private void dataChangeEvent()
    {
        isModified = true;
        refreshToolBar();
        removeDataChangeNodification();
    }

    /**
     * Copies the saved server settings into the server section of the panel, choosing the routing
     * fields or the primary, secondary and query fields by switch version. A missing config is
     * replaced by an empty SLRLDAPInfo, so the fields are filled from its defaults instead of
     * being left as they were.
     */
    private void populateSLRServerPanelFromDB()
    {
        SLRLDAPInfo slrLDAPServerVO;

        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
        {
             slrLDAPServerVO = SLRLDAPCapabilityDelegate.getSLRServerConfigsFromDB(domain);
        }
        else
        {
             slrLDAPServerVO = SLRLDAPCapabilityDelegate.getNewSLRServerConfigsFromDB(domain);
        }

        if (null == slrLDAPServerVO)
            slrLDAPServerVO = new SLRLDAPInfo();

        // Combos are chosen by stored display name, not by server name; loadData afterwards reads
        // the resulting selected index of the routing or primary combo to decide whether deletion
        // is possible.
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
        {
            ((SLRLDAPPanel) detailPanel).cboRoutingServerAddress.setSelectedItemByString(slrLDAPServerVO.getRoutingServer().getDisplayName());
            ((SLRLDAPPanel) detailPanel).chkRequireServerLogin.setSelected(slrLDAPServerVO.isPasswordNeeded());
            ((SLRLDAPPanel) detailPanel).txfServerUserName.setText(slrLDAPServerVO.getUserName());
            ((SLRLDAPPanel) detailPanel).txfServerPassword.setText(slrLDAPServerVO.getPassword());
            ((SLRLDAPPanel) detailPanel).chkUseSecureConnection.setSelected(slrLDAPServerVO.isSecureConnection());
        }
        else
        {
            ((SLRLDAPPanel) detailPanel).cboPrimaryServerAddress.setSelectedItemByString(slrLDAPServerVO.getPrimaryServer().getDisplayName());
            ((SLRLDAPPanel) detailPanel).chkRequirePrimaryServerLogin.setSelected(slrLDAPServerVO.isPrimaryPasswordNeeded());
            ((SLRLDAPPanel) detailPanel).txfPrimaryServerUserName.setText(slrLDAPServerVO.getPrimaryUserName());
            ((SLRLDAPPanel) detailPanel).txfPrimaryServerPassword.setText(slrLDAPServerVO.getPrimaryPassword());
            ((SLRLDAPPanel) detailPanel).chkUsePrimarySecureConnection.setSelected(slrLDAPServerVO.isPrimarySecureConnection());

            ((SLRLDAPPanel) detailPanel).cboSecondaryServerAddress.setSelectedItemByString(slrLDAPServerVO.getSecondaryServer().getDisplayName());
            ((SLRLDAPPanel) detailPanel).chkRequireSecondaryServerLogin.setSelected(slrLDAPServerVO.isSecondaryPasswordNeeded());
            ((SLRLDAPPanel) detailPanel).txfSecondaryServerUserName.setText(slrLDAPServerVO.getSecondaryUserName());
            ((SLRLDAPPanel) detailPanel).txfSecondaryServerPassword.setText(slrLDAPServerVO.getSecondaryPassword());
            ((SLRLDAPPanel) detailPanel).chkUseSecondarySecureConnection.setSelected(slrLDAPServerVO.isSecondarySecureConnection());

            ((SLRLDAPPanel) detailPanel).cboQueryServerAddress.setSelectedItemByString(slrLDAPServerVO.getQueryServer().getDisplayName());
            ((SLRLDAPPanel) detailPanel).chkRequireQueryServerLogin.setSelected(slrLDAPServerVO.isQueryPasswordNeeded());
            ((SLRLDAPPanel) detailPanel).txfQueryServerUserName.setText(slrLDAPServerVO.getQueryUserName());
            ((SLRLDAPPanel) detailPanel).txfQueryServerPassword.setText(slrLDAPServerVO.getQueryPassword());
            ((SLRLDAPPanel) detailPanel).chkUseQuerySecureConnection.setSelected(slrLDAPServerVO.isQuerySecureConnection());
        }
    }

    /**
     * Timeouts are shown through their string forms; a missing config yields a default
     * SLRLDAPConfigInfo, so whatever it reports for unset values is what appears in the two
     * fields.
     */
    private void populateSLRTimeoutPanelFromDB()
    {
        SLRLDAPConfigInfo slrLDAPConfigVO = SLRLDAPCapabilityDelegate.getSLRTimeoutConfigsFromDB(domain);		
		
        if (null == slrLDAPConfigVO) slrLDAPConfigVO = new SLRLDAPConfigInfo();
        ((SLRLDAPPanel) detailPanel).txfReadResponseTimeout.setValue(slrLDAPConfigVO.getReadResponseTimeoutString());
        ((SLRLDAPPanel) detailPanel).txfWriteResponseTimeout.setValue(slrLDAPConfigVO.getWriteResponseTimeoutString());
    }

    /**
     * Fills the eighteen schema fields in the same order in which saveChanges and
     * getSLRSchemaConfigsFromDB pass them to the SLRLDAPSchemaInfo constructor; a missing config
     * gives an empty schema object. Those constructor calls depend on that positional order.
     */
    private void populateSLRSchemaPanelFromDB()
    {
        SLRLDAPSchemaInfo   slrLDAPScehamVO = SLRLDAPCapabilityDelegate.getSLRSchemaConfigsFromDB(domain);		
        if (null == slrLDAPScehamVO) slrLDAPScehamVO = new SLRLDAPSchemaInfo();

        ((SLRLDAPPanel) detailPanel).txfLdapDN.setValue(slrLDAPScehamVO.getLdapDN());
        ((SLRLDAPPanel) detailPanel).txfUserName.setValue(slrLDAPScehamVO.getUserName());
        ((SLRLDAPPanel) detailPanel).txfFirstName.setValue(slrLDAPScehamVO.getFirstName());
        ((SLRLDAPPanel) detailPanel).txfLastName.setValue(slrLDAPScehamVO.getLastName());
        ((SLRLDAPPanel) detailPanel).txfEmail.setValue(slrLDAPScehamVO.getEmail());
        ((SLRLDAPPanel) detailPanel).txfBusinessPhone.setValue(slrLDAPScehamVO.getBusinessPhone());
        ((SLRLDAPPanel) detailPanel).txfHomePhone.setValue(slrLDAPScehamVO.getHomePhone());
        ((SLRLDAPPanel) detailPanel).txfCellPhone.setValue(slrLDAPScehamVO.getCellPhone());
        ((SLRLDAPPanel) detailPanel).txfPagerNumber.setValue(slrLDAPScehamVO.getPagerNumber());
        ((SLRLDAPPanel) detailPanel).txfFaxNumber.setValue(slrLDAPScehamVO.getFaxNumber());
        ((SLRLDAPPanel) detailPanel).txfSipUserName.setValue(slrLDAPScehamVO.getSipUserName());
        ((SLRLDAPPanel) detailPanel).txfSipAlias.setValue(slrLDAPScehamVO.getSipAlias());
        ((SLRLDAPPanel) detailPanel).txfSipDirNumber.setValue(slrLDAPScehamVO.getSipDirNumber());
        ((SLRLDAPPanel) detailPanel).txfSesmHome.setValue(slrLDAPScehamVO.getSesmHome());
        ((SLRLDAPPanel) detailPanel).txfMobileUser.setValue(slrLDAPScehamVO.getMobileUser());
        ((SLRLDAPPanel) detailPanel).txfSipSubscriberType.setValue(slrLDAPScehamVO.getSipSubscriberType());
        ((SLRLDAPPanel) detailPanel).txfLSCCCAID.setValue(slrLDAPScehamVO.getLSCCCAID());
        ((SLRLDAPPanel) detailPanel).txfMFSSSCCAID.setValue(slrLDAPScehamVO.getMFSSSCCAID());
    }

    /**
     * Pushes a root domain's cached config to an older switch, reading only the routing server
     * group. Sub-domains are skipped without error. When a routing server name is set, the
     * domain's "globaladdressbookenabled" property must parse as true, or an APIException with the
     * localized no-GAB message is thrown before any remote call. When no name is set, the switch's
     * SLR data is removed, but only for domains flagged onSwitch.
     */
    public static void saveSLRServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain)
        throws RemoteException, APIException
    {
        if (!workingDomain.isSubDomain())
        {
            // Data comes from the domain's cached Config, not from the panel, so saveChanges must
            // already have written the edits to the cache for them to be sent.
            SLRServiceDataInfo allSLRServiceData = new SLRServiceDataInfo(getSLRServerConfigsFromDB(workingDomain),
                                                                          getSLRTimeoutConfigsFromDB(workingDomain),
                                                                          getSLRSchemaConfigsFromDB(workingDomain));

            // A blank or whitespace-only name counts as unset; for example, "  " trims to empty
            // and takes the remove branch.
            if (allSLRServiceData.getSLRServerData() != null
                && allSLRServiceData.getSLRServerData().getRoutingServer() != null
                && allSLRServiceData.getSLRServerData().getRoutingServer().getName() != null
                && !allSLRServiceData.getSLRServerData().getRoutingServer().getName().trim().isEmpty())
            {
                // Boolean.parseBoolean is true only for "true" in any letter case, so a missing
                // (null) property or a value such as "yes" or "1" counts as disabled.
                if (!Boolean.parseBoolean(workingDomain.getPropertyValue("globaladdressbookenabled")))
                {
                    throw new APIException(ResourceManager.getString(SLRLDAPCapabilityDelegate.class, "capabilityNotAvailableNoGAB"));
                }

                // Timeout and schema data travel with the server data in this single call.
                OPIManager.getSLRLDAPAdminService().setSLRServiceData(a2SwitchSummary, workingDomain.getName(), allSLRServiceData);
            }
            else
            {
                // A domain not yet on the switch has nothing to remove, so no remote call is made
                // and the method returns silently.
                if (workingDomain.onSwitch)
                {
                    OPIManager.getSLRLDAPAdminService().removeSLRServiceData(a2SwitchSummary, workingDomain.getName());
                }
            }
        }
    }

    /**
     * Same flow as saveSLRServiceConfigToA2 but for newer switches: the decision rests on the
     * primary server name alone, and secondary and query servers are sent only as part of the
     * whole data when a primary is set. With no primary name, the switch's data is removed even if
     * secondary or query names are cached.
     */
    public static void saveNewSLRServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain)
        throws APIException,RemoteException
    {
        if (!workingDomain.isSubDomain())
        {
            SLRServiceDataInfo allSLRServiceData = new SLRServiceDataInfo(getNewSLRServerConfigsFromDB(workingDomain),
                                                                          getSLRTimeoutConfigsFromDB(workingDomain),
                                                                          getSLRSchemaConfigsFromDB(workingDomain));

            if (allSLRServiceData.getSLRServerData() != null
                && allSLRServiceData.getSLRServerData().getPrimaryServer() != null
                && allSLRServiceData.getSLRServerData().getPrimaryServer().getName() != null
                && !allSLRServiceData.getSLRServerData().getPrimaryServer().getName().trim().isEmpty())
            {
                // Same address book rule as for older switches: anything but a case-insensitive
                // "true" aborts before the remote call.
                if (!Boolean.parseBoolean(workingDomain.getPropertyValue("globaladdressbookenabled")))
                {
                    throw new APIException(ResourceManager.getString(SLRLDAPCapabilityDelegate.class, "capabilityNotAvailableNoGAB"));
                }

                OPIManager.getSLRLDAPAdminService().setSLRServiceData(a2SwitchSummary, workingDomain.getName(), allSLRServiceData);
            }
            else
            {
                if (workingDomain.onSwitch)
                    OPIManager.getSLRLDAPAdminService().removeSLRServiceData(a2SwitchSummary, workingDomain.getName());
            }
        }
    }

    /**
     * Builds the older single-server SLRLDAPInfo from the cached config. It returns null both when
     * the "SLRService" Config is missing and when its routing server name is null or blank. The
     * login, user, password and secure values are handed to the String setters exactly as stored,
     * so parsing them is left to SLRLDAPInfo.
     */
    private static SLRLDAPInfo getSLRServerConfigsFromDB(A2Domain workingDomain)
    {
        SLRLDAPInfo slrLDAPInfoVO = null;

        Config ourSLRDomainServiceConfig = workingDomain.getConfig().searchForConfig("SLRService");
        if (ourSLRDomainServiceConfig != null)
        {
            ServiceNaturalKeyInfo routingServer = null;
            String password = null;
            String passwordNeeded = null;
            String secureConnection = null;
            String userName = null;

            routingServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("routingServerName"), ourSLRDomainServiceConfig.getPropertyValue("routingServerDisplayName"));
            passwordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requireServerLogin");
            userName = ourSLRDomainServiceConfig.getPropertyValue("serverUserName");
            password = ourSLRDomainServiceConfig.getPropertyValue("serverPassword");
            secureConnection = ourSLRDomainServiceConfig.getPropertyValue("useSecureConnection");

            // routingServer cannot be null here because it was constructed just above; only its
            // name decides whether the other four properties are kept.
            if (routingServer != null && routingServer.getName() != null && !routingServer.getName().trim().isEmpty())
            {
                slrLDAPInfoVO = new SLRLDAPInfo();

                slrLDAPInfoVO.setRoutingServer(routingServer);
                slrLDAPInfoVO.setPasswordNeeded(passwordNeeded);
                slrLDAPInfoVO.setUserName(userName);
                slrLDAPInfoVO.setPassword(password);
                slrLDAPInfoVO.setSecureConnection(secureConnection);
            }
        }

        return slrLDAPInfoVO;
    }

    /**
     * Builds the three-server SLRLDAPInfo for newer switches. Unlike the older getter, it returns
     * a non-null object whenever the Config exists, even if every server name is blank, and it
     * copies each group's five values only when that group's name is non-blank. Example:
     * primaryServerName "ldap1" with an empty secondaryServerName gives an object with the primary
     * group set and the secondary and query groups left at the SLRLDAPInfo defaults.
     */
    private static SLRLDAPInfo getNewSLRServerConfigsFromDB(A2Domain workingDomain)
    {
        SLRLDAPInfo slrLDAPInfoVO = null;

        Config ourSLRDomainServiceConfig = workingDomain.getConfig().searchForConfig("SLRService");
        if (ourSLRDomainServiceConfig != null)
        {
            slrLDAPInfoVO = new SLRLDAPInfo();

            ServiceNaturalKeyInfo primaryServer = null;
            String primaryPassword = null;
            String primaryPasswordNeeded = null;
            String primarySecureConnection = null;
            String primaryUserName = null;

            ServiceNaturalKeyInfo secondaryServer = null;
            String secondaryPassword = null;
            String secondaryPasswordNeeded = null;
            String secondarySecureConnection = null;
            String secondaryUserName = null;

            ServiceNaturalKeyInfo queryServer = null;
            String queryPassword = null;
            String queryPasswordNeeded = null;
            String querySecureConnection = null;
            String queryUserName = null;

            primaryServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("primaryServerName"), ourSLRDomainServiceConfig.getPropertyValue("primaryServerDisplayName"));
            primaryPasswordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requirePrimaryServerLogin");
            primaryUserName = ourSLRDomainServiceConfig.getPropertyValue("primaryServerUserName");
            primaryPassword = ourSLRDomainServiceConfig.getPropertyValue("primaryServerPassword");
            primarySecureConnection = ourSLRDomainServiceConfig.getPropertyValue("usePrimarySecureConnection");

            // The null test is always passed because primaryServer was just constructed; the
            // trimmed name test is what skips a blank group, and the secondary and query groups
            // below follow the same rule.
            if (primaryServer != null && primaryServer.getName() != null && !primaryServer.getName().trim().isEmpty())
            {
                slrLDAPInfoVO.setPrimaryServer(primaryServer);
                slrLDAPInfoVO.setPrimaryPasswordNeeded(primaryPasswordNeeded);
                slrLDAPInfoVO.setPrimaryUserName(primaryUserName);
                slrLDAPInfoVO.setPrimaryPassword(primaryPassword);
                slrLDAPInfoVO.setPrimarySecureConnection(primarySecureConnection);
            }

            secondaryServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("secondaryServerName"), ourSLRDomainServiceConfig.getPropertyValue("secondaryServerDisplayName"));
            secondaryPasswordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requireSecondaryServerLogin");
            secondaryUserName = ourSLRDomainServiceConfig.getPropertyValue("secondaryServerUserName");
            secondaryPassword = ourSLRDomainServiceConfig.getPropertyValue("secondaryServerPassword");
            secondarySecureConnection = ourSLRDomainServiceConfig.getPropertyValue("useSecondarySecureConnection");

            if (secondaryServer != null && secondaryServer.getName() != null && !secondaryServer.getName().trim().isEmpty())
            {
                slrLDAPInfoVO.setSecondaryServer(secondaryServer);
                slrLDAPInfoVO.setSecondaryPasswordNeeded(secondaryPasswordNeeded);
                slrLDAPInfoVO.setSecondaryUserName(secondaryUserName);
                slrLDAPInfoVO.setSecondaryPassword(secondaryPassword);
                slrLDAPInfoVO.setSecondarySecureConnection(secondarySecureConnection);
            }

            queryServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("queryServerName"), ourSLRDomainServiceConfig.getPropertyValue("queryServerDisplayName"));
            queryPasswordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requireQueryServerLogin");
            queryUserName = ourSLRDomainServiceConfig.getPropertyValue("queryServerUserName");
            queryPassword = ourSLRDomainServiceConfig.getPropertyValue("queryServerPassword");
            querySecureConnection = ourSLRDomainServiceConfig.getPropertyValue("useQuerySecureConnection");

            if (queryServer != null && queryServer.getName() != null && !queryServer.getName().trim().isEmpty())
            {
                slrLDAPInfoVO.setQueryServer(queryServer);
                slrLDAPInfoVO.setQueryPasswordNeeded(queryPasswordNeeded);
                slrLDAPInfoVO.setQueryUserName(queryUserName);
                slrLDAPInfoVO.setQueryPassword(queryPassword);
                slrLDAPInfoVO.setQuerySecureConnection(querySecureConnection);
            }
        }

        return slrLDAPInfoVO;
    }

    /**
     * Performs the same reads as getNewSLRServerConfigsFromDB, but copies every group even when
     * its server name is blank. isValidDomainData depends on this: to report that a group's
     * properties are not empty, it must see, for example, a password stored for a server with no
     * name, which the skipping getter would hide.
     */
    private static SLRLDAPInfo getNewSLRServerConfigsNoSkips(A2Domain workingDomain)
    {
        SLRLDAPInfo slrLDAPInfoVO = null;

        Config ourSLRDomainServiceConfig = workingDomain.getConfig().searchForConfig("SLRService");
        if (ourSLRDomainServiceConfig != null)
        {
            slrLDAPInfoVO = new SLRLDAPInfo();

            ServiceNaturalKeyInfo primaryServer = null;
            String primaryPassword = null;
            String primaryPasswordNeeded = null;
            String primarySecureConnection = null;
            String primaryUserName = null;

            ServiceNaturalKeyInfo secondaryServer = null;
            String secondaryPassword = null;
            String secondaryPasswordNeeded = null;
            String secondarySecureConnection = null;
            String secondaryUserName = null;

            ServiceNaturalKeyInfo queryServer = null;
            String queryPassword = null;
            String queryPasswordNeeded = null;
            String querySecureConnection = null;
            String queryUserName = null;

            primaryServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("primaryServerName"), ourSLRDomainServiceConfig.getPropertyValue("primaryServerDisplayName"));
            primaryPasswordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requirePrimaryServerLogin");
            primaryUserName = ourSLRDomainServiceConfig.getPropertyValue("primaryServerUserName");
            primaryPassword = ourSLRDomainServiceConfig.getPropertyValue("primaryServerPassword");
            primarySecureConnection = ourSLRDomainServiceConfig.getPropertyValue("usePrimarySecureConnection");

            slrLDAPInfoVO.setPrimaryServer(primaryServer);
            slrLDAPInfoVO.setPrimaryPasswordNeeded(primaryPasswordNeeded);
            slrLDAPInfoVO.setPrimaryUserName(primaryUserName);
            slrLDAPInfoVO.setPrimaryPassword(primaryPassword);
            slrLDAPInfoVO.setPrimarySecureConnection(primarySecureConnection);

            secondaryServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("secondaryServerName"), ourSLRDomainServiceConfig.getPropertyValue("secondaryServerDisplayName"));
            secondaryPasswordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requireSecondaryServerLogin");
            secondaryUserName = ourSLRDomainServiceConfig.getPropertyValue("secondaryServerUserName");
            secondaryPassword = ourSLRDomainServiceConfig.getPropertyValue("secondaryServerPassword");
            secondarySecureConnection = ourSLRDomainServiceConfig.getPropertyValue("useSecondarySecureConnection");

            slrLDAPInfoVO.setSecondaryServer(secondaryServer);
            slrLDAPInfoVO.setSecondaryPasswordNeeded(secondaryPasswordNeeded);
            slrLDAPInfoVO.setSecondaryUserName(secondaryUserName);
            slrLDAPInfoVO.setSecondaryPassword(secondaryPassword);
            slrLDAPInfoVO.setSecondarySecureConnection(secondarySecureConnection);

            queryServer = new ServiceNaturalKeyInfo(ourSLRDomainServiceConfig.getPropertyValue("queryServerName"), ourSLRDomainServiceConfig.getPropertyValue("queryServerDisplayName"));
            queryPasswordNeeded = ourSLRDomainServiceConfig.getPropertyValue("requireQueryServerLogin");
            queryUserName = ourSLRDomainServiceConfig.getPropertyValue("queryServerUserName");
            queryPassword = ourSLRDomainServiceConfig.getPropertyValue("queryServerPassword");
            querySecureConnection = ourSLRDomainServiceConfig.getPropertyValue("useQuerySecureConnection");

            slrLDAPInfoVO.setQueryServer(queryServer);
            slrLDAPInfoVO.setQueryPasswordNeeded(queryPasswordNeeded);
            slrLDAPInfoVO.setQueryUserName(queryUserName);
            slrLDAPInfoVO.setQueryPassword(queryPassword);
            slrLDAPInfoVO.setQuerySecureConnection(querySecureConnection);
        }

        return slrLDAPInfoVO;
    }

    /**
     * Returns null only when the Config is missing; otherwise each timeout is set only when its
     * stored string is non-null and non-empty, so "" keeps the SLRLDAPConfigInfo default. A stored
     * "30" becomes 30, while a non-numeric value such as "abc" makes Integer.parseInt throw
     * NumberFormatException out of this method.
     */
    private static SLRLDAPConfigInfo getSLRTimeoutConfigsFromDB(A2Domain workingDomain)
    {
        SLRLDAPConfigInfo slrLDAPServerVO = null;

        Config ourSLRDomainServiceConfig = workingDomain.getConfig().searchForConfig("SLRService");
        if (ourSLRDomainServiceConfig != null)
        {
            String readResponseTimeout = null;
            String writeResponseTimeout = null;

            readResponseTimeout = ourSLRDomainServiceConfig.getPropertyValue("readResponseTimeout");
            writeResponseTimeout = ourSLRDomainServiceConfig.getPropertyValue("writeResponseTimeout");

            slrLDAPServerVO = new SLRLDAPConfigInfo();

            if (readResponseTimeout != null && !readResponseTimeout.isEmpty())
            {
                slrLDAPServerVO.setReadResponseTimeout(Integer.parseInt(readResponseTimeout));
            }

            if (writeResponseTimeout != null && !writeResponseTimeout.isEmpty())
            {
                slrLDAPServerVO.setWriteResponseTimeout(Integer.parseInt(writeResponseTimeout));
            }
        }

        return slrLDAPServerVO;
    }

    /**
     * Passes the eighteen schema properties positionally to SLRLDAPSchemaInfo, so this argument
     * order must match the constructor's parameters and the order used in saveChanges. Each
     * property is passed as whatever getPropertyValue returns for it, and a missing Config gives
     * null.
     */
    private static SLRLDAPSchemaInfo getSLRSchemaConfigsFromDB(A2Domain workingDomain)
    {
        SLRLDAPSchemaInfo slrLDAPSchemaVO = null;

        Config ourSLRDomainServiceConfig = workingDomain.getConfig().searchForConfig("SLRService");
        if (ourSLRDomainServiceConfig != null)
        {
            slrLDAPSchemaVO = new SLRLDAPSchemaInfo(ourSLRDomainServiceConfig.getPropertyValue("ldapDN"),
                ourSLRDomainServiceConfig.getPropertyValue("userName"),
                ourSLRDomainServiceConfig.getPropertyValue("firstName"),
                ourSLRDomainServiceConfig.getPropertyValue("lastName"),
                ourSLRDomainServiceConfig.getPropertyValue("email"),
                ourSLRDomainServiceConfig.getPropertyValue("businessPhone"),
                ourSLRDomainServiceConfig.getPropertyValue("homePhone"),
                ourSLRDomainServiceConfig.getPropertyValue("cellPhone"),
                ourSLRDomainServiceConfig.getPropertyValue("pagerNumber"),
                ourSLRDomainServiceConfig.getPropertyValue("faxNumber"),
                ourSLRDomainServiceConfig.getPropertyValue("sipUserName"),
                ourSLRDomainServiceConfig.getPropertyValue("sipAlias"),
                ourSLRDomainServiceConfig.getPropertyValue("sipDirNumber"),
                ourSLRDomainServiceConfig.getPropertyValue("sesmHome"),
                ourSLRDomainServiceConfig.getPropertyValue("mobileUser"),
                ourSLRDomainServiceConfig.getPropertyValue("sipSubscriberType"),
                ourSLRDomainServiceConfig.getPropertyValue("LSCCCAID"),
                ourSLRDomainServiceConfig.getPropertyValue("MFSSSCCAID"));
        }

        return slrLDAPSchemaVO;
    }

    // Saving changes from dialog to DB
    public void saveChanges() throws SaveFailedException
    {
        // Duplicate domains are skipped entirely, so neither edits nor a deletion request reach
        // the config cache for them.
        if (domain.isDuplicate)
        {
            return;
        }

        // Nothing is written unless the page was edited or marked for deletion. Even then,
        // sub-domains return without writing, which matches loadData never showing the editable
        // panel for them.
        if (markedForDeletion || isModified)
        {
            if (domain.isSubDomain())
            {
                return;
            }

            SLRServiceDataInfo slrServiceData = null;

            // Deletion takes precedence over editing: when markedForDeletion is set,
            // slrServiceData stays null, and the update call below only removes the "SLRService"
            // child from the domain Config, which is how a deletion is recorded.
            if (!markedForDeletion && isModified)
            {
                SLRLDAPInfo slrLDAPServerVO = new SLRLDAPInfo();

                if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary))
                {
                    ServiceNaturalKeyInfo anSLRRoutingServerId = null;
                    // The combo's selected item is expected to be an Object[] whose first element
                    // is the server key; any other item, including no selection, leaves the key
                    // null, and null is what is stored as the routing server.
                    Object anSLRRoutingServer = ((SLRLDAPPanel) detailPanel).cboRoutingServerAddress.getSelectedItem();
                    if (anSLRRoutingServer instanceof Object[])
                    {
                        if (anSLRRoutingServer != null && ((Object[]) anSLRRoutingServer)[0] instanceof ServiceNaturalKeyInfo)
                        {
                            anSLRRoutingServerId = (ServiceNaturalKeyInfo) ((Object[]) anSLRRoutingServer)[0];
                        }
                    }
                    slrLDAPServerVO.setRoutingServer(anSLRRoutingServerId);
                    slrLDAPServerVO.setPasswordNeeded(((SLRLDAPPanel) detailPanel).chkRequireServerLogin.isSelected());
                    slrLDAPServerVO.setUserName(((SLRLDAPPanel) detailPanel).txfServerUserName.getText());
                    // JPasswordField.getPassword returns a char array, which is copied into a
                    // String for the value object.
                    slrLDAPServerVO.setPassword(new String(((SLRLDAPPanel) detailPanel).txfServerPassword.getPassword()));
                    slrLDAPServerVO.setSecureConnection(((SLRLDAPPanel) detailPanel).chkUseSecureConnection.isSelected());
                }
                else
                {
                    slrLDAPServerVO = saveChangesNewParams(slrLDAPServerVO);
                }

                SLRLDAPConfigInfo slrLDAPConfigVO = new SLRLDAPConfigInfo();
                // Both timeouts must parse as integers. An empty field or text such as "abc"
                // aborts the save with a SaveFailedException carrying the parser's message, before
                // validation and before any cache write.
                try
                {
                    slrLDAPConfigVO.setReadResponseTimeout(Integer.parseInt(((SLRLDAPPanel) detailPanel).txfReadResponseTimeout.getText()));
                    slrLDAPConfigVO.setWriteResponseTimeout(Integer.parseInt(((SLRLDAPPanel) detailPanel).txfWriteResponseTimeout.getText()));
                }
                catch (NumberFormatException e)
                {
                    throw new SaveFailedException(e.getMessage());
                }

                // Arguments follow the constructor's positional order; swapping any two would
                // store a value under the wrong schema property.
                SLRLDAPSchemaInfo   slrLDAPScehamVO = new SLRLDAPSchemaInfo(((SLRLDAPPanel) detailPanel).txfLdapDN.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfUserName.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfFirstName.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfLastName.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfEmail.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfBusinessPhone.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfHomePhone.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfCellPhone.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfPagerNumber.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfFaxNumber.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfSipUserName.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfSipAlias.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfSipDirNumber.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfSesmHome.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfMobileUser.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfSipSubscriberType.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfLSCCCAID.getText(),
                                                                            ((SLRLDAPPanel) detailPanel).txfMFSSSCCAID.getText());
                // Validation runs only on freshly edited data, after the timeout parse. A
                // ValidationException becomes a SaveFailedException with the same message, and
                // nothing is written to the cache.
                slrServiceData = new SLRServiceDataInfo(slrLDAPServerVO, slrLDAPConfigVO, slrLDAPScehamVO);

                try
                {
                    slrServiceData.validate();
                }
                catch (ValidationException e)
                {
                    throw new SaveFailedException(e.getMessage());
                }
            }

            // Replaces the domain's cached "SLRService" child with the new data, or only removes
            // it when slrServiceData is null for a deletion. Unlike loadDomainSLRServerDataFromA2,
            // this path does not call store on the Config.
            try
            {
                updateConfigCacheAllSLRServiceData(domain, slrServiceData);
            }
            catch (PropertyTypeException e)
            {
                throw new SaveFailedException(e.getMessage());
            }
        }
    }

    /**
     * Fills and returns the same SLRLDAPInfo it receives, reading the three server groups from the
     * panel the way saveChanges reads the routing group. A server key comes from element zero of
     * an Object[] combo item and is null otherwise, the login and secure flags come from the
     * checkboxes, and each password is copied from its password field into a new String.
     */
    private SLRLDAPInfo saveChangesNewParams(SLRLDAPInfo slrLdapInfoVO)
    {
        ServiceNaturalKeyInfo anSLRPrimaryServerId = null;
        Object anSLRPrimaryServer = ((SLRLDAPPanel) detailPanel).cboPrimaryServerAddress.getSelectedItem();
        if (anSLRPrimaryServer instanceof Object[])
        {
            if (anSLRPrimaryServer != null && ((Object[]) anSLRPrimaryServer)[0] instanceof ServiceNaturalKeyInfo)
            {
                anSLRPrimaryServerId = (ServiceNaturalKeyInfo) ((Object[]) anSLRPrimaryServer)[0];
            }
        }
        slrLdapInfoVO.setPrimaryServer(anSLRPrimaryServerId);
        slrLdapInfoVO.setPrimaryPasswordNeeded(((SLRLDAPPanel) detailPanel).chkRequirePrimaryServerLogin.isSelected());
        slrLdapInfoVO.setPrimaryUserName(((SLRLDAPPanel) detailPanel).txfPrimaryServerUserName.getText());
        slrLdapInfoVO.setPrimaryPassword(new String(((SLRLDAPPanel) detailPanel).txfPrimaryServerPassword.getPassword()));
        slrLdapInfoVO.setPrimarySecureConnection(((SLRLDAPPanel) detailPanel).chkUsePrimarySecureConnection.isSelected());

        ServiceNaturalKeyInfo anSLRSecondaryServerId = null;
        Object anSLRSecondaryServer = ((SLRLDAPPanel) detailPanel).cboSecondaryServerAddress.getSelectedItem();
        if (anSLRSecondaryServer instanceof Object[])
        {
            if (anSLRSecondaryServer != null && ((Object[]) anSLRSecondaryServer)[0] instanceof ServiceNaturalKeyInfo)
            {
                anSLRSecondaryServerId = (ServiceNaturalKeyInfo) ((Object[]) anSLRSecondaryServer)[0];
            }
        }
        slrLdapInfoVO.setSecondaryServer(anSLRSecondaryServerId);
        slrLdapInfoVO.setSecondaryPasswordNeeded(((SLRLDAPPanel) detailPanel).chkRequireSecondaryServerLogin.isSelected());
        slrLdapInfoVO.setSecondaryUserName(((SLRLDAPPanel) detailPanel).txfSecondaryServerUserName.getText());
        slrLdapInfoVO.setSecondaryPassword(new String(((SLRLDAPPanel) detailPanel).txfSecondaryServerPassword.getPassword()));
        slrLdapInfoVO.setSecondarySecureConnection(((SLRLDAPPanel) detailPanel).chkUseSecondarySecureConnection.isSelected());

        ServiceNaturalKeyInfo anSLRQueryServerId = null;
        Object anSLRQueryServer = ((SLRLDAPPanel) detailPanel).cboQueryServerAddress.getSelectedItem();
        if (anSLRQueryServer instanceof Object[])
        {
            if (anSLRQueryServer != null && ((Object[]) anSLRQueryServer)[0] instanceof ServiceNaturalKeyInfo)
            {
                anSLRQueryServerId = (ServiceNaturalKeyInfo) ((Object[]) anSLRQueryServer)[0];
            }
        }
        slrLdapInfoVO.setQueryServer(anSLRQueryServerId);
        slrLdapInfoVO.setQueryPasswordNeeded(((SLRLDAPPanel) detailPanel).chkRequireQueryServerLogin.isSelected());
        slrLdapInfoVO.setQueryUserName(((SLRLDAPPanel) detailPanel).txfQueryServerUserName.getText());
        slrLdapInfoVO.setQueryPassword(new String(((SLRLDAPPanel) detailPanel).txfQueryServerPassword.getPassword()));
        slrLdapInfoVO.setQuerySecureConnection(((SLRLDAPPanel) detailPanel).chkUseQuerySecureConnection.isSelected());

        return slrLdapInfoVO;
    }

    // Domain Import/Export Support
    public static void loadDomainSLRServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain)
    {
        // Fetches the switch's SLR data for this domain by name, rebuilds the cached "SLRService"
        // child from it, and stores the Config. Any exception, whether remote or a
        // PropertyTypeException, is logged with the domain name and swallowed, so callers get no
        // sign of failure. If the fetch itself fails, the old cached child is left untouched
        // because the rebuild never starts.
        try
        {
            SLRServiceDataInfo slrServiceData = OPIManager.getSLRLDAPAdminService().getSLRServiceData(a2SwitchSummary, a2Domain.getName());

            updateConfigCacheAllSLRServiceData(a2Domain, slrServiceData);

            // Reached only when both the fetch and the cache rebuild succeeded, so a failed import
            // never stores a partly rebuilt Config.
            a2Domain.getConfig().store();
        }
        catch (Exception e)
        {
            Log.error("Exception Importing Service Data: SLR Subscriber Location and Routing Service for domain: " + a2Domain.getName(), e);
        }
    }

    // Domain Import/Export Support
    private static void updateConfigCacheAllSLRServiceData(A2Domain a2Domain, SLRServiceDataInfo newSLRServiceData) throws PropertyTypeException
    {
        // The switch summary decides which property set is written. If fetching it throws
        // RemoteException, the error is logged, ss stays null, and the version test below receives
        // null.
        SwitchSummary ss = null;
        try
        {
            ss = SwitchManager.getService().getSwitchSummary(a2Domain.getPkSwitch());
        }
        catch (RemoteException e)
        {
            Log.error("Exception getting switch summary.", e);
        }

        // Sub-domains keep no SLR config; returning here leaves their Config unchanged, even for a
        // deletion.
        if (a2Domain.isSubDomain())
        {
            return;
        }

        // The old child is removed before anything is built, so the Config never holds two
        // "SLRService" children, and a null newSLRServiceData leaves the domain with none.
        a2Domain.getConfig().removeChild("SLRService");

        if (newSLRServiceData != null)
        {
            Config domainSLRServiceConfigToCache = new Config("SLRService", "A2");
            SLRLDAPInfo newSLRServerData = newSLRServiceData.getSLRServerData();

            // Server properties are written only when server data is present. The older branch
            // writes the routing group under the keys getSLRServerConfigsFromDB reads, and the
            // newer branch hands the primary, secondary and query groups to setConfigNewParams.
            if (newSLRServerData != null)
            {
                if (!A2SwitchType.isVersion18_0_20_0OrLater(ss))
                {
                    domainSLRServiceConfigToCache.setPropertyValue("routingServerName", newSLRServerData.getRoutingServer().getName());
                    domainSLRServiceConfigToCache.setPropertyValue("routingServerDisplayName", newSLRServerData.getRoutingServer().getDisplayName());
                    domainSLRServiceConfigToCache.setPropertyValue("requireServerLogin", newSLRServerData.getPasswordNeeded());
                    domainSLRServiceConfigToCache.setPropertyValue("serverUserName", newSLRServerData.getUserName());
                    domainSLRServiceConfigToCache.setPropertyValue("serverPassword", newSLRServerData.getPassword());
                    domainSLRServiceConfigToCache.setPropertyValue("useSecureConnection", newSLRServerData.getSecureConnection());
                }
                else
                {
                    domainSLRServiceConfigToCache = setConfigNewParams(domainSLRServiceConfigToCache, newSLRServerData);
                }
            }

            // A missing timeout object is replaced by a default one, so whenever any service data
            // exists the two timeout properties are written, using the default's string form if
            // needed.
            SLRLDAPConfigInfo newSLRServerTimeoutData = newSLRServiceData.getSLRTimeoutData();

            if (newSLRServerTimeoutData == null)
            {
                newSLRServerTimeoutData = new SLRLDAPConfigInfo();
            }

            domainSLRServiceConfigToCache.setPropertyValue("readResponseTimeout", newSLRServerTimeoutData.getReadResponseTimeoutString());
            domainSLRServiceConfigToCache.setPropertyValue("writeResponseTimeout", newSLRServerTimeoutData.getWriteResponseTimeoutString());

            SLRLDAPSchemaInfo newSLRServerSchemaData = newSLRServiceData.getSLRSchemaData();

            // Schema properties are written only when schema data is present; otherwise the new
            // child carries only server and timeout properties.
            if (newSLRServerSchemaData != null)
            {
                domainSLRServiceConfigToCache.setPropertyValue("ldapDN", newSLRServerSchemaData.getLdapDN());
                domainSLRServiceConfigToCache.setPropertyValue("userName", newSLRServerSchemaData.getUserName());
                domainSLRServiceConfigToCache.setPropertyValue("firstName", newSLRServerSchemaData.getFirstName());
                domainSLRServiceConfigToCache.setPropertyValue("lastName", newSLRServerSchemaData.getLastName());
                domainSLRServiceConfigToCache.setPropertyValue("email", newSLRServerSchemaData.getEmail());
                domainSLRServiceConfigToCache.setPropertyValue("businessPhone", newSLRServerSchemaData.getBusinessPhone());
                domainSLRServiceConfigToCache.setPropertyValue("homePhone", newSLRServerSchemaData.getHomePhone());
                domainSLRServiceConfigToCache.setPropertyValue("cellPhone", newSLRServerSchemaData.getCellPhone());
                domainSLRServiceConfigToCache.setPropertyValue("pagerNumber", newSLRServerSchemaData.getPagerNumber());
                domainSLRServiceConfigToCache.setPropertyValue("faxNumber", newSLRServerSchemaData.getFaxNumber());
                domainSLRServiceConfigToCache.setPropertyValue("sipUserName", newSLRServerSchemaData.getSipUserName());
                domainSLRServiceConfigToCache.setPropertyValue("sipAlias", newSLRServerSchemaData.getSipAlias());
                domainSLRServiceConfigToCache.setPropertyValue("sipDirNumber", newSLRServerSchemaData.getSipDirNumber());
                domainSLRServiceConfigToCache.setPropertyValue("sesmHome", newSLRServerSchemaData.getSesmHome());
                domainSLRServiceConfigToCache.setPropertyValue("mobileUser", newSLRServerSchemaData.getMobileUser());
                domainSLRServiceConfigToCache.setPropertyValue("sipSubscriberType", newSLRServerSchemaData.getSipSubscriberType());
                domainSLRServiceConfigToCache.setPropertyValue("LSCCCAID", newSLRServerSchemaData.getLSCCCAID());
                domainSLRServiceConfigToCache.setPropertyValue("MFSSSCCAID", newSLRServerSchemaData.getMFSSSCCAID());
            }

            // The child is attached only after every setPropertyValue call has succeeded, so a
            // PropertyTypeException leaves the domain with no "SLRService" child rather than a
            // half-filled one.
            a2Domain.getConfig().addChildConfig(domainSLRServiceConfigToCache);
        }
    }

    /**
     * Writes eighteen properties, six per server group, under the keys that
     * getNewSLRServerConfigsFromDB and getNewSLRServerConfigsNoSkips read back, then returns the
     * Config it was given. Flags are written through the SLRLDAPInfo string getters. Each of the
     * three server keys is read for its name and display name, so all three must be non-null.
     */
    private static Config setConfigNewParams(Config domainConfig, SLRLDAPInfo slrLDAPInfo) throws PropertyTypeException
    {
        domainConfig.setPropertyValue("primaryServerName", slrLDAPInfo.getPrimaryServer().getName());
        domainConfig.setPropertyValue("primaryServerDisplayName", slrLDAPInfo.getPrimaryServer().getDisplayName());
        domainConfig.setPropertyValue("requirePrimaryServerLogin", slrLDAPInfo.getPrimaryPasswordNeeded());
        domainConfig.setPropertyValue("primaryServerUserName", slrLDAPInfo.getPrimaryUserName());
        domainConfig.setPropertyValue("primaryServerPassword", slrLDAPInfo.getPrimaryPassword());
        domainConfig.setPropertyValue("usePrimarySecureConnection", slrLDAPInfo.getPrimarySecureConnection());
        domainConfig.setPropertyValue("secondaryServerName", slrLDAPInfo.getSecondaryServer().getName());
        domainConfig.setPropertyValue("secondaryServerDisplayName", slrLDAPInfo.getSecondaryServer().getDisplayName());
        domainConfig.setPropertyValue("requireSecondaryServerLogin", slrLDAPInfo.getSecondaryPasswordNeeded());
        domainConfig.setPropertyValue("secondaryServerUserName", slrLDAPInfo.getSecondaryUserName());
        domainConfig.setPropertyValue("secondaryServerPassword", slrLDAPInfo.getSecondaryPassword());
        domainConfig.setPropertyValue("useSecondarySecureConnection", slrLDAPInfo.getSecondarySecureConnection());
        domainConfig.setPropertyValue("queryServerName", slrLDAPInfo.getQueryServer().getName());
        domainConfig.setPropertyValue("queryServerDisplayName", slrLDAPInfo.getQueryServer().getDisplayName());
        domainConfig.setPropertyValue("requireQueryServerLogin", slrLDAPInfo.getQueryPasswordNeeded());
        domainConfig.setPropertyValue("queryServerUserName", slrLDAPInfo.getQueryUserName());
        domainConfig.setPropertyValue("queryServerPassword", slrLDAPInfo.getQueryPassword());
        domainConfig.setPropertyValue("useQuerySecureConnection", slrLDAPInfo.getQuerySecureConnection());
        return domainConfig;
    }

    /**
     * Looks up a localized message by id among the resources ResourceManager holds for this class;
     * isValidDomainData returns these strings directly as its error result.
     */
    private static String getErrorMessageForThisClass(String messageId)
    {
        return ResourceManager.getString(SLRLDAPCapabilityDelegate.class, messageId);
    }

    /**
     * Returns null when the domain's SLR settings are acceptable or absent, and otherwise the
     * first error message found. Older switches check only the routing server. Newer switches
     * first reject any group whose server name is empty but which still has a display name, login
     * flag, secure flag, user name or password, in primary, secondary, query order, and then
     * reject a secondary or query server set without a primary. Only a configured domain goes on
     * to the sub-domain, address book, server existence, validate and server validity checks.
     */
    public static String isValidDomainData(A2Domain a2DomainToCheck)
    {
        Config ourSLRDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig("SLRService");
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(a2DomainToCheck.getPkSwitch());
        boolean isConfigured = false;
        SLRLDAPInfo SLRServerData = null;

        if (!A2SwitchType.isVersion18_0_20_0OrLater(ss))
        {
            SLRServerData = SLRLDAPCapabilityDelegate.getSLRServerConfigsFromDB(a2DomainToCheck);
            if (SLRServerData != null && SLRServerData.getRoutingServer() != null && StringUtil.isNotEmpty(SLRServerData.getRoutingServer().getName()))
            {
                isConfigured = true;
            }

        }
        else
        {
            // The no-skip reader is used so that leftover properties of a server group with an
            // empty name stay visible to the checks below.
            SLRServerData = SLRLDAPCapabilityDelegate.getNewSLRServerConfigsNoSkips(a2DomainToCheck);

            // Example: an empty primary name with primaryServerUserName "admin" returns
            // primaryPropertiesNotEmpty before the secondary group is even looked at.
            if (SLRServerData != null && SLRServerData.getPrimaryServer() != null
                && StringUtil.isEmpty(SLRServerData.getPrimaryServer().getName())
                && (StringUtil.isNotEmpty(SLRServerData.getPrimaryServer().getDisplayName())
                    || !SLRServerData.isPrimaryPassNeededEmpty() || !SLRServerData.isPrimarySecureConnEmpty()
                    || StringUtil.isNotEmpty(SLRServerData.getPrimaryUserName()) || StringUtil.isNotEmpty(SLRServerData.getPrimaryPassword())))
            {
                return getErrorMessageForThisClass("primaryPropertiesNotEmpty");
            }

            if (SLRServerData != null && SLRServerData.getSecondaryServer() != null
                && StringUtil.isEmpty(SLRServerData.getSecondaryServer().getName())
                && (StringUtil.isNotEmpty(SLRServerData.getSecondaryServer().getDisplayName())
                    || !SLRServerData.isSecondaryPassNeededEmpty() || !SLRServerData.isSecondarySecureConnEmpty()
                    || StringUtil.isNotEmpty(SLRServerData.getSecondaryUserName()) || StringUtil.isNotEmpty(SLRServerData.getSecondaryPassword())))
            {
                return getErrorMessageForThisClass("secondaryPropertiesNotEmpty");
            }

            if (SLRServerData != null && SLRServerData.getQueryServer() != null
                && StringUtil.isEmpty(SLRServerData.getQueryServer().getName())
                && (StringUtil.isNotEmpty(SLRServerData.getQueryServer().getDisplayName())
                    || !SLRServerData.isQueryPassNeededEmpty() || !SLRServerData.isQuerySecureConnEmpty()
                    || StringUtil.isNotEmpty(SLRServerData.getQueryUserName()) || StringUtil.isNotEmpty(SLRServerData.getQueryPassword())))
            {
                return getErrorMessageForThisClass("queryPropertiesNotEmpty");
            }

            // Only a non-empty primary name marks a newer-switch domain as configured; secondary
            // and query names alone never do.
            if (SLRServerData != null && SLRServerData.getPrimaryServer() != null
                && StringUtil.isNotEmpty(SLRServerData.getPrimaryServer().getName()))
            {
                isConfigured = true;
            }

            // Example: no primary name but a secondaryServerName set returns noPrimaryLDAPServer;
            // a query server name alone is tested the same way and gives the same message.
            if (!isConfigured && SLRServerData != null)
            {
                if (SLRServerData.getSecondaryServer() != null && StringUtil.isNotEmpty(SLRServerData.getSecondaryServer().getName()))
                {
                    return getErrorMessageForThisClass("noPrimaryLDAPServer");
                }

                if (SLRServerData.getQueryServer() != null && StringUtil.isNotEmpty(SLRServerData.getQueryServer().getName()))
                {
                    return getErrorMessageForThisClass("noPrimaryLDAPServer");
                }
            }
        }

        // A domain with no "SLRService" Config or no configured server skips every remaining check
        // and is reported valid with null.
        if (ourSLRDomainServiceConfig != null && isConfigured)
        {
            // These availability checks follow the same order as the guards in loadData:
            // sub-domain, then global address book, then LDAP server existence, each returning its
            // own message.
            if (a2DomainToCheck.isSubDomain())
            {
                return getErrorMessageForThisClass("capabilitySLRisNotAvailableSubDomain");
            }

            if (!globalAddressBookEnabledOnRootDomain(a2DomainToCheck))
            {
                return getErrorMessageForThisClass("capabilityNotAvailableNoGAB");
            }

            if (!isThereAnLdapServer(a2DomainToCheck))
            {
                return getErrorMessageForThisClass("capabilitySLRisNotAvailableNoServers");
            }

            // For newer switches SLRServerData is the no-skip object, so validate receives all
            // three groups as stored; a ValidationException's own message is returned as the error
            // text.
            SLRServiceDataInfo allSLRServiceData = new SLRServiceDataInfo(SLRServerData,
                                                                          SLRLDAPCapabilityDelegate.getSLRTimeoutConfigsFromDB(a2DomainToCheck),
                                                                          SLRLDAPCapabilityDelegate.getSLRSchemaConfigsFromDB(a2DomainToCheck));

            try
            {
                allSLRServiceData.validate();
            }
            catch (ValidationException e)
            {
                return e.getMessage();
            }

            // The final check is per server: on older switches the routing server; on newer
            // switches the primary always, plus the secondary and query servers only when their
            // names are set, each with its own message.
            if (!A2SwitchType.isVersion18_0_20_0OrLater(ss))
            {
                if (!isLdapServerValid(a2DomainToCheck, SLRServerData.getRoutingServer()))
                {
                    return getErrorMessageForThisClass("invalidLDAPServer");
                }
            }
            else
            {
                if (!isLdapServerValid(a2DomainToCheck, SLRServerData.getPrimaryServer()))
                {
                    return getErrorMessageForThisClass("invalidPrimaryServer");
                }

                if (SLRServerData.getSecondaryServer() != null && StringUtil.isNotEmpty(SLRServerData.getSecondaryServer().getName()))
                {
                    if (!isLdapServerValid(a2DomainToCheck, SLRServerData.getSecondaryServer()))
                    {
                        return getErrorMessageForThisClass("invalidSecondaryServer");
                    }
                }

                if (SLRServerData.getQueryServer() != null && StringUtil.isNotEmpty(SLRServerData.getQueryServer().getName()))
                {
                    if (!isLdapServerValid(a2DomainToCheck, SLRServerData.getQueryServer()))
                    {
                        return getErrorMessageForThisClass("invalidQueryServer");
                    }
                }
            }
        }

        return null;
    }

    /**
     * Remove any config information for a capability.
     */
    public void removeConfig()
    {
        // Only the cached child is dropped; the panel, isModified and the switch are not touched
        // here.
        domain.getConfig().removeChild("SLRService");
    }

    /**
     * All four listener callbacks lead to dataChangeEvent, so any combo, checkbox or text change
     * counts as an edit, and the event details are ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        dataChangeEvent();
    }

    public void insertUpdate(DocumentEvent e)
    {
        // Because dataChangeEvent detaches every listener, only the first edit after a load
        // reaches this handler.
        dataChangeEvent();
    }

    public void removeUpdate(DocumentEvent e)
    {
        // Deleting text also counts as an edit, so clearing a field and retyping the same value
        // still leaves the page modified.
        dataChangeEvent();
    }

    public void changedUpdate(DocumentEvent e)
    {
        // Attribute changes are handled the same way as text changes, without checking which
        // document fired them.
        dataChangeEvent();
    }
}
