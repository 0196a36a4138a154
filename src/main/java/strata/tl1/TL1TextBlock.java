/*
 * Collects the body lines of a TL1 message in insertion order and renders each one on its own
 * indented line.
 */
package strata.tl1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TL1TextBlock implements TL1Constants
{
	private List tl1Lines;

	public TL1TextBlock()
	{
		tl1Lines = new ArrayList();
	}

	public void addTL1Line(String tl1Line)
	{
		tl1Lines.add(tl1Line);
	}

	public int getLineCount()
	{
		return tl1Lines.size();
	}

	public String buildStringMessage()
	{
		StringBuffer textBlockBuf = new StringBuffer(50);

		Iterator i = tl1Lines.iterator();
		while (i.hasNext())
		{
			// Each line is preceded by CR LF and three spaces, so an empty block renders as "" and
			// lines a and b render as "\r\n   a\r\n   b".
			textBlockBuf.append(CARRIAGE_RETURN).append(LINE_FEED).append(" ").append(" ").append(" ");
			String tl1Line = (String) i.next();
			textBlockBuf.append(tl1Line);
		}

		return textBlockBuf.toString();
	}

}
