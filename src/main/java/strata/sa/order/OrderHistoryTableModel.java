/*
 * Shows an order's log entries as a three-column table of user, entry date and time, and message.
 * Each row is the log entry at that index, and the row count is zero when there is no order or no
 * entry collection.
 */
package strata.sa.order;

import java.text.DateFormat;

import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.OrderLog;
import strata.common.gui.BasicTableModel;
import strata.common.service.resource.ResourceManager;

public class OrderHistoryTableModel extends BasicTableModel {
	
	private Order order = null;

	public OrderHistoryTableModel() {
		columnNames = new String[] {ResourceManager.getString(this, "User"),
									ResourceManager.getString(this, "EntryDate"),
									ResourceManager.getString(this, "Description")};
	}


	public OrderHistoryTableModel(Order order) {
		this();
		this.order = order;
	}
	

	public int getRowCount() {
		if(order == null) {
			return 0;
		}
		
		if(order.getLogEntries() != null) {
			return order.getLogEntries().size();
		}
		else {
			return 0;
		}
	}

	public Object getValueAt(int row, int col) {
		Object obj = null;
		OrderLog ol = null;

		// This cast needs a non-null order whose log entries are a BOCollection, which are the
		// conditions under which getRowCount reports any rows.
		ol = (OrderLog)((BOCollection)order.getLogEntries()).get(row);
		switch (col) {
			case 0:
				String user;
				user = (ol.userID != null) ? ol.userID : "";
				// For example, userID "a1" with j2eeUserID "b2" yields "a1, b2". An empty or null
				// userID falls back to j2eeUserID alone, which may itself be null.
				if(!user.equals("") && ol.j2eeUserID != null && !ol.j2eeUserID.equals("")) {
					user += ", " + ol.j2eeUserID;
				}
				else if(user.equals("")) {
					user = ol.j2eeUserID;
				}
				
				return user;
			case 1:
				return (ol.entryDateTime != null)
						? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(ol.entryDateTime)
						: "";
			case 2:
				return (ol.getMessage() != null) ? ol.getMessage() : "";
		}
		// Any column index other than 0 to 2 returns null.
		return obj;
	}

}
