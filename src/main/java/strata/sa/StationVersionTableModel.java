/*
 * Table model listing the station actions of one order, one row per action. Columns 0 to 8 hold
 * display text for each action, and hidden column 9 holds the StationAction itself, which the drag
 * methods read to build transferables. The order comes from the constructor or from updateModel,
 * which swaps it in and tells listeners that all data changed.
 */
package strata.sa;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.dnd.datatransfer.StationActionTransferable;

//------------------------------------------------------------------------------
public class StationVersionTableModel extends SgAbstractTableModel
{
	private Order order = null;
	/**
	 * Column 5 holds text of the form SID-version, which getStringRow passes on to extract the
	 * station SID.
	 */
	private static final int STATION_ID_COLUMN = 5;
	private static final int STATION_ACTION_COLUMN = 9;
	
	//--------------------------------------------------------------------------
	// CONSTRUCTOR
	//--------------------------------------------------------------------------
	public StationVersionTableModel()
	{
		columnNames = new String[] 
		        { " ", " ", " ", "Action", "Status", 
			"Station ID" , "Station DN", "Station End Point", "Description", ""};
	}
	//--------------------------------------------------------------------------
	public StationVersionTableModel(Order order)
	{
		this();
		this.order = order;
	}
	//--------------------------------------------------------------------------
	/** To get the order this model is currently consuming */
	public Order getOrder() { return order; }
	//--------------------------------------------------------------------------
	// FUNCTIONS
	//--------------------------------------------------------------------------
	/**
	 * Figure out how many rows to render
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		// Without an order there are no rows, so getValueAt, which reads the order directly, is
		// only reached while an order is set.
		if (order == null || order.getStationActions().iterator() == null)
		{
			return 0;
		}
		else
		{
			return order.getStationActions().size();
		}
	}
	//--------------------------------------------------------------------------
	/** Get all station actions */
	public BOCollection getStationActions()
	{
      // A null order yields an empty collection rather than null.
      if (order == null) return new BOCollection();		
			
			return order.getStationActions();
	}
	//--------------------------------------------------------------------------
	public Object getValueAt(int row, int col) 
	{
		Object obj = null;
		StationAction st = null;
		
		st = (StationAction) order.getStationActions().get(row);

		switch (col)
		{
			case 0 : { return st.getStationActionSID() + ""; }
			case 1 : { return (st.isParticipatingInSwap() ? "S" : "");}
			case 2 : { return (st.hasProcessingErrors() ? "E" : "");}
			case 3 : 
			{ 
				StringBuffer sb = new StringBuffer();
				// The action type code indexes the type names, and swap participants get "-SWAP"
				// appended.
				sb.append(StationAction.typeNames[st.getActionTypeCode()]);
				if (st.isParticipatingInSwap()) { sb.append("-SWAP"); }
				return sb.toString();
			}
			case 4 : 
			{ 
				// When the swap partner's state differs, unready in either action wins, then
				// ready; for example, a processed action whose partner is unready shows the
				// unready name.
				if (st.getSwapAction()!= null && st.getProcessingState() != st.getSwapAction().getProcessingState()) 
				{
					if (st.isUnready() || st.getSwapAction().isUnready())
						return st.getStateName(2); // unready
					else if (st.isReady() || st.getSwapAction().isReady())
						return st.getStateName(0); // ready
					else
					  return st.getStateName(st.getProcessingState());
				}
				else return st.getStateName(st.getProcessingState());
			}
			case 5 : 
			{ 
				return st.getStationSID() + "-" + st.getStationVersion(); 
			}
			case 6 : { return st.getDirectoryNumber(); } 
			case 7 : 
			{ 
				String terminal = st.getTerminal();
    	  return (terminal==null)?"":terminal; 
			}
			case 8 : 
			{
				String desc = st.getStationDescription();
				return (desc!=null)?desc:""; 
			}
			// Returns the action object itself, used for drag and drop; its column header is
			// blank.
			case 9 : {return st;} 
			default : return obj;
		}
 	}
	//--------------------------------------------------------------------------
	/**
	 * Updates this model.  Expects an Order to be passed in
	 */
	public void updateModel(Object[] objs)
	{
		Object obj;
		// Only the first element is used, and anything other than an Order is ignored without
		// firing an event.
		if (objs != null && objs.length > 0)
		{
			obj = objs[0];
			if (obj instanceof Order)
			{
				order = (Order)obj;
				fireTableDataChanged();
			}
		}
	}
	//--------------------------------------------------------------------------
	/** Return string representation of value */
	protected String getStringRow(int row, int col)
	{
		// The text is the "ORDEREDITOR:" prefix followed by the SID taken from the station ID
		// column.
		StringBuffer tmpstr = new StringBuffer();
		tmpstr.append("ORDEREDITOR:");
		tmpstr.append(StationUtil.getStationSID((String)getValueAt(row, STATION_ID_COLUMN)));
		return tmpstr.toString();
	}
	//--------------------------------------------------------------------------
	public Transferable getTransferable(int row, int col)
	{
		return new StationActionTransferable((StationAction) getValueAt(row, STATION_ACTION_COLUMN));
	}
	//--------------------------------------------------------------------------
	public Transferable getTransferable(int[] rows, int col)
	{
		// Collects the actions of the given rows, in the same order, into one transferable.
		Vector v = new Vector();
		for (int i=0;i<rows.length;i++)
		{
			v.add(getValueAt(rows[i], STATION_ACTION_COLUMN));
		}
		return new StationActionTransferable(v);
	}
	//--------------------------------------------------------------------------
} // end class
