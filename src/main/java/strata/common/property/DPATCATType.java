package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BFGFeaturePropertyMember;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Dynamic Property Type for DPATCAT
 */
public class DPATCATType extends BasicParamSetPropertyType {

	static final long serialVersionUID = 3879677321237568472L;

    /**
     * processParamSetContext - called by the BasicParamSetPropertyType when the values list needs
	 * to be built or re-freshed.
     *
     * @param srvc - strata service bean
     * @param pset - param set with common context values
     * @return - treemap of property type values, or valueMap on error
	 */
	@Override
	public Map processParamSetContext(StrataSessionBean srvc, ParamSet pset) {
		
		Connection conn = null;
		Statement stmt  = null;
		ResultSet rset  = null;
		HashMap ret     = null;
		
		try{
			/* get params (ie, pk_customer, pk_switch, idpname)  */
			String pkCustomer = pset.getParam("PK_CUSTOMER");
			String pkSwitch   = pset.getParam("PK_SWITCH");
			String idpName    = pset.getParam("IDPNAME");
			
			conn = ConnectionPoolManager.getConnection();			
			stmt = conn.createStatement();

			StringBuffer qry = new StringBuffer();
		
			// switch and IDP name given: look up the codes of that IDP
			if((pkSwitch != null) && (idpName != null) && (!idpName.equals(""))){
				if(pkCustomer != null){
					qry.append("SELECT ind.code, ind.description ");
					qry.append("FROM   in_idp ini, in_dpatcat ind ");
					qry.append("WHERE  ind.pk_idp = ini.pk_idp ");    
					qry.append("  AND  ini.pk_customer = " + DBUtil.q(pkCustomer));
					qry.append("  AND  ini.pk_switch = " + DBUtil.q(pkSwitch));
					qry.append("  AND  ini.idp_name = " + DBUtil.q(idpName));			
				} else {
					// no customer: distinct codes only, without description
					qry.append("SELECT distinct ind.code, '' description ");
					qry.append("FROM   in_idp ini, in_dpatcat ind ");
					qry.append("WHERE  ind.pk_idp = ini.pk_idp ");    
					qry.append("  AND  ini.pk_switch = " + DBUtil.q(pkSwitch));
					qry.append("  AND  ini.idp_name = " + DBUtil.q(idpName));						
				}
 		
			} else {
			
				// Fallback query. Each filter is added only when its parameter is present, so an
				// empty ParamSet lists the codes of every IDP. An empty IDP name counts as absent,
				// while empty customer or switch strings are still filtered on as given.
				qry.append("SELECT distinct ind.code, ind.description ");
				qry.append("FROM   in_idp ini, in_dpatcat ind ");
				qry.append("WHERE  ind.pk_idp = ini.pk_idp ");    
		
				if((pkCustomer != null)){
					qry.append("  AND  ini.pk_customer = " + DBUtil.q(pkCustomer));
				} 
				if((pkSwitch != null)){
					qry.append("  AND  ini.pk_switch = " + DBUtil.q(pkSwitch));
				}
				if((idpName != null) && (!idpName.equals(""))){
					qry.append("  AND  ini.idp_name = " + DBUtil.q(idpName));			
				}
			} 
		
			try {
				rset = DBUtil.executeQuery(stmt,qry.toString(),"DPATCAT PropertyType");
			} catch (Exception ex) {
				throw ex;
			}
		
            // Keyed by code. When one code comes back with several descriptions, the last row read
            // overwrites the earlier ones.
            ret = new HashMap();
            while (rset.next()) {
				String code        = rset.getString("CODE");
				String description = rset.getString("DESCRIPTION");
                // Each entry is a two-element Vector of code and description. The description is
                // an empty string when no customer was given.
                Vector v = new Vector();
                v.addElement(code);
                v.addElement(description);
				ret.put(code, v);
			}
			
            // sort in natural order of code
            TreeMap tm = new TreeMap();
            // The TreeMap orders entries by the String order of code. A null CODE would be
            // rejected by its natural ordering, which ends the call in the catch below.
            tm.putAll(ret);
			
			return tm;
		}
		catch (Exception x){
			Log.error(x,"EC3CE00486-Error getting property type DPATCAT list");
		}
		finally {
			try{
				if (rset != null) rset.close();
			}
			catch (Exception e){
			}
			try{
				if (stmt != null) stmt.close();
			}
			catch (Exception e){
			}
			try{
				if (conn != null) conn.close();
			}
			catch (Exception e){
			}
		}
		
		// Reached only after an exception was caught and logged. The list already held in valueMap
		// is returned, so callers keep the previous values.
		return valueMap;
		
    }

    /**
     * Calculate the standardized context we give to the parent class
	 * to do its own freshness calc.
     *
     * @param context raw context we were given, either a feature, dpmgr, etc.
     *
     * @return the common {@link ParamSet} information we need from that raw 
	 * context
	 */
	@Override
	protected Object calculateCommonContext(Object context) {
		
		// The keys set here are the ones processParamSetContext reads. A null or unrecognised
		// context yields an empty set, which selects the unfiltered fallback query.
		ParamSet newContext = new ParamSet();

		if (context == null) {
			return newContext;
		}

		// A property member is unwrapped to its feature member so the next branch handles it.
		if (context instanceof FeaturePropertyMember){
			context = ((FeaturePropertyMember) context).getFeatureMember();
		}

		if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember) context;
			newContext.setParam("PK_SWITCH",   fm.getPkSwitch().toString());
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
			newContext.setParam("IDPNAME",     fm.getPropertyValue("IDPNAME"));
		} else if (context instanceof BFGFeaturePropertyMember) {
			BFGFeaturePropertyMember bfgfpm = (BFGFeaturePropertyMember) context;
			newContext.setParam("PK_SWITCH", bfgfpm.getPkSwitch().toString());
			newContext.setParam("IDPNAME", bfgfpm.getFeatureMember().getPropertyValue("IDPNAME"));
			
		} else if (context instanceof Hashtable) {
			Hashtable ht = (Hashtable) context;
			String pkswitch = (String) ht.get("pkSwitch");
			String pkcustomer = (String) ht.get("pkCustomer");
			String idpname = (String) ht.get("idpname");
			if (pkswitch != null && pkcustomer != null &&idpname != null) {
				newContext.setParam("PK_SWITCH", pkswitch);
				newContext.setParam("PK_CUSTOMER", pkcustomer);
				newContext.setParam("IDPNAME", idpname);
			}
		}else if (context instanceof String) {
			// "customer:switch:idpname"
			String strCont = (String) context;
			if (strCont.indexOf(":") != -1) {
				String[] pair = StringUtil.split(strCont, ":");
				if (pair.length == 3) {
					newContext.setParam("PK_CUSTOMER", pair[0]);
					newContext.setParam("PK_SWITCH", pair[1]);
					newContext.setParam("IDPNAME", pair[2]);
				}
			}
		}else if (context instanceof Map) {
			Map ht = (Map) context;
			String pkswitch = (String) ht.get("pkSwitch");
			String pkcustomer = (String) ht.get("pkCustomer");
			if (pkswitch != null && pkcustomer != null) {
				newContext.setParam("PK_SWITCH", pkswitch);
				newContext.setParam("PK_CUSTOMER", pkcustomer);
			}
		}
		
		return newContext;
		
	}

	/**
	 * Builds the validation message for an invalid value.
	 *
	 * @param value DPATCAT value
	 */
	@Override
	protected SystemMessage buildSystemMessage(String value) {
		
		return new SystemMessage("VLD_TREATMENT",new String[] {value});

	}

}
