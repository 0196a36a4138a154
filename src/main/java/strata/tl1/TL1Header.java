/*
 * Holds the source identifier and timestamp that open a TL1 message and renders them as the header
 * line. The timestamp is formatted with one pattern and the result is split, so the date and time
 * getters each return one half of the same text.
 */
package strata.tl1;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import strata.util.StringUtil;

public class TL1Header implements Serializable
{
	/**
	 * Starts as the empty string, so a header with no source set renders an empty field rather
	 * than "null".
	 */
	private String sourceID;
	private Date dateTime;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final char CARRIAGE_RETURN = '\r';
	public static final char LINE_FEED = '\n';

	public TL1Header()
	{
		sourceID = "";
	}

	public void setSourceID(String sourceID)
	{
		this.sourceID = sourceID;
	}

	public String getSourceID()
	{
		return sourceID;
	}

	public void setDateTime(Date date)
	{
		dateTime = date;
	}

	public Date getDateTime()
	{
		return dateTime;
	}

	public String getFormattedDate()
	{
		try
		{
			String dtStr = dateFormat.format(dateTime);
			// The pattern puts a single space between the date and the time, so index 0 is taken
			// as the date and index 1 as the time.
			String[] dt = StringUtil.split(dtStr);
			return dt[0];
		}
		catch (Exception exp)
		{
			// With no date set, format throws and the exception is caught here. The stack trace is
			// printed and null is returned, and buildStringMessage then appends it as "null".
			exp.printStackTrace();
			return null;
		}
	}

	public String getFormattedTime()
	{
		try
		{
			String dtStr = dateFormat.format(dateTime);
			String[] dt = StringUtil.split(dtStr);
			return dt[1];
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
			return null;
		}
	}

	public String buildStringMessage()
	{
		StringBuffer headerBuf = new StringBuffer(50);
		// The header opens with CR LF LF and three spaces, followed by the source ID, date and
		// time, each separated by one space.
		headerBuf.append((char) TL1Constants.CARRIAGE_RETURN).append((char) TL1Constants.LINE_FEED).append((char) TL1Constants.LINE_FEED);
		headerBuf.append(" ").append(" ").append(" ");
		headerBuf.append(getSourceID()).append(" ").append(getFormattedDate()).append(" ").append(getFormattedTime());
		return headerBuf.toString();
	}
}
