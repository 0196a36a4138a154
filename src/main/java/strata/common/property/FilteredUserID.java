/*
 * Turns a user-group context string into a sorted map of the user IDs that the current session may
 * see. processStringContext picks one of four query builders. Each builder starts from a SELECT on
 * AD_USER and narrows it by the session's role: system administrator, service provider, or
 * otherwise customer-scoped. executeQuery then runs the SQL on a pooled connection and shapes each
 * row into a map entry, so every branch returns the same map layout.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 *  
 * This class will return the list of <code>UserID</code>'s depending upon the context specified.
 * The context will be of the form <code>String</code>. Depending upon the value of the context the
 * result set will contain <code>User ID's</code>'s belonging to different groups. The valid contexts
 * are "ALL","SYS ADMIN USERS","SERVICE PROVIDER USERS","CUSTOMER USERS". 
 */
public class FilteredUserID extends DistributedContextHandler {
		
	/** String representing <code>ALL</code> context*/
	public static String ALL = "ALL";
	/**String representing <code>SYS ADMIN USERS</code> context*/
	public static String SYS_ADMIN_USERS = "SYS ADMIN USERS";
	/**String representing <code>SERVICE PROVIDER USERS</code> context*/
	public static String SERVICE_PROVIDER_USERS = "SERVICE PROVIDER USERS";
   /**String representing <code>CUSTOMER USERS</code> context*/
	public static String CUSTOMER_USERS = "CUSTOMER USERS";
   
    /**
	 * @see strata.common.property.DistributedContextHandler#processStringContext(StrataSessionBean, String)
	 */
	@Override
	public Map processStringContext(StrataSessionBean service, String contextString) {
	    // Interning yields the canonical instance for the text, so the == checks below match the
	    // literal-initialized constants by content; a freshly built "CUSTOMER USERS" string
	    // compares equal to CUSTOMER_USERS.
	    String filter = (contextString == null) ? null : contextString.intern();
        
		// A null context is treated the same as ALL.
		if(filter == null || filter == ALL) {
		    return processAllUsers(service);
	    } 
        
        if(filter == SYS_ADMIN_USERS) {
		    return processAdministratorUsers(service);
	    } 
        
        if(filter == SERVICE_PROVIDER_USERS) {
		    return processServiceProviderUsers(service);
	    } 
        
        if(filter == CUSTOMER_USERS) {
		    return processCustomerUsers(service);
	    }
	    
	    // Any other text, including a different letter case, matches no context and yields null
	    // rather than an empty map.
	    return null;
	}

	private Map processAllUsers(StrataSessionBean service) {
		StringBuffer query=new StringBuffer(150);
		query.append("SELECT a.pk_user, a.userid FROM ")
		.append(" AD_USER a ");
		
		// Administrators see every user, so the unfiltered query runs as built.
		if(service.isSystemAdministrator()) {
			return executeQuery(query.toString());
		}
        
		// A service provider sees users tied to it directly, plus users of any customer whose
		// ad_cust row names that provider.
		if(service.isServiceProvider()) {
			String spID= ((User) service.getSessionContext().getIdentity()).getServiceProviderID() + "";
            query.append(" WHERE a.service_provider_id=").append(DBUtil.q(spID))
            .append(" OR a.pk_customer in (")
            .append(" SELECT pk_customer from ad_cust ")
            .append(" WHERE service_provider_id=").append(DBUtil.q(spID))
            .append(")");
		}
		else {
			// Remaining sessions see only users of their own customer, taken from the session
			// identity.
			query.append(" WHERE a.pk_customer=")
            .append(DBUtil.q(""+((User) service.getSessionContext().getIdentity()).getPkCustomer()));	
		}
		
		return executeQuery(query.toString());
	}
	
	private Map processAdministratorUsers(StrataSessionBean service) {
		StringBuffer query=new StringBuffer(100);
		query.append("SELECT a.pk_user, a.userid ")
		.append("FROM AD_USER a ")
		.append(" WHERE a.user_type_code='1'");
        
		return executeQuery(query.toString());
	}
	
	private Map processCustomerUsers(StrataSessionBean service) {
		StringBuffer query=new StringBuffer(100);
		query.append("SELECT a.pk_user, a.userid ")
		.append("FROM AD_USER a ");
				
		// Administrators get all users with type code 3, providers get the users of their
		// customers, and others get their own customer's users.
		if(service.isSystemAdministrator()) {
			query.append(" WHERE a.user_type_code='3'");
		}
		else if(service.isServiceProvider()) {
			String spID = service.getSessionContext().getServiceProviderID() + "";
			query.append(" WHERE a.pk_customer in (")
            .append(" SELECT pk_customer from ad_cust ")
            .append(" WHERE service_provider_id=").append(DBUtil.q(spID))
            .append(")");
		}
		else {
			query.append(" WHERE a.pk_customer=").append(DBUtil.q(""+service.getSessionContext().getIdentity().getPkCustomer()));
		}
		
		return executeQuery(query.toString());
	}

	private Map processServiceProviderUsers(StrataSessionBean service) {
		StringBuffer query=new StringBuffer(100);
		query.append("SELECT a.pk_user, a.userid ")
		.append("FROM AD_USER a ");
		if(service.isSystemAdministrator()) {
			query.append(" WHERE a.user_type_code='2'");
		}
		else if(service.isServiceProvider()) {
			String spID= service.getSessionContext().getServiceProviderID() + "";
		    query.append(" WHERE a.service_provider_id=")
            .append(DBUtil.q(spID));
		}
		
		return executeQuery(query.toString());		
	}
	/*********** UTILITY METHODS ***********/
	private Map executeQuery(String query) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Map tm = new TreeMap();
		
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, query, "UserID's for PropertyType");

			HashMap ret = new HashMap();
			
			while (rset.next()) {
				int pkUser = rset.getInt("PK_USER");
				String userId = rset.getString("USERID");

				// A PK_USER of 0 excludes the row; JDBC getInt also returns 0 for SQL NULL, so
				// such rows are skipped too.
				if(pkUser==0) {
					continue;
				}

				// Each entry maps the user ID to a two-element Vector of the key as text and the
				// user ID, so row (17, jsmith) becomes jsmith -> ["17", "jsmith"]; a repeated user
				// ID keeps the last row read.
				Vector row = new Vector();

				row.addElement(new Integer(pkUser).toString());
				row.addElement(userId);

				ret.put(userId, row);
			}

			// The TreeMap orders entries by user ID, and because the copy happens only after the
			// loop completes, an exception during the read leaves the returned map empty.
			tm.putAll(ret);
		}
		catch (Exception exp) {
			Log.error(exp);
		}
		finally {
		   try {
			   	// Closing is attempted only when a connection was obtained; close failures are
			   	// ignored.
			   	if(conn!=null) {
					DBUtil.close(conn, rset, stmt);
			   	}
		   }
		   catch(Exception exp) {
		   	
		   }
		}
		
		return tm;
	}
}
