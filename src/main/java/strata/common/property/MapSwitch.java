package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * MapSwitch property type.
 * 
 */

public class MapSwitch extends BasicParamSetPropertyType

{
	static final long serialVersionUID = -7142034026735964669L;

    /**
     * returns map of DMS100 Switches.
     * @param service The StrataSessionBean
     * @param value The ParamSet
     * @returns Map of elements
     */
    public java.util.Map processParamSetContext(StrataSessionBean service, ParamSet value)
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;

        try {

            String pkUser = (String)value.getParam("PK_USER");  //$NON-NLS-1$

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();

            // A specific user limits the list to switches linked through AD_DssUser. Null, empty
            // or "ALL" in any case falls through to the unrestricted list.
            if(pkUser != null && !pkUser.equals("") && !pkUser.equalsIgnoreCase("ALL")) {  //$NON-NLS-1$  //$NON-NLS-2$
                qry.append("SELECT IND.in_sid, ");  //$NON-NLS-1$
                qry.append("       IND.switch_id,"); //$NON-NLS-1$
                qry.append("       IND.switchtype "); //$NON-NLS-1$
                qry.append("FROM   IN_Dss IND, "); //$NON-NLS-1$
                qry.append("AD_DssUser ADDU "); //$NON-NLS-1$

                qry.append("WHERE  IND.switchtype = 'DMS100' "); //$NON-NLS-1$
                qry.append("AND    ADDU.pk_switch = IND.in_sid "); //$NON-NLS-1$
                qry.append("AND    ADDU.pk_user   = " +DBUtil.q(pkUser)); //$NON-NLS-1$
            } else {
                // The unrestricted list is only for system administrators and service providers.
                if (service.getSessionContext().isSystemAdministrator() 
                        || service.getSessionContext().isServiceProvider() ) {

                    qry.append("SELECT in_sid, ");  //$NON-NLS-1$
                    qry.append("       switch_id, ");  //$NON-NLS-1$
                    qry.append("       switchtype "); //$NON-NLS-1$
                    qry.append("FROM   in_dss "); //$NON-NLS-1$

                    qry.append("WHERE  switchtype = 'DMS100' "); //$NON-NLS-1$

                } else {
                    // Other users get valueMap without any query. The finally block still closes
                    // the connection and statement opened above.
                    return valueMap;
                }
            }


            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "Map Switches PropertyType"); //$NON-NLS-1$
            } catch (Exception e) {
                throw e;
            }

            // Each Vector holds the switch primary key as a string, the switch id and the switch
            // type, in that order.
            ret = new HashMap();

            while (rset.next()) {

                int pkSwitch = rset.getInt("IN_SID"); //$NON-NLS-1$
                String switchId = rset.getString("SWITCH_ID"); //$NON-NLS-1$
                String type = rset.getString("SWITCHTYPE");	//$NON-NLS-1$
                Vector v = new Vector();
                v.addElement(new Integer(pkSwitch).toString());
                v.addElement(switchId);
                v.addElement(type);

                // Entries are keyed by switch id, so a repeated switch id keeps only the last row
                // read.
                ret.put(switchId,v);

            }

            // Copying into a TreeMap orders the result by switch id.
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;

        } catch (Exception e) { // general catch-all for Exception
            // Any failure is logged, and the method falls back to valueMap.
            Log.error(e, "EC3CE00486-Error getting property type MapSwitch list"); //$NON-NLS-1$
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return valueMap;
    }


    /**
     * Creates a paramset with the pkUser from context
     * to create the ParamSet used to execute the base method.
     * @return ParamSet used to look up the switches.
     * @param context Object passed from surrogate
     */
    protected Object calculateCommonContext(Object context)
    {
    	// A null or unrecognised context yields an empty ParamSet. processParamSetContext then
    	// treats it like "ALL".
    	ParamSet newContext = new ParamSet();
        if(context == null) {
            return newContext;        
        }

        // A String context is taken as the user primary key as it stands.
        if (context instanceof String) {
            newContext.setParam("PK_USER", (String)context); //$NON-NLS-1$
        }

        if (context instanceof Hashtable) {
        	Hashtable ht = (Hashtable)context;

            // In a Hashtable the key is "pkUser", while the ParamSet key is "PK_USER".
            String pkUser = (String)ht.get("pkUser"); //$NON-NLS-1$
            if(pkUser != null) {
            	newContext.setParam("PK_USER", pkUser); //$NON-NLS-1$
            }            
        }

        return newContext;
    }


    /**
     * @param value The constrained value
     * @returns SystemMessage to return if the value does not conform to the constraint
     */
    
    protected SystemMessage buildSystemMessage(String value) {
        // The offending value is passed as the message parameter.
        return new SystemMessage("VLD_MAPSWITCH",new String[] {value});
    }

}
