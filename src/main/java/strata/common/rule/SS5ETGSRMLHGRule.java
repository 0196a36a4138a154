/*
 * Validates trunk group features on MLHG stations. When a trunk group feature with a non-empty
 * TYPE is added or changed on a station that is an MLHG member other than member 1, the member-1
 * station of the same group and switch must also carry it. The feature's code or parent code must
 * start with /TG. The order's other station actions are searched first, and the first member-1
 * station of that group and switch decides the outcome. If none is on the order, group, switch,
 * type, active date and switch-sync flag go in a map through PropertyTypeManager to
 * executeOnServer, which queries stored stations.
 */
package strata.common.rule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * For a trunk group feature with a TYPE on a station with MLHG, ensure that the station
 * holding MLHG.MEMBER = 1 of the same MLHG.GROUP on the same switch has a trunk group
 * feature of the same type, either on the same order or, failing that, on another
 * station on the switch (checked on the server).
 */
public class SS5ETGSRMLHGRule extends AbstractDistributedRule {
    static final long serialVersionUID = 2741809824738088219L;

	public void execute(Object o) throws RuleViolationException {
		if (o instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember) o;
            // Only members whose action belongs to an order are checked, and deactivations and
            // keeps are skipped.
            if (fm.getAction() != null && fm.getAction().getOrder() != null) {
                if (!fm.getAction().isDeactivate() && !fm.getAction().isKeep()) {
                    String tgFeatureCode = fm.getFeatureCode();
                    // Matches a code that starts with /TG directly, or a child feature whose
                    // parent code starts with /TG.
                    if (tgFeatureCode.startsWith("/TG") || (fm.getFeature().getParentFeatureCode() != null && fm.getFeature().getParentFeatureCode().startsWith("/TG"))) {
                        String typeOfTgFeature = fm.getPropertyValue("TYPE");
	                    if (typeOfTgFeature != null && !typeOfTgFeature.equals("")) {
		                    FeatureMember mlhgFt = fm.getStation().findFeatureMember("MLHG");
                            // This station does not have MLHG therefore no check is required.
                            if (mlhgFt == null) {
                                return;
                            }

                            // If we have data then continue else ignore.
		                    if (!mlhgFt.getPropertyValue("GROUP").equals("") && !mlhgFt.getPropertyValue("MEMBER").equals("")) {

			                    try {
                                    Integer mlhgMember = new Integer(mlhgFt.getPropertyValue("MEMBER"));

                                    // This is member 1, so do not need to search the rest of the order for another valid entry.
                                    if (mlhgMember.intValue() == 1) {
                                        // Member 1 is the reference station itself, so its own
                                        // trunk group satisfies the rule.
                                        return;
                                    }
                                } catch (NumberFormatException e) {
                                    // A non-numeric MEMBER is logged and reported as the general
                                    // VLD_GEN_EX error rather than as a trunk group violation.
                                    Log.error(e);
                                    throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
                                }

			                    Integer mlhgGroup;
			                    Integer mlhgSwitch;
			                    // first check this order
			                    try {
				                    mlhgGroup = new Integer(mlhgFt.getPropertyValue("GROUP"));
				                    // Group number and switch key are read together; this pair is
				                    // what identifies the hunt group both in the order search and
				                    // in the server query.
				                    mlhgSwitch = mlhgFt.getStation().getPkSwitch();
			                    } catch (NumberFormatException e) {
				                    Log.error(e);
                            		throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
			                    }

                                for (Iterator i = fm.getAction().getOrder().getStationActions().iterator(); i.hasNext();) {
                                    StationAction sa = (StationAction) i.next();
                                    // The member's own station action and deactivated ones are
                                    // skipped, and stations without MLHG are passed over.
                                    if (!sa.isDeactivate() && sa != fm.getAction().getStationAction()) {
                                        FeatureMember mlhgFtMember1 = sa.findFeatureMember("MLHG");
                                        if (mlhgFtMember1 == null) {
                                            continue;
                                        }
                                        try {
                                            Integer mlhgGroup1 = new Integer(mlhgFtMember1.getPropertyValue("GROUP"));
                                            Integer mlhgSwitch1 = mlhgFtMember1.getStation().getPkSwitch();
                                            // Both values must match; for example group 12 on
                                            // switch 7 does not match group 12 on switch 8.
                                            if (mlhgGroup.equals(mlhgGroup1) && mlhgSwitch.equals(mlhgSwitch1)) {
                                                Integer mlhgMember1 = new Integer(mlhgFtMember1.getPropertyValue("MEMBER"));
                                                if (mlhgMember1.intValue() == 1) {
                                                    // The member-1 station must hold a feature with
                                                    // exactly the same code as the one being validated.
                                                    if (sa.findFeatureMember(tgFeatureCode) != null) {
                                                        return;
                                                    }
                                                    // Finding member 1 without that feature fails at
                                                    // once with the group number and TYPE as message
                                                    // parameters, and the server is not consulted.
                                                    throw StationValidationUtil.getRuleViolationException("VLD_MLHG_TGSR", new String[]{mlhgGroup.intValue() + "", typeOfTgFeature});
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            // A non-numeric GROUP or MEMBER on any other MLHG
                                            // station in the order aborts the check with
                                            // VLD_GEN_EX.
                                            Log.error(e);
                                            throw StationValidationUtil.getRuleViolationException("VLD_GEN_EX");
                                        }
                                    }
                                }
                                // now check the server
                                HashMap m = new HashMap();
                                // Reached only when no station on the order holds member 1 of this
                                // group and switch; these keys must match the ones read back in
                                // executeOnServer.
                                m.put("GROUP", mlhgGroup);
                                m.put("SWITCH", mlhgSwitch);
                                m.put("FEATURE_TYPE", typeOfTgFeature);
                                m.put("DATE", fm.getStation().getActiveDateTime());
                                    m.put("SWITCHSYNCORDER", fm.getOrder().isSwitchSynchOrder());
                                    checkServer(m);
                                }
                            }
                    }
                }
            }
        }
	}

	private void checkServer(HashMap tgFtInfo) throws RuleViolationException {
        // Violations from the server side are rethrown unchanged, while any other failure is
        // logged and turned into VLD_GEN_EX.
        try {
	        PropertyTypeManager.executeRule(new Integer(5), this.getRuleCode(), tgFtInfo);
        } catch (RuleViolationException e) {
	        throw e;
	       } catch (Exception e) {
            Log.error(e);
            throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
        }
	}

    /**
     * Receives the map built in execute, unboxing GROUP and SWITCH to ints and reading type, date
     * and sync flag before opening a pooled connection.
     */
    public void executeOnServer(Object o) throws RuleViolationException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        HashMap tgFtInfo = (HashMap) o;
        String tgFeatureType = (String) tgFtInfo.get("FEATURE_TYPE");
        int mlhgGroup = (Integer) tgFtInfo.get("GROUP");
        int mlhgSwitch = (Integer) tgFtInfo.get("SWITCH");
        Date tgDate = (Date) tgFtInfo.get("DATE");
        boolean switchSyncOrder = ((Boolean) tgFtInfo.get("SWITCHSYNCORDER")).booleanValue();

        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            // Selects /TGRESTR feature codes whose TYPE matches, on stations tied to the MLHG
            // group with the given GROUP value and switch and carrying an MLHG feature whose
            // MEMBER is 1.
            sb.append(" select f.feature_code ");
            sb.append(" from in_base_station b, in_fprop_mbr p,");
            sb.append(" in_fprop_mbr p2, ");
            sb.append(" in_ft_mbr f2, in_ft_mbr f, in_key k2, ");
            sb.append(" in_station s, in_key k, in_group_mbr m, in_group g, in_grp_prop gp ");
            sb.append(" where g.group_type_code = 'MLHG'");
            sb.append(" and g.group_sid = gp.group_sid");
            sb.append(" and gp.group_property_code='GROUP'");
            sb.append(" and  gp.value=" + DBUtil.q(mlhgGroup));
            sb.append(" and g.pk_switch=" + mlhgSwitch);
            sb.append(" and m.group_sid=g.group_sid ");
            sb.append(" and m.feature_member_sid = f.feature_member_sid");
            sb.append(" and f.key_member_sid = k.key_member_sid");
            sb.append(" and s.station_sid=k.station_sid ");
            sb.append(" and s.station_version=k.station_version ");
            sb.append(" and k2.station_sid=s.station_sid ");
            sb.append(" and k2.station_version=s.station_version ");
            sb.append(" and f.key_member_sid=k2.key_member_sid ");
            sb.append(" AND f.feature_code='/TGRESTR'");
            sb.append(" AND p2.feature_member_sid=f.feature_member_sid");
            sb.append(" AND p2.feature_property_code='TYPE'");
            sb.append(" AND p2.value=? ");
            sb.append(" and f2.key_member_sid=k.key_member_sid ");
            sb.append(" and f2.feature_code='MLHG' ");
            sb.append(" and p.feature_member_sid=f2.feature_member_sid ");
            sb.append(" and p.feature_property_code='MEMBER' ");
            sb.append(" and p.value=1 ");
            sb.append(" and s.status_code < 2 ");
            // Only stations with status code below 2 count, and only their latest version active
            // on or before the feature's active date.
            sb.append(" and s.active_date_time = ");
            sb.append(" (select max(active_date_time) ");
            sb.append("  from in_station s2 ");
            sb.append("  where s2.station_sid=s.station_sid ");
            sb.append("  and s2.active_date_time <= ");
            sb.append(DBUtil.q(tgDate));
            sb.append(") ");
            // The base station must still be active at that date, meaning inactivated after it or
            // never inactivated.
            sb.append(" and b.station_sid=s.station_sid ");
            sb.append(" and (b.inactive_date_time > ");
            sb.append(DBUtil.q(tgDate));
            sb.append(" or b.inactive_date_time is null)");
            String qry = sb.toString();
            stmt = conn.prepareStatement(qry);
            // Only the TYPE is bound as a statement parameter; group and date are quoted through
            // DBUtil.q and the switch is appended as a number.
            stmt.setString(1, tgFeatureType);
            rset = stmt.executeQuery();

            // One matching row is enough to pass; an empty result fails the rule unless the order
            // is a switch-sync order.
            if (!rset.next() && !switchSyncOrder) {
                throw StationValidationUtil.getRuleViolationException("VLD_MLHG_TGSR", new String[]{"" + mlhgGroup, tgFeatureType});
            }
        } catch (RuleViolationException e) {
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw StationValidationUtil.getRuleViolationException("VLD_GEN_EX");
        } finally {
            // Errors while closing the statement and connection are ignored, so they never replace
            // the rule's result or exception.
            try {
                if (stmt != null) {
                    stmt.close();
                }
                conn.close();
            } catch (Exception e) {
            }
        }
    }
}
