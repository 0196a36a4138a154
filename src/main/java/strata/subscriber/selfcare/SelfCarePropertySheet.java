package strata.subscriber.selfcare;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderException;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.StringUtil;

public class SelfCarePropertySheet extends PropertySheet implements FocusListener { 
    /** Class used to look up the localized strings of this sheet. */
    private static Class thisClass = SelfCarePropertySheet.class;
    
	/** The ServiceOrderProcessor (strata.subscriber.ServiceOrderProcessor) */
	private ServiceOrderProcessor sop;
	
	/** SID of the subscriber owning this service */
	private Integer serviceSID;

	/** Primary key of the customer */
	private Integer pkCustomer;

	/** The BO relating to the SelfCareService */
	protected SelfCareService scs;
	
    /** GUI component items to display data */
    protected JTextField txfUsername;
    JLabel lblPassword; // need the handle to OFF if perimeterAuthentication is ON
    JLabel lblConfirmPassword;
    protected JPasswordField txfPassword;
    protected JPasswordField txfConfirmPassword;

    private String baseTitle;

    private SubscriberDocumentListener docListSubs; 
    private PasswordDocumentListener passwordDocument; 

    private String origPasswordDigest;

    protected boolean isPerimeterAuthOn = false;

    public SelfCarePropertySheet( ServiceOrderProcessor sop, Integer pkCustomer ) {
        this.sop = sop;
        this.pkCustomer = pkCustomer;
        
        // Create SelfCareService
        if(scs == null) {
            scs = new SelfCareService();
            scs.setServiceOrderProcessor( sop );
        }

        // Cast as Subscriber
        Subscriber subscriber = (Subscriber)sop;

        // Get Subscriber's service ID (SID)
        serviceSID = subscriber.getSID();

        // Set subscriber's service ID (SID) on new SelfCareService
        scs.setSubscriberSid( serviceSID );

        // Set the customer's key for the service
        scs.setPkCustomer( pkCustomer );
    }

    public SelfCarePropertySheet(SelfCareService scs, Integer pkCustomer) {
		this.scs = scs;
        this.pkCustomer = pkCustomer;
        this.scs.setPkCustomer( pkCustomer );
    }

    @Override
    public void init() {
        setButtonAlignment("BOTTOM_RIGHT"); // okay/cancel
        setResizable(false);
        showApply(false);

        super.init();
        baseTitle = getTitle();
        
        // 8 pixel margin around the edge
        setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        
        // Center panel with fields.
        JPanel pnlCenter = getCenterPanel();
        add(pnlCenter);
        
        try {
            // Instantiate SelfCareService.
            if(scs == null)
                instantiateBO();

            // Determine if perimeter authentication is on; if yes, disable
            // the password field and its label
            SubscriberAdminService sas = (SubscriberAdminService)StrataClient.getService("Subscriber");
            this.isPerimeterAuthOn = sas.isPerimeterAuth();

            // Populate fields with data from SelfCareService.
            populateGUI();
            
        } catch (Exception e) {
            Log.error( e, "Error instatiating SelfCareService" );
            Display.message( "GUI_UNKNO" );
            getAdapter(this).setClosed(true);
            setVisible(false);
        }        
    }
    
    /** Create the gui components */
    protected JPanel getCenterPanel() {
        // Main panel for form
        JPanel pnlCenter = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);

        // Labels for the basic fields

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        JLabel lblUsername = new JLabel();
        register("lblUsername", lblUsername);
        pnlCenter.add(lblUsername, gbc);

        lblPassword = new JLabel();
        register("lblPassword", lblPassword);
        gbc.gridy++;
        pnlCenter.add(lblPassword, gbc);

        lblConfirmPassword = new JLabel();
        register("lblConfirmPassword", lblConfirmPassword);
        gbc.gridy++;
        pnlCenter.add(lblConfirmPassword, gbc);

        // GUI components non-label

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        txfUsername = new JLimitedTextField(200, 30); 

        docListSubs = new SubscriberDocumentListener(this);
        txfUsername.getDocument().addDocumentListener(docListSubs);
		
		txfUsername.addFocusListener( this );
        pnlCenter.add(txfUsername, gbc);

        gbc.gridy++;
        txfPassword = new JPasswordField(30);
		txfPassword.addFocusListener( this );
        pnlCenter.add(txfPassword, gbc);

        gbc.gridy++;
        txfConfirmPassword= new JPasswordField(30);
        passwordDocument = new PasswordDocumentListener(this);
        txfConfirmPassword.getDocument().addDocumentListener(passwordDocument);
        txfConfirmPassword.addFocusListener(this);
        pnlCenter.add(txfConfirmPassword, gbc);

        // Set the default button focus.
        setDefaultComponent(txfUsername);

        return pnlCenter;
    }

    public void focusGained( FocusEvent e ) { }
    public void focusLost( FocusEvent e ) { processButtonStates(); }
    
    public void setViewOnly() {
        super.setViewOnly();

        txfUsername.setEnabled(false);
        txfPassword.setEnabled(false);
        txfConfirmPassword.setEnabled(false);
        btnOK.setEnabled(false);
    }

    protected void instantiateBO() throws Exception {
        if(serviceSID != null) {
            if(scs == null) {
                // Instantiate new SelfCareService for serviceSID.
                scs = (SelfCareService)BO.read( new SelfCareServiceBOKey(serviceSID) );
                scs.setPkCustomer( pkCustomer );
                scs.setServiceOrderProcessor( sop );
            }

        } else {
            // Create blank SelfCareService
            scs = new SelfCareService();  
            scs.setPkCustomer( pkCustomer );
            scs.setServiceOrderProcessor( sop );
        }

        scs.setSubscriberSid( serviceSID );
    }

    protected void populateGUI() {
        if(scs == null )
            return;

        // perimeter authentication is on; disable the password fields
        if (isPerimeterAuthOn) {
            lblPassword.setEnabled(false);
            lblConfirmPassword.setEnabled(false);
            txfPassword.setEnabled(false);
            txfConfirmPassword.setEnabled(false);
        }

        // Display Selfcare Service data
        txfUsername.setText( scs.getIdentifier() );
        this.origPasswordDigest = scs.getPassword();
        
        txfPassword.setText( scs.getPassword() );
        txfConfirmPassword.setText( scs.getPassword() );

        // Display Selfcare Service identifier text in window title.
        resetTitle();
		
        // Enable/disable buttons.
        processButtonStates();
    }

    private void resetTitle() {
        StringBuffer buffer = new StringBuffer(20);
        
        if( scs.getIdentifier()!= null )
            buffer.append(scs.getIdentifier());
                    
        setProxyTitle(buffer.toString());
    }

	/** Place the identifier text in the window header. */
    public void setProxyTitle(String title) {
        getProxy().setTitle((baseTitle + " - " + title));
    }
    
	/** Update the "OK" button based on the state of the PropertySheet.
	 *
	 *  The "OK" button is enabled if a username is entered, the passwords
	 *  match and the sheet is not view only.
	 */
    private void processButtonStates() {
        btnOK.setEnabled(
			// "Username" text entered
			!StringUtil.isEmpty(txfUsername.getText()) && 

			// Passwords match
			passwordsMatch(false) &&

			// If not in ViewOnly Mode
			!isViewOnly()
		);
    }

    @Override
    public void destroy() {
        txfUsername.getDocument().removeDocumentListener(docListSubs);
        docListSubs = null;
        txfConfirmPassword.getDocument().removeDocumentListener(passwordDocument);
        passwordDocument = null;
    }

    @Override
    public void saveChanges() { save(); }

    @Override
	/** Get this item's changed item string. */
    public String getChangedItemString() { return CHANGED_ITEM; }
    
    /** Validates the username and password with the server. */
    private boolean validateServerPassword() {
        try {
            PasswordUtil.validatePasswordServer( txfUsername.getText(), txfPassword.getText() );
        } catch(PasswordException e) {
            Log.info( e );
            if( e.getSystemMessage() != null )
                Display.message( e.getSystemMessage() );
            return false;
        } catch(ServiceException e) {
            Log.error( e, "Error validating password on server" );
            Display.message( "GUI_UNKNO" );
            return false;
        }
        return true;
    }
    
    /** Called by PropertySheet to initiate saving the property sheet's status as a BO */
    public void save() {
        setWindowBusy(true);
        
        // Verify that all the required data has been entered correctly.
        // Display which fields are incorrect if necessary.
        if(!isDataValid()) {
            setWindowBusy( false );
            return;
        }

        // Validate the password on the server.
        if(!validateServerPassword()) {
            setWindowBusy(false);
            return;
        }
        
        try {
            // Disable the buttons during save.
            btnOK.setEnabled(false);
            btnCancel.setEnabled(false);
            setStatusText(ResourceManager.getString(this, "ExecuteMessage"));

            // Perform the work on a Foxtrot Worker thread.
            ServiceOrderResult result =
                (ServiceOrderResult)Worker.post(new Task() {
					public Object run() throws 
						RemoteException, OrderException {
						
						// Execute and return the result.
						return scs.execute();
					}
				});

            if (result != null && result instanceof SimpleServiceOrderResult) {
                SimpleServiceOrderResult r = (SimpleServiceOrderResult) result;
                Collection messages = ((SimpleServiceOrderResult) result).getMessages();
                if (!r.isProcessed() && messages.size() == 0) {
                    Display.message("SelfCare Service Failed");
                    btnOK.setEnabled(true);
                    btnCancel.setEnabled(true);
                    return;
                } else if (!r.isProcessed()) {
                    // Report the pending messages back to the user.
                    for (Iterator i = messages.iterator(); i.hasNext();) {
                        SystemMessage sm = (SystemMessage) i.next();
                        Display.message(sm);
                    }

                    btnOK.setEnabled(true);
                    btnCancel.setEnabled(true);
                    return;
                }
            } 
            
        } catch(Exception e) {
            Log.error( e, "Exception saving SelfCareService");
            Display.message(new SystemMessage("GEN_PERERR", new String[] {SUBSCRIBER}));
            btnOK.setEnabled(true);
            btnCancel.setEnabled(true);
            return;
        } finally {
            setWindowBusy(false);
        }

        // Close the window.
        setClosed(true);
    }
    
    /** Determines if the Subscriber is in a valid state. */
    protected boolean isDataValid() {
        try {
            updateBO();
        } catch(PasswordException e) {
            Display.message( e.getSystemMessage() );
            return false;
        }

        if(scs == null)
            return true;
        
        return (scs != null &&
				!StringUtil.isEmpty(scs.getIdentifier()) &&
				(!StringUtil.isEmpty(scs.getPassword()) || isPerimeterAuthOn) &&
				passwordsMatch( true));
    }
    
    /** Verify that the two passwords match */
    protected boolean passwordsMatch( boolean showDialog ) { 
        // if perimter authentication is on, then always return true, since the fields are disabled
        if (isPerimeterAuthOn)
            return true;

        char[] pw = txfPassword.getPassword();
        String value1 = new String(pw);
        pw = txfConfirmPassword.getPassword();
        String value2 = new String(pw);
        if(!value1.equals(value2)) {
            if(showDialog)
                Display.message(new SystemMessage("PWD_MATCH"));
            setStatusText((new SystemMessage("PWD_MATCH")).getMessage());
            return false;
        }
        
        if(value1.length() <= 0)
            return false;

        setStatusText("");
        return true;
    }
    
    /** Update the SelfCareService with the GUI's settings. */
    protected void updateBO() throws PasswordException {
        if(scs != null) {
            
            scs.setIdentifier( txfUsername.getText() );
            
            // Only set the password if it changed when perimter authentication is not on
            if (!isPerimeterAuthOn && (origPasswordDigest == null || !origPasswordDigest.equals(new String(txfPassword.getPassword()))))
                scs.setPassword( new String(txfPassword.getPassword()) );
			
			scs.setLinkID( txfUsername.getText() );
        }
    }

    /** Create the Adapter for the given property sheet */
    public strata.subscriber.selfcare.SelfCarePropertySheet.Adapter getAdapter( SelfCarePropertySheet ps ) {
        return new Adapter(ps);
    }
    
    /** Adapter for the SelfCarePropertySheet window. */
    protected class Adapter extends GUIAdapter {
        public Adapter(SelfCarePropertySheet ups) {
            super(ups);
        }
    }
    
    private class SubscriberDocumentListener extends DynamicDocumentListener {

        public SubscriberDocumentListener( SelfCarePropertySheet panel ) {
            super( panel, 400 );
        }

        protected boolean isReadyForUpdate() {
            return scs != null;
        }

        protected void performUpdate() {
            String name = txfUsername.getText();
            scs.setIdentifier(name);
            processButtonStates();
            resetTitle();
        }
    }
    
     private class PasswordDocumentListener extends DynamicDocumentListener {

        public PasswordDocumentListener( SelfCarePropertySheet panel ) {
            super( panel, 50 );
        }
     
        protected boolean isReadyForUpdate() {
              return true;
        }
     
        protected void performUpdate() {
          processButtonStates();
     
        }
     }
    

    private static final String CHANGED_ITEM = I18NManager.getString(thisClass, "changedItem");
    private static final String SUBSCRIBER = I18NManager.getString(thisClass, "selfCareService");

}
