/*
 * Shows a list of SchdTime entries as a one-column table of formatted times, and writes edits back
 * into those entries or removes them from the parent SchdEntry. Rows are positions in the times
 * collection: getValueAt walks its iterator to the row, while setValueAt fetches it with
 * times.get(row), so both depend on the same ordering. Both paths pass the text through the shared
 * Time property type, and a successful edit fires a full table-data-changed event.
 */
package strata.schedule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.gui.SgAbstractTableModel;
import strata.common.property.Time;
import strata.common.service.log.Log;
import strata.common.service.schedule.SchdEntry;
import strata.common.service.time.SchdTime;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * A <code>TableModel</code> backing a table of times 
 * associated with a schedule entry.
 *
 */
public class TimeTableModel extends SgAbstractTableModel
{
	/**
	 * Time list.
	 */
	private BOCollection times;
	/**
	 * Shared formatter for both display and edited input; a PropertyTypeException from it is
	 * logged, and the unformatted text is kept.
	 */
	private Time timePropType = new Time();

	/**
	 * Holds parent SchdEntry object (needed for removing time).
	 */
	private SchdEntry parentSchdEntry;

	/**
	 * Constructs a new <code>TimeTableModel</code>.
	 */
	public TimeTableModel()
	{
		super();
	}

	/**
	 * Constructs a new <code>TimeTableModel</code> for the time entries in times.
	 */
	public TimeTableModel( SchdEntry entry, BOCollection times )
	{
		this();
		// Kept so that an edit whose formatted value is null can remove the time from its owning
		// entry.
		this.parentSchdEntry = entry;
		this.times = times;
	}

	public int getRowCount()
	{
		// A model built without a collection shows an empty table instead of failing.
		if ( times != null)
		  return times.size();
		else
		  return 0;
	}

	public Object getValueAt(int row, int col)
	{
		if ( times == null)
		  return null;
		Iterator iter = times.iterator();
		int i = 0;
		SchdTime p = null;
		while (iter.hasNext())
		{
		    // Counts positions while walking the iterator; a row past the end leaves p null and
		    // the cell empty.
		    if ( i++ == row)
		    {
		  	  p = (SchdTime)iter.next();
			  break;
		    }
		    iter.next();
		}
		if ( p != null)
		{
		  // Fallback text if formatting fails, e.g. hour 9 and minute 5 give "9:5".
		  String t = p.getHour()+":"+p.getMinute();
		  try
		  {
		    t = (String)timePropType.formatValue(p.getHour()+":"+p.getMinute(), null);
		  }
		  catch (PropertyTypeException pte)
		  {
		    Log.debug("C3CD00024-Invalid Time Entered");
		  }
          // Only column 0 has a value; any other column falls through to null.
          switch (col)
          {
            case 0:
                return t;
          }
	    }
		return null;
	}

	public void setValueAt(Object value, int row, int col)
	{
	  if ( value != null)
	  {
		SchdTime time =(SchdTime) times.get(row);
	    try
	    {
	      value = timePropType.formatValue(value.toString(), null);
	    }
	    catch (PropertyTypeException pte)
	    {
		  Log.debug("C3CD00024-Invalid Time Entered");
	    }
	    // Null after formatting removes the time from the parent entry instead of updating it.
	    if ( value == null)
	      parentSchdEntry.remove(time);
	    else
	    {
		  String[] parts = StringUtil.split(value.toString(), ":");
		  // Text without a colon part leaves the time unchanged and fires no table event.
		  if ( parts.length < 2)
		    return;
		  // For "14:30", parts[0] "14" goes to the hour and parts[1] "30" to the minute, each
		  // through NumberUtil.getInt.
		  time.setHour(NumberUtil.getInt(parts[0]));
		  time.setMinute(NumberUtil.getInt(parts[1]));
	    }
	    fireTableDataChanged();
	  }
	}
}
