/*
 * Supplies the firmware-version choices for SIP devices, taken from SIP_DEVICE_DEF.
 * calculateCommonContext turns any incoming context into a ParamSet. processParamSetContext then
 * reads SIP_DEVICE_MODEL from that set: with a model it lists that device's versions, and without
 * one it lists all versions. The result is a sorted map of version to itself, with a blank first
 * entry. Validation failures use a customer-property message built by buildSystemMessage.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Provide the SIP Device Model's Firmware Versions.
 * 
 */
public class SIPDeviceFirmwareVersions extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = 451571916379337901L;


	public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {
		Connection conn = null; 
		Statement stmt = null;
		ResultSet rset = null;
		String qry="";
		
		try {
			String model = ps.getParam("SIP_DEVICE_MODEL");
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			// An empty or missing model lists firmware for every device.
			if("".equals(model) || model == null)
				qry = "SELECT FIRMWARE_VERSION FROM SIP_DEVICE_DEF ORDER BY MODEL_NAME";
			else 
				qry = "SELECT FIRMWARE_VERSION FROM SIP_DEVICE_DEF WHERE DEVICE_CODE = " + DBUtil.q(model);

			try {
				rset = DBUtil.executeQuery(stmt, qry, "SIPDevice Model's Firmware Versions Dropdown");
			} catch(Exception e) {
				throw e;
			}
			
			HashMap ret = new HashMap();
			// The blank entry gives the dropdown an empty choice. As the smallest string, it
			// always sorts first in the TreeMap.
			ret.put("","");
			while (rset.next()) {
				String firmwareVersion = rset.getString("FIRMWARE_VERSION");
				// Keyed by version, so devices sharing a firmware version produce one entry.
				ret.put(firmwareVersion,firmwareVersion);			
			}	
			
			// The TreeMap discards the SQL's MODEL_NAME order and sorts by version string.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error getting property type SIP Device Model's Firmware Versions list");
		}
		finally { 
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (Exception e) {}	
		}
		// Reached only after an exception has been logged.
		return valueMap;
	}

    protected Object calculateCommonContext(Object context) {

        if (context instanceof ParamSet) {// nothing to do
            return context;
        }
        ParamSet newContext = new ParamSet();

        // A null context becomes an empty ParamSet, which leads to the query over all devices.
        if (context == null) {// empty ps, never null!
            return newContext;
        } else if (context instanceof Integer) {
            Integer pkCustomer = (Integer) context;
            newContext.setParam("PK_CUSTOMER", pkCustomer.toString());
            return newContext;
        } else if (context instanceof String) {
            String sipDeviceModel = (String) context;
			// "ALL" adds no model parameter, so it behaves like an empty context.
			if (sipDeviceModel != null && !sipDeviceModel.equals("ALL")) {
				newContext.setParam("SIP_DEVICE_MODEL", sipDeviceModel);
			}
        } 
        // Contexts of any other type also end up as an empty ParamSet.
        return newContext;
    }
    
    /**
     * Use customer specific message.
     */
    protected SystemMessage buildSystemMessage(String value) {
        // The arguments are the rejected value followed by singular and plural labels for this
        // value set.
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "SIP Device Model's Firmware Versions value",
                "SIP Device Model's Firmware Versions values" });
    }
}
