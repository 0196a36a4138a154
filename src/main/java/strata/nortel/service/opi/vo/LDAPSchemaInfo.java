/*
 * Holds, for each user property, the name of the directory attribute to use: DN, user id, first
 * and last name, email, business, home and cell phone, pager, fax, photo, and an MCPUser entry.
 * The no-argument constructor fills in standard attribute names such as "uid", "givenName" and
 * "sn". The twelve-argument constructor takes every value explicitly, and the copy constructor
 * passes another instance's values through that one. validate() then requires the DN, user name,
 * first name and last name, and caps the length of every value.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class LDAPSchemaInfo implements Serializable {
	
	static final long serialVersionUID = 2444736052949492846L;

	/**
	 * Every field starts null until a constructor stores a value through the matching setter.
	 */
	private String ldapDN = null;
    private String userName = null;
    private String firstName = null;
    private String lastName = null;
    private String email = null;
    private String businessPhone = null;
    private String homePhone = null;
    private String cellPhone = null;
    private String pagerNumber = null;
    private String faxNumber = null;
    private String jpegPhoto = null;
    private String MCPUser = null;
    
    /**
     * Stores each argument through its setter exactly as given, without trimming and keeping
     * nulls; the _callPhone argument becomes the cell phone entry.
     */
    public LDAPSchemaInfo(String _ldapdn, String _username, String _firstName, String _lastName, String _email,
    		       String _businessPhone, String _homePhone, String _callPhone, String _pagerNumber,  
    		       String _faxNumber, String _jpegPhoto, String _MCPUser) {
    	
    	setLdapDN(_ldapdn);
    	setUserName(_username);
    	setFirstName(_firstName);
    	setLastName(_lastName);
    	setEmail(_email);
    	setBusinessPhone(_businessPhone);
    	setHomePhone(_homePhone);
    	setCellPhone(_callPhone);
    	setPagerNumber(_pagerNumber);
    	setFaxNumber(_faxNumber);
    	setJpegPhoto(_jpegPhoto);
    	setMCPUser(_MCPUser);
    }
    
    /**
     * Sets fixed attribute names for eleven fields, for example "uid" for the user name and "mail"
     * for the email. MCPUser gets no default and stays null.
     */
    public LDAPSchemaInfo() {
    	setLdapDN("dn");
    	setUserName("uid");
    	setFirstName("givenName");
    	setLastName("sn");
    	setEmail("mail");
    	setBusinessPhone("telephoneNumber");
    	setHomePhone("homePhone");
    	setCellPhone("mobile");
    	setPagerNumber("Pager");
    	setFaxNumber("facsimileTelephoneNumber");
    	setJpegPhoto("jpegPhoto");
    }
    
    /**
     * Copies field by field through the twelve-argument constructor, so the new instance refers to
     * the same String values. A null argument throws NullPointerException at the first getter
     * call.
     */
    public LDAPSchemaInfo(LDAPSchemaInfo aSchemaToCopy) {
    	this(aSchemaToCopy.getLdapDN(), aSchemaToCopy.getUserName(),
    		 aSchemaToCopy.getFirstName(), aSchemaToCopy.getLastName(), 
    		 aSchemaToCopy.getEmail(), aSchemaToCopy.getBusinessPhone(),
    		 aSchemaToCopy.getHomePhone(), 
    		 aSchemaToCopy.getCellPhone(),
    		 aSchemaToCopy.getPagerNumber(),
    		 aSchemaToCopy.getFaxNumber(), 
    		 aSchemaToCopy.getJpegPhoto(),
    		 aSchemaToCopy.getMCPUser());
    }

	@Override
	public String toString() {
		return "LDAPSchemaInfo [ldapDN=" + ldapDN + ", userName=" + userName
				+ ", firstName=" + firstName + ", lastName=" + lastName
				+ ", email=" + email + ", businessPhone=" + businessPhone
				+ ", homePhone=" + homePhone + ", cellPhone=" + cellPhone
				+ ", pagerNumber=" + pagerNumber + ", faxNumber=" + faxNumber
				+ ", jpegPhoto=" + jpegPhoto + ", MCPUser=" + MCPUser + "]";
	}

	/** 
     * @return String
     */
    public String getLdapDN() {
    	return ldapDN;
    }
    
    /**
     * @param _ldapDN
     */
    public void setLdapDN(String _ldapDN) {
    	ldapDN = _ldapDN;
    }
    
    /**
     * @return String
     */
    public String getUserName() {
    	return userName;
    }
    
    /**
     * @param _userName
     */
    public void setUserName(String _userName) {
    	userName = _userName;
    }
    
    /**
     * @return String
     */
    public String getFirstName() {
    	return firstName;
    }
    
    /**
     * @param _firstName
     */
    public void setFirstName(String _firstName) {
    	firstName = _firstName;
    }
    
    /**
     * @return String
     */
    public String getLastName() {
    	return lastName;
    }
    
    /**
     * @param _lastName
     */
    public void setLastName(String _lastName) {
    	lastName = _lastName;
    }
    
    /**
     * @return String
     */
    public String getEmail() {
    	return email;
    }
    
    /**
     * @param _email
     */
    public void setEmail(String _email) {
    	email = _email;
    }
    
    /**
     * @return String
     */
    public String getBusinessPhone() {
    	return businessPhone;
    }
    
    /**
     * @param _businessPhone
     */
    public void setBusinessPhone(String _businessPhone) {
    	businessPhone = _businessPhone;
    }
    
    /**
     * @return String
     */
    public String getHomePhone() {
    	return homePhone;
    }
    
    /**
     * @param _homePhone
     */
    public void setHomePhone(String _homePhone) {
    	homePhone = _homePhone;
    }
    
    /**
     * @return String
     */
    public String getCellPhone() {
    	return cellPhone;
    }
    
    /**
     * @param _cellPhone
     */
    public void setCellPhone(String _cellPhone) {
    	cellPhone = _cellPhone;
    }
    
    /**
     * @return String
     */
    public String getPagerNumber() {
    	return pagerNumber;
    }
    
    /**
     * @param _pagerNumber
     */
    public void setPagerNumber(String _pagerNumber) {
    	pagerNumber = _pagerNumber;
    }
    
    /**
     * @return String
     */
    public String getFaxNumber() {
    	return faxNumber;
    }
    
    /**
     * @param _faxNumber
     */
    public void setFaxNumber(String _faxNumber) {
    	faxNumber = _faxNumber;
    }
    
    /**
     * @return String
     */
    public String getJpegPhoto() {
    	return jpegPhoto;
    }
    
    /**
     * @param _jpegPhoto
     */
    public void setJpegPhoto(String _jpegPhoto) {
    	jpegPhoto = _jpegPhoto;
    }
    
    /**
     * @param _mcpUser
     */
    public void setMCPUser(String _mcpUser) {
    	MCPUser = _mcpUser;
    }
    
    /**
     * @return String
     */
    public String getMCPUser() {
    	return MCPUser;
    }
    
    /**
     * validate an object
     *
     * @throws ValidationException
     */
    public void validate() throws ValidationException {
    	
    	// check required fields
    	StringBuffer invalidDataFieldsMessages = new StringBuffer();
    	
    	// Each missing required value appends a space and its own message, so all four problems
    	// can be reported together rather than only the first.
    	if (StringUtil.isEmpty(ldapDN)) {
    		invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresLdapDN"));
    	}
    	
    	if (StringUtil.isEmpty(userName)) {
    		invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresUserName"));
    	}
    	
    	if (StringUtil.isEmpty(firstName)) {
    		invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresFirstName"));
    	}
    	
    	if (StringUtil.isEmpty(lastName)) {
    		invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresLastName"));
    	}
    	
     	// Required-field failures end here, with the missingMandatoryData text followed by the
     	// collected messages. The length checks below run only when none of the four required
     	// values is empty.
     	if (invalidDataFieldsMessages.length()> 0) {
    			ValidationException exception = new ValidationException(
    				ResourceManager.getString(this, "missingMandatoryData") + invalidDataFieldsMessages.toString());
    			throw exception;
    	}    	  	
    	
    	// optional fields
    	// test for lengths
    	boolean ValueExceededMaxLength = true;
    	// The DN may be up to 100 characters and every other value up to 30. The else-if chain
    	// stops at the first value over its limit, and optional values that are null are skipped.
    	// Example: a 31-character email fails, while a 100-character DN passes.
    	final int MAX_LENGTH = 30;
    	if (ldapDN.length() > 100)
    		ValueExceededMaxLength = true;
    	else if (userName.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (firstName.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (lastName.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (email != null && email.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (businessPhone != null && businessPhone.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (homePhone != null && homePhone.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (cellPhone != null && cellPhone.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (pagerNumber != null && pagerNumber.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (faxNumber != null && faxNumber.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (jpegPhoto != null && jpegPhoto.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else if (MCPUser != null && MCPUser.length() > MAX_LENGTH)
    		ValueExceededMaxLength = true;
    	else
    		ValueExceededMaxLength = false;
    	
    	// test
     	if (ValueExceededMaxLength) {
    			// The message buffer is empty whenever this point is reached, since any collected
    			// message already threw above. So the exception text is just the lengthExceeded
    			// text.
    			ValidationException exception = new ValidationException(
    				ResourceManager.getString(this, "lengthExceeded") + invalidDataFieldsMessages.toString());
    			throw exception;
    	}  
    		
    }
}
