/*
 * Checks that the DN held by a DNA feature belongs to a station that is active for the right
 * customer. execute runs on the client: it skips deactivate and keep actions, switch synch orders,
 * an empty DN and a DN already carried by a station of the same order, then packs the DN, the
 * station's active date and the customer key into a RemoteDNAValidator. validateOnServer hands
 * that carrier to PropertyTypeManager.executeRule, and executeOnServer later unpacks it on the
 * server. There it first runs verifyOwnership against IN_DNO, then counts stations carrying the DN
 * in IN_STATION and IN_BASE_STATION. Every failure surfaces as a RuleViolationException with a
 * message code.
 */
package strata.common.rule;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

public class EWSDDNAValidationRule extends AbstractDistributedRule {

	/** Serialization Id */
	static final long serialVersionUID = 8598098373653865343L;

	/**
	 * Serializable carrier for the three values the server query needs. Its fields are filled in
	 * execute and read back in executeOnServer.
	 */
	private class RemoteDNAValidator implements Serializable {
		public String dn;
		public Date date;
		public Integer pkCustomer;
	}

	/** Ctor */
	public EWSDDNAValidationRule() {
	}



	/**
	 * Checks on the server that an active station exists for the DN
	 * assigned to the DNA feature.
	 */
	public void execute(Object o) throws RuleViolationException {
		// The input is cast without a type check, so it must be a FeatureMember that has an
		// action.
		FeatureMember dna = (FeatureMember) o;
		FeatureAction dnaFeatAction = dna.getAction();

		// Don't check for a deletion for deactivation
		if (dnaFeatAction.isDeactivate() || dnaFeatAction.isKeep())
		{
			// Keep actions are skipped too, not only deactivations.
			return;
		}
		else if (dnaFeatAction.getOrder().isSwitchSynchOrder())
		{
			// Switch synch orders skip this rule
			return;
		}

		String dnPropVal = dna.getPropertyValue("DN");
		if ((dnPropVal == null) || (dnPropVal.equals("")))
		{
			// With no DN there is nothing to look up, so the rule passes.
			return;
		}
		
		// A DN carried by another station of this same order is accepted here, without the
		// database lookup.
		if (isDNPointingToStnOfCurrOrder(dna)) {
			return;
		}

		RemoteDNAValidator rdnaV = new RemoteDNAValidator();
		rdnaV.dn = dnPropVal;
		// This date may be null; the server then compares against SYSDATE only.
		rdnaV.date = dna.getStation().getActiveDateTime();
		rdnaV.pkCustomer = dna.getStation().getPkCustomer();

		validateOnServer(rdnaV);
	}
	
	/**
	 * Returns true if the feature member's DN is on a key of a station
	 * in the current order that isn't being deactivated.
	 * 
	 * @param featMember
	 * @return true if the DN belongs to a station of the current order
	 */
	private boolean isDNPointingToStnOfCurrOrder(FeatureMember featMember)
	{
		// With no order this returns false. Stations being deactivated in the order are ignored,
		// and an empty DN never counts as a match.
		StationAction featMemStationAction = featMember.getAction().getStationAction();
		String dn = featMember.getPropertyValue("DN");
				
                Order order = featMemStationAction.getOrder();
                if ( order != null ) {
                    Iterator stationActionIterator = order.getStationActions().iterator();
                    while (stationActionIterator.hasNext()) {
                            StationAction stationAction = (StationAction) stationActionIterator.next();
                            if (stationAction.isDeactivate()) {
                                    continue;
                            }

                            Iterator keyIterator = stationAction.getTargetStation().getStationKeys().iterator();
                            while (keyIterator.hasNext()) {
                                    Key key = (Key) keyIterator.next();
                                    FeatureMember dnForKey = key.findFeatureMember("DN");
                                    if (dnForKey != null) {
                                            String currentDN = dnForKey.getPropertyValue("DN");
                                            if (currentDN != null
                                                            && !currentDN.equals("")
                                                            && currentDN.equals(dn)) {
                                                    return true;
                                            }
                                    }
                            }
                    }
            }
		
		return false;
	}

	private void validateOnServer(RemoteDNAValidator rdnaV) throws RuleViolationException {
		try {
            // A RuleViolationException from the server is rethrown unchanged. Any other failure
            // becomes VLD_GEN_EX.
            PropertyTypeManager.executeRule(new Integer(6), getRuleCode(), rdnaV);
		} catch (RuleViolationException e) {
			throw e;
		} catch (Exception ee) {
			throw getRuleViolationException("VLD_GEN_EX");
		}
	}

	/**
	 * Code here gets executed on the VM where rule is deployed
	 */
	public void executeOnServer(Object o) throws RuleViolationException {
		RemoteDNAValidator rdnaV = (RemoteDNAValidator)o;
		String dnValue = rdnaV.dn;
		Date dnDate = rdnaV.date;
		Integer pkCustomer = rdnaV.pkCustomer;
		
		String minDateQuery = null;
		String maxDateQuery = null;

		// One buffer is reused: it first builds the date fragment, is cleared, and then builds the
		// main query.
		StringBuffer sb = new StringBuffer(1190);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		// verify that customer making request owns the DN or PILOT
		verifyOwnership(pkCustomer, dnValue);

		// Without a date the current date is used
		if (dnDate == null)
		{
			// The closing parenthesis here ends the MAX subselect, so both date branches must end
			// with one.
			minDateQuery = " SYSDATE)";
			maxDateQuery = " SYSDATE";
		}
		else{
			// With a date, a station version counts if it became active on or before the later of
			// now and that date. The base station must then still be active after that date, or
			// have no inactive date.
			sb.append(" (SELECT GREATEST( SYSDATE,");
			sb.append(DBUtil.q(dnDate));
			sb.append(") FROM DUAL)) ");
			minDateQuery = sb.toString();
			maxDateQuery = DBUtil.q(dnDate);
			sb.setLength(0);
		}

		sb.append("select count(*) from ");
		sb.append("        IN_BASE_STATION b, IN_STATION s ");
		sb.append("  WHERE s.directory_number=?");
		sb.append("  and s.ACTIVE_DATE_TIME=");
		sb.append("   (SELECT MAX(s2.ACTIVE_DATE_TIME) ");
		sb.append("           FROM IN_STATION s2 ");
		sb.append("    WHERE s2.station_sid = s.station_sid ");
		sb.append("       AND s2.active_date_time <= ");
		sb.append(minDateQuery);
		sb.append("       AND b.station_sid=s.station_sid ");
		sb.append("       AND (b.inactive_date_time >");
		sb.append(maxDateQuery);
		sb.append("       OR b.inactive_date_time IS NULL)");

		int count = 0;

		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(sb.toString());
			stmt.setString(1, dnValue);
			rset = stmt.executeQuery();

			while (rset.next()) {
				// The count query yields one row, read by its count(*) label.
				count = rset.getInt("count(*)");
			}

		} catch (Exception exp) {
			exp.printStackTrace();
			throw getRuleViolationException("VLD_GEN_EX");

		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		// A count of zero means no station with this DN is active at the given time.
		if (count <= 0) {
			throw getRuleViolationException("VLD_EWSD_DNA_PARENT");
		}
	}
        
    /**
     * Each IN_DNO row for the DN must carry the requesting customer's key. If there are no rows,
     * the check passes. A mismatch fails with VLD_NO_OWN and the DN as its parameter.
     */
    private void verifyOwnership(Integer pkCustomer, String dnValue) throws RuleViolationException {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            String qry2 = " SELECT PK_CUSTOMER FROM IN_DNO WHERE  DIRECTORY_NUMBER = ?";
            stmt = conn.prepareStatement(qry2);
            stmt.setString(1, dnValue);

            try {
                rset = stmt.executeQuery();
            } catch (Exception e) {
                    throw getRuleViolationException( "VLD_GEN_EX");
            }

            int pkCust;
            while (rset.next()) {
                pkCust = rset.getInt("PK_CUSTOMER");
                // If pkCustomer is null and rows exist, the unboxing throws, and the outer catch
                // maps that to VLD_GEN_EX.
                if (pkCust != pkCustomer.intValue()) {
                    throw getRuleViolationException(  "VLD_NO_OWN", new String[] { dnValue });
                }
            }

        } catch (Exception e) {
            if (e instanceof RuleViolationException)
                throw (RuleViolationException) e;
            else
                throw getRuleViolationException( "VLD_GEN_EX");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }
}
