/*
 * Backs a property sheet for creating, copying or editing a config server record. init loads or
 * creates the record, builds the form, then populateScreen copies the record's fields into the
 * widgets. save reverses that path: updateConfigServerModel writes widget values back into
 * configServer, and isDataValid and isConnection check the required fields. The record is stored
 * only when its graph is modified, after which the caller's UpdateInterface refreshes its list.
 * The server type combo decides whether the credential and auth fields are usable, and a test
 * button runs a connection job built from the current protocol, address, port and timeout.
 */
package strata.sipdevice.gui.configServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.ConfigServerBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.UpdateInterface;
import strata.common.service.job.EdpConnectionTestJob;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class ConfigServerPropertySheet extends PropertySheet {

	static final long serialVersionUID = 1263734633236123033L;

	UpdateInterface		notifyObject;
	strata.common.bo.ConfigServer	configServer;

	/**
	 * Key of the server to load; the default of zero, or any negative value, makes
	 * getConfigServerData create a new blank record.
	 */
	int					pkConfigServer;
	/**
	 * When true, the loaded record is duplicated with an empty name and no switches instead of
	 * being edited in place.
	 */
	boolean				isCopy;
	boolean				isViewOnly;	

	JPanel					generalPanel;


	JLabel		  lblName = null,
	lblDescription = null,
	lblType = null,
	lblAuth=null,
	lblEnabled = null;

	JButton		btnTest; 
	JCheckBox	cbxEnabled = null;


	PropTypeTextField		txfName;
	JLimitedTextField		txfDescription;
	PropTypeComboBox		cboType;
	PropTypeComboBox		cboAuth;
	JRadioButton            	rbnHttp;
	JRadioButton            	rbnHttps;
	JPanel                  	connDetailsPnl;
	JNumberTextField	  	txfPort;
	JLimitedTextField       	txfIPAddress;
	JLimitedTextField       	txfUserName;
	JPasswordField          	txfPassword;
	JNumberTextField        	txfTimeout;
	private ServerSwitchPanel pnlServSw;

	public ConfigServerPropertySheet(UpdateInterface notifyObject) 
	{
		super();
		this.setMinimumSize(new Dimension(549,635));
		this.notifyObject = notifyObject;
		this.showStatusBar(true);
	}

	/**
	 * Chains to the one-argument constructor, so the notify target, minimum size and status bar
	 * are set before the key is stored.
	 */
	public ConfigServerPropertySheet(int sid, UpdateInterface notifyObject) 
	{
		this(notifyObject);
		pkConfigServer = sid;
	}

	public ConfigServerPropertySheet(int sid, UpdateInterface notifyObject, boolean isCopy) 
	{
		this(sid, notifyObject);
		this.isCopy = isCopy;
	}

	/*  (non-Javadoc)
	 * @see strata.c3c.gui.PropertySheet#setViewOnly()
	 */
	public void setViewOnly() 
	{
		// Only the name and description fields are disabled here; both are created in
		// initGeneralPanel, so calling this before init would throw a NullPointerException.
		isViewOnly = true;
		txfName.setEnabled(false);
		txfDescription.setEnabled(false);
	}

	/*  (non-Javadoc)
	 * @see strata.c3c.gui.PropertySheet#init()
	 */
	public void init() 
	{

		// Must run before super.init and initGeneralPanel because configServer is read below and
		// at the end of initGeneralPanel; if the read fails and isCopy is false, configServer
		// stays null.
		getConfigServerData(pkConfigServer, isCopy);

		setButtonAlignment("BOTTOM_RIGHT");
		super.init();
		
		if(configServer.isMEPServer())
		{
			this.setTitle(getName("frame.MEP.title"));
		}
		
		getProxy().setMaximizable(false);

		JPanel mainPanel = new JPanel(new BorderLayout());
		
		// The constructor turned the status bar on; it is switched off once the frame exists.
		this.showStatusBar(false);
		
		initGeneralPanel();

		mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(mainPanel, BorderLayout.CENTER);

		add(generalPanel);


		// Needs every widget from initGeneralPanel, so it must follow that call.
		populateScreen();

		this.setDefaultComponent(txfName);

	}


	private void initGeneralPanel() 
	{

		generalPanel = new JPanel(new BorderLayout());

		JPanel tablePanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.gridy = 0;

		lblName = new JLabel(getName("lblName"));
		txfName = new PropTypeTextField(20, 22, "CONFIG_SERVER_NAME");


		tablePanel.add(lblName, gbc);
		lblDescription = new JLabel(getName("lblDescription"));
		txfDescription = new JLimitedTextField(50, 30);

		tablePanel.add(txfName, gbc);
		gbc.gridy++;

		tablePanel.add(lblDescription, gbc);
		tablePanel.add(txfDescription, gbc);

		gbc.fill = GridBagConstraints.NONE;

		lblType = new JLabel(getName("lblType"));
		cboType = new PropTypeComboBox(23, "SIP_SERVER_TYPE");
		
		// Refreshes the switch panel, then toggles the MEPS-only fields; those fields are assigned
		// later in this method, so the handler relies on no action event firing before
		// initGeneralPanel finishes.
		cboType.addActionListener((ActionEvent ae) ->
		{
			pnlServSw.refresh();

			if(cboType.getSelectedValue(0).equals("MEPS"))
			{
				txfUserName.setEditable(true);
				txfPassword.setEditable(true);
				cboAuth.setEnabled(true);
				cboAuth.setVisible(true);
				lblAuth.setVisible(true);
				lblAuth.setEnabled(true);
			}
			else
			{
				// Leaving MEPS clears the credentials, so updateConfigServerModel later stores
				// empty user name and password for other types, and switching back does not
				// restore what was typed.
				txfUserName.setText("");
				txfPassword.setText("");
				txfUserName.setEditable(false);
				txfPassword.setEditable(false);
				lblAuth.setEnabled(false);
				lblAuth.setVisible(false);
				cboAuth.setEnabled(false);
				cboAuth.setVisible(false);
			}
		});

		gbc.gridy++;

		tablePanel.add(lblType, gbc);
		tablePanel.add(cboType, gbc);

		lblEnabled    = new JLabel(getName("lblEnabled"));
		cbxEnabled    = new JCheckBox();

		gbc.gridy++;

		// Earlier rows leave gridx at its RELATIVE default and place components left to right;
		// from here columns are set explicitly.
		gbc.gridx = 0;
		tablePanel.add(lblEnabled, gbc);
		gbc.gridx++;tablePanel.add(cbxEnabled, gbc);

		gbc.fill = GridBagConstraints.NONE;

		lblAuth = new JLabel(getName("lblAuth"));
		// The auth label and combo start disabled and are enabled only by the type listener when
		// MEPS is selected.
		lblAuth.setEnabled(false);
		cboAuth = new PropTypeComboBox(23, "GENCOM_AUTH_TYPE");
		cboAuth.setEnabled(false);
		gbc.gridy++;
		gbc.gridx = 0;
		tablePanel.add(lblAuth, gbc);
		gbc.gridx++;
		tablePanel.add(cboAuth, gbc);

		gbc.fill = GridBagConstraints.NONE;

		JPanel top=new JPanel(new BorderLayout());

		top.add(tablePanel,BorderLayout.NORTH);
		//connection details panel
		connDetailsPnl = new JPanel(new GridBagLayout());
		connDetailsPnl.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "commDetail")));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.insets = new Insets (3,5,3,5);
		gbc2.gridx = 0;
		// Starting at -1 lets each pre-increment put the six labels on rows 0 to 5 of column 0.
		gbc2.gridy = -1;
		gbc2.fill = GridBagConstraints.NONE;        
		gbc2.anchor = GridBagConstraints.WEST;
		JLabel lblProtocol = new JLabel();
		register("lblProtocol", lblProtocol);
		gbc2.gridy++;
		connDetailsPnl.add(lblProtocol, gbc2);
		JLabel lblIPAddress = new JLabel();
		register("lblIPAddress", lblIPAddress);
		gbc2.gridy++;
		connDetailsPnl.add(lblIPAddress, gbc2);
		JLabel  lblPort = new JLabel();
		register("lblPort", lblPort);
		gbc2.gridy++;
		connDetailsPnl.add(lblPort, gbc2);
		JLabel lblUserName = new JLabel();
		register("lblUserName", lblUserName);
		gbc2.gridy++;
		connDetailsPnl.add(lblUserName, gbc2);
		JLabel  lblPassword = new JLabel();
		register("lblPassword", lblPassword);
		gbc2.gridy++;
		connDetailsPnl.add(lblPassword, gbc2);
		JLabel  lblTimeout = new JLabel();
		register("lblTimeout", lblTimeout);
		gbc2.gridy++;
		connDetailsPnl.add(lblTimeout, gbc2);
		gbc2.gridy++;                
		// Resets to row 0, column 1, so the input widgets line up beside the labels.
		gbc2.gridy = 0;
		gbc2.gridx++;
		gbc.gridwidth = 1;

		// http and https 
		rbnHttp = new JRadioButton("HTTP");
		// HTTP sits at column 1 and HTTPS at column 2, both on row 0.
		connDetailsPnl.add(rbnHttp, gbc2);
		gbc2.gridx++;
		rbnHttps = new JRadioButton("HTTPS");
		connDetailsPnl.add(rbnHttps, gbc2);

		// The group makes the two buttons exclusive, but neither starts selected, which is why
		// isConnection checks for a protocol.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbnHttp);
		bg.add(rbnHttps);
		//IP address
		txfIPAddress    = new JLimitedTextField(200, 30);
		// gridx returns to 1 and each field spans columns 1 and 2: address on row 1, port 2, user
		// name 3, password 4, timeout 5.
		gbc2.gridwidth = 2;
		gbc2.gridx--;
		gbc2.gridy++;  
		connDetailsPnl.add(txfIPAddress, gbc2);
		//port        
		txfPort = new JNumberTextField(30, 5);
		gbc2.gridy++;  
		connDetailsPnl.add(txfPort, gbc2);
		//username
		txfUserName = new JLimitedTextField(200, 30);
		gbc2.gridwidth = 2;
		gbc2.gridy++; 
		connDetailsPnl.add(txfUserName, gbc2);
		//password
		txfPassword = new JPasswordField( 30);
		gbc2.gridwidth = 2;
		gbc2.gridy++; 
		connDetailsPnl.add(txfPassword, gbc2);
		//Time Out
		txfTimeout = new JNumberTextField(30, 6);
		gbc2.gridy++;  
		connDetailsPnl.add(txfTimeout, gbc2);

		//test connection button
		BtnTestListener clickBntTest=new BtnTestListener();
		btnTest = new JButton();
		register("btnTest", btnTest);
		// Placed at column 3, row 5, beside the timeout field; the -100 right inset lets the
		// button reach 100 pixels past its cell.
		gbc2.gridx = 3;
		gbc2.gridy = 5;  
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.anchor=GridBagConstraints.LINE_END;
		gbc2.insets =new Insets(0, 0, 0, -100); 
		connDetailsPnl.add(btnTest, gbc2);
		btnTest.addActionListener(clickBntTest);

		top.add(connDetailsPnl, BorderLayout.CENTER);

		pnlServSw = new ServerSwitchPanel(this);
		pnlServSw.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "switches")));
		top.add(pnlServSw, BorderLayout.SOUTH);

		generalPanel.add(top,BorderLayout.CENTER);

		if(configServer.isPersistent())
		{
			cboType.setEnabled(false);
		}
	}

	private String getName(String resourceValue) 
	{
		return ResourceManager.getString(this, resourceValue);
	}

	public void saveChanges() 
	{
		// The caches are cleared on a background thread even when validation fails, because save
		// returns no result.
		save();
		
		new Thread(() ->
		{
			PropertyTypeManager.clearCache(22, "CONFIG_SERVER");
			PropertyTypeManager.clearCache(22, "MEP_SERVER");
		}).start();		
	}
	
	public void save()
	{
		// The model is updated before validation, so invalid entries are written into configServer
		// even though nothing is stored.
		updateConfigServerModel();

		if (isDataValid(true))
		{
			try
			{
				this.setWindowBusy(true);
				// An unmodified record is not stored, but the sheet still closes and the list is
				// still refreshed.
				if (configServer.graphModified())
				{
					configServer.store();
				}
				setClosed(true);
				notifyObject.updateList();
			}
			catch (Exception e)
			{
				// On failure the sheet stays open with the entered values intact.
				Log.error(e, "Exception saving ConfigServer");
				Display.message(new SystemMessage("GEN_PERERR"));
			}
			finally
			{
				this.setWindowBusy(false);
			}
		}
	}

	public String getChangedItemString() 
	{
		return "ConfigServer";
	}

	private void updateConfigServerModel() 
	{
		configServer.setName(txfName.getText());
		configServer.setDescription(txfDescription.getText());
		configServer.setServerType((String) cboType.getSelectedValue(0));
		configServer.setAuthType((String) cboAuth.getSelectedValue(0));
        configServer.setIsEnabled(cbxEnabled.isSelected());
        
        // With neither button selected the protocol keeps its previous value; isConnection rejects
        // that case anyway.
        if(rbnHttp.isSelected())
        {
        	configServer.setProtocol("http");
        }
        else if(rbnHttps.isSelected())
        {
        	configServer.setProtocol("https");
        }
        
        configServer.setIpAddress(txfIPAddress.getText());
        configServer.setPort(NumberUtil.getInteger(txfPort.getText()));
        configServer.setUserName(txfUserName.getText());
        configServer.setPassword(new String(txfPassword.getPassword()));
        configServer.setTimeOut(NumberUtil.getInteger(txfTimeout.getText()));
	}

	protected boolean isDataValid(boolean showError) 
	{
		// Checks run in order and the first failure returns false; showError false suppresses the
		// message and frame selection.
		if (txfName.getText().isEmpty()) 
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_SERVER"));
				setFrameSelected(true);
			}
			return false;
		}
		
		if(cboType.getValue() == null) 
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_SERVER_TYPE"));
				setFrameSelected(true);
			}
			return false;
		}

		// MEPS servers also need an auth type whose string form is non-empty.
		if(cboType.getValue().equals("MEPS") && (cboAuth.getValue() == null || StringUtil.isEmpty(cboAuth.getValue().toString()))) 
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_AUTH_TYPE"));
				setFrameSelected(true);
			}
			return false;
		}
		
		if(!isConnection(true))
		{
			return false;
		}

		return true;
	}

	protected boolean isConnection(boolean showError) 
	{
		

		if (!rbnHttp.isSelected() && !rbnHttps.isSelected())
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_PROTOCOL"));
				setFrameSelected(true);
			}
			return false;
		}
		else if (txfIPAddress.getText().isEmpty()) 
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_IP_ADDRESS"));
				setFrameSelected(true);
			}
			return false;
		}
		else if(txfPort.getText().isEmpty()) 
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_PORT"));
				setFrameSelected(true);
			}
			return false;
		}
		else if (txfTimeout.getText().isEmpty() || Integer.parseInt(txfTimeout.getText()) < 1) 
		{
			if (showError)
			{
				Display.message(new SystemMessage("NO_TIMEOUT"));
				setFrameSelected(true);
			}
			return false;
		}
		return true;		
	}
	
	public Adapter getAdapter(ConfigServerPropertySheet csps)
	{
		return new Adapter(csps);
	}

	private void getConfigServerData(int pkConfigServer, boolean isCopy) 
	{		
		// A new blank record is created and isCopy is ignored.
		if (pkConfigServer <= 0) 
		{
			this.configServer = new strata.common.bo.ConfigServer();
			return;
		}

		strata.common.bo.ConfigServer cs=null;
		try 
		{
			cs = (strata.common.bo.ConfigServer) BO.read(new ConfigServerBOKey(pkConfigServer));
		} 
		catch (Exception boe) 
		{
			Log.error(boe, "C3CE00070-BOException is getSwitchData");
		}
		if(isCopy) 
		{
			// The assert only runs when assertions are enabled.
			assert cs != null;
			// The empty name forces the user to enter a new one before isDataValid passes.
			configServer = (strata.common.bo.ConfigServer) cs.duplicate();
			configServer.setName("");
			configServer.removeSwitches();

		} 
		else 
		{
			configServer = cs;
		}
	}

	protected void populateScreen() 
	{
		txfName.setText(configServer.getName());
		txfDescription.setText(configServer.getDescription());
		// The type is matched by key while the auth type is selected by item.
		cboType.setSelectedItemByKey(configServer.getServerType());
		cbxEnabled.setSelected(configServer.getIsEnabled());
		cboAuth.setSelectedItem(configServer.getAuthType());
		
		// Only the exact strings "https" and "http" select a button; null or any other value
		// leaves both unselected.
		if((configServer.getProtocol()!=null && configServer.getProtocol().equals("https"))) 
		{
			rbnHttps.setSelected(true);
		}
		else if(configServer.getProtocol()!=null && configServer.getProtocol().equals("http")) 
		{
			rbnHttp.setSelected(true);
		}		
		txfIPAddress.setText(configServer.getIpAddress());
		
		// A null port or timeout leaves the field blank, which isConnection later reports.
		if(configServer.getPort()!=null)
		{
			txfPort.setText(configServer.getPort().toString());
		}
		txfUserName.setText(configServer.getUserName());
		txfPassword.setText(configServer.getPassword());
		
		if(configServer.getTimeOut()!=null)
		{
			txfTimeout.setText(configServer.getTimeOut().toString());
		}
	}
	
	public strata.common.bo.ConfigServer getServer()
	{
		return configServer;
	}
	
	public String getServerType()
	{
		// Reads the live combo, so it can differ from configServer until save runs.
		return (String) cboType.getSelectedValue(0);
	}
	
	public String getAuthType()
	{
		return (String) cboAuth.getSelectedValue(0);
	}
	
	static class Adapter extends GUIAdapter
	{

		/**
		 * create a new Adapter for a config server property sheet
		 * @param csps the property sheet holding the config server being edited or created
		 */
		Adapter(ConfigServerPropertySheet csps)
		{
			super(csps);
		}
	}
	
	private class BtnTestListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Ignores events whose source is not the test button.
            if (e.getSource() == ConfigServerPropertySheet.this.btnTest)
            {
                // Defaults to https whenever HTTP is not selected; isConnection ensures one of the
                // two is chosen before the job runs.
                String protocol = "https";
                if(rbnHttp.isSelected())
                {
                    protocol = "http";
                }
                try
                {
                    if(isConnection(true)){
                        // Port and timeout are parsed again here; a NumberFormatException, or any
                        // exception thrown while starting the job, is caught below and shown as a
                        // failed test.
                        executeJob(new EdpConnectionTestJob(protocol, txfIPAddress.getText(), Integer.parseInt(txfPort.getText()), Integer.parseInt(txfTimeout.getText())),getName("tooltip"),false,false);
                    }
                }
                catch(Exception ex)
                {
                    Display.message(new SystemMessage("TEST_CONN_FAILED"));
                }
            }
        }
    }
}
