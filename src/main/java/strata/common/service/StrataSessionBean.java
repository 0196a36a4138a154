/*
 * Gives service code the caller's identity and role flags from the session bound to the current
 * thread, pooled JDBC connections, and per-function access checks. Access levels come from a
 * per-user map, loaded by one query over the user's profile and cached in securityMaps.
 * isFullAccess, isViewOnly and isNoAccess each compare one function's level with a single-letter
 * code.
 */
package strata.common.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.common.service.session.StrataSessionContext;
import strata.security.StrataPrincipalIdentity;
import strata.util.ExpiringCacheMap;

public class StrataSessionBean 
{
	/**
	 * Keyed by the User instance, so cache hits depend on how User defines equals and hashCode.
	 * The field is public and shared by every caller of this bean.
	 */
	public ExpiringCacheMap securityMaps = new ExpiringCacheMap(0x493e0L);
	
	public StrataSessionBean()
	{
		//do nothing.
	}
	public String getUserID()
	{
		return getSessionContext().getIdentityIdentifier();
	}

	public StrataSessionContext getSessionContext()
	{
		return Session.getCurrentSession().getSessionContext();
	}
	
	public void initialize()
	{
		
	}

	public boolean isSystemAdministrator()
	{
		return getSessionContext().isSystemAdministrator();
	}
	
    /**
     * Logs and returns null if the pool throws; otherwise the caller gets the connection and must
     * close it.
     */
    public java.sql.Connection getJDBCConnection()
    {
        try
        {
            return ConnectionPoolManager.getConnection();
        }
        catch ( Exception e )
        {
            Log.error( e );
        }

        return null;
    }
    
    protected void assertTelcoUser() throws PrivilegeException
    {
    	// isTelcoUser is the session's system-administrator flag, so every other caller gets a
    	// PrivilegeException.
    	if (! isTelcoUser()) throw new PrivilegeException();
    }
    
    public boolean isTelcoUser()
    {
    	return getSessionContext().isSystemAdministrator();
    }
    
    public boolean isServiceProvider()
    {
    	return getSessionContext().isServiceProvider();
    }
    
    public boolean isCustomer()
    {
    	return getSessionContext().isCustomer();
    }
    
    public boolean isSelfCareUser()
    {
    	return getSessionContext().isSelfCareUser();
    }
    
    public User getCurrentUser()
    {
    	return (User) Session.getCurrentIdentity();
    }

    public StrataPrincipalIdentity getCurrentIdentity()
    {
    	return Session.getCurrentIdentity();
    }

	
	protected boolean isFullAccess(String permission){
		Map securityMap = getSecurityMap(getCurrentUser());
		
		String seclev = (String)securityMap.get(permission);
		
		// A permission missing from the map yields null, so it counts as neither full access,
		// view-only nor no access.
		return "A".equals(seclev);
	}
	
	

	protected boolean isViewOnly(String permission){
		Map securityMap = getSecurityMap(getCurrentUser());
		
		String seclev = (String)securityMap.get(permission);
		
		return "V".equals(seclev);
		
	}

	protected boolean isNoAccess(String permission){
		Map securityMap = getSecurityMap(getCurrentUser());
		
		String seclev = (String)securityMap.get(permission);
		
		return "N".equals(seclev);
	}

	/**
	 * Every JAVA_CLASS function on the user's profile maps to its level code, ordered by parent
	 * and then by sequence, since LinkedHashMap keeps the query order. A user with no rows gets an
	 * empty map, which is cached too. If the query fails, the map built so far is returned
	 * uncached, so the next call queries again.
	 */
	protected Map getSecurityMap(User user){

		Map smap = (Map) securityMaps.get(user);
		
		if(smap != null){
			Log.debug("Using Cached Security Profile info for User: " + user.getUserID());
			return smap;
		}
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		HashMap hash = new LinkedHashMap();

		try{

			conn = ConnectionPoolManager.getConnection();
			
			String qry = 
				" SELECT f.pk_function, p.pk_seclev,  f.is_visible " 
				+ " FROM AD_FUNCTION f, AD_USER u, AD_PROFUNC p "
				+ " WHERE u.userid = ? "
				+ " AND u.pk_profile = p.pk_profile " 
				+ " AND p.pk_function = f.pk_function "
				+ " AND f.function_type = 'JAVA_CLASS' "
				+ " ORDER BY f.parent_function, f.function_sequence ";			
								
			stmt = conn.prepareStatement(qry);
			// Matched by userID only; the profile comes from AD_USER, not from user.pk_profile.
			stmt.setString(1, user.userID);
			rset = stmt.executeQuery();
				
			while(rset.next()){
				
				String func = rset.getString("pk_function");
				String seclev = rset.getString("pk_seclev");
				String isVisible = rset.getString("is_visible");
				
				// Invisible functions always get level "A", whatever the profile says. A null
				// is_visible is treated as visible and keeps the profile level.
				if("N".equalsIgnoreCase(isVisible))
				{
					seclev = "A";
				}
				hash.put(func, seclev);
			}
			
			securityMaps.put(user, hash);
			
		}catch(Exception pe){
			Log.error(pe, "C3CE00874-Error Reading Security Mappings from Database.");
		}
		finally
		{
			DBUtil.close(conn, rset, stmt);
		}
		
		return hash;
	}
}
