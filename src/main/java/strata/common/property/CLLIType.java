/*
 * Lists CLLI codes from IN_CLLI, narrowed by switch, service provider, customer, assignment and
 * active flag. calculateCommonContext turns a caller's context into a ParamSet.
 * processParamSetContext combines that ParamSet with the session user to build the SQL. It returns
 * a TreeMap keyed by CLLI code, whose Vector values are laid out by the *_FIELD indexes.
 * validateValue accepts every value.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class CLLIType extends BasicParamSetPropertyType 
{
    
	static final long serialVersionUID = 7931230806024464522L;

	static final String inUseStr = "In use";
	
	static final String available = "Available";
  
	/**
	 * These indexes match the order of the addElement calls below: 0 key, 1 code, 2 status text, 3
	 * switch, 4 provider, 5 customer.
	 */
	public static int PK_CLLI_FIELD = 0;
	public static int CLLI_CODE_FIELD = 1;
	public static int STATUS_FIELD = 2;
	public static int PK_SWITCH_FIELD = 3;
	public static int PK_SERV_PROV_FIELD = 4;
	public static int PK_CUST_FIELD = 5;
	
	public Map processParamSetContext(StrataSessionBean service,ParamSet ps)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		String pkSwitch = ps.getParam("PK_SWITCH");
		String pkCust = ps.getParam("PK_CUST");
		String pkServProv = ps.getParam("PK_SERV_PROV");
		String inUse = ps.getParam("IN_USE");
		String isAssigned = ps.getParam("IS_ASSIGNED");
		
		// "WHERE 1=1" lets every optional filter be appended the same way, with " AND".
		String query = "SELECT PK_CLLI, CLLI_CODE, PK_SWITCH, PK_SERV_PROV, PK_CUST, IS_ACTIVE FROM IN_CLLI WHERE 1=1";

			if (pkSwitch != null)
					query = query + " AND PK_SWITCH = " + DBUtil.q(NumberUtil.getInteger(pkSwitch));
				
			
			// A service-provider session is always limited to its own provider; the PK_SERV_PROV
			// parameter is used only for other sessions.
			if (service.isServiceProvider()){
				query = query + " AND PK_SERV_PROV = " + DBUtil.q(service.getCurrentUser().getServiceProviderID());
			}	
			else if (!StringUtil.isEmpty(pkServProv)){
				query = query + " AND PK_SERV_PROV = " + DBUtil.q(NumberUtil.getInteger(pkServProv));
			}	
				
			
			// Customer sessions are likewise pinned to their own customer. IS_ASSIGNED applies
			// only when no customer narrows the rows: "Y" adds PK_CUST IS NOT NULL, "N" adds IS
			// NULL, and any other value adds nothing.
			if (service.isCustomer()){
				query = query + " AND PK_CUST = " + DBUtil.q(service.getCurrentUser().getPkCustomer());				
			}
			else if (!StringUtil.isEmpty(pkCust)){
				query = query + " AND PK_CUST = " + DBUtil.q(NumberUtil.getInteger(pkCust));
			}
	        else{
	        	if (StringUtil.isNotEmpty(isAssigned)){			
			        if ("Y".equalsIgnoreCase(isAssigned)) 
			        	query += " AND PK_CUST IS NOT NULL";
			        else if ("N".equalsIgnoreCase(isAssigned))
			        	query += " AND PK_CUST IS NULL";
			    }
	        }	
			
			if (StringUtil.isNotEmpty(inUse)){
					query = query + " AND IS_ACTIVE = " + DBUtil.q(inUse);
			}
			// The TreeMap below re-sorts by CLLI code. The switch ordering only decides which row
			// wins when one code appears on several switches.
			query = query + " ORDER BY PK_SWITCH, CLLI_CODE"; 
			
		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, query, "CLLI Property Type");
			
			//Build the map for processing.
			TreeMap ret = new TreeMap();
			while(rset.next())
			{
				Integer pkClli = DBUtil.getInteger(rset, 1);
				String clliCode = rset.getString(2);
				Integer switchSID = DBUtil.getInteger(rset, 3);
				Integer pk_sp = DBUtil.getInteger(rset, 4);
				Integer pk_c = DBUtil.getInteger(rset, 5);
				String isActive = rset.getString(6);
				
				
				Vector v = new Vector();
				v.addElement(pkClli.toString());
				v.addElement(clliCode);
				// IS_ACTIVE "Y" in any case gives "In use"; anything else, null included, gives
				// "Available".
				if (!"Y".equalsIgnoreCase(isActive))
					v.addElement(available);
				else v.addElement(inUseStr);
				v.addElement(switchSID);
				v.addElement(pk_sp);
				v.addElement(pk_c);
				// If the same code exists on switches 3 and 5, the switch-5 row is read last and
				// replaces the switch-3 entry.
				ret.put(clliCode, v);
			}
			return ret;
		}
		catch(Exception e)
		{
			Log.error(e, "C3CE00488-Error getting CLLI property type list");
		}
		finally{
			DBUtil.close(conn, rset, stmt);
		}
		// On failure the error is logged and, after the finally block closes the resources, the
		// inherited valueMap is returned.
		return valueMap;
	}

	public void validateValue(String value, Object context)  throws PropertyTypeException{
	}

	 /**
	  * Null gives an empty ParamSet, so no filters apply. A ParamSet is used as is. A String is
	  * taken as a switch key unless it is "ALL". A ConfigAttribute takes its keys from the
	  * SwitchEntityConfig, moving to the parent config when the attribute's own config has no
	  * manager.
	  */
	 protected Object calculateCommonContext(Object context)
	 {
	 	ParamSet newContext = new ParamSet();
		 if (context == null) return newContext;
		 
		 if ((context instanceof ParamSet)) return context;
		 
		 if (context instanceof String) 
		 {
			 String pkSwitch = (String)context;
			 if (pkSwitch != null && !pkSwitch.equals("ALL"))
			 	newContext.setParam("PK_SWITCH", pkSwitch);
		 }
		 else if (context instanceof ConfigAttribute)
		 {

			  ConfigAttribute attr = (ConfigAttribute)context;
			  Config config = attr.getConfig();
			  SwitchEntityConfig sec = null;
			  if (config.getConfigManager() == null)
			  {
			  	config = config.getParentConfig();
			  	sec = (SwitchEntityConfig) config.getConfigManager();
			  }
			  else sec = (SwitchEntityConfig) config.getConfigManager();
			  if (sec.getPkSwitch() != null) 
			  	newContext.setParam("PK_SWITCH", String.valueOf(sec.getPkSwitch()));
			  if (sec.getPkCustomer() != null) 
			  	newContext.setParam("PK_CUST", String.valueOf(sec.getPkCustomer()));
			  if (sec.getPkServiceProvider() != null) 
			  	newContext.setParam("PK_SERV_PROV", String.valueOf(sec.getPkServiceProvider()));
			  
		  }
		return newContext;
	 }


	protected SystemMessage buildSystemMessage(String value) 
	{
		return null;
	}

}
