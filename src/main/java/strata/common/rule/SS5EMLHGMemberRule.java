package strata.common.rule;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

/**
 * Checks MLHG feature members: within one group on one switch, a MEMBER number may be held only
 * once, and the group needs member 1, the pilot or owner. Members in the same order are checked
 * here; stations already stored are checked in executeOnServer.
 */
public class SS5EMLHGMemberRule extends AbstractDistributedRule {
	static final long serialVersionUID = 5541469658654758463L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		boolean pilotFound = false;

		if (o instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember) o;

			// Only MLHG members are checked; any other feature passes.
			if (!fm.getFeatureCode().equals("MLHG")) {
				return;
			}

			String group = fm.getPropertyValue("GROUP");
			String member = fm.getPropertyValue("MEMBER");

			// An empty GROUP or MEMBER leaves nothing to check, so the member passes.
			if (group.equals("") || member.equals(""))
				return;

			int iGroup;
			int iMember;
			int iSwitch;
			try {
				iGroup = Integer.parseInt(group);
				iMember = Integer.parseInt(member);
				iSwitch = fm.getStation().getPkSwitch();
			} catch (NumberFormatException e) {
				// A non-numeric GROUP or MEMBER gives a general error with no message parameters,
				// because -1 leaves the parameter out.
				throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX",-1));
			}

			/* Determine from the fm whether there is a pilot member */
			if (iMember == 1) {
				// A member that is itself number 1 meets the pilot requirement.
				pilotFound = true;
			}

			// Check if the owner of a group is attempting to deactivate.
			if (fm.getAction() != null) {
				if (fm.getAction().getOrder() != null) {
					if (fm.getAction().isModify()) {
						try {
							// For example, an original GROUP 7 MEMBER 1 changed to GROUP 8, or to
							// MEMBER 3, is refused unless this is a switch synch order.
							int oGroup = Integer.parseInt(fm.getAction().getOriginalFeatureMember().getPropertyValue(
									"GROUP"));
							int oMember = Integer.parseInt(fm.getAction().getOriginalFeatureMember().getPropertyValue(
									"MEMBER"));

							// if the original was owner and the new or this is
							// not owner,
							// warn
							if (oMember == 1 && (oGroup != iGroup || iMember != 1) &&!fm.getOrder().isSwitchSynchOrder()) {
								throw new RuleViolationException(buildSystemMessage("VLD_MLHG_OUT_MEMB1", oGroup));
							}
						} catch (NumberFormatException e) {
							throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX",-1));
						}
					}

					// The pilot may be deactivated only together with its station, or on a switch
					// synch order. A non-pilot being deactivated needs no further checks.
					if (iMember == 1) {
						if (fm.getAction().isDeactivate()
							&& !fm.getAction().getStationAction().isDeactivate()
							&& !fm.getOrder().isSwitchSynchOrder())
							throw new RuleViolationException(buildSystemMessage("VLD_MLHG_OUT_MEMB1", iGroup));
					} else {
						// skip checking the database if we are deactivating
						// ourself
						if (fm.getAction().isDeactivate())
							return;
					}
				}
			}

			// Keep track of all deactivations so their MEMBERs can be skipped below.
			HashMap deactMap = new HashMap();

			/* First look through this order to check for conflicts */
			if (fm.getAction() != null && fm.getAction().getOrder() != null) {
				int jGroup = 0;
				int jMember = 0;
				int jSwitch = 0;
				// Every station action in the same order is scanned, so members added or changed
				// together are checked against each other.
				Iterator i = fm.getAction().getOrder().getStationActions().iterator();

				while (i.hasNext()) {
					StationAction sa = (StationAction) i.next();
					/* Does station action contain MLHG member? */
					FeatureMember mlhgFt = sa.findFeatureMember("MLHG");

					/**
					 * If this is a modify order, use the scheduled active
					 * station to get the MLHG feature member.
					 * 
					 */
					if (mlhgFt == null && sa.isModify()) {
						mlhgFt = sa.getScheduledActiveStation().findFeatureMember("MLHG");
					}

					/* Is the member the same as the one we're checking on? */
					if (mlhgFt != null && mlhgFt != fm) {
						// Here a member with a non-numeric GROUP or MEMBER is skipped, not
						// reported.
						try {
							jGroup = Integer.parseInt(mlhgFt.getPropertyValue("GROUP"));
							jMember = Integer.parseInt(mlhgFt.getPropertyValue("MEMBER"));
							jSwitch = mlhgFt.getStation().getPkSwitch();
						} catch (NumberFormatException e) {
							continue;
						}

						/* Notice that we never look at switch type */
						if (iSwitch == jSwitch) {
							if (iGroup == jGroup) {
								// A member leaving the group frees its number. It is recorded in
								// deactMap so the database check also ignores that number.
								if (sa.isDeactivate() || mlhgFt.isBeingDeactivated()) {
									// save for comparing the MEMBERs later
									deactMap.put(new Integer(jMember), null);
									continue;
								} else {
									if (iMember == jMember)
										throw new RuleViolationException(buildSystemMessage("VLD_MLHG_MEMBER", iGroup,
												iMember));
									else if (iMember == 1 && fm.getAction().isDeactivate()) {
										// The pilot cannot be deactivated while another active
										// member of its group remains in the order.
										throw new RuleViolationException(buildSystemMessage("VLD_MLHG_OUT_OWNER", iGroup));
									} else {
										if (jMember == 1) {
											pilotFound = true;
										}
									}
								}
							}

							// This runs even when the other member is now in a different group.
							// Our new GROUP and MEMBER may not equal the values the other member
							// had before its own modify.
							if (fm.getAction().isModify()) {
								if (mlhgFt.getAction().isModify()) {
									try {
										int oGroup = Integer.parseInt(mlhgFt.getAction().getOriginalFeatureMember()
												.getPropertyValue("GROUP"));
										int oMember = Integer.parseInt(mlhgFt.getAction().getOriginalFeatureMember()
												.getPropertyValue("MEMBER"));

										if (iGroup == oGroup && iMember == oMember) {
											throw new RuleViolationException(buildSystemMessage("VLD_MLHG_MEMBER",
													iGroup, iMember));
										}
									} catch (NumberFormatException e) {
										throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX",-1));
									}
								}
							}
						}/* if (iSwitch == jSwitch) */
					}
				}/* while */
			}

			// get the actual and/or scheduled stations that contain the same
			// groups and verify the MEMBER numbers
			checkServer(getMLHGMap(fm, pilotFound, deactMap));
		}

	}

	/**
	 * Runs the database part of the rule through PropertyTypeManager. Rule violations pass through
	 * unchanged; any other failure becomes VLD_GEN_EX.
	 */
	private void checkServer(HashMap mlhgMap) throws RuleViolationException {
		try {
			PropertyTypeManager.executeRule(new Integer(5), getRuleCode(), mlhgMap);
		} catch (RuleViolationException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX",-1));
		}
	}

	/**
	 * The map keys must match getMLHGMap, and every key must be present, or unboxing fails. Finds
	 * stored MLHG members with the same group number on the same switch, in station versions
	 * active at the date and not inactive by then.
	 */
	@Override
	public void executeOnServer(Object o) throws RuleViolationException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		// get the data from the map
		HashMap mlhgMap = (HashMap) o;

		int iGroup = ((Integer) mlhgMap.get("GROUP")).intValue();
		int iMember = ((Integer) mlhgMap.get("MEMBER")).intValue();
		int pkSwitch = ((Integer) mlhgMap.get("SWITCH")).intValue();
		int stationSID = ((Integer) mlhgMap.get("STATION SID")).intValue();
		int stationVersion = ((Integer) mlhgMap.get("STATION VERSION")).intValue();
		boolean pilotFound = ((Boolean) mlhgMap.get("PILOTFOUND")).booleanValue();
		boolean deactivateOwner = ((Boolean) mlhgMap.get("DEACTIVATE OWNER")).booleanValue();
		boolean switchSyncOrder = ((Boolean) mlhgMap.get("SWITCHSYNCORDER")).booleanValue();
		Date mlhgDate = (Date) mlhgMap.get("DATE");
		HashMap deactMap = (HashMap) mlhgMap.get("DEACTIVATES");

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			StringBuffer sb = new StringBuffer();
			sb.append("select gp.value mlhg_number, p.value ");
			sb.append("from in_fprop_mbr p, in_ft_mbr f, ");
			sb.append("in_base_station b, in_station s, in_key k, ");
			sb.append("in_group_mbr m, in_grp_prop gp, in_group g ");
			sb.append("where g.group_type_code='MLHG' ");
			sb.append("  and g.pk_switch=");
			sb.append(pkSwitch);
			sb.append("  and gp.group_sid=g.group_sid ");
			sb.append("  and gp.group_property_code='GROUP' ");
			sb.append("  and gp.value='");
			sb.append(iGroup);
			sb.append("' ");
			sb.append("  and m.group_sid=g.group_sid ");
			sb.append("  and f.feature_member_sid=m.feature_member_sid ");
			sb.append("  and k.key_member_sid=f.key_member_sid ");
			sb.append("  and s.station_sid=k.station_sid ");
			sb.append("  and s.station_version=k.station_version");
			sb.append("  and s.status_code < 2 "); // not deactivate
			// With a nonzero stationSID, rows from this exact station version are excluded so the
			// member does not clash with itself. Other versions of the same station still count.
			if (stationSID != 0) {
				sb.append("  and (s.station_sid <> ");
				sb.append(stationSID);
				sb.append("       or (s.station_sid=");
				sb.append(stationSID);
				sb.append(" and s.station_version <> ");
				sb.append(stationVersion);
				sb.append("))");
			}
			// Only the latest station version active at the date counts; without a date the
			// database's current time is used.
			sb.append("  and s.active_date_time=");
			sb.append("  (select max(s2.active_date_time) ");
			sb.append("   from in_station s2 ");
			sb.append("   where s2.station_sid=s.station_sid ");
			sb.append("     and s2.active_date_time <= ");
			if (mlhgDate != null)
				sb.append(DBUtil.q(mlhgDate));
			else
				sb.append("SYSDATE");
			sb.append(") ");
			sb.append("  and b.station_sid=s.station_sid ");
			// Stations that become inactive by the date are ignored.
			sb.append("  and (b.inactive_date_time > "); // not deactivate soon
			if (mlhgDate != null)
				sb.append(DBUtil.q(mlhgDate));
			else
				sb.append("SYSDATE");
			sb.append("       or b.inactive_date_time is null) ");
			sb.append("  and p.feature_member_sid=f.feature_member_sid ");
			sb.append("  and p.feature_property_code='MEMBER'");
			// unless the owner is being deactivated, only the pilot and our
			// own member number matter
			if (!deactivateOwner) {
				sb.append("  and (p.value=1 or p.value=");
				sb.append(iMember);
				sb.append(")");
			}

			String qry = sb.toString();
			rset = DBUtil.executeQuery(stmt, qry, "SS5EMLHGMemberRule");

			while (rset.next()) {
				int m = rset.getInt("VALUE");

				// Skip a member if we are associated with a station being
				// deactivated.
				if (deactMap.containsKey(new Integer(m))) {
					continue;
				}

				if (m == 1) // pilot
				{
					if (iMember == 1) // us too
						throw new RuleViolationException(buildSystemMessage("VLD_MLHG_MEMBER", iGroup, iMember));
					pilotFound = true;
				} else // non-pilot
				{
					if (m == iMember) // same number in group
						throw new RuleViolationException(buildSystemMessage("VLD_MLHG_MEMBER", iGroup, iMember));
					if (deactivateOwner) // only cares about pilot
					{
						throw new RuleViolationException(buildSystemMessage("VLD_MLHG_OUT_OWNER", iGroup));
					}
				}
			}

			// A missing owner is allowed on a Switch Synch Order
			if (!pilotFound && !switchSyncOrder) {
				throw new RuleViolationException(buildSystemMessage("VLD_MLHG_NO_OWNER", iGroup));
			}
		} catch (RuleViolationException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuleViolationException(buildSystemMessage("VLD_GEN_EX",-1));
		} finally {
			// Errors while closing are swallowed so they cannot replace the rule's result.
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A negative value is left out of the message. For example, (VLD_MLHG_MEMBER, 7, 3) gives
	 * parameters "0"="7" and "1"="3", and (VLD_GEN_EX, -1) gives none.
	 */
	private FeatureActionMsg buildSystemMessage(String ruleCode, int value) {
		return buildSystemMessage(ruleCode, value,-1);
	}

	private FeatureActionMsg buildSystemMessage(String ruleCode, int value1, int value2) {
		BOCollection boc = new BOCollection();
		
		if(value1 >-1)
		{
			SystemMessageParameter smp = new SystemMessageParameter("0", Integer.toString(value1));
			boc.add(smp);	
		}
		
		if(value2 >-1)
		{
			SystemMessageParameter smp = new SystemMessageParameter("1", Integer.toString(value2));
			boc.add(smp);
		}
		return new FeatureActionMsg(null, ruleCode, boc);
	}

	/**
	 * Packs the inputs for executeOnServer under the keys it reads. GROUP and MEMBER were already
	 * shown to be numeric in execute.
	 */
	private HashMap getMLHGMap(FeatureMember fm, boolean pilotFound, HashMap deactMap) {
		HashMap m = new HashMap();

		m.put("GROUP", new Integer(fm.getPropertyValue("GROUP")));
		m.put("MEMBER", new Integer(fm.getPropertyValue("MEMBER")));
		m.put("SWITCH", fm.getStation().getPkSwitch());
		m.put("STATION SID", new Integer(fm.getStation().getStationSID()));

		if (fm.getAction() != null && fm.getStation().getStationSID() > 0 && fm.getStation().getStationVersion() == 0) {
			//
			// This handles the case where we are adding to an existing station
			// (i.e., we specified the stationSID), but we didn't update the
			// version; note that if we specified the version, then the if
			// condition above won't be true and we won't execute the code below
			//
			Station s = fm.getAction().getStationAction().getScheduledActiveStation();
			if (s != null) {
				m.put("STATION VERSION", new Integer(s.getStationVersion()));
			} else {
				m.put("STATION VERSION", new Integer(0));
			}
		} else {
			m.put("STATION VERSION", new Integer(fm.getStation().getStationVersion()));
		}

		m.put("PILOTFOUND", new Boolean(pilotFound));

		// Check if the owner (member 1) is being deactivated.
		boolean deactivateOwner = fm.getAction() != null && fm.getAction().isDeactivate() && Integer.parseInt(fm.getPropertyValue("MEMBER")) == 1;
		m.put("DEACTIVATE OWNER", new Boolean(deactivateOwner));

		// A pilot deactivation is checked at the order's processing date, anything else at the
		// station's active date. A null date falls back to SYSDATE in the query.
		if (deactivateOwner) {
			m.put("DATE", fm.getAction().getOrder().getProcessingDate());
		} else {
			m.put("DATE", fm.getStation().getActiveDateTime());
		}

		m.put("DEACTIVATES", deactMap);
		m.put("SWITCHSYNCORDER", fm.getOrder().isSwitchSynchOrder());

		return m;
	}

}
