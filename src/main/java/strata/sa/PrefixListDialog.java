/*
 * Edits a prefix list that is stored as an XML string inside a Property and shown in a
 * three-column table. loadData wraps the property in an inner table model, which parses the XML
 * into a DOM where each "E" element is one row. The columns show the row number and the element's
 * "n" and "d" attributes. A write changes the DOM and then serializes the whole document back into
 * the property, with newlines stripped. setListSize fixes the list at 20 entries, and column
 * metadata is built on first request and then cached.
 */
package strata.sa;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.gui.SgAbstractTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.dms100.feature.SC;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PrefixListDialog extends StringListDialog {


	public PrefixListDialog(Object parentToNotify, Property prop) {
		super(parentToNotify, prop);
	}

	protected void loadData() {
		if (prop == null) {
			return;
		}

		// Each call builds a new model, so the table reflects the property's current value.
		table.setModel(new PrefixListTableModel(prop));
		table.setColumnTypes(getColumnTypes());
	}

	class PrefixListTableModel extends SgAbstractTableModel {

		private Document doc;
		private Property prop;

		PrefixListTableModel(Property prop) {
			this.prop = prop;
			try {
				// A null, blank or literal "null" value is first replaced in the property with an
				// empty call list of listSize entries, so parsing always receives XML.
				if (prop.getValue() == null 
						|| prop.getValue().trim().equals("")
						|| prop.getValue().equals("null")) {
					prop.setValue(CallListUtils.createEmptyCallList(listSize));
				}
				doc = CallListUtils.generateDocFromXMLString(prop.getValue(),listSize);
			} catch (Exception e) {
				// On failure doc stays null, and the table then shows zero rows.
				Log.error(e, "Error parsing XML based Call List");
			}
		}

		public int getRowCount() {
			if (doc != null) {
				return doc.getElementsByTagName("E").getLength();
			} else {
				return 0;
			}
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()) {
				NodeList nl = doc.getElementsByTagName("E");
				Element element = (Element) nl.item(rowIndex);
				switch (columnIndex) {
					case 0 :
						// Row index 0 is shown as "1.", row 4 as "5.".
						return ((rowIndex + 1) + ".");
					case 1 :
						return (element.getAttribute("n"));
					case 2 :
						return (element.getAttribute("d"));
					default :
						return null;
				}
			} else {
				// Rows past the document's "E" elements read as an empty string.
				return "";
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()) {
				if (aValue == null) {
					aValue = new String("");
				}
				NodeList nl = doc.getElementsByTagName("E");
				Element element = (Element) nl.item(rowIndex);
				switch (columnIndex) {
					case 1 :
						// Setting a prefix also marks the element with a="true".
						element.setAttribute("a", "true");
						element.setAttribute("n", (String) aValue);
						break;
					case 2 :
						element.setAttribute("d", (String) aValue);
						break;
				}
				try {
					// The whole document is reserialized after each change, so the property always
					// holds the full current list.
					prop.setValue(
						StringUtil.stripString(SC.generateXMLStringFromDoc(doc), '\n'));
				} catch (PropertyTypeException e) {
					Log.error(
						e,
						"Error setting DN_LIST value: "
							+ StringUtil.stripString(SC.generateXMLStringFromDoc(doc), '\n'));
				}
			} else {
				return;
			}
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The table cannot edit any cell.
			return false;
		}

	}
	
	protected void setListSize(){
		listSize = 20;
	}

	protected Object[] getColumnTypes() {
		if (columnTypes != null) {
			return columnTypes;
		}
		// Built once and kept in columnTypes; later calls return the same array.
		columnTypes = new Object[] { String.class,  String.class, Object.class };
		return columnTypes;
	}

	protected String[] getColumnNames() {
		if (columnNames != null) {
			return columnNames;
		}
		columnNames = new String[] { " ", ResourceManager.getString(this, "prefix"), ResourceManager.getString(this, "code")
		};
		return columnNames;
	}

	protected int[] getColumnWidths() {
		if (columnWidths != null) {
			return columnWidths;
		}
		columnWidths = new int[] { -35, 45, 200 };
		return columnWidths;
	}

}
