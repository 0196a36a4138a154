/*
 * Shows an A2 domain for one customer as a tabbed property sheet and submits edits as a job. A
 * constructor picks the working domain (a copy, a duplicate, the given domain or a new one) and
 * may keep an originalDomain snapshot. init then builds the tabs, hands the same domain object to
 * every subpanel, wires listeners and calls loadData, which pushes domain values into the widgets.
 * saveChanges validates, writes widget values back into the domain and lets each subpanel save. It
 * then either stores a template directly or runs an A2DomainJob, whose status listener may chain
 * an RSM domain mapping job. The loading flag keeps the switch combo's listener quiet while the
 * combo is refilled.
 */
package strata.admin;

import com.nortelnetworks.ws.locale.LocaleDO;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.CompositePropertyTable;
import strata.common.gui.CompositePropertyTableModel;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.genband.sbc.service.rsm.RSMDomainMappingJob;
import strata.nortel.service.opi.A2DomainJob;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.A2SwitchType;
import strata.util.Job;
import strata.util.JobID;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * The A2 domain property sheet.  Displays the domain settings in a set of tabs.
 * 
 */
public class A2DomainPropertySheet extends PropertySheet implements FocusListener {
	/**
	 * Owner of the domain. Its switches fill the switch combo, its key and name are stamped on
	 * non-template domains, and a finished domain is added to it in setJobClosureObject.
	 */
	private Customer customer;

	/**
	 * Working domain shared by every tab and subpanel; all edits land in this one object, and it
	 * is non-null once either constructor returns.
	 */
	private A2Domain domain;
	/**
	 * Snapshot of the domain as it was before editing, set only by the three-argument constructor
	 * for an existing, non-copied domain; otherwise null. It feeds the config diff, the
	 * copy-rename rule in saveChanges, the service resource rollback and the SBC fallback.
	 */
	private A2Domain originalDomain;

	protected JPanel pnlCommonProps;
	protected CompositePropertyTable tblCompProps;
	protected JTabbedPane tabPane;
	/**
	 * Caps the number of characters the domain name field accepts, through setMaxCharacters in
	 * getMainPanel.
	 */
	private static final int MAX_DOMAIN_LENGTH = 64;

	// Switch Details Tab
	JTableComboBox cboSwitch;
	/**
	 * Domain name; editable unless the domain is already on the switch, and checked for clashes
	 * when it loses focus.
	 */
	PropTypeTextField txfName;
	PropTypeComboBox cboPasswordPolicy;
	PropTypeComboBox cboPMCPasswordPolicy;
	/**
	 * Realm is shown only; loadData always disables this field, though saveChanges still writes
	 * its text back.
	 */
	PropTypeTextField txfRealm;
	PropTypeComboBox cboTimezone;
	JCheckBox cbxMultiSite;
	JCheckBox cbxGlobalAddressBookEnabled;
	JCheckBox cbxTemplate;
	
	// PA Tab
	PropTypeTextField txfPaAddress;
	PropTypeTextField txfHttpPort;
	PropTypeTextField txfHttpsPort;
	
	/**
	 * Locale table built in getLocalePanel; LocaleLoader refreshes it after locales arrive from
	 * the switch.
	 */
	SgTable localeTable ;
	/**
	 * Subpanels below are built in init, except the realm association panel, which actionPerformed
	 * may also replace when the template box changes. Each one that exists is loaded, saved and
	 * set view-only together with the sheet.
	 */
	HomeLanguageCountryPanel homeLanguageCountryPanel;
	DomainAliasPanel domainAliasPanel;
	DomainServicePanel domainServicePanel;
	DomainServiceResourcePanel domainServiceResourcePanel;
	DomainRealmAssociationPanel realmAssociationResourcePanel;
	A2DomainCapabilityExplorerPanel domainCapabilityExplorerPanel;
	/**
	 * True while loadSwitchComboBox refills the switch combo, so loadDataByCboSwitchValue ignores
	 * the action events caused by removing and adding items.
	 */
	private boolean loading = false;

	/**
	 * Set only by the copy path of the three-argument constructor; it re-enables the template box
	 * and makes the service resource tab view-only when selected.
	 */
	private boolean isCopy = false;
	/**
	 * Set by the two-argument constructor for a duplicate; loadSwitchComboBox then offers only the
	 * customer's other A2 switches.
	 */
	private boolean isDuplicate = false;
	/**
	 * Names of the configs that differ from originalDomain, filled only for MODIFY saves, passed
	 * to the A2DomainJob, and checked for "SessionBorderController" when the job completes.
	 */
	List<String> userModifies = null;

	/**
	 * Creates the sheet for a new, existing or copied domain.
	 */
	public A2DomainPropertySheet(Customer cust, A2Domain sourceDomain, boolean isCopy) {
		// The customer is stored before anything else because the later save steps and switch
		// loading read it.
		this.customer = cust;
		// Null the Config so that when you create the Domain Class, a default Config is created
		// for you.
		if (sourceDomain != null && sourceDomain.isOnSwitch()) {
			// The caller's own domain object is changed here, and this happens before it is
			// duplicated below.
			sourceDomain.p_config = null;
		}
		// Copy path, taken only when a source exists: the copy keeps the source's name as its
		// source name, and also its switch and template flag; no originalDomain is kept, so the
		// save counts as new unless the copy is already persistent.
		if (isCopy && sourceDomain != null) {
			this.isCopy = isCopy;
			this.domain = (A2Domain) sourceDomain.duplicateDomainForCopy();
			this.domain.setSourceDomainName(sourceDomain.getName());
			this.domain.setPkSwitch(sourceDomain.getPkSwitch());
			this.domain.setTemplate(sourceDomain.isTemplate);
		} else {
			// Edit or new path. For a null source, domain stays null here and is replaced by a
			// fresh A2Domain below.
			this.domain = sourceDomain;
			if (domain != null) {
				// Name and switch are set on the snapshot explicitly, so later diffs compare
				// against the domain's current name and switch.
				originalDomain = (A2Domain) sourceDomain.duplicate();
				originalDomain.setName(this.domain.getName());
				originalDomain.setPkSwitch(sourceDomain.getPkSwitch());
			}
		}
		// Either path leaves domain null only when no source was given, so a blank A2Domain
		// becomes the new-domain case.
		if (this.domain == null) {
			this.domain = new A2Domain();
		}
	}

	/**
	 * Creates the sheet for a duplicate of the given domain, or for a new domain.
	 */
	public A2DomainPropertySheet(Customer cust, A2Domain sourceDomain) {
		// Same start as the three-argument constructor: store the customer, then drop the config
		// of an on-switch source so a default one is created.
		this.customer = cust;
		// Null the Config so that when you create the Domain Class, a default Config is created
		// for you.
		if (sourceDomain != null && sourceDomain.isOnSwitch()) {
			sourceDomain.p_config = null;
		}
		// Duplicate path: the duplicate keeps the source's switch and records its name, but is
		// never a template.
		if (sourceDomain != null) {
			this.isDuplicate = true;
			this.domain = (A2Domain) sourceDomain.duplicateDomain();
			this.domain.setSourceDomainName(sourceDomain.getName());
			this.domain.setPkSwitch(sourceDomain.getPkSwitch());
			this.domain.setTemplate(false);

		} else {
			// Reached only when no source domain was given, so the new-domain fallback below
			// supplies the domain.
			this.domain = sourceDomain;
			if (domain != null) {
				this.originalDomain = (A2Domain) sourceDomain.duplicateDomain();
				this.originalDomain.setName(this.domain.getName());
				this.originalDomain.setPkSwitch(sourceDomain.getPkSwitch());
			}
		}

		if (this.domain == null) {
			this.domain = new A2Domain();
		}
	}

	/**
	 * Overrides super method.  Builds the tabs in the center of the dialog and loads the data.
	 */
	public void init() {
		super.init();

		// Tabs take the sheet's centre; the base init runs first so the sheet exists before the
		// tab pane is added to it.
		tabPane = new JTabbedPane();
		add(tabPane, BorderLayout.CENTER);
		
		tabPane.addTab(I18NManager.getString(this, "details"), this.getMainPanel());
		tabPane.addTab(I18NManager.getString(this, "pa"), this.getPAPanel());
		// Subdomains inherit their locales, so the locale tab is shown disabled.
		if (domain.isSubDomain()){
			getLocalePanel().setEnabled(false);
		}
		tabPane.addTab(I18NManager.getString(this, "locale"), this.getLocalePanel());
		// Each subpanel gets this sheet and the shared domain, so its edits go straight into the
		// object saveChanges submits.
		homeLanguageCountryPanel = new HomeLanguageCountryPanel(this, this.domain);
		domainAliasPanel = new DomainAliasPanel(this, this.domain);
		// For subdomains, home language and alias are view-only because they come from the parent
		// (see loadData).
		if (domain.isSubDomain()){
			homeLanguageCountryPanel.setViewOnly();
			domainAliasPanel.setViewOnly();
		}
		tabPane.addTab(I18NManager.getString(this, "homeLang"), this.homeLanguageCountryPanel);
		tabPane.addTab(I18NManager.getString(this, "domainAlias"), this.domainAliasPanel);		

		domainServicePanel = new DomainServicePanel(this, this.domain);
		tabPane.addTab(I18NManager.getString(this, "services"), this.domainServicePanel);
		// The capability explorer is always created; validateData, focusLost and actionPerformed
		// call it without a null check, so it must exist before those run.
		domainCapabilityExplorerPanel = new A2DomainCapabilityExplorerPanel(this, this.domain);
	    domainCapabilityExplorerPanel.setPreferredSize(new Dimension(820, 300));
		tabPane.addTab(I18NManager.getString(this, "capabilities"), domainCapabilityExplorerPanel);
		
		// Service resources only apply to root domains; for subdomains the field stays null, and
		// every later use checks for that.
		if(!domain.isSubDomain()){
			domainServiceResourcePanel = new DomainServiceResourcePanel(this, this.domain);
			tabPane.addTab(I18NManager.getString(this, "serviceResources"), domainServiceResourcePanel);
		}
		
		// The raw config tab is shown at start only when the RUN_LEVEL setting equals
		// "development" in any letter case; otherwise it can still be opened with the hidden key
		// stroke below.
		if (strata.common.Config.getProperty("RUN_LEVEL").equalsIgnoreCase("development")) {
			tabPane.addTab(I18NManager.getString(this, "config"), getConfigPanel());
		}
		
		// Realm association is offered only for root, non-template domains; toggling the template
		// box later adds or removes this tab.
		if (!domain.isSubDomain() && !domain.isTemplate()) {
			realmAssociationResourcePanel= new DomainRealmAssociationPanel(this, this.domain);
			tabPane.addTab(I18NManager.getString(this, "realmAssociation"), realmAssociationResourcePanel);
		}
		
		// Data is loaded only after all subpanels exist, because loadData calls their own loadData
		// methods.
		loadData();
		
		// Hidden key stroke toggling the raw config tab
		Action tabAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				// An index of -1 means the config tab is not shown, so the stroke adds it;
				// otherwise the stroke removes it. getConfigPanel caches its panel, so re-adding
				// shows the same table.
				int index = tabPane.indexOfTab(I18NManager.getString(this, "config"));
				if (index == -1){
					tabPane.addTab(I18NManager.getString(A2DomainPropertySheet.this, "config"),  getConfigPanel());
				} else {
					tabPane.remove(index);
				}
			}
		};
		// The binding goes into the tab pane's focused input map, so the stroke acts only while
		// the tab pane itself has focus.
		tabPane.getInputMap().put(KeyStroke.getKeyStroke("control alt shift F2"), "tabAction");
		tabPane.getActionMap().put("tabAction", tabAction);

		// Runs on every tab selection change and reacts to three tabs: the client types tab, the
		// alias tab and the service resource tab.
		ChangeListener changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
              int index = sourceTabbedPane.getSelectedIndex();
              // The tab is matched by its visible title text, ignoring case. The user is warned
              // when the switch summary reports "N" for DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE;
              // the tab still opens.
              if(index >=0 && "Client Types".equalsIgnoreCase(sourceTabbedPane.getTitleAt(index))) {
            	SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(domain.getPkSwitch());  
            	if(swSum != null && "N".equalsIgnoreCase(swSum.getProperty("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE"))){
        	        JOptionPane.showMessageDialog(null, I18NManager.getString(this, "clientTypesUnavailableMsg"),
  	                         I18NManager.getString(this, "functionUnavailableTitle"), JOptionPane.ERROR_MESSAGE) ;
            	}
              }
              // The alias panel reloads every time it is shown, so it reflects switch or name
              // changes made on other tabs.
              if(sourceTabbedPane.getSelectedComponent() == domainAliasPanel) {
                if(domainAliasPanel != null){  
                  domainAliasPanel.loadData();
                }
              }
              // For copies, the service resource panel is switched to view-only each time it is
              // selected.
              if(sourceTabbedPane.getSelectedComponent() == domainServiceResourcePanel){
                if(isCopy && domainServiceResourcePanel!=null){
            	  domainServiceResourcePanel.changeViewOnly();
            	} 
              }
            }
          };
       tabPane.addChangeListener(changeListener);
	}
	/**
	 * Releases the sub panels.
	 */
	public void destroy() {
		// Only drops the sheet's references to these panels; nothing is closed or saved, and the
		// service resource panel reference is left in place.
		if(homeLanguageCountryPanel!=null){
			homeLanguageCountryPanel = null ;
		}
		if(domainAliasPanel!=null){
			domainAliasPanel = null;
		}
		if(domainServicePanel!=null){
			domainServicePanel = null ;
		}
		if(realmAssociationResourcePanel!=null){
			realmAssociationResourcePanel = null ;
		}
		if(domainCapabilityExplorerPanel!=null){
			domainCapabilityExplorerPanel = null ;
		}
	}

	/**
	 * Copies domain values into the widgets in a set order. The switch combo is filled first,
	 * because the timezone and policy lists are fetched for that switch. The busy cursor and the
	 * loading flag are reset in the finally block, even if a step throws.
	 */
	private void loadData() {
		setWindowBusy(true);
		try {
			A2Domain parentDomain = null;
			
			txfName.setText(domain.getName());
			txfRealm.setText(domain.getPropertyValue("realm"));
			// Realm is always shown read-only.
			txfRealm.setEnabled(false);

			// Load the switch combo box.
			loadSwitchComboBox();
			// The combo may already hold a selection from loadSwitchComboBox when only one switch
			// exists; this selects the domain's own switch by its key.
			cboSwitch.setSelectedItemByKey(domain.getPkSwitch());
			// A domain already on the switch can change neither its name nor its switch; a
			// subdomain keeps its parent's switch but can still be renamed here.
			if (domain.isOnSwitch()) {
				txfName.setEnabled(false);
				cboSwitch.setEnabled(false);
			} else if (domain.isSubDomain()) {
				cboSwitch.setEnabled(false);
			}

			if (domain.isSubDomain()) {
				parentDomain = domain.getParentDomain();
			}

			// The value lists are scoped to the A2 switch type and this switch; a null switch key
			// is sent as the text "null".
			ParamSet ps = new ParamSet();
			ps.setParam("SWITCHTYPE", "A2");
			ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");

			cboTimezone.getValues(ps);
			cboTimezone.setSelectedItemByString(domain.getPropertyValue("timezone"));

			cboPasswordPolicy.getValues(ps);
			cboPasswordPolicy.setSelectedItemByString(domain.getPropertyValue("passwordPolicy"));
			// Password policies belong to the root domain, so subdomains only display them.
			cboPasswordPolicy.setEnabled(domain.isSubDomain() ? false : true);
			// The listener is added after the first selection, so loading the stored policy does
			// not clear the cache here.
			cboPasswordPolicy.addActionListener(new PasswordPolicyListener());

			cboPMCPasswordPolicy.getValues(ps);
			// If password policy has not been set on subdomain, retrieve the password policy
			// from its parent.
			if (parentDomain != null && domain.isSubDomain()
					&& "".equalsIgnoreCase(domain.getPropertyValue("pmcPasswordPolicy")) == true) {
				// Example: a subdomain with an empty pmcPasswordPolicy shows its parent's value,
				// though that value is written to the subdomain only if the user saves.
				cboPMCPasswordPolicy.setSelectedItemByString(parentDomain.getConfig().getPropertyValue(
						"pmcPasswordPolicy"));
			} else {
				cboPMCPasswordPolicy.setSelectedItemByString(domain.getPropertyValue("pmcPasswordPolicy"));
			}
			cboPMCPasswordPolicy.setEnabled(domain.isSubDomain() ? false : true);

			// parseBoolean gives true only for "true" in any letter case, so an empty or missing
			// value shows the box unticked.
			cbxMultiSite.setSelected(Boolean.parseBoolean(domain.getPropertyValue("multisite")));
			// processCbxMultisite runs after the box is set, because whether it may change depends
			// on the stored value and the user count.
			processCbxMultisite();
			cbxGlobalAddressBookEnabled.setSelected(Boolean.parseBoolean(domain
					.getPropertyValue("globaladdressbookenabled")));
			cbxGlobalAddressBookEnabled.setEnabled(domain.isSubDomain() ? false : true);

			cbxTemplate.setSelected(domain.isTemplate());

			// Once a domain is stored, its template flag is frozen.
			if (domain.isPersistent()) {
				cbxTemplate.setEnabled(false);
			}

			txfPaAddress.setText(domain.getPropertyValue("paAddress"));
			txfHttpPort.setText(domain.getPropertyValue("paHttpPort"));
			txfHttpsPort.setText(domain.getPropertyValue("paHttpsPort"));

			if (homeLanguageCountryPanel != null) {
				// Retrieve the HomeLanguage and HomeCountry information from its parent
				// when domain is subdomain.
				if (parentDomain != null && domain.isSubDomain()) {
					// Empty home country and language values on a subdomain are taken from the
					// parent; a rejected value is only printed, and the field stays empty.
					if ("".equalsIgnoreCase(domain.getPropertyValue("defaultHomeCountry"))) {
						try {
							domain.setPropertyValue("defaultHomeCountry", parentDomain
									.getPropertyValue("defaultHomeCountry"));
						} catch (PropertyTypeException e) {
							e.printStackTrace();
						}
					}
					if ("".equalsIgnoreCase(domain.getPropertyValue("defaultHomeLanguage"))) {
						try {
							domain.setPropertyValue("defaultHomeLanguage", parentDomain
									.getPropertyValue("defaultHomeLanguage"));
						} catch (PropertyTypeException e) {
							e.printStackTrace();
						}
					}

					// The subdomain's home country and language lists are rebuilt from the
					// parent's before the panel loads, so the panel shows the inherited entries.
					createConfigFromParentDomain("HomeCountrys", "HomeCountry");
					createConfigFromParentDomain("HomeLanguages", "HomeLanguages");

				}
				homeLanguageCountryPanel.loadData();
			}
			if (domainServicePanel != null) {
				domainServicePanel.loadData();
			}
			if(domainServiceResourcePanel!=null){
				domainServiceResourcePanel.loadData();
				// The service resource panel also gets the snapshot, which may be null, so it can
				// compare with it or roll back after a failed job.
				domainServiceResourcePanel.loadOriginalDomainServiceResources(originalDomain);
			}
			if (realmAssociationResourcePanel != null) {
				realmAssociationResourcePanel.loadData();
			}
		} finally {
			setWindowBusy(false);
			// The loading flag is also cleared here, so switch combo events after loading are
			// handled again.
			this.loading = false;
		}
	}

	/**
	 * Enables the multisite box only for a persistent root domain whose stored multisite value is
	 * "true" and that has no users. Subdomains and unsaved domains are always disabled. A
	 * persistent domain stored with multisite false or unset leaves the box's enabled state
	 * unchanged. Example: persistent root, multisite "TRUE", 3 users gives disabled; 0 users gives
	 * enabled.
	 */
	private void processCbxMultisite() {
		if (domain.isSubDomain()) {
			cbxMultiSite.setEnabled(false); 
			return ; 
		}
		if (!domain.isPersistent()) {
			cbxMultiSite.setEnabled(false);
			return ;
		}
		if (domain.isPersistent() && domain.getConfig().getPropertyValue("multisite") != null
				&& domain.getConfig().getPropertyValue("multisite").equalsIgnoreCase("true")) {
			// The count stays 0 when the domain has no switch or the lookup throws, so the box is
			// then enabled.
			int userCount = 0;
			try {
				if (domain.getPkSwitch() != null) {
					userCount = OPIManager.getService().getUserCountInDomain(domain.getPkSwitch(),
							domain.getName());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (userCount == 0) {
				cbxMultiSite.setEnabled(true);
				return ;
			} else if (userCount != 0) {
				cbxMultiSite.setEnabled(false);
				return ;
			}
		}
	}

	/**
	 * Clears the cached A2 password policies for the domain's switch whenever a policy is
	 * selected; a cleared selection (index -1) leaves the cache alone.
	 */
	public class PasswordPolicyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (cboPasswordPolicy.getSelectedIndex() >= 0) {
				OPIManager.getPasswordPolicyAdminService(domain.getPkSwitch()).clearA2PasswordPolicyCache();
			}
		}
	}

	/**
	 * Validates, copies the widgets and subpanels into the domain, and then submits. New domains
	 * are activated. Stored domains are modified only after the user confirms the list of changed
	 * configs; with no changes, the save is cancelled. A renamed copy-labelled original is
	 * activated instead. Validation problems return quietly so the sheet stays open; other errors
	 * become SaveFailedException.
	 */
	public void saveChanges() throws SaveFailedException {
		// OK is disabled so a second click cannot submit twice while the job starts; the finally
		// block re-enables it on every exit, including the early validation returns.
		this.btnOK.setEnabled(false) ;
		try {
			// Example: a domain already stored gives MODIFY; a blank or copied domain that has not
			// been stored gives ACTIVATE.
			int actionType = domain.isPersistent() ? A2DomainJob.MODIFY : A2DomainJob.ACTIVATE;
			try {
				// Validation runs before any widget value is written, so a rejected save leaves
				// the domain as it was.
				this.validateData();
			} catch (RuleViolationException e) {
				// Display the message and let the user try again, but return without
				// doing anything else
				Display.message(e.getSystemMessage());
				return;
			} catch (ValidationException e) {
				// Validation exception from ride along capabilities (i.e. Sync & LDAP)
				// display the message to the user and abort.
				Display.message(e.getMessage()) ;
				return ;
			}

			// These are the standard data elements.
			domain.setName(txfName.getText());
			// Password policies store column 0 of the selected row, while the timezone stores the
			// combo's key value.
			domain.setPropertyValue("passwordPolicy", (String) cboPasswordPolicy.getSelectedValue(0));
			
			if(cboPMCPasswordPolicy != null)
				domain.setPropertyValue("pmcPasswordPolicy", (String) cboPMCPasswordPolicy.getSelectedValue(0));
			
			domain.setPropertyValue("realm", txfRealm.getText());
			domain.setPropertyValue("timezone", (String) cboTimezone.getKeyValue());
			// Check boxes are stored as the text "true" or "false", which loadData reads back with
			// parseBoolean.
			domain.setPropertyValue("multisite", cbxMultiSite.isSelected() + "");
			domain.setPropertyValue("globaladdressbookenabled", cbxGlobalAddressBookEnabled.isSelected()
					+ "");
			domain.setTemplate(cbxTemplate.isSelected());

			domain.setPropertyValue("paAddress", txfPaAddress.getText());
			domain.setPropertyValue("paHttpPort", txfHttpPort.getText());
			domain.setPropertyValue("paHttpsPort", txfHttpsPort.getText());

			// If the original's name starts with A2Domain.COPY_LABEL and the user changed it, the
			// domain is activated under the new name rather than modified. Example: an original
			// named with the copy label, then renamed, gives ACTIVATE even though it is stored.
			if ((originalDomain != null) && (originalDomain.getName() != null)
					&& (originalDomain.getName().startsWith(A2Domain.COPY_LABEL))) {
				if (!originalDomain.getName().equals(domain.getName())) {
					actionType = A2DomainJob.ACTIVATE;
				}
			}

			// Subpanels save after the sheet's own fields and before the diff, so their changes
			// are part of the confirmed list.
			if (homeLanguageCountryPanel != null) {
				homeLanguageCountryPanel.saveChanges();
			}
			if (domainAliasPanel != null) {
				domainAliasPanel.saveChanges();
			}
			if (domainServicePanel != null) {
				domainServicePanel.saveChanges();
			}
			if (domainServiceResourcePanel != null) {
				domainServiceResourcePanel.saveChanges();
			}
			if (realmAssociationResourcePanel != null) {
				realmAssociationResourcePanel.saveChanges();
			}

			if (domainCapabilityExplorerPanel != null) {
				domainCapabilityExplorerPanel.saveChanges();
			}
			
			if (actionType == A2DomainJob.MODIFY) {
				// Only MODIFY builds the diff, which is compared against the snapshot taken at
				// construction.
				userModifies = A2DomainUtils.listDomainConfigsDiff(domain, originalDomain);
				if (userModifies != null && userModifies.size() > 0) {
					String confirmMessage = ResourceManager.getString(A2DomainPropertySheet.class,
							"confirmToSubmitA2");
					// The message grows one line per changed config. Example: two changed configs
					// give the confirmation text followed by two lines, each holding a short
					// description from getShortDescriptionByConfigName.
					for (int i = 0; i < userModifies.size(); i++) {
						confirmMessage = confirmMessage + "\n"
								+ getShortDescriptionByConfigName(userModifies.get(i));
					}
					int confirmVal = JOptionPane.showConfirmDialog(this, confirmMessage, ResourceManager.getString(A2DomainPropertySheet.class,
							"confirmTitle"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);

					// Answering No submits nothing and leaves the sheet open with the edits
					// applied to the domain object.
					if (confirmVal == JOptionPane.YES_OPTION) {
						
						callA2DomainJob(actionType) ;
					}
				} else {
					JOptionPane.showMessageDialog(this, ResourceManager.getString(A2DomainPropertySheet.class,
							"noModifiedData"), ResourceManager.getString(A2DomainPropertySheet.class,
							"noModifiedDataTitle"), JOptionPane.WARNING_MESSAGE);
					// With nothing changed, the user is warned and the sheet is cancelled instead
					// of running a job.
					Canceled();
				}
			} else {
				callA2DomainJob(actionType);
			}
		} catch (Exception e) {
			// A dialog is shown only when the exception has a non-empty message; the
			// SaveFailedException is thrown in either case.
			if (!StringUtil.isEmpty(e.getLocalizedMessage())) {
				JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), ResourceManager.getString(
						this, "saveErrorTitle"), JOptionPane.ERROR_MESSAGE);
			}
			throw new SaveFailedException(e.getMessage());
		}finally{
			this.btnOK.setEnabled(true);
		}
	}

	/**
	 * Templates are stored directly with no customer and the sheet closes, without any job or
	 * status pane. Other domains are stamped with the customer and the chosen switch and sent as
	 * an A2DomainJob, closing the panel and the status pane on success. The switch is read again
	 * from the combo in both branches.
	 */
	private void callA2DomainJob(int actionType) throws BOException, ServiceException {
		if (domain.isTemplate()) {
			domain.setPkCustomer(null);
			domain.setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
			domain.store();
			setClosed(true);
		} else {
			domain.setPkCustomer(customer.getPkCustomer());
			domain.setCustomerName(customer.getCustomerName());
			domain.setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));

			Job job = new A2DomainJob(actionType, domain, originalDomain, userModifies);
			executeJob(job, "A2 Domain Job", true, true);
		}
	}

	/**
	 * This is called when our Job completes.
	 */
	public void setJobClosureObject(boolean success, Object closure) {
		// On success with a domain as closure, the domain is added to the customer and the
		// customer is saved and installed; failures there are only logged.
		if (success && closure != null && closure instanceof A2Domain) {
			A2Domain d = (A2Domain) closure;
			try {
				this.customer.addDomain(d);
				AdminManager.getAdminManager().saveAndInstall(this.customer);
			} catch (strata.common.bo.BOException e) {
				Log.error(e, "Error storing A2 Domain");
			} catch (java.rmi.RemoteException e) {
				Log.error(e, "Error storing A2 Domain");
			}

		}
		// The domain table refresh event and the property cache clearing run whether the job
		// succeeded or not.
		EventRegistry.getEventRegistry().fireLocalEvent("A2DomainTableRefresh");
		PropertyTypeManager.clearCacheDomainData();
		
		// The processing message is shown only for new domains not yet on the switch; the
		// A2Domain's own isDuplicate field picks the duplicate or the plain message key.
		if (success && closure != null && closure instanceof A2Domain && !domain.isOnSwitch()) {
			if (domain.isDuplicate) {
				Display.message(new SystemMessage("AS_DOMAIN_PROCESSING", new String[] { ResourceManager
						.getString(this, "dupdomain.message", new Object[] { domain.getName() }) }));
			} else {
				Display.message(new SystemMessage("AS_DOMAIN_PROCESSING", new String[] { ResourceManager
						.getString(this, "domain.message", new Object[] { domain.getName() }) }));
			}
		}
	}

	/**
	 * Builds the locale table. Its model reads the domain's "Locales" child configs on every call,
	 * one row per child: description, enabled, and whether the row is the domain's default locale.
	 * The editing rules keep the default locale enabled: the default column can be edited only on
	 * enabled rows, and the enabled column only on rows that are not the default.
	 */
	private JPanel getLocalePanel() {
		JPanel pnl = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,20,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		
		localeTable = new SgTable();
		localeTable.setColumnNames(new String[] {I18NManager.getString(this, "locale"),I18NManager.getString(this,"enabled"),I18NManager.getString(this,"default")});
		localeTable.setColumnWidths(new int[] {80,25,25});
		localeTable.setColumnTypes(new Object[] {String.class,Boolean.class,Boolean.class});
		localeTable.setRowHeight(20);
		localeTable.setModel(new SgAbstractTableModel() {
			public Object getValueAt(int rowIndex, int columnIndex) {
				strata.common.bo.Config locales = (strata.common.bo.Config)domain.getConfig().getChildPropertyContainer("Locales");
				List<strata.common.bo.Config> children = locales.getChildPropertyContainers();
				
				switch (columnIndex) {
				case 0: return children.get(rowIndex).getPropertyValue("description");
				case 1: return new Boolean(children.get(rowIndex).getPropertyValue("enabled"));
				case 2: 
						String defaultLocale = domain.getPropertyValue("defaultLocale");
						String currentLocale = children.get(rowIndex).getPropertyValue("name");					
						// A row counts as default when its name equals defaultLocale, ignoring
						// case.
						return new Boolean((defaultLocale.equalsIgnoreCase(currentLocale)));
				}
				return null;
			}
			
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				strata.common.bo.Config locales = (strata.common.bo.Config)domain.getConfig().getChildPropertyContainer("Locales");
				List<strata.common.bo.Config> children = locales.getChildPropertyContainers();
					switch (columnIndex){
					case 1:
						try {
							String previousValue = children.get(rowIndex).getPropertyValue("enabled");
							// A warning appears only when an enabled locale is switched off; the
							// change is applied either way.
							if((Boolean)aValue == false && !previousValue.equals(aValue.toString())){
								JOptionPane.showMessageDialog(A2DomainPropertySheet.this,ResourceManager.getString(this, "cusDomainLocaleDisMessage"), ResourceManager.getString(this, "cusDomainLocaleDis"),
										JOptionPane.WARNING_MESSAGE,null);	
							}
							children.get(rowIndex).setPropertyValue("enabled", ((Boolean)aValue).toString());
							
						}
						catch (PropertyTypeException e) {
							e.printStackTrace();
						}
						fireTableDataChanged();
						break;
					case 2:
						try {
							// The ticked row's name becomes the default whatever value was sent,
							// so unticking the current default leaves it the default.
							domain.setPropertyValue("defaultLocale", children.get(rowIndex).getPropertyValue("name"));
							fireTableDataChanged();
						}
						catch (PropertyTypeException e) {
							e.printStackTrace();
						}
					}
				}
						
			public int getRowCount() {
				strata.common.bo.Config locales = (strata.common.bo.Config)domain.getConfig().getChildPropertyContainer("Locales");
				List<strata.common.bo.Config> children = locales.getChildPropertyContainers();
				return children.size();
				}
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				if (columnIndex == 2) {
					strata.common.bo.Config locales = (strata.common.bo.Config)domain.getConfig().getChildPropertyContainer("Locales");
					List<strata.common.bo.Config> children = locales.getChildPropertyContainers();
					return Boolean.parseBoolean((children.get(rowIndex)).getPropertyValue("enabled"));
				}
				else if (columnIndex == 1) {
					// Example: row "en" is the default, so its enabled cell is locked; once
					// another row becomes default, "en" can be disabled.
					return !((Boolean)getValueAt(rowIndex,2)).booleanValue();
				}
				return false;
				}
		});
		localeTable.setColumnTypes(new Object[] {String.class, Boolean.class, Boolean.class});

		JScrollPane scroller = SgTable.createTableScrollPane(localeTable);
		pnl.add(scroller, gbc);
		// Subdomains get a greyed table whose check box columns are drawn as disabled boxes.
		if(domain.isSubDomain()){
			localeTable.setEnabled(false);
			localeTable.setForeground(Color.gray);
			String[] disabledColumnNames = {I18NManager.getString(this,"enabled"),I18NManager.getString(this,"default")};
			setColumnViewDisable(disabledColumnNames);
		}
		return pnl;
	}
	
	/**
	 * Replaces the renderer of each named column with a disabled white check box showing the
	 * cell's value. Columns are found by header text, so the names must match those passed to
	 * setColumnNames. A null cell value yields no component.
	 */
	private void setColumnViewDisable(String[] disabledColumnNames){
		for(int i=0; i<disabledColumnNames.length;i++) {
		localeTable.getColumn(disabledColumnNames[i]).setCellRenderer( new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				Boolean checkboxValue = (Boolean) value;
						JCheckBox renderer = null;
		                if (checkboxValue != null) {
		                    renderer = new JCheckBox();
		                    renderer.setSelected(checkboxValue.booleanValue());
		                    renderer.setEnabled(false);
		                    renderer.setBackground(Color.white);
		                }
				return renderer;
				}
			});		
		}
	}
	
	/**
	 * Builds the PA tab: each row has a label from the config attribute's abbreviation and a text
	 * field typed by that attribute's property definition. gridy is incremented before the first
	 * row, so rows start at 1. The address field is 30 columns wide and the port fields 5. Weight
	 * on the last field pushes all rows to the top left.
	 */
	private JPanel getPAPanel() {
		JPanel pnl = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		ConfigAttribute ca = (ConfigAttribute) domain.getConfig().getProperty("paAddress");	
		JLabel lblPaAddress = new JLabel(ca.getAbbreviation());
		gbc.gridx = 0;
		gbc.gridy ++;
		pnl.add(lblPaAddress, gbc);
		txfPaAddress = new PropTypeTextField(30, ca.getPropertyDef()) ;
		gbc.gridx ++;
		pnl.add(txfPaAddress, gbc);
		
		ca = (ConfigAttribute) domain.getConfig().getProperty("paHttpPort");	
		gbc.gridx = 0;
		gbc.gridy ++;
		pnl.add(new JLabel(ca.getAbbreviation()), gbc);
		txfHttpPort = new PropTypeTextField(5, ca.getPropertyDef());
		gbc.gridx ++;
		pnl.add(txfHttpPort, gbc);
		
		ca = (ConfigAttribute) domain.getConfig().getProperty("paHttpsPort");	
		gbc.gridx = 0;
		gbc.gridy ++;
		pnl.add(new JLabel(ca.getAbbreviation()), gbc);
		txfHttpsPort = new PropTypeTextField(5, ca.getPropertyDef());
		gbc.gridx ++;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		pnl.add(txfHttpsPort, gbc);
	
		return pnl;
	}
	
	/**
	 * Create the main panel to setup the UI.
	 */
	private JPanel getMainPanel() {
		// Rows are laid out top to bottom with labels in column 0 and editors in column 1; the
		// check boxes take column 0 on their own rows.
		JPanel pnl = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// Make the switch combo box and add it on top.
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		pnl.add(lblSwitch, gbc);
		cboSwitch = new JTableComboBox();
		// Items are {pk, switch ID, type code} arrays from loadSwitchComboBox; widths of 0 hide
		// the key and type, so only the switch ID shows.
		cboSwitch.setColumnWidths(new int[] {0, 130, 0});
		// Losing focus on the combo also runs focusLost, which then copies the name to the realm
		// panel and notifies the capability explorer.
		cboSwitch.addFocusListener(this);
		// Changing the switch reloads the switch-dependent lists, unless loading is set.
		cboSwitch.addActionListener(e -> loadDataByCboSwitchValue(cboSwitch));
		gbc.gridx++;
		pnl.add(cboSwitch, gbc);

		JLabel lblName = new JLabel();
		register("lblName", lblName);
		gbc.gridx = 0;
		gbc.gridy++;
		pnl.add(lblName, gbc);
		txfName = new PropTypeTextField(30, 24,
				"DOMAIN_NAME");
		// Example: the field accepts at most 64 characters of domain name.
		txfName.setMaxCharacters(MAX_DOMAIN_LENGTH);
		txfName.addFocusListener(this);
		gbc.gridx++;
		pnl.add(txfName, gbc);

		ConfigAttribute ca = (ConfigAttribute) domain.getConfig().getProperty("passwordPolicy");
		JLabel lblPasswordPolicy = new JLabel(ca.getAbbreviation());
		gbc.gridx = 0;
		gbc.gridy++;
		pnl.add(lblPasswordPolicy, gbc);
		cboPasswordPolicy = new PropTypeComboBox(24, "A2_PASSWORD_POLICY");
		gbc.gridx++;
		pnl.add(cboPasswordPolicy, gbc);
		
		ca = (ConfigAttribute) domain.getConfig().getProperty("pmcPasswordPolicy");
		JLabel lblPmcPasswordPolicy = new JLabel(ca.getAbbreviation());
		gbc.gridx = 0;
		gbc.gridy++;
		pnl.add(lblPmcPasswordPolicy, gbc);
		cboPMCPasswordPolicy = new PropTypeComboBox(24, "A2_PMC_PASSWORD_POLICY");
		gbc.gridx++;
		pnl.add(cboPMCPasswordPolicy, gbc);

		ca = (ConfigAttribute) domain.getConfig().getProperty("realm");
		JLabel lblRealm = new JLabel(ca.getAbbreviation());
		gbc.gridx = 0;
		gbc.gridy++;
		pnl.add(lblRealm, gbc);
		txfRealm = new PropTypeTextField(1, "SIMPLE_STRING");

		gbc.gridx++;
		pnl.add(txfRealm, gbc);

		ca = (ConfigAttribute) domain.getConfig().getProperty("timezone");
		JLabel lblTimezone = new JLabel(ca.getAbbreviation());
		gbc.gridx = 0;
		gbc.gridy++;
		pnl.add(lblTimezone, gbc);
		cboTimezone = new PropTypeComboBox(24, "A2_TIMEZONE", false);
		gbc.gridx++;
		pnl.add(cboTimezone, gbc);

		gbc.gridy++;

		cbxMultiSite = new JCheckBox();
		// All three check boxes report to this sheet's actionPerformed, which handles them and
		// then calls the base class.
		cbxMultiSite.addActionListener(this);
		register("cbxMultiSite", cbxMultiSite);
		pnl.add(cbxMultiSite, gbc);

		gbc.gridy++;
		cbxGlobalAddressBookEnabled = new JCheckBox();
		cbxGlobalAddressBookEnabled.addActionListener(this);
		register("cbxGlobalAddressBookEnabled", cbxGlobalAddressBookEnabled);
		pnl.add(cbxGlobalAddressBookEnabled, gbc);

		gbc.gridy++;
		// Weight on the last row keeps the rows at the top of the tab.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		cbxTemplate = new JCheckBox();
		cbxTemplate.addActionListener(this);
		register("cbxTemplate", cbxTemplate);
		// Template box: disabled for subdomains and for A2Domain duplicates, but a copy turns it
		// back on even then; loadData later disables it for stored domains.
		if (domain.isSubDomain()) {
			cbxTemplate.setEnabled(false);
		}
		if (domain.isDuplicate) {
			cbxTemplate.setEnabled(false);
		}
		if (isCopy) {
			cbxTemplate.setEnabled(true);
		}
		pnl.add(cbxTemplate, gbc);

		return pnl;
	}

	/**
	 * Built once and cached, so the hidden key stroke can remove and re-add the same panel. The
	 * table edits the domain's live config directly.
	 */
	protected JPanel getConfigPanel() {
		if (pnlCommonProps != null) return pnlCommonProps; // only build once

		tblCompProps = new CompositePropertyTable(new DomainCompositeTableModel(), 0, 3) ;
		// The first two columns get width 0 and are hidden.
		int[] colWidths = {0,0,100,100}; 
		tblCompProps.setColumnWidths(colWidths);
		tblCompProps.setContainer(domain.getConfig());
		JScrollPane scroll = SgTable.createTableScrollPane(tblCompProps);
		JPanel panel = SgTable.createPanel(scroll);

		pnlCommonProps = new JPanel(new BorderLayout());
		pnlCommonProps.add(panel, BorderLayout.CENTER);
		pnlCommonProps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return pnlCommonProps;
	}

	/**
	 * Overrides CompositePropertyTableModel to verify property values as they are entered by the user.
	 */
	private class DomainCompositeTableModel extends CompositePropertyTableModel {
		/**
		 * A rejected value is logged and shown to the user instead of being thrown out of the
		 * table edit.
		 */
		public void setValueAt(Object value, int row, int column) {
			try {
				setPropertyValue(value, row, column);
			} catch (PropertyTypeException e) {
				Log.debug("PropTypeException: " + value);
				Display.message(e.getSystemMessage());
			}
		}
	}

	/**
	 * Checks in order and throws at the first failure: switch, name, password policy, timezone, at
	 * least one enabled locale, the realm panel, a default locale, name uniqueness for new
	 * domains, stored sync defaults when there is no Sync capability instance, and the service
	 * panel. It returns true when all pass. Rule violations are shown by saveChanges as system
	 * messages, and ValidationException as plain text.
	 */
	private boolean validateData() throws RuleViolationException, ValidationException {
		if (cboSwitch.getSelectedIndex() == -1) {
			// The missing value is named with the literal "A2" rather than a resource string.
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { "A2" }));
		} else if (StringUtil.isEmpty(txfName.getText())) {
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ", new String[] { ResourceManager
					.getString(this, "lblName.name") }));
		} else if (cboPasswordPolicy.getSelectedIndex() == -1) {
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ",
					new String[] { domain.getConfig().getProperty("passwordPolicy").getPropertyDef()
							.getAbbreviation() }));
		} else if (cboTimezone.getSelectedIndex() == -1) {
			throw new RuleViolationException(new SystemMessage("GUI_VALUE_REQ",
					new String[] { domain.getConfig().getProperty("timezone").getPropertyDef()
							.getAbbreviation() }));
		}
		strata.common.bo.Config locales = (strata.common.bo.Config)domain.getConfig().getChildPropertyContainer("Locales");
		List<strata.common.bo.Config> children = locales.getChildPropertyContainers();
		boolean enabled = false;
		// Example: three locales all with enabled "false" give NEED_DOMAIN_LOCALE; one "true" is
		// enough to pass.
		for(strata.common.bo.Config cfg : children){
			if(Boolean.parseBoolean(cfg.getPropertyValue("enabled"))){
				enabled = true;
				break;
			}
		}
		if(!enabled){
			throw new RuleViolationException("NEED_DOMAIN_LOCALE");
		}
		if (realmAssociationResourcePanel != null) {
			realmAssociationResourcePanel.validateData();
		}
		if (StringUtil.isEmpty(domain.getPropertyValue("defaultLocale"))) {
			throw new RuleViolationException("NEED_DEFAULT_DOMAIN_LOCALE");
		}
		// Uniqueness is checked only for domains being activated; stored domains keep their name.
		int actionType = domain.isPersistent() ? A2DomainJob.MODIFY : A2DomainJob.ACTIVATE;
		if (actionType == A2DomainJob.ACTIVATE) {
			if (!isDomainNameUnique()) {
				throw new RuleViolationException("DOMAIN_NOT_UNIQUE");
			}
		}
            
		// With no Sync capability instance in the explorer, the domain's stored user defaults are
		// checked instead.
		SyncLDAPCapabilityDelegate UserSyncDefaults = (SyncLDAPCapabilityDelegate)domainCapabilityExplorerPanel.getCapability("Sync");
		if (UserSyncDefaults==null){
	        if(!SyncLDAPCapabilityDelegateForDetailsTab.validateUserDefaults(domain)) {
	    		throw new ValidationException(ResourceManager.getString(SyncLDAPCapabilityDelegateForDetailsTab.class, "cusDomainLocaleDisMessage")) ;                  
	        }
		}
		   
		if (domainServicePanel != null) {
		    domainServicePanel.validateData();
		}
		return true;
	}

	// Fills the switch combo box with the customer's A2 switches and the A2 switches
	// associated with the customer's other switches, each switch ID only once.
	private void loadSwitchComboBox() {
		// Set before removeAllItems, because removing and adding items fires the action listener,
		// which must not reload data mid-fill.
		this.loading = true;
		ArrayList a2switches = new ArrayList();
			try {
			cboSwitch.removeAllItems();
			// Duplicates list every customer A2 switch except the source's own switch, with no
			// duplicate removal and no associated switches.
			if (isDuplicate) {
				for (Iterator<CustomerSwitch> iter = customer.getCustomerSwitches().iterator(); iter
						.hasNext();) {
					CustomerSwitch custSw = iter.next();
					if ("A2".equals(custSw.getSwitchTypeCode()) && !Objects.equals(custSw.getPkSwitch(), domain.getPkSwitch())) {
						cboSwitch.addItem(new Object[] { custSw.getPkSwitch(), custSw.getSwitchID(),
								custSw.getSwitchTypeCode() });
					}
				}
		
			} else {
				for (Iterator<CustomerSwitch> iter = customer.getCustomerSwitches().iterator(); iter
						.hasNext();) {
					CustomerSwitch custSw = iter.next();
					if ("A2".equals(custSw.getSwitchTypeCode())) {
						// Entries are unique by switch ID: a2switches holds the IDs already added,
						// and the empty and non-empty branches lead to the same result.
						if (a2switches.isEmpty()) {
							a2switches.add(custSw.getSwitchID());
							cboSwitch.addItem(new Object[] { custSw.getPkSwitch(), custSw.getSwitchID(),
									custSw.getSwitchTypeCode() });
						} else {
				    		if (a2switches.contains(custSw.getSwitchID())) {
                                continue;
                            }
                            a2switches.add(custSw.getSwitchID());
                            cboSwitch.addItem(new Object[] { custSw.getPkSwitch(),
                                    custSw.getSwitchID(), custSw.getSwitchTypeCode() });
				        }
                    
					} else {
						// For a switch that is not A2, its associated A2 switch is looked up.
						// Example: an A2 switch "X" plus another switch associated with "X" gives
						// one "X" entry.
						SwitchSummary swsum = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(custSw.getPkSwitch());
						if (swsum != null) {
						    
						    if (a2switches.isEmpty()) {
						        a2switches.add(swsum.getSwitchId());
                                cboSwitch.addItem(new Object[] { swsum.getPkSwitch(), swsum.getSwitchId(),
                                        swsum.getSwitchTypeCode() });
                            } else if (a2switches.contains(swsum.getSwitchId())) {
                                continue;
                            } else {
                                a2switches.add(swsum.getSwitchId());
                                cboSwitch.addItem(new Object[] { swsum.getPkSwitch(), swsum.getSwitchId(),
                                        swsum.getSwitchTypeCode() });
                            }
						}
					}
				}
			}
		} finally {
			loading = false;
		}
	
		// After loading is cleared, a single entry is selected and its action fired by hand, so
		// the switch-dependent lists load. With several entries and no switch on the domain, the
		// selection is cleared, so validateData asks for one.
		if (cboSwitch.getItemCount() == 1) {
			cboSwitch.setSelectedIndex(0);
			cboSwitch.actionPerformed(new ActionEvent(this.cboSwitch,0,""));
		} else if (this.domain.getPkSwitch() == null) {
			cboSwitch.setSelectedIndex(-1);
		} 
		
	}

	/**
	 * This class fetches the available locales from the switch and saves them on the domain
	 * property
	 * 
	 */
	class LocaleLoader extends SwingWorker<Object, Object> {
		protected Object doInBackground() throws Exception {
			try {
				// Runs off the event thread; any failure is logged and yields null, so done only
				// refreshes the table.
				return OPIManager.getService().getDomainLocales(domain.getPkSwitch());
			} catch (Exception e1) {
				Log.error(e1, "Error loading up Domain Locale List");
				return null;
			}
		}

		protected void done() {
			try {
				// done runs on the event thread. Each switch locale is written by index path, for
				// example the second one as "Locales[1].name" and "Locales[1].description"; errors
				// are printed and the table still refreshes.
				LocaleDO[] allLocaleDOs = (LocaleDO[]) get();
				if (allLocaleDOs != null) {
					for (int i = 0; i < allLocaleDOs.length; i++) {
						LocaleDO localeDO = allLocaleDOs[i];
						domain.setPropertyValue("Locales[" + i + "].name", localeDO.getName());
						domain.setPropertyValue("Locales[" + i + "].description", localeDO
								.getDescription());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The table model reads the domain live, so firing a data change is enough to show the
			// new rows.
			if (localeTable != null) {
				if (localeTable.getModel() != null) {
					((SgAbstractTableModel)localeTable.getModel()).fireTableDataChanged();
				}
			}

		}
	}

	/**
	 * Focus gain needs no action; only focusLost does work.
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * focus lost listener method.
	 */
	public void focusLost(FocusEvent e) {
		// Validation runs only when the editable name field loses focus with a name that differs,
		// ignoring case, from the domain's stored name. The stored name changes only in
		// saveChanges, so a rename is checked on every focus loss until saved. A failed check
		// stops here; otherwise the name is mirrored to the realm panel and the capability
		// explorer is told.
		if (e.getSource() == txfName && txfName.isEditable() && 
				!txfName.getValue().toString().equalsIgnoreCase(this.domain.getName())) {
		    boolean status = validateDomainAndTranslationName();
		    if(!status) {
		    	return;
		    }
		}
		if(realmAssociationResourcePanel != null && realmAssociationResourcePanel.txfName != null) {
			realmAssociationResourcePanel.txfName.setText(txfName.getText());
		}
			domainCapabilityExplorerPanel.domainNameChangedNotification();
		}

	/**
	 * Returns false if a template with this name exists on the chosen switch, or if the name, or
	 * for a subdomain "name.parentName", is already on the switch. Example: name "sales" under
	 * parent "corp" also checks "sales.corp". No switch or an empty name counts as unique.
	 * Database read errors are ignored, including the case where no template was found.
	 */
	private boolean isDomainNameUnique() {
	    Integer switchId = NumberUtil.getInteger(this.cboSwitch.getKeyValue());
	    String domainName = txfName.getText();
		// Both values pass through DBUtil.q before they are joined into the query condition.
		String queryTail = "inad.IS_TEMPLATE = 'Y' AND inad.DOMAIN_NAME ="
				+ DBUtil.q(domainName) +" AND inad.PK_SWITCH=" + DBUtil.q(switchId);
		
		try {
            A2Domain template = (A2Domain)BO.read(A2Domain.class, queryTail);
            if(template != null) {
            	return false;
            }
        } catch (NoSuchBOException e1) {
        } catch (BOException e1) {
        }

	    if (switchId == null) {
            return true;
        } else if (StringUtil.isEmpty(domainName)) {
            return true;
        } else if (OPIManager.getService().isDomainOnSwitch(switchId, domainName)) {
            return false;
        } else if (domain.getParentDomainSID() != null) {
            String rootDomainName = domain.getParentDomain().getName();
            String fullDomainName = domainName + "." + rootDomainName;
            if (OPIManager.getService().isDomainOnSwitch(switchId, fullDomainName)) {
	    		return false;
            }
		} 
	    
	    return true;
	}
	
	/**
	 * Runs the same clash checks as isDomainNameUnique, but shows a dialog for each failure,
	 * clearing the name field on clashes with a template or a root domain. It then derives the
	 * translation names from the new domain name. If that fails, the five service configs are
	 * restored from the snapshot, and the rejected value is shown.
	 */
	private boolean validateDomainAndTranslationName() {
	    //If the domain and all the translation names are unique, then this method returns SUCCESS.
		final boolean SUCCESS = true;
	    Integer switchId = NumberUtil.getInteger(cboSwitch.getKeyValue());
	    String domainName = txfName.getText();
	    
		// An empty name fails silently; this is also the state left after a clash clears the
		// field.
		if (StringUtil.isEmpty(domainName)) {
			return false;
		}
	    
	    //Saving a domain with translation names is saved as a config on the domain,
	    //So retrieve that domain config in case we need to rollback later.
	    Config originalCfg = (Config)this.domain.getConfig().duplicate(); 
		    
		if (switchId == null) {
			JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(), "switchErrorMsg"),
					I18NManager.getString(this.getClass(), "switchError"), JOptionPane.ERROR_MESSAGE);
			return false;
	    	//Check domain and all the translation names unique in cbo template.
		} 
		
		String queryTail = "inad.IS_TEMPLATE = 'Y' AND inad.DOMAIN_NAME ="
			+ DBUtil.q(domainName) +" AND inad.PK_SWITCH=" + DBUtil.q(switchId);
		
		try {
	        A2Domain template = (A2Domain)BO.read(A2Domain.class, queryTail);
	        if(template != null) {
				JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(), "domainNameErrorMsg"),
						I18NManager.getString(this.getClass(), "domainNameError"), JOptionPane.ERROR_MESSAGE);
				this.txfName.setText("");
				return false;
	        }
	    } catch (NoSuchBOException e1) {
	    } catch (BOException e1) {
	    }
	    
		if (switchId != null && !StringUtil.isEmpty(domainName)) {
			if (OPIManager.getService().isDomainOnSwitch(switchId, domainName)) {
		    	//For root domain always checks domain unique on the switch
				if (domain.getParentDomainSID() == null) {
					JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(), "domainNameErrorMsg"),
							I18NManager.getString(this.getClass(), "domainNameError"), JOptionPane.ERROR_MESSAGE);
					this.txfName.setText("");
					return false;
				} else {
					//For sub domain checks the concatenated domain unique on the switch
					if (!checkParentDomain(domain.getParentDomain(), domainName, switchId)) {
		                // For subdomains the clash check uses the full dotted name, and
		                // checkParentDomain has already shown the dialog.
		                return false;
		            }
				}
		    } else if (domain.getParentDomainSID()!=null) {
                if (!checkParentDomain(domain.getParentDomain(), domainName, switchId)) {
                    return false;
                }
		   }	 
		}
		
	    try {
	        // Translation names are written into the domain's config as soon as the name passes,
	        // before the user saves.
	        A2DomainUtils.processTranslationNames(this.domain, domainName);
	    } catch (PropertyTypeException e) {
	    	this.rollBackTranslationNames(originalCfg);
			JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(), "transNameErrorMsg") + e.getValue(),
						I18NManager.getString(this.getClass(), "transNameError"), JOptionPane.ERROR_MESSAGE);
			return false;
	    }
	    return SUCCESS;
	}
	
	/**
	 * Builds "name.parentName" and asks the switch for that domain; a returned domain with a
	 * config counts as existing, and a dialog is shown.
	 */
	private Boolean checkParentDomain(A2Domain parentDomain, String domainName, Integer switchId) {
	      String rootDomainName = parentDomain.getName();
	      String fullDomainName = domainName + "." + rootDomainName;
	      A2Domain newDomain = OPIManager.getService().getDomain(switchId, fullDomainName);
	      if (newDomain.p_config != null) {
	        JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(), "domainNameErrorMsg"),
	                        I18NManager.getString(this.getClass(), "domainNameError"), JOptionPane.ERROR_MESSAGE);
	        return false;
	      }
	    return true;
	}

	/**
	 * Puts back only the five named child configs from the snapshot, each one removed and then
	 * re-added; other config changes stay.
	 */
	private void rollBackTranslationNames(Config originalCfg) {
	   Config cfg = (Config)originalCfg.getChildConfig("CallTypeScreeningService");
	   this.domain.getConfig().removeChild("CallTypeScreeningService");
	   this.domain.getConfig().addChildConfig(cfg);
	   cfg = (Config)originalCfg.getChildConfig("MobileExtensionService");
	   this.domain.getConfig().removeChild("MobileExtensionService");
	   this.domain.getConfig().addChildConfig(cfg);
	   cfg = (Config)originalCfg.getChildConfig("ShortDialCodesService");
	   this.domain.getConfig().removeChild("ShortDialCodesService");
	   this.domain.getConfig().addChildConfig(cfg);
	   cfg = (Config)originalCfg.getChildConfig("DomainVerticalServiceCodes");
	   this.domain.getConfig().removeChild("DomainVerticalServiceCodes");
	   this.domain.getConfig().addChildConfig(cfg);
	   cfg = (Config)originalCfg.getChildConfig("ScreenSharingService");
	   this.domain.getConfig().removeChild("ScreenSharingService");
	   this.domain.getConfig().addChildConfig(cfg);
	}

	
	/**
	 * Set View Only
	 */
	public void setViewOnly() {
		// Requires init to have run, since every widget and four of the subpanels are used without
		// null checks; only the service resource and realm panels may be absent.
		super.setViewOnly();
		cboSwitch.setEnabled(false);
		txfName.setEnabled(false);
		cboPasswordPolicy.setEnabled(false);
		cboPMCPasswordPolicy.setEnabled(false);
		txfRealm.setEnabled(false);
		cboTimezone.setEnabled(false);
		cbxMultiSite.setEnabled(false);
		cbxGlobalAddressBookEnabled.setEnabled(false);
		cbxTemplate.setEnabled(false);
		txfPaAddress.setEnabled(false);
		txfHttpPort.setEnabled(false);
		txfHttpsPort.setEnabled(false);
		localeTable.setEnabled(false);

		homeLanguageCountryPanel.setViewOnly();
		domainAliasPanel.setViewOnly();
		domainCapabilityExplorerPanel.setViewOnly();
		domainServicePanel.setViewOnly();
		if (domainServiceResourcePanel != null) {
			domainServiceResourcePanel.setViewOnly();
		}
		if (realmAssociationResourcePanel != null) {
			realmAssociationResourcePanel.setViewOnly();
		}
	}

	/**
	 * Null for subdomains or before init, since the panel is built only for root domains.
	 */
	public DomainServiceResourcePanel getDSRPanel()
	{
		return domainServiceResourcePanel ;
	}
	
	
	/**
	 * Runs a job with a status pane, showing "AS Domain" in place of "A2 Domain" in the processing
	 * title. Worker.post makes the remote execute call off the event thread and hands back the job
	 * ID. The listener is chosen by job name, so only the A2 domain job gets the A2-specific
	 * completion handling. Any failure is printed and rethrown as ServiceException.
	 */
	@Override
	public JobID executeJob(final Job job, String jobName, boolean closePanelOnSuccess, boolean closeStatusPaneOnSuccess)
		throws ServiceException {
		final JobService jobService = (JobService)StrataClient.getService("Job");
		StatusPane pane = new StatusPane(closeStatusPaneOnSuccess);
		SystemMessage message = new SystemMessage("", "GEN_JOB_PROCESSING", new String[] { jobName });
		JDialog d = pane.createDialog(this, message.getMessage().replace("A2 Domain", "AS Domain"), true);

		try {

			JobID jobID = (JobID)Worker.post(new Task() {
					public Object run() throws Exception {
						return jobService.execute(job, new RemoteStatusListener(pane));
					}
				});
			// The RSM mapping job chained from the A2 listener comes back through here and gets
			// the base listener, so it does not start another mapping job.
			if(jobName.equals("A2 Domain Job"))
			   pane.setListener(this.getStatusPaneListener(jobID, this, closePanelOnSuccess, pane));
			else
			   pane.setListener(super.getStatusPaneListener(jobID, this, closePanelOnSuccess, pane));

			d.setVisible(true);
			return jobID;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e.getMessage());
		}
	}

	/**
	 * Ignores the given framework panel and always ties the listener to this sheet.
	 */
	protected StatusPaneListener getStatusPaneListener(JobID jobID, FrameworkPanel pnlFrmWrk, boolean closeOnSuccess, StatusPane pane) {
		return new A2DomainJobStatusPaneListener(jobID, this, closeOnSuccess, pane);
	}

	/**
	 * Status pane listener for the A2 domain job: it adds the follow-up SBC mapping on success and
	 * the service resource rollback on failure.
	 */
	protected class A2DomainJobStatusPaneListener extends JobStatusPaneListener {

		public A2DomainJobStatusPaneListener(JobID jobID, FrameworkPanel parent, boolean closePanelOnSuccess, StatusPane statusPane) {
			super(jobID, parent, closePanelOnSuccess, statusPane);
		}

		/**
		 * On success, activated domains, or modified domains whose diff names
		 * "SessionBorderController", that are not subdomains get an RSM mapping job. Its SBC key
		 * comes from the updated domain's SessionBorderController config, or from the original's
		 * when that config is gone. Example: SBCId "12" starts RSMDomainMappingJob(12, updated,
		 * original). On failure the service resources are rolled back. The base handling always
		 * runs last.
		 */
		public void setComplete(boolean success, Object closure, SystemMessage msg) {
			if (success) {
				int actionType = domain.isPersistent() ? A2DomainJob.MODIFY : A2DomainJob.ACTIVATE;
				if (actionType == A2DomainJob.ACTIVATE || (userModifies!=null && userModifies.contains("SessionBorderController"))) {
					A2Domain updatedDomain = (A2Domain) closure;

					if (updatedDomain != null && !updatedDomain.isSubDomain()) {
						Config domainSBCConfig = ((A2Domain)updatedDomain).getConfig().searchForConfig("SessionBorderController");
						String pkSbcStr = null;
						if (domainSBCConfig != null) {
							pkSbcStr = domainSBCConfig.getPropertyValue("SBCId");
						}
						else if(originalDomain!=null && originalDomain.getConfig()!=null) {
							Config origDomainSBCConfig = originalDomain.getConfig().searchForConfig("SessionBorderController");
							if(origDomainSBCConfig!=null)
								pkSbcStr = origDomainSBCConfig.getPropertyValue("SBCId");
						}

						// An empty or missing SBCId skips the mapping job.
						if (pkSbcStr != null && !pkSbcStr.equals("")) {
							Job job = new RSMDomainMappingJob(Integer.parseInt(pkSbcStr), updatedDomain, originalDomain);
							try {
								executeJob(job, "RSM Domain Mapping Job", true, true);
							} catch (ServiceException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			else{
				if(domainServiceResourcePanel != null)
				{
					domainServiceResourcePanel.rollBackDomainServiceResources();
				}

			}
			super.setComplete(success, closure, msg);
		}

		/**
		 * Adds nothing to the base cancel.
		 */
		public void cancel() {
			super.cancel();
		}
	}
	
	/**
	 * Handles the three check boxes, then always passes the event to the base class.
	 */
	public void actionPerformed(ActionEvent event) {
		if(event.getSource()== cbxTemplate){
			// The template flag goes into the domain at once. Ticking removes the realm
			// association tab if shown; unticking builds a fresh realm panel and adds its tab,
			// replacing the field.
			domain.setTemplate(cbxTemplate.isSelected());
			if(cbxTemplate.isSelected()){
				if(tabPane.indexOfTab(I18NManager.getString(this, "realmAssociation"))!=-1)
					tabPane.removeTabAt(tabPane.indexOfTab(I18NManager.getString(this, "realmAssociation")));
			}
			else{
				realmAssociationResourcePanel = new DomainRealmAssociationPanel(this, this.domain);
				tabPane.addTab(I18NManager.getString(this, "realmAssociation"), realmAssociationResourcePanel);
			}
		}
		
		if (event.getSource() == cbxMultiSite)
			if (cbxMultiSite.isSelected()) {
				// Multisite can be ticked only when the domain has an SLRService config. Switches
				// failing isVersion18_0_20_0OrLater also need routingServerName, the others
				// primaryServerName; otherwise the box is unticked again after an information
				// dialog.
				Config slrConfig = domain.getConfig().searchForConfig("SLRService");
				if (null == slrConfig) {
					JOptionPane.showMessageDialog(null,
							I18NManager.getString(this, "multisiteNeedSlrmsg"), I18NManager.getString(this,
									"multisiteNeedSlr"), JOptionPane.INFORMATION_MESSAGE);
                    cbxMultiSite.setSelected(false);
					
				} else {
				    // Multisite check for SLR routing server configuration
				    SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(domain.getPkSwitch());
				    if(!A2SwitchType.isVersion18_0_20_0OrLater(ss)){
					if (null == slrConfig.getPropertyValue("routingServerName") || slrConfig.getPropertyValue("routingServerName").isEmpty()){
						JOptionPane.showMessageDialog(null,
								I18NManager.getString(this, "multisiteNeedSlrmsg"), I18NManager.getString(this,
										"multisiteNeedSlr"), JOptionPane.INFORMATION_MESSAGE);
				        cbxMultiSite.setSelected(false);
					}
				    } 
				    // 18.0.20.0 or later check for SLR primary server configuration
				    else if (null == slrConfig.getPropertyValue("primaryServerName") || slrConfig.getPropertyValue("primaryServerName").isEmpty()){
						JOptionPane.showMessageDialog(null,
							I18NManager.getString(this, "multisiteNeedSlrmsg"), I18NManager.getString(this,
									"multisiteNeedSlr"), JOptionPane.INFORMATION_MESSAGE);
				        cbxMultiSite.setSelected(false);
				    }
				      
				}

		}
		
		if (event.getSource() == cbxGlobalAddressBookEnabled) {
		    // Unticking the global address book is refused while LDAP or SLR is configured. The
		    // explorer's capability instance is asked when present, otherwise the domain itself is
		    // checked, and the box is ticked again.
		    if (!cbxGlobalAddressBookEnabled.isSelected()) {
		        boolean isLDAPConfigured =  false;
		        A2DomainCapabilityDelegate thisLDAPCapability = domainCapabilityExplorerPanel.getCapability("LDAP");
                if (thisLDAPCapability != null) {
                    isLDAPConfigured = thisLDAPCapability.isLDAPServerConfigured();
                }
                else {
                    isLDAPConfigured = LDAPCapabilityDelegate.isLDAPServerConfigured(domain);
                }
		        if (isLDAPConfigured) {
	                JOptionPane.showMessageDialog(null,
	                    I18NManager.getString(this, "gabRequiredByLDAPmsg"), I18NManager.getString(this,
	                            "gabRequiredTitle"), JOptionPane.INFORMATION_MESSAGE);
	                cbxGlobalAddressBookEnabled.setSelected(true);
	            }
		        else {
                    boolean isSLRConfigured =  false;
                    SLRLDAPCapabilityDelegate theSLRCapability = (SLRLDAPCapabilityDelegate)domainCapabilityExplorerPanel.getCapability("SLR");
                    if (theSLRCapability != null) {
                        isSLRConfigured = ((SLRLDAPCapabilityDelegate)theSLRCapability).isConfigured();
                    }
                    else {
                        isSLRConfigured = SLRLDAPCapabilityDelegate.isConfigured(domain);
                    }
                    if (isSLRConfigured) {
                        JOptionPane.showMessageDialog(null,
                            I18NManager.getString(this, "gabRequiredBySLRmsg"), I18NManager.getString(this,
                                    "gabRequiredTitle"), JOptionPane.INFORMATION_MESSAGE);
                        cbxGlobalAddressBookEnabled.setSelected(true);
                    }
                }
                
            }
		}
		super.actionPerformed(event);
	}

	/**
	 * Rebuilds the domain's child config named configName from the parent's, copying only each
	 * entry's name and displayName into new configs made from the A2 config definitions. Example:
	 * a parent list of 2 entries yields a new list of 2 that replaces the domain's own. When the
	 * parent lacks the config, the domain is left alone. A rejected value is skipped silently and
	 * the entry is still added.
	 */
	private void createConfigFromParentDomain(String configName, String childConfigNames) {
		Config homeCountryConfig = domain.getParentDomain().getConfig().getChildConfig(configName);
		if (homeCountryConfig == null)
			return;
		Config newHomeCountrysArray = new Config(SwitchTypeManager.getConfigDef(configName,
				"A2"));
		for (int i = 0; i < homeCountryConfig.getChildConfigs().size(); i++) {
			Config cfg = new Config(SwitchTypeManager.getConfigDef(childConfigNames, "A2"));
			try {
				cfg.setPropertyValue("name", ((Config) homeCountryConfig.getChildConfigs()
						.get(i)).getPropertyValue(
						"name"));
				cfg.setPropertyValue("displayName", ((Config) homeCountryConfig
						.getChildConfigs().get(i)).getPropertyValue("displayName"));
			} catch (PropertyTypeException e) {
			}
			newHomeCountrysArray.addChildConfig(cfg);
		}
		domain.getConfig().removeChild(configName);
		domain.getConfig().addChildConfig(newHomeCountrysArray);
	}
	
	/**
	 * Finds the first direct child config with this name and uses its short description. The
	 * identity test below stays true when no child matched, so only then is the original's config
	 * searched.
	 */
	private String getShortDescriptionByConfigName(String cfgName){
		String ret = cfgName;
		for (int i = 0; i < domain.getConfig().getChildConfigs().size(); i++) {
			if (cfgName.equals(((Config) domain.getConfig().getChildConfigs().get(i))
					.getName())) {
				ret = ((Config) domain.getConfig().getChildConfigs().get(i)).getConfigDef().shortDescription;
                break;
			}
		}
		// A config the domain no longer has (a removed SLRService) is named as the original held it;
		// any other name stands as it is. "A2 " is shown as "AS ", so "A2 Foo" becomes "AS Foo".
		Config removed = ret == cfgName && originalDomain != null ? originalDomain.getConfig().searchForConfig(cfgName) : null;
		if (removed != null && removed.getConfigDef() != null) {
			ret = removed.getConfigDef().shortDescription;
		}
		return ret.replace("A2 ", "AS ");
	}
	/**
	 * Reacts to a new switch choice, except while the combo is being refilled. It stores the
	 * switch key, reloads the timezone and policy lists for that switch, and reselects the
	 * domain's stored values. For an unsaved domain without locales it starts LocaleLoader in the
	 * background. It then reloads home language, clears alias choices for unsaved domains, and
	 * reloads the service panel with "A2Changed".
	 */
	private void loadDataByCboSwitchValue(JTableComboBox cboSwitch) {
		
		if(loading) return;
		
		domain.setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
		ParamSet ps = new ParamSet();
		ps.setParam("SWITCHTYPE", "A2");
		ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");

		cboTimezone.getValues(ps);
		cboTimezone.setSelectedItemByString(domain.getPropertyValue("timezone"));

		cboPasswordPolicy.getValues(ps);
		cboPasswordPolicy.setSelectedItemByString(domain.getPropertyValue("passwordPolicy"));
		
		cboPMCPasswordPolicy.getValues(ps);
		cboPMCPasswordPolicy.setSelectedItemByString(domain.getPropertyValue("pmcPasswordPolicy"));
		
		// Initialize Domain Locale property with locales exiting on the switch so the user 
		// can choose
	    Config config = domain.getConfig();
	    Config locales = (Config)config.getChildPropertyContainer("Locales");
	    List<strata.common.bo.Config> children = locales.getChildPropertyContainers();
	    // Locales are fetched only for unsaved domains that have none yet, so stored domains keep
	    // their own list.
	    if (((children == null) || (children.isEmpty())) && (!domain.isPersistent())) {
			LocaleLoader sl = new LocaleLoader();
			sl.execute();
		}

		if(homeLanguageCountryPanel != null){
			homeLanguageCountryPanel.loadData();
		}
		if(domainAliasPanel != null){
			// Alias choices of an unsaved domain are cleared, since they were gathered for the
			// previous switch.
			if(!domain.isPersistent()){  
			  domainAliasPanel.availableAliasMap.clear();
			  domainAliasPanel.chosenAliasMap.clear();
			}
		}
		if(domainServicePanel != null){
			domainServicePanel.loadData("A2Changed");
		}
	}
}
