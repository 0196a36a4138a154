package strata.sa;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * AliasListWithAlphaTagTableModel object
 * Used to maintain and manipulate an AliasList.
 */
public class AliasListWithAlphaTagTableModel extends AliasListTableModel {

	/**
	 * Constructor for AliasListWithAlphaTagTableModel.
	 * @param prop PSwitchCallListProperty object.
	 */
	AliasListWithAlphaTagTableModel(AliasListDialog aliasListDialog, Property prop)
	{
		// The base constructor parses the document and sets the row limit.
		super(aliasListDialog, prop);
	}

	/**
	 * Returns a value from a given cell.
	 * @param rowIndex Row position.
	 * @param columnIndex Column position.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

    // Columns 0 and 1 come from the base. Column 2 is the "at" tag and column 3 the "d" comment,
    // returned as stored without code replacement.
    if ((doc != null && rowIndex <  doc.getElementsByTagName("E").getLength())) {
      NodeList nl = doc.getElementsByTagName("E");
      Element element = (Element) nl.item(rowIndex);

      switch (columnIndex) {
        case 0:
          return super.getValueAt(rowIndex, columnIndex);
        case 1:
          return super.getValueAt(rowIndex, columnIndex);
        case 2:
          return element.getAttribute("at");
        case 3:
          return element.getAttribute("d");
        default:
          return null;
      }
    }
    return "";
	}

	/**
	 * Sets the tables value
	 * @param aValue Value to store in position.
	 * @param rowIndex Row position.
	 * @param columnIndex Column position.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

    if ((doc != null && rowIndex <  doc.getElementsByTagName("E").getLength())) {

      if (aValue == null){
        aValue = new String("");
      }

      NodeList nl = doc.getElementsByTagName("E");
      Element element = (Element) nl.item(rowIndex);

      switch (columnIndex) {
        //case 0 unsettable column - sequential number
        case 1:{
          //check for max length of 64 characters
          String origAlias = new String(element.getAttribute("al"));
          // Only the 64-character length check applies here; no format validation runs.
          if(aValue.toString().length() <= 64){
            //sets at and d attributes to empty if the al field value was blanked out
            if (! (origAlias.equals("")) && (((String) aValue).equals(""))){
              // Blanking an alias also clears its tag and comment.
              element.setAttribute("at", "");
              element.setAttribute("d", "");
            }//end if
            element.setAttribute("a", "true");
            element.setAttribute("al", (String) aValue);
          }
          else{
            Display.message("A2_ALIAS_LENGTH", new String[] {"64"});
            // If an over-long alias was typed into an empty row, the tag and comment are cleared
            // so an empty row carries neither.
            if (origAlias.equals("")){
              element.setAttribute("at", "");
              element.setAttribute("d", "");
            }

            //set the alias back
            element.setAttribute("al", origAlias);
          }
          break;
        }
        case 2:
          element.setAttribute("at", (String) aValue);
          break;
        case 3:
          element.setAttribute("d", (String) aValue);
          break;
      }

      try {
        // Only the XML is stored; the row count stays as loaded.
        prop.setValue(StringUtil.stripString(CallListUtils.
                                             generateXMLStringFromDoc(doc), '\n'));
      }
      catch (PropertyTypeException e) {
        Log.error(e, "Error setting DN_LIST value: " +
                  StringUtil.stripString(CallListUtils.generateXMLStringFromDoc(doc),
                                         '\n'));
      }
    }
	}

	/**
	 * Returns true if the cell is editable.
	 * @param rowIndex Row position
	 * @param columnIndex Column position
	 * @return True if cell can be edited.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Index 3, the comment, is covered by the base check and is locked while the alias is
		// blank.
		return super.isCellEditable(rowIndex, columnIndex);
	}
}
