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
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import strata.admin.A2DomainCapabilityExplorerPanel;
import strata.admin.DomainServicePanel;
import strata.admin.WebCollabServiceDelegate;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.gui.ArrayCompositePropContainerPanel;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Panel to capture A2 Domain level Web Collaboration Service information.
 */
public class WebCollaborationServiceDetailPanel extends ServiceDetailPanel implements ActionListener
{
    static final long serialVersionUID = -550256873976447835L;
    
    /** Delegate for Data */
    private WebCollabServiceDelegate delegate = null;
    
	/**
	 * Tabs GUI Component.
	 */
	protected JTabbedPane tabPane = null;
	/**
	 * Domain Data Panel captures properties of A2 Domain
	 * 
	 */
	protected JPanel domainDataPanel = null;
	
	// Text fields
	
    /** URL Prefix (a.k.a. Server URL) */
    protected JTextField txfURLPrefix = null;
    /** Portal URL */
    protected JTextField txfPortalURL = null;
    /** Portal Admin ID */
    protected JTextField txfPortalAdminID = null;
    /** Portal Admin Password */
    protected JPasswordField txfPortalAdminPassword = null;
    /** Access Prefix */
    protected JTextField txfAccessPrefix = null;

    /**
     * Collaboration Proxy Name Data Panel
     * 
     */
    protected JPanel collabProxyNamesPnl = null;
    
    protected JButton deleteButton;

    protected A2DomainCapabilityExplorerPanel.DeleteAction deleteAction;


    A2Domain a2Domain1; 
	/**
	 * Constructor.
	 * 
	 * @param serviceConfig web collaboration service config data
	 * @param a2Domain A2 domain details
	 * @param sw switch key
	 */
	public WebCollaborationServiceDetailPanel(Config serviceConfig,A2Domain a2Domain, Integer sw)
	{
	    // Initialize instance variables
	    delegate = new WebCollabServiceDelegate(serviceConfig);
	    // servicesConfig and a2Domain1 must be set before init, which reads both. The delegate
	    // wraps the same config object.
	    servicesConfig = serviceConfig;
	    this.a2Domain1 = a2Domain;
	    
	    // Call external methods to complete initialization
	    init();
	}
	
	/**
	 * Render the Panel GUI
	 *
	 */
	public void init()
	{
	    // Create top-level panel
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Order matters below. initDomainDataPanel creates the text fields that
		// loadWebCollaborationDomainData fills, and initCollabProxyNamesTable ensures the
		// proxy-name child config exists before anything reads it.
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"title")));
		
		// Call external method to init Domain Data panel
		initDomainDataPanel();
		
	    // Create panel for Collaboration Proxy Table.
	    initCollabProxyNamesTable();

	    // Populate the controls
	    loadWebCollaborationDomainData();
		
	    // Create tabbed pane for panels
		tabPane = new JTabbedPane();
		
		// Add Domain Data panel to tabbed pane
		tabPane.add(ResourceManager.getString(this, "domainDataTitle"), domainDataPanel);		
		// This panel has two tabs, domain data first and then proxy names, with no gateway-number
		// tab.
		tabPane.addTab(ResourceManager.getString(this, "lblCollaborationProxyNames"), collabProxyNamesPnl);

		// Add tabbed pane to main panel
		mainPanel.add(tabPane);
		
	    // Only a subdomain gets a delete button. The button is handled by the inner
	    // MyActionListener, and deleteButton stays null otherwise.
	    if(a2Domain1.isSubDomain())
	    {
	    	MyActionListener myAction = new MyActionListener();
		    deleteButton = new JButton(ResourceManager.getString(this, "delButton"));
	        deleteButton.addActionListener(myAction);
	        mainPanel.add(deleteButton);
	    }
			
		// Add main panel to this panel
		add(mainPanel);
	}

	/**
	 * Update internal ServicesConfig with the values captured by the Panel GUI.
	 */
	protected void updateConfig()
	{
	    // Get the data that we need to save, from the controls
	    WebCollaborationData newScreenSharingData = new WebCollaborationData( txfURLPrefix.getText(),
	            txfPortalURL.getText(),
	            txfPortalAdminID.getText(),
	            new String(txfPortalAdminPassword.getPassword()),                                                    
	            txfAccessPrefix.getText(),
	            WebCollabServiceDelegate.getWebCollabProxyNamesFromCfgList(servicesConfig.getChildConfig("WebCollaborationProxyNames").getChildConfigs()));
	    	    
        // Stop any cell editing in progress on the proxy names table
        ArrayCompositePropContainerPanel collProxyNamesCompPropContPnl = (ArrayCompositePropContainerPanel)collabProxyNamesPnl;
        collProxyNamesCompPropContPnl.getPropertyTable().stopAllCellEditing();
        collProxyNamesCompPropContPnl.getPropertyTable().refresh();

        // Call WebCollaborationServiceDelegate to push the update into the servicesConfig
        servicesConfig = delegate.updateConfig(newScreenSharingData);
	}

	/**
	 * Reads Web Collaboration Domain level config through the delegate
	 * and loads it onto GUI 
	 */
	private void loadWebCollaborationDomainData()
	{
	    WebCollaborationData screenSharingData = delegate.getDomainData();	    
	    txfURLPrefix.setText(screenSharingData.getServerUrl());
	    txfPortalURL.setText(screenSharingData.getCollabUrl());
	    txfPortalAdminID.setText(screenSharingData.getAdminName());
	    txfPortalAdminPassword.setText(screenSharingData.getAdminPassword());
	    txfAccessPrefix.setText(screenSharingData.getConferenceExtnPrefix());
	}
	
	/**
	 * Create Domain Data Panel with label and text fields for 
	 * Web URL Prefix (a.k.a. Portal Server URL), Portal URL, Portal Admin ID,
	 * Portal Admin Password and Access Prefix
	 * Data
	 */
	private void initDomainDataPanel()
	{
		domainDataPanel = new JPanel(new GridBagLayout());
		domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3,3,3,3);
		
		JLabel lblURLPrefix = new JLabel(ResourceManager.getString(this, "lblURLPrefix"));
        JLabel lblPortalURL = new JLabel(ResourceManager.getString(this, "lblPortalURL"));
        JLabel lblPortalAdminID = new JLabel(ResourceManager.getString(this, "lblPortalAdminID"));
        JLabel lblPortalAdminPassword = new JLabel(ResourceManager.getString(this, "lblPortalAdminPassword"));
        JLabel lblAccessPrefix = new JLabel(ResourceManager.getString(this, "lblAccessPrefix"));
        
        lblURLPrefix.setToolTipText(ResourceManager.getString(this, "toolTipURLPrefix"));
        lblPortalURL.setToolTipText(ResourceManager.getString(this, "toolTipPortalURL"));
        lblPortalAdminID.setToolTipText(ResourceManager.getString(this, "toolTipPortalAdminID"));
        lblAccessPrefix.setToolTipText(ResourceManager.getString(this, "toolTipAccessPrefix"));

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        domainDataPanel.add(lblURLPrefix, gbc);
        gbc.gridy++;
        domainDataPanel.add(lblPortalURL, gbc);
        gbc.gridy++;
        domainDataPanel.add(lblPortalAdminID, gbc);
        gbc.gridy++;
        domainDataPanel.add(lblPortalAdminPassword, gbc);
        gbc.gridy++;
        domainDataPanel.add(lblAccessPrefix, gbc);

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 1;
        gbc.gridy = 0;

        txfURLPrefix     			= new PropTypeTextField (60,1,"SIMPLE_STRING_1_UNLIMITED");
        txfPortalURL     			= new PropTypeTextField (60,1,"SIMPLE_STRING_1_UNLIMITED");
        txfPortalAdminID     		= new PropTypeTextField (60,1,"SIMPLE_STRING_1_UNLIMITED");
        txfPortalAdminPassword		= new PropTypePswdField (60,1,"PASSWORD_TYPE_1_UNLIMITED");
        // The access prefix uses the ALL_DIGITS property type, while the other three text fields
        // use SIMPLE_STRING_1_UNLIMITED.
        txfAccessPrefix     	    = new PropTypeTextField (60,1,"ALL_DIGITS");
        
        domainDataPanel.add(txfURLPrefix, gbc);
        gbc.gridy++;
        domainDataPanel.add(txfPortalURL, gbc);
        gbc.gridy++;
        domainDataPanel.add(txfPortalAdminID, gbc);
        gbc.gridy++;
        domainDataPanel.add(txfPortalAdminPassword, gbc);
        gbc.gridy++;
        domainDataPanel.add(txfAccessPrefix, gbc);

        // The filler sits in column 2 at row 5, just below the last field.
        gbc.gridy++;
        gbc.weighty = 2.0;
        // Columns 0 and 1 have no weight, so the filler's weightx of 3.0 gives column 2 all spare
        // width, and its weighty of 2.0 takes all spare height. The labels and fields keep their
        // preferred size at the top left.
        gbc.weightx = 3.0;
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        domainDataPanel.add(new JLabel(""), gbc);
	}
	
    /**
     * Create Collab Proxy Names Table
     */
    private void initCollabProxyNamesTable()
    {
      // Create panel for Collaboration Proxy Table.
      //
      Config proxyNamesCfg = servicesConfig.getChildConfig("WebCollaborationProxyNames");
      // Creates and attaches an empty proxy-name child config when missing. updateConfig and the
      // delete listener call getChildConfig("WebCollaborationProxyNames") without a null check.
      if (proxyNamesCfg == null) 
      {
  	    proxyNamesCfg = new Config("WebCollaborationProxyNames", "A2");
  	    servicesConfig.addChildConfig(proxyNamesCfg);
      }
 	  collabProxyNamesPnl = new ArrayCompositePropContainerPanel(proxyNamesCfg, this.isViewOnly(), Integer.valueOf(400));
      collabProxyNamesPnl.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"lblCollaborationProxyNames")));
      collabProxyNamesPnl.setToolTipText(ResourceManager.getString(this,"lblCollaborationProxyNamesToolTip"));

    }
  
	
	/**
     * To validate Web Collaboration A2 Domain Service Data.
     * 
     * @throws ValidationException if data is invalid
     */
    public void validateServiceData() throws ValidationException
    {
        // First check if the Web Collab service is supported on this switch 
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(a2Domain1.getPkSwitch());

        if(!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) && 
                !a2Summary.getSwitchGeneric().equals("17.0.22.0"))
        {
            throw new ValidationException(ResourceManager.getString(DomainServicePanel.class, "serviceNotSupported"));
        }
        
        // This panel uses the marked-for-delete flag, not isDeleted. A marked service skips
        // content validation, which runs against a2Domain1 rather than servicesConfig.
        if(!servicesConfig.isMarkedForDelete())
        {
            // Validate the Web Collaboration service data
            String validationMessage = WebCollabServiceDelegate.isValidDomainData(a2Domain1);
            
            // If data is invalid
            if(StringUtil.isNotEmpty(validationMessage))
            {
                throw new ValidationException(validationMessage);
            }
        }
        
    }

 
    /**
     * Action listener for the delete button
     */
    public class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if (source == deleteButton)
            {
                String title = ResourceManager.getString(this, "deleteConfirmation");
                // The outer panel is the dialog parent, so the dialog centres on it and not on the
                // listener.
                int val = JOptionPane.showConfirmDialog(WebCollaborationServiceDetailPanel.this,ResourceManager.getString(this, "allFieldsWillBeClean"), 
                        title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                // OK_OPTION equals YES_OPTION (0), so a Yes answer clears the fields, marks the
                // service for delete and empties the proxy-name rows.
                if (val == JOptionPane.OK_OPTION) {
                    resetData();
                    WebCollaborationServiceDetailPanel.this.servicesConfig.setIsMarkedForDelete(true); 

                    WebCollaborationServiceDetailPanel.this.servicesConfig.getChildConfig("WebCollaborationProxyNames").removeChild("WebCollaborationProxyName");
                    ArrayCompositePropContainerPanel collProxyNamesCompPropContPnl = (ArrayCompositePropContainerPanel)collabProxyNamesPnl;
                    collProxyNamesCompPropContPnl.getPropertyTable().stopAllCellEditing();
                    collProxyNamesCompPropContPnl.getPropertyTable().refresh();
                }
                
            }
        }
    }

	/**
	 * JTextComponent.setText(null) deletes the existing text, so each field ends up empty.
	 */
	private void resetData() 
	{
		txfURLPrefix.setText(null);
		txfPortalURL.setText(null);
		txfPortalAdminID.setText(null);
		txfPortalAdminPassword.setText(null);
		txfAccessPrefix.setText(null);
	}
}
