/*
 * Serializable bean holding one alias entry: the alias, its description and its alpha tag, all
 * plain text.
 */
package strata.ws.c3cAdmin.group;

import java.io.Serializable;

/**
 * One alias entry of a group call list.
 */
public class GroupAliasesInfo implements Serializable {

	private String alias;
	private String description;
	/**
	 * Held as text with no length or character limits here.
	 */
	private String alphaTag;

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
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
