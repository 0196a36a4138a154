/*
 * Validates and lists customer group choices for a property, reading them from the database rather
 * than from switch configuration. calculateCommonContext turns a feature member, group property,
 * config attribute, string or HashMap into a ParamSet holding PK_CUSTOMER, PK_SWITCH or CUSTOMER.
 * processParamSetContext builds a SQL query from those keys, optionally narrowed by the property's
 * switchType parameter, and returns a map from pk_custgrp text to a two-element Vector of that key
 * and the group name. validateValue checks a value against the map from getValues, accepting a
 * numeric key or a group name.
 */
package strata.safari.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

public class CSGProfileName extends BasicParamSetPropertyType {
    static final long serialVersionUID = -3485859524298641051L;

    /**
     * An empty value or a null context is accepted without a lookup; a null map from getValues
     * counts as no valid values and rejects the value.
     */
    @Override
    public void validateValue( String value, Object context)
       throws PropertyTypeException
    {
       if (context == null || value.length() == 0)
       {
          // Nothing to validate
          return;
       }

       Map valueMap = getValues(context);

       if (valueMap == null)
       {
          throw new PropertyTypeException(
             "Invalid Value",
             value,
             buildSystemMessage(value));
       }

       // Check the value against the valid values
       if ((NumberUtil.getInteger(value)!= null && valueMap.containsKey(value)))
          return;
       // Reaching here means the value was not a numeric key, so each entry is matched by name;
       // with "12" mapped to ["12","Sales"], both "12" and "Sales" pass, while "13" and "sales"
       // fail because equals is case-sensitive.
       for (Iterator i=valueMap.values().iterator();i.hasNext();)
       {
    	   Object obj = i.next();
           if (obj instanceof java.util.Vector)
           {
               java.util.Vector v = (java.util.Vector) obj;
               // The size check guards elementAt(1), so Vectors shorter than two are skipped
               // rather than raising an exception.
               if (v.size()>=2 && v.elementAt(1)!=null && v.elementAt(1).equals(value))
	              return;
           }
           else if (obj instanceof java.lang.String)
           {
               // include keys that are string and values are String
               if (obj.equals(value) )
               return;
          }
        }


       throw new PropertyTypeException(
          "Invalid Value",
          value,
          buildSystemMessage(value));
    }

   /*
      Looks up the customer groups for the customer (and optionally the switch)
      given in the context, keyed by pk_custgrp.
   */
   @Override
   public Map processParamSetContext( StrataSessionBean service, ParamSet value)
   {
      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;
      HashMap ret = null;
      String qry = null;
      String switchType = null ;
      String fromClause = "" ;
      String whereClause = "" ;

      switchType = getSwitchType();

      // A set switchType joins IN_DSS on the group's switch and keeps only rows whose switch has
      // that type; unset, both clauses stay empty and add nothing to the query.
      if( switchType != null )
      {
         fromClause = " , IN_DSS IND ";
         whereClause = " AND IND.in_sid = c.pk_switch ";

         whereClause += " AND IND.switchtype = " + DBUtil.q(switchType);
      }

      try
      {
         String pkCustomer = (String)value.getParam("PK_CUSTOMER");
         String pkSwitch = (String)value.getParam("PK_SWITCH");
         String customerName = (String)value.getParam("CUSTOMER");

         // The connection and statement are opened before the branches, so the early empty-map
         // return below still passes through the finally and closes them.
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();
         if (pkCustomer != null)
         {
            // Integer.parseInt puts the customer and switch keys into the SQL as numbers; a
            // non-numeric key throws, which the outer catch logs.
            qry =
               "SELECT c.pk_custgrp, c.customer_group " +
               "FROM   cc_custgrp c " +  fromClause +
               "WHERE  c.pk_customer = "+ Integer.parseInt(pkCustomer) + " ";

               if (pkSwitch != null) {
                  qry += "AND    c.pk_switch = " + Integer.parseInt(pkSwitch) + " ";
               }
               qry += whereClause +
               "ORDER BY c.customer_group";

         }
         else if (pkSwitch == null && customerName != null)
         {
            // A customer name is used only when no PK_SWITCH is given; a context with a switch but
            // no customer falls to the empty-map branch.
            qry =
                " SELECT c.pk_custgrp, c.customer_group "  +
                " FROM cc_custgrp c, ad_cust a " + fromClause +
                " WHERE  a.customer = " + DBUtil.q(customerName) +
                " AND a.pk_customer = c.pk_customer " +
                whereClause +
                " ORDER BY c.customer_group";
         }
         else
         {
            return(new HashMap());
         }

         try
         {
            rset = DBUtil.executeQuery(stmt, qry, "CustomerGrps PropertyType");
         }
         catch(Exception e)
         {
            throw(e);
         }

         ret = new HashMap();

          while (rset.next())
          {
                 Vector v = new Vector();
                 String s = rset.getString("CUSTOMER_GROUP");
                 // Column 1 is c.pk_custgrp from the SELECT list, so each row is keyed by that
                 // number as text.
                 Integer i = DBUtil.getInteger(rset, 1);
                 v.addElement(i.toString());
                 v.addElement(s);
                 ret.put(i.toString(), v);
          }

         // The TreeMap orders keys as strings, not numbers, so groups 9 and 10 come back as "10"
         // before "9", and the ORDER BY on customer_group is not kept.
         TreeMap tm = new TreeMap();
         tm.putAll(ret);
         return(tm);
      }
      catch(Exception e)
      {
		Log.error(e, "EC3CE00486-Error getting property type customer list");
      }
      finally
      {
		DBUtil.close(conn,rset,stmt);
      }

      return(valueMap);
    }

    /**
     * Answers context as a ParamSet.
     *
     * @param context An object that typically indicates FeatureMember,
     *        ConfigAttribute or a HashMap with FeatureMember properties.
     *
     * @return ParamSet containing FeatureMember context properties.
     */
    @Override
    protected Object calculateCommonContext(Object context)
    {
       // The first three matching types return at once; a String or HashMap context falls through
       // to the final return.
       ParamSet newContext = new ParamSet();

       if (context == null)
       {
          return newContext;
       }

       // Get the contained FeatureMember and continue processing
       if (context instanceof FeaturePropertyMember)
       {
          context = ((FeaturePropertyMember) context).getFeatureMember();
       }

       if (context instanceof FeatureMember)
       {
          FeatureMember fm = (FeatureMember) context;
          newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
          newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
          return(newContext);
       }

       if (context instanceof GroupProperty)
       {
          GroupProperty gp = (GroupProperty) context;
          newContext.setParam("PK_SWITCH", ""+gp.getGroup().getPKSwitch());
          newContext.setParam("PK_CUSTOMER", ""+gp.getGroup().getPKCustomer());
          return(newContext);
       }

       if (context instanceof ConfigAttribute)
       {
          // See if there is anything provided by the config manager
          ConfigAttribute cfgAttr = (ConfigAttribute) context;
          ConfigManager cfgMgr = cfgAttr.getConfig().getConfigManager();
          if (cfgMgr != null)
          {
             // Each key is set only if the config manager has it, so a ConfigAttribute may yield a
             // ParamSet with one key or none.
             if (cfgMgr.getPkSwitch() != null)
             {
                newContext.setParam("PK_SWITCH",
                     cfgMgr.getPkSwitch().toString());
             }
             if (cfgMgr.getPkCustomer() != null)
             {
                newContext.setParam("PK_CUSTOMER",
                     cfgMgr.getPkCustomer().toString());
             }
          }
          return(newContext);
       }

       // A String context is either "pkCustomer:pkSwitch" or a customer name
       if (context instanceof String)
       {
          // With a colon, "42:7" gives PK_CUSTOMER 42 and PK_SWITCH 7; without one the whole
          // string becomes CUSTOMER, which processParamSetContext looks up by name because no
          // PK_SWITCH is set.
          if (((String) context).indexOf(":") > -1)
          {
             String parts[] = StringUtil.split((String)context, ":");
             newContext.setParam("PK_CUSTOMER",parts[0]);
             if (parts.length > 1)
             {
                newContext.setParam("PK_SWITCH",parts[1]);
             }
          }
          else
          {
              newContext.setParam("CUSTOMER", (String)context);
          }
       }


       if (context instanceof FeatureProperty)
       {
       }

       if (context instanceof HashMap)
       {
          HashMap hm = (HashMap) context;
          String pkswitch = (String) hm.get("pkSwitch");
          String pkcustomer = (String) hm.get("pkCustomer");
          // Here only pkCustomer is required; without it the HashMap contributes nothing even if
          // pkSwitch is present.
          if( pkcustomer != null )
          {
             newContext.setParam("PK_CUSTOMER",pkcustomer);
             // The pkswitch is optional
             if( pkswitch != null )
             {
                newContext.setParam("PK_SWITCH",pkswitch);
             }
          }
       }

       return(newContext);
    } // end of process context

    /**
     * @return Returns the optional switchType parameter of this property, or null if not set
     */
	private String getSwitchType(){

		String switchType = null ;

		try {
			// A missing parameter is not an error; the null left here keeps the query free of the
			// IN_DSS join.
			switchType =  PropertyTypeUtil.getStringParameter(this, "switchType");
		}
		catch (ParameterNotFoundException ex) {
			// switchType is optional
		}
		return(switchType);
	}

    /**
     * @return Builds a system message with the specified value
     */
   @Override
   protected SystemMessage buildSystemMessage(String value){
	   return new SystemMessage("VLD_CUST_PROP",
	            new String[]{ value, "CSG Profile Name","Valid Values"});
   }
} // End of class CSGProfileName
