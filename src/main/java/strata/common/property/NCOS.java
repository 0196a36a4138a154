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
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.Session;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * NCOS property type.  <br>
 *
 */

public class NCOS extends BasicParamSetPropertyType
{
    static final long serialVersionUID = -3485859524298641051L;
    
    /*
     * There are two possible formats for the NCOS property value:
     *   1. NCOS --> the NCOS value alone
     *   2. NCOS-Desc --> the NCOS value followed by its associated description
     * When a value of the format (2.) is validated, the property type extracts the first portion of it.
     * And when the list of values is built, the property type adds the description to the NCOS value.
     */
    public static final String NCOSConcatenationString = "-";

    /**
     * returns map of NCOS elements.
     * Note: this can return an empty map.
     * @param service The StrataSessionBean
     * @param value The ParamSet holding switch, customer group and customer
     * @returns Map of elements
     */
    public java.util.Map processParamSetContext(StrataSessionBean service, ParamSet value)
    {
    	Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;

        try {

            String custgrpName = (String)value.getParam("CUSTGRP");  //$NON-NLS-1$
            if (custgrpName == null) {
            	String allowCustGrpIgnoring = (String)value.getParam("ALLOW_CUST_GRP_IGNORING");
            	if  (allowCustGrpIgnoring != null && allowCustGrpIgnoring.equals("Y")) {
            		
            	}
            }
            String pkSwitch = (String)value.getParam("PK_SWITCH");  //$NON-NLS-1$
            
            String pkCustomer = (String)value.getParam("PK_CUSTOMER");  //$NON-NLS-1$
            String pkCustGrp = (String)value.getParam("PK_CUSTGRP");  //$NON-NLS-1$
            
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            
            StringBuffer qry = new StringBuffer();

            // The simplest case, we have the switch and the CustGrp Name.
            if((pkSwitch != null) && (custgrpName != null)) {

                qry.append("SELECT N.NCOS, N.DESCRIPTION");  //$NON-NLS-1$
                qry.append(" FROM IN_NCOS N, CC_CUSTGRP C");  //$NON-NLS-1$
                qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP"); //$NON-NLS-1$

                qry.append(" AND C.PK_SWITCH = " +DBUtil.q(pkSwitch)); //$NON-NLS-1$
                qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrpName));  //$NON-NLS-1$


            } else if ((pkSwitch != null) && (pkCustGrp != null)) {

            	 qry.append("SELECT N.NCOS, N.DESCRIPTION");  //$NON-NLS-1$
            	 qry.append(" FROM IN_NCOS N, CC_CUSTGRP C");  //$NON-NLS-1$
            	 qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP"); //$NON-NLS-1$

            	 qry.append(" AND C.PK_SWITCH = " +DBUtil.q(pkSwitch)); //$NON-NLS-1$
            	 qry.append(" AND C.PK_CUSTGRP = " + DBUtil.q(pkCustGrp));  //$NON-NLS-1$
            	 
            	} else if (custgrpName != null) { //CUSTGRP value is specified, let's use it.
            		// we don't know switch, match on the customer group name only.
            		qry.append("SELECT N.NCOS, N.DESCRIPTION");  //$NON-NLS-1$
            		qry.append(" FROM IN_NCOS N, CC_CUSTGRP C");  //$NON-NLS-1$
            		qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP"); //$NON-NLS-1$

            		qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrpName));  //$NON-NLS-1$


            	} else if (pkCustGrp != null) {

            		qry.append("SELECT N.NCOS, N.DESCRIPTION");  //$NON-NLS-1$
            		qry.append(" FROM IN_NCOS N, CC_CUSTGRP C");  //$NON-NLS-1$
            		qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP"); //$NON-NLS-1$

            		qry.append(" AND C.PK_CUSTGRP = " + DBUtil.q(pkCustGrp));  //$NON-NLS-1$

            	} else if ((pkSwitch != null) && (pkCustomer != null)) {

                // The switch-plus-customer and switch-only queries return no description, so their
                // entries show the bare NCOS.
                qry.append("SELECT N.NCOS, NULL as DESCRIPTION");  //$NON-NLS-1$
                qry.append(" FROM IN_NCOS N, CC_CUSTGRP C");  //$NON-NLS-1$

                qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP"); //$NON-NLS-1$


                qry.append(" AND C.PK_SWITCH = " +DBUtil.q(pkSwitch)); //$NON-NLS-1$
                qry.append(" AND C.PK_CUSTOMER = " + DBUtil.q(pkCustomer));  //$NON-NLS-1$

            } else if(pkSwitch != null) {
                //we don't know Customer Group name, just switch -- craft the best query we can
                qry.append("SELECT N.NCOS, NULL as DESCRIPTION ");  //$NON-NLS-1$
                
                qry.append(" FROM IN_NCOS N, CC_CUSTGRP C"); //$NON-NLS-1$
                
                qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP");  //$NON-NLS-1$

                qry.append(" AND C.PK_SWITCH = " +DBUtil.q(pkSwitch)); //$NON-NLS-1$
            } else {
                //don't have switch, don't even try to do a query
                TreeMap tm = new TreeMap();
                return tm;
            }
            
            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "NCOS PropertyType");  //$NON-NLS-1$
            } catch (Exception e) {
                throw e;
            }

            ret = new HashMap();

            while (rset.next()) {

                // The Vector holds NCOS, description (possibly null) and the display text. For
                // example "5" and "Local" give "5-Local", and a null description gives "5".
                Vector v = new Vector(3);
                String n = rset.getString("NCOS");  //$NON-NLS-1$
                v.add(n);

                String d = rset.getString("DESCRIPTION");  //$NON-NLS-1$
                v.add(d);

                v.add(n + (d == null ? "" :NCOSConcatenationString +d));   //$NON-NLS-1$

                // Keyed by NCOS. In the switch-only query, the same NCOS in several groups
                // collapses to the last row read.
                ret.put(n, v);

            }
            // An empty result is replaced by a single "0" entry with the localised "default"
            // description, so a successful query never returns an empty map.
            if (ret.size() <= 0) {
                Vector v = new Vector(2);
                v.add("0");
                String d = ResourceManager.getString(this, "default",
                    Session.getCurrentSession().getSessionContext().getLocale());  //$NON-NLS-1$
                v.add(d);

                v.add("0"  +NCOSConcatenationString +d);  //$NON-NLS-1$

                ret.put("0", v);  //$NON-NLS-1$
            }

            // Keys sort as strings, so "10" comes before "9".
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;

        } catch (Exception e) { // general catch-all for Exception
            // On any failure the error is logged and valueMap is returned.
            Log.error(e, "EC3CE00486-Error getting property type NCOS list");  //$NON-NLS-1$
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return valueMap;
    }

    /**
     * Creates a paramset with the customer group name,
     * customer id and switch id derived from context,
     * to create the ParamSet used to execute the base method.
     * @param context The context to derive the values from.
     * @return ParamSet used to look up the NCOS values.
     */
    protected Object calculateCommonContext(Object context)
    {
    	// An incoming ParamSet is used as is, not copied.
    	if(context instanceof ParamSet ) {
            return context;
        }
    	
    	ParamSet newContext = new ParamSet();
    	
    	if(context == null) {
            return newContext;        
        }
    	
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember)context;

            // The FeaturePropertyMember is replaced by its FeatureMember, which the checks below
            // then handle.
            context = fpm.getFeatureMember();    // get the FeatureMember
        }
        if (context instanceof FeatureMemberWrapper) {
            FeatureMemberWrapper fmw = (FeatureMemberWrapper)context;
            String custgrp = fmw.getPropertyValue("CUSTGRP");  //$NON-NLS-1$
            // With no group name, the customer key is sent instead, which selects the
            // switch-plus-customer query.
            if (custgrp.equals("")) {
            	custgrp = null;
            	newContext.setParam("PK_CUSTOMER",fmw.getPkCustomer().toString());
            } else {
            	newContext.setParam("CUSTGRP", custgrp);
            }
            newContext.setParam("PK_SWITCH",fmw.getPKSwitch().toString());
            return newContext;
        }
        
        if (context instanceof FeatureMember) {

            FeatureMember fm = (FeatureMember)context;

            String custgrp = null;
            // The group name is read only when both station and action are present. Otherwise
            // ALLOW_CUST_GRP_IGNORING is set to "N".
            if(fm.getStation() != null && fm.getAction() != null) {

            	custgrp = fm.getPropertyValue("CUSTGRP"); //$NON-NLS-1$
            	newContext.setParam("CUSTGRP", custgrp);  //$NON-NLS-1$
            } else {
            	newContext.setParam("ALLOW_CUST_GRP_IGNORING", "N");
            }
            newContext.setParam("PK_SWITCH",fm.getPkSwitch().toString());
            return newContext;
        }

        if (context instanceof GroupProperty) {

            GroupProperty gp = (GroupProperty)context;

            String custgrp = gp.getGroup().getPropertyValue("CUSTGRP");  //$NON-NLS-1$
            // An empty group name is left out, so the lookup falls to the switch-only query.
            if(!StringUtil.isEmpty(custgrp)) {
            	newContext.setParam("CUSTGRP", custgrp);  //$NON-NLS-1$
            }

            newContext.setParam("PK_SWITCH",  ""+gp.getGroup().getPKSwitch());
            return newContext;
        }

        if (context instanceof String) {
            // Form "customer:switch:group". For example "12:3:East" gives PK_CUSTOMER 12,
            // PK_SWITCH 3 and CUSTGRP East. Without a colon, the whole string is the switch key.
            if(((String)context).indexOf(":") > -1) {    // we can derive the value more specifically  //$NON-NLS-1$
                String[] parts = StringUtil.split((String)context, ":"); //$NON-NLS-1$
                newContext.setParam("PK_CUSTOMER", parts[0]);    // $NON-NLS-1$

                if (parts.length > 1) {
                    newContext.setParam("PK_SWITCH", parts[1]);  //$NON-NLS-1$
                }

                if (parts.length > 2) {
                    newContext.setParam("CUSTGRP", parts[2]);  //$NON-NLS-1$
                }
            } else {
                newContext.setParam("PK_SWITCH",  (String)context);
            }
            return newContext;
        }

        if (context instanceof Map) {
            Map ht = (Map)context;
            String pkswitch = (String)ht.get("pkSwitch");  //$NON-NLS-1$
            String pkcustomer = (String)ht.get("pkCustomer");
            String ignoreCustGrp = (String)ht.get("ALLOW_CUST_GRP_IGNORING"); 
            // Both pkSwitch and pkCustomer are required. If either is missing, the ParamSet stays
            // empty and the lookup returns an empty map.
            if(pkswitch != null && pkcustomer != null) {
            	newContext.setParam("PK_SWITCH", pkswitch); //$NON-NLS-1$
            	newContext.setParam("PK_CUSTOMER", pkcustomer); //$NON-NLS-1$
            	if (ignoreCustGrp != null) {
            		newContext.setParam("ALLOW_CUST_GRP_IGNORING", ignoreCustGrp); 
            	}
            }
        }

        // An Integer context is taken as the switch primary key.
        if (context instanceof Integer) {
            newContext.setParam("PK_SWITCH", context.toString());
        }

        return newContext;
    }

    /**
     * @param value The invalid value to be verified
     * @returns SystemMessage to return if the value does not conform to the constraint
     */
    protected SystemMessage buildSystemMessage(String value) {
        // The parameters are the value followed by singular and plural labels.
        return new SystemMessage("VLD_CUST_PROP",new String[] {value, "NCOS value","NCOS values"});    //$NON-NLS-3$    //$NON-NLS-2$
    }

    /**
     * Validate the the passed value
     *
     * @param value value to validate
     * @param context context to execute in
     *
     * @exception PropertyTypeException if value invalid
     */
    public void validateValue(String value, Object context)
			throws PropertyTypeException {
    	// The description is removed before the list check. For example "5-Local" is checked as
    	// "5".
    	value = parseNCOSValue(value);
    	super.validateValue(value, context);
    			
	}

	private String parseNCOSValue(String val) {
		// Only text before the first "-" is kept, so "5-A-B" gives "5" and "-x" gives "".
		if (val.indexOf(NCOSConcatenationString) != -1) {
			return val.substring(0, val.indexOf(NCOSConcatenationString));
		} else {
			return val;
		}
	}
}
