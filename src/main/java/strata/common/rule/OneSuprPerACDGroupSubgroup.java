package strata.common.rule;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

/**
 * Validates that there is only one SUPR per ACD Group / subgroup
 */
public class OneSuprPerACDGroupSubgroup extends AbstractDistributedRule {

	static final long serialVersionUID = 2537668059402579162L;
	
    /**
     * DN of the conflicting SUPR found on the same order. Set just before
     * anotherStationOnOrderIsGroupSupr returns true and read right after for the message.
     */
    private String violatedSuprDN;
	
    @Override
    public void execute(Object bo) throws RuleViolationException {
		FeatureMember fm = null;
		if (bo instanceof FeatureMember)
			fm = (FeatureMember)bo;
		
		/* 
		 * If this is not a feature member, do nothing.
		 * If the DN is being deactivated, do nothing.
		*/
		if (fm == null)
			return;
			
		// A deactivation can never create a second SUPR, so it returns before any SUPR property is
		// read.
		if (fm.getAction().isDeactivate()) {
			return;
		}
		
		/**
		 * Validate that the subgroup/acdgroup are not null
		 */
		String acdGroup = getSuprProperty(fm, "ACDGROUP");
		String subGroup = getSuprProperty(fm, "PRM_SGRP");
		// Without both group and subgroup there is no pair to compare, so the rule passes.
		if (acdGroup == null || subGroup == null)
			return;
		
		//first, check the other stations in the same order
		if (anotherStationOnOrderIsGroupSupr(fm)){
			// Stations on the same order are checked first because their data is not yet saved and
			// the server query would not see them.
			throw new RuleViolationException(buildSystemMessage("VLD_ONE_SUPR", violatedSuprDN, acdGroup, subGroup));
		}
		//check the data already saved in the system
        else
		try {		
			// Runs only when no conflict was found on the order.
			findSUPROnServer(fm);
        } catch (RuleViolationException rve) {
            throw rve;
        }
	}
	
	/**
	 * Only these three strings are passed to executeRule and come back in executeOnServer. Any
	 * other data the server check needs must be added here.
	 */
	private static class FeatureMemberData implements Serializable {
		String acdGroup;
		String subGroup;
		String stationSid;
	}
	
    private void findSUPROnServer(FeatureMember fm) throws RuleViolationException  {
		try {
			/**
			 * package up the info we'll need for validation on the server
			 */
			FeatureMemberData fmd = new FeatureMemberData();
			fmd.acdGroup = getSuprProperty(fm, "ACDGROUP");
			fmd.subGroup = getSuprProperty(fm, "PRM_SGRP");
			// The int sid becomes text, e.g. 1234 gives "1234", to exclude this station's own
			// saved rows in the query.
			fmd.stationSid = "" + getStationSid(fm);
            
			/**
			 * Execute the rule on the server.
			 */
			PropertyTypeManager.executeRule(new Integer(4), getRuleCode() , fmd);
        } catch (RuleViolationException rve) {
            // A violation raised by the server check passes through unchanged, so it keeps its DN
            // and group parameters.
            throw rve;
		} catch (Exception e) {
			// Any other failure is reported as the generic VLD_GEN_EX message with no parameters.
			e.printStackTrace();
			throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX", null));
		}
	}
	
	@Override
	public void executeOnServer(Object bo) throws RuleViolationException {
        boolean validationFailed = false;
        String dn = "";
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuffer sb = new StringBuffer();;

        // Any other argument is ignored and the rule passes.
        if (bo instanceof FeatureMemberData)
            ;
        else
            return;
        
        // validate the data that is already on the server
        FeatureMemberData fmd = (FeatureMemberData) bo;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            
            sb.append("SELECT ins.directory_number, infm.feature_member_sid ");
            sb.append("  FROM IN_FPROP_MBR infp1, ");
            sb.append("       IN_FPROP_MBR infp2, ");
            sb.append("       IN_FT_MBR infm, ");
            sb.append("       IN_KEY ink, ");
            sb.append("       IN_STATION ins ");
            sb.append("WHERE ( ins.status_code = 0    OR ins.status_code = 1) ");
            if(null != fmd.stationSid || !fmd.stationSid.equals("")){
            	// Leaves out the station being validated, so its own saved SUPR does not count
            	// against it.
            	sb.append("  AND ins.station_sid <> " + fmd.stationSid);
            }
            sb.append("  AND ink.station_sid = ins.station_sid ");
            sb.append("  AND ink.station_version = ins.station_version ");
            // Only a SUPR on key 1 counts. The in-order check also reads key 1.
            sb.append("  AND ink.key_number = 1 ");
            sb.append("  AND infm.key_member_sid = ink.key_member_sid ");
            sb.append("  AND infm.feature_code = 'SUPR' ");
            sb.append("  AND infp1.feature_member_sid = infm.feature_member_sid ");
            sb.append("  AND infp1.feature_property_code = 'ACDGROUP' ");
            sb.append("  AND infp1.value = '" + escapeSql(fmd.acdGroup) + "' ");
            sb.append("  AND infp2.feature_member_sid = infm.feature_member_sid ");
            sb.append("  AND infp2.feature_property_code = 'PRM_SGRP' ");
            sb.append("  AND infp2.value = '" + escapeSql(fmd.subGroup) + "' ");
            
            rset = DBUtil.executeQuery(stmt, sb.toString(), "SUPRValidation");
            
            // Any row is a conflict. If several match, dn keeps the last row's number.
            while (rset.next()){
                validationFailed = true;
                dn = rset.getString(1);
            }
        } catch (Exception e) {
            Log.error(e);
            throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX", null));
        } finally {
            DBUtil.close(conn, rset, stmt);
            // The violation is thrown only after the connection, result set and statement are
            // closed.
            if (validationFailed)
                throw new RuleViolationException(buildSystemMessage("VLD_ONE_SUPR", dn, fmd.acdGroup, fmd.subGroup));
        }
	}
	
	// doubles single quotes so a property value cannot break out of its SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private FeatureActionMsg buildSystemMessage(String ruleCode, String value) {
		// -1 means no second parameter, because only values above -1 are added.
		return buildSystemMessage(ruleCode, value, -1);
	}
	
	private FeatureActionMsg buildSystemMessage(String ruleCode, String value1, int value2) {
		BOCollection boc = new BOCollection();
		// Null values are left out, so a later index can appear without an earlier one.
		if (value1 != null) {
			SystemMessageParameter smp = new SystemMessageParameter("0", value1);
			boc.add(smp);
		}
		if (value2 > -1) {
			SystemMessageParameter smp = new SystemMessageParameter("1", String.valueOf(value2));
			boc.add(smp);
		}
		return new FeatureActionMsg(null, ruleCode, boc);
	}

	private FeatureActionMsg buildSystemMessage(String ruleCode, String value1, String value2, String value3) {
		BOCollection boc = new BOCollection();
		if (value1 != null) {
			SystemMessageParameter smp = new SystemMessageParameter("0", value1);
			boc.add(smp);
		}
		if (value2 != null) {
			SystemMessageParameter smp = new SystemMessageParameter("1", value2);
			boc.add(smp);
		}
		if (value3 != null) {
			SystemMessageParameter smp = new SystemMessageParameter("2", value3);
			boc.add(smp);
		}
		return new FeatureActionMsg(null, ruleCode, boc);
	}
    
	private String getSuprProperty(FeatureMember fm, String propertyName) {
		// The member must contain a SUPR feature member. If none is found, this throws
		// NullPointerException.
		return fm.findFeatureMember("SUPR").getPropertyValue(propertyName);
	}
    
	/**
	 * Gets whether the order from the feature member being validated
	 * has another station with a SUPR feature whose ACDGROUP and
	 * PRM_SGRP properties are the same as the feature member being validated.
	 * @return true if found another station with same feature/property data
	 */
    private boolean anotherStationOnOrderIsGroupSupr(FeatureMember fmToValidate) {
		
		//find the station's ACDGROUP and PRM_SGRP properties
		String acdGroupToValidate = getSuprProperty(fmToValidate, "ACDGROUP");
		String subgroupToValidate = getSuprProperty(fmToValidate, "PRM_SGRP");
		
		//get the stationaction of the station being validated
		StationAction fmToValidateStationAction = fmToValidate.getAction().getStationAction();
		
		//get the order of this station
		Order order = fmToValidateStationAction.getOrder();
		//if the order is not null check all stations on the order 
		if (order != null){
			// Every non-deactivated station on the order is compared, including the one being
			// validated. That one is skipped by reference below.
			Iterator stationActionIterator = order.getStationActions().iterator();
			while (stationActionIterator.hasNext()) {
				//get a station action and station out of the order
				StationAction stationAction = (StationAction)stationActionIterator.next();
				//skip de-activated stations
				if (stationAction.isDeactivate()) continue;
				Station station = stationAction.getTargetStation();
				
				//find the supr feature member
				FeatureMember feat = station.findFeatureMember(1, "SUPR");
				
				//if the feature isn't null
				if (feat != null){
					//if it's not the super being validated
					if (feat != fmToValidate)
					if (getSuprProperty(feat, "ACDGROUP") != null && 
							getSuprProperty(feat, "ACDGROUP").equals(acdGroupToValidate)
							&& getSuprProperty(feat, "PRM_SGRP") != null &&
							getSuprProperty(feat, "PRM_SGRP").equals(subgroupToValidate)) {
						/*set the dn for the exception message
						 * so the error message will display a dn
						 */ 
						violatedSuprDN = feat.findFeatureMember("DN").getPropertyValue("DN");
						// Stops at the first match. violatedSuprDN then holds that station's DN.
						return true;
					}
				}		
			}
		}
		// With no order, only the server check can find a conflict.
		return false;
	}

	/**
	 * Returns the station sid for the station of this feature member.
	 */
	private int getStationSid(FeatureMember fm) {
		return fm.getAction().getStationAction().getTargetStation().getStationSID();
	}

}
