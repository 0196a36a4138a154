/*
 * Checks that a feature member's LINK_LEN value points to a member of an active SIMRING group.
 * execute runs first and skips the check when LINK_LEN is missing or empty, when the member's own
 * action is a deactivation, or when the same order adds a SIMRING to a station whose terminal
 * equals LINK_LEN. Otherwise it puts LINK_LEN and the station's active date into a map and passes
 * it to PropertyTypeManager.executeRule with this rule's code. executeOnServer reads those same
 * two keys and throws VLD_SIMRING_MBR when the database query finds no row.
 */
package strata.common.rule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

public class SIMRINGValidateLENRule extends AbstractDistributedRule {
	
	static final long serialVersionUID =  -3957547839806266296L;

	public SIMRINGValidateLENRule() {

	}
	public void execute (Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}
		if (fm == null) {
			return;
		}
		// A missing or empty LINK_LEN means there is no link to validate, so the rule passes.
		if(fm.getPropertyValue("LINK_LEN") == null || 
				fm.getPropertyValue("LINK_LEN").equals("")){
			return;
		}
		
		
		//added check to see if the sim ring member was just removed from the ring.	 then no reason to validate.
		FeatureAction fa = fm.getAction();
		if(fa != null){
			// A deactivating action takes this member out of the ring, so its link needs no check.
			if(fa.isDeactivate()){
				return;
			}
			if(fa.getOrder() != null){
				Iterator i = fa.getOrder().getStationActions().iterator();
				while(i.hasNext()){
					StationAction sa = (StationAction)i.next();
					Iterator j = sa.getFeatureActions().iterator();
					while(j.hasNext()){
						FeatureAction fa2 = (FeatureAction)j.next();
						// The link target is being added as a SIMRING in this same order, so the
						// rule passes without querying the database.
						if(fa2.getFeatureCode().equals("SIMRING") &&
								fa2.getFeatureMember().getStation().getTerminal().equals(fm.getPropertyValue("LINK_LEN")) &&
								!fa2.isDeactivate()){
							return;
						}
					}
				}
			}
		}
		
		
		// The keys LINK_LEN and DATE must match the ones executeOnServer reads.
		HashMap simringMap = new HashMap();
		simringMap.put("LINK_LEN", fm.getPropertyValue("LINK_LEN"));
		// DATE may be null; the query then compares against SYSDATE instead.
		simringMap.put("DATE", fm.getStation().getActiveDateTime());
		try{
			PropertyTypeManager.executeRule(
					new Integer(4),
					getRuleCode(),
					simringMap);
		}
		catch(RuleViolationException rve){
			// A rule violation is rethrown unchanged so the generic catch below cannot replace its
			// specific message.
			throw rve;
		}//catch
		catch(Exception e){
			e.printStackTrace();
			throw new RuleViolationException(
					new FeatureActionMsg("VLD_GEN_EX"));
		}//catch
	}

	/**
	 * AbstractDistributedRule specific
	 */
	
	public void executeOnServer(Object o) throws RuleViolationException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		HashMap m = (HashMap) o;
		
		String linkLEN = (String)m.get("LINK_LEN");
		Date simringDate = (Date)m.get("DATE");
		
		try {
			conn = ConnectionPoolManager.getConnection();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT m.* ");

			sb.append(" FROM in_base_station b, ");
			sb.append("      in_station s, ");
			sb.append("      in_key k, ");
			sb.append("      in_group g, ");
			sb.append("      in_group_mbr m, ");
			sb.append("      in_grp_prop p, ");
			sb.append("      in_ft_mbr f ");
			// Finds active SIMRING groups whose LINK_LEN property equals the bound value at the
			// same group version. It then follows each group member through its feature member and
			// key to that member's station.
			sb.append(" WHERE g.status_code         = 1 ");
			sb.append("   AND g.group_type_code     = 'SIMRING' ");
			sb.append("   AND p.group_sid           = g.group_sid ");
			sb.append("   AND p.group_version       = g.group_version ");
			sb.append("   AND p.group_property_code = 'LINK_LEN' ");
			sb.append("   AND p.value               = ? ");
			sb.append("   AND m.group_sid           = g.group_sid ");
			sb.append("   AND m.group_version       = g.group_version ");
			sb.append("   AND f.feature_member_sid   = m.feature_member_sid ");
			sb.append("   AND k.key_member_sid       = f.key_member_sid ");
			sb.append("   AND s.station_sid          = k.station_sid ");
			sb.append("   AND s.station_version      = k.station_version ");
			sb.append("   AND s.status_code          < 2 ");
			// Picks the station version that became active last, strictly before the cutoff:
			// versions active at times 10 and 20 with a cutoff of 15 give the version from time
			// 10.
			sb.append("   AND s.active_date_time     = ");
			sb.append("       (SELECT MAX(s2.active_date_time) ");
			sb.append("        FROM in_station s2 ");
			sb.append("        WHERE s2.station_sid    = s.station_sid ");
			sb.append("        AND s2.active_date_time < ");
			if(simringDate!=null) {
				// The date goes into the SQL as a quoted literal, so LINK_LEN stays the only bind
				// parameter, at index 1.
				sb.append(DBUtil.q(simringDate));
			}
			else {
				sb.append("SYSDATE");
			}
			sb.append(")");
			sb.append("   AND b.station_sid=s.station_sid ");
			//Station has to be still open at the given date.
			sb.append("   AND (b.inactive_date_time > ");
			if(simringDate!=null) {
				sb.append(DBUtil.q(simringDate));
			}
			else {
				sb.append("SYSDATE");
			}
			// A null inactive time counts as still open.
			sb.append("        OR b.inactive_date_time is null)");

			
			String qry = sb.toString();
			stmt = conn.prepareStatement(qry);
			stmt.setString(1, linkLEN);
			rset = stmt.executeQuery();
			
			// One matching row is enough. With no rows, the violation reports the LINK_LEN value
			// as its parameter.
			if(!rset.next()){
				throw new RuleViolationException(
						new FeatureActionMsg("VLD_SIMRING_MBR", new String[] { linkLEN }));
			}
			
		} //try
		catch (RuleViolationException rve) {
			throw rve;
		} //catch
		catch (java.lang.Exception e) {
			e.printStackTrace();
			throw new RuleViolationException(
					new FeatureActionMsg("VLD_GEN_EX"));
		} //catch
		finally {
			try {
				// Each close has its own try, so a failing statement close still lets the
				// connection close.
				if (stmt != null) stmt.close();
			} //try
			catch (Exception ex) {
			} //catch
			try {
				if (conn != null) conn.close();
			} //try
			catch (Exception ex) {
			} //catch
		} //finally
	}

}
