/*
 * Builds a name-sorted map of configuration servers from the database for a server type parameter,
 * which defaults to "CONFIG" when absent. When the ParamSet holds a pkCustomer, the query keeps
 * only servers joined through in_server_switch to switches having stations of that customer with
 * status_code 1, grouped to one row per server. Each map value is a Vector of the server key as a
 * string, its name and its description. Any error is logged and the inherited valueMap is
 * returned. calculateCommonContext copies a HashMap context into a ParamSet.
 */
package strata.sipdevice.gui.configServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;

/**
 * Returns a map of the config servers of the requested server type, keyed by name.
 */
public class ConfigServer extends BasicParamSetPropertyType {
    static final long serialVersionUID = -5753488663016934172L;

    public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;						
        
        String serverType = "CONFIG";
        try {
        	// A missing serverType parameter leaves the default in place.
        	serverType = (String)getParameterValue("serverType");
        } catch (ParameterNotFoundException e) {
        }

        try
        {

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            
    		String qry = "SELECT pk_config_server, name, description FROM in_config_server WHERE server_type = " + DBUtil.q(serverType);
            // pkCustomer must be an Integer or absent; null keeps the unfiltered query.
            Integer pkCustomer = (Integer) ps.getObjectParam("pkCustomer");
            if (pkCustomer != null) {
            	qry = "SELECT incs.pk_config_server, incs.NAME, incs.DESCRIPTION FROM in_config_server incs, in_server_switch inss, in_station ins WHERE incs.pk_config_server = inss.pk_config_server AND inss.pk_switch = ins.pk_switch AND ins.status_code = 1 AND ins.pk_customer = " + pkCustomer + " AND server_type = " + DBUtil.q(serverType) + " GROUP BY incs.pk_config_server, incs.NAME, incs.DESCRIPTION";
            }

            try {
                rset = DBUtil.executeQuery(stmt, qry, "ConfigServer");
            } catch (Exception e) {
                throw e;
            }

            HashMap ret = new HashMap();
            while(rset.next())
            {
                int i = rset.getInt("PK_CONFIG_SERVER");
                String name = rset.getString("NAME");
                String desc = rset.getString("DESCRIPTION");

                Vector v = new Vector();
                v.addElement(new Integer(i).toString());
                v.addElement(name);
                v.addElement(desc);
                // Entries are keyed by server name, so rows sharing a name leave only the last one
                // read.
                ret.put(name,v);
            }									

            // Copying into a TreeMap orders the result by server name.
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return(tm);

        }
        catch(Exception e)
        {
            Log.error(e,"Error getting property type ConfigServer list");
        }
        finally
        {
            // Connection, result set and statement are closed on both the success and the error
            // path.
            DBUtil.close(conn, rset, stmt);
        }
        // Reached only when an exception was caught above.
        return valueMap;
    }


    protected Object calculateCommonContext(Object context)
    {
        ParamSet newContext = new ParamSet();
        // A null context, or any context that is not a HashMap, yields an empty ParamSet.
        if(context == null)  return newContext; //Empty paramset
        if(context instanceof HashMap)
        {
            HashMap hm = (HashMap)context;
            Iterator iter = hm.keySet().iterator();
            while(iter.hasNext())
            {
                String key = (String)iter.next();
                newContext.setObjectParam(key, hm.get(key));
            }
        }

        return newContext;
    }

    protected SystemMessage buildSystemMessage(String value)
    {
        // Wraps the rejected value as the only argument of the VLD_ACD_GRP message.
        return new SystemMessage("VLD_ACD_GRP",new String[] { value });
    }
}
