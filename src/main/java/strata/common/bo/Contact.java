package strata.common.bo;

import java.util.Vector;

/** Contact is a business object that represents a single contact.
 * 
 * 
 */
public class Contact extends BO 
{
	static final long serialVersionUID = -502986578750512843L;
	public String lastName;
	public String firstName;
	public String middleInitial;
	public String workTelephoneNumber;
	public String homeTelephoneNumber;
	public String mobilePhoneNumber;
	public String faxPhoneNumber;
	public String emailAddress;
	public String url;

	
	/**
	 * Performs common BO initialization code.
	 */
	private void initValues() 
	{
		lastName = "";
		firstName = "";
		middleInitial = "";
		workTelephoneNumber = "";
		homeTelephoneNumber = "";
		mobilePhoneNumber = "";
		faxPhoneNumber = "";
		emailAddress = "";
		url = "";
	}


	/** Sets the first name.
	 * @param first
	 */
	public void setFirstName(String first) 
	{
		// Unlike the other setters, an empty value is ignored here. Once set through this method,
		// a first name cannot be cleared by it.
		if (first != null && !first.equals(firstName) && !first.equals("")) 
		{
			firstName = first;
			setIsModified(true);
		}
	}

	
	/** Sets the last name.
	 * @param last
	 */
	public void setLastName(String last) 
	{
		// A null argument is ignored, while "" is accepted and clears the field.
		if (last != null && !last.equals(lastName)) 
		{
			lastName = last;
			setIsModified(true);
		}
	}

	
	/** Sets the middle initial.
	 * @param mi
	 */
	public void setMiddleInitial(String mi) 
	{
		if (mi != null && !mi.equals(middleInitial)) 
		{
			middleInitial = mi;
			setIsModified(true);
		}
	}

	
	/** Sets the work phone number.
	 * @param wn
	 */
	public void setWorkNumber(String wn) 
	{
		if (wn != null && !wn.equals(workTelephoneNumber)) 
		{
			workTelephoneNumber = wn;
			setIsModified(true);
		}
	}

	
	/** Sets the home phone number.
	 * @param hn
	 */
	public void setHomeNumber(String hn) 
	{
		if (hn != null && !hn.equals(homeTelephoneNumber)) 
		{
			homeTelephoneNumber = hn;
			setIsModified(true);
		}
	}

	
	/** Sets the mobile phone number.
	 * @param mn
	 */
	public void setMobileNumber(String mn) 
	{
		if (mn != null && !mn.equals(mobilePhoneNumber)) 
		{
			mobilePhoneNumber = mn;
			setIsModified(true);
		}
	}

	
	/** Sets the fax number.
	 * @param fn
	 */
	public void setFaxNumber(String fn) 
	{
		if (fn != null && !fn.equals(faxPhoneNumber)) 
		{
			faxPhoneNumber = fn;
			setIsModified(true);
		}
	}

	
	/** Sets the email address.
	 * @param ea
	 */
	public void setEmailAddress(String ea) 
	{
		if (ea != null && !ea.equals(emailAddress)) 
		{
			emailAddress = ea;
			setIsModified(true);
		}
	}

	
	/** Sets the URL.
	 * @param u
	 */
	public void setURL(String u) 
	{
		if (u != null && !u.equals(url)) 
		{
			url = u;
			setIsModified(true);
		}
	}

	
	/** Returns the first name.
	 * @return String the first name
	 */
	public String getFirstName() 
	{
		return firstName;
	}

	
	/** Returns the last name.
	 * @return String the last name
	 */
	public String getLastName() 
	{
		return lastName;
	}

	
	/** Returns the middle initial.
	 * @return String the middle initial
	 */
	public String getMiddleInitial() 
	{
		return middleInitial;
	}

	
	/** Returns the work phone number.
	 * @return String the work phone number
	 */
	public String getWorkNumber() 
	{
		return workTelephoneNumber;
	}

	
	/** Returns the home phone number.
	 * @return String the home phone number
	 */
	public String getHomeNumber() 
	{
		return homeTelephoneNumber;
	}

	
	/** Returns the mobile phone number.
	 * @return String the mobile phone number
	 */
	public String getMobileNumber() 
	{
		return mobilePhoneNumber;
	}

	
	/** Returns the fax number.
	 * @return String the fax number
	 */
	public String getFaxNumber() 
	{
		return faxPhoneNumber;
	}

	
	/** Returns the email address.
	 * @return String the email address
	 */
	public String getEmailAddress() 
	{
		return emailAddress;
	}

	
	/** Returns the URL.
	 * @return String the URL
	 */
	public String getURL() 
	{
		return url;
	}


	/** Returns if all required fields have been entered; if not, then a Vector is returned with strings stating what is missing:
	 * one vector element is a Boolean which is true if everything is okay; other elements are strings which state what info is missing. (Currently firstname is
	 * the only required field.)
	 * @return Vector field data
	 */
	public Vector allRequiredFieldsEntered() 
	{
		Vector results = new Vector();

		if ( (firstName != null) && !firstName.equals(""))
		{
			results.addElement(new Boolean(true));
			return results;
		}

		results.addElement(new Boolean(false));
		results.addElement("NO_FNAME");
		return results;
	}


	/** Constructs a contact with a default BOKey.
	 */	
	public Contact() 
	{
		initValues();
		setBOKey(new ContactBOKey());
	}

	
	/** Constructs a contact with the given key.
	 * @param key the BOKey 
	 */
	public Contact(ContactBOKey key) 
	{
		initValues();
		setBOKey(key);
	}

	
	/** Constructs a contact with the given ID.
	 * @param pkContactInfo	the ID to use
	 */
	public Contact(Integer pkContactInfo) 
	{
		this(new ContactBOKey(pkContactInfo));
	}

	
	/** Gets the key for this contact.
	 * @return ContactBOKey the key for this contact
	 */
	public ContactBOKey getKey() 
	{
		return (ContactBOKey)getBOKey();
	}
}
