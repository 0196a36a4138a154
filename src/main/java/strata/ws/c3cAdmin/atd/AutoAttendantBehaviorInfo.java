/*
 * Serializable description of one auto attendant behavior. It holds the behavior's SID, ID, name,
 * description and enabled flag, plus SID references to a menu, a schedule period and a prompt, a
 * menu type ID, a DN/SIP URI string and a pkCustomer key. The numeric fields are boxed Integer, so
 * null can mean unset; the primitive enabled flag instead starts false. toString chains appends
 * into one tab-indented block.
 */
package strata.ws.c3cAdmin.atd;

import java.io.Serializable;

public class AutoAttendantBehaviorInfo implements Serializable
{
	/**
	 * These are Integer rather than int, so getters may return null. Unboxing a null into an int
	 * throws NullPointerException.
	 */
	private Integer behaviorSID;
	private Integer behaviorID;
	private String behaviorName;
	private String behaviorDescription;
	/**
	 * The field is named isEnabled, while its accessors are isEnabled() and setEnabled(),
	 * following the bean naming form for booleans.
	 */
	private boolean isEnabled;
	
	private Integer menuSID;
	private Integer periodSID;
	private Integer promptSID;
	private Integer referenceMenuTypeID;
	private String dnSipUri;
	private Integer pkCustomer;
	
	public String toString()
	{
		// The builder is seeded with a header line, and each field goes on its own tab-indented
		// line. A null Integer prints as null.
		StringBuffer buf = new StringBuffer("Auto Attendant Behavior Info:\n")
				.append("\tBehavior SID = " + behaviorSID + "\n")
				.append("\tBehavior ID = " + behaviorID + "\n")
				.append("\tBehavior Name = " + behaviorName + "\n")
				.append("\tBehavior Description = " + behaviorDescription + "\n")
				.append("\tEnabled = " + isEnabled + "\n")
				.append("\tMenu SID = " + menuSID + "\n")
				.append("\tPeriod SID = " + periodSID + "\n")
				.append("\tPrompt SID = " + promptSID +  "\n")
				.append("\tMenu Type ID = " + referenceMenuTypeID + "\n")
				.append("\tDN/SIP URI = " + dnSipUri + "\n")
				.append("\tPKCustomer = " + pkCustomer + "\n");
		return buf.toString();		
	}


	public Integer getBehaviorSID() {
		return behaviorSID;
	}

	public void setBehaviorSID(Integer behaviorSID) {
		this.behaviorSID = behaviorSID;
	}

	public Integer getBehaviorID() {
		return behaviorID;
	}

	public void setBehaviorID(Integer behaviorID) {
		this.behaviorID = behaviorID;
	}

	public String getBehaviorName() {
		return behaviorName;
	}

	public void setBehaviorName(String behaviorName) {
		this.behaviorName = behaviorName;
	}

	public String getBehaviorDescription() {
		return behaviorDescription;
	}

	public void setBehaviorDescription(String behaviorDescription) {
		this.behaviorDescription = behaviorDescription;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public Integer getMenuSID() {
		return menuSID;
	}

	public void setMenuSID(Integer menuSID) {
		this.menuSID = menuSID;
	}

	public Integer getPeriodSID() {
		return periodSID;
	}

	public void setPeriodSID(Integer periodSID) {
		this.periodSID = periodSID;
	}

	public Integer getPromptSID() {
		return promptSID;
	}

	public void setPromptSID(Integer promptSID) {
		this.promptSID = promptSID;
	}

	public Integer getReferenceMenuTypeID() {
		return referenceMenuTypeID;
	}

	public void setReferenceMenuTypeID(Integer referenceMenuTypeID) {
		this.referenceMenuTypeID = referenceMenuTypeID;
	}

	public String getDnSipUri() {
		return dnSipUri;
	}

	public void setDnSipUri(String dnSipUri) {
		this.dnSipUri = dnSipUri;
	}

	/**
	 * pkCustomer is printed under the PKCustomer label. Like the other references, it is an
	 * Integer that may be null.
	 */
	public Integer getPkCustomer() {
		return pkCustomer;
	}

	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	
}
