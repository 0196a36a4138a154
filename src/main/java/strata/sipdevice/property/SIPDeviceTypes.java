/*
 * Supplies a sorted map of enabled SIP device codes, each mapped to a vector of [code, model
 * name], for picking a device served by MEPS or by the config server. processParamSetContext reads
 * optional template, customer and subscriber filters from the ParamSet, adds a subquery and a
 * placeholder for each one present, and binds values in the same order. Rows are kept only when
 * getDeviceServerType matches the requested CONFIG_SERVER_TYPE or that type is "ALL".
 */
package strata.sipdevice.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * This class is to display SIP Device names for MEPS server
 * and Config Server
 *
 */

public class SIPDeviceTypes
    extends BasicParamSetPropertyType
{

    @Override
    protected SystemMessage buildSystemMessage(String value) {

        return new SystemMessage("GEN-ERR");
    }

    @Override
    protected Object calculateCommonContext(Object context) {

    	// Any context that is not a ParamSet, null included, is replaced with an empty ParamSet.
    	if (context instanceof ParamSet)
    		return context;
    	else
    		return  new ParamSet();
    }

    public Map<String, Vector<String>> processParamSetContext(StrataSessionBean service,
                                                              ParamSet value) {
	Connection conn = null;
	PreparedStatement stmt = null;
        ResultSet rset = null;


		String templateSid = value.getParam("TEMPLATE_SID");

		String pkCustomer = value.getParam("PK_CUSTOMER");

		String subscriberSID = value.getParam("SUBSCRIBER_SID");
		
		String configServerType = value.getParam("CONFIG_SERVER_TYPE");

    	HashMap<String, Vector<String>> returnMap = new HashMap<String, Vector<String>>();
        
        StringBuffer qry = new StringBuffer();
        qry.append("SELECT distinct sdf.model_name, sdf.device_code ");
        qry.append("FROM sip_device_def sdf ");
        qry.append("WHERE sdf.ENABLED='Y' ");
        if (templateSid != null) {
			qry.append(" AND sdf.device_code = ");
			qry.append("(SELECT device_code ");
			qry.append("FROM sip_device_template ");
			qry.append("WHERE template_sid = ?) ");
		} 
        // A customer key takes precedence: when both PK_CUSTOMER and SUBSCRIBER_SID are set, the
        // subscriber filter is skipped, and the binding below uses the same else-if so the number
        // of placeholders and bound values stays equal.
        if (pkCustomer != null) {
			qry.append(" AND exists ");
			qry.append(" (SELECT * ");
			qry.append(" FROM sip_device_template_assignment sdta, ");
			qry.append(" sip_device_template sdt ");
			qry.append(" WHERE sdta.template_sid = sdt.template_sid ");
			qry.append(" AND sdta.pk_customer = ?");
			qry.append(" AND sdf.device_code = sdt.device_code)"); 
		} else if (subscriberSID != null) {
			qry.append(" AND EXISTS ");
			qry.append(" (SELECT *  ");
			qry.append(" FROM sip_device_template_assignment sdta, ");
			qry.append(" sip_device_template sdt, in_subscriber ins ");
			qry.append(" WHERE sdta.template_sid = sdt.template_sid ");
			qry.append(" AND sdta.pk_customer = ins.pk_customer ");
			qry.append(" AND ins.subscriber_sid = ? ");
			qry.append(" AND sdf.device_code = sdt.device_code)");
		} 
        qry.append(" ORDER BY sdf.model_name"); 
        try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());
			// bind parameters in the order their placeholders were appended
			int paramIndex = 1;
			if (templateSid != null) {
				stmt.setString(paramIndex++, templateSid);
			}
			if (pkCustomer != null) {
				stmt.setString(paramIndex++, pkCustomer);
			} else if (subscriberSID != null) {
				stmt.setString(paramIndex++, subscriberSID);
			}
			rset = stmt.executeQuery();
			
            while (rset.next()) {
                Vector<String> v = new Vector<String>();            	
                String name = rset.getString("model_name");
                String code = rset.getString("device_code");
                v.addElement(code);
                v.addElement(name);
                // With no CONFIG_SERVER_TYPE every row is dropped and the map comes back empty.
                // For example, code "GENCOM" is kept for "MEPS" or "ALL" but dropped for "CONFIG".
                if (configServerType != null && (configServerType.equals("ALL") || configServerType.equals(getDeviceServerType(code))))	{
                	// Keyed by device code, so if one code has two model names the later row in
                	// model-name order replaces the earlier one.
                	returnMap.put(code, v);
                }
            }
        }catch (Exception e) {
            // Failures are logged, not rethrown, so the caller gets whatever rows were collected
            // before the error, possibly none.
            Log.error(e, "Exception reading 'SIP Device Codes' property type");
        } finally {
		DBUtil.close(conn, rset, stmt);
	}
       

        // Copying into a TreeMap orders the result by device code rather than by the model-name
        // order of the query.
        TreeMap<String, Vector<String>> tm = new TreeMap<String, Vector<String>>();
        tm.putAll(returnMap);
    	return tm;
    }
    /*
     * returns the server type singled out for a given device, either MEPS or CONFIG
     */
    private String getDeviceServerType(String deviceCode) { 	
    	String retVal;
    	// Only these two codes map to MEPS; every other code, including unknown ones, is treated
    	// as CONFIG.
    	if (deviceCode.equals("MobileClient") || deviceCode.equals("GENCOM")) {
    		retVal = "MEPS";
    	} else {
    		retVal = "CONFIG";
    	}
    	return retVal;
    }
}
