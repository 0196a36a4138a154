/*
 * Lists the current user's recipients from AD_USER_RECIPIENTS as a map sorted by e-mail address.
 * Each entry is a Vector holding the recipient key, the address and the IS_DEFAULT flag, all as
 * strings. Database errors are logged and the inherited valueMap is returned.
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
 * Lists the current user's recipients,
 * which are stored in the AD_USER_RECIPIENTS db table
 */
public class RecipientListCombo extends DistributedContextHandler {

	private static final long serialVersionUID = -1709094896061932241L;

	public RecipientListCombo() {
	}
	
	/**
	 * 
	 * Return the Map of recipients keyed by e-mail address
	 */
	public Map processStringContext(StrataSessionBean service, String str) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		try {

			TreeMap tm = new TreeMap();
			
			// Get a connection
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			
			// The user's key is concatenated into the SQL, so only that user's rows are read.
			Integer pkUser = service.getCurrentUser().getKey().getPkUser();
			
			String qry = null;

			qry = "SELECT PK_USER_RECIPIENTS, EMAIL_ADDRESS, IS_DEFAULT FROM " +
				"AD_USER_RECIPIENTS WHERE PK_USER = "  + pkUser + " ORDER BY EMAIL_ADDRESS";
			
			rset = DBUtil.executeQuery(stmt, qry, " RecipientListCombo PropertyType"); //$NON-NLS-1$
			HashMap ret = new HashMap();
			while (rset.next()) {
				int i = rset.getInt("PK_USER_RECIPIENTS");
				String l = rset.getString("EMAIL_ADDRESS");
				// getInt gives 0 for a SQL NULL flag, so such rows carry "0".
				int k = rset.getInt("IS_DEFAULT");
					Vector v = new Vector();
					v.addElement(new Integer(i).toString());
					// A null address becomes an empty-string key, and rows that share an address
					// keep only the last row read.
					if (l == null) {
						l = "";
					}
					v.addElement(l);
					v.addElement(new Integer(k).toString());
					ret.put(l, v);
			}
			
			// Sort the result set
			tm.putAll(ret);
			
			// Return Map of contexts
			return tm;
			
		} catch (Exception e) {
			Log.error(e,"C3CE00485-Error getting property type RecipientListCombo PropTyp"); //$NON-NLS-1$
		} finally {
			// Each close has its own try, so a failure closing one resource still lets the others
			// close.
			try {
				if (rset != null) rset.close();
			} catch (Exception e) {
			}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception e) {
			}
			try {
				if (conn != null) conn.close();
			} catch (Exception e) {
			}
		}
		return valueMap;
	}// processStringContext
}// class RecipientListCombo
