package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ParamSet;
import strata.util.StringUtil;

public abstract class A2DomainCapabilityDelegate
{
    A2DomainCapabilityExplorerPanel parentPanel = null;

    protected A2DomainCapabilityFinderPanel finderPanel;
    protected JPanel detailPanel = null;
    protected A2Domain domain = null; 
    protected SwitchSummary a2SwitchSummary = null;
    protected boolean markedForDeletion = false;
    protected boolean isModified = false;
    protected boolean messagePanelDisplayed = false;
    
    public A2DomainCapabilityDelegate(A2DomainCapabilityExplorerPanel parent)
    {
        this.parentPanel = parent;
        this.domain = parent.a2Domain;
        this.detailPanel = null;
        // parent.a2Domain must already be set. The switch summary is resolved once here and is not
        // refreshed later.
        this.a2SwitchSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(domain.getPkSwitch());        
        this.markedForDeletion = false;
        this.isModified = false;
        this.messagePanelDisplayed = false;
    }
    
    /**
     * This method is invoked to obtain the name of the capability
     * that should be displayed in the capability Finder view.
     */
    public abstract String getCapabilityName();
    
    /**
     * As a result of an invoke of this method, the "capability"
     * will be responsible for loading data from the domain to
     * the GUI components.
     */
    public abstract void loadData();
    
    /**
     * This method returns the "detail" panel that will be
     * used to configure/display the information of a particular
     * capability.
     */
    public abstract JPanel getDetailPanel();
    
    /**
     * This method is called when the user wants to save the
     * changes made on the GUI output under the current "capability".
     * 
     * @throws   A SaveFailedException will be thrown if something
     *           failed while the information was being saved.
     */
    public abstract void saveChanges() throws SaveFailedException;
    
    /**
     * This method returns a status message for the current capability.
     * The default implementation returns null.
     *  
     * @return A status message indicating per capability errors.
     */
    public String getStatusMessage()
    {
        // Null means no per-capability error.
        return null;
    }
    
    /**
     * This method causes the capability to be
     * marked for deletion. 
     */
    public void setDataForDeletion()
    {
        // Set before refreshToolBar runs so the deletion branch applies there. Other capabilities
        // also read this flag through getCapability("LDAP").
        markedForDeletion = true;
        // detailPanel must be non-null here. clearMessagePanel sets it to null, so a subclass must
        // rebuild it first.
        detailPanel.removeAll();
        detailPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0; c.weighty = 1.0;
        c.gridx = 0; c.gridy = 0;
        // When empty, the message ends in a trailing space after the notification text.
        String ldapMarkedForDeletionNote = "";

        // The note is added only when the LDAP capability is marked for deletion. That includes
        // the case where this capability is LDAP itself.
        A2DomainCapabilityDelegate ldapCapability = parentPanel.getCapability("LDAP");
        if (ldapCapability != null && ldapCapability.markedForDeletion)
        {
            // The message key is looked up on LDAPCapabilityDelegate, not on this class, so every
            // capability shows the same wording.
            ldapMarkedForDeletionNote = ResourceManager.getString(LDAPCapabilityDelegate.class, "deletionPreventsEditsToDependencesMessage");
        }
        // Add delete message
        JTextArea deletionNotificationMessage = new JTextArea(
            ResourceManager.getString(this, "deletionNotificationMessage") + " " + ldapMarkedForDeletionNote
        );
        deletionNotificationMessage.setLineWrap(true);
        deletionNotificationMessage.setEditable(false);
        deletionNotificationMessage.setWrapStyleWord(true);
        deletionNotificationMessage.setBackground(detailPanel.getBackground());

        detailPanel.add(deletionNotificationMessage, c);
        detailPanel.updateUI();
        refreshToolBar();
    }
    
    /**
     * If implemented, this method allows a given capability
     * to support the "Add" button. Implement this method so a
     * given capability can add data.
     */
    public void addData() {}
    
    /**
     * If implemented, this method allows a given capability
     * to support the "View" button. Implement this method so a
     * given capability can be viewed in a read-only fashion 
     */
    public void viewData() {}
    
    /**
     * If implemented, this method allows a given capability
     * to support the "Reset" button. Implement this method so a
     * previous state can be restored.
     */
    public void resetData() { loadData(); }
    
    /**
     * If implemented, this method allows a given capability
     * to support the "Sync Now" button. Implement this method so a
     * sync action for this capability can be triggered
     */
    public void syncDataNow() {}
    
    /**
     * If implemented, this method allows a given capability
     * to support the "Sync Simulation" button. Implement this method so a
     * simulation action for this capability can be triggered
     * (the difference between "Sync Now" and "Sync Simulation"
     * is in that "Sync Now" will actually make changes, while
     * "Sync Simulation" would just tell what changes would be made
     * if we were to actually sync now. 
     */
    public void syncDataSimulation() {}
    
    /**
     * Utility method used to determine which capabilities
     * are displaying a toolbar
     */
    public boolean isToolbarSupported() { return false; }
    
    /**
     * This method returns true when there is at least one
     * LDAP Server configured for the switch (PK_SWITCH)
     * of the given domain.
     */
    protected static boolean isThereAnLdapServer(A2Domain a2Domain)
    {
        ParamSet ps = new ParamSet();
        // PK_SWITCH is passed as a string parameter.
        ps.setParam("PK_SWITCH", a2Domain.getPkSwitch() + "");
        PropTypeComboBox ldapServerConfigs = new PropTypeComboBox(1,
               "LDAP_SERVER_LIST", true, ps);
    
        if (ldapServerConfigs != null)
        {
            int numberOfLDAPServers = ldapServerConfigs.getItemCount(); 
            if (numberOfLDAPServers > 0)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method returns true when the given LDAP Server is
     * one of the LDAP Servers configured for the switch (PK_SWITCH)
     * of the given domain, matching both display name and name.
     */
    protected static boolean isLdapServerValid(A2Domain a2Domain, ServiceNaturalKeyInfo LDAPServerToCheck)
    {
        if (LDAPServerToCheck==null || 
            strata.util.StringUtil.isEmpty(LDAPServerToCheck.getDisplayName()) ||
            strata.util.StringUtil.isEmpty(LDAPServerToCheck.getName())    ) 
        {
            return false;
        }
        
        ParamSet ps = new ParamSet();
        ps.setParam("PK_SWITCH", a2Domain.getPkSwitch() + "");
        
        // Scan all configured servers
        PropTypeComboBox ldapServerConfigs = new PropTypeComboBox(1,
               "LDAP_SERVER_LIST", true, ps);
        // With no configured servers there is nothing to select, so the check fails early.
        if (ldapServerConfigs == null || ldapServerConfigs.getItemCount() < 1)
        {
            return false;
        }

        // Get the information for the LDAP selected      
        ServiceNaturalKeyInfo selectedLDAPServer = null;     
        // Selection is by display name only. The checks below compare both display name and name,
        // so a server sharing a display name but with another name does not match.
        ldapServerConfigs.setSelectedItemByString( LDAPServerToCheck.getDisplayName() );
        Object selectedLDAPServerObject = ldapServerConfigs.getSelectedItem();
        // Combo items are Object arrays whose first element carries the ServiceNaturalKeyInfo. Any
        // other item shape yields false.
        if ( selectedLDAPServerObject!=null && selectedLDAPServerObject instanceof Object[] )
        {
            if ( ((Object[])selectedLDAPServerObject)[0] instanceof ServiceNaturalKeyInfo )
            {
                selectedLDAPServer = (ServiceNaturalKeyInfo)((Object[])selectedLDAPServerObject)[0];
                if ( selectedLDAPServer!=null && StringUtil.isNotEmpty(selectedLDAPServer.getDisplayName()) && StringUtil.isNotEmpty(selectedLDAPServer.getName()) )
                {  
                    if (selectedLDAPServer.getDisplayName().equals(LDAPServerToCheck.getDisplayName())    &&
                        selectedLDAPServer.getName().equals(LDAPServerToCheck.getName())          )
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * This method returns true when there is at least one
     * LDAP Server configured for the switch (PK_SWITCH)
     * of the working domain.
     */
    protected boolean isThereAnLdapServer()
    {
        return A2DomainCapabilityDelegate.isThereAnLdapServer(domain);
    }
    
    /**
     * This method sets the main buttons on the toolbar for a capability
     */
    protected void refreshToolBar()
    {
        parentPanel.setViewButtonVisible(false);
        parentPanel.setSyncNowButtonVisible(false);
        parentPanel.setSyncSimulationButtonVisible(false);
        // Branch order sets precedence: deletion, then unsaved edits, then a message panel. The
        // View and Sync buttons are hidden in every case, so a subclass that shows them has to do
        // so after this call.
        if (markedForDeletion)
        {
            // Capabilities that are marked for deletion have only the Reset button enabled
            parentPanel.setResetButtonEnabled(true);
            parentPanel.setDeleteButtonEnabled(false);
        }
        else if (isModified)
        {    
            // Capabilities that have been modified have only the Reset button.
            // The delete button is not allowed until users Save their modifications.
            parentPanel.setResetButtonEnabled(true);
            parentPanel.setDeleteButtonEnabled(false);
        }
        else if (messagePanelDisplayed)
        {
            // When an explicit message is being displayed, neither
            // Reset nor Delete keys should be active
            parentPanel.setResetButtonEnabled(false);
            parentPanel.setDeleteButtonEnabled(false);
        }
        else
        {
            // Capabilities that have not yet been modified have no Reset button,
            // but they may have a Delete button whenever there is something
            // to delete already.
	        parentPanel.setResetButtonEnabled(false);
            // When the capability is not configured, the Delete button keeps whatever state was
            // set earlier.
            if ( this.isConfigured() )
            {
                parentPanel.setDeleteButtonEnabled(true);
            }
        }
    }
    
    /**
     * When the capability is already configured on the working domain,
     * this method must return true. Otherwise, if the capability is
     * not configured on the working domain, this method must return
     * false.
     */
    protected boolean isConfigured()
    {
        return false;
    }
    
    /**
     * This method is called whenever there is a need to
     * communicate to the user that the current capability
     * must not be further edited here.
     */
    protected void setMessagePanel(String messageId)
    {
        // Mark that a message panel is being displayed
        this.messagePanelDisplayed = true;
            
        detailPanel.removeAll();
        detailPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0; c.weighty = 1.0;
        c.gridx = 0; c.gridy = 0;
        
        // Add capability not available message
        JTextArea capabilityNotAvailableMessage = new JTextArea(
            ResourceManager.getString(this, messageId)
        );
        capabilityNotAvailableMessage.setLineWrap(true);
        capabilityNotAvailableMessage.setEditable(false);
        capabilityNotAvailableMessage.setWrapStyleWord(true);
        capabilityNotAvailableMessage.setBackground(detailPanel.getBackground());

        detailPanel.add(capabilityNotAvailableMessage, c); 
        
        // Refresh the panel
        detailPanel.updateUI();
        // Unlike refreshToolBar, this disables only Delete and Reset and leaves the View and Sync
        // buttons as they are.
        parentPanel.setDeleteButtonEnabled(false);
        parentPanel.setResetButtonEnabled(false);
	}
    
    /**
     * This method returns whether a "Message" panel is
     * being displayed for the current capability or not.
     * 
     * @return True if a message panel is being displayed.
     */
    public boolean isDisplayingMessages()
    {
        return this.messagePanelDisplayed;
    }
    
    /**
     * Clears the message panel, if one is being displayed,
     * and releases the detail panel.
     */
    public void clearMessagePanel()
    {
        if (messagePanelDisplayed)
        {
            this.messagePanelDisplayed = false;
                        
            detailPanel.removeAll();
            // detailPanel is null from here on. setDataForDeletion and setMessagePanel both
            // dereference it, so it must be rebuilt before either runs.
            detailPanel = null;
        }
    }
    
    /**
     * This method is called whenever any capability has been
     * given the ability to preform Data Synchronization with 
     * an external resource. 
     */
    public void syncData(){}
    
    /**
     * This method determines if the minimum subset of parameters
     * are set for the LDAP capability of an A2Domain object
     * 1) the A2Domain is not a subDomain
     * 2) the A2Domain is onSwitch or is a duplicate
     * 3) the A2Domain has GAB flag enabled
     * 4) there is at least one LDAP Server
     */
    protected static boolean dependenciesMetForLDAPCapabilities(A2Domain a2Domain)
    {
        if ( a2Domain.isSubDomain() )
            return false;
        
        if ( (a2Domain.onSwitch==false) && (a2Domain.isDuplicate==false) )
            return false;
        
        // A missing property parses as false, so the domain fails this check.
        if ( Boolean.parseBoolean( a2Domain.getPropertyValue("globaladdressbookenabled") ) == false )
            return false;
        
        // The server lookup builds a combo box, so it is checked only after the cheap property
        // checks pass.
        return isThereAnLdapServer(a2Domain);
    }

    /**
     * Replaces the working domain's capability config with a copy of
     * the original domain's config, or removes it when the original
     * domain has none.
     */
    protected void restoreOriginalConfig(String capabilityConfigName)
    {
        Config originalConfig = this.parentPanel.originalDomain.getConfig().searchForConfig(capabilityConfigName);
        Config copyOfOriginalConfig = null;
        if(originalConfig != null)
        {
            // A duplicate is added so the working domain never shares config objects with the
            // original. This also lets reset run repeatedly.
            copyOfOriginalConfig = (Config)originalConfig.duplicate();
        }
        Config workingConfig = domain.getConfig().searchForConfig(capabilityConfigName);
        if(workingConfig != null)
        {
            // The old working config is removed before the copy is added, so at most one config
            // with this name remains.
            domain.getConfig().removeChild(capabilityConfigName);
        }
        if(copyOfOriginalConfig != null)
        {
            domain.getConfig().addChildConfig(copyOfOriginalConfig);
        }
    }


    /**
     * The same as method, restoreOriginalConfig, except now we also pass a capabilityChildConfigName parameter.
     * @param capabilityConfigName The parent (capability name)
     * @param capabilityChildConfigName The child configuration name on the capabalityConfigName element.
     */
    protected void restoreOriginalConfig(String capabilityConfigName, String capabilityChildConfigName)
    {
        Config originalConfig = this.parentPanel.originalDomain.getConfig().searchForConfig(capabilityConfigName);
        Config copyOfOriginalConfig = null;
        if(originalConfig != null)
        {
            copyOfOriginalConfig = (Config)originalConfig.duplicate();
        }
        Config workingConfig = domain.getConfig().searchForConfig(capabilityConfigName);
        // With no original parent, only the named child is removed. The working parent and its
        // other children stay.
        if(copyOfOriginalConfig==null&&workingConfig!=null)//Delete backUp child configuration since there is nothing to be put back.
        {
            workingConfig.removeChild(capabilityChildConfigName);
        }
        else if(copyOfOriginalConfig != null)
        {    
            Config originalChildConfig = copyOfOriginalConfig.searchForConfig(capabilityChildConfigName);
            if(originalChildConfig != null && workingConfig == null)//Working domain no longer has the parent config so place the backed up child under a new parent
            {
                // The working domain has no parent config, so a new one of type "A2" is created
                // holding only the restored child. Other children of the original parent are not
                // brought back.
                workingConfig = new Config(capabilityConfigName, "A2");
                workingConfig.addChildConfig(originalChildConfig);
                domain.getConfig().addChildConfig(workingConfig);
            }
            else if(workingConfig != null)//Parent config exists. Replace the child config with the backed up one
            {
                // Only the named child is swapped. Sibling configs under the working parent are
                // kept. If the original parent lacks the child, the working child is just removed.
                Config workingChildConfig = workingConfig.searchForConfig(capabilityChildConfigName);
                if(workingChildConfig != null)
                {
                    workingConfig.removeChild(capabilityChildConfigName);
                }
                if(originalChildConfig != null)
                {
                    workingConfig.addChildConfig(originalChildConfig);
                }
            }
        }
    }

    
    /**
     * This method returns true when GAB is enabled at the root domain.
     * If the current domain is the root domain then this method will return
     * true when GAB is checked on the current domain otherwise it will return
     * true when the root domain has GAB enabled.
     */
    protected boolean globalAddressBookEnabledOnRootDomain()
    {
        if (domain.isSubDomain())
        {
            return A2DomainCapabilityDelegate.globalAddressBookEnabledOnRootDomain(domain);
        }
        
        // A root domain reads the live checkbox, so unsaved GAB edits count. Subdomains read the
        // stored property of their root domain.
        return parentPanel.parent.cbxGlobalAddressBookEnabled.isSelected();
    }
    
    protected static boolean globalAddressBookEnabledOnRootDomain(A2Domain domain) 
    {
        A2Domain rootDomain = domain;
        if (domain.isSubDomain())
        {
            // The root is looked up by SID. If the root cannot be found, GAB is reported as
            // disabled.
            rootDomain = A2DomainUtils.getRootDomain(domain.getRootDomainSID());
        }
        boolean globalAddressBookEnabledOnRootDomain = false;
        if ( rootDomain!=null )
        {
            // parseBoolean gives false for null or any value other than "true" in any case.
            globalAddressBookEnabledOnRootDomain = Boolean.parseBoolean(rootDomain.getPropertyValue("globaladdressbookenabled"));
        }
        
        return globalAddressBookEnabledOnRootDomain;
    }
    
    /**
     * Returns whether an LDAP server is configured for the working domain,
     * taking into account whether the LDAP capability is marked for deletion
     * or has been modified.
     */
    protected boolean isLDAPServerConfigured()
    {
        boolean isConfigured = LDAPCapabilityDelegate.isLDAPServerConfigured(domain);
        A2DomainCapabilityDelegate aCapability = parentPanel.getCapability("LDAP");
        if (aCapability != null)
        {
            // Already configured on the domain, but the LDAP capability is marked for deletion:
            // this counts as not configured.
            if (isConfigured)
            {
                isConfigured = !aCapability.markedForDeletion; 
            }
            else
            {
                // Not configured on the domain yet, but the LDAP capability has unsaved edits:
                // this counts as configured. Without an LDAP capability, the stored domain state
                // decides.
                isConfigured = aCapability.isModified; 
            }
        }
        
        return isConfigured;
    }
        
    /**
     * This method should be overidden by any capability that wants to 
     * preform validation on what the Prerequisites and refreshing phase has created.
     * @return An error message with a suggested resolution.
     */
    public String isValidDomainData() { return(A2DomainCapabilityDelegate.isValidDomainData(domain)); }    
    /**
     * Null means the domain data has no error to report.
     */
    public static String isValidDomainData(A2Domain a2DomainToCheck) { return null; }
    
    /**
     * This method is currently being used to cleanup the configs of an A2 domain
     * and only keep a service if fully dependency (LDAP, GAB) are defined.
     */
    public static void removeUnconfiguredOptionalCapabilities(A2Domain domain)
    {
        boolean isGABFlagEnabled = A2DomainCapabilityDelegate.globalAddressBookEnabledOnRootDomain(domain);
        //Only keep optional services for a fully configured GAB and LDAP
        if ( isGABFlagEnabled==false || isThereAnLdapServer(domain)==false || LDAPCapabilityDelegate.isLDAPServerConfigured(domain)==false )
        {
            domain.getConfig().removeChild( "ExternalAuthenticationService" ); // ExternalAuthentication
            domain.getConfig().removeChild( "GABService" ); // GAB panel
            domain.getConfig().removeChild( "SyncLDAPService" ); // Sync panel    
            domain.getConfig().removeChild( "LDAPService" );
        }
        else
        {
            if ( ExternalAuthenticationLDAPCapabilityDelegate.isConfigured(domain)==false )
                domain.getConfig().removeChild( "ExternalAuthenticationService" ); // ExternalAuthentication
            if ( GABLDAPCapabilityDelegate.isConfigured(domain)==false )
                domain.getConfig().removeChild( "GABService" ); // GAB panel
            // Sync config that still looks auto-created is dropped even when everything else is
            // configured.
            if ( SyncLDAPCapabilityDelegate.isAppearsAsAutocreatedConfig(domain) )
                domain.getConfig().removeChild( "SyncLDAPService" ); // Sync panel
        }
      
        // SLR is checked separately. It depends on GAB, an LDAP server and its own config, but not
        // on the LDAP capability.
        if ( isGABFlagEnabled==false || isThereAnLdapServer(domain)==false || SLRLDAPCapabilityDelegate.isConfigured(domain)==false )
        {
            domain.getConfig().removeChild( "SLRService" );
        }
    }
    
  	/**
	 * Removes the config of this capability. The default implementation does nothing.
	 */
    public void removeConfig() {}
}
