/*
 * Groups a flat list of alert parameters into one table row for each run of consecutive entries
 * that share a switch key. Each row is a two-element Vector holding the run's collection and the
 * switch name taken from the run's first entry. The grouping is done once in the constructor.
 * After that the model is only read: column 0 returns the collection and column 1 the name, and
 * the add and insert methods do nothing.
 */
package strata.admin;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.bo.AlertParameter;
import strata.common.bo.BOCollection;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

public class AlertSwitchesTableModel extends SgAbstractTableModel
{
	// 'alerts' grouped by switch as a pair <collection of alerts,switch name>
	private Collection alertSwitches;
	
	private Object[] columnTypes = {Collection.class, String.class};
	private Object[] columnNames =
	{
		ResourceManager.getString(this, "object"),
		ResourceManager.getString(this, "switch")
	};
	
	public AlertSwitchesTableModel() {
		alertSwitches = new BOCollection();
	}

	public AlertSwitchesTableModel(Collection alertParameters) {
		this();
		
		// Replaces the empty collection already made by this(), so each grouped model starts with
		// no pairs.
		alertSwitches = new BOCollection();

		Collection alerts = new BOCollection();
		Integer pkSwitch = null;
		String theName = null;
		
		if(alertParameters != null)
		{
			Iterator i = alertParameters.iterator();
			
			while(i.hasNext())
			{
				AlertParameter al = (AlertParameter)i.next();
				
				if(alerts.isEmpty())
				{
					pkSwitch = al.getKey().pkSwitch;
					theName = al.getSwitchName();
					alerts.add(al);
					
				}else{
					
					// Only adjacent entries are merged. For example, keys A, A, B, A give three
					// rows: A with two entries, then B, then A again. Callers must pass alerts
					// ordered by switch to get one row per switch. If a run's first key is null,
					// the next entry always starts a new row.
					if(pkSwitch != null && pkSwitch.equals(al.getKey().pkSwitch))
					{
						alerts.add(al);
						
					}else{
						//bundle this switch's alerts, start a new group and add current
						Vector pair = new Vector();
						pair.add(alerts);
						pair.add(theName);
						
						alertSwitches.add(pair);
				
						// restart collection 
						alerts = new BOCollection();
						pkSwitch = al.getKey().pkSwitch;
						theName = al.getSwitchName();
						alerts.add(al);
						
					}
					
				}
			}
		} 
		
		// Adds the last run, which the loop never bundles itself. With null or empty input, alerts
		// stays empty and no row is added.
		if(!alerts.isEmpty())
		{
			Vector pair = new Vector();
			pair.add(alerts);
			pair.add(theName);
			
			alertSwitches.add(pair);
		}
	}

   	public void setColumnNames(Object[] names)
	{
		    columnNames = names;
    }
	
	public Object[] getColumnNames()
	{
		return columnNames;
	}
	
	//Conversion of a column number to the correct column name. 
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
		// Both constructors set alertSwitches, so the no-arg constructor leaves it empty.
		return alertSwitches.size();
	}

	public int getColumnCount()
	{
		if (columnNames != null) 
		{
			return columnNames.length;
		}
		else 
		{
			return 2;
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
       
	public Object getValueAt(int row, int col)
	{		
		// Rows past the end return null, and so do columns other than 0 and 1.
		if(row >= alertSwitches.size())
		{
			return null;
		}
		
		List l = (List)this.alertSwitches;	
		Vector vec = (Vector) l.get(row);
		
		//return the correct piece of info
		if(col == 0)
		{
			return vec.elementAt(0);
			
		} else if(col == 1)
			return vec.elementAt(1);
		else
			return null;
		
		
	}
	
	public boolean isCellEditable(int row, int col)
	{		
		// No cell is editable, which matches the empty add and insert methods below.
		return false;
	}

	// the model is read-only; items are not added or inserted
	public void addItem(String str, String delim){}
	public void addItem(Object[] objs){}

	public void insertItem(int row, String str, String delim){}
	public void insertItem(int row, Object[] objs){}
}
