/*
 * Describes one simple report as a serializable bean: its SID and sequence, name and description,
 * locale, a recipient with a send flag, and arrays of parameter and sort-parameter definitions.
 * toString renders a multi-line summary, and equals and hashCode compare instances by content,
 * with the arrays checked element by element. The class also exposes one static identifier that
 * all instances share.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.Arrays;

public class SimpleReportDef implements Serializable {

    private Integer reportDefSid;
    private Integer reportSequence;
    private String description;
    private String name;

    private String localeCode;    
    private String recipientAddr;
    private boolean sendToRecipient;
    
	/**
	 * Set once, when the class is initialised, from the current time in milliseconds turned into a
	 * string. Every instance returns this same value, and as a static field it is not written when
	 * an instance is serialized.
	 */
	static String simpleReportDefID= System.currentTimeMillis() + "";
    	
	/**
	 * List of report parameter definitions for this simple report
	 */
    private SimpleReportParamDef [] parameters;
	private SimpleSortParamDef [] sortParameters;
    /**
     * Leaves every field at its default: objects and arrays null, sendToRecipient false.
     */
    public SimpleReportDef()
    {
    	
    }
    
	@Override
	public String toString()
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append("Simple Report Def:  " + getName() +"\n")
	      .append("\tReport Def SID:  " + getReportDefSid() +"\n")
	      .append("\tSequence:  " + getReportSequence()+"\n")
	      .append("\tDescription:  " + getDescription()+"\n")
	      .append("\tRecipient:  " + getRecipientAddr()+"\n")
	      ;
	    // Only the parameters are listed; the locale, send flag and sort parameters do not appear
	    // in the text. Each element's toString is called, so every element in the array must be
	    // non-null.
	    if (getParameters() != null)
	    {
	    	sb.append("\tParameters:\n");
	    	for (int i=0;i<parameters.length;i++)
	    	{
	    		SimpleReportParamDef srpd = parameters[i];
	    		sb.append(srpd.toString());
	    	}
	    }
	    return sb.toString();
	}
    
    public void setName(String value)
    {
        this.name = value;
    }

    public String getName()
    {
        return this.name;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setReportSequence(Integer value)
    {
        this.reportSequence = value;
    }

    public Integer getReportSequence()
    {
        return this.reportSequence;
    }

    public void setReportDefSid(Integer value)
    {
        this.reportDefSid = value;
    }

    public Integer getReportDefSid()
    {
        return this.reportDefSid;
    }

    public void setLocaleCode(String value)
    {
        this.localeCode = value;
    }

    public String getLocaleCode()
    {
        return this.localeCode;
    }

	/**
	 * @param value the SimpleReportParamDef values to set
	 */
	public void setParameters(SimpleReportParamDef []  value)
	{
		this.parameters = value;
	}

	/**
	 * @return the SimpleReportParamDef value(s)
	 */
	public SimpleReportParamDef [] getParameters()
	{
		return this.parameters;
	}
	
	/**
	 * Returns the shared static value rather than a per-instance identifier, so two reports built
	 * in the same run give the same string.
	 */
	public String getSimpleReportDefID()
	{
		return simpleReportDefID;
	}

	/**
	 * Sort Parameter definition values for this simple report.
	 * Only for SimpleReports that have a sort parameter defined.
	 * @param value the SimpleSortParamDef value for this simple report.
	 */
	public void setSortParameters(SimpleSortParamDef []  value)
	{
		this.sortParameters = value;
	}

	/**
	 * Sort Parameter definition values for this simple report.
	 * Only for SimpleReports that have a sort parameter defined.
	 * @return the SimpleSortParamDef value for this simple report.
	 */
	public SimpleSortParamDef [] getSortParameters()
	{
		return this.sortParameters;
	}

	/**
	 * @return the recipientAddr
	 */
	public String getRecipientAddr() {
		return recipientAddr;
	}

	/**
	 * @param recipientAddr the recipientAddr to set
	 */
	public void setRecipientAddr(String recipientAddr) {
		this.recipientAddr = recipientAddr;
	}

	/**
	 * @return the sendToRecipient
	 */
	public boolean isSendToRecipient() {
		return sendToRecipient;
	}

	/**
	 * @param sendToRecipient the sendToRecipient to set
	 */
	public void setSendToRecipient(boolean sendToRecipient) {
		this.sendToRecipient = sendToRecipient;
	}

	/**
	 * Mixes the fields with multiplier 31 in a fixed order, and null fields add 0. Arrays.hashCode
	 * gives 0 for a null array and otherwise combines the elements' own hash codes, so the result
	 * depends on how the parameter definitions hash. sendToRecipient takes no part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result
				+ ((localeCode == null) ? 0 : localeCode.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + Arrays.hashCode(parameters);
		result = prime * result
				+ ((reportDefSid == null) ? 0 : reportDefSid.hashCode());
		result = prime * result
				+ ((reportSequence == null) ? 0 : reportSequence.hashCode());
		result = prime * result
				+ ((recipientAddr == null) ? 0 : recipientAddr.hashCode());
		result = prime * result + Arrays.hashCode(sortParameters);
		return result;
	}

	/**
	 * Comparing runtime classes keeps subclasses from matching. Scalar fields are compared
	 * null-safely, and the two arrays go through Arrays.equals, which needs the same length and
	 * pairwise-equal elements and treats two null arrays as equal. sendToRecipient is not
	 * compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SimpleReportDef other = (SimpleReportDef) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (localeCode == null) {
			if (other.localeCode != null)
				return false;
		} else if (!localeCode.equals(other.localeCode))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (!Arrays.equals(parameters, other.parameters))
			return false;
		if (reportDefSid == null) {
			if (other.reportDefSid != null)
				return false;
		} else if (!reportDefSid.equals(other.reportDefSid))
			return false;
		if (reportSequence == null) {
			if (other.reportSequence != null)
				return false;
		} else if (!reportSequence.equals(other.reportSequence))
			return false;
		if (!Arrays.equals(sortParameters, other.sortParameters))
			return false;
		return true;
	}
}
