/*
 * Holds the alarm code, tag and output code of an autonomous message's identification line, and
 * renders that line.
 */
package strata.tl1;

import java.io.Serializable;

public class TL1AutoID implements Serializable
{
	private String aTag, alarmCode, outputCode;

	public void setATag(String aTag)
	{
		this.aTag = aTag;
	}

	public String getATag()
	{
		return aTag;
	}

	public void setAlarmCode(String alarmCode)
	{
		this.alarmCode = alarmCode;
	}

	public String getAlarmCode()
	{
		return alarmCode;
	}

	public void setOutputCode(String outputCode)
	{
		this.outputCode = outputCode;
	}

	public String getOutputCode()
	{
		return outputCode;
	}

	public String buildStringMessage()
	{
		StringBuffer autoIDBuf = new StringBuffer(50);
		autoIDBuf.append((char) TL1Constants.CARRIAGE_RETURN).append((char) TL1Constants.LINE_FEED);
		// The line starts with CR LF, then alarm code, tag and output code separated by single
		// spaces. A field never set is appended as the text "null", because that is how
		// StringBuffer appends a null String.
		autoIDBuf.append(getAlarmCode()).append(" ").append(getATag()).append(" ").append(getOutputCode());
		return autoIDBuf.toString();
	}
}
