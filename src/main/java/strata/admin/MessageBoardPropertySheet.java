package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.CustomerMessage;
import strata.common.bo.PublishedMessage;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;
import strata.util.StringUtil;

/**
 * Property Dialog window to display Message Dialog
 *
 */

public class MessageBoardPropertySheet extends PropertySheet  {
	
	// labels
	private JLabel lblSubject;

	// Properties (Field) gui elements 
	private JButton btnTo;
	private JTextField txfRecipients;
	private JTextField txfSubject;
	private JTextPane txfMsgPane;
	JCheckBox ckbBroadcastMsg;
	
	private JPanel pnlRecipient;
	private JPanel pnlMsgArea;
	
	private Map userMap;
	private Map customerMap;
	
	private UpdateInterface notifyObject;
	private boolean isCopy = false;
	
	/**
	 * Primary key of an existing message to edit or copy; null for a new message.
	 */
	private Integer pkMessage = null;
	
	// Message Bean
	private PublishedMessage message = null;
	
	public MessageBoardPropertySheet() {
			this(null, false);
	}
	
	
	public MessageBoardPropertySheet(UpdateInterface objToNotify, boolean isCopy) {
		this(objToNotify, null, isCopy);		
	}
	
	/**
	 * Constructor
	 * @param objToNotify used for notifying Message Administrator table
	 * @param pkMessage primary key of the message to load, or null for a new message
	 * @param isCopy true creates copy of the message; false opens message for edit
	 */
	
	public MessageBoardPropertySheet(UpdateInterface objToNotify, Integer pkMessage, boolean isCopy) {
		this.pkMessage = pkMessage;
		notifyObject = objToNotify;
		setButtonAlignment("BOTTOM_RIGHT");
		this.isCopy = isCopy;
	}
	
	/**
	 * Sets the interface into viewable form
	 */
	public void setViewOnly() {
		// disable all the components
		btnTo.setEnabled(false);
		// The components are created in init, so this must be called after init has run.
		ckbBroadcastMsg.setEnabled(false);		
		txfRecipients.setEnabled(false);
		txfSubject.setEnabled(false);		
		txfMsgPane.setEnabled(false);
		btnOK.setEnabled(false);
	}
		
	/**
	 * Initialize GUI elements
	*/
	
	public void init() {
		super.init();
		
		// set the panel characteristics
		showStatusBar(false);		
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
		setButtonAlignment("BOTTOM_RIGHT");
		
		// get the MessageBoard Panel
		JPanel pnlCenter = new JPanel(new BorderLayout());		
		pnlCenter.add(getRecipientSubjectPanel(), BorderLayout.NORTH);
		pnlCenter.add(getMessageAreaPanel(), BorderLayout.CENTER);

		// add the panes
		JPanel emptyBorder = new JPanel(new BorderLayout());
		emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		emptyBorder.add(pnlCenter, BorderLayout.CENTER);
		add(emptyBorder, BorderLayout.CENTER);
		
		// Registered after the panels are built, because the fields it registers are created
		// there.
		registerComponents();
		
		// A null key means a new message owned by the current user. Otherwise the stored message
		// is loaded, or copied when isCopy is set.
		if(pkMessage == null) {
		
			// create a new message
			message = new PublishedMessage();							
			message.setOwner(((User)StrataClient.getIdentity()).getPkUser());
		} else {
			// retrieve the message from the server 
			try {
				// Worker.post runs the server fetch off the Swing thread but still blocks here
				// until the task returns, so message is set before populateComponents reads it.
				message = (PublishedMessage)Worker.post(new Task() {
							public Object run() {
								// get the Message from the server
								PublishedMessage msg = 
									MessageBoardClientManager.getInstance().getPublishedMessage(pkMessage);
								
								// When copying, the duplicate drops every customer and user
								// recipient and takes the current user as owner. A copy therefore
								// fails isDataValid until recipients are chosen again, unless it
								// targets all users. Example: subject "Outage" becomes "COPY
								// OF:Outage".
								if(isCopy) {
									PublishedMessage copy = (PublishedMessage)msg.duplicate();
									
									copy.removeAllCustomerMessages();
									copy.removeAllUserMessages();
									
									copy.setOwner
									(((User)StrataClient.getIdentity()).getPkUser());
									copy.setSubject("COPY OF:"+ msg.getSubject());
									return copy;
								}
								return msg;
							}
						});				
			}catch(Exception exp) {
				Log.error(exp);
				// Nothing was loaded, so the fields stay empty and cannot be edited or saved.
				setViewOnly();
				return;
			}			
		}
		
		// Runs only after the message has been created or loaded, since the fields are filled from
		// it.
		populateComponents();
		
		
	}
	
	private JPanel getRecipientSubjectPanel() {

		// Built once; later calls return the same panel, so its fields are created only one time.
		if(pnlRecipient != null) 
		 return pnlRecipient;
		
		pnlRecipient = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Column 0 holds the To button and the subject label at their natural size; column 1 holds
		// the fields and takes all extra width.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(4,4,4,4);
        
        btnTo = new JButton();        
        MessageBoardActionListener listener = new MessageBoardActionListener();
        btnTo.addActionListener(listener);
        
        pnlRecipient.add(btnTo,gbc);
        
        gbc.gridy++;
       
        lblSubject = new JLabel();
        pnlRecipient.add(lblSubject,gbc);
        
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.gridwidth= GridBagConstraints.REMAINDER;
        txfRecipients = new JTextField(60);
        // view only
        txfRecipients.setEditable(false);
        pnlRecipient.add(txfRecipients, gbc);
        
        gbc.gridy = 1;      
        txfSubject = new JLimitedTextField(200,60);
        pnlRecipient.add(txfSubject,gbc);
        
        // The fill, weight and gridwidth set for the text fields still apply, so the checkbox in
        // row 2 stretches across all remaining columns.
        gbc.gridx = 0;
        gbc.gridy++;      
        ckbBroadcastMsg = new JCheckBox();
        pnlRecipient.add(ckbBroadcastMsg,gbc);
        
		return pnlRecipient;
	}
	
	
	private JPanel getMessageAreaPanel() {
		if(pnlMsgArea != null) 
		 return pnlMsgArea;		
		
		pnlMsgArea = new JPanel(new BorderLayout());
		txfMsgPane = new JTextPane();
		
		JScrollPane scroll = new JScrollPane(txfMsgPane);
		pnlMsgArea.add(scroll, BorderLayout.CENTER);
		pnlMsgArea.setMinimumSize(new Dimension(400, 450));
		pnlMsgArea.setPreferredSize(new Dimension(400, 350));
		return pnlMsgArea;	
	}
	/**
	 * Populate the GUI elements from the message.
	 */
	private void populateComponents() {
		txfSubject.setText(StringUtil.safeString(message.getSubject()));
		txfMsgPane.setText(StringUtil.safeString(message.getDescription()));
		
		// set the message Target
		if(message.isTargetAllUsers()) {
			txfRecipients.setText("All Users");
		}else {
			populateRecipientField();
		}
		
		if(message.isPersistent()) {
			// Broadcast Messages are persistent messages and dont need this checkbox
			ckbBroadcastMsg.setEnabled(false);
		}
	}
	/**
	 * this function populates the textbox for recipients
	 */
	private void populateRecipientField() {
		// Builds one semicolon-separated line with customer names first, then user IDs, and a
		// single separator between the two groups. Example: customers A and B plus user u1 give
		// "A;B;u1"; user u1 alone gives "u1".
		StringBuffer targetBuffer = new StringBuffer(50);
		// retrive information from CustomerMessage
		
		Iterator i = message.getCustomerMessages().iterator();
		while(i.hasNext()) {
			CustomerMessage c = (CustomerMessage)i.next();			
			targetBuffer.append(getCustomerMap().get(c.getKey().pkCustomer));			
			if(i.hasNext()) 
				targetBuffer.append(";");			
		}
		/*if user messages exist then we must append ;*/
		if(message.getUserMessages().size() >0 &&
				message.getCustomerMessages().size() > 0)
			targetBuffer.append(";");
		
		Iterator userIterator = message.getUserMessages().iterator();
		while(userIterator.hasNext()) {
			UserMessage u = (UserMessage)userIterator.next();						
			targetBuffer.append(getUserMap().get(u.getKey().pkUser).toString());			
			
			if(userIterator.hasNext()) 
				targetBuffer.append(";");
		}
		
		// "All Users" is appended after any names when the message targets all users.
		if(message.isTargetAllUsers()) {
			if(targetBuffer.length() > 0)
				targetBuffer.append(";");
			targetBuffer.append("All Users");
		}
		
		txfRecipients.setText(targetBuffer.toString());
		
	}
	
	public void registerComponents() {
		register("lblSubject", lblSubject);
		register("btnTo", btnTo);
		register("ckbBroadcastMsg", ckbBroadcastMsg);
	}
	
	 /**
     * This method should handle updating the data in the GUI bean.
     */
	
	public void saveChanges() {
		save();
	}
	/**
     * This method should return the name of the item(s) that have changed.
     * This is used when saving.
     */
	public String getChangedItemString() {
		return "Message";
	}
	/**
     * Return the status of the data in this PropertyPanel.  Note that this
     * does not take into account changes made in the parent PropertyPanel. 
     */
	public boolean isChanged() {
		return false;
	}
	
	private void populateMessage() {
		message.setSubject(txfSubject.getText());
		message.setDescription(txfMsgPane.getText());
		/**
		 * Stores the Message as either Transaction(persistent) or System Message
		 * depending on the status of broadcast Message Checkbox.
		 */		
		if(ckbBroadcastMsg.isSelected()) {			
			message.setMessageType(1);
		}else {
			message.setMessageType(0);
		}
	}
	
	private boolean isDataValid() {
		// populate user object first!!
		populateMessage();
				
		// validate msg recipient		
		if(!message.isTargetAllUsers() && message.getCustomerMessages().size() == 0 && 
		  	  message.getUserMessages().size() == 0) {
				// Checks run in this order and stop at the first failure, showing its message. A
				// message needs at least one customer or user recipient unless it targets all
				// users.
				Display.message(new SystemMessage("VLD_MSG_RECIPIENT"));
				return false;
		}
		
		// The subject is trimmed, so a blank-only subject fails. The description below is not
		// trimmed, so whitespace-only content passes.
		if(message.getSubject().trim().equals("")) {
			Display.message(new SystemMessage("VLD_MSG_SUBJECT"));
			return false;
		}
		
		if(message.getDescription().equals("")) {
			Display.message(new SystemMessage("VLD_MSG_CONTENT"));
			return false;
		}
	
		return true;
	}
	/**
	 * Save changes made to the GUI bean.  This handles the error processing
     * & window management for the save.
	 */
	public void save(){
		try {
			setWindowBusy(true);
			// On invalid data nothing is published and the window stays open; the finally block
			// still clears the busy state.
			if(!isDataValid()) {
				return;
			}						
					
			message.setIsModified(true);
		
			MessageBoardClientManager.getInstance().publish(message);				
            // notifyObject is null when the sheet was built with the no-arg constructor.
            if (notifyObject != null) {
	          notifyObject.updateList();
            }
			// close the window.
			getProxy().setClosed(true);	
			setWindowBusy(false);
			clearStatusBar();
			
		}catch (Exception be) {
			// Any exception from publish or the list refresh leaves the window open with a generic
			// error.
			Display.message("GEN_PERERR", new String[]{"MESSAGE"});
		} finally {
			setWindowBusy(false);
		}
		
	}
	
	
	 /**
     * Create an action adapter object for handling the GUI actions in this panel.
	 */
	public Adapter getAdapter(MessageBoardPropertySheet sheet) {
		return new Adapter(sheet);
	}
	// Returns userMap 
	public Map getUserMap() {
		// Built on the first call and cached for the life of the sheet, so later changes to the
		// user list are not seen here.
		if(userMap != null) {
			return userMap;
		}
		
		userMap = new HashMap();
		
		PropertyType userType = PropertyTypeManager.getType(1,
				"USER ID");
		Map user =  userType.getValues(null);
		
		// The property values are keyed by user ID, with the primary key as the first element of
		// each vector. This inverts them to primary key -> user ID so recipients can be looked up
		// by key. Example: "u1" with [17, ...] gives 17 -> "u1".
		Iterator i = user.keySet().iterator();
		while(i.hasNext()) {
			String userID = (String)i.next();
			
			Vector v = (Vector)user.get(userID);
			
			// get the primary Key:
			Integer pkUser = new Integer(v.get(0).toString());
			
			// Key 0 is never put in the map.
			if(pkUser.intValue() == 0) {
				// ignore this User
				continue;
			}
			
			// map the user and associated primary key in a map
			userMap.put(pkUser, userID);
		}
		
				
		return userMap;	
	}
	
	// Returns the customer Map
	public Map getCustomerMap() {
		// Same scheme as getUserMap, for customer names: cached on the first call, keyed by
		// primary key, and key 0 skipped.
		if(customerMap != null) {
			return customerMap;
		}
		
		customerMap = new HashMap();
		
		PropertyType customerType = PropertyTypeManager.getType(1,
				"CUSTOMER");
		
		Map customer =  customerType.getValues(null);
		
		Iterator i = customer.keySet().iterator();
		while(i.hasNext()) {
			String customerName = (String)i.next();
			
			Vector v = (Vector)customer.get(customerName);
			
			// get the primary Key
			Integer pkCustomer = new Integer(v.get(0).toString());
			
			if(pkCustomer.intValue() == 0) {
				// ignore this customer
				continue;
			}
			
			// map the customer and associated primary key in a map
			customerMap.put(pkCustomer, customerName);
		}
		
				
		return customerMap;	
	}
	
	/**
	 * Called by the Message Board Recipient Selector Panel
	 * after a successful selection
	 */
	public void updateRecepients() {
		// repopulate fields
		populateRecipientField();
	}
	/**
	 * Method returns the published message; used by other panels 
	 * that uses this service
	 */
	public PublishedMessage getPublishedMessage() {
		return message;
	}
	/**
     * Action tie-in for this PropertySheet panel.
     */
	class Adapter extends GUIAdapter{
		  public Adapter(MessageBoardPropertySheet sheet) {
			  
			  super(sheet);		
		
		  }
	
	}
	
	private class MessageBoardActionListener implements ActionListener{
		public void actionPerformed(ActionEvent ev) {
			if(ev.getSource() == btnTo) {
				MessageRecipientSelectorSheet mrss = new MessageRecipientSelectorSheet(MessageBoardPropertySheet.this);
				GUIAdapter adapter = mrss.getAdapter(mrss);
				Framework.getViewManager().add(adapter, 2);
		        getProxy().addChild(adapter);
			}
		}
		
	}
	
	
}
