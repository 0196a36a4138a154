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
 * <p>Title: Device</p>
 * <p>Description: Dropdown list is populated with the devices
 * that are owned by the customer that matches the data passed to the cgi.
 * If no customer passed to cgi, then dropdown list is populated with
 * the devices visible to the session's customer or service provider,
 * or all devices in the database
 * </p>
 */


public class Device extends DistributedContextHandler {

  static final long serialVersionUID = 8149387588128985902L;
  /**
   * Constructor
   * 
   */

  public Device() {
  }
  /**
   * Invoked by the PropertyType registry to retrieve all the possible
   * values for this field.
   *
   * @param service handles to the Strata services
   * @param customer name of the customer
   * @return map of device name to [id, name], ordered by device name
   */
  public Map processStringContext(StrataSessionBean service, String customer) {
    Connection     conn = null;
    Statement      stmt = null;
    ResultSet      rset = null;
    try {
      /**
       * Get connection
       */
      conn = ConnectionPoolManager.getConnection();

      /**
       * Create a statement
       */
      stmt = conn.createStatement();
      /**
       * Query DB for all the possible values
       */
      String qry = "SELECT PK_LOGDEV, LOG_DEV_NAME  FROM AD_LOGDEV ";

      // A named customer takes priority over the session's scope. Null, empty or "ALL" in any case
      // falls through to the session. Single quotes are doubled before the name goes into the SQL
      // literal.
      if (customer != null && !customer.equals("") && !customer.equalsIgnoreCase("ALL")) 
        qry = qry + "ADL, AD_CUST ADC WHERE ADL.PK_CUSTOMER = ADC.PK_CUSTOMER AND ADC.CUSTOMER = '" + customer.replace("'", "''") + "' ";
      else if ((service != null) && service.getSessionContext().isCustomer()) 
         qry = qry + " WHERE PK_CUSTOMER = " + service.getSessionContext().getPkCustomer();
      else if ((service != null) && service.getSessionContext().isServiceProvider()) 
         qry = qry + "ADL, AD_CUST ADC WHERE ADL.PK_CUSTOMER =  ADC.PK_CUSTOMER AND ADC.SERVICE_PROVIDER_ID = " + service.getSessionContext().getServiceProviderID();

      // With no customer and no session, no WHERE clause is added and every device is listed.
      qry = qry + " ORDER BY LOG_DEV_NAME";
      try {
        rset = DBUtil.executeQuery(stmt, qry,
                                   "Device PropertyType");
      } catch (Exception e) {
        throw e;
      }
      HashMap ret = new HashMap();
      Vector v;
      String s;
      int i;
      while (rset.next()) {
        i = rset.getInt("PK_LOGDEV");
        s = rset.getString("LOG_DEV_NAME");
        v = new Vector();
        v.addElement(new Integer(i).toString());
        v.addElement(s);
        // Keyed by device name; a name already present gets the id appended so every row is kept.
        // Each value is [id as a string, name].
        ret.put(ret.containsKey(s) ? s + " (" + i + ")" : s, v);
      }
      // Re-sorted by the natural String order of the names, which is case-sensitive.
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;


     } catch (Exception e) {
      Log.error(e,
        "C3CE00495-Error getting property type Device");
     } finally {
      // Errors while closing are ignored so they cannot replace the result or the logged error.
      try { DBUtil.close(conn, rset, stmt); } catch (Exception e) { }
     }

     // Reached only after an error has been logged. The inherited valueMap is returned in place of
     // query results.
     return valueMap;

   } //close to method
} //close class Device
