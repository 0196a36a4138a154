/*
 * Supplies the editor for a report parameter table, where column 0 of each row holds the row's
 * ReportParamDef and column 1 holds its shown value. For each edit, getTableCellEditorComponent
 * resolves the row's property type, creates the editor class that type names by reflection
 * (falling back to a JTextField), then checks that prerequisite parameters in other rows are
 * filled. It loads the editor's choices filtered by those rows' values, or shows a message and
 * returns null when a prerequisite is missing. The created editor is kept in obj, so
 * getCellEditorValue, stopCellEditing and the error callbacks all act on the most recently built
 * editor. The row lookup helpers, setPropertyType and a switch-combo action listener share the
 * per-edit fields rpd, pkCustomer, servProvID and serviceProviderParm, and the listener clears
 * dependent rows when the chosen switch changes.
 */
package strata.report;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import strata.common.bo.BOCollection;
import strata.common.bo.ReportParamDef;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyTypeFeedback;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Implements both the Swing cell editor contract and PropertyTypeFeedback, so property-type
 * editors can report format errors back through reportPropertyTypeError.
 */
class ParameterTableCellEditor
    implements TableCellEditor, PropertyTypeFeedback {
	  
  /**
   * Registered CellEditorListeners; a Vector allows duplicates, and the fire methods walk it from
   * the last element to the first.
   */
  protected transient Vector listeners;
  /**
   * Editor component built by the latest getTableCellEditorComponent call; every later call
   * replaces it, so callbacks always refer to the cell edited last.
   */
  private Object  obj;
  /**
   * Customer display name, customer key as text, and service provider key as text; all three are
   * cleared at the start of each edit and refilled by setSelectedCustomerAndServProv.
   */
  private String  customerValue = null;
  private String  pkCustomer = null;
  private String  servProvID = null;

  private ReportBrowserPanel rbp;
  /**
   * Switch name and type seen by the last switch-combo action; both start null, so the first
   * selection never clears dependent rows.
   */
  private String lastSwitch; 
  private String lastSwitchType;
  /**
   * Definition of the row being edited, reassigned on each edit and read by setPropertyType and
   * the branches that build filters.
   */
  private ReportParamDef rpd;
  /**
   * Code of the service provider row for the current report, chosen by setServiceProviderParm
   * before any lookup uses it.
   */
  private String serviceProviderParm;
  
  /**
   * Filter modes passed to setPropertyType as contextType; each selects how the value list context
   * is built, and NONE yields a null context.
   */
  private static final int NONE = -1;
  private static final int BY_PK_SWITCH = 0;
  private static final int BY_SWITCH_TYPE = 1;
  private static final int BY_PK_SWITCH_AND_PK_CUSTOMER = 2;
  private static final int BY_PK_CUSTOMER = 3;
  private static final int BY_PK_SWITCH_FOR_CUST_SP = 4;
  private static final int BY_SERV_PROV = 5;

 

  /**
   * Constructor
   * @param browser the report browser panel
   */
  public ParameterTableCellEditor( ReportBrowserPanel browser ) {
	// The panel gives access to the parameter rows, the parameter list and the current report type
	// node.
	rbp = browser;
    listeners = new Vector();
  }

  /**
   * Formatting error occured
   * @param e the error
   */
  public void reportPropertyTypeError( Exception e ) {
    // The error location is recorded with the panel before focus moves, so the table knows which
    // cell failed.
    ErrorNotifier(e);      
    // Only property text fields get focus back so the user can correct the entry; other editors
    // are left as they are.
    if (obj instanceof PropTypeTextField) {
    	((PropTypeTextField)obj).requestFocus();
    	((PropTypeTextField)obj).grabFocus();
    }
    // Reselects the row still being edited, so the failing row stays highlighted after the
    // message.
    setHighlightedRow();
  }
  
  /**
   * Returns null after showing a message whenever a prerequisite row is empty, so no editor
   * component is supplied for that cell; early-returning branches skip the value preload at the
   * end of the property-type path.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
          boolean isSelected,
          int row, int column) {
	// Column data comes from the panel's row vector; element 0 is always cast to ReportParamDef.
	Vector selectedRow = rbp.parameterPanel.getRowData(row);
	rpd = (ReportParamDef)selectedRow.elementAt(0);
	String val = rpd.getDescription();
	// The upper-cased description is the fallback property type code, looked up in the default
	// package 4 when the definition names no explicit type.
	val = val.toUpperCase();
	int propTypePkg = 4;
    boolean boe = false;
    // Cleared so values resolved for a previously edited row cannot leak into this one.
    customerValue = null;
    pkCustomer = null;
    servProvID = null;
    	
    // Selects exactly the edited cell, which the editing-row lookups used on errors rely on.
    table.setRowSelectionInterval(row, row);
    table.setColumnSelectionInterval(column, column);
    PropertyType pt = null;
    
    // Must run before setSelectedCustomerAndServProv and any branch that reads
    // serviceProviderParm.
    setServiceProviderParm();
    
    try {
    	// An explicit code with a positive package SID wins: code "X" with SID 7 calls getType(7,
    	// "X") and carries 7 into every later setPropertyType call.
    	if ( (rpd != null) && (rpd.getPropertyTypeCode() != null) && (rpd.getPropertyTypePkgSid() > 0) ) {
    		pt = PropertyTypeManager.getType(rpd.getPropertyTypePkgSid(),rpd.getPropertyTypeCode());
    		val = rpd.getPropertyTypeCode();
    		propTypePkg = rpd.getPropertyTypePkgSid();
    	}
    	else if (!val.equals("")) {
    		pt = PropertyTypeManager.getType(propTypePkg, val);
    	}	
    	
    	String editorClassName = null;
    	// When neither case found a type, pt is null and this call throws, which the outer catch
    	// turns into a plain text field.
    	try {
    		editorClassName = pt.getParameterValue("editorClassName");
    	}
    	catch (ParameterNotFoundException e) {
    		//this is ok, we just don't have an editor, use JTextField
    	}

    	// A type with no editorClassName parameter is edited as free text.
    	if(editorClassName == null) { 
    		obj = new JTextField();
    	}
    	else {
    		// The class is created through its no-argument constructor; a missing class or failed
    		// construction reaches the outer catch.
    		obj = Class.forName(editorClassName).newInstance();
    		if(obj == null) {
    			throw new ParameterNotFoundException("The editor is null");
    		}
    	} 
    }
    catch (Exception e) {
    	// Any failure while resolving or instantiating the editor degrades to a plain text field
    	// instead of aborting the edit.
    	obj = new JTextField();
    }		
    	
    // Property-type editors get filtered value lists below; plain text fields are handled after
    // this block.
    if (obj instanceof PropTypeComponent) {
      // Resolves customer and service provider first, because pkCustomer and servProvID feed the
      // contexts built below.
      setSelectedCustomerAndServProv(row);
      
      if (customerValue == "") {
    	  customerValue = null;
      }
      // An authorization code needs its group chosen first; once it is set, the code falls through
      // to the general handling further down.
      if ( rpd.getParamCode().equalsIgnoreCase("P_AUTH_CODE") ) {
    	  if (!isAuthGroupSet()) {
    		  Display.message(new SystemMessage("VLD_SW_FIRST_ATH_COD"));
    		  return null;
    	  }
      }

      //Check for SBC_REALM.  If so, make sure SBC is set
      else if ( "SBC_REALM".equalsIgnoreCase(rpd.getParamCode()) ) {
    	  // The realm list depends on the chosen SBC, so an empty SBC_NAME row blocks editing.
    	  String sbcName = getReportParamDef("SBC_NAME").getParameterValue();
    	  if(StringUtil.isEmpty(sbcName)) {
    		  Display.message(new SystemMessage("REALM_NEEDS_SBC"));
    		  return null;
    	  }
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  // The SBC name is passed as SBC_ID in a ParamSet to filter the realm list; the cast
    	  // assumes the editor is a combo box.
    	  ParamSet ps = new ParamSet();
		
    	  ps.setParam("SBC_ID", sbcName);
    	  
    	  ((PropTypeComboBox)obj).getValues(ps);
    	  
    	  // Returns at once, so the current cell value is not preloaded into the combo.
    	  return (Component)obj;
      }
      
      //Check for EndPoint.  If so, make sure Realm is set
      else if ( "ENDPOINT".equalsIgnoreCase(rpd.getParamCode()) ) {
    	  // Endpoints require a realm; the SBC name is passed along as read, even when empty.
    	  String sbcName = getReportParamDef("SBC_NAME").getParameterValue();
    	  String realmName = getReportParamDef("SBC_REALM").getParameterValue();
    	  if(StringUtil.isEmpty(realmName)) {
    		  Display.message(new SystemMessage("ENDPOINT_NEEDS_REALM"));
    		  return null;
    	  }
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  ParamSet ps = new ParamSet();
		
    	  ps.setParam("SBC_ID", sbcName);
    	  ps.setParam("SBC_REALM", realmName);
    	  
    	  ((PropTypeComboBox)obj).getValues(ps);
    	  
    	  return (Component)obj;
      }
      
      // Read once for the filter branches below; getParamKey yields null when the row's shown
      // value is empty, even if a key is still stored.
      String selectedCustRescProfValue = getParamValue("P_CUST_RES_PROF");
	  Integer selectedServProvider = getParamKey("P_SERVICE_PROVIDER");
	  String selectedCustomerValue = getParamValue("P_CUSTOMER");
	  Integer selectedCustomerKey = getParamKey("P_CUSTOMER");
	  
	  //Check for customer resource profile.  If so, filter by customer, service provider, switch, domain and customer group.
	  if ( "P_CUST_RES_PROF".equalsIgnoreCase(rpd.getParamCode()) ) {
		  SwitchSummary selectedSwitchSummary = getSelectedSwitchSummary();
		  
		  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
		  HashMap hm = new HashMap();
		  hm.put("pkCustomer", (StringUtil.isEmpty(selectedCustomerKey)) ? null : selectedCustomerKey.toString());
		  hm.put("servProvID", (StringUtil.isEmpty(selectedServProvider)) ? null : selectedServProvider.toString());
		  hm.put("pkSwitch", (selectedSwitchSummary != null) ? selectedSwitchSummary.getPkSwitch().toString() : null);
		  hm.put("DOMAIN", getReportParamDef("P_DOMAIN").getParameterValue());
		  hm.put("CUST_GROUP", getReportParamDef("P_CUST_GRP").getParameterValue());
		  
		  ((PropTypeComboBox)obj).getValues(hm);
		  
		  return (Component)obj;
	  }

	  //Check for Customer.  If so, filter by customer resource profile, service provider and switch.
	  if ( "P_CUSTOMER".equalsIgnoreCase(rpd.getParamCode()) ) {
		  SwitchSummary selectedSwitchSummary = getSelectedSwitchSummary();
		  
		  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
		  HashMap hm = new HashMap();
		  // An empty profile name is stored as null rather than an empty string.
		  hm.put("customerProfileName", (StringUtil.isNotEmpty(selectedCustRescProfValue)) ? ((selectedCustRescProfValue.equals("")) ? null : selectedCustRescProfValue) : null);
		  hm.put("servProvID", (StringUtil.isEmpty(selectedServProvider)) ? null : selectedServProvider.toString());
		  hm.put("pkSwitch", (selectedSwitchSummary != null) ? selectedSwitchSummary.getPkSwitch().toString() : null);
		  ((PropTypeComboBox)obj).getValues(hm);
		  
		  return (Component)obj;
	  }
	  
      //Check for Service Provider.  If so, filter by customer, customer resource profile and switch.
      if ( "P_SERVICE_PROVIDER".equalsIgnoreCase(rpd.getParamCode()) ) {
    	  SwitchSummary selectedSwitchSummary = getSelectedSwitchSummary();
    	  
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  HashMap hm = new HashMap();
		  hm.put("pkCustomer", (StringUtil.isEmpty(selectedCustomerKey)) ? null : selectedCustomerKey.toString());
		  hm.put("customerProfileName", (StringUtil.isNotEmpty(selectedCustRescProfValue)) ? ((selectedCustRescProfValue.equals("")) ? null : selectedCustRescProfValue) : null);
		  hm.put("pkSwitch", (selectedSwitchSummary != null) ? selectedSwitchSummary.getPkSwitch().toString() : null);
    	  ((PropTypeComboBox)obj).getValues(hm);
    	  
    	  return (Component)obj;
      }
      //Check for switch.  If so, filter by customer, customer resource profile and service provider.
      if ( "P_SWITCH".equalsIgnoreCase(rpd.getParamCode()) ) {
    	  getSelectedSwitchSummary();
		  
		  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
		  HashMap hm = new HashMap();
		  hm.put("pkCustomer", (StringUtil.isEmpty(selectedCustomerKey)) ? null : selectedCustomerKey.toString());
		  hm.put("customerProfileName", (StringUtil.isNotEmpty(selectedCustRescProfValue)) ? ((selectedCustRescProfValue.equals("")) ? null : selectedCustRescProfValue) : null);
		  hm.put("servProvID", (StringUtil.isEmpty(selectedServProvider)) ? null : selectedServProvider.toString());
		  
		  ((PropTypeComboBox)obj).getValues(hm);
    	  
    	  return (Component)obj;  
      }
      // Uses the pkCustomer field from setSelectedCustomerAndServProv rather than
      // selectedCustomerKey, along with the switch key and the domain row's own current value.
      if ( "P_DOMAIN".equalsIgnoreCase(rpd.getParamCode()) ) {
    	  SwitchSummary selectedSwitchSummary = getSelectedSwitchSummary();
    	  
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
		  ParamSet ps = new ParamSet();
		
		  ps.setParam("PK_CUSTOMER", pkCustomer);
		  ps.setParam("PK_SWITCH", (selectedSwitchSummary != null) ? selectedSwitchSummary.getPkSwitch().toString() : null);
		  ps.setParam("DOMAIN", getReportParamDef("P_DOMAIN").getParameterValue());
		  if(rpd.reportDefSID.intValue() == 333) {
			  ps.setParam("REPORT_TYPE", "CRP");
		  }
		  
		  ((PropTypeComboBox)obj).getValues(ps);
    	  
    	  return (Component)obj; 
      }
      else if (rpd.getParamCode().toUpperCase().equals("P_OE")) {
		  boe = this.setOEPropertyType((PropTypeComponent)obj, customerValue);
		  if (!boe) {
			((PropTypeComponent)obj).setValue("");
			((Component)obj).setEnabled(false);
		  	return null;
		  }
      }
      else if (rpd.getParamCode().toUpperCase().equals("P_LINE_CLASS_CODE") ) {
        // Line class codes depend on the switch type; setPropertyType shows a message when no
        // switch is chosen.
        setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(),
        				rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_SWITCH_TYPE) ;
      }
      else if (rpd.getParamCode().toUpperCase().equals("P_BFG_NAME") || 
      		   rpd.getParamCode().toUpperCase().equals("P_CFG_GRP") || 
      		   rpd.getParamCode().toUpperCase().equals("P_GROUP_NAME") ||
      		   rpd.getParamCode().toUpperCase().equals("P_DN")) {
        // These lists are keyed by the selected switch's key; P_DN alone may proceed without a
        // switch and then uses the context "ALL".
        setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
                        rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_PK_SWITCH);
      }
      else if (rpd.getParamCode().equals("P_CUSTOMER")  ||
    		   rpd.getParamCode().equals("CUSTOMER")    ||	
    		   rpd.getParamCode().equals("P_SERVICE_PROVIDER") ||
    		   rpd.getParamCode().equals("SERVICE_PROVIDER")) {
          // Builds a map from whichever of switch, customer and service provider are currently
          // set.
          setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
                          rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_PK_SWITCH_FOR_CUST_SP);
      }
      else if (rpd.getParamCode().toUpperCase().equals("P_AUTH_GROUP") ||
    		   rpd.getParamCode().toUpperCase().equals("P_CUST_GRP")){
        // Needs both switch and customer; setPropertyType stops with a message when the customer
        // is missing.
        setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
                        rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_PK_SWITCH_AND_PK_CUSTOMER);
      }
      else if (rpd.getParamCode().toUpperCase().equals("P_SWITCH") ||
    		   rpd.getParamCode().toUpperCase().equals("SWITCH")) {
        // A new listener goes on each freshly created combo, so choosing another switch clears
        // rows that depend on it.
        setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
        				rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_PK_CUSTOMER);

        ((PropTypeComboBox)obj).addActionListener(new MyActionListener());
      }
      else if (rpd.getParamCode().toUpperCase().equals("P_SWITCH") ||
    		   rpd.getParamCode().toUpperCase().equals("SWITCH")) {
    	setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(),
       				rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_PK_CUSTOMER);
            
        ((PropTypeComboBox)obj).addActionListener(new MyActionListener());
      }
      //Service Provider combobox
      else if (rpd.getParamCode().equals("P_SERVICE_PROVIDER") || rpd.getParamCode().equals("SERVICE_PROVIDER")) {
        setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
        				rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_SERV_PROV);
      }
      else if (rpd.getParamCode().equals("P_USER") || rpd.getParamCode().equals("P_USER_D")) {
          // Filters users by customer when set, otherwise by service provider, otherwise not at
          // all.
          int limiter = this.getUserLimiter();
          setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
          				  rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), limiter);
      }
      else if (rpd.getParamCode().equals("P_FEATURE") && (rpd.reportDefSID.intValue() != 14)) {
    	  
    	   // Both switch and customer must be set; pkCustomer is parsed to an Integer and isAdmin
    	   // is true for any non-customer user.
    	   if(isParamValueSet("P_SWITCH") && isParamValueSet("P_CUSTOMER")) {
    		   ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    		   HashMap hm = new HashMap();
    		   hm.put("pkSwitch", this.getSelectedSwitchSummary().getPkSwitch());
 			   hm.put("pkCustomer", new Integer(pkCustomer));
 			   hm.put("isAdmin", new Boolean(!(StrataClient.isCustomer())));
 			   
 			   ((PropTypeComboBox)obj).getValues(hm);
    	   }
    	   else {
    		   Display.message(this.buildSystemMessage("VLD_PROMPT_FOR_VALUE", "A switch and a customer","a feature"));
    		   return null;
    	   }
      }
      else if (rpd.getParamCode().equals("P_FEATURE_PROPERTY_CODE") ) {
    	  
    	  // Feature properties depend on the chosen feature plus the switch's type and key.
    	  if(isParamValueSet("P_FEATURE") && this.getSelectedSwitchSummary() != null) {
    		  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    		  HashMap hm = new HashMap();
    		  hm.put("switchType", this.getSelectedSwitchSummary().getSwitchTypeCode());
    		  hm.put("pkSwitch", this.getSelectedSwitchSummary().getPkSwitch());
    		  hm.put("featureCode", this.getParamValue("P_FEATURE"));
    		  
    		  ((PropTypeComboBox)obj).getValues(hm);
    		  
    	  }
    	  else{
    		  Display.message(this.buildSystemMessage("VLD_PROMPT_FOR_VALUE", "A feature","a prompt"));
    		  return null;
    	  }
      }
      else if ( rpd.getParamCode().equals("P_MCS_DOMAIN_NAME") || rpd.getParamCode().equals("P_MCS_DOMAIN_NAME_D")) {
    	  // Domain names are filtered by the customer row's key passed directly to getValues.
    	  if(!isParamValueSet("P_CUSTOMER")) {
    		   Display.message(this.buildSystemMessage("VLD_CUST_FIRST_FOR_P", this.getPhrase(rpd.getParamCode()), null));
    		   return null;
    	  }
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  ((PropTypeComboBox)obj).getValues(this.getReportParamDef("P_CUSTOMER").getParameterKey());
      }
      else if ( rpd.getParamCode().equals("P_VOICE_FEATURE_PACKAGE") ) {
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  
    	  // Requires service provider, customer and either a switch or a switch type; this message
    	  // is passed as a plain code string.
    	  if(!isVoiceFeatPackageReqParmsSet()) {
    		  Display.message("MUST_SEL_SP_C_AND_SW_TYPE");
    		  return null;
    	  }
    	  else {
    		  this.manageVFPParms();
    	  }
      }      
      else if ( rpd.getParamCode().equals("P_ST_GRP") || rpd.getParamCode().equals("P_CUST_FT_PKG")) {
    	  // Filters by the customer key read earlier, with the true flag passed through to the
    	  // component.
    	  if(isParamValueSet("P_CUSTOMER")) {
    		  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode(), true, selectedCustomerKey);    		  
    		    	   
    	  }
    	  else {
    		  Display.message("CUST_FIRST");
    		  return null; 
    	  }
    		   
      }      
      else if(rpd.getDescription().toUpperCase().equals("STATION FEATURE") && (isDescriptionValueSet("STATION FEATURE DROPDOWN"))) {
    	  Display.message(this.buildSystemMessage("VLD_FEATURE_DROPDOWN", null, null));
    	  return null;
      }
      else if ("STATION FEATURE DROPDOWN".equals(rpd.getPropertyTypeCode())) {
    	  
    	  // The dropdown needs switch and customer, and is refused when the free-text station
    	  // feature already has a value.
    	  if(isParamValueSet("P_SWITCH") && isParamValueSet("P_CUSTOMER")) {

    		  if(isDescriptionValueSet("STATION FEATURE")) {
    			  Display.message(this.buildSystemMessage("VLD_FEATURE_DROPDOWN", null, null));
    		      return null;
    		  }
    		  
       		  HashMap hm = new HashMap();
       		  hm.put("pkSwitch", this.getSelectedSwitchSummary().getSwitchTypeCode());
              hm.put("pkCustomer", selectedCustomerValue);
              setPropertyType((PropTypeComponent)obj, rpd.getPropertyTypeCode(), 
              		rpd.getParamCode().toUpperCase(), rpd.getPropertyTypePkgSid(), BY_PK_SWITCH_AND_PK_CUSTOMER);
    	   }
    	   else {
    		   Display.message(this.buildSystemMessage("VLD_PROMPT_FOR_VALUE","A switch and a customer", "a feature from the dropdown"));
    		   return null;
    	   }
      }
      else if ("SIP_DEVICE_TEMPLATE_NAMES_LIST".equals(rpd.getPropertyTypeCode())) {
    	  
    	  ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  
    	  // The template list is narrowed by customer key only when a customer is chosen.
    	  if (isParamValueSet("P_CUSTOMER")) {
    		   ParamSet ps = new ParamSet();
   			   ps.setParam("PK_CUSTOMER", this.getReportParamDef("P_CUSTOMER").getParameterKey().toString());
               ((PropTypeComboBox)obj).getValues(ps);
    	   }
    	   
      }
      else if ("SIP_DEVICE_TYPES".equals(rpd.getPropertyTypeCode())) {
    	  
    	  ParamSet ps = new ParamSet();
    	  // CONFIG_SERVER_TYPE is always ALL; template and customer keys are added only when those
    	  // rows are filled.
    	  ps.setParam("CONFIG_SERVER_TYPE", "ALL");
    	  
    	  if(isParamValueSet("P_TEMPLATE")) {
    		  ps.setParam("TEMPLATE_SID", this.getReportParamDef("P_TEMPLATE").getParameterKey().toString());
    	  }
    	  if(isParamValueSet("P_CUSTOMER")) {
    		  ps.setParam("PK_CUSTOMER", this.getReportParamDef("P_CUSTOMER").getParameterKey().toString());
    	  }
    	  
 		 ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
         ((PropTypeComboBox)obj).getValues(ps);
    	  
      }
      else if ("FIRMWARE_VERSION".equals(rpd.getPropertyTypeCode())) {
    	  
    	  // Firmware versions are listed per model, so the model's shown value is passed as
    	  // DEVICE_TYPE.
    	  if(isParamValueSet("P_MODEL")) {
    		  
        	 ((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode());
    	  	 ParamSet ps = new ParamSet();
    	  	 ps.setParam("DEVICE_TYPE", getReportParamDef("P_MODEL").getParameterValue());
    	  	 
    	  	 this.getReportParamDef("P_MODEL").getParameterKey();
    	  	
    	  	 ((PropTypeComboBox)obj).getValues(ps);
    	  }
    	  else {
    		  Display.message(this.buildSystemMessage("VLD_MODEL_DROPDOWN", null, null));
    	      return null;
    	  }
    	  
      }
      else {
    	((PropTypeComponent)obj).setPropertyType(propTypePkg, rpd.getPropertyTypeCode(), true, pkCustomer);
      }

      // A user folder tree is positioned by the stored key, other editors by the current cell
      // text, which is skipped when empty.
      if(obj instanceof UserFolderTreeComboBox) {
    	  ((UserFolderTreeComboBox)obj).setValue(rpd.getParameterKey());
      } else if (!value.equals("")){
    	  ((PropTypeComponent)obj).setValue(value);
      }
      // Turns off automatic selection of a lone item for the SBC name combo, so that value is not
      // chosen without the user.
      if("SBC_NAME".equals(rpd.getParamCode()) && obj instanceof PropTypeComboBox) {
    	  ((PropTypeComboBox)obj).setOneItemAutoSelect(false);
      }
      return (Component) obj;
    }
    // Plain text path; for P_VALUE a missing prompt only triggers a warning, and the editor still
    // opens.
    if (obj instanceof JTextField) {
    	
    	  if (rpd.getParamCode().equalsIgnoreCase("P_VALUE") && !this.isParamValueSet("P_FEATURE_PROPERTY_CODE")) {
    		  Display.message(this.buildSystemMessage("VLD_PROMPT_FOR_VALUE", "A prompt","a value"));
    	  }
    
      // The cell value is cast to String, so non-string cell values would fail here.
      if (value != null) {
        ((JTextField)obj).setText((String) value);
      }
      return  (JTextField)obj;
    }
    // Reached when the reflectively created editor is neither a property-type component nor a text
    // field.
    return null;
  }

  	/**
  	 * Builds a context by contextType, applies the property type and loads values; a missing
  	 * switch or customer shows a message and returns before the type is set, and exceptions while
  	 * loading are only logged.
  	 */
  	private void setPropertyType( PropTypeComponent ptc, String propTypeCode, String paramCode, 
                                  int propTypePkgSid, int contextType ) {
    String context = "";
    HashMap hmContext = null;
    SwitchSummary selectedSwitchSummary = this.getSelectedSwitchSummary();
    
    // These codes may be edited without a switch; every other code needs a resolvable P_SWITCH
    // row.
    if( !rpd.getParamCode().equalsIgnoreCase("P_SWITCH") && 
        !rpd.getParamCode().equalsIgnoreCase("SWITCH") && 
        !rpd.getParamCode().equalsIgnoreCase("P_CUSTOMER") && 
        !rpd.getParamCode().equalsIgnoreCase("P_SERVICE_PROVIDER") && 
        !rpd.getParamCode().equalsIgnoreCase("P_USER") &&
        !rpd.getParamCode().equals("CUSTOMER") &&
        !rpd.getParamCode().equals("SERVICE_PROVIDER") && 
        !rpd.getParamCode().equals("P_DN") &&
         selectedSwitchSummary == null ) {
            Display.message( buildSystemMessage( "VLD_SW_FIRST_FOR_PRM", getPhrase(paramCode), null ));
            return;
        }
    
    // Because of the check above, the "ALL" context arises only for exempt codes such as P_DN.
    if (contextType == BY_PK_SWITCH) {
    	if (selectedSwitchSummary == null) {
      	    context = "ALL";
        }
        else {
      	    context = selectedSwitchSummary.getPkSwitch().toString();
        }
    }
    else if (contextType == BY_PK_SWITCH_FOR_CUST_SP) {
    	
    	hmContext = this.createCustSwitchSPMap();
    }
    else if (contextType == BY_SWITCH_TYPE) {
    	// Safe to dereference only because the switch check above already ran for non-exempt codes
    	// such as the line class code.
    	context = selectedSwitchSummary.getSwitchTypeCode();
    }
    else if (contextType == BY_PK_SWITCH_AND_PK_CUSTOMER) {
      // The customer must be chosen before group lists keyed by switch and customer can load.
      if (pkCustomer == null || pkCustomer == "") {
        Display.message(this.buildSystemMessage("VLD_CUST_FIRST_FOR_P", getPhrase(paramCode), null));
        return;
      }

      hmContext = new HashMap();
      hmContext.put("pkSwitch", selectedSwitchSummary.getPkSwitch().toString());
      hmContext.put("pkCustomer", pkCustomer);
    }
    else if (contextType == BY_PK_CUSTOMER) {
      
        hmContext = this.createCustSwitchSPMap();
    }
    else if (contextType == BY_SERV_PROV) {
        hmContext = new HashMap();
        // Uses the key of the row named by serviceProviderParm.
        hmContext.put("servProvID", this.getReportParamDef(serviceProviderParm).getParameterKey().toString());
    }
    else if (contextType == NONE) {
      // no context
      context = null;
    } else {
      // For an unknown mode the context stays the empty string and is still passed on below.
      Log.error( "Unable to determine context for " + propTypeCode );
    }
    try {
      // The type is set before values load; a map context takes precedence over the string context
      // for combos.
      ptc.setPropertyType( propTypePkgSid, propTypeCode );
      if (ptc instanceof PropTypeComboBox) {
        if(hmContext != null) {
          ((PropTypeComboBox)ptc).getValues( hmContext );
        }
        else {
          ((PropTypeComboBox)ptc).getValues( context );
        }
      } else if (ptc instanceof PropTypeTextField) {
        ((PropTypeTextField)ptc).setContext( context );
      }
    } catch( Exception e ) {
      Log.error( e, "Error setting " + paramCode + " values." );
    }
  }
  
  /*
   * Creates the context HashMap needed for report param property type
   * value selection to filter values based upon current selected customer, switch, and service provider.
   */
  private HashMap createCustSwitchSPMap() {
	  // Unset filters are left out rather than stored as null; with only a switch chosen, the map
	  // holds just pkSwitch.
	  HashMap toReturn = new HashMap();
      
      SwitchSummary selSwSum = getSelectedSwitchSummary();
      if(selSwSum != null) {
      	toReturn.put("pkSwitch", selSwSum.getPkSwitch().toString());
      }
      if(pkCustomer != null && !pkCustomer.equals("")) {
      	toReturn.put("pkCustomer", pkCustomer);
      }
      if(servProvID != null && !servProvID.equals("")) {
      	toReturn.put("servProvID", servProvID);
      }
      
      return toReturn;
  }

  /**
   * Gives the readable noun used in prompts; unlisted codes, including P_MCS_DOMAIN_NAME_D, yield
   * null.
   */
  private String getPhrase( String parameter ) {
      if (parameter.equalsIgnoreCase("P_BFG_NAME")) {
		  return "a BRCS Feature Group"; 
      }
      if (parameter.equalsIgnoreCase("P_CFG_GRP") || parameter.equalsIgnoreCase("P_GROUP_NAME")) {
		  return "a group name";
      }      
      if (parameter.equalsIgnoreCase("P_AUTH_CODE")) {
		  return "an Authorization Code";
      }      
      if (parameter.equalsIgnoreCase("P_AUTH_GROUP")) {
		  return "an Authorization Group";
      }      
      if (parameter.equalsIgnoreCase("P_LINE_CLASS_CODE")) {
        return "a Line Class Code";
      }
      if (parameter.equalsIgnoreCase("P_CUST_GRP")) {
        return "a Customer Group";
      }
      if (parameter.equalsIgnoreCase("P_MCS_DOMAIN_NAME")) {
          return "a Domain Name";
        }
      return null;

  }

  /**
   * True only for a non-null, non-empty group value.
   */
  private boolean isAuthGroupSet() {
	    String authGroup = this.getParamValue("P_AUTH_GROUP");
	    
	    if (authGroup != null && !authGroup.equals("")) {
	    	return true;  
	    }
	    return false;
  }

  /**
   * Looks up the switch by the name shown in the P_SWITCH row; an absent or empty row gives null,
   * as does a failed lookup, which is logged.
   */
  private SwitchSummary getSelectedSwitchSummary() {
	String switchName = "";
    SwitchSummary ret = null;

    switchName=this.getParamValue("P_SWITCH");
	if (switchName != null && !switchName.equals("")) {
		try {
      		ret = SwitchManager.getSwitchManager().getSwitchSummary(switchName);
        }
        catch (Exception e) {
        	Log.error(e, "Tried to access an unknown switch");
        }
	}
	return ret;
  }
  
  /**
   * Returns false only when no switch is chosen; failures while setting the type are logged and
   * still return true, and the cast expects a property text field.
   */
  private boolean setOEPropertyType(PropTypeComponent oeComponent, String cust) {
    SwitchType switchType = null;
    SwitchSummary selectedSwitchSummary = this.getSelectedSwitchSummary();
 
    if (selectedSwitchSummary == null) {
      Display.message(new SystemMessage("VLD_SW_FIRST"));
      return false;
    }
    else {
      switchType = SwitchTypeManager.getSwitchType(selectedSwitchSummary.getSwitchTypeCode());
    }

    try {
      String oePropTypeCode = switchType.getOELenPropertyTypeCode();
      int propTypePkg = SwitchTypeManager.getPropertyTypePackageSID(switchType.getCode());
      oeComponent.setPropertyType( propTypePkg, oePropTypeCode, true, cust );
      ( (PropTypeTextField)oeComponent ).setContext( selectedSwitchSummary.getPkSwitch() );
    } catch (Exception e) {
      Log.error( e, "Error setting End Point.");
    }
    return true;
  }

  /**
   * Cancels the cell editing
   */
  public void cancelCellEditing() {
    // Only notifies listeners; the editor is replaced at the next edit.
    fireEditingCanceled();    
  }

  /**
   * Gets the value in the cell being edited
   * @return the value of the cell being edited
   */
  public Object getCellEditorValue() {


    // Branch order matters: the first matching type wins, so combos return their report value
    // rather than the shown one.
    if (obj instanceof PropTypeComboBox) {
      return ((PropTypeComponent)obj).getReportValue();
    }
    else if (obj instanceof JCalendarField) {
    	JCalendarField calField = (JCalendarField) obj;
        // A calendar with no date yields an empty string instead of null.
        if (calField.getDate() != null) {
          return calField.getDateString();
        }
        else {
        	return "";
        }
    }
    else if (obj instanceof PropTypeComponent) {
      return ((PropTypeComponent)obj).getValue();  
    }
    else if (obj instanceof JTextField) {
    	
    	return ((JTextField)obj).getText();
    }
    else return null;
  }

  /**
   * Checks to see if the cell can be edited
   * @return true, if the cell can be edited
   */
  public boolean isCellEditable(EventObject o) {
    // Always editable
    return true;
  }

  /**
   * Checks to see the cell should be selected
   * @return true, if the cell should be selected
   */
  public boolean shouldSelectCell(EventObject o) {
    // Always select
    return true;
  }

  /**
   * Stops cell editing
   * @return true if we succeeded in stopping the cell editing
   */
  public boolean stopCellEditing() {
    // Property text fields are formatted and validated first; editingStopped is fired even for
    // invalid input, and the method then returns false.
    boolean ret = true;
    if(obj instanceof PropTypeTextField) {
    	((PropTypeTextField)obj).format();
    	ret = ((PropTypeTextField)obj).getIsValid();
    }
    fireEditingStopped();    
    return ret;
  }

  /**
   * Adds the CellEditorListener, to allow this class to be notified about cell
   * editing events.
   * @param l the cell editor listener
   */
  public void addCellEditorListener( CellEditorListener l ) {
    // Duplicate registrations are kept, so the same listener can be notified more than once.
    listeners.addElement(l);
  }

  /**
   * Removes the CellEditorListener, to stop notifications
   * @param l the cell editor listener
   */
  public void removeCellEditorListener( CellEditorListener l ) {
    // Removes only the first matching registration.
    listeners.removeElement(l);
  }

  /**
   * Allows us to notify listeners that editing has been cancelled.
   */
  protected void fireEditingCanceled() {
    // One event, with this editor as source, is shared by all listeners for this notification.
    ChangeEvent ce = new ChangeEvent(this);
    // Listeners are notified in reverse order
    int i = listeners.size() - 1;
    // Starts at the last index, so the listener registered most recently is told first.
    while (i>=0) {
      ((CellEditorListener)listeners.elementAt(i)).editingCanceled(ce);
      i--;
    }
  }

  /**
   * Allows us to notify listeners that editing has been stopped.
   */
  protected void fireEditingStopped() {
    ChangeEvent ce = new ChangeEvent(this);
    // Listeners are notified in reverse order
    for ( int i=listeners.size()-1; i>=0; i-- ) {
      CellEditorListener cel = (CellEditorListener)listeners.elementAt(i);
      cel.editingStopped(ce);
    }
  }
  
  public void ErrorNotifier(Exception e) {
	    // Records the table's current editing row and column with the panel before the message
	    // appears.
	    rbp.parameterPanel.notifyOfErrorLocation(rbp.parameterPanel.getTable().getEditingRow(), rbp.parameterPanel.getTable().getEditingColumn());
	    
	    // Property type errors carry a message for the user; any other exception is only logged.
	    if(e instanceof PropertyTypeException) {
	    	PropertyTypeException pte = (PropertyTypeException)e;
	    	Display.message(pte.getSystemMessage());	
	    }
	    else {
	    	Log.error( e, "An error has occurred validating this entry" );
	    }
	  }
  
  private void setHighlightedRow() {
	    // Uses the editing row for both bounds so exactly that one row is selected.
	    rbp.parameterPanel.getTable().setRowSelectionInterval(rbp.parameterPanel.getTable().getEditingRow(), rbp.parameterPanel.getTable().getEditingRow());
	  }
  
  /**
   * Customer users always take their own identity; other users take the customer from row 1, and
   * the service provider comes from identity or the provider row.
   */
  private void setSelectedCustomerAndServProv(int row) {
	  
	  customerValue = null;
	  pkCustomer = null;
      servProvID = null;
      
	  Vector selectedRow = rbp.parameterPanel.getRowData(row);
	  // This local shadows the rpd field, which stays on the row being edited.
	  ReportParamDef rpd = (ReportParamDef)selectedRow.elementAt(0);
	  if (StrataClient.isCustomer()) {
           customerValue = ((User)StrataClient.getIdentity()).getCustomerName();
           pkCustomer = StrataClient.getIdentity().getPkCustomer().toString();
    }
    else {
    	//field is editable so clear any user id and user folder
    	if(rpd.getParamCode().equals("P_CUSTOMER")) {
    		// Editing the customer clears the user id and user folder rows, which depend on it.
    		clearUserIdAndFolder();
    	}
    	//customer is expected in the second row
    	Vector custRow = rbp.parameterPanel.getRowData(1);
       	rpd = (ReportParamDef)custRow.elementAt(0);
         
        if (rpd != null && (rpd.getParamCode().equals("P_CUSTOMER"))) {
          // Element 1 is the shown value; the key is taken only when that value is non-empty.
          customerValue = (String)custRow.elementAt( 1 );
          if (customerValue.equals("")) {
        	customerValue = null;  
          }
          else {
        	pkCustomer = rpd.getParameterKey().toString(); 
          }
        }
    }
	// A service provider user's own ID wins over the provider row; otherwise servProvID stays null
	// unless that row has a key.
	if(StrataClient.isServiceProvider()) {
		servProvID = ((User)StrataClient.getIdentity()).getServiceProviderID().toString();
	}else if(isParamValueSet(serviceProviderParm)) {
		ReportParamDef repParmDef = this.getReportParamDef(serviceProviderParm);
		if(repParmDef != null && repParmDef.getParameterKey() != null) {
			servProvID = repParmDef.getParameterKey().toString();
		} else {
			servProvID = null;	
		}
	}
  }
  
  private void clearUserIdAndFolder() {
	  // Matches rows by upper-cased description, not code, and blanks column 1 of each match.
	  for(int tRow = 0; tRow < rbp.parameters.size(); tRow++){
		Vector thisRow = rbp.parameterPanel.getRowData(tRow);
		String prmName = ((ReportParamDef)thisRow.elementAt(0)).getDescription().toUpperCase();
		if(prmName.equals("USER FOLDER") || prmName.equals("USER ID")) {
			rbp.parameterPanel.setValueOfCell(new String(""),tRow,1  );
		}
	    
	  }
  }


/**
 * Watches a switch combo, reading the switch name from column 0 of the selection and its type from
 * column 2.
 */
private class MyActionListener implements ActionListener {
	  public void actionPerformed( ActionEvent ae ) {
		Vector paramRow = new Vector();
		int numOfParms; 
		String selectedSwitch = "";
		String selectedSwitchType = "";
		Object o = ae.getSource();
			
		JTableComboBox p = (JTableComboBox)o;
			
		selectedSwitch = (String)p.getSelectedValue(0);    
		selectedSwitchType = (String)p.getSelectedValue(2);
	    // Nothing is cleared on the first selection or when the same switch is chosen again.
	    if (lastSwitch != null && (!lastSwitch.equalsIgnoreCase(selectedSwitch))) {
		   	//Reset dependent fields
		    numOfParms = rbp.parameterPanel.getTable().getRowCount();
		    for (int row=0; row < numOfParms; row++) {
		      paramRow = rbp.parameterPanel.getRowData( row );
		      ReportParamDef rpd = (ReportParamDef)paramRow.elementAt( 0 );
		      // OE and line class values depend on switch type, so they survive a change between
		      // two switches of the same type.
		      if ( selectedSwitchType == null || 
		    	   selectedSwitchType.equals("") 				|| 
		    	   !selectedSwitchType.equalsIgnoreCase(lastSwitchType) ) {
		        if (
		            (rpd.getParamCode().toUpperCase().equals("P_OE")) 
		        	||
		            (rpd.getParamCode().toUpperCase().equals("P_LINE_CLASS_CODE")) 
		           ) {
					// Clears both the definition and the cell so later lookups and the display
					// agree.
					rpd.setParameterValue("");
					rbp.parameterPanel.getTable().setValueAt("", row, 1);
		        }
		      }
		      // BFG and authorization group cells are cleared on every switch change; only the
		      // table cell is written here.
		      if ( rpd.getParamCode().equalsIgnoreCase("P_BFG_NAME")
		      		||
		      		 rpd.getParamCode().equalsIgnoreCase("P_AUTH_GROUP") ) {
		    	rbp.parameterPanel.getTable().setValueAt("", row, 1);
		      }
		    }
	    }
	    // Updated on every action, including unchanged ones, so the next comparison uses the
	    // latest pick.
	    lastSwitch = selectedSwitch;
	    lastSwitchType = selectedSwitchType;
	  }
  }
 	
  /**
   * The name must be upper case because it is compared with upper-cased codes; with no match the
   * last row's definition is returned, and null only for an empty table.
   */
  private ReportParamDef getReportParamDef(String paramName) {
	  ReportParamDef rpd = null;
	  
	  int numOfParms = rbp.parameterPanel.getTable().getRowCount();
	  for (int row=0; row < numOfParms; row++) {
	    Vector paramRow = rbp.parameterPanel.getRowData( row );
	    rpd = (ReportParamDef)paramRow.elementAt( 0 );
	    if (rpd.getParamCode().toUpperCase().equals(paramName)) {
	      break;
	    }
	  }
	  return rpd;
  }	 
	
  /**
   * Returns the first matching row's value, which can be null, or the empty string when no row
   * matches.
   */
  private String getParamValue(String paramName) {
	  String paramValue = "";
	  
	  int numOfParms = rbp.parameterPanel.getTable().getRowCount();
	  for (int row=0; row < numOfParms; row++) {
	    Vector paramRow = rbp.parameterPanel.getRowData( row );
	    ReportParamDef rpd = (ReportParamDef)paramRow.elementAt( 0 );
	    if (rpd.getParamCode().toUpperCase().equals(paramName)) {
	      paramValue = rpd.getParameterValue();
	      break;
	    }
	  }
	  return paramValue;
  }
  
  /**
   * The key is returned only when the row's shown value is non-empty, so a cleared row yields
   * null.
   */
  private Integer getParamKey(String paramName) {
	  Integer paramKey = null;
	  
	  int numOfParms = rbp.parameterPanel.getTable().getRowCount();
	  for (int row=0; row < numOfParms; row++) {
	    Vector paramRow = rbp.parameterPanel.getRowData( row );
	    ReportParamDef rpd = (ReportParamDef)paramRow.elementAt( 0 );
	    if (rpd.getParamCode().toUpperCase().equals(paramName)) {
	      if (rpd.getParameterValue() != null && rpd.getParameterValue().length() >0) {
	    	  paramKey = rpd.getParameterKey();
	      }
	      break;
	    }
	  }
	  return paramKey;
  }
  
  /**
   * True only when a row with this code exists and its value is non-null and non-empty.
   */
  private boolean isParamValueSet(String paramName) {
	  String paramValue = "";
	  
	    int numOfParms = rbp.parameterPanel.getTable().getRowCount();
		  for (int row=0; row < numOfParms; row++) {
		    Vector paramRow = rbp.parameterPanel.getRowData( row );
		    ReportParamDef rpd = (ReportParamDef)paramRow.elementAt( 0 );
		    if (rpd.getParamCode().toUpperCase().equals(paramName)) {
		      paramValue = rpd.getParameterValue();
		      break;
		    }
		  }
		  if (paramValue != null && !paramValue.equals("")) {
			  return true;
		  } else {
			  return false;
		  }
  }
  
  /**
   * Same test as isParamValueSet, matched on upper-cased description instead of code.
   */
  private boolean isDescriptionValueSet(String shortDes) {
	  String shortDesValue = "";
	  
	    int numOfParms = rbp.parameterPanel.getTable().getRowCount();
		  for (int row=0; row < numOfParms; row++) {
		    Vector shortDesRow = rbp.parameterPanel.getRowData( row );
		    ReportParamDef rpd = (ReportParamDef)shortDesRow.elementAt( 0 );
		    if (rpd.getDescription().toUpperCase().equals(shortDes)) {
		      shortDesValue= rpd.getParameterValue();
		      break;
		    }
		  }
		  if (shortDesValue != null && !shortDesValue.equals("")) {
			  return true;
		  } else {
			  return false;
		  }
  }
  
  /**
   * With both customer and provider set, the customer wins and BY_PK_CUSTOMER is returned.
   */
  private int getUserLimiter() {
	  //If customer, use customer, else if service provider use it else, none
	  
	  if (this.isParamValueSet("P_CUSTOMER")) {
        return BY_PK_CUSTOMER;
	  } else if (this.isParamValueSet("P_SERVICE_PROVIDER")) {
		  return BY_SERV_PROV;
	  } else {
		  return NONE;
	  }
  }
  
  /**
   * Empty when no report type node or definition is selected.
   */
  private String getReportType() {
	  if( rbp.currentReportTypeNode != null && rbp.currentReportTypeNode.getReportDef() != null ) {
          return rbp.currentReportTypeNode.getReportDef().getReportJobTypeCode();
	  }
	  return "";
  }
  
  private boolean isOracleReportJob() {
	  return this.getReportType().equals("ORACLE_REPORT");
  }
  
  private boolean isJasperReportJob() {
	  return this.getReportType().equals("JASPER_REPORT");
  }
  
  /**
   * Oracle and Jasper reports name the provider row P_SERVICE_PROVIDER; other report types use
   * SERVICE_PROVIDER.
   */
  private void setServiceProviderParm() {
	  if(this.isOracleReportJob() || this.isJasperReportJob()) {
		  serviceProviderParm = "P_SERVICE_PROVIDER";
	  } else {
		  serviceProviderParm = "SERVICE_PROVIDER";
	  }
  }
  
  /**
   * A switch type row or a switch row satisfies the third requirement.
   */
  private boolean isVoiceFeatPackageReqParmsSet() {
	  if(this.isParamValueSet(serviceProviderParm) && this.isParamValueSet("P_CUSTOMER") && (this.isParamValueSet("P_SWITCH_TYPE") || this.isParamValueSet("P_SWITCH"))) {
		  return true;
	  } else {
		  return false;
	  }
  }
  
  /**
   * The switch's own type takes precedence over the P_SWITCH_TYPE row; two type codes are renamed
   * before sending, for example "AS" becomes "A2".
   */
  private void manageVFPParms() {
	   ParamSet ps = new ParamSet();
 	   ps.setParam("ServiceProviderID", this.getReportParamDef(serviceProviderParm).getParameterKey().toString());
 	   String swType = "";
 	   if(isParamValueSet("P_SWITCH")) {
 		   swType = SwitchManager.getSwitchManager().getSwitchSummary(this.getParamValue("P_SWITCH")).getSwitchTypeCode();
 		   if(swType.equals("C20/DMS100")) {
 			   swType = "DMS100";
 		   }else if(swType.equals("AS")) {
 			   swType = "A2";
 		   }
 		   ps.setParam("SWTYPE", swType);
 	   }else {
 		   swType = this.getParamValue("P_SWITCH_TYPE");
 		   if(swType.equals("C20/DMS100")) {
 			   swType = "DMS100";
 		   }else if(swType.equals("AS")) {
 			   swType = "A2";
 		   }
 		   ps.setParam("SWTYPE", swType);
 	   }
 	   ps.setParam("PK_CUSTOMER", this.getReportParamDef("P_CUSTOMER").getParameterKey().toString());
 	   ((PropTypeComboBox)obj).getValues(ps);
  }
  
  /**
   * Parameter "0" is always added, even when value0 is null; parameter "1" is added only when
   * value1 is non-null.
   */
  private SystemMessage buildSystemMessage(String code, String value0, String value1) {
	  SystemMessageParameter smp0 = new SystemMessageParameter("0", value0);
	  BOCollection boc = new BOCollection();
	  boc.add(smp0);
	  
	  if(value1 != null) {
		  SystemMessageParameter smp1 = new SystemMessageParameter("1", value1);
		  boc.add(smp1);
	  }
	  return new SystemMessage(null, code, boc);
	  
  }

}
