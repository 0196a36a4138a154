/*
 * Shows a collection of alert parameters as a four-column table: column 0 holds the AlertParameter
 * object itself, column 1 its weekday, and columns 2 and 3 its call count and threshold as text.
 * The model keeps a reference to the collection it is given, not a copy. Edits to the last two
 * columns are parsed as integers and written into those same AlertParameter objects, and then the
 * owning property sheet is told through dataChanged, which enables its OK and Apply buttons.
 */
package strata.admin;

import java.util.Collection;
import java.util.List;

import strata.common.bo.AlertParameter;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

public class AlertParametersTableModel extends SgAbstractTableModel
{
	private Collection alertParameters;

	private Object[] columnTypes = {AlertParameter.class, String.class, String.class, String.class};
	private Object[] columnNames =
	{
		ResourceManager.getString(this, "object"),
		ResourceManager.getString(this, "weekDay"),
		ResourceManager.getString(this, "callCount"),
		ResourceManager.getString(this, "threshold")
	};

	AlertParametersPropertySheet notifyObject;

	public AlertParametersTableModel() {
	}

	public AlertParametersTableModel(Collection alertParameters, AlertParametersPropertySheet apps) {
		this();
		this.alertParameters = alertParameters;
		notifyObject = apps;
	}

   	public void setColumnNames(Object[] names)
	{
		    columnNames = names;
    }
	
	public Object[] getColumnNames()
	{
		return columnNames;
	}
	
	/**
	 * Falls back to the superclass name when there are no names, when there are fewer names than
	 * the column index needs, or when the name at that index is null.
	 */
	public String getColumnName(int column)
	{
		if (columnNames == null || columnNames.length <= column)
		{
			return super.getColumnName(column);
		}
		Object id = columnNames[column];
		if (id == null)
		{
			return super.getColumnName(column);
		}
		else
		{
			return id.toString();
		}
	}

	public int getRowCount()
	{		
		return this.alertParameters.size();
		
	}

	public int getColumnCount()
	{
		if (columnNames != null) 
		{
			return columnNames.length;
		}
		else 
		{
			return 4;
		}
	}

    public void setColumnTypes(Object[] types)
	{
		columnTypes = types;
    }

	public Class getColumnClass(int c)
	{
        if (columnTypes == null) return super.getColumnClass(c);
        return (Class)columnTypes[c];
    }

	/**
	 * Rows past the end return null instead of throwing. The cast to List requires the collection
	 * to be a List, since row order comes from its index order.
	 */
	public Object getValueAt(int row, int col)
	{		
		if(row < alertParameters.size())
		{
			List l = (List)this.alertParameters;
			AlertParameter al = (AlertParameter)l.get(row);
		
			if(col == 0)
				return al;
			else if(col == 1)
				return al.getWeekDay().toString();
			else if(col == 2)
				return al.getCallCount().toString();
			else
				return al.getThreshold().toString();	
				
		}else
			return null;
	}
	
	public void setValueAt(Object obj, int row, int col)
	{
	
		// Null or empty input counts as zero, so clearing a cell stores 0. Text that is not an
		// integer makes Integer.valueOf throw NumberFormatException.
		String val = (String)obj;
		if(val == null || val.equals(""))
		{
			val = "0";
		}
		
		List l = (List)this.alertParameters;
		AlertParameter al = (AlertParameter)l.get(row);
			
		if(col == 2)
			al.setCallCount(Integer.valueOf(val));
		else if (col == 3 ) 
		{
			// thresholds above 100 are rejected
			if(Integer.valueOf(val).compareTo(new Integer(100)) > 0)
			{
				// Example: entering 150 shows the TOO_BIG message and returns before setThreshold
				// and dataChanged, so the old threshold stays; 100 itself is accepted.
				Display.message( new SystemMessage("TOO_BIG"));
				return;
			}
			al.setThreshold(Integer.valueOf(val));	
		}

		// Reached after every accepted edit, so the sheet's OK and Apply buttons become enabled
		// even if the value did not change.
		notifyObject.dataChanged();
		
	}

	public boolean isCellEditable(int row, int col)
	{		
		//only thresh and callcount are editable
		if( col == 2 || col == 3)
            return true;
		else
			return false;
	}

}
