/*
 * Lists the custom directory properties defined for one customer. calculateCommonContext turns an
 * Integer customer key into a ParamSet carrying PK_CUSTOMER. processParamSetContext queries
 * IN_DIR_PROP for that key and returns a TreeMap keyed by property name. Each value is a vector of
 * the sid, the name and the short description. Errors are logged, and any rows read before the
 * failure are still returned, sorted; the inherited valueMap is never used.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public class CustomProperties extends BasicParamSetPropertyType{

  protected SystemMessage buildSystemMessage(String value) {
    return new SystemMessage("VLD_CUST_PROP", new String[]{value,
         "Custom Property", "Custom Properties"});
  }

  protected Object calculateCommonContext (Object context){
    ParamSet newContext = new ParamSet();

    // Only an Integer context sets PK_CUSTOMER; any other object, ParamSet included, gives an
    // empty set.
    if (context instanceof Integer){
      newContext.setParam("PK_CUSTOMER", context.toString());
    }

    return newContext;
  }

  public Map<String, Vector<String>> processParamSetContext(
      StrataSessionBean service,
      ParamSet value){
    Connection conn = null;
    java.sql.Statement stmt = null;
    ResultSet rset = null;
    HashMap<String, Vector<String>> returnMap = new HashMap<String, Vector<String>>();
    String pkCustomer = value.getParam("PK_CUSTOMER");
        StringBuffer qry = new StringBuffer();
        qry.append("SELECT DIR_PROP_SID, PROPERTY_NAME, SHORT_DESCRIPTION");
        qry.append(" FROM IN_DIR_PROP");
        qry.append(" WHERE PK_CUSTOMER = "+DBUtil.q(pkCustomer));
        qry.append(" ORDER BY PROPERTY_NAME");

    try{
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      rset = DBUtil.executeQuery(stmt, qry.toString(), "Custom Properties PropertyType");

      while (rset.next()){
        Vector<String> v = new Vector<String>();

        int propertySID = rset.getInt("DIR_PROP_SID");
        String property = rset.getString("PROPERTY_NAME");
        String description = rset.getString("SHORT_DESCRIPTION");

        v.addElement(new Integer(propertySID).toString());
        v.addElement(property);
        // Each vector holds three strings, and the description is whatever getString returned,
        // possibly null.
        v.addElement(description);

        returnMap.put(property, v);
      }
    }
    catch (Exception e){
      Log.error(e, "Exception reading 'Custom Properties' property type");
    }
    finally {
      DBUtil.close(conn, rset, stmt);
    }

    // Copying into a TreeMap orders entries by property name; a repeated name keeps the later row.
    java.util.TreeMap<String, Vector<String>> tm = new java.util.TreeMap<String, Vector<String>>();
    tm.putAll(returnMap);

    return tm;
  }



}
