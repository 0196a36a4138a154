/*
 * Read-only Swing table model showing one TrunkConnection per row. Column 0 returns the object
 * itself; columns 1 to 6 give the origin switch, group and member, then the terminating ones.
 * Column names and types can be set from outside and override the superclass defaults.
 */
package strata.nms;

import java.util.Collection;
import java.util.List;

import strata.common.bo.TrunkConnection;
import strata.common.gui.SgAbstractTableModel;

public class TrunkConnectionsTableModel extends SgAbstractTableModel
{

	private Collection trunkConnections;
	private Object[] columnTypes;
	private Object[] columnNames;

	// the same collection, viewed as a list for indexed access
	List trunkConnectionList;

	public TrunkConnectionsTableModel()
	{
	}
	public TrunkConnectionsTableModel( Collection trunkConnections )
	{
		this();
		this.trunkConnections = trunkConnections;
		// The collection must be a List, or this cast throws ClassCastException; both fields refer
		// to the same object.
		trunkConnectionList = ( List )trunkConnections;
	}

	public void setColumnNames( Object[] names )
	{
		columnNames = names;
	}

	public Object[] getColumnNames( )
	{
		return columnNames;
	}

	public String getColumnName( int column )
	{
		// Columns past the end of the names array, or with a null name, fall back to the
		// superclass name.
		if ( columnNames != null && columnNames.length > column )
		{
			Object id = columnNames[column];
			if ( id == null )
				return super.getColumnName( column );
			return id.toString();
		}
		return super.getColumnName( column );
	}

	public int getRowCount()
	{
		return trunkConnections.size( );
	}

	public int getColumnCount( )
	{
		if ( columnNames != null ) return columnNames.length;
		// Seven columns by default: the object itself plus six fields.
		return 7;
	}

	public void setColumnTypes( Object[] types )
	{
		columnTypes = types;
	}

	public Class getColumnClass( int c )
	{
		if ( columnTypes == null ) return super.getColumnClass( c );
		else return( Class ) columnTypes[ c ];
	}

	public Object getValueAt( int row, int col )
	{
		int totalConnections = trunkConnections.size( );
		int rowsSoFar = totalConnections;

		// A row past the collection's size, or a column outside 0 to 6, yields null.
		if ( row < rowsSoFar )
		{
			TrunkConnection tc = null;
			tc = ( TrunkConnection ) trunkConnectionList.get( row );
			switch ( col )
			{
				case ( 0 ) :  // the object
					return tc;
				case ( 1 ) :  // first
					return tc.getOrigSwitch();
				case ( 2 ) :  // second
					return tc.getOrigTrunkGroup();
				case ( 3 ) :  // third
					return tc.getOrigTrunkMember();
				case ( 4 ) :  // fourth
					return tc.getTermSwitch( );
				case ( 5 ) :  // fifth
					return tc.getTermTrunkGroup( );
				case ( 6 ) :  // sixth
					return tc.getTermTrunkMember( );
			}
		}
		return null;
	}

	public boolean isCellEditable( int row, int col )
	{
		return false;
	}

	// Adding and inserting items is not supported by this model.
	public void addItem( String str, String delim )
	{
	}
	public void addItem( Object[] objs )
	{
	}
	public void insertItem( int row, String str, String delim )
	{
	}
	public void insertItem( int row, Object[] objs )
	{
	}

}
