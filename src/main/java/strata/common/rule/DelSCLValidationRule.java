package strata.common.rule;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import strata.common.bo.BO;
import strata.common.bo.BOFilter;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DistributedRule;
import strata.util.RuleViolationException;

/**
 * Description:
 * If a SCL is being deleted and there is a remote SCU NOT also being 
 * deleted in the same ORDER then do not allow the activity.
 * 
 * SCLXXX where XXX represents number of remote stations with the same number in CONTLEN.
 * If XXX > 0, then the deletion is rejected.
 */
public class DelSCLValidationRule extends AbstractDistributedRule implements DistributedRule {
    static final long serialVersionUID = 2747706747944781591L;
    /**
     * 
     * @throws RuleViolationException
     */
    @Override
    public void execute(Object object) throws RuleViolationException {
        FeatureMember fm = null;

        if (object instanceof FeatureMember)
            fm = (FeatureMember) object;
        
        if(fm != null){
			FeatureAction fa = fm.getAction();
			// Only deactivations are checked.
			if( !fa.isDeactivate() )
				return;
			
        	// first, we do a cheap query and see if there are any activated, modified or kept SCU of the same order
			int cntOfSCU = getCntOfSCUOnOtherStnsOfSameOrder(fm);
            if(cntOfSCU > 0 ) {
                throw getRuleViolationException("VLD_SCL_REF_SAME_ORD",  new String[]{""+cntOfSCU});
            }
            
            // now, check if there are any SCU on the server
            int cntOfSCUDeacInSameOrd = getCntOfSCUDeactivatedOnSameOrder(fm);
            try{
            	this.findCONTLENOnServer(fm,cntOfSCUDeacInSameOrd);
            }catch(RuleViolationException rve){
            	throw rve;
            }
        }
        
    } // END EXECUTE

    /**
     * Looks for currently Deactivated SCU fats of the same order
     * 
     * @param fm
     * @return
     */
    private int getCntOfSCUDeactivatedOnSameOrder(FeatureMember fm) {

        StationAction startStationAction = fm.getAction().getStationAction();
        Order order = startStationAction.getOrder();
        
        // The match key is the SCLGNUMBER property when GNFC is enabled, otherwise the station's
        // OE code. It must stay in step with the property read in the filter, the value sent to
        // the server, and the property code in the server query.
        final String currStnLEN = fm.getSwitchSummary().isGNFCEnabled() ? fm.getPropertyValue("SCLGNUMBER") : startStationAction.getOECode();
        
        BOFilter scuFilter = new BOFilter() {
            @Override
            public boolean meetsCriteria(BO object) {
                if (object instanceof FeatureAction) {
                    FeatureAction fa = (FeatureAction) object;
                    // Deleted actions never count.
                    if (fa.isDeleted())
                        return false;
                    
                    if (fa.isDeactivate() && fa.getFeatureCode().equals("SCU")) {
                        String contlen = fa.getFeatureMember().getPropertyValue(fm.getSwitchSummary().isGNFCEnabled() ? "SCLGNUMBER" : "CONTLEN");
                        // An SCU without the property never matches.
                        if(contlen == null)
                        	return false;
                        if (contlen.equals(currStnLEN))
                            return true;
                    }
                }
                return false;
            }
        };

        int cnt = 0;
        // Without an order, the count is 0.
        if(order != null)
        	cnt = order.queryGraph(scuFilter).size();

        return cnt;
    }

    /**
     * Looks for any SCUs on other stations of the same order
     * 
     * @param fm
     * @return
     */
    private int getCntOfSCUOnOtherStnsOfSameOrder(FeatureMember fm) {
        StationAction startStationAction = fm.getAction().getStationAction();
        Order order = startStationAction.getOrder();
        final String currStnLEN = 
			fm.getSwitchSummary().isGNFCEnabled() ? fm.getPropertyValue("SCLGNUMBER") : startStationAction.getOECode();
        
        BOFilter scuFilter = new BOFilter() {
            @Override
            public boolean meetsCriteria(BO object) {
                if (object instanceof FeatureAction) {
                    FeatureAction fa = (FeatureAction) object;
                    // Only activate, modify and keep actions on SCU count here. Deactivations are
                    // counted separately and discounted on the server.
                    if(
                        !(fa.isActivate() || fa.isModify() || fa.isKeep() ) 
                        ||  !fa.getFeatureCode().equals("SCU")
                    )
                       return false; 
                    
                    String contlen = fa.getFeatureMember().getPropertyValue(fm.getSwitchSummary().isGNFCEnabled() ? "SCLGNUMBER" : "CONTLEN");
                    if(contlen == null)
                    	return false;
                    if (contlen.equals(currStnLEN))
                        return true;
                }
                return false;
            }//end meetsCriteria
        };//end filter

        int cnt = 0;
        if(order != null)
        	cnt = order.queryGraph(scuFilter).size();
        
        return cnt;
    }

    /**
     * Serializable because it is passed to executeRule. Its fields are exactly what
     * executeOnServer reads.
     */
    private static class FeatureMemberData implements Serializable{

        String contLEN;
        int ignoreCnt;
        boolean isGNFCEnabled;
        Integer pkSwitch;

    }
    
    /**
     * Queries all Stations and Feature Members on the server and see if any contlens are the same
     * 
     * @param fm - Feature member with the SCL Delete activity
     * @param ignoreCnt - number of remote units to ignore
     * @throws RuleViolationException
     */
    private void findCONTLENOnServer(FeatureMember fm,int ignoreCnt) throws RuleViolationException {
        try {
            // Send the feature member data - execute the rule on the server passing in the rule code.

            FeatureMemberData fmd = new FeatureMemberData();
            fmd.contLEN = fm.getSwitchSummary().isGNFCEnabled() ? fm.getPropertyValue("SCLGNUMBER") : fm.getAction().getStationAction().getOECode();
            fmd.ignoreCnt = ignoreCnt;
            fmd.isGNFCEnabled = fm.getSwitchSummary().isGNFCEnabled();
            fmd.pkSwitch = fm.getPkSwitch();
            // Runs executeOnServer with fmd. A RuleViolationException from there propagates
            // unchanged, and any other failure becomes VLD_GEN_EX.
            PropertyTypeManager.executeRule(new Integer(4), this.getRuleCode(), fmd);
        }catch (RuleViolationException rve) {
            throw rve;
        }catch( Exception e ){
            throw getRuleViolationException("VLD_GEN_EX" );
        }
    }

    /**
     * Creates and prepares a string for execution. After the execution, the query
     * is then checked to see if there are any stations with the same CONTLEN. This part of the
     * rule is executed on the server. 
     * 
     */
    @Override
    public void executeOnServer(Object object) throws RuleViolationException {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        StringBuffer sb = new StringBuffer();

        int ignoreCnt = 0;
        int contLENCount = 0;

        
        // Objects of any other type do nothing.
        if(object instanceof FeatureMemberData){
            FeatureMemberData fmd = (FeatureMemberData)object;
            ignoreCnt = fmd.ignoreCnt;
            
            try {
                conn = ConnectionPoolManager.getConnection();
                sb.append("select count(*) COUNT ");
                sb.append("from in_station s, in_key k, ");
                sb.append("in_ft_mbr f, in_fprop_mbr p ");
                sb.append("where p.feature_code = 'SCU' ");
                sb.append(" AND p.feature_property_code = ");
                // The property code follows the same GNFC choice the client used when filling
                // contLEN.
                sb.append(fmd.isGNFCEnabled ? "'SCLGNUMBER'" : "'CONTLEN' ");
                sb.append(" AND p.value = ? ");
                sb.append(" AND f.feature_member_sid = p.feature_member_sid ");
                sb.append(" AND k.key_member_sid = f.key_member_sid ");
                sb.append(" AND s.station_sid = k.station_sid ");
                // The station is joined on both sid and version, and only stations with
                // status_code 1 on the same switch are counted.
                sb.append(" AND s.station_version = k.station_version ");
                sb.append(" AND s.status_code = 1 ");
                sb.append(" AND s.pk_switch = " + fmd.pkSwitch);

                // the CONTLEN value is bound as a parameter, not concatenated into the query
                stmt = conn.prepareStatement(sb.toString());
                stmt.setString(1, String.valueOf(fmd.contLEN));
                rset = stmt.executeQuery();
                if (rset.next()) {
                    contLENCount = rset.getInt("COUNT");
                }
                
                // Example: 3 matching SCUs on the server, 2 of them deactivated in this order,
                // leaves 1, so the deletion is rejected. The message reports the full count of 3,
                // not the difference.
                if((contLENCount - ignoreCnt) > 0 ) {
                    throw getRuleViolationException("VLD_SCL_REF",  new String[]{""+contLENCount});
                }
            }
            catch (RuleViolationException rExp) {
                throw rExp;
            }
            catch (Exception exp) {
                Log.error(exp);
                throw getRuleViolationException("VLD_GEN_EX");
            }
            finally {
                // Runs on every path, including when the rule fires.
                DBUtil.close(conn, rset, stmt);
            }	        
        }
        
      
    }

} // END CLASS
