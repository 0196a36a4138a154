package strata.common.rule;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.FeatureProperty;
import strata.util.RuleViolationException;

/**
 * 	Description:
 		1.<FEATURE_PROPERTY name="CONTLEN" type="Attribute"
		2.<FEATURE_PROPERTY name="AGT_LEN" type="Attribute"
		3.<FEATURE_PROPERTY name="MONDLEN" type="Attribute"
		4.<FEATURE_PROPERTY name="LINK_LEN" type="Attribute"
	
		If a value is entered for one of the above
		properties, ensure that there is an equipped network object (OE) on the
		switch with that code, or a station with that terminal id.
		The OE for that ISDNKSET should
		be the  same as the property value
		 */

public class DMSISDNLenRule extends AbstractDistributedRule {

	static final long serialVersionUID = 2271305070024862783L;

	/**
	 * Client-side check of the first LEN-type property value. A value on an OE or terminal in this
	 * order is settled locally. Otherwise the cached result or a server query decides.
	 */
	public void execute(Object objectToValidate)
		throws RuleViolationException
	{

		FeatureMember fm = null;
		String len = null;
		String property = null;
		Order order = null;

		if (objectToValidate instanceof FeatureMember) {
			fm = (FeatureMember) objectToValidate;
		}
		if(fm == null){
			return;
		}
		// If its a switch synch order, don't check anything.
		if(fm.getOrder().isSwitchSynchOrder()){
			return;
		}

		//Get the property on this station.
		Iterator iterator = fm.getFeature().getFeatureProperties().iterator();

		// The last matching property with a value in the feature's list wins. With several such
		// properties, only that one is checked.
		while (iterator.hasNext()) {

			FeatureProperty fp = (FeatureProperty) iterator.next();

			if (fp.getName().equals("LINK_LEN") ||
					fp.getName().equals("CONTLEN")||
					fp.getName().equals("MONDLEN")||
					fp.getName().equals("AGT_LEN")) {
				String value = fm.getPropertyValue(fp.getName());
				if (value != null && !value.equals("")) {
					len = value;
					property = fp.getName();
				}

			}
		} // end of while

		/*
		 if the len value is null or empty string, get out.
		 */
		if (len == null || len.equals("")){
			return;
		}

		/*
		 if the station is being deactivated in this order, then the check for the validation is not required.
		 */
		if(fm.isBeingDeactivated()){
			return;
		}

		/* First check to see if any station with this len value is part of this order on this switch.
		   If yes then there is no need to go through the validation on server.
		 */
		order = fm.getOrder();
		if(order != null){
			Iterator stationActionIterator = order.getStationActions().iterator();
			while(stationActionIterator.hasNext()){
				StationAction sa = (StationAction)stationActionIterator.next();
				// Station actions without an available station cannot be compared and are skipped.
				if (sa.getAvailableStation() == null){
					continue;
				}
				// An OE code match on the same switch is accepted only when it is the station's
				// own terminal, and not when that station is being deactivated.
				if( sa.getOECode().equals(len) && sa.getSwitchSID().equals(fm.getStation().getPkSwitch())){
					// ok, its that OE. Only allow if its a Terminal.
					if (!sa.getAvailableStation().getTerminal().equals(sa.getOECode())){
						throw new RuleViolationException( new FeatureActionMsg("VLD_ISDN_TARGET",
												new String[]{fm.getFeatureCode(), property, len}));
					} else {
						// Means the OE is the same actually. Just continue
						if(!sa.isDeactivate()){
							return;
						} else {
						   throw new RuleViolationException( new FeatureActionMsg("VLD_LEN_TARGET",
												new String[]{fm.getFeatureCode(), property, len}));
						}

					}
				} else if( sa.getAvailableStation().getTerminalID() != null &&
								sa.getAvailableStation().getTerminalID().equals(len) &&
								sa.getSwitchSID().equals(fm.getStation().getPkSwitch())) {
							// Means the OE is the same actually. Just continue
							if(!sa.isDeactivate()){
								return;
							} else {
							   throw new RuleViolationException( new FeatureActionMsg("VLD_LEN_TARGET",
												new String[]{fm.getFeatureCode(), property, len}));
							}
				}
			}
		 }

		/*
		Cache the validation result and do not go toServer again
		if validation has already been performed for same FM with
		same len value.
		 */
		ValidationResult vr =  getResult(fm,"DMSISDNRULE" );
		// The cached result is reused only while the value is unchanged, so editing the LEN forces
		// a new server check. Only failures are stored here.
		if (vr != null && vr.getValue().equals( len )) {
			// Use the cached result
			if (vr.didValueValidate()) {
				return;
			}
			throw vr.getRuleViolationException();
		}

		/* Validate on server.*/
		HashMap m = new HashMap();

		// These keys must match those read back in executeOnServer.
		m.put("FEATURE", fm.getFeatureCode());
		m.put("PROPERTY", property);
		m.put("LEN", len);
		m.put("DATE",fm.getStation().getActiveDateTime());
		m.put("PK_SWITCH",fm.getStation().getPkSwitch());

		try {
			PropertyTypeManager.getPropertyTypeService().executeRule(new Integer(4), getRuleCode(), m);
		}
		catch (RuleViolationException e) {
			putResult(fm,"DMSISDNRULE",new ValidationResult(len,false,e));
		     throw e;
		}
		catch (Exception e){
			RuleViolationException  rve = new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
			putResult(fm,"DMSISDNRULE",new ValidationResult(len,false,rve));
			throw rve;
		}
	} //end, execute client


	public void executeOnServer(Object objectToValidate) throws RuleViolationException {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		RuleViolationException rExp = null;
		HashMap m = (HashMap)objectToValidate;
		String fName = (String)m.get("FEATURE");
		String pName = (String)m.get("PROPERTY");
		String len = (String)m.get("LEN");
		Date lDate = (Date)m.get("DATE");
		Integer pkSwitch = (Integer)m.get("PK_SWITCH");

		// Tokens are split on whitespace. A value such as "A B" has 2 tokens and skips the
		// terminal/OE consistency check below.
		int lenTokens  = (new StringTokenizer(len)).countTokens();
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			StringBuffer sb = new StringBuffer();
			sb.append("SELECT s.station_sid, s.terminal_id, oe.code ");
			sb.append(" FROM in_base_station b, in_station s, in_oe oe ");
			sb.append(" WHERE s.oe_sid=oe.oe_sid ");
			sb.append(" AND (oe.code = "+DBUtil.q(len));
			// also accept terminal id
			sb.append("  OR s.terminal_id = "+DBUtil.q(len));
			sb.append(" ) ");
			sb.append("   AND s.pk_switch=");
			sb.append(pkSwitch);
			// Picks the latest station row active strictly before the station's active date, or
			// before SYSDATE when no date is given.
			sb.append("   AND s.active_date_time="); //get the station that was online at the order date
			sb.append("   (SELECT MAX(s2.active_date_time) ");
			sb.append("    FROM in_station s2 ");
			sb.append("    WHERE s2.station_sid=s.station_sid ");
			sb.append("      AND s2.active_date_time < ");
			if (lDate!=null) {
				sb.append(DBUtil.q(lDate));
			}
			else {
				sb.append("SYSDATE");
			}
			sb.append(")");
			sb.append("   AND b.station_sid=s.station_sid ");
			// The base station must still be active at that date. A null inactive date counts as
			// active.
			sb.append("   AND (b.inactive_date_time > ");
			if (lDate!=null) {
				sb.append(DBUtil.q(lDate));
			}
			else {
				sb.append("SYSDATE");
			}
			sb.append("        OR b.inactive_date_time is null)");

			String qry = sb.toString();

			rset = DBUtil.executeQuery(stmt, qry, "DMSISDNLenRule");

			// check to see if the OE is alive in the database
			if(rset.next()){
				// nothing to do - things are good
			} else{
				rExp = new RuleViolationException( new FeatureActionMsg("VLD_LEN_TARGET",new String[]{fName, pName, len}));
				throw rExp;
			}
			// if they entered two tokens, we are ok
			if( lenTokens == 2 ) return ;

			// Only the first returned row is examined.
			String terminalID = rset.getString(2);
			String oeCode = rset.getString(3);

				// When both the terminal ID and the OE code are set and differ, the value points
				// at an OE that is not the terminal, and this raises VLD_ISSUE_TARGET's sibling
				// VLD_ISDN_TARGET.
				if((terminalID != null && !terminalID.equals("")) &&
						(oeCode != null && !oeCode.equals("")) &&
						!oeCode.equals(terminalID)){
      			rExp = new RuleViolationException(new FeatureActionMsg("VLD_ISDN_TARGET", new String[]{fName, pName, len}));
						throw rExp;
				}
		}
		catch(RuleViolationException e){
			throw e;
		}
		catch (Exception e){
			e.printStackTrace();
			throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
			}
		finally{
			DBUtil.close(conn, rset, stmt);
		}
	}// end, executeOnServer
}
