/*
 * Checks the SERHLN value on a DN feature member against directory numbers known elsewhere.
 * execute first skips members with no order, switch-synch orders, deactivations, other features
 * and empty values. It then accepts a value matching the TN of a DN on another active station
 * action of the same order. Otherwise it uses an outcome stored earlier for this member and value,
 * or calls findSerhlnOnServer, which passes a map of the value, station SID, customer and switch
 * keys to PropertyTypeManager.executeRule; executeOnServer reads that map and counts matching rows
 * in the station table.
 */
package strata.common.rule;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

/**
 * This rule enforces that the number provided for SERHLN actually exists on the server.
 */
public class SerhlnDNRule extends AbstractDistributedRule {

	static final long serialVersionUID = -5209386258160343035L;

	private static final String STATION_SID = "STATION_SID";
	private static final String SERHLN = "SERHLN";
    private static final String PK_CUSTOMER = "PK_CUSTOMER";
    private static final String PK_SWITCH = "PK_SWITCH";

	public void execute(Object o) throws RuleViolationException{
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember)o;
		}

        // Members with no order pass unchecked, as do members on a switch-synch order below.
        if (fm == null || fm.getOrder() == null) {
            return;
        }

        if (fm.getOrder().isSwitchSynchOrder()) {
            return;
        }

		if (fm != null) {
			FeatureAction fa = fm.getAction();
			//If feature is being deactivated, or this isn't the DN feature, just return
			if(fa.isDeactivate() || !fm.getFeatureCode().equals("DN"))
			{
				return;
	        }
	        // Check if SERHLN present.
	        // Could have been deactivated.
	        String serhln = fm.getPropertyValue(SERHLN);
	        if((serhln == null) || serhln.equals(""))
	        	return;

	        //if a new dn is being added on the order, then it is ok
	        boolean foundDN = findSerhlnDNOnSameOrder(fm);
	        if(foundDN) {
	            return;
	        }

	        // A stored success passes without a new lookup.
	        ValidationResult vr = getResult(fm, serhln);
	        if (vr != null) {
	            // Validated before, but no longer valid
	            if (!vr.didValueValidate())
	                throw new RuleViolationException(new FeatureActionMsg("SERHLN_INVLD", new String[] {serhln}));
	        } else {
	            findSerhlnOnServer(fm);
	        }
		}
	}

    /**
     * Searches in the station actions for related dn feature which have the same value as this property
     * @param fm dn of the station
     */
    private boolean findSerhlnDNOnSameOrder(FeatureMember fm) {
        // The order comes from the member's own station action rather than from the member, and
        // that station action is skipped in the loop below.
        StationAction startStationAction = fm.getAction().getStationAction();
        Order order = startStationAction.getOrder();
        if (order != null) {
            Iterator stationActionIterator = order.getStationActions().iterator();
            while (stationActionIterator.hasNext()) {
                StationAction stationAction = (StationAction) stationActionIterator.next();
                // Deactivating station actions are skipped, so a DN being removed on the same
                // order does not satisfy SERHLN.
                if (stationAction.isDeactivate() || stationAction == startStationAction) {
                    continue;
                }
                Iterator keyIterator =  stationAction.getTargetStation().getStationKeys().iterator();
                while (keyIterator.hasNext()) {
                    Key key = (Key)keyIterator.next();

                    // The DN member returned for each key is compared unless it is the member
                    // being checked; for example, SERHLN "1234" and another station action with a
                    // key whose DN has TN "1234" returns true at once.
                    FeatureMember dnForKey = key.findFeatureMember("DN");
                    if( dnForKey!=null ) {
                        if (dnForKey != fm) {
                            String currentTN = dnForKey.getPropertyValue("TN");
                            if (currentTN.equals(fm.getPropertyValue(SERHLN))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void findSerhlnOnServer(FeatureMember fm) throws RuleViolationException
    {
    	String serhln = fm.getPropertyValue(SERHLN);
        HashMap dnInfoMap = new HashMap();
        dnInfoMap.put(SERHLN, serhln);

        // Only a positive SID is sent, as a string, so that the server query can leave this
        // station out of its count.
        int sid = fm.getStation().getStationSID();
        if (sid > 0) {
            dnInfoMap.put(STATION_SID, sid+"");
        } else {
            //No SID yet, so no station is excluded from the lookup.
            dnInfoMap.put(STATION_SID, null);
        }

        // The customer and switch keys go in as Integer objects, which executeOnServer casts back.
        dnInfoMap.put(PK_CUSTOMER, fm.getPkCustomer());
        dnInfoMap.put(PK_SWITCH, fm.getPkSwitch());

        try
        {
            // A normal return records the value as valid for this member.
            PropertyTypeManager.executeRule(new Integer(5), getRuleCode(), dnInfoMap);
            putResult(fm, serhln, new ValidationResult(serhln, true));
        } catch (RuleViolationException rve)
        {
            // Only SERHLN_INVLD is recorded as a failed outcome; any other rejection is rethrown
            // uncached, so the next run looks the value up again.
            if (rve.getSystemMessage().getCode().equals("SERHLN_INVLD"))
            {
                putResult(fm, serhln, new ValidationResult(serhln, false));
            }
            throw rve;
        }
    }

    public void executeOnServer(Object o) throws RuleViolationException
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuffer sb = new StringBuffer();
        int acCount = 0;

        // Expects the map built by findSerhlnOnServer; the customer and switch entries are
        // dereferenced below, so they must be present.
        HashMap map = (HashMap)o;
        String tn = (String) map.get(SERHLN);
        String sid =  (String)map.get(STATION_SID);
        Integer pkCust = (Integer)map.get(PK_CUSTOMER);
        Integer pkSwitch = (Integer)map.get(PK_SWITCH);

        try
        {
            // Get a connection
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            // Counts stations that hold this directory number under the same customer and switch.
            sb.append("Select count(*) COUNT from in_station st ").
                append(" where directory_number = " + DBUtil.q(tn)).
                append(" and pk_customer = ").
                append(pkCust.toString()).
                append(" and pk_switch = ").
                append(pkSwitch.toString());

            // With a SID, the member's own station is excluded: a SID of 42 arrives as "42" and
            // adds station_sid <> 42, so a number held only by this station does not count.
            if (sid != null)
                sb.append(" and station_sid <> ").
                    append(Integer.parseInt(sid.trim()));


            rset = DBUtil.executeQuery(stmt, sb.toString(), "CheckIfDNExists");
            if (rset.next())
            {
                acCount = rset.getInt("COUNT");
                // A zero count rejects the value with SERHLN_INVLD; if no result row comes back,
                // the value passes.
                if (acCount == 0)
                    throw new RuleViolationException(new FeatureActionMsg("SERHLN_INVLD", new String[] {tn}));
            }
        }
        catch (RuleViolationException rve)
        {
            // Keeps the rule's own rejection from being rewrapped as VLD_GEN_EX below.
            throw rve;
        }
        catch (Exception e)
        {
            Log.error(e);
            throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
        } finally
        {
            try
            {
                // A failure while closing throws VLD_GEN_EX, which replaces any exception already
                // leaving the try block.
                DBUtil.close(conn, rset, stmt);
            } catch(Exception ee)
            {
                Log.error(ee);
                throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
            }
        }
    }
}
