/*
 * Supplies device code and firmware pairs from sip_device_def as choices, each keyed as
 * "code-version". The ParamSet context can narrow them to the device code of one template. It can
 * also narrow them to pairs used by templates assigned to a given customer, or to the customer of
 * a given subscriber. Numeric parameters pass through sqlInteger before they are placed in the
 * query text.
 */
package strata.sipdevice.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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

public class SIPDeviceAndFirmwareType extends BasicParamSetPropertyType
{

	/**
	 * @see strata.common.property.BasicParamSetPropertyType#buildSystemMessage(String)
	 */
	protected SystemMessage buildSystemMessage(String value)
	{
		return new SystemMessage("GEN-ERR");

	}

	/**
	 * @see strata.common.property.BasicParamSetPropertyType#calculateCommonContext(Object)
	 */
	protected Object calculateCommonContext(Object context)
	{
		// Any context that is not a ParamSet becomes an empty ParamSet, which applies no filters.
		if(context instanceof ParamSet){
			return context;
		}
		else{
			return new ParamSet();
		}
	}

	/**
	 * @see strata.common.property.BasicParamSetPropertyType#processParamSetContext(StrataSessionBean, ParamSet)
	 */
	public Map<String, Vector<String>> processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		String templateSid = value.getParam("TEMPLATE_SID");
		String pkCustomer = value.getParam("PK_CUSTOMER");
        String subscriberSID = value.getParam("SUBSCRIBER_SID");

		HashMap<String, Vector<String>> returnMap= new HashMap<String, Vector<String>>();
		StringBuffer qry = new StringBuffer();
		qry.append(	"SELECT sdf.device_code, sdf.firmware_version " );
		qry.append("FROM sip_device_def sdf ");
		// Filter on SIP device template
		qry.append("WHERE 1 = 1 ");
		if(templateSid !=null)
        {
			qry.append(" AND sdf.device_code = " );
				qry.append("(SELECT device_code ");
				qry.append("FROM sip_device_template ");
				// A non-numeric TEMPLATE_SID becomes NULL here. In SQL an equality with NULL is
				// never true, so the subquery finds nothing and the whole query returns no rows.
				qry.append("WHERE template_sid = " + sqlInteger(templateSid) + ") ");
		}
        // If customer
        if(pkCustomer !=null)
        {
            // Keeps only the pairs that some template assigned to this customer uses.
            qry.append(" AND exists ");
            qry.append(" (SELECT * ");
            qry.append(" FROM sip_device_template_assignment sdta, sip_device_template sdt ");
            qry.append(" WHERE sdta.template_sid = sdt.template_sid ");
            qry.append(" AND sdta.pk_customer = " + sqlInteger(pkCustomer));
            qry.append(" AND sdf.device_code = sdt.device_code ");
            qry.append(" AND sdf.firmware_version = sdt.firmware_version)");
		}
        else if(subscriberSID !=null)
        {
            // Reached only when PK_CUSTOMER is absent. The subscriber's customer is found through
            // in_subscriber, and the pairs are then filtered the same way as for a customer.
            qry.append(" AND EXISTS ");
            qry.append(" (SELECT *  ");
            qry.append(" FROM sip_device_template_assignment sdta, ");
            qry.append(" sip_device_template sdt, in_subscriber ins ");
            qry.append(" WHERE sdta.template_sid = sdt.template_sid ");
            qry.append(" AND sdta.pk_customer = ins.pk_customer ");
            qry.append(" AND ins.subscriber_sid = " + sqlInteger(subscriberSID) + " ");
            qry.append(" AND sdf.device_code = sdt.device_code ");
            qry.append(" AND sdf.firmware_version = sdt.firmware_version)");
		}
		// This ordering is lost once the rows pass through the HashMap and the TreeMap sorts them
		// by key.
		qry.append(" ORDER BY sdf.model_name");

		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(), "SIP Device Types PropertyType");
			while (rset.next())
			{
				Vector<String> v = new Vector<String>();
				String model = rset.getString("device_code");
				String fwVersion = rset.getString("firmware_version");
				// For example, device code X100 with firmware 2.1 gives the key "X100-2.1", mapped
				// to a one-element vector holding the same text.
				v.addElement(model+"-"+fwVersion);
				returnMap.put(model+"-"+fwVersion, v);
			}
		}
		catch(Exception e){
			// Errors are logged, and the rows read so far are still returned.
			Log.error(e, "Exception reading 'SIP Device Codes' property type");
		}
		finally{
			DBUtil.close(conn,	rset, stmt);
		}
		TreeMap<String, Vector<String>> tm = new TreeMap<String, Vector<String>>();
		tm.putAll(returnMap);
		return tm;
	}

	/** Returns the parameter if it is a plain integer, otherwise SQL NULL so it cannot alter the query. */
	private static String sqlInteger(String param)
	{
		// For example, " 42 " yields "42" and "-7" yields "-7", while "4.2" or "" yield NULL.
		if (param != null && param.trim().matches("-?\\d+")) {
			return param.trim();
		}
		return "NULL";
	}

}
