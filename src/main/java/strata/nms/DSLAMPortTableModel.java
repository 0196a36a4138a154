/*
 * Supplies read-only table rows for a list of DSLAM ports, filtered to one rack and shelf.
 * getRowCount counts every port, but getValueAt fills cells only for ports on the model's rack and
 * shelf and returns null for all others. The columns are the port object, its number, a number
 * string built from the port number, its status and the constant "Normal". The add and insert
 * methods do nothing.
 */
package strata.nms;

import java.util.Collection;
import java.util.List;

import strata.common.bo.DSLAMPort;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

public class DSLAMPortTableModel extends SgAbstractTableModel
{
	private Collection ports;

	/**
	 * Column 0 holds the DSLAMPort object itself; the other types match what getValueAt returns
	 * for columns 1 to 4.
	 */
	private Object[] columnTypes = {  DSLAMPort.class, Integer.class, String.class, String.class, String.class};

	private Object[] columnNames = { ResourceManager.getString(this, "object"), 
						ResourceManager.getString(this,"portNumber"),
						ResourceManager.getString(this,"otherData"),
						ResourceManager.getString(this,"status"),ResourceManager.getString(this,"moreData")};
		

	/**
	 * Stay 0 under the first two constructors, so only ports on rack 0, shelf 0 then show any
	 * values.
	 */
	private int rack;
	private int shelf;
		
	public DSLAMPortTableModel()
	{
	}              

	public DSLAMPortTableModel(Collection ports)
	{
		this();		
		this.ports = ports;
	}


	public DSLAMPortTableModel( Collection ports, int rack, int shelf)
	{
		this();		                          
		this.ports = ports;
		this.rack = rack;
		this.shelf = shelf;
	}

	public void setColumnNames(Object[] names)
	{
		columnNames = names;
	}

	public Object[] getColumnNames()
	{
		return columnNames;
	}

	public String getColumnName(int column)	
	{
		// Falls back to the superclass name when there are no names, the index is past the array,
		// or the entry is null.
		if( columnNames == null || columnNames.length <= column)
		{
			return super.getColumnName(column);
		}
		Object id = columnNames[column];
		if( id == null)
			return super.getColumnName( column);
	
		return id.toString();
   	}         

	public int getRowCount()
	{
		// Counts every port, including those on other racks or shelves, whose rows then show as
		// empty.
		return ports.size();
	}

	public int getColumnCount()
	{
		if( columnNames != null)
			return columnNames.length;
		// Five columns are used only when setColumnNames has been given null.
		return 5;
	}

	public void setColumnTypes(Object[] types)
	{
		columnTypes = types;
	}

	public Class getColumnClass(int c)
	{
		if( columnTypes == null)
		{
			return super.getColumnClass( c);
		}
		// Every entry must be a Class; any other object set through setColumnTypes fails at this
		// cast.
		return (Class)columnTypes[c];
	}       

	public Object getValueAt( int row, int col)     
	{
		DSLAMPort pt=null;
		// The collection must be a List, because rows are looked up by index.
		List l = (List)ports;
		
		pt = (DSLAMPort)l.get(row);
		// A port on a different rack or shelf gives null in every column.
		if ((pt.getRack().intValue() == rack) && (pt.getShelf().intValue() == shelf))
		{
			
			if( col == 0)
				return pt;	
			else if (col == 1)	
				return pt.getPortNumber();			
			else if ( col== 2)
			{ 
				// Build a phone number from the port number, padded to three digits
				String phoneNumber = "555-010-9";
				String theNumber = "";
				
				// The port number is padded to three digits: 7 becomes "007", 42 becomes "042",
				// and 123 or more is appended as it is.
				if (pt.getPortNumber().intValue() < 100)
				{
					if (pt.getPortNumber().intValue() > 9)
						theNumber = phoneNumber + "0" + pt.getPortNumber().toString();
					else					
					theNumber = phoneNumber + "00" + pt.getPortNumber().toString();
				}					
				else
					theNumber = phoneNumber + pt.getPortNumber().toString();
				return new String(theNumber);
			}
			else if (col == 3)
				return pt.getStatus();
			else
				return new String("Normal");			
		}
		else
			return null;
	}
	
	/**
	 * No cell is ever editable.
	 */
	public boolean isCellEditable( int row, int col)
	{
		return false;
	}

	public void addItem( String str, String delim)
	{
	}

	public void addItem( Object[] objs)
	{
	}

	public void insertItem( int row, String str, String delim)
	{
	}

	public void insertItem( int row, Object[] objs)
	{
	}
}
