/*
 * Lists the logical devices that may be chosen as a spooling device. calculateCommonContext fixes
 * SP_ID from the real user of the current session: user types 2 and 3 always get their own service
 * provider id, others get the given context or "ALL". processParamSetContext turns SP_ID and the
 * caller's rights into one of three queries on AD_LOGDEV and returns the devices as a map sorted
 * by device name, each holding primary key and name.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.ParamSet;

/** Property Type listing spooling devices from AD_LOGDEV.
    Entries are keyed by device name and hold the
    CODE (primary key from AD_LOGDEV) and the device name.
 */

public class SpoolingDevice extends BasicParamSetPropertyType {

    static final long serialVersionUID = 8149387588128985902L;

    public SpoolingDevice() {
    }

    @Override
    public Map processParamSetContext(StrataSessionBean service,
                                      ParamSet paramSet) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        // SP_ID comes from calculateCommonContext, so it is "ALL", a customer value or a service
        // provider id.
        String spID = paramSet.getParam("SP_ID");

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            String qry = "";

            // With no session service, or for a system administrator, SP_ID is treated as a
            // customer value; any other caller has it read as a service provider id.
            if (service == null ||
                service.getSessionContext().isSystemAdministrator()) {
                // A specific value lists that customer's devices plus those with no customer,
                // leaving out SWITCH devices.
                if (spID != null && !spID.equals("") && !spID.equalsIgnoreCase("ALL")) {
                    // Single quotes are doubled so a value such as "O'Brien" stays inside the
                    // literal.
                    qry =
                            "SELECT PK_LOGDEV, LOG_DEV_NAME "
                            + " FROM AD_LOGDEV ADL, "
                            + " AD_CUST ADC "
                            + " WHERE ( ADL.PK_CUSTOMER = ADC.PK_CUSTOMER "
                            + " AND ADC.CUSTOMER = '" + spID.replace("'", "''") + "' "
                            + " OR "
                            + " ADL.PK_CUSTOMER is null ) "
                            + " AND LOGDEVTYPE != 'SWITCH' "
                            + "ORDER BY LOG_DEV_NAME";
                }
                else {
                    // With "ALL" or an empty value only MAILSERVER devices are listed.
                    qry =
                            "SELECT PK_LOGDEV, LOG_DEV_NAME "
                            + " FROM AD_LOGDEV WHERE LOGDEVTYPE = 'MAILSERVER' "
                            + "ORDER BY LOG_DEV_NAME";
                }
            }
            else { // not a system administrator: spID is the service provider id
                // Lists devices whose name is the DEVICE_NAME of an EMAIL_SERVER config whose
                // SERVICE_PROVIDER_ID is spID; a non-numeric spID becomes SQL null and matches
                // nothing.
                qry =
                        "SELECT PK_LOGDEV, LOG_DEV_NAME "
                        + " FROM AD_LOGDEV, IN_CONFIG_ATTR attr, IN_CONFIG_ATTR attr2 "
                        + " WHERE LOG_DEV_NAME = attr.value "
                        + " AND attr.CONFIG_CODE = 'EMAIL_SERVER' "
                        + " AND attr.CONFIG_ATTR_CODE = 'DEVICE_NAME' "
                        + " AND attr.CONFIG_SID = attr2.CONFIG_SID "
                        + "AND attr2.CONFIG_CODE = 'EMAIL_SERVER' "
                        + " AND attr2.CONFIG_ATTR_CODE = 'SERVICE_PROVIDER_ID' "
                        + " AND attr2.VALUE = " + sqlNumber(spID)
                        + "  AND LOGDEVTYPE != 'SWITCH' "
                        + "ORDER BY LOG_DEV_NAME";
            }

            // Any query failure goes on to the outer catch, which logs it.
            try {
                rset = DBUtil.executeQuery(stmt, qry,
                                           "SpoolingDevice PropertyType");
            }
            catch (Exception e) {
                throw e;
            }

            HashMap ret = new HashMap();

            // Rows are keyed by name, so two devices with the same name leave only the later one.
            while (rset.next()) {
                int i = rset.getInt("PK_LOGDEV");
                String s = rset.getString("LOG_DEV_NAME");
                Vector v = new Vector();
                v.addElement(new Integer(i).toString());
                v.addElement(s);
                ret.put(s, v);
            }
            // The TreeMap sorts entries by device name.
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        }

        catch (Exception e) {
            // On failure the error is logged and control falls through to return the inherited
            // valueMap.
            Log.error(e,
                      "C3CE00495-Error getting property type SpoolingDevice");
        }
        finally {
            try {
                if (rset != null)
                    rset.close();
                if (stmt != null)
                    stmt.close();
                if (conn != null)
                    conn.close();

            }
            catch (Exception e) {
            }
        }
        return valueMap;
    } // end of processParamSetContext

    // Renders a numeric id for SQL; anything that is not a number becomes null
    private static String sqlNumber(String s) {
        try {
            // "0042" becomes "42"; anything Long.parseLong rejects becomes "null".
            return String.valueOf(Long.parseLong(s));
        }
        catch (NumberFormatException e) {
            return "null";
        }
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // No validation message is supplied for this type.
        return null;
    }

    @Override
    protected Object calculateCommonContext(Object context) {
        // The real user of the current session decides SP_ID, whatever the context holds.
        User user = Session.getCurrentSession().getRealUser();
        ParamSet newContext = new ParamSet();
        if (user.getUserTypeCode() == 2 ||
            user.getUserTypeCode() == 3) {
            newContext.setParam("SP_ID", user.getServiceProviderID().toString());
        }
        else {
            // A null, empty or "ALL" context selects all devices; any other object is used through
            // its toString.
            if (context == null || context.equals("") || context.equals("ALL"))
                newContext.setParam("SP_ID", "ALL");
            else
                newContext.setParam("SP_ID", context.toString());
        }
        return newContext;
    }
}
