/*
 * Shows one contact as a form of nine text fields, fills them from the stored contact and writes
 * them back on save. The constructors only record the contact ID, the object to notify and the
 * copy flag. init then builds the components, registers the labels and calls populateContact,
 * which reads the contact, reads it and duplicates it for a copy, or makes a new one when the ID
 * is null or 0. saveChanges calls save, which copies the fields into the Contact, checks the
 * required fields, stores it, clears the CONTACTS cache, notifies the listener and ends through
 * Canceled. The inner Adapter wraps a sheet for the framework's view manager.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.UpdateInterface;
import strata.common.gui.UpperDocument;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;

import uk.co.westhawk.tablelayout.TableLayout;

public class ContactPropertySheet extends PropertySheet
{
	Contact contact;
	JLabel lblLName;
	JLabel lblFName;
	JLabel lblMinit;
	JLabel lblWorkPhone;
	JLabel lblHomePhone;
	JLabel lblCellPhone;
	JLabel lblFaxPhone;
	JLabel lblEmail;
	JLabel lblUrl;
	JLabel lbl;
	JLabel lbl1;
	JLabel lbl2;
	JTextField tfFName;
	JTextField tfLName;
	JTextField tfMinit;
	JTextField tfWorkPhone;
	JTextField tfHomePhone;
	JTextField tfCellPhone;
	JTextField tfFaxPhone;
	JTextField tfEmail;
	JTextField tfUrl;
	JSeparator sep;
	JSeparator sep1;
	JSeparator sep2;
	/**
	 * Key of the contact to load; null or 0 means a new contact.
	 */
	Integer contactID;
	/**
	 * Told through updateList after a successful save; when it is null, no object is notified.
	 */
	UpdateInterface notifyObject;
	/**
	 * When true, populateContact edits a duplicate of the contact it reads instead of the object
	 * it read.
	 */
	boolean isCopy = false;

	public ContactPropertySheet()
	{
		// ID 0 and no listener give a blank new contact.
		this(new Integer(0), false);
	}
	public ContactPropertySheet(Integer id, boolean isCopy)
	{
		this(id,null, isCopy);
	}
	public ContactPropertySheet(UpdateInterface objToNotify, boolean isCopy)
	{
		this(new Integer(0),objToNotify, isCopy);
	}
	public ContactPropertySheet(Integer contact_info_id,UpdateInterface notifiedClass, boolean isCopy)
	{
		// Nothing is built here; the components and data come later, in init.
		contactID = contact_info_id;
		setButtonAlignment("BOTTOM_RIGHT");
		notifyObject = notifiedClass;
		this.isCopy = isCopy;
	}
	/**
	 * Must run after init, because init creates the text fields. Focus goes to a label because
	 * every field is disabled.
	 */
	public void setViewOnly()
	{
		setDefaultComponent(lblFName);
		tfFName.setEnabled(false);
		tfLName.setEnabled(false);
		tfMinit.setEnabled(false);
		tfWorkPhone.setEnabled(false);
		tfHomePhone.setEnabled(false);
		tfCellPhone.setEnabled(false);
		tfFaxPhone.setEnabled(false);
		tfEmail.setEnabled(false);
		tfUrl.setEnabled(false);
	}
	public void init()
	{
		super.init();
		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
		JPanel pnlContact = new JPanel(new BorderLayout());
		// The labels are created with no text and are later handed to register in
		// registerComponents.
		lblLName = new JLabel();
		lblFName = new JLabel();
		lblMinit = new JLabel();
		lblWorkPhone= new JLabel();
		lblHomePhone = new JLabel();
		lblCellPhone = new JLabel();
		lblFaxPhone = new JLabel();
		lblEmail = new JLabel();
		lblUrl = new JLabel();
		lbl = new JLabel();
		lbl1 = new JLabel();
		lbl2 = new JLabel();
		sep = new JSeparator();
		sep1 = new JSeparator();
		sep2 = new JSeparator();
		tfFName = new JLimitedTextField(15);
		tfLName = new JLimitedTextField(15);
		tfMinit = new JLimitedTextField(1,2);
		tfMinit.setDocument(new UpperDocument(1,false,true));
		tfWorkPhone = new JLimitedTextField(15);
		tfHomePhone = new JLimitedTextField(15);
		tfCellPhone = new JLimitedTextField(15);
		tfFaxPhone = new JLimitedTextField(15);
		tfEmail = new JLimitedTextField(150,20);
		tfUrl = new JLimitedTextField(150,20);
		TableLayout table2 = new TableLayout();
		JPanel top = new JPanel(table2);
		top.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		top.add("0 0 hHlwW",lbl);
		top.add("1 0 4 hHl",sep);
		top.add("1 1 hHlwW",lblFName);
		top.add("2 1 hHl",tfFName);
		top.add("1 2 hHlwW",lblMinit);
		top.add("2 2 hHWl",tfMinit);
		top.add("1 3 hHlwW",lblLName);
		top.add("2 3 hHl",tfLName);
		top.add("0 4 hHlwW",lbl1);
		top.add("1 4 4 hHl",sep1);
		top.add("1 5 hHlWw",lblWorkPhone);
		top.add("2 5 hHl",tfWorkPhone);
		top.add("3 5 hHlwW",lblHomePhone);
		top.add("4 5 hHl",tfHomePhone);
		top.add("1 6 hHlwW",lblFaxPhone);
		top.add("2 6 hHl",tfFaxPhone);
		top.add("3 6 hHlwW",lblCellPhone);
		top.add("4 6 hHl",tfCellPhone);
		top.add("0 7 hHlwW",lbl2);
		top.add("1 7 4 hHl",sep2);
		top.add("1 8 hHlwW",lblEmail);
		top.add("2 8 hHl",tfEmail);
		top.add("1 9 hHlwW",lblUrl);
		top.add("2 9 hHl",tfUrl);
		pnlContact.add(top,BorderLayout.NORTH);
		add(pnlContact,BorderLayout.CENTER);
		// These must follow the layout: populateContact writes into the text fields, which are
		// null until the lines above create them.
		registerComponents();
		populateContact();
		setDefaultComponent(tfFName);
	}
	public void destroy()
	{
	}
	public void populateContact()
	{
		// For a new record, a fresh Contact is made and the fields stay empty.
		if (contactID == null ||contactID.intValue() == 0)
			contact = new Contact();
		else
		{
			try
			{
				Contact origContact = null;
				if(isCopy){
					origContact = (Contact)BO.read(new ContactBOKey(contactID));
					contact = (Contact)origContact.duplicate();
				}
				else
					contact = (Contact)BO.read(new ContactBOKey(contactID));
			}
			catch (Exception e)
			{
				// A failed read is only logged; contact keeps its earlier value, null on a first
				// load, and the fields are left blank.
				Log.error(e,"C3CE00009-Exception getting contact information");
			}
			if (contact != null)
			{
				tfFName.setText(contact.getFirstName());
				tfLName.setText(contact.getLastName());
				tfMinit.setText(contact.getMiddleInitial());
				tfWorkPhone.setText(contact.getWorkNumber());
				tfHomePhone.setText(contact.getHomeNumber());
				tfCellPhone.setText(contact.getMobileNumber());
				tfFaxPhone.setText(contact.getFaxNumber());
				tfEmail.setText(contact.getEmailAddress());
				tfUrl.setText(contact.getURL());
			}
		}
	}
	private void save()
	{
		setWindowBusy(true);
		try
		{
			// isDataValid also copies the fields into contact, so it must run before store; when
			// it fails, it has already shown its message.
			if(!isDataValid())
			{
				setWindowBusy(false);
				return;
			}
			/*  **********
				The isDataValid method has to be run to update the model!
				********** */
			contact.store();
			// Same cache key that ContactPanel clears after a delete.
			PropertyTypeManager.clearCache(1,"CONTACTS");
		}
		catch (Exception e)
		{
			// On error the listener is not told and Canceled is not called; the only trace is the
			// log entry.
			Log.error(e,"C3CE00010-Error saving contact changes");
			setWindowBusy(false);
			return;
		}
		if (notifyObject != null)
		{
			notifyObject.updateList();
		}
		// Reached only after store and the cache clear succeed.
		Canceled();
		setWindowBusy(false);
	}

	private boolean isDataValid()
	{
		/*  **********
			The updateContactModel method has to be run to update the model!
			********** */
		updateContactModel();
		// A one-element vector means the check passed; otherwise element 1 holds the SystemMessage
		// key that is shown, so a two-element result displays only its second entry.
		Vector vec = contact.allRequiredFieldsEntered();
		if(vec.size() == 1){
			return true;
		}
		else{
			Display.message(new SystemMessage((String)vec.elementAt(1)));
				return false;
			}
	}
	public void Canceled()
	{
		super.Canceled();
	}
	public void saveChanges()
	{
		save();
	}
	public boolean isChanged()
	{
		// Always reports no changes, whatever the fields hold.
		return false;
	}
	private void updateContactModel()
	{
		// Only the three name fields turn null text into an empty string; the other six values are
		// passed on as returned.
		contact.setFirstName((tfFName.getText()!=null ? tfFName.getText() : ""));
		contact.setLastName((tfLName.getText()!=null ? tfLName.getText() : ""));
		contact.setMiddleInitial((tfMinit.getText()!=null ? tfMinit.getText() : ""));
		contact.setWorkNumber(tfWorkPhone.getText());
		contact.setHomeNumber(tfHomePhone.getText());
		contact.setMobileNumber(tfCellPhone.getText());
		contact.setFaxNumber(tfFaxPhone.getText());
		contact.setEmailAddress(tfEmail.getText());
		contact.setURL(tfUrl.getText());
	}
	private void registerComponents()
	{
		// Only the twelve labels are registered; the text fields and separators are not.
		register("lblLName",lblLName);
		register("lblFName",lblFName);
		register("lblMinit",lblMinit);
		register("lblWorkPhone",lblWorkPhone);
		register("lblHomePhone",lblHomePhone);
		register("lblCellPhone",lblCellPhone);
		register("lblFaxPhone",lblFaxPhone);
		register("lblEmail",lblEmail);
		register("lblUrl",lblUrl);
		register("lbl",lbl);
		register("lbl1",lbl1);
		register("lbl2",lbl2);
	}
	/**
	 * Non-static inner class; ContactPanel casts the result of getAdapter to it before adding it
	 * to the view manager.
	 */
	class Adapter extends GUIAdapter
	{
		public Adapter(ContactPropertySheet cps)
		{
			super(cps);
		}
	}
	/**
	 * Builds a new Adapter on each call, for the given sheet, which need not be this one.
	 */
	public Adapter getAdapter(ContactPropertySheet cps)
	{
		return new Adapter(cps);
	}
}
