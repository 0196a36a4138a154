package strata.common.rule;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.DNStatus;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;

/**
 * Checks that ADRTIME and ADRPAT agree between a primary DN and the secondaries sharing its TN. It
 * checks stations on the order first and then asks the server about provisioned secondaries.
 */
public class SS5EADRTIMERules extends AbstractDistributedRule
{
	static final long serialVersionUID = -29009483749457438L;
	/**
	 * ADRPAT values that need a nonzero ADRTIME on the primary. Membership is tested with String
	 * equality, so case must match exactly.
	 */
	public static Set nonZeroAdrTimeAdrPats = new TreeSet();

	static {
		nonZeroAdrTimeAdrPats.add("DEL");
		nonZeroAdrTimeAdrPats.add("DRI");
		nonZeroAdrTimeAdrPats.add("ABR");
	}
	
	/**
	 * Only members on a real order are checked, and switch synch orders and virtual stations are
	 * skipped. Analog stations follow the primary rules whatever their PRIMARY value is.
	 */
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = (FeatureMember) obj;
		
		// we'll validate on the client unless the order is a switch synch order or a virtual station.
		if (fm.getOrder() == null || fm.getOrder().isSwitchSynchOrder() || fm.getStation().isVirtual()) {
			return;
		}
		
		// primary number or analog station have the same rules.
		if (fm.getPropertyValue("PRIMARY").equals("Y") || fm.getStation().isAnalog()) validatePrimary(fm);
		else validateSecondary(fm);
	}

	/**
	 * An empty ADRPAT skips all checks. With ADRTIME zero, neither the primary nor any secondary
	 * may use DEL, DRI or ABR. With ADRTIME nonzero and a primary ADRPAT outside that set, at
	 * least one secondary must use one of them.
	 */
	private void validatePrimary(FeatureMember fm) throws RuleViolationException {
		String adrPatVal = fm.getPropertyValue("ADRPAT");
		// ignore when DN doesn't have ADR PAT assigned
		if(adrPatVal.equals("")) return;
		String fmTN = fm.getPropertyValue("TN");
		String adrTime = fm.getPropertyValue("ADRTIME");
		String callExclVal = fm.getPropertyValue("CALL EXCLUSION");
		int adrTimeVal = NumberUtil.getInt(adrTime);
		Order order = fm.getOrder();
		StationAction fmStnAction = fm.getStation().getStationAction();

		// call exclusion or a non-NOR ADRPAT is rejected when the TN is used only once
		if(!callExclVal.equals("N") || !adrPatVal.equals("NOR")) {
			DNStatus status = fm.getOrder().getDNStatus(fmTN, fm.getPkSwitch());
			// A station being deactivated is exempt, so removing it is never blocked by this
			// check.
			if(status.getUsageCount() == 1 && !fmStnAction.isDeactivate()) throw new RuleViolationException(new FeatureActionMsg("VLD_ADRPAT_CALLEXCL"));
		}

		// if primary DN's ADRTIME is zero,
		if (adrTimeVal == 0) {
			// primary DN's ADRPAT must not be DEL, DRI or ABR
			if (nonZeroAdrTimeAdrPats.contains(adrPatVal)) {
				throw new RuleViolationException(new FeatureActionMsg("ADRTIME_ZERO"));
			}
			
			// collect the secondaries with DEL, DRI or ABR ADRPAT, we'll throw a msg if we find any
			Collection invalidTNs = new TreeSet();
			// TreeSets of directory numbers, so a number found on several stations is listed once,
			// and error text comes out sorted.
			Set validSecondaries = new TreeSet();
			
			// get all station actions on the order
			Iterator i = order.getStationActions().iterator();
			while (i.hasNext()) {
				// Identity comparison leaves out only the station action that owns the member
				// under test.
				StationAction stnAction =(StationAction) i.next();
				
				// we only want to verify 5ess stations, omit deactivations and the station we're checking
				if ((fmStnAction != stnAction) && (!stnAction.isDeactivate()) && ("5ESS".equals(stnAction.getSwitchTypeCode()))) {
					// now that we've got a valid station out of the order, let's get its features
					Collection dns = stnAction.getTargetStation().getFeatureMembersOnStation();
					// look at each feature to see if it's a secondary attached to the current primary DN
					Iterator dnIter = dns.iterator();
					while (dnIter.hasNext()) {
						FeatureMember dnFM = (FeatureMember) dnIter.next();
						// A member counts as a secondary only when PRIMARY holds something other
						// than Y; an empty PRIMARY is skipped.
						String tnVal = dnFM.getPropertyValue("TN");
						// not primary and has the same TN -> secondary
						if ((!dnFM.getPropertyValue("PRIMARY").equals("Y")) && (!dnFM.getPropertyValue("PRIMARY").equals("")) && (tnVal.equals(fmTN))) {
							if (nonZeroAdrTimeAdrPats.contains(dnFM.getPropertyValue("ADRPAT")))
								invalidTNs.add(dnFM.getStation().getDirectoryNumber());
							else validSecondaries.add(dnFM.getStation().getDirectoryNumber());
						}
					}
				}
			}
			
			// throw exception if there are any secondaries with DEL, DRI or ABR ADRPAT
			if(invalidTNs.size() > 0){
				// Joins the numbers with ", ", so {5551001, 5551002} becomes "5551001, 5551002".
				StringBuffer buf = new StringBuffer();
				Iterator invalidIter = invalidTNs.iterator();
				while(invalidIter.hasNext()){
					String invalidTN = (String)invalidIter.next();
					buf.append(invalidTN);
					if(invalidIter.hasNext()) buf.append(", ");
				}
				throw new RuleViolationException(new FeatureActionMsg("VLD_ADRPAT_SECONDARY",new String[]{buf.toString()}));
			}

			// if all the secondaries are "valid" we need to check with the database
			ADRTimeTO to = new ADRTimeTO();
			// The server skips stored secondaries listed here, because the order already gives
			// them an allowed ADRPAT.
			to.primaryTN = fmTN;
			to.operation = ADRTimeTO.SECONDARY_EXCLUSION_ADRPATS;
			to.validSecondaries.addAll(validSecondaries);
			evaluateOnServer(to);

		}
		// primary DN's ADRTIME is NOT zero
		else {
			// we are alright if primary's ADRPAT is DEL, DRI or ABR
			if (nonZeroAdrTimeAdrPats.contains(adrPatVal)) return;
			// The primary's ADRPAT is outside the set here, so a secondary must supply DEL, DRI or
			// ABR.
			Set validSecondaries = new TreeSet();

			// if any secondary in the order has DEL, DRI or ABR ADRPAT there is no need to check with the DB.
			
			// get all station actions on the supplied order
			Iterator i = order.getStationActions().iterator();
			while (i.hasNext()) {
				StationAction stnAction = (StationAction) i.next();
				// we only want to verify 5ess stations, omit deactivations and the station we're checking
				if ((fmStnAction != stnAction) && (!stnAction.isDeactivate()) && ("5ESS".equals(stnAction.getSwitchTypeCode()))) {
					// now that we've got a valid station out of the order, let's get the DN features
					Collection dns = stnAction.getTargetStation().getFeatureMembersOnStation("DN");
					// look at each DN feature to see if it's a secondary attached to the current primary DN
					Iterator dnIter = dns.iterator();
					while (dnIter.hasNext()) {
						FeatureMember dnFM = (FeatureMember) dnIter.next();
						String tnVal = dnFM.getPropertyValue("TN");
						// not primary and has the same TN -> secondary
						if ((!dnFM.getPropertyValue("PRIMARY").equals("Y")) && (!dnFM.getPropertyValue("PRIMARY").equals("")) && (tnVal.equals(fmTN))) {
							// One qualifying secondary on the order is enough, and the database is
							// not queried.
							if (nonZeroAdrTimeAdrPats.contains(dnFM.getPropertyValue("ADRPAT"))) return;
							// These secondaries do not qualify on the order, so the server ignores
							// their stored ADRPAT when looking for one that does.
							validSecondaries.add(dnFM.getStation().getDirectoryNumber());
						}
					}
				}
			}
			
			// none of the secondaries in the order qualify, check the database
			ADRTimeTO to = new ADRTimeTO();
			to.primaryTN = fmTN;
			to.validSecondaries.addAll(validSecondaries);
			to.operation = ADRTimeTO.SECONDARY_INCLUSION_ADRPATS;
			evaluateOnServer(to);
		}
	}

	/**
	 * On a secondary the TN property holds the primary's number, so the server check is keyed by
	 * the primary. Only DEL, DRI or ABR triggers it.
	 */
	private void validateSecondary(FeatureMember fm) throws RuleViolationException {
		String primaryTN = fm.getPropertyValue("TN");
		String adrPatVal = fm.getPropertyValue("ADRPAT");
		// ignore when DN doesn't have ADR PAT assigned
		if(adrPatVal.equals("")) return;
		StationAction fmStnAction;
	
		// we only care if the ADRPAT is DEL, DRI or ABR
		if (nonZeroAdrTimeAdrPats.contains(adrPatVal)) {
			fmStnAction = fm.getStation().getStationAction();
			// walk the other active 5ESS multibutton station actions in the order
			Iterator i = fm.getStation().getOrder().getStationActions().iterator();
			while (i.hasNext()) {
				StationAction stnAction = (StationAction) i.next();
				if (stnAction.getSwitchTypeCode() == null) continue;
				if (!stnAction.getSwitchTypeCode().equals("5ESS")) continue;
				if (stnAction.isDeactivate()) continue;
				if (stnAction == fmStnAction) continue;
				if (stnAction.isAnalog()) continue;// looking for multibutton station
			}
			ADRTimeTO to = new ADRTimeTO();
			to.primaryTN = primaryTN;
			to.operation = ADRTimeTO.PRIMARY_DN_WITH_ADRTIME_NOT_ZERO;
			evaluateOnServer(to);
		
		}
		
	}

	/**
	 * Sends the TO under this rule's code; executeOnServer below dispatches on its operation.
	 */
	private void evaluateOnServer(ADRTimeTO to) throws RuleViolationException {
		PropertyTypeManager.executeRule(new Integer(5), getRuleCode(), to);
	}

	/**
	 * Anything other than an ADRTimeTO, or an operation other than 0 or 1, returns without any
	 * check.
	 */
	public void executeOnServer(Object obj) throws RuleViolationException {
		
		ADRTimeTO adrTimeTO = null;
		
		if(!(obj instanceof ADRTimeTO)) return;
		
		adrTimeTO = (ADRTimeTO)obj;
		
		switch(adrTimeTO.operation) {
			case ADRTimeTO.SECONDARY_EXCLUSION_ADRPATS : {
				checkSecondaryADRPatsExclusion(adrTimeTO);
				break;
			}
			case ADRTimeTO.SECONDARY_INCLUSION_ADRPATS : {
				checkSecondaryADRPatsInclusion(adrTimeTO);
				break;
			}
		}
	}

	/**
	 * Fails when a provisioned secondary (PRIMARY = N) of the primary TN has DEL, DRI or ABR,
	 * unless the order already lists that number among its valid secondaries.
	 */
	private void checkSecondaryADRPatsExclusion(ADRTimeTO adrTimeTO) throws RuleViolationException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try {

			// ADRPAT and directory number of the currently provisioned secondary DNs of the primary TN
			String stmtStr =
				" SELECT fpm.value, s.directory_number " +
				"from in_station s, in_key k,  in_ft_mbr fm, in_fprop_mbr fpm, in_fprop_mbr fpm2,  in_fprop_mbr fpm3 " +
				" WHERE " +
				" fpm3.FEATURE_PROPERTY_CODE='TN' " +
				" AND fpm3.VALUE=?" +
				" AND k.key_member_sid = fm.key_member_sid " +
				" AND k.directory_number =? " +
				" AND fm.feature_member_sid = fpm.feature_member_sid " +
				" AND fpm.feature_property_code='ADRPAT' " +
				" AND fpm.FEATURE_MEMBER_SID=fpm2.feature_member_sid " +
				" AND fpm2.FEATURE_PROPERTY_CODE ='PRIMARY' " +
				" AND fpm2.VALUE ='N' " +
				" AND fpm3.FEATURE_MEMBER_SID=fpm.FEATURE_MEMBER_SID " +
				" AND s.station_sid = k.station_sid " +
				" AND s.station_version = k.station_version " +
				" AND s.status_code <> 2 " +
				" AND s.active_date_time = " +
                " (SELECT MAX(s2.active_date_time) " +
                "   FROM in_base_station b, in_station s2 " +
                "   WHERE s2.station_sid = s.station_sid " +
                "   AND s2.active_date_time <= ? " +
               	"  AND b.station_sid = s.station_sid " +
                "   AND(b.inactive_date_time >= ? " +
                "  OR b.inactive_date_time IS NULL))";
			
			conn = ConnectionPoolManager.getConnection();		
			stmt = conn.prepareStatement(stmtStr);
			// One instant feeds both timestamp slots. The query then picks the latest station
			// version active at or before now whose base station is not yet inactive.
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			// Both string slots take the primary TN: the member's TN value and the key's directory
			// number must both match it. Stations with status code 2 are left out.
			stmt.setString(1, adrTimeTO.primaryTN);
			stmt.setString(2, adrTimeTO.primaryTN);
			stmt.setTimestamp(3,ts);
			stmt.setTimestamp(4,ts);
			rset = DBUtil.executeQuery(stmt,stmtStr,"ADR PAT Query");
			
			Collection invalidTNs = new ArrayList();
			
			while (rset.next()) {
				// Columns in SELECT order: ADRPAT value, then directory number.
				int i = 1;
				String adrPatVal = rset.getString(i++);
				String tnVal = rset.getString(i++);
				// Rows without an ADRPAT value are ignored.
				if (adrPatVal == null) continue;
				if (nonZeroAdrTimeAdrPats.contains(adrPatVal)) {
					if (!adrTimeTO.validSecondaries.contains(tnVal)) { 
						invalidTNs.add(tnVal); 
					}
				}
			}
			
			if(invalidTNs.size() > 0){
				StringBuffer buf = new StringBuffer();
				Iterator i = invalidTNs.iterator();
				while(i.hasNext()){
					String invalidTN = (String)i.next();
					buf.append(invalidTN);
					if(i.hasNext()) buf.append(", ");
				}
				throw new RuleViolationException(new FeatureActionMsg("VLD_ADRPAT_SECONDARY",new String[]{buf.toString()}));
			}

		}
		catch(RuleViolationException rve) {
			// Rethrown unchanged so rule messages are not replaced by the generic VLD_GEN_EX.
			throw rve;
		}	
		catch (Exception e) {
			Log.error(e);
			// SQL and pool failures are logged and reported as the generic message.
			throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
		}
		finally {
			// Runs on every path, including a thrown violation.
			DBUtil.close(conn, rset, stmt);
		}
	}

	/**
	 * Passes as soon as a stored secondary has DEL, DRI or ABR and is not overridden by the order.
	 * With no rows at all, it still throws, and the number list is empty.
	 */
	private void checkSecondaryADRPatsInclusion(ADRTimeTO adrTimeTO) throws RuleViolationException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try {

			// ADRPAT and directory number of the currently provisioned secondary DNs of the primary TN
			String stmtStr =
					" SELECT fpm.value, s.directory_number " +
					"from in_station s, in_key k,  in_ft_mbr fm, in_fprop_mbr fpm, in_fprop_mbr fpm2,  in_fprop_mbr fpm3 " +
					" WHERE " +
					" fpm3.FEATURE_PROPERTY_CODE='TN' " +
					" AND fpm3.VALUE=?" +
					" AND k.key_member_sid = fm.key_member_sid " +
					" AND k.directory_number =? " +
					" AND fm.feature_member_sid = fpm.feature_member_sid " +
					" AND fpm.feature_property_code='ADRPAT' " +
					" AND fpm.FEATURE_MEMBER_SID=fpm2.feature_member_sid " +
					" AND fpm2.FEATURE_PROPERTY_CODE ='PRIMARY' " +
					" AND fpm2.VALUE ='N' " +
					" AND fpm3.FEATURE_MEMBER_SID=fpm.FEATURE_MEMBER_SID " +
					" AND s.station_sid = k.station_sid " +
					" AND s.station_version = k.station_version " +
					" AND s.status_code <> 2 " +
					" AND s.active_date_time = " +
                    " (SELECT MAX(s2.active_date_time) " +
                    "   FROM in_base_station b, in_station s2 " +
                    "   WHERE s2.station_sid = s.station_sid " +
                    "   AND s2.active_date_time <= ? " +
                    "  AND b.station_sid = s.station_sid " +
                    "   AND(b.inactive_date_time >= ? " +
                    "  OR b.inactive_date_time IS NULL))";

			conn = ConnectionPoolManager.getConnection();		
			stmt = conn.prepareStatement(stmtStr);
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			stmt.setString(1, adrTimeTO.primaryTN);
			stmt.setString(2, adrTimeTO.primaryTN);
			stmt.setTimestamp(3,ts);
			stmt.setTimestamp(4,ts);
			rset = DBUtil.executeQuery(stmt,stmtStr,"ADRPAT Inclusion Query");
			
			Collection invalidTNs = new ArrayList();
			while (rset.next()) {
				int i = 1;
				String adrPatVal = rset.getString(i++);
				String tnVal = rset.getString(i++);
				if (adrPatVal == null) continue;
				// A secondary listed by the order counts as non-qualifying even if its stored
				// ADRPAT would qualify.
				if (!nonZeroAdrTimeAdrPats.contains(adrPatVal) || adrTimeTO.validSecondaries.contains(tnVal)) {
					invalidTNs.add(tnVal);
				} else { 
					// The first qualifying row ends the check; the finally block still closes the
					// resources.
					return;
				}
			}
			// no secondary with DEL, DRI or ABR ADRPAT was found
			StringBuffer buf = new StringBuffer();
			Iterator i = invalidTNs.iterator();
			while(i.hasNext()) {
				String invalidTN = (String)i.next();
				buf.append(invalidTN);
				if(i.hasNext()) buf.append(", ");
			}
			throw new RuleViolationException(new FeatureActionMsg("VLD_NO_ADRPAT_SECONDARY",new String[]{buf.toString()}));

		}
		catch(RuleViolationException rve) {
			throw rve;
		}	
		catch (Exception e) {
			Log.error(e);
			throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
		}
		finally {
			try {
				// A failure while closing is reported as VLD_GEN_EX and replaces the early return
				// or any exception already in flight.
				DBUtil.close(conn, rset, stmt);
			} catch (Exception e) {
				Log.error(e);
				throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
			}
		}

	}

	private static class ADRTimeTO implements Serializable
	{
		/**
		 * Changing this breaks deserialization of instances serialized with the old value.
		 */
		static final long serialVersionUID = -6334261843394620115L;
		public static final int SECONDARY_EXCLUSION_ADRPATS = 0;
		public static final int SECONDARY_INCLUSION_ADRPATS = 1;
		public static final int PRIMARY_DN_WITH_ADRTIME_NOT_ZERO = 2;
		/**
		 * The default of -1 matches no operation, so a TO whose operation is never set is not
		 * checked.
		 */
		public int operation = -1;
		public String primaryTN;
		/**
		 * Directory numbers of secondaries the order already sets to an ADRPAT outside DEL, DRI
		 * and ABR.
		 */
		public Collection validSecondaries = new TreeSet();

	}

	public static final String adrPatQuery = 
		" SELECT fpm.value, s.directory_number " +
		"from in_station s, in_key k,  in_ft_mbr fm, in_fprop_mbr fpm, in_fprop_mbr fpm2,  in_fprop_mbr fpm3 " +
		" WHERE " +
		" fpm3.FEATURE_PROPERTY_CODE='TN' " +
		" AND fpm3.VALUE=?" +
		" AND k.key_member_sid = fm.key_member_sid " +
		" AND k.directory_number =? " +
		" AND fm.feature_member_sid = fpm.feature_member_sid " +
		" AND fpm.feature_property_code='ADRPAT' " +
		" AND fpm.FEATURE_MEMBER_SID=fpm2.feature_member_sid " +
		" AND fpm2.FEATURE_PROPERTY_CODE ='PRIMARY' " +
		" AND fpm2.VALUE ='N' " +
		" AND fpm3.FEATURE_MEMBER_SID=fpm.FEATURE_MEMBER_SID " +
		" AND s.station_sid = k.station_sid " +
		" AND s.station_version = k.station_version " +
		" AND s.status_code <> 2 " +
		" AND s.active_date_time = " +
        " (SELECT MAX(s2.active_date_time) " +
        "   FROM in_base_station b, in_station s2 " +
        "   WHERE s2.station_sid = s.station_sid " +
        "   AND s2.active_date_time <= ? " +
        "  AND b.station_sid = s.station_sid " +
        "   AND(b.inactive_date_time >= ? " +
        "  OR b.inactive_date_time IS NULL))";

}
