/*
 * Builds the customer list offered as property values, limited by session role and optional
 * filters. processMapContext reads pkSwitch, customerProfileName, servProvID and configServer from
 * a map and assembles a query on AD_CUST. processStringContext takes a switch key string or "ALL".
 * A customer session sees only its own customer, and a service-provider session sees only its
 * provider's customers. Both methods return a TreeMap keyed by customer name, each value a vector
 * of key and name, or the inherited valueMap after a logged failure.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class Customer extends DistributedContextHandler {

  static final long serialVersionUID = -6157572413596935997L;

  public Map processMapContext(StrataSessionBean service, HashMap hm) {

    Connection conn;
    java.sql.Statement stmt;
    ResultSet rset;
    conn = null;
    stmt = null;
    rset = null;

    try{
      String pkSwitch = (String)hm.get("pkSwitch");
      String customerProfileName = (String)hm.get("customerProfileName");
      String servProvID = (String)hm.get("servProvID");
      // configServer must be stored as an Integer and the other three entries as Strings; any
      // other type throws ClassCastException, which the outer catch logs.
      Integer pkConfigServer = (Integer)hm.get("configServer");
      boolean spSet = false;
      boolean custSet = false;
      java.util.List<String> params = new java.util.ArrayList<String>();
      conn = ConnectionPoolManager.getConnection();
      StringBuffer qry = new StringBuffer();
      qry.append("SELECT adCust.PK_CUSTOMER, adCust.CUSTOMER ")
        .append(" FROM AD_CUST adCust ");
      // The profile table is joined only when a profile name is given; its matching condition is
      // appended near the end.
      if (StringUtil.isNotEmpty(customerProfileName))
        qry.append(", AD_CUST_RESRC_PROF adcrp");

    if (pkSwitch != null){
        // "WHERE 1=1" lets every later condition begin with AND, whichever of them are present.
        qry.append(", IN_CUST_SWITCH custSwitch WHERE 1=1 ");
    }
    else{
    qry.append(" WHERE 1=1 ");
    }
    // A null service applies no role restriction.
    if (service != null) {
      if (service.isCustomer()) {
        qry.append(" AND adCust.PK_CUSTOMER = ")
            .append(service.getSessionContext().getIdentity().getPkCustomer());
        custSet = true;
      }
      else if (service.isServiceProvider()) {
        qry.append(" AND adCust.SERVICE_PROVIDER_ID = ")
            .append(service.getSessionContext().getServiceProviderID());
        spSet = true;
      }
    }
    /* limit to customers with active stations on the config server's switches */
    if (pkConfigServer != null) {
      qry.append(" AND adCust.pk_customer IN ");
      qry.append("(SELECT DISTINCT ins.pk_customer ");
      qry.append("FROM in_station ins, in_server_switch inss ");
      qry.append("WHERE inss.pk_config_server = " + pkConfigServer);
      qry.append(" AND ins.pk_switch = inss.pk_switch ");
      qry.append(" AND ins.status_code = 1) ");
    }
    if (pkSwitch != null){
        qry.append(" AND custSwitch.PK_SWITCH = ?")
            .append(" AND custSwitch.PK_CUSTOMER = adCust.PK_CUSTOMER ");
        params.add(pkSwitch);
    }
    // servProvID is ignored once the session has restricted by customer or provider, so the
    // session restriction takes precedence.
    if (servProvID != null && !custSet && !spSet) {
        qry.append(" AND adCust.SERVICE_PROVIDER_ID = ?");
        params.add(servProvID);
    }
     if (StringUtil.isNotEmpty(customerProfileName))
       qry.append(" AND adcrp.pk_customer=adCust.pk_customer AND adcrp.name='" + customerProfileName.replace("'", "''") + "' ");
    qry.append(" ORDER BY CUSTOMER");

    java.sql.PreparedStatement pstmt = conn.prepareStatement(qry.toString());
    stmt = pstmt;
    // Placeholders are numbered from 1 in the order they were added, pkSwitch before servProvID,
    // which matches their order in the query text.
    for (int p = 0; p < params.size(); p++) {
      pstmt.setString(p + 1, params.get(p));
    }

    try {
      rset = pstmt.executeQuery();
    }
    catch(Exception e) {
      throw e;
    }

    java.util.HashMap ret = new java.util.HashMap();

    while(rset.next()) {
      int i = rset.getInt("PK_CUSTOMER");
      String s = rset.getString("CUSTOMER");

      java.util.Vector v = new java.util.Vector();
      v.addElement(new Integer(i).toString());
      v.addElement(s);
      // Customers sharing a name keep only the later row.
      ret.put(s, v);
    }

    java.util.TreeMap tm = new java.util.TreeMap();
    tm.putAll(ret);
    return tm;
    }
    catch (Exception e) {
      Log.error(e, "C3CE00486-Error getting property type customer list");
    }
    finally{
      try{
        if (rset != null) rset.close();
        if (stmt != null) stmt.close();
        if (conn != null) conn.close();
      }
      catch(Exception e){}
    }
    return valueMap;

  }//end of processMapContext method

  public Map processStringContext(StrataSessionBean service, String str){


    Connection conn;
    java.sql.Statement stmt;
    ResultSet rset;
    conn = null;
    stmt = null;
    rset = null;

    // A pkSwitch of 0 means no switch filter; null or "ALL" leaves it at 0, while "7" joins
    // IN_CUST_SWITCH on switch 7.
    int pkSwitch = 0;
    if(str != null && !str.equals("ALL"))
    pkSwitch = NumberUtil.getInt(str);
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      StringBuffer qry = new StringBuffer("SELECT adCust.PK_CUSTOMER,");
      qry.append(" adCust.CUSTOMER FROM AD_CUST adCust");
      if (pkSwitch > 0)
      qry.append(", IN_CUST_SWITCH custSwitch");

          boolean custSet = false;
      boolean spSet = false;
      if (service != null) {
        if (service.isCustomer()) {
          qry.append(" WHERE adCust.PK_CUSTOMER = "+
                     service.getSessionContext().getIdentity().getPkCustomer());
          custSet = true;
        }
        else if (service.isServiceProvider()) {
          qry.append(" WHERE adCust.SERVICE_PROVIDER_ID = ")
              .append(service.getSessionContext().getServiceProviderID());
          spSet = true;
        }
      }
      if (pkSwitch > 0){
    // WHERE is written only when no role condition exists; otherwise AND is used. For example, a
    // provider session given "7" yields WHERE adCust.SERVICE_PROVIDER_ID = x AND
    // custSwitch.PK_SWITCH=7 AND the join condition.
    if(!custSet && !spSet) {
          qry.append(" WHERE ");
    }
    else{
      qry.append(" AND ");
    }
          qry.append(" custSwitch.PK_SWITCH="+pkSwitch)
              .append(" AND custSwitch.PK_CUSTOMER=")
              .append("adCust.PK_CUSTOMER");
    }

      qry.append(" ORDER BY adCust.CUSTOMER");

    try {
      rset = DBUtil.executeQuery(stmt, qry.toString(), "Customers for PropertyType");
    }
    catch(Exception e) {
      throw e;
    }

    java.util.HashMap ret = new java.util.HashMap();

    while(rset.next()) {
      int i = rset.getInt("PK_CUSTOMER");
      String s = rset.getString("CUSTOMER");

      java.util.Vector v = new java.util.Vector();
      v.addElement(new Integer(i).toString());
      v.addElement(s);

      ret.put(s, v);
    }

    java.util.TreeMap tm = new java.util.TreeMap();
    tm.putAll(ret);
    return tm;
}
catch (Exception e) {
  Log.error(e, "C3CE00486-Error getting property type customer list");
}
finally{
  try{
    if (rset != null) rset.close();
    if (stmt != null) stmt.close();
    if (conn != null) conn.close();
  }
  catch(Exception e){}
  }
  // Reached only after an exception was logged.
  return valueMap;
  }
}
