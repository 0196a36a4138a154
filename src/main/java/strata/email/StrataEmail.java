package strata.email;

import java.io.Serializable;
import java.util.List;

/**
 * An outgoing email: its recipients, subject, text and the files to attach, given by their paths
 * on the server that sends it.
 */
public class StrataEmail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Recipient> recipientList;
	private String subject;
	private String text;
	private List<String> attachmentList;

	public List<Recipient> getRecipientList() {
		return recipientList;
	}
	public void setRecipientList(List<Recipient> recipientList) {
		this.recipientList = recipientList;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public List<String> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<String> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public String toString() {
		return "StrataEmail{subject='" + subject + "', recipients=" + recipientList + ", attachments=" + attachmentList + "}";
	}
}
