/*
 * Builds a Swing editor for a domain's video collaboration service settings, reading from and
 * writing back to the inherited servicesConfig. The constructor stores the config, domain and
 * switch key, then init builds three tabs: five scalar fields, a gateway-number table and a
 * proxy-name table, each table bound to a child Config that is created if absent. The field values
 * are then loaded from the config. For subdomains, a delete button flags the config as deleted and
 * empties the fields and both child lists. updateConfig writes the fields back and lifts the flag
 * once anything is re-entered, and validateServiceData checks switch support first and content
 * only when not deleted.
 */
package strata.pswitch.a2.service;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import strata.admin.DomainServicePanel;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.gui.ArrayCompositePropContainerPanel;
import strata.common.gui.PropTypeNumericField;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.A2SwitchType;
import strata.pswitch.a2.VideoCollabServiceDelegate;
import strata.util.PropertyTypeException;
import strata.util.ValidationException;

/**
 * Panel to capture A2 Domain level VideoCollaboration Service information.
 */
public class VideoCollaborationServiceDetailPanel extends ServiceDetailPanel implements ActionListener
{
	/**
	 * pkSwitch
	 */
	protected Integer pkSwitch = null;
	/**
	 * Tabs GUI Component.
	 */
	protected JTabbedPane tabPane = null;
	/**
	 * A2 domain details.
	 */
	private A2Domain a2Domain = null;
	/**
	 * Domain Data Panel captures properties of A2 Domain
	 * 
	 */
	protected JPanel domainDataPanel = null;
	/**
	 * Server URL prefix txf
	 */
	protected PropTypeTextField txfServerUrlPrefix = null;
	/**
	 * Portal URL txf
	 */
	protected PropTypeTextField txfPortalUrl = null;
	/**
	 * Admin Id txf
	 */
	protected PropTypeTextField txfUserId = null;
	/**
	 * Admin Password txf
	 */
	
	protected PropTypePswdField txfUserPass = null;
	
	/**
	 * Conference Access Prefix Number txf
	 */
	protected PropTypeNumericField txfConfAccessPrefix =  null;
	/**
	 * Gateway Access Number array panel
	 */
	protected JPanel gatewayAccNumberPnl  = null;
	/**
	 * Collaboration Proxy Name Data Panel
	 * 
	 */
	protected JPanel collabProxyNamesPnl = null;
	/**
	 * Delete Button
	 * 
	 */
	protected JButton btnDelete = null;

	/**
	 * Constructor.
	 */
	public VideoCollaborationServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch)
	{
		super();
		this.servicesConfig = serviceConfig;
		this.a2Domain = a2Domain;
		this.pkSwitch = pkSwitch;
		// init reads servicesConfig, its child configs and a2Domain.isSubDomain(), so all three
		// assignments above must happen before it runs.
		init();
	}

	/**
	 * Render the Panel GUI
	 *
	 */
	public void init()
	{
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"title")));
		
		// These builders create the text fields and table panels, so they must run before
		// loadDomainData, which writes into those fields and would otherwise hit null references.
		initDomainDataPanel();
		initGatewayAccessNumbersDataPanel();
		initCollabProxyNamesTable();
		loadDomainData();
		
		tabPane = new JTabbedPane();
		tabPane.addTab(ResourceManager.getString(this, "domainDataTitle"), domainDataPanel);
		// The tab pane is added to mainPanel before its last two tabs exist; they still show
		// because they are added to the same JTabbedPane instance.
		mainPanel.add(tabPane);
		tabPane.addTab(ResourceManager.getString(this, "lblGatewayAccessNumbers"), gatewayAccNumberPnl );
		tabPane.addTab(ResourceManager.getString(this, "lblCollaborationProxyNames"), collabProxyNamesPnl);
		
		// Only subdomains get a delete button; otherwise btnDelete stays null, so the source
		// comparison in actionPerformed never matches.
		if(a2Domain.isSubDomain())
		{
			btnDelete = new JButton();  
			btnDelete.setText(ResourceManager.getString(this, "lblBtnDelete"));
			btnDelete.addActionListener(this);
			btnDelete.setEnabled(true);
			mainPanel.add(btnDelete);
		}
			
		add(mainPanel);
	}
	/**
	 * Action Listener for delete button
	 */
	public void actionPerformed(ActionEvent ae) {
	
		// Events are ignored while the inherited actionPerforming flag is set.
		if(actionPerforming) return;  
		
		Object source = ae.getSource();        
		
		if(source == btnDelete)
		{
			String title = ResourceManager.getString(this,"deleteConfirmation");
			int result = JOptionPane.showConfirmDialog(this, ResourceManager.getString(this, "allFieldsWillBeClean"), title, 
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		
			// The dialog is YES_NO, and JOptionPane.YES_OPTION and OK_OPTION share the value 0, so
			// this branch runs when the user answers Yes.
			if (result == JOptionPane.OK_OPTION) {
				// Deletion here only sets a flag and clears the text fields; the scalar properties
				// in the config stay unchanged until updateConfig writes the now-empty field text
				// back.
				servicesConfig.setIsDeleted(true);
				txfServerUrlPrefix.setText("");
				txfPortalUrl.setText("");
				txfUserId.setText("");
				txfUserPass.setText("");
				txfConfAccessPrefix.setText("");
				// The gateway-number rows are removed from the child config itself, so the table
				// has its editing stopped and is refreshed to show the emptied list instead of
				// stale rows.
				servicesConfig.getChildConfig("VideoCollabGatewayNumbers").removeChild("VideoCollabGatewayNumber");
				ArrayCompositePropContainerPanel compPropContPnl = (ArrayCompositePropContainerPanel)gatewayAccNumberPnl;
				compPropContPnl.getPropertyTable().stopAllCellEditing();
				compPropContPnl.getPropertyTable().refresh();
				servicesConfig.getChildConfig("VideoCollaborationProxyNames").removeChild("VideoCollaborationProxyName");
				ArrayCompositePropContainerPanel collProxyNamesCompPropContPnl = (ArrayCompositePropContainerPanel)collabProxyNamesPnl;
				collProxyNamesCompPropContPnl.getPropertyTable().stopAllCellEditing();
				collProxyNamesCompPropContPnl.getPropertyTable().refresh();
			}
		} 
	}

	/**
	 * Update config with the configuration captured by the Panel GUI.
	 */
	protected void updateConfig()
	{
		// Field text is read first, then pending cell edits in both tables are committed, so that
		// typed but uncommitted table values reach the child configs before
		// isItModifiedAfterDelete counts their rows.
		String serverUrlPrefix = txfServerUrlPrefix.getText();
		String portalUrl = txfPortalUrl.getText();
		String userId = txfUserId.getText();
		// getPassword returns a char array, which is turned into a String because setPropertyValue
		// takes a String.
		String userPass = new String(txfUserPass.getPassword());
		String confAccessPrefix = txfConfAccessPrefix.getText();
		ArrayCompositePropContainerPanel compPropContPnl = (ArrayCompositePropContainerPanel)gatewayAccNumberPnl;
		compPropContPnl.getPropertyTable().stopAllCellEditing();
		compPropContPnl.getPropertyTable().refresh();
		ArrayCompositePropContainerPanel collProxyNamesCompPropContPnl = (ArrayCompositePropContainerPanel)collabProxyNamesPnl;
		collProxyNamesCompPropContPnl.getPropertyTable().stopAllCellEditing();
		collProxyNamesCompPropContPnl.getPropertyTable().refresh();
		//Update Config
		try 
		{
			this.servicesConfig.setPropertyValue("serverUrl", serverUrlPrefix);
			this.servicesConfig.setPropertyValue("collabUrl", portalUrl);
			this.servicesConfig.setPropertyValue("adminName", userId);
			this.servicesConfig.setPropertyValue("adminPassword", userPass);
			this.servicesConfig.setPropertyValue("conferenceExtnPrefix", confAccessPrefix);
			// This undoes a delete once anything is re-entered. For example, if the user deletes a
			// subdomain's service and then types a portal URL, collabUrl is no longer empty and
			// the flag is cleared, so validateServiceData checks the content again. If every field
			// and both lists stay empty, the flag stays set.
			if(a2Domain.isSubDomain() && servicesConfig.isDeleted() && isItModifiedAfterDelete())
			{
				servicesConfig.setIsDeleted(false);
			}
		}
		catch (PropertyTypeException e) {
			// If any setPropertyValue throws, the remaining properties and the delete-flag check
			// are skipped, and the error is only logged, not shown to the user.
			Log.error("VideoCollaboration Exception updating config.",e);
		}
	}
	/**
	 * Load Data onto GUI
	 */
	private void loadDomainData()
	{
		// The five property keys used here must match those in updateConfig and
		// isItModifiedAfterDelete, or values would load from one key and save to another.
		txfServerUrlPrefix.setText(this.servicesConfig.getPropertyValue("serverUrl"));
		txfPortalUrl.setText(this.servicesConfig.getPropertyValue("collabUrl"));
		txfUserId.setText(this.servicesConfig.getPropertyValue("adminName"));
		txfUserPass.setText(this.servicesConfig.getPropertyValue("adminPassword"));
		txfConfAccessPrefix.setText(this.servicesConfig.getPropertyValue("conferenceExtnPrefix"));
	}
	/**
	 * Create Domain Data Panel with label and text fields for Server URL
	 * prefix, Portal URL, ID and Password and Conference Access Number Prefix
	 * Data
	 */
	private void initDomainDataPanel()
	{
		domainDataPanel = new JPanel(new GridBagLayout());
		domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

		// A single GridBagConstraints is reused throughout. Labels go in column 0 anchored
		// NORTHEAST, fields go in column 1 anchored NORTHWEST, and gridy is incremented per row
		// from 0 to 4.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3,3,3,3);
		JLabel lblServerUrl = new JLabel(ResourceManager.getString(this,"lblserverUrl"));
		lblServerUrl.setToolTipText(ResourceManager.getString(this,"lblserverUrlPrefixToolTip"));
		JLabel lblCollabUrl = new JLabel(ResourceManager.getString(this,"lblCollabUrl"));
		lblCollabUrl.setToolTipText(ResourceManager.getString(this,"lblCollabUrlToolTip"));
		JLabel lblAdminName = new JLabel(ResourceManager.getString(this,"lblAdminName"));
		lblAdminName.setToolTipText(ResourceManager.getString(this,"lblAdminNameToolTip"));
		JLabel lblAdminPassword = new JLabel(ResourceManager.getString(this,"lblAdminPassword"));
		lblAdminPassword.setToolTipText(ResourceManager.getString(this,"lblAdminPasswordToolTip"));
		JLabel lblConferenceExtnPrefix = new JLabel(ResourceManager.getString(this,"lblConferenceExtnPrefix"));
		lblConferenceExtnPrefix.setToolTipText(ResourceManager.getString(this,"lblConferenceExtnPrefixToolTip"));
		txfServerUrlPrefix = new PropTypeTextField(60, 1, "SIMPLE_STRING_1_UNLIMITED");
		txfPortalUrl = new PropTypeTextField(60, 1, "SIMPLE_STRING_1_UNLIMITED");
		txfUserId = new PropTypeTextField(60, 1, "SIMPLE_STRING_1_UNLIMITED");
		txfUserPass = new PropTypePswdField(60, 1, "PASSWORD_TYPE_1_UNLIMITED");
		// The conference prefix uses a numeric field built with its defaults, unlike the other
		// four, which are built with width 60 and a property type name.
		txfConfAccessPrefix = new PropTypeNumericField();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridx = 0;
		gbc.gridy = 0;

		domainDataPanel.add(lblServerUrl, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblCollabUrl, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblAdminName, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblAdminPassword, gbc);
		gbc.gridy++;
		domainDataPanel.add(lblConferenceExtnPrefix, gbc);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 1;
		gbc.gridy = 0;
        
		domainDataPanel.add(txfServerUrlPrefix, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfPortalUrl, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfUserId, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfUserPass, gbc);
		gbc.gridy++;
		domainDataPanel.add(txfConfAccessPrefix, gbc);
		gbc.gridy++;
      

		// With this second increment the filler label lands in column 1 at row 6, leaving row 5
		// empty. Its weighty of 1.0 takes up the spare vertical space, so the five rows stay at
		// the top.
		gbc.gridy++;
		gbc.weighty = 1.0;
		domainDataPanel.add(new JLabel(""), gbc);
	}
	/**
	 * Init Gateway Access Panel
	 *
	 */
	private void initGatewayAccessNumbersDataPanel()
	{
		// Builds only the gateway-number table; it has no other panel content.
		initGatewayAccessNumbersTable();
	}
	/**
	 * Create Gateway Access Numbers Table
	 *
	 */
	private void initGatewayAccessNumbersTable()
	{
		// The child config is created and attached when missing, so the table edits a list that
		// belongs to servicesConfig. Later getChildConfig calls in actionPerformed and
		// isItModifiedAfterDelete depend on it being non-null.
		Config gwAccNumbersCfg = this.servicesConfig.getChildConfig("VideoCollabGatewayNumbers");
		if (gwAccNumbersCfg == null) 
		{
			gwAccNumbersCfg = new Config("VideoCollabGatewayNumbers", "A2");
			this.servicesConfig.addChildConfig(gwAccNumbersCfg);
		}
		// The table's editability follows the inherited isViewOnly setting.
		gatewayAccNumberPnl = new ArrayCompositePropContainerPanel(gwAccNumbersCfg, this.isViewOnly(), Integer.valueOf(400));
		gatewayAccNumberPnl.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"lblGatewayAccessNumbers")));
		gatewayAccNumberPnl.setToolTipText(ResourceManager.getString(this,"lblGatewayAccessNumbersToolTip"));
	}
	/**
	 * Create Collab Proxy Names Table
	 *
	 */
	private void initCollabProxyNamesTable()
	{
		// Same create-if-missing step as for gateway numbers, here for the proxy-name list.
		Config proxyNamesCfg = this.servicesConfig.getChildConfig("VideoCollaborationProxyNames");
		if (proxyNamesCfg == null) 
		{
			proxyNamesCfg = new Config("VideoCollaborationProxyNames", "A2");
			this.servicesConfig.addChildConfig(proxyNamesCfg);
		}
		collabProxyNamesPnl = new ArrayCompositePropContainerPanel(proxyNamesCfg, this.isViewOnly(), Integer.valueOf(400));
		collabProxyNamesPnl.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"lblCollaborationProxyNames")));
		collabProxyNamesPnl.setToolTipText(ResourceManager.getString(this,"lblCollaborationProxyNamesToolTip"));
	}
	
	/**
	  * This method will return flag whether config is modified after delete or not
	  */
	private boolean isItModifiedAfterDelete()
	{
		// Returns true as soon as any of the five properties is non-empty or either child list has
		// at least one entry. It relies on both child configs existing, which the two table
		// builders ensure.
		if(!servicesConfig.getPropertyValue("serverUrl").equals("") || !servicesConfig.getPropertyValue("collabUrl").equals("") || 
				!servicesConfig.getPropertyValue("adminName").equals("") 
				|| !servicesConfig.getPropertyValue("adminPassword").equals("") || !servicesConfig.getPropertyValue("conferenceExtnPrefix").equals("")
				|| servicesConfig.getChildConfig("VideoCollaborationProxyNames").getChildConfigs().size()>0 ||
				servicesConfig.getChildConfig("VideoCollabGatewayNumbers").getChildConfigs().size()>0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * To validate Video Collaboration service config data.
	 * Basic validation of A2 Domain Level VC Service config will
	 * be performed
	 * @throws ValidationException
	 */
	public void validateServiceData() throws ValidationException
	{
		 // The switch is looked up by the domain's own pkSwitch, not by the pkSwitch field passed
		 // to the constructor.
		 SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(a2Domain.getPkSwitch());

			// The service is accepted when the switch passes the A2SwitchType version check or its
			// generic version string equals the one shown; otherwise validation fails before any
			// content check.
			if(!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) && 
					!a2Summary.getSwitchGeneric().equals("17.0.22.0"))
			{
				throw new ValidationException(ResourceManager.getString(DomainServicePanel.class, "serviceNotSupported"));
			}
		
		// A service flagged as deleted skips content validation, so a subdomain emptied by the
		// delete button can still be saved.
		if(!servicesConfig.isDeleted())
		{
			VideoCollabServiceDelegate.validateVideoCollabConfig(servicesConfig);
		}
	}
}
