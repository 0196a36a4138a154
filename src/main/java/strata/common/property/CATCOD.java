package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Property type listing the CATCOD values of a switch.
 */
public class CATCOD extends BasicParamSetPropertyType {
    static final long serialVersionUID = 6465068463408176234L;

    /**
     * Performs the work to get the key, value data for this property using a param set.
     */
    public Map processParamSetContext( StrataSessionBean service, ParamSet value ){

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;

        try {

            String pkSwitch = value.getParam( "PK_SWITCH" );

            // Without PK_SWITCH the result is null, not an empty map.
            if( pkSwitch == null )
                return ret;

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();

            qry.append( "SELECT catcod, description " );
            qry.append( "FROM in_catcod " );
            qry.append( "WHERE pk_switch = " + DBUtil.q( pkSwitch ) );


            try {
                rset = DBUtil.executeQuery( stmt, qry.toString(), "CATCOD PropertyType" );
            }
            catch ( Exception e ) {
                throw e;
            }

            ret = new HashMap();
            while ( rset.next() ){
                // Each entry is a vector of code and description, keyed by code. A repeated code
                // keeps the last row read.
                Vector v = new Vector(2);
                String c = rset.getString("CATCOD");
                v.add(c);
                String d = rset.getString("DESCRIPTION");

                v.add(d);
                ret.put(c, v );
            }

            // Sorted by CATCOD.
            TreeMap tm= new TreeMap();
            tm.putAll(ret);
			return tm;

        }
        catch ( Exception e ) {
            Log.error( e, "EC3CE00486-Error getting property type CATCOD list" );
        }
        finally {
            DBUtil.close( conn, rset, stmt );
        }

        // On error the cached valueMap is returned instead of an empty map.
        return valueMap;
    }

    /**
     * Calculates a common context from the provided context.  The purpose of this method is for subclasses to return
     * a common context object for the getValues method.  This will enable caching of multiple different customization
     * paths.
     *
     * @param context  The context.
     *
     * @return The common context.
     */
    protected Object calculateCommonContext( Object context ){
        // A ParamSet is used as given. Other contexts are reduced to a ParamSet holding only
        // PK_SWITCH, so different contexts on the same switch share a cache entry.
        if ( context instanceof ParamSet )
            return context;

        ParamSet newContext = new ParamSet();

        // A null or unrecognised context yields an empty ParamSet, which makes
        // processParamSetContext return null.
        if ( context == null )
            return newContext;

        if ( context instanceof FeaturePropertyMember ) {
            newContext.setParam( "PK_SWITCH", ((FeaturePropertyMember)context).getFeatureMember().getPkSwitch().toString() );
        }
        else if ( context instanceof FeatureMember ) {
            FeatureMember fm = (FeatureMember)context;
            newContext.setParam( "PK_SWITCH",  fm.getPkSwitch().toString() );
        }
        else if ( context instanceof Integer ) {
            newContext.setParam( "PK_SWITCH", context.toString() );
        }

        return newContext;
    }

    /**
     * Builds a system message that can be used to report validation errors.
     *
     * @param value  The value that is invalid.
     *
     * @return The message.
     */
    protected SystemMessage buildSystemMessage( String value ){
        // The message arguments are the invalid value, then the singular and plural labels.
        return new SystemMessage( "VLD_CUST_PROP", new String[]{ value, "CATCOD value", "CATCOD values" } );
    }

}
