/*
 * Supplies the allowed REASTYPE values, read from the IN_REASTYPE table, as a sorted map whose
 * keys equal its values. calculateCommonContext reduces the caller's context object to a ParamSet
 * holding PK_SWITCH, and for Hashtable contexts also PK_CUSTOMER. processParamSetContext reads
 * PK_SWITCH from such a ParamSet to limit the query to one switch, or lists distinct values across
 * all switches when it is absent. Validation failures are reported with code VLD_REASTYPE.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Manages the processing of the REASTYPE field, whose values are read from IN_REASTYPE.
 * 
 */
public class REASTYPE extends BasicParamSetPropertyType {

    static final long serialVersionUID = -3485859524298641051L;
    
    /**
     * Given a defined context value, returns a Map of possible property values.
     *
     */
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;
        
        try {
            String pkSwitch = (String) value.getParam("PK_SWITCH");

            // Get a connection
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();
            
            // The switch key is passed through DBUtil.q before it is placed in the WHERE clause.
            if(pkSwitch != null){
            	qry.append("SELECT REASTYPE");             
                qry.append(" FROM IN_REASTYPE");
                qry.append(" WHERE PK_SWITCH = " + DBUtil.q(pkSwitch));
            }else{
        		// Without a switch, UNIQUE removes duplicate reason types that occur on several
        		// switches.
        		qry.append(" SELECT UNIQUE(REASTYPE)");             
	        	qry.append(" FROM IN_REASTYPE");
            }
            
            try { 
                rset = DBUtil.executeQuery(stmt, qry.toString(), "REASTYPE PropertyType"); //$NON-NLS-1$
            } catch (Exception e) { 
                throw e; 
            }
            
            ret = new HashMap();
            
            while(rset.next()) {
                String s = rset.getString("REASTYPE"); //$NON-NLS-1$
                // Each value is stored under itself, so repeated rows collapse into one entry.
                ret.put(s, s);
            }
                                    
            // Sort the result set
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
                        
        } catch (Exception e) {
            // On any failure, such as a connection or query error, the error is logged and the
            // inherited valueMap is returned instead, after finally has closed the resources.
            Log.error(e, "EC3CE00486-Error getting property type REASTYPE list"); //$NON-NLS-1$
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return valueMap;
    }
    
    /*
     * Resolve context from objects into a ParamSet which contain 
     * values relavent for this context only. This method is called once, while processing a request.
     */
    protected Object calculateCommonContext(Object context) {
        
        ParamSet newContext = new ParamSet();
        
        // A null context yields an empty ParamSet, so no PK_SWITCH is set and the value list spans
        // all switches.
        if (context == null) {
            return newContext;
        }
        
        if (context instanceof FeaturePropertyMember) {
            // A FeaturePropertyMember is replaced by its FeatureMember, so the next check handles
            // both kinds of context.
            context = (Object) (((FeaturePropertyMember)context).getFeatureMember());
        } 
        
        // FeatureMember contexts.
        if (context instanceof FeatureMember)
        {
            FeatureMember fm = (FeatureMember)context;
                
            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString()); 
        }
        
        // Hashtable contexts.
        if (context instanceof Hashtable) {
            Hashtable ht = (Hashtable)context;

            String pkswitch = (String)ht.get("pkSwitch");
            String pkcustomer = (String)ht.get("pkCustomer");
            // Both keys must be present; if only one of them is there, neither is set.
            if (pkswitch != null && pkcustomer != null){
                newContext.setParam("PK_SWITCH", pkswitch);
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }
        }
        
        // ConfigAttribute contexts.
        if (context instanceof ConfigAttribute) {
            
            Integer pkSwitch = null;
                        
            ConfigAttribute configAttribute = (ConfigAttribute)context;
            Config config = configAttribute.getConfig();
            
            try {
            pkSwitch = config.getConfigManager().getPkSwitch(); 
            }catch(UnsupportedOperationException e){}
            if (pkSwitch != null) {
                newContext.setParam("PK_SWITCH", pkSwitch + "");   
            }
        }
                
        // A context of any other type reaches here with nothing set and returns an empty ParamSet.
        return newContext;
    }
    
    /**
     * Returns the platform specific system message code (or range of codes) for a validation exception.
     */
    protected SystemMessage buildSystemMessage(String value) {
    	return new SystemMessage("VLD_REASTYPE", new String[] {value});
    }
}
