/*
 * Builds a launch form where two radio buttons pick the mode (rbnPA or rbnPC) and combo boxes pick
 * service provider, customer, switch and domain. One shared listener routes every user event. It
 * lets a CustomerSwitchMediator keep the provider, customer and switch choices consistent, and
 * reloads the domain list whenever customer or switch changes. processButtonStates enables the
 * launch button from the current mode and selections. Launching asks a lazily cached OPI service
 * for a URL and opens it in a browser, or shows a message when no URL results.
 */
package strata.admin.a2;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.util.BrowserLauncher;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class ClientLauncherPanel extends FrameworkPanel {
	
	/**
	 * Static, so all panel instances share one lookup; it stays null after a failed lookup, so the
	 * next getOPIService call tries again.
	 */
	private static OPIService opiService = null;

	/**
	 * Set by the listener to the Integer key of the chosen customer and service provider, or null
	 * when that key is null or empty.
	 */
	private Integer pkCustFilter, servProvFilter;

	// Combo Boxes
	private PropTypeComboBox cboServProv, cboSwitch, cboCustomer, cboDomain;
	private JRadioButton rbnPA, rbnPC;
	private JButton btnLaunch;
	private CustomerSwitchMediator custSwMediator;
	private MyActionListener actionListener; // the action listener for user events

	/**
	 * Component initialization.
	 */
	public void init() {
		I18NManager.register(this, "frame", this);
		
		add(getLauncherPanel());
		
		// Preselects combos from the logged-in user's identity before enabling runs.
		loadComboBoxes(); // load combo boxes if necessary

		// If neither radio button is selected yet, enableComboBoxes takes its else branch and
		// disables all four combos whatever the argument.
		enableComboBoxes(true);

		// Leaves the launch button disabled until a mode and the matching selection exist.
		processButtonStates();
	}

	/**
	 * Builds main panel for this application.
	 *
	 * @return JPanel
	 */
	private JPanel getLauncherPanel() {
		// Setup the panel
		JPanel mainPanel = new JPanel(new BorderLayout());
				
		// Setup action listeners for user events
		actionListener = new MyActionListener();

		// Create the various components needed
		JPanel panel = new JPanel(new GridBagLayout());
		// The panel itself gets a GridBagLayout, and mainPanel is added to it with default
		// constraints.
		setLayout(new GridBagLayout());

		// A single constraints object is reused; GridBagLayout copies it on each add, so later
		// changes do not move components already placed.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		
		rbnPC = new JRadioButton();
		register("rbnPC", rbnPC);
		rbnPA = new JRadioButton();
		register("rbnPA", rbnPA);
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbnPC);
		bg.add(rbnPA);
		gbc.insets = new Insets(0, 10, 0, 0);
		panel.add(rbnPC, gbc);
		gbc.gridx++;
		panel.add(rbnPA, gbc);
		
		// Labels fill column 0, rows 1 to 4.
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.gridy++;
		gbc.gridx = 0;
		JLabel lblServProv = new JLabel();
		register("lblServProv", lblServProv);
		panel.add(lblServProv, gbc);

		gbc.gridy++;
		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		panel.add(lblCustomer, gbc);

		gbc.gridy++;
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		panel.add(lblSwitch, gbc);

		gbc.gridy++;
		JLabel lblDomain = new JLabel();
		register("lblDomain", lblDomain);
		panel.add(lblDomain, gbc);

		// Resetting to column 1, row 1 pairs each combo with its label: row 1 service provider, 2
		// customer, 3 switch, 4 domain.
		gbc.gridx = 1;
		gbc.gridy = 1;
		cboServProv = new PropTypeComboBox(1, "SERV_PROV");
		panel.add(cboServProv, gbc);

		gbc.gridy++;
		cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
		panel.add(cboCustomer, gbc);

		gbc.gridy++;
		cboSwitch = new PropTypeComboBox(1, "SWITCHA2", true);
		panel.add(cboSwitch, gbc);

		gbc.gridy++;
		cboDomain = new PropTypeComboBox(24, "A2Domain");
		panel.add(cboDomain, gbc);
		
		// The mediator is created only after the combo boxes are set up.
		custSwMediator = new CustomerSwitchMediator(cboCustomer, cboSwitch,
				cboServProv);

		// Listeners are attached only after the mediator exists, because the listener calls
		// custSwMediator.mediate.
		rbnPA.addActionListener(actionListener);
		rbnPC.addActionListener(actionListener);
		cboServProv.addActionListener(actionListener);
		cboCustomer.addActionListener(actionListener);
		cboSwitch.addActionListener(actionListener);
		cboDomain.addActionListener(actionListener);
		
		mainPanel.add(panel, BorderLayout.WEST);
		mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 20, 25));
		return mainPanel;
	}

	/**
	 * Create button panel
	 *
	 */
	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout());
		btnLaunch = new JButton();
		register("launchBtn", btnLaunch);
		// The launch button shares the same listener, which tells sources apart by identity.
		btnLaunch.addActionListener(actionListener);

		JPanel innerPanel = new JPanel(new GridBagLayout());
		innerPanel.add(btnLaunch);
		buttonPanel.add(innerPanel, BorderLayout.EAST);
		
		return buttonPanel;
	}

	/**
	 * Listener for the radio buttons, combo boxes and launch button
	 *
	 */
	private class MyActionListener implements ActionListener {
		
		MyActionListener() {
		}

		public void actionPerformed(ActionEvent event) {

			Object source = event.getSource();
			
			// Mode rbnPC passes false, so provider, customer and domain are disabled while the
			// switch stays enabled.
			if (source == rbnPC) {
				enableComboBoxes(false);
				processButtonStates();
			
			} else if (source == rbnPA) {
				// enable combos
				enableComboBoxes(true);
				processButtonStates();
				
			} else if (source == cboDomain) {
				processButtonStates();
					
			} else if (source == cboSwitch) {
				// Mediation runs first, so the customer selection is settled before the domain
				// reload reads it.
				custSwMediator.mediate(cboSwitch);
			
	            // Domains are reloaded only when both customer and switch are selected; resetting
	            // the index to -1 first keeps a stale domain from staying selected.
	            if ((cboCustomer.getSelectedIndex() > -1) && (cboSwitch.getSelectedIndex() > -1)) { 
	            	
	                ParamSet ps = new ParamSet(); 
	                ps.setParam("PK_CUSTOMER", cboCustomer.getKeyValue().toString()); 
	                ps.setParam("PK_SWITCH", cboSwitch.getKeyValue().toString()); 
	                cboDomain.setSelectedIndex(-1);
	                cboDomain.getValues(ps);
	            } 	

				processButtonStates();
				
			} else if (source == cboCustomer) {
				custSwMediator.mediate(cboCustomer);
				
	            if (cboCustomer.getKeyValue() == null || cboCustomer.getKeyValue().equals("")) 
	                pkCustFilter = null; 
	            else 
	                pkCustFilter = NumberUtil.getInteger((String)cboCustomer.getKeyValue()); 
	            
	            if ((cboCustomer.getSelectedIndex() > -1)) { 
	                ParamSet ps = new ParamSet(); 
	                ps.setParam("PK_CUSTOMER", cboCustomer.getKeyValue().toString()); 
	                // Concatenation keeps a null switch key from throwing; it is sent as the text
	                // "null".
	                ps.setParam("PK_SWITCH", cboSwitch.getKeyValue() + ""); 
	                cboDomain.setSelectedIndex(-1);
	                cboDomain.getValues(ps);
	            } else {
	                // With no customer selected, the domain list is emptied, which also disables
	                // launching in rbnPA mode.
	                cboDomain.clear(); 
	            }	
	                
				processButtonStates();
				
			} else if (source == cboServProv) {
				// A provider change runs no button update, because neither launch rule depends on
				// the provider.
				custSwMediator.mediate(cboServProv);

	            if (cboServProv.getKeyValue() == null	|| cboServProv.getKeyValue().equals(""))
	                servProvFilter = null;
	            else
	                servProvFilter = NumberUtil.getInteger((String) cboServProv.getKeyValue());
					
			} else if (source == btnLaunch) { 
				// open the selected client in a browser
				URL url = null;
				// A null URL means no URL could be resolved, so a configuration message is shown
				// instead of opening a browser.
				try {
				    url = getURL();
			        if (url != null) {
				    BrowserLauncher.openURL(url.toExternalForm());
			        } else 
				    Display.message(new SystemMessage("AS_DOMAIN_PROCESSING", new String[] { "DNS Domain Name is not configured in [Domain Details -> Personal Agent]. Please configure and try again." }));
				} catch (IOException ioe) {
			        Log.error("Couldn't launch browser for url (" + url.toExternalForm() + ")");
			    }
			}
		}
	}

	/**
	 * get the url for the browser depending on the setting of the radio buttons 
	 * and the selected switch, customer and domain 
	 *
	 */
	private URL getURL() {
        // Without a switch, neither mode can build a URL.
        if (cboSwitch.getSelectedIndex() < 0)
            return null;
        
        URL url = null;
        // rbnPA mode needs a domain and an available service, and converts all three combo keys to
        // Integer for the personal agent URL.
        if (rbnPA.isSelected()) {
            // Only when a domain is selected and the service is available.
            if (cboDomain.getSelectedIndex() > -1 && getOPIService() != null) {
            	Integer pkCustomer = NumberUtil.getInteger(cboCustomer.getKeyValue());
                Integer pkSwitch = NumberUtil.getInteger(cboSwitch.getKeyValue());
            	Integer pkDomain = NumberUtil.getInteger(cboDomain.getKeyValue());
                url = getOPIService().getPersonalAgentURL(pkSwitch, pkCustomer, pkDomain);            
            }
        }
        else if (rbnPC.isSelected() && getOPIService() != null) {
            String pkSwitch = (String) cboSwitch.getKeyValue();
            url = getOPIService().getProvClientURL(NumberUtil.getInteger(pkSwitch));
        }

        return url;
	}
	
	/**
	 * trigger event for enabling launch button
	 *
	 */
	private void processButtonStates() {
		// Example: rbnPA selected with a switch chosen but domain index -1 gives a disabled
		// button; rbnPC with any switch index above -1 enables it.
		if (rbnPC.isSelected() && (cboSwitch.getSelectedIndex() > -1)) 
			btnLaunch.setEnabled(true);
		else if (rbnPA.isSelected() && (cboDomain.getSelectedIndex() > -1)) 
            btnLaunch.setEnabled(true);
		else 
			btnLaunch.setEnabled(false);
		
	}

	/**
	 * Enable/disable combo boxes
	 *
	 */
	private void enableComboBoxes(boolean state) {
		
		// The state argument applies only once a mode is chosen; the switch combo is then always
		// enabled.
		if (rbnPC.isSelected() || rbnPA.isSelected()) {
			cboSwitch.setEnabled(true);
			
			// Service provider users can never change their provider.
			if (StrataClient.isServiceProvider()) 
				cboServProv.setEnabled(false);
			else
				cboServProv.setEnabled(state);
				
			// Checked after the provider rule, so customer users get both provider and customer
			// locked regardless of state.
			if (StrataClient.isCustomer()) {
				cboServProv.setEnabled(false);
				cboCustomer.setEnabled(false);
			
			} else {
				cboCustomer.setEnabled(state);
			}
            // Domain follows state in both modes, so rbnPC disables it.
            cboDomain.setEnabled(state);
		}
		else {
			cboSwitch.setEnabled(false);
			cboServProv.setEnabled(false);
			cboCustomer.setEnabled(false);
			cboDomain.setEnabled(false);
		}
	}

	/**
	 * Enable/disable components within the panel.
	 *
	 */
	public void setViewOnly() {
		// Delegates to the framework panel with no extra handling.
		super.setViewOnly();
	}
	
	/**
	 * Enable/Disable the action, based on user's permission
	 *
	 */
	public void setActionPermission(AbstractAction action, String pkFunction) {
		// The action is enabled exactly when the framework grants the given function.
		if (Framework.checkFunctionPermission(pkFunction)) {
			action.setEnabled(true);
		} else {
			action.setEnabled(false);
		}
	}

	private OPIService getOPIService() {

		// Returns the cached service when one is already held.
		if (opiService != null)
			return opiService;

		try {
			opiService = OPIManager.getService();
		} catch (Exception e) {
			// A failed lookup is logged and null is returned; getURL treats null as unavailable
			// and yields no URL.
			Log.error(e, "C3CE00204-Error getting OPIService");
		}
		
		return opiService;
	}	
	
	/**
	 * Define a method to load the combo boxes. 
	 *
	 */
	private void loadComboBoxes() {
		
		// Both role branches read the identity set up at login; customer users additionally get
		// their own customer preselected.
		if (StrataClient.isServiceProvider()) {
		    // note that the identity object should be set up already 
		    Integer servProv = ((User) StrataClient.getIdentity()).getServiceProviderID();
		    cboServProv.setSelectedItemByKey(servProv);
		    
		} else if (StrataClient.isCustomer()) {
		    // note that the identity object should be set up already 
		    Integer servProv = ((User) StrataClient.getIdentity()).getServiceProviderID();
		    cboServProv.setSelectedItemByKey(servProv);
		    Integer pkCustomer = ((User) StrataClient.getIdentity()).getPkCustomer();
		    cboCustomer.setSelectedItemByKey(pkCustomer);
		}
	}
}
