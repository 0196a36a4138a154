/*
 * Lists the non-administrator access roles of one customer: processStringContext takes the
 * customer key as a string, queries roles whose ADMINISTRATOR_ROLE property is 'N', and returns a
 * sorted map from role SID to a Vector of SID and role name, or the inherited valueMap if anything
 * fails.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Presents list of non-administrator roles available for a customer.
 */
public class UserAccessRoleType extends DistributedContextHandler
{

	public Map processStringContext(StrataSessionBean service, String str)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer(100);
			qry.append("SELECT r.ROLE_SID, r.ROLE_NAME ")
			   .append(" FROM SA_ACCESS_ROLE r, SA_ROLE_PRP p ")
			   .append(" WHERE r.ROLE_SID = p.ROLE_SID AND ")
			   .append(" p.ROLE_PROP='ADMINISTRATOR_ROLE' AND ")
			   .append(" p.VALUE='N' ");
			// A null, empty or ALL key returns an empty map before querying; the finally block
			// still closes the connection opened above.
			if(str != null && !str.equals("") && !str.equals("ALL"))
			{
				// escape embedded quotes in the literal
				qry.append(" AND r.PK_CUSTOMER='").append(str.replace("'", "''")).append("'");
			}
			else if (str == null || str.equals("") || str.equals("ALL"))
			{
		    	//If pk_customer is null then just return empty list.  Required field.
			   	return new TreeMap();
		    }
			try
			{
                rset = DBUtil.executeQuery(stmt, qry.toString(), "User Access Role Type");
			}
			catch (Exception e)
			{
				throw e;
			}
			
			int i = 1;
			int roleSID;
			String roleName;

			HashMap ret = new HashMap();
			while (rset.next())
			{
                // Reset per row so columns are read by position: 1 is ROLE_SID, 2 is ROLE_NAME.
                i = 1;
				roleSID = rset.getInt(i++);
				roleName = rset.getString(i++);
				Vector v = new Vector();
				v.addElement(new Integer(roleSID).toString());
				v.addElement(roleName);
				// Keys are strings, so the TreeMap orders SID "10" before "9".
				ret.put(new Integer(roleSID).toString(),v);
			}
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		}
		catch (Exception e)
		{
            Log.error(e,"Error getting UserAccess Role Types.");
		}
		finally
		{
			try
			{
				DBUtil.close(conn, rset, stmt);
			}
			catch (Exception e)
			{
			}
		}
		// Reached only when an exception was logged above.
		return valueMap;
	}
}
