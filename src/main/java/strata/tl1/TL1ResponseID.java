/*
 * Holds the completion code and correlation tag of a response and renders them as the response
 * identification line.
 */
package strata.tl1;

public class TL1ResponseID
{
	private String completionCode;
	private String cTag;

	public String getCompletionCode()
	{
		return completionCode;
	}

	public void setCompletionCode(String completionCode)
	{
		this.completionCode = completionCode;
	}

	public String getCTag()
	{
		return cTag;
	}

	public void setCTag(String tag)
	{
		this.cTag = tag;
	}

	public String buildStringMessage()
	{
		StringBuffer buf = new StringBuffer(100);
		// Renders CR LF, then "M", the tag and the completion code separated by spaces, so tag 7
		// with COMPLD gives "\r\nM 7 COMPLD".
		buf.append((char) TL1Constants.CARRIAGE_RETURN).append((char) TL1Constants.LINE_FEED).append("M").append(" ").append(getCTag()).append(" ").append(getCompletionCode());
		return buf.toString();
	}

}
