/*
 * Swing form for one BAC subscriber service, with fields for a broadband provisioning switch, an
 * owner identifier, a MAC address and a class of service. The constructor calls init, which lays
 * out a two-column grid of labels and fields and fills the class-of-service choices. dataToGUI
 * copies a service into the fields, and guiToData copies them back only while isDataValid holds.
 * loadDropDownData reloads the class-of-service choices for the selected switch key, so the caller
 * runs it when the switch selection changes, using the listeners it attaches through
 * setDocumentListener and setActionListener.
 */
package strata.cisco.bac;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.Config;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.property.BacClassOfService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.util.ParamSet;

public class BacHsdPanel extends FrameworkPanel 
{
	protected PropTypeComboBox cboBroadbandProv = new PropTypeComboBox(
			1, "BROADBAND_PROV_BAC");
	
	protected PropTypeComboBox cboCos;
	
	protected PropTypeTextField txfMacAddress = new PropTypeTextField(30, 1, 200,
											"MAC_ADDRESS", false);

	protected PropTypeTextField txfOwnerId = new PropTypeTextField(30, 1, 200,
											"SIMPLE_STRING", false);
	
	protected JLabel lblCos = new JLabel();
	protected JLabel lblMacAddress = new JLabel();
	
	/**
	 * Customer key stamped onto every service that guiToData fills; it may be null.
	 */
	private Integer pkCustomer = null;
	
	/**
	 * Constructor
	 */
	public BacHsdPanel(Integer pkCustomer)
	{
		super();
		this.pkCustomer = pkCustomer;
		// cboCos is only created inside init, so it exists once the constructor returns and not
		// before.
		init();
	}
	
	/*
	 *  (non-Javadoc)
	 * @see strata.c3c.gui.FrameworkPanel#setViewOnly()
	 */
	public void setViewOnly()
	{
		super.setViewOnly();
		
		txfMacAddress.setEnabled(false);
		txfOwnerId.setEnabled(false);
		cboCos.setEnabled(false);
		cboBroadbandProv.setEnabled(false);
	}
	
	public boolean isDataValid()
	{
	    // The switch and a non-blank owner id are required. A class of service is required only
	    // while its combo is both enabled and visible, so a cleared form (combo disabled) or a new
	    // service (combo hidden) passes without one. The MAC address is not checked.
	    return (cboBroadbandProv.getSelectedIndex() > -1
				&& txfOwnerId.getText().trim().length() > 0
				&& (cboCos.getSelectedIndex() > -1 || !cboCos.isEnabled() || !cboCos
							.isVisible()));
	}

	public void init()
	{
	    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	    
	    JPanel pnlCenter = null;
	
	    pnlCenter = new JPanel(new GridBagLayout());
        
        //TODO    Can this be used with SafariCOS?
        @SuppressWarnings("unused")
        ParamSet ps = new ParamSet();
        cboCos = new PropTypeComboBox(19,
                "CLASS_OF_SERVICE", false);

        // Two display columns of 150 each; guiToData reads the selected item as an array and
        // stores element 1.
        cboCos.setColumnWidths(new int[]{150,150});
        
        GridBagConstraints gbc = new GridBagConstraints();
        // Each cell gets 5 below and 3 to the right, spacing the rows and keeping labels off their
        // fields.
        gbc.insets = new Insets(0, 0, 5, 3);
        
        //add left side
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        
        JLabel lblSwitch = new JLabel();
        register("lblSwitch", lblSwitch);        
        pnlCenter.add(lblSwitch, gbc);
        
        gbc.gridy++;
        JLabel lblOwnerId = new JLabel();
        register("lblOwnerId", lblOwnerId);
        pnlCenter.add(lblOwnerId, gbc);

        gbc.gridy++;
        register("lblMacAddress", lblMacAddress);
        pnlCenter.add(lblMacAddress, gbc);
        
        gbc.gridy++;
        register("lblCos", lblCos);
        pnlCenter.add(lblCos, gbc);        
        
        //add right side
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        
        pnlCenter.add(cboBroadbandProv, gbc);
        
        gbc.gridy++;
        pnlCenter.add(txfOwnerId, gbc);
        
        gbc.gridy++;
        pnlCenter.add(txfMacAddress, gbc);
        
        gbc.gridy++;
        pnlCenter.add(cboCos, gbc);        

	    setDefaultComponent(txfOwnerId);
	    
	    add(pnlCenter, BorderLayout.NORTH);
	    
	    txfMacAddress.setPreserverInvValue(true);
	    // Does nothing unless a switch key is already selected.
	    loadDropDownData();
	}
	
	public void dataToGUI(BACSubscriberService service)
	{
		// A null service clears every field and disables the class-of-service combo, which also
		// drops it from the validity check.
		if (service == null)
		{
			txfMacAddress.setText("");
			txfOwnerId.setText("");
			cboCos.setSelectedIndex(-1);
			cboBroadbandProv.setSelectedIndex(-1);
			cboCos.setEnabled(false);
			return;
		}
		
		// A new service hides the MAC address and class of service, so guiToData skips the class
		// of service and isDataValid does not require it.
		if (!service.isPersistent())
		{
			//Do not show the MAC Address or Class Of Service for a new service
			txfMacAddress.setVisible(false);
			lblMacAddress.setVisible(false);
			cboCos.setVisible(false);
			lblCos.setVisible(false);
		}
		else
		{

			String switchId = "";
            try
            {
           		// When the switch is unknown, the error is logged and the empty id is used to
           		// select the switch.
           		switchId = SwitchManager.getSwitchManager().getSwitchID(
                        service.getPkSwitch());
            } 
            catch (UnknownSwitch e)
            {
                Log.error(e,"No switchId found for pkSwitch=" + service.getPkSwitch());
            }
            cboBroadbandProv.setSelectedItemByString(switchId);

			// An existing service keeps its MAC address and owner id read-only; only the switch
			// and class of service stay editable.
			txfMacAddress.setEditable(false);
			txfOwnerId.setEditable(false);
		}
		
		txfMacAddress.setText(service.getMacAddress());
		txfOwnerId.setText(service.getOwnerIdentifier());
		// Selects by the localized display name, not by the stored code.
		cboCos.setSelectedItem(getLocalizedCos(service));
	}
	
	private String getLocalizedCos(BACSubscriberService service)
	{
		// A null or blank class of service is returned as is. Otherwise the local config is found
		// by the switch key as a string together with the code, and its displayName attribute is
		// returned, or null when there is no config.
		if (service.getClassOfService() == null
				|| service.getClassOfService().trim().length() <= 0)
		{
			return service.getClassOfService();
		}
		Config localConfig = BacClassOfService.getLocalConfig(String
				.valueOf(service.getPkSwitch()), service.getClassOfService());
		if (localConfig != null)
		{
			return localConfig.findConfigAttribute("displayName").value;
		}
		else
		{
			return null;
		}

	}
	
	public BACSubscriberService guiToData(BACSubscriberService service)
	{
		BACSubscriberService ret = service;
		
		// An invalid form returns the given service unchanged, which may be null.
		if (!isDataValid())
		{
			return ret;
		}

		if (ret == null)
		{
			ret = new BACSubscriberService();
		}
		
		ret.setPkCustomer(pkCustomer);
		// The combo key is a String and is parsed to the integer switch key.
		ret.setPkSwitch(Integer.parseInt((String)cboBroadbandProv.getKeyValue()));
		ret.setMacAddress(txfMacAddress.getText());
		// A hidden or disabled combo leaves the service's existing class of service untouched.
		if (cboCos.isVisible() && cboCos.isEnabled())
		{
			Object[] names = (Object[]) cboCos.getSelectedItem();
			ret.setClassOfService((String) names[1]);
		}
		ret.setOwnerIdentifier(txfOwnerId.getText());
		
		return ret;
	}
	
	public void setDocumentListener(DocumentListener dl)
	{
		// Both text fields report edits, so typing in either can re-check validity.
		txfMacAddress.getDocument().addDocumentListener(dl);
		txfOwnerId.getDocument().addDocumentListener(dl);
	}
	
	public void setActionListener(ActionListener mal)
	{
		cboBroadbandProv.addActionListener(mal);
		cboCos.addActionListener(mal);
	}
	
	/**
	 * Reloads the class of service choices for the selected switch.
	 */
	public void loadDropDownData()
	{
        String pkSwitch = (String)cboBroadbandProv.getKeyValue();
        
        if ((pkSwitch != null) && (pkSwitch.trim().length() > 0))
        {       
			ParamSet ps = new ParamSet();
	        ps.setParam("PK_SWITCH", pkSwitch);
	        
	        // The current choice is kept and selected again after the list is reloaded with only
	        // the PK_SWITCH parameter.
	        Object selected = cboCos.getSelectedItem();	
	        cboCos.setPropertyType(19, "CLASS_OF_SERVICE", true, ps);
	        cboCos.setSelectedItem(selected);
        }
	}
}
