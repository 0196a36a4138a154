/*
 * Lists voice mail gateway names from IN_VMGNAME for a property. calculateCommonContext turns a
 * switch key, a ConfigAttribute or a ready ParamSet into a ParamSet with PK_SWITCH, PK_CUST and
 * PK_SERV_PROV entries. processParamSetContext builds a filtered query from that set, which may
 * also carry PK_GWC, and marks each gateway as in use or available.
 */
package strata.common.property;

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

public class VMGType extends BasicParamSetPropertyType
{
   static final long serialVersionUID = 7931230806024464522L;

   /**
    * Status labels stored as the third element of each value vector.
    */
   static final String inUseStr = "In use";
   static final String available = "Available";
   
   public Map processParamSetContext(StrataSessionBean service, ParamSet ps)
   {
      java.sql.Connection conn = null;
      java.sql.Statement stmt = null;
      java.sql.ResultSet rset = null;
   
      String pkSwitch = ps.getParam("PK_SWITCH");
      String pkGWC = ps.getParam("PK_GWC");
      String pkCust = ps.getParam("PK_CUST");
      String pkServProv = ps.getParam("PK_SERV_PROV");

      // The always-true condition lets each optional filter below begin with AND.
      String query = "SELECT PK_VMGNAME, VMGNAME, PK_SWITCH , PK_SERV_PROV, PK_CUST, IS_ACTIVE FROM IN_VMGNAME WHERE 1=1";

      if (pkSwitch != null)
      {
         query+=(" AND PK_SWITCH = " + DBUtil.q(NumberUtil.getInteger(pkSwitch)));
      }

      // A service provider session is limited to its own provider, and any PK_SERV_PROV parameter
      // is ignored; the customer check below works the same way for customer sessions.
      if (service.isServiceProvider())
      {
         query+=(" AND PK_SERV_PROV = " + DBUtil.q(service.getCurrentUser().getServiceProviderID()));
      }
      else if (pkServProv != null)
      {
         query+=(" AND PK_SERV_PROV = " + DBUtil.q(NumberUtil.getInteger(pkServProv)));
      }

      if (service.isCustomer())
      {
         query+=(" AND PK_CUST = " + DBUtil.q(service.getCurrentUser().getPkCustomer()) );
      }
      else if (pkCust != null)
      {
         query+=(" AND PK_CUST = " + DBUtil.q(NumberUtil.getInteger(pkCust)));
      }

      if ( pkGWC != null )
      {
         query+=(" AND PK_GATEWAY_CONTROLLER = " + DBUtil.q(NumberUtil.getInteger(pkGWC)));
      }

      query+=(" ORDER BY PK_SWITCH, VMGNAME");

      try
      {
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();
         rset = DBUtil.executeQuery(stmt, query, "VMG Property Type");
         // Each value is a vector of [PK_VMGNAME as a string, VMGNAME, status label, switch key,
         // provider key, customer key].
         TreeMap<String, Vector<String>> ret = new TreeMap<String, Vector<String>>();

         while (rset.next())
         {
            Integer pk = DBUtil.getInteger(rset,1);
            String name = rset.getString(2);
            Integer switchSID = DBUtil.getInteger(rset,3);
            Integer  pk_sp = DBUtil.getInteger(rset,4);
            Integer  pk_c = DBUtil.getInteger(rset,5);
            String isActive = rset.getString(6);

            Vector v = new Vector();
            v.addElement(pk.toString());
            v.addElement(name);
            // An IS_ACTIVE of Y, in any case, means In use; any other value, including null, means
            // Available.
            if (!"Y".equalsIgnoreCase(isActive))
            {
               v.addElement(available);
            }
            else
            {
               v.addElement(inUseStr);
            }
            v.addElement(switchSID);
            v.addElement(pk_sp);
            v.addElement(pk_c);
            // Keyed by gateway name, so rows that share a name on different switches collapse into
            // one, and the row that comes last in PK_SWITCH order wins.
            ret.put(name, v);
         }
         ret.putAll(ret);
         TreeMap tm = new TreeMap();
         tm.putAll(ret);
         return tm;
      }
      catch (Exception e)
      {
         Log.error(e, "C3CE00488-Error getting VMG name property type list");
      }
      finally
      {
         DBUtil.close(conn, rset, stmt);
      }
      // Reached only after a logged error; the inherited valueMap is returned.
      return   valueMap;//errored, return default list.
   }
   
   
   protected Object calculateCommonContext(Object context)
   {
      
      ParamSet newContext = new ParamSet();
           
      if(context == null)
      {
         return newContext;
      }
     
      // This method never sets PK_GWC itself, so that filter comes only from a ParamSet passed
      // straight through here.
      if(context instanceof ParamSet)
      {
         return context; 
      }
      
      if (context instanceof String)
      {
         String pkSwitch = (String)context;
         // "ALL" leaves the set empty, so no switch filter applies.
         if(pkSwitch != null && !pkSwitch.equals("ALL"))
         {
            newContext.setParam("PK_SWITCH", pkSwitch);
         }
      }else if ( context instanceof ConfigAttribute )
      {
    	  ConfigAttribute attr = (ConfigAttribute)context;
    	  Config config = attr.getConfig();
    	  SwitchEntityConfig sec = null;
    	  
          // When the attribute's config has no manager, the parent config's manager is used
          // instead; either way it is cast to SwitchEntityConfig.
          if(config.getConfigManager() == null){
          	config = config.getParentConfig();
          	sec = (SwitchEntityConfig)config.getConfigManager();
          }else{
          	sec = (SwitchEntityConfig)config.getConfigManager();
          } 

        // Each key is copied as a string only when it is set, so a missing switch, customer or
        // provider leaves that filter off.
        if( sec.getPkSwitch() != null )
        { 	
      	  newContext.setParam( "PK_SWITCH", String.valueOf(sec.getPkSwitch()));
        }
        if (sec.getPkCustomer() != null)
        {
     	  newContext.setParam( "PK_CUST",String.valueOf(sec.getPkCustomer()));         	 
        }	
        if (sec.getPkServiceProvider() != null)
        {
   	    newContext.setParam( "PK_SERV_PROV", String.valueOf(sec.getPkServiceProvider()));         	 
        } 	  
      } 
      
      return newContext;
   }
   
   public void validateValue(String value, Object context)
   throws PropertyTypeException
   {
      
   }
   
   
   protected SystemMessage buildSystemMessage(String value)
   {
      return null;   
   }
}
