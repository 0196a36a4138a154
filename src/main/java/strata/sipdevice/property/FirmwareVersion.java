/*
 * Supplies the choices for a firmware version property. The versions are read from sip_device_def,
 * optionally limited to one device code, and returned as a map sorted by version string. Each
 * entry maps a version to a two-element vector holding that version twice.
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

public class FirmwareVersion extends BasicParamSetPropertyType
{

	/**
	 * @see strata.common.property.BasicParamSetPropertyType#buildSystemMessage(String)
	 */
	protected SystemMessage buildSystemMessage(String value)
	{
		// Every rejected value gets the same generic error message, whatever the value was.
		return new SystemMessage("GEN-ERR");

	}

	/**
	 * @see strata.common.property.BasicParamSetPropertyType#calculateCommonContext(Object)
	 */
	protected Object calculateCommonContext(Object context)
	{
		// A ParamSet context is used as it is, and a String becomes the DEVICE_TYPE parameter.
		// Anything else, null included, yields an empty ParamSet.
		ParamSet newContext = new ParamSet();
		if(context instanceof ParamSet){
			newContext = (ParamSet)context;
		}
		if(context instanceof String){
			newContext.setParam("DEVICE_TYPE",context.toString());
		}
		return newContext;

	}

	/**
	 * @see strata.common.property.BasicParamSetPropertyType#processParamSetContext(StrataSessionBean, ParamSet)
	 */
	public Map<String, Vector<String>> processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		HashMap<String, Vector<String>> returnMap= new HashMap<String, Vector<String>>();
		String deviceType = value.getParam("DEVICE_TYPE");


		StringBuffer qry = new StringBuffer();
		qry.append(	"SELECT firmware_version " );
		qry.append("FROM sip_device_def");

		// A null or empty device type adds no filter, so the versions of all devices are listed.
		if(deviceType !=null && !deviceType.equals("")){
			qry.append(" WHERE device_code = "+DBUtil.q(deviceType) );
		}

		qry.append(" ORDER BY firmware_version");

		try{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(), "Firmware Version PropertyType");
			while (rset.next())
			{
				Vector<String> v = new Vector<String>();
				String version = rset.getString("FIRMWARE_VERSION");

				v.addElement(version);
				v.addElement(version);

				// Devices that share a version collapse into one key.
				returnMap.put(version, v);
			}
		}
		catch(Exception e){
			// On failure the error is logged, and whatever rows were read before it are still
			// returned.
			Log.error(e, "Exception reading 'Firmware Version' property type");
		}
		finally{
			DBUtil.close(conn,	rset, stmt);
		}
		// Keys sort by string order, so "10.0" comes before "9.1". The query's ORDER BY is already
		// lost once the rows pass through the HashMap.
		TreeMap<String, Vector<String>> tm = new TreeMap<String, Vector<String>>();
		tm.putAll(returnMap);
		return tm;
	}

}
