package strata.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.DirectoryServicesInfo;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * This is the delegate class for the GABLDAP Capability.
 */
public class GABLDAPCapabilityDelegate extends A2DomainCapabilityDelegate implements ActionListener, DocumentListener {

	public GABLDAPCapabilityDelegate(A2DomainCapabilityExplorerPanel parent) {
		super(parent);
	}

	public String getCapabilityName() {
		return "GAB";
	}
	

	public JPanel getDetailPanel() {
		// The panel is created lazily and reused until loadData discards it after a saved
		// deletion.
		if (detailPanel == null)
			detailPanel = new GABServerPanel(parentPanel);

		refreshToolBar();
		return detailPanel;
	}

	public void loadData() {
		// A domain that is neither on the switch nor a duplicate is still being created, so there
		// is nothing to show yet.
		if (!domain.onSwitch && !domain.isDuplicate) {
			setMessagePanel("capabilityIsNotAvailableOnDomainCreation");
		}
		else if (!globalAddressBookEnabledOnRootDomain()) {
			// Subdomains get a message pointing at the root domain so the user can quickly identify the issue
			if (domain.isSubDomain()) {
				setMessagePanel("capabilityNotAvailableNoGABOnRoot");
			}
			else {
				setMessagePanel("capabilityNotAvailableNoGAB");
			}
		}
		else if (!isThereAnLdapServer()) {
			setMessagePanel("capabilityNotAvailableNoLDAPServers");
		}
		else if (!isLDAPServerConfigured()) {
			setMessagePanel("capabilityNotAvailableNoLDAPServersConfigured");
		}
		else {
			isModified = false;
			
			// After a deletion was saved, the old panel may still hold the values the user
			// cleared, so it is dropped and rebuilt before being filled from the cache.
			if (markedForDeletion) {
				
				markedForDeletion = false;
				detailPanel = null;
				
				getDetailPanel();
				
			}
			
			removeDataChangeNodification();
			refreshToolBar();
			populateGABServerPanelFromDB();
			populateGABSchemaPanelFromDB(); 
			// Listeners must be attached only after both populate calls; otherwise setting the
			// loaded values would fire events and mark freshly loaded data as modified.
			addDataChangeNodification();

		}
	}

	public void resetData() {
		// The original config is restored before reloading so the panel shows the values that were
		// there before editing.
		restoreOriginalConfig(SERVICE_NAME);
		loadData();
	}
	
	private void addDataChangeNodification()
	{
		((GABServerPanel) detailPanel).txfDirectoryResponseTime.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfMaxSearchRow.getDocument().addDocumentListener(this);

		((GABServerPanel) detailPanel).chkEnableLocalGlobalAddressBook.addActionListener(this);
		((GABServerPanel) detailPanel).chkEnableExternalDirectory.addActionListener(this);

		((GABServerPanel) detailPanel).txfLdapDN.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfUserName.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfFirstName.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfLastName.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfEmail.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfBusinessPhone.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfHomePhone.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfCellPhone.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfPagerNumber.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfFaxNumber.getDocument().addDocumentListener(this);
		((GABServerPanel) detailPanel).txfJpegPhoto.getDocument().addDocumentListener(this);
	}

	private void removeDataChangeNodification()
	{
		((GABServerPanel) detailPanel).txfDirectoryResponseTime.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfMaxSearchRow.getDocument().removeDocumentListener(this);

		((GABServerPanel) detailPanel).chkEnableLocalGlobalAddressBook.removeActionListener(this);
		((GABServerPanel) detailPanel).chkEnableExternalDirectory.removeActionListener(this);

		((GABServerPanel) detailPanel).txfLdapDN.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfUserName.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfFirstName.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfLastName.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfEmail.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfBusinessPhone.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfHomePhone.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfCellPhone.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfPagerNumber.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfFaxNumber.getDocument().removeDocumentListener(this);
		((GABServerPanel) detailPanel).txfJpegPhoto.getDocument().removeDocumentListener(this);
	}

	public boolean isToolbarSupported() {

		// Returns false only while the LDAP capability is marked for deletion. A missing LDAP
		// delegate still allows the toolbar.
		A2DomainCapabilityDelegate ldapDelegate = parentPanel.getCapability("LDAP");
		// If the Capability that this one depends on has been MARKED for deletion, then this dependency is not met
		// (not until it has been 'saved' and this panel had a 'loadData()' call)
		// Therefore do NOT support the toolbar at this point
		if (ldapDelegate != null && ldapDelegate.markedForDeletion)
			return false;

		return true;
	}
	
	protected boolean isConfigured()
	{
		return isConfigured(domain);
	}

	private void dataChangeEvent() {

		isModified = true;
		refreshToolBar();
		// Listeners are detached after the first edit, so later keystrokes do no extra work;
		// loadData attaches them again after it repopulates the panel.
		removeDataChangeNodification();		// The first change is enough to mark the data as modified
	}
	
	private void populateGABServerPanelFromDB()
	{
		DirectoryServicesInfo gabLDAPServerInfoVO = getGABServerConfigsFromDB(domain);

		// With no usable server entry, the panel shows the defaults of a new DirectoryServicesInfo
		// instead of blank fields.
		if (gabLDAPServerInfoVO == null)
			gabLDAPServerInfoVO = new DirectoryServicesInfo();

		((GABServerPanel)detailPanel).txfDirectoryResponseTime.setValue(gabLDAPServerInfoVO.getRespTimeoutValString());
		((GABServerPanel)detailPanel).txfMaxSearchRow.setValue(gabLDAPServerInfoVO.getMaxSearchRowString());
		((GABServerPanel)detailPanel).chkEnableLocalGlobalAddressBook.setSelected(gabLDAPServerInfoVO.isLocalGabEnabled());
		((GABServerPanel)detailPanel).chkEnableExternalDirectory.setSelected(gabLDAPServerInfoVO.isExtDirEnabled());
	}
	
	private void populateGABSchemaPanelFromDB()
	{
		LDAPSchemaInfo gabLDAPSchemaVO = getGABSchemaConfigsFromDB(domain);

		// A new LDAPSchemaInfo supplies the panel values when no GAB entry exists for the domain.
		if (gabLDAPSchemaVO == null)
			gabLDAPSchemaVO = new LDAPSchemaInfo();

		((GABServerPanel)detailPanel).txfLdapDN.setValue(gabLDAPSchemaVO.getLdapDN());
		((GABServerPanel)detailPanel).txfUserName.setValue(gabLDAPSchemaVO.getUserName());
		((GABServerPanel)detailPanel).txfFirstName.setValue(gabLDAPSchemaVO.getFirstName());
		((GABServerPanel)detailPanel).txfLastName.setValue(gabLDAPSchemaVO.getLastName());
		((GABServerPanel)detailPanel).txfEmail.setValue(gabLDAPSchemaVO.getEmail());
		((GABServerPanel)detailPanel).txfBusinessPhone.setValue(gabLDAPSchemaVO.getBusinessPhone());
		((GABServerPanel)detailPanel).txfHomePhone.setValue(gabLDAPSchemaVO.getHomePhone());
		((GABServerPanel)detailPanel).txfCellPhone.setValue(gabLDAPSchemaVO.getCellPhone());
		((GABServerPanel)detailPanel).txfPagerNumber.setValue(gabLDAPSchemaVO.getPagerNumber());
		((GABServerPanel)detailPanel).txfFaxNumber.setValue(gabLDAPSchemaVO.getFaxNumber());
		((GABServerPanel)detailPanel).txfJpegPhoto.setValue(gabLDAPSchemaVO.getJpegPhoto());
	}
	
	public static void saveGABServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain) throws RemoteException, APIException, PropertyTypeException
	{
		DirectoryServicesInfo gabServerConfigVO = getGABServerConfigsFromDB(workingDomain);
		LDAPSchemaInfo gabSchemaConfigVO = getGABSchemaConfigsFromDB(workingDomain);
		
		// Save the GAB Server Configs to A2 for the WORKING DOMAIN if, not only we have valid configs, but also if the LDAP Server DN has been configured as well.
		if(gabServerConfigVO != null && gabSchemaConfigVO != null && gabSchemaConfigVO.getLdapDN() != null && !gabSchemaConfigVO.getLdapDN().trim().isEmpty())
		{
			OPIManager.getDirectorySchemaService().setDirectorySchema(a2SwitchSummary, workingDomain.getName(), gabSchemaConfigVO);
			OPIManager.getDirectoryServicesService().setDirectoryServices(a2SwitchSummary, workingDomain.getName(), gabServerConfigVO);
		}
		// If we do NOT have a valid set of configs then we need to 'remove' the services from A2, provided the GAB is enabled on the root domain
		else
		{
			
			if(workingDomain.onSwitch)		// Check whether it is onSwitch BEFORE checking whether the GAB is enabled,
			{								// since the root domain lookup needs the switch.
				
				A2Domain rootDomain = null;
				
				if(workingDomain.isSubDomain())
				{
					rootDomain = A2DomainUtils.getRootDomain(workingDomain.getRootDomainSID());
				}
				else
				{
					rootDomain = workingDomain;
				}

				// This reads the GAB flag live from A2, while dependenciesMet reads the cached
				// "globaladdressbookenabled" property of the root domain.
				boolean globalAddressBookEnabledOnRootDomainFromA2 = OPIManager.getGlobalAddressBookService().getGlobalAddressBookDomainData(rootDomain.getName(), a2SwitchSummary.getPkSwitch());
									
				// Only send over the 'delete' data when the GAB is enabled on the root domain.
				if(globalAddressBookEnabledOnRootDomainFromA2)
				{
					OPIManager.getDirectoryServicesService().removeDirectoryServices(a2SwitchSummary, workingDomain.getName());
					OPIManager.getDirectorySchemaService().removeDirectorySchema(a2SwitchSummary, workingDomain.getName());
					
					// Add the LDAP schema of the parent domain into the subdomain database (cache)
					// This allows validation in the subdomain to check against this parent schema
					if(workingDomain.isSubDomain())
					{
						A2Domain parentDomain = workingDomain.getParentDomain();
						
						// With no parent, the subdomain keeps whatever GAB entry it already had in
						// its cache.
						if(parentDomain != null)
							updateConfigCacheInheritsParentGABSchemaServiceData(parentDomain, workingDomain);
					}
				}
			}
		}
		
		// For any 'subdomains' of the working domain, we can load the configuration info from A2
		// as this will automatically "override" anything that was previously there.
		BOCollection subDomains = new BOCollection();
		// Every subdomain below the working domain, not only direct children, is reloaded from A2.
		// Failures are logged per domain inside loadDomainGABServerDataFromA2, so one failing
		// subdomain does not stop the loop.
		A2DomainUtils.recursiveReadC3CSubDomains(workingDomain, subDomains, a2SwitchSummary);
		
		for (Iterator<A2Domain> domainIterator = subDomains.iterator(); domainIterator.hasNext();)
		{
			A2Domain aSubDomain = domainIterator.next();				
			loadDomainGABServerDataFromA2(a2SwitchSummary, aSubDomain);			
		}
	}
	
	private static DirectoryServicesInfo getGABServerConfigsFromDB(A2Domain workingDomain)
	{
		Config ourGABDomainServiceConfig = null;
		ourGABDomainServiceConfig = workingDomain.getConfig().searchForConfig(SERVICE_NAME);
		
		DirectoryServicesInfo gabLDAPInfo = null;
		
		if(ourGABDomainServiceConfig != null)
		{

            String directoryResponseTime = null;
            String maxSearchRow = null;
            String enableLocalGlobalAddressBook = null;
            String enableExternalDirectory = null;


			directoryResponseTime = ourGABDomainServiceConfig.getPropertyValue("directoryResponseTime");
			maxSearchRow = ourGABDomainServiceConfig.getPropertyValue("maxSearchRow");
			enableLocalGlobalAddressBook = ourGABDomainServiceConfig.getPropertyValue("enableLocalGlobalAddressBook");
			enableExternalDirectory = ourGABDomainServiceConfig.getPropertyValue("enableExternalDirectory");
			
			// Both enable flags must be present for the entry to count as a server config.
			// Response time and max rows may be empty. With a flag missing this returns null even
			// though the Config exists.
			if (StringUtil.isNotEmpty(enableLocalGlobalAddressBook) && StringUtil.isNotEmpty(enableExternalDirectory)) {

				gabLDAPInfo = new DirectoryServicesInfo();
				gabLDAPInfo.setRespTimeoutVal(directoryResponseTime);
				gabLDAPInfo.setMaxSearchRow(maxSearchRow);
				gabLDAPInfo.setLocalGabEnabled(enableLocalGlobalAddressBook);
				gabLDAPInfo.setExtDirEnabled(enableExternalDirectory);
			}

		}
		return gabLDAPInfo;
	}
	
	private static LDAPSchemaInfo getGABSchemaConfigsFromDB(A2Domain workingDomain)
	{
		Config ourGABDomainServiceConfig = null;
		ourGABDomainServiceConfig = workingDomain.getConfig().searchForConfig(SERVICE_NAME);
		LDAPSchemaInfo gabLDAPSchemaInfoVO = null;

		// Unlike the server config, a schema is returned whenever the Config exists, even if every
		// field in it is null.
		if(ourGABDomainServiceConfig != null)
			gabLDAPSchemaInfoVO = new LDAPSchemaInfo(ourGABDomainServiceConfig.getPropertyValue("ldapDN"),
											 ourGABDomainServiceConfig.getPropertyValue("userName"),
									  		 ourGABDomainServiceConfig.getPropertyValue("firstName"),
									  		 ourGABDomainServiceConfig.getPropertyValue("lastName"),
									  		 ourGABDomainServiceConfig.getPropertyValue("email"),
									  		 ourGABDomainServiceConfig.getPropertyValue("businessPhone"),
									  		 ourGABDomainServiceConfig.getPropertyValue("homePhone"),
									  		 ourGABDomainServiceConfig.getPropertyValue("cellPhone"),
									  		 ourGABDomainServiceConfig.getPropertyValue("pagerNumber"),
									  		 ourGABDomainServiceConfig.getPropertyValue("faxNumber"),
									  		 ourGABDomainServiceConfig.getPropertyValue("jpegPhoto"),
									  		 null);
		
		return gabLDAPSchemaInfoVO;

	}
	
	public void saveChanges() throws SaveFailedException {
		// A duplicated domain is saved only when edited. For any other domain nothing happens
		// unless it was edited or marked for deletion.
		if (domain.isDuplicate && !isModified)
			return;
		else if (!markedForDeletion && !isModified)
			return;
		
		DirectoryServicesInfo gabLDAPConfigVO = null;
		LDAPSchemaInfo gabLDAPSchemaVO = null;
		
		// NOTE: if this domain 'isModified' and NOT 'markedForDeletion' then we should save the values contained in the Panel
		// NOTE: ELSE the VO's stay null, which removes the GAB service data from the domain config cache
		// NOTE: ALSO, you must check for changes BEFORE checking for 'dependenciesMet'
		//		because you always want to be able to 'disable' this capability even if the dependent capability is no longer enabled
		if (!markedForDeletion && isModified && dependenciesMet(domain)) {
			
			gabLDAPConfigVO = new DirectoryServicesInfo();
			// Raw field text is passed through unchanged; the validate calls below reject bad
			// values before anything is cached.
			gabLDAPConfigVO.setRespTimeoutVal(((GABServerPanel)detailPanel).txfDirectoryResponseTime.getText());
			gabLDAPConfigVO.setMaxSearchRow(((GABServerPanel)detailPanel).txfMaxSearchRow.getText());
			gabLDAPConfigVO.setLocalGabEnabled(((GABServerPanel)detailPanel).chkEnableLocalGlobalAddressBook.isSelected());
			gabLDAPConfigVO.setExtDirEnabled(((GABServerPanel)detailPanel).chkEnableExternalDirectory.isSelected());
			
			gabLDAPSchemaVO = new LDAPSchemaInfo(((GABServerPanel)detailPanel).txfLdapDN.getText(),
					 							 ((GABServerPanel)detailPanel).txfUserName.getText(),
					 							 ((GABServerPanel)detailPanel).txfFirstName.getText(),
					 							 ((GABServerPanel)detailPanel).txfLastName.getText(),
					 							 ((GABServerPanel)detailPanel).txfEmail.getText(),
					 							 ((GABServerPanel)detailPanel).txfBusinessPhone.getText(),
					 							 ((GABServerPanel)detailPanel).txfHomePhone.getText(),
					 							 ((GABServerPanel)detailPanel).txfCellPhone.getText(),
					 							 ((GABServerPanel)detailPanel).txfPagerNumber.getText(),
					 							 ((GABServerPanel)detailPanel).txfFaxNumber.getText(),
					 							 ((GABServerPanel)detailPanel).txfJpegPhoto.getText(),
					 							 null);
			
			try
			{
				gabLDAPConfigVO.validate();
				gabLDAPSchemaVO.validate();
			}
			catch(ValidationException e)
			{
				// The capability name is prefixed so the user can tell which capability failed
				// validation among several being saved.
				throw new SaveFailedException(ResourceManager.getString(this, "capabilityName") + ": " + e.getMessage());
			}
			
		}

		try {
			
			// Update a2DomainData
			updateConfigCacheAllGABServiceData(domain, gabLDAPConfigVO, gabLDAPSchemaVO);
			
		} catch (PropertyTypeException e) {
			throw new SaveFailedException(e.getMessage());
		}
		
	}
	
	
	public static void loadDomainGABServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain)
	{
		DirectoryServicesInfo gabServerConfigData = null;
		LDAPSchemaInfo gabServerSchemaData = null;
		
		try
		{
			// If any precondition fails, both objects stay null, so the entry is removed and that
			// removal is stored.
			if(globalAddressBookEnabledOnRootDomain(a2Domain) && isThereAnLdapServer(a2Domain) && LDAPCapabilityDelegate.isLDAPServerConfigured(a2Domain))
			{
				gabServerConfigData = OPIManager.getDirectoryServicesService().getDirectoryServices(a2SwitchSummary, a2Domain.getName());
				gabServerSchemaData = OPIManager.getDirectorySchemaService().getDirectorySchema(a2SwitchSummary, a2Domain.getName());
			}
			
			updateConfigCacheAllGABServiceData(a2Domain, gabServerConfigData, gabServerSchemaData);
			// Store runs only after the cache update succeeds. Any exception from either step is
			// logged and not rethrown.
			a2Domain.getConfig().store();

		}
		catch(Exception e)
		{
			Log.error("Exception Importing Service Data: Global Address Book" + "Capability Service for domain: " + a2Domain.getName(), e);
		}

	}
	
	/**
	 * The old entry is always removed first, so a null server config leaves the domain with no GAB
	 * entry at all, and isConfigured then returns false. A null schema with a non-null server
	 * config caches only the four server properties.
	 */
	private static void updateConfigCacheAllGABServiceData(A2Domain a2Domain, DirectoryServicesInfo newGABServiceConfigData, LDAPSchemaInfo newGABServerSchemaData) throws PropertyTypeException
	{
		// Step 1: get rid of the generic 'Service Data' that is associated with this Domain first.
		a2Domain.getConfig().removeChild(SERVICE_NAME);
		
		// Step 2: If there is no server data (i.e. no data on A2) then GAB wise there is nothing to cache.
		// We do not want to cache null elements.
		if(newGABServiceConfigData != null)
		{
			// Step 3: Now update our 'Config' object that resides within the A2DomainData Object
			// The 'Config' object is the generic data storage area within a2Domain for all types of data.
			Config domainGABServiceConfigToCache = new Config(SERVICE_NAME, "A2");

			domainGABServiceConfigToCache.setPropertyValue("directoryResponseTime", newGABServiceConfigData.getRespTimeoutValString());
			domainGABServiceConfigToCache.setPropertyValue("maxSearchRow", newGABServiceConfigData.getMaxSearchRowString());
			domainGABServiceConfigToCache.setPropertyValue("enableLocalGlobalAddressBook", newGABServiceConfigData.getLocalGabEnabledString());
			domainGABServiceConfigToCache.setPropertyValue("enableExternalDirectory", newGABServiceConfigData.getExtDirEnabledString());
			
			if (newGABServerSchemaData != null) {
				domainGABServiceConfigToCache.setPropertyValue("ldapDN", newGABServerSchemaData.getLdapDN());
				domainGABServiceConfigToCache.setPropertyValue("userName", newGABServerSchemaData.getUserName());
				domainGABServiceConfigToCache.setPropertyValue("firstName", newGABServerSchemaData.getFirstName());
				domainGABServiceConfigToCache.setPropertyValue("lastName", newGABServerSchemaData.getLastName());
				domainGABServiceConfigToCache.setPropertyValue("email", newGABServerSchemaData.getEmail());
				domainGABServiceConfigToCache.setPropertyValue("businessPhone", newGABServerSchemaData.getBusinessPhone());
				domainGABServiceConfigToCache.setPropertyValue("homePhone", newGABServerSchemaData.getHomePhone());
				domainGABServiceConfigToCache.setPropertyValue("cellPhone", newGABServerSchemaData.getCellPhone());
				domainGABServiceConfigToCache.setPropertyValue("pagerNumber", newGABServerSchemaData.getPagerNumber());
				domainGABServiceConfigToCache.setPropertyValue("faxNumber", newGABServerSchemaData.getFaxNumber());
				domainGABServiceConfigToCache.setPropertyValue("jpegPhoto", newGABServerSchemaData.getJpegPhoto());
			}
			
			a2Domain.getConfig().addChildConfig(domainGABServiceConfigToCache);
		}	
	}
	
	/**
	 * This is a special variant of the 'updateConfigCacheAllGABServiceData' method
	 * that updates a2Domain 'cache' values that we cannot pull out of A2 directly.
	 * In particular we want to update those values of a 'subdomain' based on the values
	 * of the domain above, so validation in the subdomain can check against the parent schema.
	 */
	public static void updateConfigCacheInheritsParentGABSchemaServiceData(A2Domain parentDomain, A2Domain childDomain) throws PropertyTypeException
	{
		// Step 1: get rid of the generic 'Service Data' that is associated with the child domain
		childDomain.getConfig().removeChild(SERVICE_NAME);
		
		// The child gets default server settings. Only the parent's schema fields are copied into
		// it.
		DirectoryServicesInfo defaultGABServerInfo = new DirectoryServicesInfo();
		
		// then get the parent domain 'services' data
		LDAPSchemaInfo parentSchema = getGABSchemaConfigsFromDB(parentDomain);
		
		// Step 2: If there is no valid schema found above then we cannot 'inherit' from the parent, i.e. there is nothing to update in the child
		if(parentSchema != null)
		{
			// Step 3: Now update our 'Config' object that resides within the A2DomainData Object
			// The 'Config' object is the generic data storage area within a2Domain for all types of data.
			Config domainGABServiceConfigToCache = new Config(SERVICE_NAME, "A2");

			domainGABServiceConfigToCache.setPropertyValue("directoryResponseTime", defaultGABServerInfo.getRespTimeoutValString());
			domainGABServiceConfigToCache.setPropertyValue("maxSearchRow", defaultGABServerInfo.getMaxSearchRowString());
			domainGABServiceConfigToCache.setPropertyValue("enableLocalGlobalAddressBook", defaultGABServerInfo.getLocalGabEnabledString());
			domainGABServiceConfigToCache.setPropertyValue("enableExternalDirectory", defaultGABServerInfo.getExtDirEnabledString());
			
			domainGABServiceConfigToCache.setPropertyValue("ldapDN", parentSchema.getLdapDN());
			domainGABServiceConfigToCache.setPropertyValue("userName", parentSchema.getUserName());
			domainGABServiceConfigToCache.setPropertyValue("firstName", parentSchema.getFirstName());
			domainGABServiceConfigToCache.setPropertyValue("lastName", parentSchema.getLastName());
			domainGABServiceConfigToCache.setPropertyValue("email", parentSchema.getEmail());
			domainGABServiceConfigToCache.setPropertyValue("businessPhone", parentSchema.getBusinessPhone());
			domainGABServiceConfigToCache.setPropertyValue("homePhone", parentSchema.getHomePhone());
			domainGABServiceConfigToCache.setPropertyValue("cellPhone", parentSchema.getCellPhone());
			domainGABServiceConfigToCache.setPropertyValue("pagerNumber", parentSchema.getPagerNumber());
			domainGABServiceConfigToCache.setPropertyValue("faxNumber", parentSchema.getFaxNumber());
			domainGABServiceConfigToCache.setPropertyValue("jpegPhoto", parentSchema.getJpegPhoto());
			
			childDomain.getConfig().addChildConfig(domainGABServiceConfigToCache);
		}
	}
	
	/**
	 * The checks run cheapest first. The root domain lookup happens only for domains on the switch
	 * that have a configured LDAP server.
	 */
	private static boolean dependenciesMet(A2Domain a2Domain)
	{
		// Note that we want to be able to remove this capability even if the dependencies are NOT met so
		// that is why "markedForDeletion = true" from the saveChanges would trump the test below
		
		if(!a2Domain.onSwitch)
			return false;
		
		if(!isThereAnLdapServer(a2Domain))
			return false;

		if(!LDAPCapabilityDelegate.isLDAPServerConfigured(a2Domain))
			return false;
		
		A2Domain rootDomain = A2DomainUtils.getRootDomain(a2Domain.getRootDomainSID());
		// parseBoolean gives false for a missing value or any value other than "true", ignoring
		// case, so an unset flag counts as GAB disabled.
		boolean globalAddressBookEnabledOnRootDomain = Boolean.parseBoolean(rootDomain.getPropertyValue("globaladdressbookenabled"));
		
		if (!globalAddressBookEnabledOnRootDomain)
			return false;
		
		return true;
	}
	
	/**
	 * Every checkbox and text event goes to dataChangeEvent; because listeners are removed on the
	 * first one, it runs once per load.
	 */
	public void actionPerformed(ActionEvent e)
	{
		dataChangeEvent();
	}
	
	public void insertUpdate(DocumentEvent e)
	{
		dataChangeEvent();
	}

	public void removeUpdate(DocumentEvent e)
	{
		dataChangeEvent();
	}

	public void changedUpdate(DocumentEvent e)
	{
		dataChangeEvent();
	}
	
	public static boolean isConfigured(A2Domain workingDomain)
	{
		// True only when the GAB entry exists and both enable flags are non-empty, the same rule
		// used by getGABServerConfigsFromDB.
		if(getGABServerConfigsFromDB(workingDomain) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Looks up a resource message of this class from within the static methods.
	 */
	private static String getErrorMessageForThisClass(String messageId)
	{
		// Static callers have no instance, so the resource is looked up by class.
		return (ResourceManager.getString(GABLDAPCapabilityDelegate.class, messageId));
	}
	
	public static String isValidDomainData(A2Domain a2DomainToCheck)
	{
		
		Config ourGABDomainServiceConfig = null;
		ourGABDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig(SERVICE_NAME);
	
		// Only configured domains are checked. The first problem found is returned as a user
		// message, and null means the domain passed.
		if(ourGABDomainServiceConfig != null && isConfigured(a2DomainToCheck))
		{
			// KEEP all these assumption checks as this is what is shown to the user during the save process
			
			if (!globalAddressBookEnabledOnRootDomain(a2DomainToCheck))
				return getErrorMessageForThisClass("capabilityNotAvailableNoGABOnRoot");
			if(!isThereAnLdapServer(a2DomainToCheck))
				return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServers");
			if(!LDAPCapabilityDelegate.isLDAPServerConfigured(a2DomainToCheck))
				return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServersConfigured");
			
			
			DirectoryServicesInfo gabLDAPConfigVO = getGABServerConfigsFromDB(a2DomainToCheck);
			LDAPSchemaInfo gabLDAPSchemaVO = getGABSchemaConfigsFromDB(a2DomainToCheck);

			if(gabLDAPConfigVO != null)
			{
				try
				{
					gabLDAPConfigVO.validate();
				}
				catch(ValidationException e)
				{
					return e.getMessage();
				}
			}
			if(gabLDAPSchemaVO != null)
			{
				try
				{
					gabLDAPSchemaVO.validate();
				}
				catch(ValidationException e)
				{
					return e.getMessage();
				}
			}
		}

		// No problem found
		return null;
	}
	
	public void removeConfig()
	{
		// Only the cached GAB entry is removed here; other children of the domain config are left
		// as they are.
		domain.getConfig().removeChild(SERVICE_NAME);
	}

	/**
	 * Key of the GAB child Config under a domain's config; every reader and writer in this class
	 * uses it.
	 */
	private final static String SERVICE_NAME = "GABService";

}
