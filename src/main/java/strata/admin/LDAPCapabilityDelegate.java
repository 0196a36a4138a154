/*
 * Edits a domain's LDAP capability in an admin explorer panel: a detail panel picks primary and
 * secondary LDAP servers with login, password and secure-connection settings, backed by the
 * domain's cached "LDAPService" config child. loadData either shows a message or fills the panel
 * from that cache, then attaches this delegate as listener so the first edit sets isModified,
 * refreshes the toolbar, disables the query tool and detaches the listeners again. saveChanges
 * builds an LDAPInfoVO from the panel, validates it and replaces the cached config. Static methods
 * import from and push to the switch through OPIManager's LDAP admin service, reloading affected
 * domains afterwards. A nested search action runs LDAP queries from the panel, and
 * setDataForDeletion refuses deletion while external authentication, GAB or sync capabilities
 * still depend on this one.
 */
package strata.admin;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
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
import strata.nortel.service.opi.vo.LDAPInfoVO;
import strata.nortel.service.opi.vo.LDAPQueryInfo;
import strata.nortel.service.opi.vo.LDAPQuerySearchInfo;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Serves as both the ActionListener and the DocumentListener for the detail panel's server
 * controls, so every click or text change lands in dataChangeEvent.
 */
public class LDAPCapabilityDelegate extends A2DomainCapabilityDelegate
		implements ActionListener, DocumentListener {

	/**
	 * Replaced with a new instance on each initQueryToolPanel call and registered with the parent
	 * panel under "searchAction".
	 */
	private SearchAction searchAction;
	/**
	 * Created at most once per delegate, so repeated loadData calls on a root domain attach only
	 * one listener to the parent's cbxGlobalAddressBookEnabled checkbox.
	 */
	private GABFlagActionListener gabFlagActionListener = null;
	
	public LDAPCapabilityDelegate(A2DomainCapabilityExplorerPanel parent) {
		super(parent);
	}
		
	@Override
	public String getCapabilityName() {
		return "LDAP";
	}

	@Override
	public JPanel getDetailPanel() {
		// The panel is built lazily and then reused; resetData and the marked-for-deletion path in
		// loadData null it first to force a freshly built panel.
		if (detailPanel == null) {
			detailPanel = new LDAPServerPanel(parentPanel);
		}
		// refreshToolBar runs on every call, including when the cached panel is returned
		// unchanged.
		refreshToolBar();		
		return detailPanel;
	}
	
	@Override
	public boolean isToolbarSupported() {
		return true;
	}
	
	@Override
	public void loadData() {	
		// The editor is offered only when onSwitch or isDuplicate is set; any other domain gets
		// the "capabilityIsNotAvailableOnDomainCreation" message from the else branch.
		if( domain.onSwitch || domain.isDuplicate ) {
			// The GAB check comes first, so a domain missing both GAB on its root and an LDAP
			// server shows only the GAB message; subdomains get the key that refers to the root
			// domain.
			if (!globalAddressBookEnabledOnRootDomain()) {		
				if( domain.isSubDomain() ) {
					setMessagePanel("capabilityNotAvailableNoGABOnRoot");				
				} else {
					setMessagePanel("capabilityNotAvailableNoGAB");
				}
			}
			else if (!isThereAnLdapServer()) {
				setMessagePanel("capabilityNotAvailableNoLDAPServers");
			} 
			else {			
				// Loading discards unsaved edits, so the modified flag is cleared before the panel
				// is filled.
				isModified = false;
				if(markedForDeletion) {
					// revert from Marked for Deletion to actual data
					markedForDeletion = false;
					//reset detail panel
					detailPanel = null;
					this.getDetailPanel();
				}				
				// Order matters: fields are filled from the config before the change listeners are
				// attached, because setting text fires document events and would otherwise mark
				// the capability modified straight away.
				initQueryToolPanel();
				refreshToolBar();    
				populateLDAPServerPanelFromDB();	
				addDataChangeNodification();
				// A selected index below zero means no primary server is chosen, so the delete
				// button is turned off.
				if (((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.getSelectedIndex() < 0) {
					parentPanel.setDeleteButtonEnabled(false);
				}	
				// initQueryToolPanel left the query tool disabled; it is turned back on only for a
				// root domain that has a primary server selected.
				if (((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.getSelectedIndex() >= 0 && !domain.isSubDomain()) {
					((LDAPServerPanel)detailPanel).enableQueryToolPanel(true);
				}
				if( domain.isSubDomain() ) {
					((LDAPServerPanel)detailPanel).lblInheritedIndicator.setVisible(isLDAPServerInherited());
				} else {
					((LDAPServerPanel)detailPanel).lblInheritedIndicator.setVisible(false);	
					// Root domains also watch the parent's checkbox so that clearing it can re-run
					// loadData.
					if(gabFlagActionListener == null) {
						gabFlagActionListener = new GABFlagActionListener();
						parentPanel.parent.cbxGlobalAddressBookEnabled.addActionListener(gabFlagActionListener);
					}
				}
			}
		} else {
			setMessagePanel("capabilityIsNotAvailableOnDomainCreation");
		}		
	}
	
	@Override
	public void resetData() {
		// Restores the original "LDAPService" config, then rebuilds the panel and reloads it,
		// which fills the new panel and attaches listeners to its controls.
		restoreOriginalConfig("LDAPService");
		
		detailPanel = null;
		this.getDetailPanel();
		loadData();	     
	}
	
	/**
	 * Copies label, icon, tooltip and mnemonic from the SearchAction onto the panel's button by
	 * hand, then adds the action as a plain listener and leaves the query tool disabled.
	 */
	private void initQueryToolPanel() {
		//populate drop down list
		populateQueryLDAPSchemaDropdown();
		searchAction = new SearchAction(this);
		parentPanel.register("searchAction", searchAction);
		final JButton searchButton = ((LDAPServerPanel)detailPanel).buttonLDAPQuery;
		final String searchLabel = (String) searchAction.getValue("TOOLBARNAME");
		searchButton.setText(searchLabel);
		searchButton.setIcon((Icon)searchAction.getValue(Action.SMALL_ICON));
		final String mnemonic = (String)searchAction.getValue("MNEMONIC");
		String tooltip;
		// With a mnemonic the tooltip becomes HTML so the shortcut sits on a second line, e.g.
		// tooltip text "Search" and mnemonic "S" give "<html>Search<br>Keyboard Shortcut:
		// 'S'</html>".
		if(mnemonic != null) {
			StringBuffer buf = new StringBuffer();
			buf.append("<html>");
			buf.append(searchAction.getValue("TOOLTIPTEXT"));
			buf.append("<br>");
			buf.append("Keyboard Shortcut: '");
			buf.append(mnemonic);
			buf.append("'</html>");
			tooltip = buf.toString();
		}
		else {
			tooltip = (String)searchAction.getValue("TOOLTIPTEXT");
		}
		// Only a tooltip without a mnemonic can be empty here, since the HTML form always has
		// text; the action's name is then used, and if that is also null the button keeps its
		// current tooltip.
		if(tooltip == null || tooltip.equals("")) {
			tooltip = (String) searchAction.getValue(Action.NAME);
		}
		if(tooltip != null) {
			searchButton.setToolTipText(tooltip);
		}
		if(mnemonic != null) {
			// Only the first character of the mnemonic string is used.
			searchButton.setMnemonic(mnemonic.charAt(0));
		}
		searchButton.setHorizontalTextPosition(AbstractButton.RIGHT);
		searchButton.setVerticalTextPosition(AbstractButton.CENTER);
		searchButton.setMargin(new Insets(2, 2, 2, 2));
		// The enabled state is copied once; since the action is only a listener, later changes to
		// the action's enabled state do not reach the button.
		searchButton.setEnabled(searchAction.isEnabled());
		searchButton.addActionListener(searchAction);
		
		((LDAPServerPanel)detailPanel).enableQueryToolPanel(false);
	}
	
	@Override
	public void saveChanges() throws SaveFailedException {
		// Early returns: a duplicated domain without edits saves nothing, and otherwise nothing is
		// saved unless the capability is modified or marked for deletion. The value stays null
		// when marked for deletion or when dependenciesMet fails, and null makes
		// updateConfigCacheLDAPServerData drop the cached config without adding a new one.
		LDAPInfoVO theLDAPInfo = null;
		
		// if there are no changes just return
		if ( this.domain.isDuplicate && !isModified) return;
		else if (!markedForDeletion && !isModified) return;
		else if (!markedForDeletion && isModified && dependenciesMet(domain)){
	    	
			theLDAPInfo = new LDAPInfoVO();
	    	ServiceNaturalKeyInfo anLDAPServerId = null;
	    	    	    	
			// Combo items are arrays whose first element is the server's ServiceNaturalKeyInfo;
			// any other selection, including none, leaves the primary server null.
			Object anLDAPServer = ((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.getSelectedItem();
			if(anLDAPServer instanceof Object[] && anLDAPServer != null &&
					((Object[])anLDAPServer)[0] instanceof ServiceNaturalKeyInfo){
				anLDAPServerId = (ServiceNaturalKeyInfo)((Object[]) anLDAPServer)[0];
			}			
			theLDAPInfo.setPrimaryServer(anLDAPServerId); 	    	
			theLDAPInfo.setPrimaryLoginRequired(((LDAPServerPanel)detailPanel).chkPrimaryLDAPRequireServerLogin.isSelected());
			theLDAPInfo.setPrimaryUserName(((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerUserName.getText());
			// getPassword returns a char array, which is turned into a String for the value
			// object.
			theLDAPInfo.setPrimaryPassword(new String(((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerPassword.getPassword()));
			theLDAPInfo.setUsePrimarySecureLogin(((LDAPServerPanel)detailPanel).chkPrimaryLDAPUseSecureConnection.isSelected());				
			
			// The secondary fields are copied only when a secondary server is selected; otherwise
			// they stay as a new LDAPInfoVO leaves them.
			anLDAPServer = ((LDAPServerPanel)detailPanel).cboSecondaryLDAPServer.getSelectedItem();
			if(anLDAPServer instanceof Object[] && anLDAPServer != null &&
					((Object[])anLDAPServer)[0] instanceof ServiceNaturalKeyInfo){
				anLDAPServerId = (ServiceNaturalKeyInfo)((Object[]) anLDAPServer)[0];
				theLDAPInfo.setSecondaryServer(anLDAPServerId);
				theLDAPInfo.setSecondaryServer(anLDAPServerId); 	    	
				theLDAPInfo.setSecondaryLoginRequired(((LDAPServerPanel)detailPanel).chkSecondaryLDAPRequireServerLogin.isSelected());
				theLDAPInfo.setSecondaryUserName(((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerUserName.getText());
				theLDAPInfo.setSecondaryPassword(new String(((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerPassword.getPassword()));
				theLDAPInfo.setUseSecondarySecureLogin(((LDAPServerPanel)detailPanel).chkSecondaryLDAPUseSecureConnection.isSelected());
			}
			// Validation runs only when a primary server with a non-blank name is chosen, so a
			// form with no primary server is cached without validation; a ValidationException is
			// rethrown as SaveFailedException with the same message.
			if (theLDAPInfo != null && theLDAPInfo.getPrimaryServer() != null
					&& !theLDAPInfo.getPrimaryServer().getName().trim().isEmpty()) {
				try {
					theLDAPInfo.validate();
				} catch (ValidationException e) {
					throw new SaveFailedException(e.getMessage());
				}
			}
		}
							
		// Reached on every path past the early returns, including deletion, where the null value
		// removes the cached "LDAPService" child; a PropertyTypeException from updating the cache
		// is rethrown as SaveFailedException.
		try {						
			updateConfigCacheLDAPServerData(domain, theLDAPInfo);
		} catch (PropertyTypeException e) {
			throw new SaveFailedException(e.getMessage());
		}
	}	
	
	/**
	 * Attaches this delegate to five primary and five secondary controls: the combos and
	 * checkboxes through action events, the user name and password fields through their documents.
	 */
	private void addDataChangeNodification(){
		((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.addActionListener(this);
		((LDAPServerPanel)detailPanel).chkPrimaryLDAPRequireServerLogin.addActionListener(this);
		((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerUserName.getDocument().addDocumentListener(this);
		((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerPassword.getDocument().addDocumentListener(this);		
		((LDAPServerPanel)detailPanel).chkPrimaryLDAPUseSecureConnection.addActionListener(this);
		
		((LDAPServerPanel)detailPanel).cboSecondaryLDAPServer.addActionListener(this);
		((LDAPServerPanel)detailPanel).chkSecondaryLDAPRequireServerLogin.addActionListener(this);
		((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerUserName.getDocument().addDocumentListener(this);
		((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerPassword.getDocument().addDocumentListener(this);		
		((LDAPServerPanel)detailPanel).chkSecondaryLDAPUseSecureConnection.addActionListener(this);
	}
	
	/**
	 * Mirrors addDataChangeNodification control by control, so each registration made there is
	 * undone.
	 */
	private void removeDataChangeNodification(){
		((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.removeActionListener(this);
		((LDAPServerPanel)detailPanel).chkPrimaryLDAPRequireServerLogin.removeActionListener(this);
		((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerUserName.getDocument().removeDocumentListener(this);
		((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerPassword.getDocument().removeDocumentListener(this);		
		((LDAPServerPanel)detailPanel).chkPrimaryLDAPUseSecureConnection.removeActionListener(this);
		
		((LDAPServerPanel)detailPanel).cboSecondaryLDAPServer.removeActionListener(this);
		((LDAPServerPanel)detailPanel).chkSecondaryLDAPRequireServerLogin.removeActionListener(this);
		((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerUserName.getDocument().removeDocumentListener(this);
		((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerPassword.getDocument().removeDocumentListener(this);		
		((LDAPServerPanel)detailPanel).chkSecondaryLDAPUseSecureConnection.removeActionListener(this);
	}
	
	/**
	 * One event is enough to mark the capability modified, so the listeners are removed after it
	 * and later keystrokes do no further work until loadData attaches them again; the query tool
	 * stays disabled while edits are pending.
	 */
	private void dataChangeEvent(){
		isModified = true;
		refreshToolBar();
		((LDAPServerPanel)detailPanel).enableQueryToolPanel(false);
		removeDataChangeNodification();
	}
		
	/**
	 * When no usable primary server is cached, the reader below removes the "LDAPService" child
	 * and returns null, and the panel keeps whatever it already shows.
	 */
	private void populateLDAPServerPanelFromDB(){
		LDAPInfoVO theLDAPServerVO = null;
		theLDAPServerVO = getLDAPServerConfigsFromDBWillDeleteDefaults(domain);		
		
		// Combos are matched by the servers' display names, not their server names.
		if (theLDAPServerVO != null){
			((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.setSelectedItemByString(theLDAPServerVO.getPrimaryServer().getDisplayName());
			((LDAPServerPanel)detailPanel).chkPrimaryLDAPRequireServerLogin.setSelected(theLDAPServerVO.isPrimaryLoginRequired());
			((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerUserName.setText(theLDAPServerVO.getPrimaryUserName());
			((LDAPServerPanel)detailPanel).txfPrimaryLDAPServerPassword.setText(theLDAPServerVO.getPrimaryPassword());
			((LDAPServerPanel)detailPanel).chkPrimaryLDAPUseSecureConnection.setSelected(theLDAPServerVO.isUsePrimarySecureLogin());
				
			((LDAPServerPanel)detailPanel).cboSecondaryLDAPServer.setSelectedItemByString(theLDAPServerVO.getSecondaryServer().getDisplayName());
			((LDAPServerPanel)detailPanel).chkSecondaryLDAPRequireServerLogin.setSelected(theLDAPServerVO.isSecondaryLoginRequired());
			((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerUserName.setText(theLDAPServerVO.getSecondaryUserName());
			((LDAPServerPanel)detailPanel).txfSecondaryLDAPServerPassword.setText(theLDAPServerVO.getSecondaryPassword());
			((LDAPServerPanel)detailPanel).chkSecondaryLDAPUseSecureConnection.setSelected(theLDAPServerVO.isUseSecondarySecureLogin());
		}
	}
	
	/**
	 * Reads every property of the cached "LDAPService" child into an LDAPInfoVO, returning null
	 * only when that child is absent; blank server names are kept as they are and the config is
	 * never changed.
	 */
	private static LDAPInfoVO getLDAPServerConfigsFromDB(A2Domain workingDomain) {
		LDAPInfoVO theLDAPInfoVO = null;
		
		Config ourLDAPServersDomainConfig = workingDomain.getConfig().searchForConfig("LDAPService");	
		if( ourLDAPServersDomainConfig != null ) {		
			
			ServiceNaturalKeyInfo primaryRoutingServer = null;
			String primaryPassword = null;
			String primaryPasswordNeeded = null;
			String primarySecureConnection = null;
			String primaryUserName = null;
			ServiceNaturalKeyInfo secondaryRoutingServer = null;
			String secondaryPassword= null;
			String secondaryPasswordNeeded = null;
			String secondarySecureConnection = null;		
			String secondaryUserName = null;	
			
			primaryRoutingServer = new ServiceNaturalKeyInfo(
						ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPServerName"), 
						ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPServerDisplayName"));		
			// Login and secure flags are stored as strings and passed to the setters that take
			// strings, unlike saveChanges, which passes booleans read from the checkboxes.
			primaryPasswordNeeded = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPRequiresLogin");
			primaryUserName = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPUserName");
			primaryPassword = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPPassword");
			primarySecureConnection = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPIsSecure");
			
			secondaryRoutingServer = new ServiceNaturalKeyInfo(
						ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPServerName"), 
						ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPServerDisplayName"));		
			secondaryPasswordNeeded = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPRequiresLogin");
			secondaryUserName = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPUserName");
			secondaryPassword = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPPassword");
			secondarySecureConnection = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPIsSecure");			
			
			theLDAPInfoVO = new LDAPInfoVO();
			theLDAPInfoVO.setPrimaryServer(primaryRoutingServer); 	    	
			theLDAPInfoVO.setPrimaryLoginRequired(primaryPasswordNeeded);
			theLDAPInfoVO.setPrimaryUserName(primaryUserName);
			theLDAPInfoVO.setPrimaryPassword(primaryPassword);
			theLDAPInfoVO.setUsePrimarySecureLogin(primarySecureConnection);			
			theLDAPInfoVO.setSecondaryServer(secondaryRoutingServer); 	    	
			theLDAPInfoVO.setSecondaryLoginRequired(secondaryPasswordNeeded);
			theLDAPInfoVO.setSecondaryUserName(secondaryUserName);
			theLDAPInfoVO.setSecondaryPassword(secondaryPassword);
			theLDAPInfoVO.setUseSecondarySecureLogin(secondarySecureConnection);
		}
		return theLDAPInfoVO;
	}
	
	/**
	 * Reads the same properties as getLDAPServerConfigsFromDB, but also changes the config: when
	 * the primary server name is empty the "LDAPService" child is removed and null is returned.
	 */
	private static LDAPInfoVO getLDAPServerConfigsFromDBWillDeleteDefaults(A2Domain workingDomain) {
		LDAPInfoVO theLDAPInfoVO = null;
		
		Config ourLDAPServersDomainConfig = workingDomain.getConfig().searchForConfig("LDAPService");	
		if( ourLDAPServersDomainConfig != null ) {		
			
			ServiceNaturalKeyInfo primaryRoutingServer = null;
			String primaryPassword = null;
			String primaryPasswordNeeded = null;
			String primarySecureConnection = null;
			String primaryUserName = null;
			ServiceNaturalKeyInfo secondaryRoutingServer = null;
			String secondaryPassword= null;
			String secondaryPasswordNeeded = null;
			String secondarySecureConnection = null;		
			String secondaryUserName = null;	
	
			primaryRoutingServer = new ServiceNaturalKeyInfo(
						ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPServerName"), 
						ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPServerDisplayName"));		
			primaryPasswordNeeded = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPRequiresLogin");
			primaryUserName = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPUserName");
			primaryPassword = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPPassword");
			primarySecureConnection = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPIsSecure");
			
			secondaryRoutingServer = new ServiceNaturalKeyInfo(
						ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPServerName"), 
						ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPServerDisplayName"));		
			secondaryPasswordNeeded = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPRequiresLogin");
			secondaryUserName = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPUserName");
			secondaryPassword = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPPassword");
			secondarySecureConnection = ourLDAPServersDomainConfig.getPropertyValue("secondaryLDAPIsSecure");	
			
			// Only the primary name decides whether the entry is kept; an empty secondary name is
			// carried into the returned value unchanged.
			if (primaryRoutingServer != null && !StringUtil.isEmpty(primaryRoutingServer.getName()) ) {		
				theLDAPInfoVO = new LDAPInfoVO();
				theLDAPInfoVO.setPrimaryServer(primaryRoutingServer); 	    	
				theLDAPInfoVO.setPrimaryLoginRequired(primaryPasswordNeeded);
				theLDAPInfoVO.setPrimaryUserName(primaryUserName);
				theLDAPInfoVO.setPrimaryPassword(primaryPassword);
				theLDAPInfoVO.setUsePrimarySecureLogin(primarySecureConnection);			
				theLDAPInfoVO.setSecondaryServer(secondaryRoutingServer); 	    	
				theLDAPInfoVO.setSecondaryLoginRequired(secondaryPasswordNeeded);
				theLDAPInfoVO.setSecondaryUserName(secondaryUserName);
				theLDAPInfoVO.setSecondaryPassword(secondaryPassword);
				theLDAPInfoVO.setUseSecondarySecureLogin(secondarySecureConnection);
			} else {
				// key attributes are not valid, mark config for delete
				workingDomain.getConfig().removeChild("LDAPService");
			}
		}
		return theLDAPInfoVO;
	}
	
	/**
	 * Any action from the watched combos or checkboxes counts as an edit, whatever its source or
	 * command.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		dataChangeEvent();
	}

	/**
	 * Insertions, removals and attribute changes in either the user name or the password document
	 * all count as edits.
	 */
	public void insertUpdate(DocumentEvent e) {
		dataChangeEvent();
		
	}

	public void removeUpdate(DocumentEvent e) {
		dataChangeEvent();
		
	}

	public void changedUpdate(DocumentEvent e) {
		dataChangeEvent();	
	}
	
	/**
	 * Refreshes one domain's cached LDAP config from the switch: data is fetched only when GAB is
	 * enabled on the root and an LDAP server exists, then the config is stored. Any exception is
	 * logged and not rethrown, so callers cannot tell a failed import from a successful one.
	 */
	public static void loadDomainLDDAPServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain) {
		LDAPInfoVO theLDAPServerData = null;
		try {
			if (globalAddressBookEnabledOnRootDomain(a2Domain)
					&& isThereAnLdapServer(a2Domain)) {
				theLDAPServerData = OPIManager.getLDAPAdminService().getLdapInfo(
						a2SwitchSummary, a2Domain.getName());
			} 
			// Runs even when nothing was fetched, so a domain that no longer meets both conditions
			// ends up with no "LDAPService" child.
			updateConfigCacheLDAPServerData(a2Domain, theLDAPServerData);
			
			a2Domain.getConfig().store();			
		}
		catch(Exception e) {
			Log.error("Exception Importing LDAP Service Data for domain" + a2Domain.getName(), e);
		}		
	}

	/**
	 * Replaces rather than merges: the old "LDAPService" child is always removed, and a new one is
	 * added only for a non-null value.
	 */
	private static void updateConfigCacheLDAPServerData(A2Domain a2Domain, LDAPInfoVO newLDAPInfo) throws PropertyTypeException {
		a2Domain.getConfig().removeChild("LDAPService");
		if( newLDAPInfo != null ) {			
			Config domainLDAPServiceConfigToCache = new Config("LDAPService","A2");
			// A missing server is replaced with an empty ServiceNaturalKeyInfo on the passed value
			// object itself, so the caller's object changes and the getName and getDisplayName
			// calls below have an object to work on.
			if(newLDAPInfo.getPrimaryServer() == null){
				newLDAPInfo.setPrimaryServer(new ServiceNaturalKeyInfo());
			}		
			domainLDAPServiceConfigToCache.setPropertyValue("primaryLDAPServerName", newLDAPInfo.getPrimaryServer().getName());
			domainLDAPServiceConfigToCache.setPropertyValue("primaryLDAPServerDisplayName", newLDAPInfo.getPrimaryServer().getDisplayName());
			domainLDAPServiceConfigToCache.setPropertyValue("primaryLDAPRequiresLogin", newLDAPInfo.getPrimaryLoginRequired());
			domainLDAPServiceConfigToCache.setPropertyValue("primaryLDAPUserName", newLDAPInfo.getPrimaryUserName());
			domainLDAPServiceConfigToCache.setPropertyValue("primaryLDAPPassword", newLDAPInfo.getPrimaryPassword());
			domainLDAPServiceConfigToCache.setPropertyValue("primaryLDAPIsSecure", newLDAPInfo.getUsePrimarySecureLogin());
			if(newLDAPInfo.getSecondaryServer() == null){
				newLDAPInfo.setSecondaryServer(new ServiceNaturalKeyInfo());
			}		
			domainLDAPServiceConfigToCache.setPropertyValue("secondaryLDAPServerName", newLDAPInfo.getSecondaryServer().getName());
			domainLDAPServiceConfigToCache.setPropertyValue("secondaryLDAPServerDisplayName", newLDAPInfo.getSecondaryServer().getDisplayName());
			domainLDAPServiceConfigToCache.setPropertyValue("secondaryLDAPRequiresLogin", newLDAPInfo.getSecondaryLoginRequired());
			domainLDAPServiceConfigToCache.setPropertyValue("secondaryLDAPUserName", newLDAPInfo.getSecondaryUserName());
			domainLDAPServiceConfigToCache.setPropertyValue("secondaryLDAPPassword", newLDAPInfo.getSecondaryPassword());
			domainLDAPServiceConfigToCache.setPropertyValue("secondaryLDAPIsSecure", newLDAPInfo.getUseSecondarySecureLogin());

			a2Domain.getConfig().addChildConfig(domainLDAPServiceConfigToCache);
		}
	}
	
	/**
	 * Sends the domain's cached LDAP settings to the switch, or removes them there when no primary
	 * server is configured, then reimports every child domain, and the domain itself if it is a
	 * subdomain, so their caches match the switch.
	 */
	public static void saveLDAPServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain) throws RemoteException, APIException {
		if(isLDAPServerConfigured(workingDomain)) {
			// Subdomains take the GAB flag from their root domain; if the root is not found the
			// flag stays false and nothing is sent.
			A2Domain rootDomain = workingDomain;
			if(workingDomain.isSubDomain()) {
				rootDomain = A2DomainUtils.getRootDomain(workingDomain.getRootDomainSID());
			}
			boolean globalAddressBookEnabledOnRootDomain = false;
			if( rootDomain != null ) {
				globalAddressBookEnabledOnRootDomain = 
					Boolean.parseBoolean(rootDomain.getPropertyValue("globaladdressbookenabled"));
			}
			// When a server is configured but GAB is off on the root, the switch is neither
			// updated nor cleared.
			if (globalAddressBookEnabledOnRootDomain) {
				LDAPInfoVO ldapInfo;
				// The deleting variant is used; isLDAPServerConfigured has already required a
				// non-blank primary name.
				ldapInfo = getLDAPServerConfigsFromDBWillDeleteDefaults(workingDomain);
				OPIManager.getLDAPAdminService().setLdapInfo(a2SwitchSummary, workingDomain.getName(), ldapInfo);
			}
		} else {
			OPIManager.getLDAPAdminService().removeLdapInfo(a2SwitchSummary, workingDomain.getName());
		}
		
		// A root domain is not added to this list, so only its children are reloaded; a subdomain
		// is reloaded together with its own children.
		BOCollection listOfDomainsAffectedByInheritance = workingDomain.getAllChildDomains();
		if( workingDomain.isSubDomain() ) {
			listOfDomainsAffectedByInheritance.add(workingDomain);
		}
		Iterator<A2Domain> currentDomainIterator = listOfDomainsAffectedByInheritance.iterator();
		while(currentDomainIterator.hasNext()) {
			// Each reload fetches from the switch and stores the config; a failure is only logged
			// inside that method, so the loop goes on to the next domain.
			loadDomainLDDAPServerDataFromA2(a2SwitchSummary, currentDomainIterator.next());
		}
	}
	
	/**
	 * Runs queryLdap with the window marked busy; the finally block clears the status bar and the
	 * busy state even when the query throws.
	 */
	public class SearchAction extends AbstractAction {
		A2DomainCapabilityExplorerPanel explorerPanel = null;
		LDAPCapabilityDelegate delegate = null;
		
		public SearchAction(LDAPCapabilityDelegate delegate) {
			this.delegate = delegate;
			this.explorerPanel = delegate.parentPanel;
		}
		public void actionPerformed(ActionEvent evt) {
			explorerPanel.parent.setWindowBusy(true);
			try {
				if(delegate != null) {
					delegate.queryLdap();
				}
			} finally {
				explorerPanel.parent.clearStatusBar();
				explorerPanel.parent.setWindowBusy(false);
				explorerPanel.updateUI();
			}
		}
	}
	
	/**
	 * Clears the result table, sends the chosen attribute and the typed value to the switch for
	 * this domain, and then either lists the records or shows the no-results label.
	 */
	private void queryLdap(){
	
		// Clear out our current list of results for a fresh start
		((LDAPServerPanel)detailPanel).theLDAPQueryResultTable.clear();
				
		LDAPQueryInfo ldapQuery = new LDAPQueryInfo();
		ldapQuery.setAttributeName(((LDAPServerPanel)detailPanel).txfLDAPQuerySearchAttribute);
		ldapQuery.setValue(((LDAPServerPanel)detailPanel).txfLDAPQuerySearchValue.getText());
		
		LDAPQuerySearchInfo[] theLDAPServerData = null;
		try {
			theLDAPServerData = OPIManager.getLDAPAdminService().queryLDAPData
									(a2SwitchSummary, domain.getName(), ldapQuery);
		} catch (RemoteException e) {
			Log.error("Remote exception for LDAP Query Tool", e.getLocalizedMessage());
		} catch (APIException e) {
			Log.error("Remote exception for LDAP Query Tool", e.getLocalizedMessage());
		}
		
		// A remote or API failure leaves the array null and lands in the no-results branch, so to
		// the user a failed call looks the same as an empty result.
		if(theLDAPServerData != null && theLDAPServerData.length > 0){

			// Each record becomes one table row from its toArray form.
			for (LDAPQuerySearchInfo queryResonseRecord : theLDAPServerData){
				((LDAPServerPanel)detailPanel).theLDAPQueryResultTable.addItem(queryResonseRecord.toArray());
			}
			((LDAPServerPanel)detailPanel).hideSearchResults(false);
			((LDAPServerPanel)detailPanel).lblNoSearchResults.setVisible(false);			
		} else {
			((LDAPServerPanel)detailPanel).hideSearchResults(true);
			((LDAPServerPanel)detailPanel).lblNoSearchResults.setVisible(true);			
		}
	}
	
	/**
	 * Fetches this domain's LDAP schema for the attribute dropdown; after a remote or API failure
	 * the panel is handed null.
	 */
	private void populateQueryLDAPSchemaDropdown(){
		
		LDAPSchemaInfo theLDAPSchema = null;
		try {
			theLDAPSchema = OPIManager.getLDAPAdminService().getLdapSchema
								(a2SwitchSummary, domain.getName());
		} catch (RemoteException e) {
			Log.error("Remote exception populating LDAP Query Tool attribute dropdown list", e.getLocalizedMessage());
		} catch (APIException e) {
			Log.error("API exception populating LDAP Query Tool attribute dropdown list", e.getLocalizedMessage());
		}

		((LDAPServerPanel)detailPanel).populateSearchSchemaDropDownList(theLDAPSchema);
	}
	
	protected boolean isConfigured() {
		return isLDAPServerConfigured(domain);
	}

	/**
	 * Configured means a cached "LDAPService" child exists whose primary server name is not blank
	 * after trimming, e.g. a name of "  " counts as not configured.
	 */
	public static boolean isLDAPServerConfigured(A2Domain workingDomain) {		
		Config ourLDAPServersDomainConfig = workingDomain.getConfig().searchForConfig("LDAPService");
		if( ourLDAPServersDomainConfig != null ) {
			String LDAPPrimaryServerName = ourLDAPServersDomainConfig.getPropertyValue("primaryLDAPServerName");
			if (LDAPPrimaryServerName != null && !LDAPPrimaryServerName.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private boolean isLDAPServerInherited() {

		return domain.isSubDomain();
	}
	
	/**
	 * Requires, in this order, that the domain is on the switch, that an LDAP server exists and
	 * that GAB is enabled on the root domain; e.g. a modified domain not on the switch fails the
	 * first test, so saveChanges caches null and the entry is removed.
	 */
	private static boolean dependenciesMet(A2Domain a2Domain) {
		
		if (!a2Domain.onSwitch) return false;
		if (!isThereAnLdapServer(a2Domain)) return false;		
		A2Domain rootDomain = A2DomainUtils.getRootDomain(a2Domain.getRootDomainSID());
		boolean globalAddressBookEnabledOnRootDomain = Boolean.parseBoolean(
				rootDomain.getPropertyValue("globaladdressbookenabled"));
		if (!globalAddressBookEnabledOnRootDomain) return false;		
	
		return true;
	}
	
	@Override
	public void setDataForDeletion() {
		// deletion is only allowed when no dependent capability is configured
		boolean externalAuthConfigured = true;
		boolean gabCapabilityConfigured = true;
		boolean syncCapabilityConfigured = true;
		A2DomainCapabilityDelegate aCapability = parentPanel.getCapability("EXTERNAL_AUTHENTICATION");
		
		// The saved config is checked first; a loaded delegate then overrides it, with marked for
		// deletion counting as not configured and unsaved edits counting as configured.
		externalAuthConfigured = ExternalAuthenticationLDAPCapabilityDelegate.isConfigured(domain);
		
		if(aCapability != null) {
			if (aCapability.markedForDeletion) {
				externalAuthConfigured = false;
			} else {
				if (aCapability.isModified) externalAuthConfigured = true;
			}
		}
		
		aCapability = parentPanel.getCapability("GAB");
		// GAB follows the same rule as external authentication.
		gabCapabilityConfigured = GABLDAPCapabilityDelegate.isConfigured(domain);
		
		if(aCapability != null) {	
			if (aCapability.markedForDeletion) {
				gabCapabilityConfigured = false;
			} else {
				if (aCapability.isModified) gabCapabilityConfigured = true;
			}
		}
		
		aCapability = parentPanel.getCapability("Sync");

		if(aCapability != null) {
			// Sync asks the loaded delegate whether a configuration exists and falls back to the
			// saved config only when that delegate is not loaded.
			syncCapabilityConfigured = ((SyncLDAPCapabilityDelegate) aCapability).doesConfiurationExist();
		} else {
			syncCapabilityConfigured = SyncLDAPCapabilityDelegate.isConfigured(domain);
		}
		if(!externalAuthConfigured && !gabCapabilityConfigured  && !syncCapabilityConfigured) {
			// Only when all three dependents are clear is this capability marked for deletion.
			super.setDataForDeletion();
			// reset dependent capabilities that are not themselves marked for deletion
			aCapability = parentPanel.getCapability("EXTERNAL_AUTHENTICATION");
			if(aCapability != null &&
					!aCapability.markedForDeletion) 
				aCapability.resetData();
			aCapability = parentPanel.getCapability("Sync");
			if(aCapability != null) ((SyncLDAPCapabilityDelegate) aCapability).resetIfNotMarkedForDeletion();
		} else {
			
			// The message names each blocking capability from its resources, separated by commas;
			// e.g. with GAB and sync configured but not external authentication it reads the intro
			// text, the GAB name, ", " and the sync name.
			StringBuffer dependentDataMessage = new StringBuffer();
			dependentDataMessage.append(ResourceManager.getString(
					this,
			"deletionUnavailableDueToDependenciesMessage")+" ");
			if(externalAuthConfigured){
				dependentDataMessage.append(ResourceManager.getString(ExternalAuthenticationLDAPCapabilityDelegate.class,
						"capabilityName"));
			}
			if(gabCapabilityConfigured){
				if(externalAuthConfigured)dependentDataMessage.append(", ");	
				dependentDataMessage.append(ResourceManager.getString(GABLDAPCapabilityDelegate.class,
						"capabilityName"));
			}
			if(syncCapabilityConfigured){
				if(externalAuthConfigured || gabCapabilityConfigured)dependentDataMessage.append(", ");	
				dependentDataMessage.append(ResourceManager.getString(SyncLDAPCapabilityDelegate.class,
						"capabilityName"));
			}
			// The dialog has no parent component, and this capability stays unmarked.
			JOptionPane.showMessageDialog(null, dependentDataMessage.toString(), 
					ResourceManager.getString(this, "deletionUnavailableDueToDependenciesTitle"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}	
	
	/**
	 * Looks message keys up against this class's resources, so the static validators can use them
	 * without an instance.
	 */
	private static String getErrorMessageForThisClass(String messageId) {
		return ResourceManager.getString(LDAPCapabilityDelegate.class, messageId);
	}
	
	/**
	 * Returns null when the domain is valid or has no LDAP server configured, otherwise the first
	 * problem in this order: GAB off on the root, no LDAP servers, failed LDAPInfoVO validation,
	 * invalid primary server, invalid secondary server.
	 */
	public static String isValidDomainData(A2Domain a2DomainToCheck) {
		if(isLDAPServerConfigured(a2DomainToCheck)) {
			if (!globalAddressBookEnabledOnRootDomain(a2DomainToCheck)) {
				return getErrorMessageForThisClass("capabilityNotAvailableNoGABOnRoot");
			}
			else if (!isThereAnLdapServer(a2DomainToCheck)) {
				return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServers");
			} else {
				// The non-deleting reader is used, so checking never changes the config, and it
				// returns a value because isLDAPServerConfigured has just found the "LDAPService"
				// child.
				LDAPInfoVO theLDAPDomainConfigToCheck = getLDAPServerConfigsFromDB(a2DomainToCheck);
				try {
					theLDAPDomainConfigToCheck.validate();
				} catch (ValidationException e) {
					return e.getMessage();
				}
				if (!isLdapServerValid(a2DomainToCheck, theLDAPDomainConfigToCheck.getPrimaryServer())) {
					return getErrorMessageForThisClass("invalidPrimaryLDAPServer");
				} else {
					// The secondary server is checked only when it has a non-empty display name,
					// so an unset secondary passes.
					if (theLDAPDomainConfigToCheck.getSecondaryServer() != null &&
						StringUtil.isNotEmpty(theLDAPDomainConfigToCheck.getSecondaryServer().getDisplayName()) &&
						!isLdapServerValid(a2DomainToCheck, theLDAPDomainConfigToCheck.getSecondaryServer())) {
						return getErrorMessageForThisClass("invalidSecondaryLDAPServer");
					}
				}
			}
		} 
		return null;
	}
	
	@Override
	public void removeConfig() {
		// Drops the cached "LDAPService" child directly, without touching the panel or the
		// modified flag.
		domain.getConfig().removeChild("LDAPService");
	}

	/**
	 * Reloads only when the checkbox has just been cleared, no message panel is shown and no
	 * primary server is selected, so a root domain with a chosen server keeps its panel.
	 */
	public class GABFlagActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if(!parentPanel.parent.cbxGlobalAddressBookEnabled.isSelected() 
					&& !messagePanelDisplayed
					&& ((LDAPServerPanel)detailPanel).cboPrimaryLDAPServer.getSelectedIndex() < 0 ) {
				loadData();
			}
		}
	}
	
}
