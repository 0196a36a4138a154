/*
 * Serializable bean holding one directory number entry: the number, its description and its alpha
 * tag.
 */
package strata.ws.c3cAdmin.group;

import java.io.Serializable;

/**
 * One directory number entry of a group call list.
 */
public class GroupDNsInfo implements Serializable {

	/**
	 * A String, so leading zeros and separators are kept as given.
	 */
	private String number;
	private String description;
	private String alphaTag;

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAlphaTag() {
		return alphaTag;
	}
	public void setAlphaTag(String alphaTag) {
		this.alphaTag = alphaTag;
	}
}
