package strata.common.rule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.Customer;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

/**
 * Rejects a VCM group ID that another active station already uses. It checks the stations on the
 * same order in memory first, then the database through executeOnServer.
 */
public class ValidateUniqueVcmGroupId extends AbstractDistributedRule {


	static final long serialVersionID = 2201518500377097204L;

	@Override
	public void execute(Object target) throws RuleViolationException {

		FeatureMember fm = null;

		if (target instanceof FeatureMember) {
			fm = (FeatureMember) target;
		}

		if (fm == null) {
			return;
		}

		// nothing to validate without a VCM group ID
		String vcmGroupIdBeingValidated = fm.getPropertyValue("VcmGroupId");
		// A missing or empty group ID is never checked, either against the order or in the
		// database.
		if (vcmGroupIdBeingValidated == null || vcmGroupIdBeingValidated.equals(""))
			return;
		// check if action is active and VCM group ID is on another station on the order
		// that is active.  If so, throw validation error.  Start with FA validation first.
		FeatureAction fa = fm.getAction();
		// With no feature action, the order check is skipped and only the database check runs.
		if (fa != null) {
			// Only activating actions are validated. Any other action returns here and also skips
			// the database check.
			if (!fa.isActivate()) {
				return;
			}
			
			if (fa.getOrder() == null || fa.getOrder().isSwitchSynchOrder()) {
				// orders without an order or switch synch orders are not validated
				return;
			} else {	
				// Validate there are no other VCM group ids that are being used  in another
				// FeatureAction, so that we prevent ending up with duplicate VCM Group Ids.
				// Check to see if we are trying to provision a VCM Group ID that is already
				// used by another station in the order.
				if (fa.getOrder() != null) {
					Iterator iter = fa.getOrder().getStationActions().iterator();
					while (iter.hasNext()) {
						StationAction sa = (StationAction)iter.next();
						Iterator j = sa.getFeatureActions().iterator();
						while (j.hasNext()) {
							FeatureAction fa2 = (FeatureAction)j.next();
							if (fa2.getFeatureCode().equals("VOICEMAIL")) {
								// found a voicemail action, now look at the property to find a match
								if (vcmGroupIdBeingValidated.equals(fa2.getFeatureMember().getPropertyValue("VcmGroupId"))) {
									// found a match on vcm group ID, now check to see if it is an active action
									if (!fa2.getStationAction().getDirectoryNumber().equals(fa.getStationAction().getDirectoryNumber()) && !fa2.isDeactivate()) {
										// The error names the switch ID of the voicemail server of
										// this member's customer.
										Customer c = new Customer(fm.getPkCustomer());
										SwitchSummary vmServerSummary = c.getVoiceMailServerSummary();
										throw new RuleViolationException(new FeatureActionMsg("VLD_VCM_GROUPID", new String[] { vmServerSummary.getSwitchId() } ));
									}
								}
							}
						}
					}
				}
			}

			
		}
		
		
		// validate in database, no other stations that have this same vcm group ID
		HashMap hm = new HashMap(); 
		// These keys must match the ones read back in executeOnServer.
		hm.put("STATION_SID", "" + fm.getStationSID()); 	
		hm.put("VCM_GROUP_ID", fm.getPropertyValue("VcmGroupId"));
		try { 
			// Rule violations pass through unchanged. Any other failure becomes the generic
			// VLD_GEN_EX message.
			PropertyTypeManager.executeRule(new Integer(4), getRuleCode(), hm); 
		} catch (RuleViolationException re) { 
			throw re;
		} catch (Exception e) { 
			e.printStackTrace(); 
			throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX")); 
		} 
	}
	
	@Override
	public void executeOnServer(Object target) throws RuleViolationException {
	
       	Connection conn = null;
       	PreparedStatement stmt = null;
       	ResultSet rset = null;
       	
		
		// The target is the map built in execute, holding STATION_SID and VCM_GROUP_ID as strings.
		HashMap m = (HashMap)target;
		String stationSid = (String)m.get("STATION_SID");
		String vcmGroupId  = (String)m.get("VCM_GROUP_ID");

		try
		{
			conn = ConnectionPoolManager.getConnection();
			// Without a station SID there is no self-exclusion, so any station holding the ID is a
			// clash.
			boolean hasStationSid = stationSid != null && !stationSid.equals("");
			
			// Validate VCM Group ID
			StringBuffer sb = new StringBuffer(); 
			// Finds voicemail feature members with this VcmGroupId on the current version of
			// non-template stations whose status_code is not 2, limited to customers on an ASVM
			// switch.
			sb.append("SELECT IND.switch_id VMSERVER ") 
				.append("FROM in_station INS, ") 
				.append("in_key INK, ") 
				.append("in_ft_mbr INFTM, ") 
				.append("in_fprop_mbr INFPM, ") 
				.append("in_cust_switch INCS, ") 
				.append("in_dss ind ") 
				.append("WHERE INS.status_code <> 2 ")
				.append("  AND INS.is_template = 'N' ");
				if(hasStationSid) { 
					sb.append("  AND INS.station_sid <> ? ") ; 
				} 
				sb.append("  AND INK.station_sid = INS.station_sid ") 
				.append("  AND INK.station_version = INS.station_version ") 
				.append("  AND INFTM.key_member_sid = INK.key_member_sid ") 
				.append("  AND INFTM.feature_code = 'VOICEMAIL' ") 
				.append("  AND INFPM.feature_member_sid = INFTM.feature_member_sid ") 
				.append("  AND INFPM.feature_property_code = 'VcmGroupId' ") 
				.append("  AND INFPM.value = ? ")
				.append("  AND INCS.pk_customer = INS.pk_customer ") 
				.append("  AND IND.in_sid = INCS.pk_switch ") 
				.append("  AND IND.switchtype = 'ASVM' ");

			String qry = sb.toString();
			stmt = conn.prepareStatement(qry);
			// Placeholder positions shift. With a SID, the SID is 1 and the group ID is 2. Without
			// one, the group ID is 1.
			int idx = 1;
			if (hasStationSid) {
				stmt.setString(idx++, stationSid);
			}
			stmt.setString(idx, vcmGroupId);
			rset = stmt.executeQuery();
			
			// One row is enough to fail. The first row's server is reported.
			if (rset.next()) {
				String vmServer = rset.getString("VMSERVER");
				throw new RuleViolationException(new FeatureActionMsg("VLD_VCM_GROUPID", new String[] { vmServer } ));
			}
			
		}
		catch(RuleViolationException re1){
		    throw re1;
		}
		catch(Exception e){
			e.printStackTrace();
		    throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));		   
		} finally {
			// Close open resources
			try {
				// Errors while closing are ignored so they cannot replace the result or the
				// exception already thrown.
				DBUtil.close(conn, rset, stmt);
			} catch (Exception ex)	{
			}
		}

	}
}
