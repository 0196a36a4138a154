/*
 * Mutable holder for the values of a voicemail request: mailbox number, message ID and URI,
 * subscriber ID and country code. It has plain getters and setters with no checks, and every field
 * starts as null.
 */
package strata.pswitch.voicemail;

public class VoicemailRequestData
{	
	private String mailboxNumber;
	private String messageID;
	/**
	 * An Integer, so it can be left unset as null.
	 */
	private Integer subscriberSID;
	private String countryCode;
	private String messageURI;
	
	public String getMailboxNumber() {
		return mailboxNumber;
	}
	public void setMailboxNumber(String mailboxNumber) {
		this.mailboxNumber = mailboxNumber;
	}
	public String getMessageID() {
		return messageID;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	public Integer getSubscriberSID() {
		return subscriberSID;
	}
	public void setSubscriberSID(Integer subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getMessageURI() {
		return messageURI;
	}
	public void setMessageURI(String messageURI) {
		this.messageURI = messageURI;
	}

}
