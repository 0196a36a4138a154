/*
 * A table model over a recipient list kept as XML in a Property, where each "E" element is a row
 * with an address in "ea" and a default flag in "d". Every edit changes the DOM and writes the
 * reserialized document into the property. It then rebuilds the document with room for the filled
 * entries plus up to five spare rows. The owning dialog shares its listSize and table with the
 * model: reloadDoc updates the size and refreshes that table, so the dialog's table must exist
 * before any edit.
 */
package strata.sa;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.gui.SgAbstractTableModel;
import strata.common.service.log.Log;
import strata.email.RecipientListEntryConverter;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class RecipientListTableModel extends SgAbstractTableModel {

	private static final long serialVersionUID = 4353791746711318779L;
	private final RecipientListDialog recipientListDialog;
	/**
	 * Set to 20 by the constructor; it caps filled plus spare rows after an edit.
	 */
	private int recipient_list_lenght = 10;
    protected Document doc;
    protected Property prop;
    private final RecipientListEntryConverter recipientListEntryConverter = new RecipientListEntryConverter();

    RecipientListTableModel(RecipientListDialog recipientListDialog, Property prop) {
    	this.recipientListDialog = recipientListDialog;
        this.prop = prop;
		this.recipient_list_lenght = 20;
        try {
            // A null, blank or literal "null" value is replaced in the property with an empty
            // recipient list before parsing.
            if (prop.getValue() == null || prop.getValue().trim().equals("")
                    || prop.getValue().equals("null")) {
                prop.setValue(recipientListEntryConverter.createEmptyRecipientList());
            }
			// Parses with the dialog's current listSize.
			doc = recipientListEntryConverter.generateDocFromXMLString(prop.getValue(), this.recipientListDialog.listSize);
        } catch (Exception e) {
            // On failure doc stays null, so the model has zero rows and zero filled entries.
            Log.error(e, "Error parsing XML based Recipient List");
        }
    }

    /**
     * reload doc
     */
    public void reloadDoc(int listSize) {
    	// The size is stored on the dialog first, and the document is rebuilt from the property
    	// value that setValueAt has just written.
    	recipientListDialog.listSize = listSize;
        doc = recipientListEntryConverter.generateDocFromXMLString(prop.getValue(), listSize);
        recipientListDialog.table.refresh();
    }

    public int getRowCount() {
        if (doc != null) {
            return doc.getElementsByTagName("E").getLength();
        } else {
            return 0;
        }
    }

    /**
     * Get the none empty row count (some one saved a entry in this row).
     * @return none empty row count
     */
    public int getNonEmptyCount() {
        // Counts rows whose "ea" attribute is non-empty; an address of only spaces still counts as
        // filled.
        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("E");
            int count = 0;
            String value = null;
            for (int i = 0; i < nl.getLength(); i++) {
                Element element = (Element) nl.item(i);
                if (StringUtils.isNotEmpty(element.getAttribute("ea"))) {
                    count++;
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()) {
            NodeList nl = doc.getElementsByTagName("E");
            Element element = (Element) nl.item(rowIndex);
            switch (columnIndex) {
            case 0:
                return (element.getAttribute("ea"));
            case 1:
                // Only "true", in any case, reads as checked, and a missing attribute reads as ""
                // and therefore false.
                return new Boolean(element.getAttribute("d"));
            default:
                return null;
            }
        } else {
            return "";
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()) {
            if (aValue == null) {
                // A null value is stored as an empty string.
                aValue = new String("");
            }
            NodeList nl = doc.getElementsByTagName("E");
            Element element = (Element) nl.item(rowIndex);
            switch (columnIndex) {
            case 0:
                element.setAttribute("ea", (String) aValue);
                break;
            case 1:
                // Checking a row sets d="true" on it and "false" on every other row, so at most
                // one default remains; unchecking changes nothing.
                if ((Boolean) aValue) {
                    for (int i = 0; i < nl.getLength(); i++) {
                        if (i != rowIndex) {
                            Element element0 = (Element) nl.item(i);
                            element0.setAttribute("d", "false");
                        }else {
                            element.setAttribute("d", ((Boolean)aValue).toString());
                        }
                    }
                }
                break;
           default:
            	break;
            }
            
            try {
				prop.setValue((String) StringUtil.stripString(recipientListEntryConverter.generateXMLStringFromDoc(doc), '\n'));
				int nonEmpty = getNonEmptyCount();
				// Example: with 3 filled rows, 20 - 3 = 17 is capped at 5, giving 8 rows; with 18
				// filled, 2 spare rows give 20.
				int rowAdd = this.recipient_list_lenght - nonEmpty;
				if (rowAdd > 5) {
					rowAdd = 5;
				}
				reloadDoc(nonEmpty + rowAdd);
            } catch (PropertyTypeException e) {
                Log.error(e, "Error setting RECIPIENT value: "
                        + StringUtil.stripString(recipientListEntryConverter.generateXMLStringFromDoc(doc),'\n'));
            }
        } else {
            return;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is editable, so each edit goes through setValueAt and rewrites the property.
        return true;
    }
}
