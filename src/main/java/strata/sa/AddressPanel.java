/*
 * Edits the name, phone numbers, fax and e-mail of a subscriber address in two side-by-side grids,
 * labels on the left and fields on the right, paired by row index 0 to 7. dataToGUI fills the
 * eight fields from an address and guiToData writes them back, but only when isDataValid holds: a
 * template station action, or a non-empty first or last name. Every field reports to this panel
 * when it loses focus. Once a StationEditorPanel has been set, leaving a field copies the fields
 * into that editor's station action, runs the address macro check for non-templates, revalidates
 * the action and refreshes the editor's message table. Owners can attach a document listener to
 * the two name fields to follow validity as the user types.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.addressbook.SubscriberAddress;
import strata.util.StringUtil;

public class AddressPanel extends FrameworkPanel implements FocusListener {
    
    /**
     * Source of the station action; until setStationEditorPanel is called, isDataValid applies the
     * name rule and focusLost does nothing.
     */
    private StationEditorPanel stationEditorPanel = null; 
    
    private JLimitedTextField txfFirstName = new JLimitedTextField(30);
    private JLimitedTextField txfLastName = new JLimitedTextField(30);
    private JLimitedTextField txfBusinessPhone = new JLimitedTextField(30);
    private JLimitedTextField txfHomePhone = new JLimitedTextField(30);
    private JLimitedTextField txfMobilePhone = new JLimitedTextField(30);
    private JLimitedTextField txfPager = new JLimitedTextField(30);
    private JLimitedTextField txfFax = new JLimitedTextField(30);
    
    /**
     * Label cells get 10 pixels above and field cells 5; both leave 5 below and 5 on the right.
     */
    private static final Insets topInsets = new Insets(10, 0, 5, 5);
    private static final Insets topCenterInsets = new Insets(5, 0, 5, 5);
    
    public void setViewOnly() {
    	
    	// All eight fields, the e-mail field included, are disabled after the framework's own
    	// view-only handling.
    	super.setViewOnly();
       
    	txfFirstName.setEnabled(false);
        txfLastName.setEnabled(false);
        txfBusinessPhone.setEnabled(false);
        txfHomePhone.setEnabled(false);
        txfMobilePhone.setEnabled(false);
        txfPager.setEnabled(false);
        txfFax.setEnabled(false);
        txfEmailAddress.setEnabled(false);
    }
    
    // Field of the e-mail property type
    protected PropTypeTextField txfEmailAddress = new PropTypeTextField(30, 1,100,"EMAIL_TYPE",false);
    
    public AddressPanel() {
        
        // Field initialisers, including txfEmailAddress declared below setViewOnly, run before
        // this body, so init finds every field already created.
        init();
    }
    
    public boolean isDataValid() {
    	
    	// Templates skip the name requirement. Otherwise either name is enough: an empty first
    	// name with the last name "Smith" passes, while both empty fails.
    	if(stationEditorPanel != null && stationEditorPanel.getStationAction().isTemplate()) {
    		
    		return true;
    	}
    	return !StringUtil.isEmpty(txfFirstName.getText()) ||
                !StringUtil.isEmpty(txfLastName.getText());
    }
    
    public void init() {
        
        add(getGeneralPanel());
    }
    
    private JPanel getGeneralPanel() {
    
        // Labels go in the West of an inner panel and fields in its Center, so the field column
        // takes the remaining width; the outer North slot keeps both at their preferred height.
        JPanel panel2 = new JPanel(new BorderLayout());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("West",getGeneralAttributesPanel());
        panel.add("Center",getGeneralAttributesPanel2());
        panel2.add("North", panel);
        return panel2;
    }
    
    private JPanel getGeneralAttributesPanel() {
        
        JPanel pnlCenter = new JPanel(new GridBagLayout());
        
        // Row 1
        JLabel lblFirstName = new JLabel();
        // Each label is registered under its key and placed in column 0, one row per field,
        // matching the field rows of getGeneralAttributesPanel2.
        register("lblFirstName", lblFirstName);
        addComponent(pnlCenter, lblFirstName, 0, 0, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);  
        
        // Row 2
        JLabel lblLastName = new JLabel();
        register("lblLastName", lblLastName);
        addComponent(pnlCenter, lblLastName, 0, 1, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);  
         
        // Row 3
        JLabel lblBusinessPhone = new JLabel();
        register("lblBusinessPhone", lblBusinessPhone);
        addComponent(pnlCenter, lblBusinessPhone, 0, 2, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        
        JLabel lblHomePhone = new JLabel();
        register("lblHomePhone", lblHomePhone);
        addComponent(pnlCenter, lblHomePhone, 0, 3, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);  
                
        JLabel lblMobilePhone = new JLabel();
        register("lblMobilePhone", lblMobilePhone);
        addComponent(pnlCenter, lblMobilePhone, 0, 4, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);  
        
        JLabel lblPager = new JLabel();
        register("lblPager", lblPager);
        addComponent(pnlCenter, lblPager, 0, 5, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        
        JLabel lblFax = new JLabel();
        register("lblFax", lblFax);
        addComponent(pnlCenter, lblFax, 0, 6, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);  

        JLabel lblEmailAddress = new JLabel();
        register("lblEmailAddress", lblEmailAddress);
        addComponent(pnlCenter, lblEmailAddress, 0, 7, 1, 1, topInsets,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);  
        
        return pnlCenter;
    }

        private JPanel getGeneralAttributesPanel2() {
        
        JPanel pnlCenter = new JPanel(new GridBagLayout());
                
        // Row 1 Firstname
        addComponent(pnlCenter, txfFirstName, 1, 0, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        // Every field registers this panel as its focus listener, so leaving any of the eight
        // triggers focusLost.
        txfFirstName.addFocusListener(this);
        
        // Row 2 Lastname
        addComponent(pnlCenter, txfLastName, 1, 1, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        txfLastName.addFocusListener(this);
      
        // Row 3 Phones
        addComponent(pnlCenter, txfBusinessPhone, 1, 2, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);            
        txfBusinessPhone.addFocusListener(this);
                
        addComponent(pnlCenter, txfHomePhone, 1, 3, 1, 1, topCenterInsets, 
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);            
        txfHomePhone.addFocusListener(this);
        
        addComponent(pnlCenter, txfMobilePhone, 1, 4, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);            
        txfMobilePhone.addFocusListener(this);
      
        addComponent(pnlCenter, txfPager, 1, 5, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);            
        txfPager.addFocusListener(this);
        
        addComponent(pnlCenter, txfFax, 1, 6, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);            
        txfFax.addFocusListener(this);
        
        addComponent(pnlCenter, txfEmailAddress, 1, 7, 1, 1, topCenterInsets,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);            
        txfEmailAddress.addFocusListener(this);
        
        return pnlCenter;
    }

    private void addComponent(Container container, Component component,
            int gridx, int gridy, int gridwidth, int gridheight, Insets insets,
            int anchor, int fill) {
        // weightx 0.5 and weighty 0 share spare width between cells but add no spare height; there
        // is no internal padding.
        GridBagConstraints gbc = new GridBagConstraints(gridx, gridy,
                gridwidth, gridheight, 0.5, 0.0, anchor, fill, insets, 0, 0);
        container.add(component, gbc);
    }
        
    /**
     * Updates the user interface with the information stored in the specified
     * subscriber address.
     * 
     * @param address a subscriber address with the information to display
     */
	public void dataToGUI(SubscriberAddress address) {
		
	    // A null address blanks all eight fields rather than keeping the previous values.
	    if (address == null) {
	        txfFirstName.setText("");
	        txfLastName.setText("");
	        txfBusinessPhone.setText("");
	        txfHomePhone.setText("");
	        txfMobilePhone.setText("");
	        txfPager.setText("");
	        txfFax.setText("");
	        txfEmailAddress.setText("");
	    
	        return;
	    }
	
	    txfFirstName.setText(address.getFirstName());
	    txfLastName.setText(address.getLastName());
	    txfBusinessPhone.setText(address.getBusinessPhone());
	    txfHomePhone.setText(address.getHomePhone());
	    txfMobilePhone.setText(address.getMobilePhone());
	    txfPager.setText(address.getPager());
	    txfFax.setText(address.getFax());
	    txfEmailAddress.setText(address.getEmailAddress());
    }
	
	/**
     * Copies information in the UI into the specified subscriber address object.
     * If the UI information is incomplete, the subscriber address is left
     * untouched.
     * 
     * @param address a subscriber address object
     * @return the subscriber address object updated with the information in the
     * UI, or <CODE>null</CODE> if the specified subscriber address is<CODE>null</CODE>
     * and the UI information is incomplete.
     */
	public SubscriberAddress guiToData(SubscriberAddress address) {
	       
	    SubscriberAddress ret = address;
	    if (!isDataValid()) {
	        
	        return ret;
	    }
	    
	    if (ret == null) {
	        ret = new SubscriberAddress();
	    }
	    
	    // All eight values are copied, so a blank field overwrites a stored value with an empty
	    // text.
	    ret.setFirstName(txfFirstName.getText());
	    ret.setLastName(txfLastName.getText());
	    ret.setBusinessPhone(txfBusinessPhone.getText());
	    ret.setHomePhone(txfHomePhone.getText());
	    ret.setMobilePhone(txfMobilePhone.getText());
	    ret.setPager(txfPager.getText());
	    ret.setFax(txfFax.getText());
	    ret.setEmailAddress(txfEmailAddress.getText());
	    
	    return ret;
    }
       
    public void setDocumentListener(DocumentListener dl) {
        
        // Only the two name fields are watched; they are the only fields isDataValid reads.
        txfFirstName.getDocument().addDocumentListener(dl);
        txfLastName.getDocument().addDocumentListener(dl);
    }
    
	public void focusLost(FocusEvent fe) {
  
        if(stationEditorPanel != null) {
      
        	StationAction stationAction = stationEditorPanel.getStationAction();
      
        	SubscriberAddress address = stationAction.getAddress();
        	// With invalid data and no existing address the action's address stays null and the
        	// block below is skipped; with an existing address the block below writes the fields
        	// into it whether or not the data is valid.
        	stationAction.setAddress(guiToData(address));

        	if(stationAction.getAddress()!=null) {
              	
        		stationAction.getAddress().setFirstName(txfFirstName.getText());
         		stationAction.getAddress().setLastName(txfLastName.getText());
  	       		stationAction.getAddress().setBusinessPhone(txfBusinessPhone.getText());
  	       		stationAction.getAddress().setHomePhone(txfHomePhone.getText());
  	       		stationAction.getAddress().setMobilePhone(txfMobilePhone.getText());
  	       		stationAction.getAddress().setPager(txfPager.getText());
  	       		stationAction.getAddress().setFax(txfFax.getText());
  	       		stationAction.getAddress().setEmailAddress(txfEmailAddress.getText());
 	       	   
  	       		if(!stationEditorPanel.getStationAction().isTemplate()) { 
            	
  	       			// For non-templates, checkAddressMacros runs against the target station and
  	       			// the fields are refilled from the address, so they show its state after that
  	       			// call.
  	       			stationAction.getAddress().checkAddressMacros(stationAction.getTargetStation());       		   
  	       			dataToGUI(stationAction.getAddress());
  	       		}
  	       		// The required-name message is removed before validate runs, and refreshMsgTable
  	       		// comes last so the table shows the messages after both steps.
  	       		stationAction.remove(new StationActionMsg("RQD_ADDRESS_NAME"));
            	stationAction.validate();
            	stationEditorPanel.refreshMsgTable();
            }
        }
    }   
    
    public void focusGained(FocusEvent fe) {
    }
	
	public void setStationEditorPanel(StationEditorPanel stationEditorPanel) {
		// Must be called before focus changes can reach a station action and before the template
		// exception in isDataValid can apply.
		this.stationEditorPanel = stationEditorPanel;
	}
    
}
