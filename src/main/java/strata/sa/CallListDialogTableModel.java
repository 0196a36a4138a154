package strata.sa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.bo.FeatureMember;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.feature.USER;
import strata.util.Constant;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.XMLUtil;

/** 
 * Model to hold the data for a call list.
 * 
 */
class CallListDialogTableModel extends SgAbstractTableModel {

    private final CallListDialog callListDialog;

	protected Document doc;

	protected Property prop;

	private Map<String, ArrayList<String>> dnMap = null;
	
//	constructor
	CallListDialogTableModel(CallListDialog callListDialog, Property prop) {
		
		this.callListDialog = callListDialog;
		this.prop = prop;
		
		// init the call list size
		int listSize = this.callListDialog.getActiveDNsAllowed();
		
		// A null, blank or "null" value is replaced by an empty list of getActiveDNsAllowed
		// entries and written back into the property. Any other value not starting with "<?xml" is
		// shown as an empty list but stays in the property until the first edit. On any failure
		// doc stays null and the table has no rows.
		try {
			
			// if the value is null then create an empty string and set it back into prop
			if ((prop.getValue() == null) || (prop.getValue().trim().equals("")) || (prop.getValue().equals("null"))) {
				prop.setValue(CallListUtils.createEmptyCallList(listSize));
			}
			
			// if the value is a string starting with <?xml then generate the document
			if (prop.getValue().startsWith("<?xml"))			
				doc = CallListUtils.generateDocFromXMLString(prop.getValue(), listSize);
			else
				doc = CallListUtils.generateDocFromXMLString(CallListUtils.createEmptyCallList(listSize), listSize);
		}
		catch (Exception e) {
			Log.error(e, "Error parsing XML based Call List");
		}
	}

	/**
	 * Return the number of rows being displayed
	 * @return The number of rows being displayed.
	 */
	public int getRowCount() {
		
		if (doc != null) {
			// One table row per E element.
			return doc.getElementsByTagName("E").getLength();
		} else {
			return 0;
		}
	}

	/**
	 * Return the objet that is being displayed at the given row and column
	 * 
	 * @param rowIndex Index of row to use
	 * @param columnIndex Column to use
	 * @return Object being displayed
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// Rows past the end read as "", never null, and getNextEmptyRow relies on this to stop.
		if ((doc == null) || (rowIndex >= doc.getElementsByTagName("E").getLength()))
			return "";
		
		// get the doc node list
		NodeList nl = doc.getElementsByTagName("E");
		
		// get the nodes that we need
		Element element = (Element) (nl.item(rowIndex));
		
		// return the correct value
		switch (columnIndex) {
			case 0 :	// row number
				return (rowIndex+1)+".";
			
			// A private entry shows the localized text instead of its number. Boolean parsing
			// treats only "true", in any case, as private, so a missing p attribute means not
			// private.
			case 1 : {
				// check if the DN is marked as private
				boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();

				if (privateNumber) {
					return ResourceManager.getString(this, "privateDN");
				}
				else {
					return element.getAttribute("n");
				}
			}
			case 2 :
				return (XMLUtil.replaceXmlCompliantCodes(element.getAttribute("d")));
		}
		return null;
	}

	/**
	 * Set the objet that is being displayed at the given row and column
	 * 
	 * @param aValue The value to display
	 * @param rowIndex Index of row to use
	 * @param columnIndex Column to use
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		if ((doc == null) || (rowIndex >= doc.getElementsByTagName("E").getLength()))
			return;
		
		// A null value becomes "", so clearing a cell empties its attribute.
		if (aValue == null)
			aValue = new String("");

 		// get the doc node list
		NodeList nl = doc.getElementsByTagName("E");
		
		// get the nodes that we need
		Element element = (Element) (nl.item(rowIndex));

 		if (columnIndex == 1) {

 			String origDn = new String(element.getAttribute("n"));

	 		String dnVal = (String)aValue;

			// A leading plus is ignored only for the numeric check, and the stored value keeps it.
			// "+123" is stored as typed, while "+" alone or "12a" reverts to the previous number.
			// Commons Lang isNumeric accepts "", so clearing a number passes, and it also empties
			// that row's comment.
			boolean startsWithPlus = dnVal.startsWith("+");

			if (startsWithPlus && (dnVal.length() > 1)) {
				dnVal = dnVal.substring(1);
			}

	 		if (!StringUtils.isNumeric(dnVal)) {
	 			aValue = origDn;
	 		} else if (!origDn.equals("") && ((String)aValue).equals("")) {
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
				// An over-long comment is refused with a message, but the property is still
				// re-serialized below.
				if (aValue.toString().length() > Constant.MAXIMUM_NUMBER_OF_CHARACTERS) {
					Display.message("COMMENT_TOO_LONG", new String[] { Constant.MAXIMUM_NUMBER_OF_CHARACTERS.toString() });
				}
				else {
					element.setAttribute("d", (String)aValue);
				}
			} break;
		}

		try {
			// Every edit rewrites the whole property from the document, with newlines stripped,
			// sized by USER.computeMaxListSize(null).
			prop.setValue(StringUtil.stripString(CallListUtils.generateXMLStringFromDoc(doc, USER.computeMaxListSize(null)), '\n'));
		}
		catch (PropertyTypeException e) {
			Log.error(e, "Error setting DN_LIST value: "+StringUtil.stripString(CallListUtils.generateXMLStringFromDoc(doc, USER.computeMaxListSize(null)), '\n'));
		}
	}

	/**
	 * Returns true if the cell at <code>rowIndex</code> and
	 * <code>columnIndex</code>
	 * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
	 * change the value of that cell.
	 *
	 * @param	rowIndex	the row whose value to be queried
	 * @param	columnIndex	the column whose value to be queried
	 * @return	true if the cell is editable
	 * @see		#setValueAt
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// if the dn is used then do not allow editing
		if (isDirectoryNumberUsed(rowIndex, columnIndex)) {
			// The in-use check runs first for every column. It can open a modal error dialog and
			// make the table unfocusable, so asking whether a cell is editable has visible side
			// effects.
			return false;
		}
		else if (columnIndex == 0) {
			// not editable for the row label
			return false;
		}
		else if (columnIndex == 2) {
			// if the row is private or blank - do not allow the comment to be edited
			NodeList nl = doc.getElementsByTagName("E");				
			// Assumes doc is non-null and the row is in range. Comments are locked on private rows
			// and on rows with no number.
			Element element = (Element) (nl.item(rowIndex));
			boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();

			if(privateNumber) {
				return false;
			}
			else {
				String dnVal = new String(element.getAttribute("n"));
				if (dnVal.equals("")) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Compares the cell's displayed value with the DN properties of only the first member of USER,
	 * CALLANCHORING and MOBEXTN on the station. Group properties have no station and never match.
	 * On a match the user is told which feature and property hold the number.
	 */
	protected boolean isDirectoryNumberUsed(int rowIndex, int columnIndex) {

		String dNumber = (String)getValueAt(rowIndex, columnIndex);

		if (StringUtils.isNotEmpty(dNumber)) {

			String[] featureArray = { "USER" , "CALLANCHORING" , "MOBEXTN"};

			ArrayList<String> callAnchorDNPropList = new ArrayList<String>();
			callAnchorDNPropList.add("CALL_ANCH_DN");

			ArrayList<String> mobextnDNPropList = new ArrayList<String>();
			mobextnDNPropList.add("MOBILE_DN");
			mobextnDNPropList.add("MOBILE_VOIP");
			mobextnDNPropList.add("FIXED_VOIP");

			ArrayList<String> userDNPropList = new ArrayList<String>();
			userDNPropList.add("PRIVATE_DN");
			userDNPropList.add("PUBLIC_DN");

			dnMap = new HashMap<String, ArrayList<String>>();
			dnMap.put("USER", userDNPropList);
			dnMap.put("CALLANCHORING", callAnchorDNPropList);
			dnMap.put("MOBEXTN", mobextnDNPropList);

			ArrayList<String> memberPrpList = null;
			List featuremembers = null;

			for (int i = 0; i < featureArray.length; i++) {

				String feature = (String) featureArray[i];

				if (callListDialog.getStation() != null) {
					featuremembers = callListDialog.getStation().getFeatureMembersOnStation(feature);

					memberPrpList = (ArrayList<String>) dnMap.get(feature);

					if ((memberPrpList != null) && (!featuremembers.isEmpty())) {

						FeatureMember fm = (FeatureMember) featuremembers.get(0);

						Iterator it = memberPrpList.iterator();

						while (it.hasNext()) {

							String memberPrpString = (String) it.next();

							String value = (String) fm.getPropertyValue(memberPrpString);

							if (dNumber.equals(value)) {
								String msg = ResourceManager.getString(this, "dnUsed", new Object[]{feature, memberPrpString});
								JOptionPane.showMessageDialog(null, msg, ResourceManager.getString(this, "dnModifyError"), JOptionPane.ERROR_MESSAGE);								
								callListDialog.table.setFocusable(false);
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

}
