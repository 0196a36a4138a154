package strata.common.bo;

/** ContactBOKey is a BOKey object to represent a contact.
 * 
 * 
 */
public class ContactBOKey extends BOKey 
{
	static final long serialVersionUID = 155310088488525730L;	
	/**
	 * Contact ID. It stays null when built with the no-argument constructor.
	 */
	public Integer contactInfoId;


	/** Creates an empty contact key.
	 */
	public ContactBOKey() 
	{
	} 

	
	/** Creates a new ContactBOKey with the given contact id.
	 * @param pk_contact	the key for the contact
	 */
	public ContactBOKey(Integer pk_contact) 
	{
		contactInfoId = pk_contact;
	} 
}
