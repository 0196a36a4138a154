/*
 * Builds the audit record for an activate, modify or deactivate step on a switch entity. The
 * constructor reads the customer key and configuration code through the action's config, records
 * the action state and a SUCCESS or FAILURE result as index strings, and stores the action XML
 * followed by an error element as the payload. getIndexPropertyTypes describes the four index
 * slots, with the entity-type slot narrowed so that trunk, SIP PBX and VMG types are not offered.
 */
package strata.common.service.auditTrail;

import java.util.Collection;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.PropertyTypeEnum;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.util.PropertyType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SwitchEntityEvent extends ServiceActionEvent {
    public static String AUDIT_TYPE = "SWITCH_ENTITY";
    public static String INDEX_SWITCH_ENTITY_TYPE = "AUDIT_SWITCH_ENTITY_TYPE=";
    public static String SWITCH_ENTITY_TYPE_CUST_GROUP = "CUST_GROUP";
    public static String SWITCH_ENTITY_TYPE_PRI_TRUNK = "PRI_TRUNK";
    public static String SWITCH_ENTITY_TYPE_SIP_BUSINESS_TRUNK = "SIP_BUSINESS_TRUNK";
    public static String SWITCH_ENTITY_TYPE_SIP_PBX = "SIP_PBX";
    public static String INDEX_SELFCARE_USER_ID = "SWITCH_ENTITY=";
    public static String INDEX_ACTION_TYPE = "SWITCH_ENTITY_ACTION_TYPE=";
    public static String ACTION_TYPE_ACTIVATE = "0";
    public static String ACTION_TYPE_MODIFY = "1";
    public static String ACTION_TYPE_DEACTIVATE = "2";
    public static String ACTION_TYPE_KEEP = "3";

    public static String INDEX_RESULT = "RESULT=";
    public static String RESULT_SUCCESS ="SUCCESS";
    public static String RESULT_FAILURE ="FAILURE";
    public SwitchEntityEvent() {
        
    }
    /**
     * index3 takes the action state exactly as the action reports it (SwitchEntityAction.ACTION_CREATE,
     * ACTION_UPDATE, ACTION_DELETE). failedTxt may be null.
     */
    public SwitchEntityEvent(SwitchEntityAction action, String failedTxt) {
        pkCustomer = action.getConfig().getConfigManager().getPkCustomer();
        index1 = "APPLICATION=" + getClientInterface();
        index2 = INDEX_SWITCH_ENTITY_TYPE + action.getConfig().getConfigCode();
        index3 = INDEX_ACTION_TYPE + action.getActionState();
        // a non-blank failure text marks the action as failed
        if(failedTxt != null && failedTxt.trim().length() > 0) {
            index4 = INDEX_RESULT + "FAILURE";
        } else {
            // A null, empty or whitespace-only text such as "  " trims to length 0 and lands here.
            index4 = INDEX_RESULT + "SUCCESS";
        }
        type = AUDIT_TYPE;
        payload = buildXmlFragment(action);
        
        // The error element is appended even when failedTxt is null, so the payload always holds
        // two fragments: the action first, then the error.
        payload = payload + buildXmlFragment(new SimpleJaxbString("error", failedTxt));
        
    }
    
    public static HashMap<String, PropertyType> getIndexPropertyTypes() {
        HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();
        returnVal.put("1", PropertyTypeManager.getType(1, "APPLICATION"));
        // Slot 2 uses the filtered list rather than the raw AUDIT_SWITCH_ENTITY_TYPE type, unlike
        // the other slots.
        returnVal.put("2", getFilteredSipPBXSwitchEntityType());
        returnVal.put("3", PropertyTypeManager.getType(1, "SWITCH_ENTITY_ACTION_TYPE"));
        returnVal.put("4", PropertyTypeManager.getType(1, "RESULT"));
        return returnVal;
    }
    
    private static PropertyType getFilteredSipPBXSwitchEntityType() {
    	PropertyType entityTypes = PropertyTypeManager.getType(1, "AUDIT_SWITCH_ENTITY_TYPE");
    	Collection filterdValues = entityTypes.getValues(null).values();
    	// Matching is by upper-cased prefix: a code "sip_pbx_main" becomes "SIP_PBX_MAIN", starts
    	// with SIP_PBX and is dropped, while "CUST_GROUP" is kept.
    	filterdValues.removeIf(v -> {
    		String entityType = (((PropertyTypeEnum)v).getCode()).toUpperCase();
    		return entityType.startsWith(SWITCH_ENTITY_TYPE_SIP_BUSINESS_TRUNK) ||
    				entityType.startsWith(SWITCH_ENTITY_TYPE_PRI_TRUNK)||
    				entityType.startsWith(SWITCH_ENTITY_TYPE_SIP_PBX) ||
    				entityType.startsWith("VMG");
    	});
    	// The remaining values are written back onto the same PropertyType object that was
    	// fetched, and that object is returned.
    	entityTypes.setValues(filterdValues);
    	return entityTypes;
    }

}
