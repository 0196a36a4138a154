/*
 * Builds the list of configuration groups offered as values for a property. processParamSetContext
 * reads PKSWITCH and STATION_TYPE from a ParamSet and queries IN_CFG_GRP. It returns a TreeMap
 * keyed by group name, each value a vector holding the sid and the name, plus a blank entry.
 * calculateCommonContext turns a ParamSet, FeaturePropertyMember, FeatureMember or String into the
 * ParamSet that processParamSetContext reads, so the two methods share those two parameter names.
 * After a logged failure the inherited valueMap is returned instead.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public class ConfigGroup extends BasicParamSetPropertyType {

  static final long serialVersionUID = -1302516808474431899L;

  public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {
    Connection conn;
    java.sql.Statement stmt;
    ResultSet rset;
    conn = null;
    stmt = null;
    rset = null;

    String in_sid = ps.getParam("PKSWITCH");
    /* get station type parameter if passed in */
    String stationType = ps.getParam("STATION_TYPE");
    // Under LIKE, "%" matches every GRP_TYPE, so with no station type all groups qualify.
    // CUSTOM_ISDN, in any case, narrows the list to CUSTOM, and any other non-null type narrows it
    // to STD.
    String cfgType = "%";

    if (stationType != null && stationType.equalsIgnoreCase("CUSTOM_ISDN")) {
      cfgType = "CUSTOM";
    }
    else if (stationType != null) {
      cfgType = "STD";
    }

    try{
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      String qry = "SELECT CFG_GRP_SID, CFG_GRP_NAME " +
                   "FROM IN_CFG_GRP WHERE GRP_TYPE LIKE " + DBUtil.q(cfgType);
      if(in_sid != null){
      // Quotes in the switch key are doubled so the value stays inside the SQL literal; with no
      // PKSWITCH, groups on every switch are listed.
      qry = qry + " AND IN_SID='" + in_sid.replace("'", "''") + "'";
    }
    qry = qry + " ORDER BY CFG_GRP_NAME";
    try {
      rset = DBUtil.executeQuery(stmt, qry, "Config Grp Prop Type");
    }
    catch(Exception e) {
      throw e;
    }
    java.util.HashMap ret = new java.util.HashMap();
    java.util.Vector vem = new java.util.Vector();
    // The empty key maps to two empty strings, giving a blank choice that the TreeMap sorts first,
    // since "" precedes every other string.
    vem.addElement("");
    vem.addElement("");
    ret.put("",vem);

    while(rset.next()) {
      int i = rset.getInt("CFG_GRP_SID");
      String s = rset.getString("CFG_GRP_NAME");

      Vector v = new Vector();
      v.addElement(new Integer(i).toString());
      v.addElement(s);
      // Rows are keyed by name, so two groups with the same name keep only the later row.
      ret.put(s, v);
    }

    java.util.TreeMap tm = new java.util.TreeMap();
    tm.putAll(ret);
    return tm;
    }
    catch (Exception e) {
      Log.error(e, "Error getting property type configuration group list");
    }
    finally {
      try {
        if (rset != null) rset.close();
        if (stmt != null) stmt.close();
        if (conn != null) conn.close();
      }
      catch (Exception e) {}
    }
    // Reached only after an exception was logged.
    return valueMap;
  }

  protected Object calculateCommonContext (Object context) {

    // A ParamSet passes through unchanged, while null yields an empty ParamSet, which means no
    // filter.
    if (context instanceof ParamSet) return context;

    ParamSet newContext = new ParamSet();

    if (context == null) return newContext;

    if (context instanceof FeaturePropertyMember) {
      // The FeaturePropertyMember is unwrapped to its FeatureMember so that the next branch
      // handles both types.
      context = ( (FeaturePropertyMember) context).getFeatureMember();
    }

    if (context instanceof FeatureMember) {
      FeatureMember fm = (FeatureMember) context;
      newContext.setParam("STATION_TYPE", fm.getStationTypeCode());
      newContext.setParam("PKSWITCH", fm.getPkSwitch().toString());

      return newContext;
    }

    if (context instanceof String) {
      String str = (String) context;
      if (str != null && !str.equals("ALL")) {
        // For a String such as "12:x", only the part before the first colon, "12", becomes
        // PKSWITCH; "ALL" sets nothing.
        if (str.indexOf(":") > -1) {
          String[] parts = strata.util.StringUtil.split(str, ":");
          newContext.setParam("PKSWITCH", parts[0]);
        }
        else {
          newContext.setParam("PKSWITCH", str);
        }
      }
    }
    return newContext;
  }

  protected SystemMessage buildSystemMessage(String value) {
    return new SystemMessage("VLD_CUST_PROP", new String[] {value,
                             "Config Group value", "Config Group values"});
  }

}
