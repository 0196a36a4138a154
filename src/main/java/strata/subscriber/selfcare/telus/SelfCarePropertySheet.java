/*
 * Extends the base self-care property sheet with a locale choice and two read-only SSO fields,
 * laid out below the inherited rows. init builds the widgets, narrows the locale list, clears the
 * selection and then calls populateGUI, which fills the username from the subscriber's address
 * service and the locale and SSO fields from scs. Locale changes, focus loss and population all go
 * through processButtonStates to decide whether OK is enabled. isDataValid calls updateBO first so
 * that scs holds the screen values before they are checked, and it refuses any subscriber without
 * an address service.
 */
package strata.subscriber.selfcare.telus;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.rmi.RemoteException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.AddressServiceInfo;

/**
 * Provides property sheet GUI for a Self-Care Service.
 *
 */
@SuppressWarnings("serial")
public class SelfCarePropertySheet extends strata.subscriber.selfcare.SelfCarePropertySheet
{
    
    protected PropTypeComboBox cboLocale;
    protected JTextField tfSsoUid;
    protected JTextField tfSsoRole;
   
   	private boolean actionPerforming = false;
   	/**
   	 * Kept as a single instance so that destroy can remove the same listener it added.
   	 */
   	private MyActionListener myActionListener = new MyActionListener();

	/**
    *@param sop service order processor
    */
    public SelfCarePropertySheet(ServiceOrderProcessor sop, Integer pkCustomer )
    {
        super( sop, pkCustomer );
    }

	public SelfCarePropertySheet(SelfCareService scs, Integer pkCustomer)
	{
		super(scs, pkCustomer );
	}

    /**
     * @see strata.common.gui.DefaultEditor#init()
     */
    public void init()
    {
        super.init();
        JPanel pnlCenter = getCenterPanel();

        //indent component
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);

        // Rows 3 to 5 sit below the inherited rows; labels go in column 0 and their editors in
        // column 1 on the same rows.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        JLabel lblLocale = new JLabel();
       	register("lblLocale", lblLocale);
        pnlCenter.add( lblLocale, gbc );

        gbc.gridy++;
        JLabel lblSsoUid = new JLabel();
       	register("lblSsoUid", lblSsoUid);
        pnlCenter.add( lblSsoUid, gbc );

        gbc.gridy++;
        JLabel lblSsoRole = new JLabel();
       	register("lblSsoRole", lblSsoRole);
        pnlCenter.add( lblSsoRole, gbc );

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        cboLocale = new PropTypeComboBox( 1, "EUI_LOCALES" );
        // Filtering runs right after the model is loaded and before a selection is made, so the
        // list only ever offers the two kept locales.
        cleanupLocales(cboLocale);

        cboLocale.setColumnWidths(new int[] { 0, 15 });
		cboLocale.addActionListener(myActionListener);
		
		tfSsoUid = new JLimitedTextField(200, 30);
		tfSsoRole = new JLimitedTextField(200, 30);

		pnlCenter.add( cboLocale, gbc );
        gbc.gridy++;
		pnlCenter.add( tfSsoUid, gbc );
        gbc.gridy++;
		pnlCenter.add( tfSsoRole, gbc );
        add( pnlCenter );
        
        loadDropDownData();
        populateGUI();
        
      	// Disabling comes after populateGUI so the fields still show the loaded values while the
      	// user cannot edit them.
      	tfSsoUid.setEnabled(false);
      	tfSsoRole.setEnabled(false);
      	txfPassword.setEnabled(false);
      	txfConfirmPassword.setEnabled(false);
      	txfUsername.setEnabled(false);
      	
        // Both password fields get the same fixed text, so they always hold identical values when
        // passwordsMatch compares them.
        txfPassword.setText("Telus_SSO");
        txfConfirmPassword.setText("Telus_SSO");      	
    }
    
	/**
	 * Removes every locale except en_US and fr_FR from the combo box.
	 */
	private void cleanupLocales(PropTypeComboBox cboLocale2) {
		// Each model element is an Object[] whose index 0 is the locale key being tested.
		DefaultComboBoxModel model = (DefaultComboBoxModel) cboLocale2.getModel();
		int size = model.getSize();
		for(int i = 0; i < size; i++){
			Object[] item = (Object[])model.getElementAt(i);
			if(!item[0].equals("en_US") && !item[0].equals("fr_FR")){
				model.removeElementAt(i);
				// After a removal the next element moves into slot i, so i and size both step back
				// to recheck that slot; for [de, en_US, fr_FR], de is removed at i=0, then en_US
				// and fr_FR are checked at 0 and 1 and kept.
				size--;
				i--;
			}
				
		}
	}

    /**
     * @see java.awt.event.FocusListener#focusLost(FocusEvent)
     * @param evt
     */
    public void focusLost(FocusEvent evt)
    {
        processButtonStates();
    }

    /**
     * Required by interface but not implemented.
     * @param e
     * @see java.awt.event.FocusListener#focusGained(FocusEvent)
     */
    public void focusGained(FocusEvent e){}

     /**
     * @see strata.common.gui.DefaultEditor#setViewOnly()
     */
	public void setViewOnly()
	{
	    super.setViewOnly();
        // The inherited fields are handled by super; only the locale combo added here needs
        // disabling.
        cboLocale.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see strata.common.gui.splitbrowser.SplitBrowserEditor#instantiateBO()
	 */
	protected void instantiateBO() throws Exception
	{
		super.instantiateBO();
        // Copies column 1 of the selected locale row into the new business object.
        scs.setLocale((String)cboLocale.getSelectedValue(1));
	}

    /**
     * @see strata.subscriber.selfcare.SelfCarePropertySheet#populateGUI()
     */
    protected void populateGUI()
    {
        super.populateGUI();
        
		if (scs == null)
		{
			return;
		}
		
		AddressServiceInfo asi = null;
		try {
			// The placeholder is set first, so it stays if the lookup throws or finds no address
			// service; being non-empty, it still passes the username check in processButtonStates.
			txfUsername.setText("No Subscriber Directory Information");
			asi = getSubscriberAddressServiceInfo(scs);
        	if(asi != null){
        		txfUsername.setText(asi.getEmail());
        	}
		} catch (Exception e) {
			//lookup failed, keep the placeholder text
		}
		
		// cboLocale is null until init creates it, so a call made before that point skips the
		// locale and SSO fields.
		if (cboLocale != null)
		{
	        cboLocale.setSelectedItemByKey(scs.getLocale());
            tfSsoUid.setText(scs.getSsoUid());
            tfSsoRole.setText(scs.getSsoRole());
		}

        processButtonStates();
    }

	/**
	 *MyActionListener.
	 */
	class MyActionListener
		implements ActionListener
	{
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed( ActionEvent ae )
		{
			if(actionPerforming)
			{
				return;
			}

			try
			{
				Object source = ae.getSource();

				if(source == cboLocale)
				{
					String action = ae.getActionCommand();

					// Only a changed selection on the locale combo re-evaluates the OK button;
					// other sources and commands are ignored.
					if(action.equals("comboBoxChanged"))
					{
						processButtonStates();
					}
				}
			}
			finally
			{
				actionPerforming = false;
			}
		}
	}

    /**
     * Process the button states.
     */
    private void processButtonStates()
    {
        // OK is enabled only when a username is shown, the passwords match, the sheet is editable
        // and the selected locale has a non-empty column-1 value; the null check guards calls made
        // before init creates the combo.
        btnOK.setEnabled( !StringUtil.isEmpty(txfUsername.getText())
                && passwordsMatch(false)
                && !isViewOnly()
                && cboLocale!=null
                && !StringUtil.isEmpty( (String)cboLocale.getSelectedValue(1) )
                );
    }

    private void loadDropDownData()
    {
        // Index -1 leaves no locale selected, so OK stays disabled until populateGUI sets the
        // stored locale or the user picks one.
        cboLocale.setSelectedIndex( -1 );
    }

	/* (non-Javadoc)
	 * @see strata.common.gui.splitbrowser.SplitBrowserEditor#destroy()
	 */
	public void destroy()
	{
		super.destroy();
		
        // The listener is removed before the combo is destroyed, so no late event reaches a
        // torn-down sheet.
        cboLocale.removeActionListener(myActionListener);
        myActionListener = null;
		cboLocale.destroy();
	} //end destroy



     /*
     * @see strata.subscriber.selfcare.SelfCarePropertySheet#getAdapter(strata.subscriber.selfcare.SelfCarePropertySheet)
     */
    public strata.subscriber.selfcare.SelfCarePropertySheet.Adapter getAdapter(strata.subscriber.selfcare.SelfCarePropertySheet ps)
	{
		return new SelfCarePropertySheet.Adapter(ps);
	}



	/**
	 * Adapter to support gui communication.  For use from other classes
	 * to reset gui elements on a class of this type
	 */
	class Adapter extends strata.subscriber.selfcare.SelfCarePropertySheet.Adapter
	{
       	public Adapter(strata.subscriber.selfcare.SelfCarePropertySheet ups)
		{
			super(ups);

            // For an instance of this class, getSuperclass yields the base self-care sheet's class
            // name, so compName names the base type rather than this one.
            this.compName = ups.getClass().getSuperclass().getName();
		}

	}

	/**
	 * Validates the self-care data. A subscriber directory (address) service must exist,
	 * and a new self-care service additionally requires a selected locale.
	 *
	 * @see strata.subscriber.selfcare.SelfCarePropertySheet#isDataValid()
	 */
	protected boolean isDataValid()
	{
		try {
			// A PasswordException shows its message and fails validation before any remote lookup
			// is made.
			updateBO(); //fill in scs fields with gui data so it can check the data
		} catch(PasswordException e) {
			Display.message( e.getSystemMessage() );
			return false;
		}
		boolean isValid = false;
		
		AddressServiceInfo asi = null;

		if (scs != null){
			try {
				// Remote and service failures are only logged; asi then stays null and the check
				// below rejects the data as if no address service existed.
				asi = getSubscriberAddressServiceInfo(scs);
			} catch (RemoteException e) {
				Log.error(e, "Failed to featch Subscriber Address info");
			} catch (ServiceException e) {
				Log.error(e, "Failed to featch Subscriber Address info");
			}	
		}
		
		if (scs == null || asi == null){
			Display.message( new SystemMessage("Telus Subscriber Directory Service must be defined before Self-Care Service can be created.") );
			return false;
		}
		
        // Saved and new services need the same username, password-or-perimeter-auth, matching
        // passwords and link ID; only a new service also needs a locale key selected in the combo.
        if (scs.isPersistent())
        {
			/* If we've got some data (not empty), we're still valid.
			 */
            isValid = scs != null
						&& !StringUtil.isEmpty(scs.getUsername())
						&& (!StringUtil.isEmpty(scs.getPassword()) || isPerimeterAuthOn)
						&& passwordsMatch(true)
						&& !StringUtil.isEmpty( scs.getLinkID() );
		}
		else
		{
			/* If it's a new dialog, then we require the password only if perimeter authentication is off
			 * and a locale must be selected.
			 */
			isValid = scs != null
						&& !StringUtil.isEmpty(scs.getUsername())
						&& (!StringUtil.isEmpty(scs.getPassword()) || isPerimeterAuthOn)
						&& passwordsMatch(true)
						&& !StringUtil.isEmpty( scs.getLinkID() )
						&& cboLocale.getKeyValue() != null;
		}

		return isValid;
	}

	/** Retrieves the subscriber address service from the subscriber.
	 * @param scs - self care service
	 * @return subscriber address service
	 */
	private AddressServiceInfo getSubscriberAddressServiceInfo( SelfCareService scs )throws RemoteException,ServiceException {
		
		if(scs.getSubscriberSid() == null)
			return null;
		
		SubscriberAdminService sasi = (SubscriberAdminService)StrataClient.getService("Subscriber");
		AddressServiceInfo asi = sasi.getSubscriberAddressService(scs.getSubscriberSid());
		return asi;
	}	
	
	/*
	 * @see strata.common.gui.DefaultEditor#updateBO()
	 */
	protected void updateBO() throws PasswordException
	{
		super.updateBO();
		
		// Copies column 0 of the selected locale row, the same column that cleanupLocales filters
		// on, into scs.
		if( scs != null )
			scs.setLocale( (String)cboLocale.getSelectedValue(0) );
	} //end updateBO

} // end SelfCarePropertySheet
