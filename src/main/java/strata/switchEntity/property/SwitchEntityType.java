/*
 * Builds a map of the switch entity types for the switch type named in a ParamSet, sorted by
 * description and read from the database. calculateCommonContext makes sure the context it hands
 * on is a ParamSet. processParamSetContext joins switch_entity_type with switch_entity_type_d,
 * leaves out a fixed set of config codes and keys each row by its description. A read error is
 * logged, and whatever rows were gathered up to that point are still returned.
 */
package strata.switchEntity.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.c3c.gui.Framework;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Lists the switch entity types of the switch type given in the SWITCHTYPE
 * parameter, keyed by description and holding name and description.
 */
public class SwitchEntityType extends BasicParamSetPropertyType {

	@Override
	protected SystemMessage buildSystemMessage(String value) {
		// Every value gets the same GEN-ERR message, and the value argument is not used.
		return new SystemMessage("GEN-ERR");
	}

	@Override
	protected Object calculateCommonContext(Object context) {
		// Anything that is not a ParamSet, including null, is replaced by an empty ParamSet.
		if (context instanceof ParamSet) {
			return context;
		}
		else {
			return new ParamSet();
		}
	}

	@Override
	public Map<String,Vector<String>> processParamSetContext(StrataSessionBean service, ParamSet value) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		String swType = value.getParam("SWITCHTYPE");

		// A missing or empty switch type returns an empty map without opening a connection.
		if (StringUtil.isEmpty(swType)) {
			return new HashMap<String,Vector<String>>();
		}

		HashMap<String,Vector<String>> returnMap = new HashMap<String,Vector<String>>();

		StringBuffer qry = new StringBuffer();
		qry.append("SELECT typed.name, typed.description ");
		qry.append("FROM switch_entity_type type, switch_entity_type_d typed ");
		qry.append("WHERE type.config_code = typed.config_code ");
		qry.append("AND type.switchtype = typed.switchtype ");

		if (StringUtil.isNotEmpty(swType)) {
			qry.append("AND type.switchtype = " + DBUtil.q(swType));
		}

		qry.append(" AND typed.config_code NOT IN ('SIP_BUSINESS_TRUNK', 'PRI_TRUNK', 'SIP_PBX', 'VMG', 'SA_SIP_PBX', 'TRK_GRP')");

		qry.append(" ORDER BY type.sequence");

		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			rset = DBUtil.executeQuery(stmt,qry.toString(), "SwitchEntityTypes Property Type" );

			while (rset.next()) {
				Vector<String> v = new Vector<String>();
				String name = rset.getString(1);
				String desc = rset.getString(2);
				// The name and description go into the vector only when access to
				// strata.switchEntity plus the name is allowed, but the description key is put
				// into the map in both cases, holding an empty vector when access is denied.
				if (!Framework.isNoAccess("strata.switchEntity." + name)) {
					v.addElement(name);
					v.addElement(desc);
				}
				// A later row with the same description replaces the earlier one.
				returnMap.put(desc, v);
			}
		}
		catch(Exception e) {
			Log.error(e,"Exception reading 'SwitchEntityTypes' property type");
		}
		finally{
			// Closing happens in finally so that it runs after both a successful read and an
			// exception.
			DBUtil.close(conn,rset,stmt);

		}
		// Put into a tree map so that it will be ordered properly
		TreeMap<String,Vector<String>> tm = new TreeMap<String,Vector<String>>();
		tm.putAll(returnMap);
		return tm;
	}

}
