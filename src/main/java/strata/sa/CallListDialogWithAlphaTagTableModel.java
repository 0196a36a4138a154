package strata.sa;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.feature.USER;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/** 
 * Model to hold the data for a callListWithAlphaTags.
 * 
 */
public class CallListDialogWithAlphaTagTableModel extends CallListDialogTableModel {

	CallListDialogWithAlphaTagTableModel(CallListDialog callListDialog, Property prop) {
		
		super(callListDialog, prop);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if ((doc == null) || (rowIndex >= doc.getElementsByTagName("E").getLength()))
			return "";
		
		// get the doc node list
		NodeList nl = doc.getElementsByTagName("E");
		
		// get the nodes that we need
		Element element = (Element) (nl.item(rowIndex));
		
		// return the correct value
		switch (columnIndex) {
			case 0 : // row number
				return(rowIndex+1)+".";
			
			case 1 : {
				// check if the DN is marked as private
				boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();

				if(privateNumber) {
					return ResourceManager.getString(this, "privateDN");
				}
				else {
					return element.getAttribute("n");
				}
			}
			case 2 :
				return element.getAttribute("at");
			
			case 3 :
				// The comment is returned as stored, without passing through
				// XMLUtil.replaceXmlCompliantCodes as the base model does.
				return element.getAttribute("d");
		}
		return null;
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		if ((doc == null) || (rowIndex >= doc.getElementsByTagName("E").getLength()))
			return;
		
		if (aValue == null)
			aValue = new String("");

		// get the doc node list
		NodeList nl = doc.getElementsByTagName("E");
		
		// get the nodes that we need
		Element element = (Element) (nl.item(rowIndex));
		
		if (columnIndex == 1) {
				
			String origDn = new String(element.getAttribute("n"));
	 		String dnVal = (String)aValue;	

			boolean startsWithPlus = dnVal.startsWith("+");

			if (startsWithPlus && (dnVal.length() > 1)) {
				dnVal = dnVal.substring(1);
			}

	 		// Same number rules as the base model. Clearing a number here also empties its alpha
	 		// tag and comment.
	 		if (!StringUtils.isNumeric(dnVal)) {
	 			aValue = origDn;
	 		} else if (!origDn.equals("") && ((String)aValue).equals("")) {
				element.setAttribute("at", "");
				element.setAttribute("d", "");
			}
	 	}
	
		// store the value in the elements
		switch (columnIndex) {
		
			// handle the dn value uniquely
			case 1 : {
				element.setAttribute("n", (String)aValue);
			} break;
			case 2 : {
				// The alpha tag is stored without any length check.
				element.setAttribute("at", (String)aValue);
			} break;
			case 3 : {
				// Comments over 40 characters are refused with a message, but the property is
				// still rewritten below.
				if(((String)aValue).length() > 40) {
					Display.message("TOO_LONG");
				}
				else {
		 			element.setAttribute("d", (String)aValue);
				}
			} break;
		}

		try {
			prop.setValue(StringUtil.stripString(CallListUtils.generateXMLStringFromDoc(doc, USER.computeMaxListSize(null)), '\n'));
		}
		catch (PropertyTypeException e) {
			Log.error(e, "Error setting DN_LIST value: "+StringUtil.stripString(CallListUtils.generateXMLStringFromDoc(doc, USER.computeMaxListSize(null)), '\n'));
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// if the dn is used then do not allow editing
		if(isDirectoryNumberUsed(rowIndex, columnIndex)) {
			return false;
		}
		else if(columnIndex == 0) {
			// not editable for the row label
			return false;
		}
		else {
			// if the row is private or blank - do not allow the comment to be edited
			NodeList nl = doc.getElementsByTagName("E");				
			Element element = (Element) (nl.item(rowIndex));

			// Alpha tag and comment both need a number in the row. Only the comment is locked on
			// private rows, so a private row's alpha tag stays editable.
			if ((columnIndex == 2) || (columnIndex == 3)) {
				String dnVal = new String(element.getAttribute("n"));
				if (dnVal.equals("")) {
					return false;
				}
			}
			if (columnIndex == 3) {
				boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();

				if (privateNumber) {
					return false;
				}
			}
		}
		return true;
	}	
}
