/*
 * Supplies the cell editor for the value column of a schedule entry's parameter table, picking a
 * component for each row from that row's parameter and its property type.
 * getTableCellEditorComponent reads the SchdParm in column 0 and derives a filter key from the
 * entry's other parameters. It then returns a calendar field, a combo box, a password field, an
 * ellipsis field, a domain tree combo box or a text field, or null after showing a message when a
 * required parameter is empty. Each prepare method records its component through setCurrentComp,
 * and getCellEditorValue later reads the value back from that currentComp, so the two calls pair
 * up for the same row. Helpers resolve switch, customer and other names to keys through the
 * manager services.
 */
package strata.schedule;

import java.awt.Component;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import strata.admin.A2DomainTreeComboBox;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.EditableJTableComboBox;
import strata.common.gui.JEllipseField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.JTableComboBoxEditor;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.WireCenterPropTypeEllipseField;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sbc.SBCManager;
import strata.common.service.schedule.SchdParm;
import strata.util.DescribedEnumValue;
import strata.util.GCHelper;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.StringUtil;

public class SchdParmEditor extends TableCellPropertyEditor implements GCHelper{

    /**
     * Parameter of the row being edited. It is set by getTableCellEditorComponent and read by
     * getCellEditorValue and the validation helpers, so it describes the last row handed to the
     * editor.
     */
    private SchdParm parm;
    /**
     * Supplies the schedule entry's parameters and the table rows. Once destroy clears it,
     * getTableCellEditorComponent returns the plain text field for every row.
     */
    private ScheduleEditorPanel schdPanel;

    /**
     * Sent as the SOURCE value in filter maps, so the lookups can tell the request comes from the
     * scheduler.
     */
    public static final String SYSTEM_SCHEDULER   = "SystemScheduler";
    public static final String CUSTOMER           = "Customer";
    public static final String CUSTOMER_ID        = "CustomerID";
    public static final String SWITCH_PARAM       = "SWITCH";
    public static final String CONFIG_SERVER_PARAM       = "CONFIG_SERVER";

    /**
     * Parameter names that the validation and lookup helpers compare against, mostly
     * case-insensitively.
     */
    private static final String GROUPTYPE_PARAM     = "GROUPTYPE";
    private static final String GROUPNAME_PARAM     = "GROUPNAME";
    private static final String CUSTOMER_PARAM      = "CUSTOMER";
    private static final String DOMAIN_PARAM        = "DOMAIN";
    private static final String DN_PARAM            = "DN";
    private static final String PRINCIPAL_PARAM     = "Principal";

    public SchdParmEditor(ScheduleEditorPanel schdPanel) {
        super();
        this.schdPanel = schdPanel;
    }

    /**
     * Reads the edited value from whichever component the last getTableCellEditorComponent call
     * stored in currentComp. Any component not matched by the checks below, including a null one,
     * falls back to the text field's text.
     */
    public Object getCellEditorValue() {    

        if(currentComp instanceof JTableComboBox) {

            // The property type is looked up only for its name. getComboBoxDisplay ignores that
            // name and returns the combo box's first visible column, which selects the value that
            // is returned.
            PropertyType propType = PropertyTypeManager.getType(parm.getType().getPackageID(), parm.getType().getName());
            return ((JTableComboBox)currentComp)
                    .getSelectedValue(getComboBoxDisplay((JTableComboBox)currentComp, propType.getName()));
        }
        else if(currentComp instanceof JCalendarField)
        {
            // A cleared calendar gives an empty string rather than null, so the stored parameter
            // value is blank.
            if(calField.getDate() != null) {
                return calField.getDateString();
            } else 
                return "";
        }
        else if(currentComp instanceof JPasswordField) {
            return passwordField.getText();
        }
        else if(currentComp instanceof JEllipseField) {
    		return ((JEllipseField) currentComp).getText();
        }
        else if(currentComp instanceof A2DomainTreeComboBox) {
    		return ((A2DomainTreeComboBox) currentComp).getValue();
        }
        return textField.getText();
    }

    /**
     * Builds the editor for one row. The branches are checked in a fixed order: DATE_TIME first,
     * then the combo box kinds, the migration customer checks, PASSWORD, the custom editor classes
     * and the prerequisite checks, with the text field last. The first matching branch wins. A
     * null return follows a user message and supplies no editor component.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {

        JComponent editor = null;
        setFont(table.getFont());
        // Reset on each call so that a null cell edits as an empty string and no value carries
        // over from the previous row.
        originalValue = "";
        if(value != null) {
            originalValue = value.toString();
        }

        // The shared combo box is reused between rows, so its old items are cleared first. Once
        // prepareCustomComboboxWithPredefinedValues has run, this field refers to the editable
        // instance that method created.
        if(comboBox.getItemCount() > 0) {
            comboBox.removeAllItems();
        }

        // Without a panel there are no sibling parameters to filter on, so only free text is
        // offered.
        if (table == null || schdPanel == null) return textField;
        if(row <= -1) {
        	return textField;
        }
        int index = row;
        
        String editorClassName = null;

        // Column 0 of the model holds the SchdParm object itself, whatever cell value was passed
        // in.
        parm = (SchdParm)table.getModel().getValueAt(index, 0);

        if (parm == null) {
            return textField;
        }

        PropertyType propType = PropertyTypeManager.getType(parm.getType().getPackageID(), parm.getType().getName());

        // key used to filter the property type's values for the combobox
        Object filterKey = getFilterKey(propType.getName(), schdPanel.getSchdEntry().getParameters());
        
        // property type may name a custom editor class
        try {
        	// When the type has no such parameter, getParameterValue throws and the exception is
        	// swallowed, so editorClassName stays null and no custom editor is built.
        	editorClassName = propType.getParameterValue("editorClassName");
        }
        catch (ParameterNotFoundException e) {
        	// ignore exception;
        }

        if (editorClassName != null) {
        	Log.debug("Creating editor class " + editorClassName);

	        try {
	            // The class is created by reflection with its no-argument constructor. A failure
	            // is only logged here, and the null check below then turns it into an exception.
	            editor = (JComponent)Class.forName(editorClassName).newInstance();
	        }
	        catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
	        	Log.error("Error instantiating editor: " + editorClassName);
	            Log.error(e.getMessage());
	        }
	        
	        if(editor == null) {
	        	// ParameterNotFoundException must be unchecked because this method declares no
	        	// exceptions, so it propagates to the table code that asked for the editor.
	        	throw new ParameterNotFoundException("The editor is null");
	        }
        }

        // Date-time values always get the calendar, even if the type also names an editor class.
        if(propType.getName().equals("DATE_TIME")) {
            return getDateTimeField(parm, calField);
        }

        // non-enumerated types with predefined values use an editable JTableComboBox
        if(!propType.isEnumerated() && (propType.getPreDefinedValues(filterKey).size() > 0)) {
            
        	return prepareCustomComboboxWithPredefinedValues(propType, propType.getPreDefinedValues(filterKey));
        }
        else if (propType.isEnumerated() && propType.getValues(filterKey).size() > 0)
        {    // sort and load values into combobox
            // Reached only for enumerated types whose filtered value map is non-empty.
            return prepareSortedComboBox(propType, filterKey);
        }
        else if(parm.getSchdEntry().getEntryType().equals("Migration Job") 
                && !isParamSpecified(CUSTOMER_PARAM) 
                && (parm.getName().equalsIgnoreCase("OLD CRP") 
                        || parm.getName().equalsIgnoreCase("NEW CRP"))){
            // Old and new customer resource profiles in a migration job depend on a customer, so
            // editing stops until the CUSTOMER row has a value.
            Display.message(new SystemMessage("CRP_MIG_TOOL_PROP"));
            return null;
        }

        // migration job without a customer: fill the customer combobox from the selected switches
        else if(parm.getSchdEntry().getEntryType().equals("Migration Job") 
                && !isParamSpecified(CUSTOMER_PARAM) 
                && (propType.getName().equals(CUSTOMER_PARAM)
                        && filterKey!=null )) {

            // Reached only when getFilterKey produced a key for CUSTOMER.
            return prepareValueForBlankCustomerField(propType, filterKey);

        } // regular non-pre defined, non-enumerated combobox, which is not editable
        // plain types (SimpleString, IntegerPT) hold no value map: they are edited as text below
        else if(!propType.isEnumerated() && (isAKnownComboBox(propType.getName())
                || (propType.getValues(filterKey) != null && propType.getValues(filterKey).size() > 0))) {

            // For known combo properties the map may be empty, which gives a combo box with no
            // rows.
            Map m = propType.getValues(filterKey);
            return prepareUnSortedComboBox(propType, m);

        }else if(parm.getName().equals("PASSWORD")) {

            // Matched by parameter name rather than by property type.
            passwordField.setText((String)value);
            setCurrentComp(passwordField);
            return passwordField;

        } else if (editor instanceof JEllipseField) {

        	// editor is non-null only when the type named an editor class, so these two branches
        	// apply only to custom editors.
        	return prepareValueForJEllipseField(editor);
        }
        else if (editor instanceof A2DomainTreeComboBox) {

        	return prepareValueForA2DomainTreeComboBox(editor, propType);
        }	
        else if(!validateRequiredParamsForGroupNameAndDN()) {

            // The checks run only after every component branch, so they only stop rows that would
            // otherwise get a text field.
            Display.message(new SystemMessage("AS_GROUP_SYNC_LIMITED_PROP"));
            return null;
            
        } else if (!validateRequiredParamsForLEN()) {

            Display.message(new SystemMessage("LEN_NEEDS_SWITCH"));
            return null;
        }	
        else {

            return prepareValueForJTextField();            
        }

    }
    
    
    /**
     * Converts a stored value in the "MM/dd/yyyy hh:mm a" pattern into the default
     * SimpleDateFormat pattern of the locale, which the calendar field is given. A value that
     * doesn't parse is passed through unchanged, and an empty value starts the calendar at the
     * current time. The calField parameter shadows the inherited field, and the caller passes that
     * field in.
     */
    private JCalendarField getDateTimeField(SchdParm parm, JCalendarField calField) {

        if(parm.getValue() != null && !parm.getValue().equals("")){
            String valString = parm.getValue();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                Date d = sdf.parse(valString);

                sdf = new SimpleDateFormat();
                valString = sdf.format(d);
            } catch (Exception e) {
                // leave valString as is
            }
            calField.setDateString(valString);
        }
        else
        {
            calField.setDate(new Date());
        }
        
        calField.setEditable(true);
        setCurrentComp(calField);

        return calField;
    }

    /**
     * Loads enumerated values as [abbreviation, description] rows. Sorting happens only when the
     * first value is a PropertyTypeEnum, which relies on those values being Comparable. Other
     * values keep the map's iteration order. Every value must be a DescribedEnumValue or the cast
     * fails.
     */
    private JTableComboBox prepareSortedComboBox(PropertyType propType, Object filterKey)
    {
        comboBox.setColumnWidths(new int[] {50, 100});
        Map m = propType.getValues(filterKey);

        // sort 'enumerated' values
        ArrayList al = new ArrayList<>(m.values());
        if(!al.isEmpty() && al.get(0) instanceof PropertyTypeEnum) {
            Collections.sort(al);
        }
        Vector cboData = new Vector<>();
        Iterator iter = al.iterator();
        while (iter.hasNext()) {
            DescribedEnumValue dev = (DescribedEnumValue) iter.next();
            cboData.add(new Object[] {dev.getAbbreviation(), dev.getDescription()});
        }
        comboBox.setModel(new DefaultComboBoxModel<>(cboData));
        // Preselects the row that matches the cell's current text, so reopening a cell keeps its
        // value.
        comboBox.setSelectedItemByString(originalValue);
        
        
        setCurrentComp(comboBox);

        return comboBox;		
    }

    /**
     * Loads a map whose values are Vectors, each turned into one combo row by buildData. The
     * column widths and the display column come from the property name.
     */
    private JTableComboBox prepareUnSortedComboBox(PropertyType propType, Map m) {

        Vector cboData = buildData(m);

        // Set certain pre-defined properties for combo boxes
        comboBox.setColumnWidths(getComboBoxSize(propType.getName()));
        ((JTableComboBoxEditor)comboBox.getEditor()).setDisplayColumn(getComboBoxDisplay(comboBox, propType.getName()));

        comboBox.setModel(new DefaultComboBoxModel<>(cboData));
        
        comboBox.setSelectedItemByString(originalValue);
        setCurrentComp(comboBox);

        return comboBox;
    }
    
    // Predefined property type values are shown as enums in an editable combobox,
    // so users can also type in custom values
    private JTableComboBox prepareCustomComboboxWithPredefinedValues(PropertyType propertyType, SortedMap sortedMap) {
        // A new editable combo box replaces the shared field on every call. It lets the user type
        // values that are not in the list.
        comboBox = new EditableJTableComboBox();
        	
        comboBox.setColumnWidths(getGuiTableColumnWidths(propertyType));
        ((JTableComboBoxEditor)comboBox.getEditor()).setDisplayColumn(getComboBoxDisplay(comboBox, propertyType.getName()));

	    for (Object ojb : sortedMap.values()) {
	    	DescribedEnumValue enumValue = (DescribedEnumValue)ojb;
	    	String k = enumValue.getAbbreviation();
	    	String v = enumValue.getDescription();
	    	
	    	comboBox.addItem(new Object[]{k, v});
	    }
	    
	    // Selection is made by key here, while the other combo paths select by string.
	    comboBox.setSelectedItemByKey(originalValue);
	    setCurrentComp(comboBox);

        return comboBox;
	}
	
	/**
	 * Reads widths from the type's guiTableColumnWidths parameter. For example, "40,120" gives
	 * {40, 120}. Each token must parse as an int or NumberFormatException is thrown. A
	 * ParameterNotFoundException from getParameterValue is not caught here. When the value is
	 * empty, the first column is hidden and the second is 100 wide.
	 */
	private int[] getGuiTableColumnWidths(PropertyType propertyType) {
        String guiTableColumnWidths = propertyType.getParameterValue("guiTableColumnWidths");
        if(StringUtil.isNotEmpty(guiTableColumnWidths)) {
        	// value is a comma-separated list of ints

        	String[] columnWidthString = StringUtil.split(guiTableColumnWidths, ",");
	        return Stream.of(columnWidthString).mapToInt(Integer::parseInt).toArray();
    	}
    	
    	return new int[] {0, 100};
    	
    }

    /**
     * Each map value must be a Vector, and its elements become one row's column array. Row order
     * follows the map's iteration order.
     */
    private Vector buildData(Map m) {

        Vector cboData = new Vector<>();
        Iterator iter = m.values().iterator();
        while (iter.hasNext()) {
            Vector v = (Vector) iter.next();
            cboData.add(v.toArray());
        }

        return cboData;
    }

    /**
     * Chooses the customer list for a migration job from its NEW SWITCH and OLD SWITCH parameters.
     * isNull becomes true once NEW SWITCH has a null value and nothing resets it, and then the
     * general filter key is used. Otherwise the customers come from the one switch with a value,
     * or from both switches' customer maps joined by getCommonCustomers. Switch names are turned
     * into pk keys through SwitchManager.
     */
    private JTableComboBox prepareValueForBlankCustomerField(PropertyType propType, Object filterKey) {
        boolean isNull = false;
        Object newSwitchVal=null;
        Object oldSwitchVal=null;
        BOCollection parms = schdPanel.getSchdEntry().getParameters();
        Iterator i = parms.iterator();

        while (i.hasNext()) {
            // This local shadows the parm field, which still refers to the row being edited.
            SchdParm parm = (SchdParm) i.next();
            if(parm.getName().equalsIgnoreCase("NEW SWITCH")){
                if(parm.getValue() ==null){
                    isNull = true;
                }else{
                    newSwitchVal =parm.getValue();
                }
            }
            if(parm.getName().equalsIgnoreCase("OLD SWITCH")){
                if(parm.getValue() ==null && isNull){
                    isNull = true;
                }
                else{
                    oldSwitchVal =parm.getValue();
                }
            }
        }
        // with neither switch set, fall back to the general filter key
        if(isNull){
            Map m = propType.getValues(filterKey);
            return prepareUnSortedComboBox(propType, m);
        }
        else{
            Map m=null;
            if(newSwitchVal==null || oldSwitchVal==null){
                if(newSwitchVal!=null){
                    m = propType.getValues(SwitchManager.getSwitchManager().getSwitchSummary(newSwitchVal.toString()).getPkSwitch());
                }
                else{
                    m = propType.getValues(SwitchManager.getSwitchManager().getSwitchSummary(oldSwitchVal.toString()).getPkSwitch());
                }
            }
            else{
                m = getCommonCustomers(propType.getValues(SwitchManager.getSwitchManager().getSwitchSummary(newSwitchVal.toString()).getPkSwitch()),
                        propType.getValues(SwitchManager.getSwitchManager().getSwitchSummary(oldSwitchVal.toString()).getPkSwitch()));
            }
            return prepareUnSortedComboBox(propType, m);
        }
    }

    /**
     * Wire centers need a switch first, as judged by isSwitchSet. A WireCenterPropTypeEllipseField
     * is also given the value of the first SWITCHES parameter, or an empty string when there is
     * none.
     */
    private JEllipseField prepareValueForJEllipseField(JComponent editor) {

        if(parm.getName().equalsIgnoreCase("WIRECENTERS")
                && !isSwitchSet(schdPanel.getSchdEntry().getParameters())){

            Display.message(new SystemMessage("WIRECENTER_NEEDS_SWITCHES"));
            return null;
        }

        JEllipseField sle = (JEllipseField)editor;
        sle.setText(originalValue);

        if(sle instanceof WireCenterPropTypeEllipseField) {
            String switchList = "";
            BOCollection parms = schdPanel.getSchdEntry().getParameters();
            Iterator i = parms.iterator();			
            while (i.hasNext()) {
                SchdParm parm = (SchdParm) i.next();
                if(parm.getName().equalsIgnoreCase("SWITCHES")) {
                    switchList = parm.getValue();
                    break;
                }
            }		
            ((WireCenterPropTypeEllipseField)sle).setSwitchList(switchList);
        }
        setCurrentComp(sle);

        return sle;
    }
    
    /**
     * The tree is filtered by the customer and switch pks read from the table rows. These are sent
     * as strings and are -1 when a value can't be resolved, plus the scheduler SOURCE tag.
     */
    private A2DomainTreeComboBox prepareValueForA2DomainTreeComboBox(JComponent editor, PropertyType propType) {
        A2DomainTreeComboBox cbo = (A2DomainTreeComboBox)editor;
        
        // make sure customer is always specified, otherwise pk cust will be set to -1
    	if( !isParamSpecified("CUSTOMER")) {
            Display.message(new SystemMessage("VLD_CUST_DOMAIN"));
            return null;
    	}
    	
    	HashMap hm = new HashMap<>();
    	hm.put("pkCustomer", getSelectedPkCustomer() + "");
    	hm.put("pkSwitch", getSelectedPkSwitch() + "");
    	hm.put("SOURCE", SYSTEM_SCHEDULER);
        // The third argument and the map are passed to the combo box's own filtering of the domain
        // values.
        cbo.setPropertyType(propType.getPackageID().intValue(), propType.getName(), true, hm);

        cbo.setValue(originalValue);

        setCurrentComp(cbo);

        return cbo;
    }
	
    private JTextField prepareValueForJTextField() {
    	
        textField.setText(originalValue);
        setCurrentComp(textField);

        return textField;
    }

    /**
     * The && binds tighter than ||. Rows that are neither GROUPNAME or DN in an A2GroupSyncJob nor
     * Principal in any entry pass at once. Those rows instead need SWITCH, CUSTOMER, DOMAIN and
     * GROUPTYPE all non-empty in the table. For example, a Principal row with DOMAIN empty returns
     * false.
     */
    private boolean validateRequiredParamsForGroupNameAndDN() {

        // group name, DN and Principal need switch, customer, domain and group type
        return (
                ( 
                        !parm.getSchdEntry().getEntryType().equals("A2GroupSyncJob") ||
                        (
                                !parm.getName().equalsIgnoreCase(GROUPNAME_PARAM)
                                && !parm.getName().equalsIgnoreCase(DN_PARAM)
                        )
                )
                && !parm.getName().equalsIgnoreCase(PRINCIPAL_PARAM)
                || (isParamSpecified(SWITCH_PARAM) && isParamSpecified(CUSTOMER_PARAM)
                        && isParamSpecified(DOMAIN_PARAM) && isParamSpecified(GROUPTYPE_PARAM))
        );
    }
    



    /**
     * Only a LEN row is checked. It fails when isSwitchSet reports the first switch-named
     * parameter empty.
     */
    private boolean validateRequiredParamsForLEN() {
        if (parm.getName().equalsIgnoreCase("LEN") && (!isSwitchSet(schdPanel.getSchdEntry().getParameters()))) {
            return false;
        }
        return true;
    }



    /**
     * Derives the key passed to getValues or getPreDefinedValues. Its type depends on the
     * property: null, the customer string, an Integer switch pk, "ALL", "", "DMS100" or "A2", a
     * HashMap or a ParamSet. Most branches return on the first matching parameter in collection
     * order. DMS_LIMITED_CUSTOMER_GROUP and IDPNAME_TYPE instead add entries to m and return it
     * after the loop.
     */
    private Object getFilterKey(String propName, Collection parms) {
        HashMap m = new HashMap<>();

        // Properties outside the known combo list get no key, so their values are fetched
        // unfiltered.
        if(!isAKnownComboBox(propName)) {
            return null;
        }

        // The methods for retrieving property values (getValues, getPreDefinedValues, etc)
        // require a key object to filter a property's values, so derive that key
        // (switch, customer, etc) from the scheduler parms.
        if (propName.equalsIgnoreCase("SPOOLING_DEVICE") && schdPanel.getCustomer() != null && !schdPanel.getCustomer().equals("")) {
            // When the panel has no customer, SPOOLING_DEVICE falls through to the generic
            // customer branch in the loop below.
            return schdPanel.getCustomer();
        	
        } 
        
        Iterator iter = parms.iterator();
        while (iter.hasNext()) {
        	SchdParm p = (SchdParm) iter.next();
        	
        	if(propName.equals("SERV_PROV")) {
              if(p.getName().equalsIgnoreCase(CUSTOMER) || p.getName().equalsIgnoreCase(CUSTOMER_ID)) {
        		  if((p.getValue() != null) && (p.getValue().length() != 0)) {
        			  HashMap hm = new HashMap<>();
        			  try {
        				  // A RemoteException is logged and the empty map is still returned, so
        				  // the lookup then runs without a customer filter.
        				  hm.put("pkCustomer", AdminManager.getAdminManager().getService().getPkCustomer(p.getValue().toString()).toString());
        		  		}
        		  		catch(RemoteException re) {
        		  			Log.error(re);
        		  		}
        		  		return hm;
        			  }
        			  // An empty customer gives an empty-string key.
        			  return "";
        		  }
        	  }
          
              else if(propName.indexOf(SWITCH_PARAM) >= 0) {
                    // Matches every property name containing SWITCH, such as SWITCHA2. The
                    // customer pk is stored as returned by the service, not as a string as in the
                    // SERV_PROV branch.
                    if (p.getName().equalsIgnoreCase(CUSTOMER) || p.getName().equalsIgnoreCase(CUSTOMER_ID)) {
                        if((p.getValue() != null) && (p.getValue().length() != 0)) {
                            HashMap hm = new HashMap<>();
                            try {
                                hm.put("pkCustomer", AdminManager.getAdminManager().getService().getPkCustomer(p.getValue().toString()));
                            }
                            catch(RemoteException re) {
                                Log.error(re);
                            }
                            return hm;
                        }
                        return "";
                    }
                    else if (p.getName().equalsIgnoreCase(SWITCH_PARAM)) {
                        // switch type depends on the connection type
                        Iterator iterator = parms.iterator();
                        while (iterator.hasNext()) {
                            ScheduleParameter parm = (ScheduleParameter) iterator.next();
                            if ("PW_CHG_CONNECTION_TYPE".equals(parm.getName())) {
                                if (StringUtil.isNotEmpty(parm.getValue())) {
                                    if ("C20 core".equals(parm.getValue()) || "CBM Passthru".equals(parm.getValue())) {
                                        return "DMS100";
                                    }
                                    else if ("OPI".equals(parm.getValue())) {
                                        return "A2";
                                    }
                                }
                            }
                        }
                    }
                }
            else if(propName.equalsIgnoreCase(CUSTOMER)) {
                if (p.getName().equalsIgnoreCase(SWITCH_PARAM) || p.getName().equalsIgnoreCase("SWITCH_ID") 
                        || p.getName().equalsIgnoreCase("A2")) {
                    if((p.getValue() != null) && !p.getValue().equals("")) {
                        // getPkSwitch returns null for an unknown switch, and that null becomes
                        // the key. An empty switch value yields "ALL" instead.
                        return getPkSwitch(p.getValue());
                    }

                    return "ALL";
                }
                
                else if(p.getName().equalsIgnoreCase("NEW SWITCH") || p.getName().equalsIgnoreCase("OLD SWITCH")) {
                    if(p.getValue() != null) {
                        return  getPkSwitch(p.getValue());
                    }
                }
                
                else if(p.getName().equalsIgnoreCase("SERVICE_PROVIDER") && (p.getValue() != null) && !p.getValue().equals("")){
                    HashMap hm = new HashMap<>();
                    try {
                        // If the service call fails, the error is logged and the loop moves on to
                        // later parameters.
                        hm.put("servProvID", AdminManager.getAdminManager().getService().getServProvSID(p.getValue()).toString());
                        return hm;
                    }
                    catch(RemoteException re) {
                        Log.error(re);
                    }
                    
                }
                else if(p.getName().equalsIgnoreCase(CONFIG_SERVER_PARAM) && !StringUtil.isEmpty(p.getValue())){
                    HashMap hm = new HashMap<>();
                    try {
                        hm.put("configServer", AdminManager.getAdminManager().getService().getConfigServerSID(p.getValue()));
                        return hm;
                    }
                    catch(RemoteException re) {
                        Log.error(re);
                    }
                    
                }
           }
            else if(propName.equalsIgnoreCase("CUSTOMER_RESOURCE_PROFILE")){

                HashMap hm = new HashMap<>();
                new ArrayList<>();
                CustomerResourceProfile crp = null;
                try {
                    // The name is compared case-sensitively here, unlike in most branches. A null
                    // customer value ends the search with no key.
                    if(p.getName().equals(CUSTOMER_PARAM)){
                        if(p.getValue() != null){
                            hm.put("pkCustomer", AdminManager.getAdminManager().getService().getPkCustomer(p.getValue().toString()).toString());
                            return hm;
                        }
                        else{
                            return null;
                        }
                    }
                    else if(p.getName().equals("NEW SWITCH") || p.getName().equals("OLD SWITCH")){

                        if(p.getValue().toString() == null){
                            return null;
                        }
                    }
                }catch(RemoteException e){
                    Log.error(e);
                }
            }

            else if(propName.equals("DMS_LIMITED_CUSTOMER_GROUP")) {
            	
            	// This branch collects pkSwitch, pkCustomer and SOURCE from the matching
            	// parameters into the shared map, which is returned after the loop.
            	if(p.getName().equalsIgnoreCase(SWITCH_PARAM) && p.getValue() != null) {
            		m.put("pkSwitch", getPkSwitch(p.getValue()).toString());
            	}
            	
              if((p.getName().equalsIgnoreCase(CUSTOMER) || p.getName().equalsIgnoreCase(CUSTOMER_ID)) && p.getValue() != null) {
                    try {
                    	 
                    		m.put("pkCustomer", AdminManager.getAdminManager().getService().getPkCustomer(p.getValue()).toString());
                    	
                       
                    }
                    catch(RemoteException re) {
                        Log.error(re);
                    }
                	
                }
            	
            	if(p.getName().equalsIgnoreCase("Custgrp")) {
            		m.put("SOURCE", SYSTEM_SCHEDULER);
            	}
            }

            else if(propName.equals("CONFIG_SERVER") && p.getName().equalsIgnoreCase(CUSTOMER)) {
                HashMap hm = new HashMap<>();
                try {
                	// customer is NOT required
                	if(StringUtil.isNotEmpty(p.getValue())) { 
                	  hm.put("pkCustomer", AdminManager.getAdminManager().getService().getPkCustomer(p.getValue().toString()));
                    }
                }
                catch(RemoteException re) {
                    Log.error(re);
                }

                return hm;
            }
            else if (p.getName().equalsIgnoreCase(CUSTOMER) || p.getName().equalsIgnoreCase(CUSTOMER_ID)) {
                return p.getValue();
            	
            }else if(propName.equals("IDPNAME_TYPE") && p.getName().equalsIgnoreCase(SWITCH_PARAM)) {
            	
            	if(p.getValue() != null) {
            		m.put("pkSwitch", getPkSwitch(p.getValue()).toString());
            	}
            	else {
            		// The message names the edited parameter, taken from the parm field and not
            		// from the loop variable.
            		Display.message(new SystemMessage("VLD_SW_FIRST_FOR_PRM",
            				new String [] { this.parm.getFriendlyName() }));
            		return null;
            	}
            }
            else if(propName.equalsIgnoreCase("A2DOMAIN"))
            {
            	// These pks come from the panel's table rows rather than from p, so the branch
            	// returns on the first parameter it sees.
            	int pkSwitch = getSelectedPkSwitch();
            	int pkCustomer = getSelectedPkCustomer();
            	
            	ParamSet ps = new ParamSet();

            	// A customer pk of -1 is still sent for the two A2 job types, while other entry
            	// types omit PK_CUSTOMER when no customer is resolved.
            	if (pkCustomer > 0
            			|| p.getSchdEntry().getEntryType().equals("A2 User Importer")
            			|| p.getSchdEntry().getEntryType().equals("A2GroupSyncJob")) {
                  ps.setParam("PK_CUSTOMER", pkCustomer + "");
            	}
                ps.setParam("PK_SWITCH", pkSwitch + "");
                
            	return ps;
            }
            else if(propName.equalsIgnoreCase("SBCRealm"))
            {
            	// The SBC name is read from the table rows and is empty when there is no SBC row.
            	String sbcName = getSelectedValue("SBC");
            	ParamSet ps = new ParamSet();
                ps.setParam("SBC_ID", sbcName);
                
            	return ps;
            }
        }

        // Only the accumulating branches reach this point with entries, and an empty map becomes
        // null.
        if(m.size() > 0) {
        	
            return m;
        }

        return null;
    }

    /**
     * Returns null for any failure, including an unknown switch name, after logging it.
     */
    private Integer getPkSwitch(String switchId) {

        Integer pkSwitch = null;

        try {
            SwitchSummary ssum = SwitchManager.getSwitchManager().getSwitchSummary(switchId);
            pkSwitch = ssum.getPkSwitch();

        } catch (Exception e) {
            Log.error(e, "Tried to access an unknown switch");
        }

        return pkSwitch;
    }
    
    private Integer getPkSbc() {

        Integer pkSbc = null;

        try {
        	String sbcName = getSelectedValue("SBC");
            SessionBorderController sbc = SBCManager.getSBCManager().getSBC(sbcName);
            pkSbc = sbc.getPkSbc();

        } catch (Exception e) {
            Log.error(e, "Tried to access an unknown SBC");
        }

        return pkSbc;
    }

    /**
     * Checks the first switch parameter in the given parms.
     *
     * @return true if that switch has a value, or if there is no switch parameter
     */
    private boolean isSwitchSet(Collection parms) {
        // Names are matched by substring, so SWITCHES, NEW SWITCH and OLD SWITCH all count. The
        // first such parameter in collection order decides the result.
        Iterator iter = parms.iterator();
        while (iter.hasNext()) {
            SchdParm p = (SchdParm) iter.next();
            if(p != null && p.getName().indexOf(SWITCH_PARAM) >= 0) {

                if((p.getValue() != null) && (p.getValue().length() != 0)) {
                    return true;
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Lists the properties whose values are filtered by a key from getFilterKey and are shown in a
     * non-editable combo box.
     */
    private boolean isAKnownComboBox(String propertyName) {

    	// Excluded first because its name contains SWITCH and would otherwise match the substring
    	// rule below.
    	if(propertyName.equalsIgnoreCase("SWITCH_LIST_EDITOR_TYPE")) {
    		return false;
    	}
    	
    	return propertyName.equalsIgnoreCase(CUSTOMER)
                || propertyName.equalsIgnoreCase("DMS_LIMITED_CUSTOMER_GROUP")
                || propertyName.equalsIgnoreCase("IDPNAME_TYPE")
                || propertyName.equalsIgnoreCase("A2Domain")
                || propertyName.equalsIgnoreCase("SBCRealm")
                || propertyName.equalsIgnoreCase("SWITCHA2")
                || propertyName.equalsIgnoreCase("SERV_PROV")
                || propertyName.equalsIgnoreCase("SPOOLING_DEVICE")
                || propertyName.equalsIgnoreCase(CONFIG_SERVER_PARAM)
                || propertyName.equalsIgnoreCase("CUSTOMER_RESOURCE_PROFILE")
                // any property name containing SWITCH, e.g. NEW SWITCH or OLD SWITCH
                || propertyName.indexOf(SWITCH_PARAM) >= 0;



    }

    /**
     * Column widths of the properties combo box for the given property type.
     *
     * @param ptName the name of the property type
     * @return the column widths
     */
    private int[] getComboBoxSize(String ptName) {
        // IDPNAME_TYPE shows its first column and hides the second. Every other type hides the
        // first column and shows the second at 100.
        if (ptName.equals("IDPNAME_TYPE")) {
            return new int[] {100, 0};
        }

        //default size
        return new int[] {0, 100};
    }


    /**
     * Set the value to be show for each option in the properties combo box.
     *
     * @param ptName the name of the property type
     * @return int the index of the string to show for comboBox value         
     */
    private int getComboBoxDisplay(JTableComboBox cboBox, String ptName) {
        // The display column is always the first visible column of the combo box, whatever the
        // property name.
        return cboBox.getFirstVisibleColumnIndex();
    }

    /**
     * Releases the panel reference. After this, getTableCellEditorComponent returns the text
     * field.
     */
    public void destroy() {
        schdPanel = null;
    }


    /**
     * Scans the panel's table rows, not the entry's parameter collection, for the first parameter
     * whose name matches case-insensitively. It returns "" when there is no match and the stored
     * value, possibly null, otherwise.
     */
    private String getSelectedValue(String paramName) {

        String paramValue = "";
        int numOfParms = schdPanel.table.getRowCount();

        ScheduleParameter param;

        for (int row = 0; row < numOfParms; row++) {
            Vector paramRow = schdPanel.table.getRowData(row);
            param = (ScheduleParameter)paramRow.elementAt(0);
            if (param.getName().toUpperCase().equalsIgnoreCase(paramName)) {
                paramValue= param.getValue();
                break;
            }
        }

        return paramValue;
    }

    /**
     * Returns -1 when the customer row is empty or the lookup fails, so callers can test for a
     * value greater than 0.
     */
    private int getSelectedPkCustomer() {
        String customerName = getSelectedValue(CUSTOMER);
        Integer pkCustomer = null;
        
        if (!StringUtil.isEmpty(customerName)) {
	        try {
	        	pkCustomer= AdminManager.getAdminManager().getCustomerPk(customerName);
	        } catch (Exception e) {
	            Log.error(e, "Tried to access an unknown switch");
	        }
        }

        return pkCustomer == null ? -1 : pkCustomer.intValue();
    }

    /**
     * Returns -1 when the SWITCH row is empty or the switch can't be resolved.
     */
    private int getSelectedPkSwitch() {	
    	String switchName = getSelectedValue(SWITCH_PARAM);
    	SwitchSummary ss = null;
        if (!StringUtil.isEmpty(switchName)) {
	        try {
	            ss = SwitchManager.getSwitchManager().getSwitchSummary(switchName);
	        } catch (Exception e) {
	            Log.error(e, "Tried to access an unknown switch");
	        }
        }

        return ss == null ? -1 : ss.getPkSwitch().intValue();
    }
    
    /**
     * True only when a row with this name exists in the table and its value is non-empty. An empty
     * name gives false.
     */
    private boolean isParamSpecified(String paramName) {
    	boolean isSpecified = false;
    	
    	if (!StringUtil.isEmpty(paramName)) {
	    	String paramValue = getSelectedValue(paramName);
	    	return !StringUtil.isEmpty(paramValue);
    	}
        
    	return isSpecified;
    }
    
    /**
     * Keeps each entry of the second map whose value equals some value in the first map, keyed by
     * the second map's keys. For example, {1:"A", 2:"B"} and {7:"B", 8:"C"} give {7:"B"}. The
     * nested loop compares every pair of entries.
     */
    private Map getCommonCustomers(Map oldSwitchMap, Map newSwitchMap ) {
        
        Map commonMap = new HashMap<>();
        
        Iterator itr = oldSwitchMap.entrySet().iterator();
        while( itr.hasNext() ) {
        
            Map.Entry entry =(Map.Entry)itr.next();
            Iterator itr2 = newSwitchMap.entrySet().iterator();
            while( itr2.hasNext() ) {
                Map.Entry entry2 =(Map.Entry)itr2.next();
            if( entry.getValue().equals(entry2.getValue()) ) {
                commonMap.put(entry2.getKey(),entry2.getValue());
                }
            } 
        }
    
        return commonMap;
    }

}
