package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.util.ValidationException;

/**
 * Class: EditServiceDialog
 * Purpose: Holds on the service selected for editing
 * 
 *
 */
public class EditServiceDialog extends FrameworkDialog {
	// GUI Object Instance Variables
	private MyActionListener myActionListener;
	String serviceToEdit;
	ServiceDetailPanel serviceDetailPanel;
	A2Domain a2Domain;
	
	
	/**
	 * Constructor for EditServiceDialog
	 * 
	 * @param serviceToEdit - name of service to edit
	 * @param a2Domain - A2Domain loaded
	 */
	public EditServiceDialog(String serviceToEdit, A2Domain a2Domain) {
		super(Framework. getC3C(). getMainFrame(), true);
		this.serviceToEdit = serviceToEdit;
		this.a2Domain = a2Domain;
		// The listener keeps its own copy of the service name.
		getActionListener().serviceToEdit = serviceToEdit;
		init();
	}
	
	
	/**
	 * Initializes screen and display.  Default init() method call.
	 */
	public void init() {
		I18NManager.register (this, "frame", this);
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		// The factory chooses the detail panel for the named service.
		serviceDetailPanel = ServicesFactory.getServiceDetailPanel(serviceToEdit, a2Domain);
		mainPanel.add(serviceDetailPanel, BorderLayout.CENTER);
		mainPanel.add(getButtonsPanel(), BorderLayout.SOUTH);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		setDialogLocation();
	}

	
	/***********************************************************************
	 * Action Listener
	 * Listens for any actions taken place in view
	 * 
	 ***********************************************************************/
	private class MyActionListener implements ActionListener {
		public String serviceToEdit;
		
		/**
		 * Performs method if ActionEvent is found
		 * 
		 * @param event - ActionEvent to serve
		 */
		public void actionPerformed(final ActionEvent event) {
			Object source = event.getSource();
		
			// In case of btnOK, set PropertyContainers to be updated
			// Called methods go through the config for each service updating entries
			// If any errors pop up, catch them to encompass them into same dialog
		    if (source == btnOk) {
		    	// Every edited config is written into a2Domain before validation, as a panel may
		    	// validate the domain itself. A validation failure puts the live configs back.
		    	Map<String, Config> liveConfigs = new HashMap<String, Config>();
		    	for (Map.Entry<String, Config>e : serviceDetailPanel.getConfigMap().entrySet()) {
		    		liveConfigs.put(e.getKey(), a2Domain.getConfig().searchForConfig(e.getKey()));
		    		updateConfig(e.getKey(), e.getValue());
		    	}
		    	
		    	try {
		    	    serviceDetailPanel.validateServiceData();
				    // The dialog closes only when validation passes.
				    dispose();
		    	} catch (ValidationException ve) {
		    		for (Map.Entry<String, Config>e : liveConfigs.entrySet()) {
		    			updateConfig(e.getKey(), e.getValue());
		    		}
		            // Shows the validation message and keeps the dialog open for correction.
		            Display. message(new SystemMessage("VALIDATION_ERROR", new String[] { ve.getMessage() }));
		    	}
            // Exit the Dialog
		    } else if (source == btnCancel) {
		    	dispose();
		    }
		}
	}

	
	/**
	 * Overrides default button panel with limited things to do
	 */
	protected JPanel getButtonsPanel() {
		// Listeners must be attached before super builds the panel from these same buttons.
		register(btnOk, "btnOk");
		btnOk.addActionListener(getActionListener());
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(getActionListener());
		// Enter activates OK.
		getRootPane().setDefaultButton(btnOk);
		btnOk.setEnabled(true);
        return super.getButtonsPanel();
	}
	
	/**
	 * Fetch ActionListener for MyActionListener
	 * 
	 * @return ActionListener
	 */
	private MyActionListener getActionListener() {
		if (myActionListener == null) {
			myActionListener = new MyActionListener();
		}
		
		return myActionListener;
	}
	
	
	/**
	 * Replaces the live config of the given name with the edited config
	 * 
	 * @param configName - name of config
	 * @param config - Config object
	 */
	private void updateConfig(String configName, Config config) {
	    // The live config is found by name under the domain config and swapped for the edited
	    // copy.
	    Config liveConfig = a2Domain.getConfig().searchForConfig(configName);
        a2Domain.getConfig().replaceChildPropertyConainer(liveConfig, config);		
	}
}
