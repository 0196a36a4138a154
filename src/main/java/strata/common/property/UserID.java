/*
 * Builds the list of user IDs offered for a user property, filtered by customer or service
 * provider. calculateCommonContext turns a caller's context into a ParamSet with PK_CUSTOMER,
 * SERV_PROV_ID and SERV_PROV_NAME entries. processParamSetContext reads that set, adds the
 * session's own customer or provider limits, queries AD_USER and returns a map sorted by user ID.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class UserID extends BasicParamSetPropertyType
{
  static final long serialVersionUID = -6208692352151675144L;

  /**
   * Filters are tried in a fixed order and the first match wins: a customer session, then a
   * PK_CUSTOMER parameter, then a service provider session, then a SERV_PROV_ID parameter. With a
   * null service no filter is added, and every user other than pk_user 0 is listed.
   */
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    java.sql.Connection conn = null;
    java.sql.Statement stmt = null;
    java.sql.ResultSet rset = null;
    try
    {
      String pkCustomer = value.getParam("PK_CUSTOMER");
      String serviceProviderID = value.getParam("SERV_PROV_ID");
         
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      StringBuffer qry = new StringBuffer();
      
      StringBuffer unionSPId = new StringBuffer();
      
      qry.append("SELECT adUser.PK_USER, adUser.USERID ");
      qry.append("FROM AD_USER  adUser ");
      qry.append(" WHERE adUser.pk_user <> 0 ");

      if(service != null)
      {    
         if(service.getSessionContext().isCustomer())
         {
            // The session's customer replaces any PK_CUSTOMER parameter, so a customer user sees
            // only its own users; setting pkCustomer here also stops the union below from being
            // added.
            pkCustomer = service.getSessionContext().getPkCustomer().toString();
            qry.append(" AND adUser.PK_CUSTOMER = ").append(pkCustomer);
         }
         else if(pkCustomer != null)
         {
            qry.append(" AND adUser.pk_customer = "+DBUtil.q(NumberUtil.getInteger(pkCustomer)));
         }
         
         else if (service.getSessionContext().isServiceProvider())
        {        
           serviceProviderID = service.getSessionContext().getServiceProviderID().toString();
           qry.append(" AND adUser.SERVICE_PROVIDER_ID = ").append(serviceProviderID);
        }
         else if (serviceProviderID != null)
        {        

           qry.append(" AND adUser.service_provider_id = "+DBUtil.q(NumberUtil.getInteger(serviceProviderID))); 
         }
// Also include the users of the customers belonging to the service provider.
         
         
        if(pkCustomer == null && serviceProviderID != null)
        { 
      	  // Runs only when a provider is known and no customer is, and adds the users of each
      	  // customer under that provider; for example, SERV_PROV_ID 7 with no customer lists users
      	  // tied directly to provider 7 plus users of every AD_CUST row whose service_provider_id
      	  // is 7.
      	  unionSPId.append(" UNION ");
      	  unionSPId.append(" SELECT adUser.PK_USER, adUser.USERID ");
      	  unionSPId.append(" FROM AD_USER adUser, "); 
      	  unionSPId.append(" AD_SERV_PROV adsp, ");
      	  unionSPId.append(" AD_CUST adc ");
      	  unionSPId.append(" WHERE adc.service_provider_id = adsp.service_provider_id "); 
      	  unionSPId.append(" AND adc.pk_customer = adUser.pk_customer ");
      	  unionSPId.append(" AND adsp.service_provider_id = "+DBUtil.q(NumberUtil.getInteger(serviceProviderID)));
        }
      }
      qry.append(unionSPId.toString());

      // Column 2 is USERID; UNION also drops rows that appear in both selects.
      qry.append(" ORDER BY 2");
      try
      {
         rset = DBUtil.executeQuery(stmt, qry.toString(), "UserID");
      }
      catch (Exception e)
      {
        throw e;    
      }
      // Keyed by USERID, with a vector of [PK_USER as a string, USERID]; when two rows share a
      // USERID, the later one replaces the earlier.
      HashMap ret = new HashMap();
      while(rset.next())
      {
         int i = rset.getInt("PK_USER");
         String s = rset.getString("USERID");
         Vector v = new Vector();
         v.addElement((new Integer(i)).toString());
         v.addElement(s);
         ret.put(s,v);
      }
      // The TreeMap sorts the entries by user ID string.
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00542-Error getting property type userid list");
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }
    // Reached only after an error, which is logged above; the inherited valueMap is returned
    // instead.
    return valueMap;
  }
    
  protected Object calculateCommonContext(Object context)
  { 
    ParamSet newContext = new ParamSet();
    if(context == null)
    {
      return newContext;
    }
    
    // A String other than "ALL" is taken as a customer key; "ALL" leaves the set empty, so no
    // customer filter applies.
    if(context instanceof String 
       && !context.equals("ALL"))
    {
      newContext.setParam("PK_CUSTOMER", (String)context);
    }

    // A HashMap supplies values under the keys pkCustomer, servProvID and servProvName, and only
    // the non-null ones are copied.
    if (context instanceof HashMap)
   {
      HashMap hm = (HashMap)context;
      String pkCustomer = (String) hm.get("pkCustomer");
      String servProv = (String) hm.get("servProvID");
      String servProvName = (String) hm.get("servProvName");
      
      if(pkCustomer != null)
      {
        newContext.setParam("PK_CUSTOMER", pkCustomer);
      }
      if(servProv != null)
      {
        newContext.setParam("SERV_PROV_ID", servProv);
      }
      
      if(servProvName != null)
      {
        newContext.setParam("SERV_PROV_NAME", servProvName);
      }
 
   }
    
    return newContext;
  }

  protected SystemMessage buildSystemMessage(String value)
  {
      return new SystemMessage("VLD_ACD_GRP", new String[] {value});
  }  
}
