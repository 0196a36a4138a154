package strata.common.service.sa;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import strata.common.Config;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.pswitch.dms100.DMS100QdnVolatileDataParser;
import strata.util.ExpiringCacheMap;
import strata.ws.common.ActiveGroupDescriptor;
import strata.ws.common.StrataWSException;
import strata.ws.common.group.GroupMemberCriteria;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {

  /**
   * This map holds OE strings mapped to the switch SID that reserved them. Entries expire after
   * the configured timeout.
   */
  public static ExpiringCacheMap reservedOEMap;

  /**
   * Retrieves potential members for building CRP groups, based on the switch type and group type
   * of the given criteria.
   */
  @Override
  public HashMap getCRPPotentialMembers(String crpCandidateGroupDN, boolean isRequestedPilotQuery,
      GroupMemberCriteria gmc) {

    HashMap<String, HashMap<String, String>> pilots = new HashMap();
    // for DMS100 switch type
    if ("DMS100".equals(gmc.getGroupSummary().getSwitchType())) {
      // The switch type is compared constant-first, so a null switch type falls through to the
      // empty map. The group type is dereferenced directly, so it must not be null.
      if (gmc.getGroupSummary().getType().equals("DNH")) { // DNH

        return SMBDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembersCRP(
            crpCandidateGroupDN, gmc);

      } else if (gmc.getGroupSummary().getType().equals("DLH")) { // DLH

        return SMBCRPDLHGroupAdminDb.getInstance().getLineHuntGroupPotentialMembers(
            crpCandidateGroupDN, isRequestedPilotQuery, gmc);

      } else if (gmc.getGroupSummary().getType().equals("MLH")) { // MLH

        return SMBCRPMLHGroupAdminDb.getInstance().getLineHuntGroupPotentialMembers(
            crpCandidateGroupDN, isRequestedPilotQuery, gmc);

      } else if (gmc.getGroupSummary().getType().equals("MDN")) { // MDN

        return SMBCRPMDNGroupAdminDb.getInstance().getMDNGroupPotentialMembers(
            isRequestedPilotQuery, gmc);

      } else if (gmc.getGroupSummary().getType().equals("CPU")) { // CPU

        return SMBCRPCPUGroupAdminDb.getInstance().getCPUGroupPotentialMembers(gmc);

      }
    }
    // for A2 switch type
    else if ("A2".equals(gmc.getGroupSummary().getSwitchType())) {
      // Only A2 results pass through filterPbx. DMS100 and C15 results are returned as the
      // database layer built them.
      if (gmc.getGroupSummary().getType().equals("CALLPICKUP")) { // CallPickup
        pilots = SMBCRPA2CallPickupGroupAdminDb.getInstance().getCallPickupGroupPotentialMembers(
            gmc);
        return filterPbx(pilots);
      } else if (gmc.getGroupSummary().getType().equals("HUNTING")) { // HUNTING
        pilots = SMBCRPA2HuntingGroupAdminDb.getInstance().getHuntingGroupPotentialMembers(gmc);
        return filterPbx(pilots);
      } else if (gmc.getGroupSummary().getType().equals("SLA")) { // SLA
        // For SLA, WMC and Teen Service, the pilot flag chooses between primary or principal
        // candidates and ordinary members.
        if (isRequestedPilotQuery) {
          pilots = SMBCRPA2SLAGroupAdminDb.getInstance().getPotentialSlaPrimaries(gmc);
          return filterPbx(pilots);
        } else {
          pilots = SMBCRPA2SLAGroupAdminDb.getInstance().getSlaGroupPotentialMembers(gmc);
          return filterPbx(pilots);
        }
      } else if (gmc.getGroupSummary().getType().equals("UCD")) { // UCD
        pilots = SMBCRPA2UCDAdminDb.getInstance()
            .getUniformCallDistributionPotentialMembers(gmc);
        return filterPbx(pilots);
      } else if (gmc.getGroupSummary().getType().equals("WMC")) { // WMC
        if (isRequestedPilotQuery) {
          pilots = SMBCRPA2WMCGroupAdminDb.getInstance().getPotentialWmcPrincipal(gmc);
          return filterPbx(pilots);
        } else {
          pilots = SMBCRPA2WMCGroupAdminDb.getInstance().getPossibleMembers(gmc);
          return filterPbx(pilots);
        }
      } else if (gmc.getGroupSummary().getType().equals("CUG")) { // CUG
        pilots = SMBCRPA2CUGGroupAdminDb.getInstance().getCugGroupPotentialMembers(gmc);
        return filterPbx(pilots);

      } else if (gmc.getGroupSummary().getType().equals("TEENSERVICE")) { // TEEN SERVICE
        if (isRequestedPilotQuery) {
          pilots = SMBCRPA2TEENGroupAdminDb.getInstance().getPotentialTeenPrimaries(gmc);
          return filterPbx(pilots);
        } else {
          pilots = SMBCRPA2TEENGroupAdminDb.getInstance().getTeenGroupPotentialMembers(gmc);
          return filterPbx(pilots);
        }

      }
    }
    // for C15 switch type
    else if ("C15".equals(gmc.getGroupSummary().getSwitchType())) {
      if (gmc.getGroupSummary().getType().equals("DNH")) { // DNH

        return C15SMBCRPDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembers(
            crpCandidateGroupDN, gmc);

      } else if (gmc.getGroupSummary().getType().equals("MADN")) { // MADN

        return C15SMBCRPMADNGroupAdminDb.getInstance().getMADNGroupPotentialMembers(gmc);
      }

    }

    // A switch type or group type that is not recognised yields an empty map, never null.
    return new HashMap<String, HashMap<String, String>>();
  }

  /**
   * Retrieves possible group members based on switch type
   *
   * @param pkCustomer customer
   * @param pkSwitch switch
   * @param switchType switch type code (DMS100, C15 or A2)
   * @param groupType group type
   * @param pkGroup key type
   * @param groupDesc group DN
   * @param isRequestedPilotQuery true to look up pilot / primary candidates
   * @param forMoveTo group name
   * @param dnPrefix domain name
   * @param isNewStation end user flag
   * @return potential members (empty map for unknown switch types)
   */
  @Override
  public HashMap<String, HashMap<String, String>> getPotentialMembers(Integer pkCustomer,
      Integer pkSwitch, String switchType, String groupType, Integer pkGroup, String groupDesc,
      boolean isRequestedPilotQuery, String forMoveTo, String dnPrefix, boolean isNewStation) {

    // A switch on a String throws on null, so switchType must be set. Unknown values return an
    // empty map.
    switch (switchType) {
      case "DMS100":
        return getPotentialMembersForDMS100Switch(groupType, pkCustomer, pkSwitch, groupDesc,
            pkGroup, isRequestedPilotQuery);
      case "C15":
        return getPotentialMembersForC15Switch(groupType, pkCustomer, pkSwitch, groupDesc, pkGroup);
      case "A2":
        return getPotentialMembersForASSwitch(groupType, pkCustomer, pkSwitch, dnPrefix, forMoveTo,
            isRequestedPilotQuery, isNewStation);
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves potential members by group type for a DMS100 switch (DNH, DLH, MLH, MDN, CPU)
   */
  private HashMap<String, HashMap<String, String>> getPotentialMembersForDMS100Switch(
      String groupType, Integer pkCustomer, Integer pkSwitch, String groupDesc, Integer pkGroup,
      boolean isRequestedPilotQuery) {

    HashMap<String, HashMap<String, String>> pilots;
    switch (groupType) {
      case "DNH":
        pilots = SMBDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, pkGroup, groupDesc);
        return pilots;
      case "DLH":
      // DLH and MLH share one query. The group type passed in tells them apart.
      case "MLH":
        pilots = SMBLineHuntGroupAdminDb.getInstance().getLineHuntGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, pkGroup, groupDesc, isRequestedPilotQuery);
        return pilots;
      case "MDN":
        pilots = SMBMDNGroupAdminDb.getInstance().getMDNGroupPotentialMembers(pkCustomer, pkSwitch,
            groupType, pkGroup, isRequestedPilotQuery);
        return pilots;
      // CPU candidates ignore the group, its DN and the pilot flag, and depend only on the
      // customer, switch and type.
      case "CPU":
        pilots = SMBCPUGroupAdminDb.getInstance().getCPUGroupPotentialMembers(pkCustomer, pkSwitch,
            groupType);
        return pilots;
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves potential members by group type for a C15 switch (DNH, MADN)
   */
  private HashMap<String, HashMap<String, String>> getPotentialMembersForC15Switch(
      String groupType, Integer pkCustomer, Integer pkSwitch, String groupDesc, Integer pkGroup) {

    HashMap<String, HashMap<String, String>> pilots;
    switch (groupType) {
      case "DNH":
        pilots = C15SMBDNHGroupAdminDb.getInstance().getDNHGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, pkGroup, groupDesc);
        return pilots;
      // MADN candidates depend only on the customer, switch and type. The group key and DN are not
      // used.
      case "MADN":
        pilots = C15SMBMADNGroupAdminDb.getInstance().getMADNGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType);
        return pilots;
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves potential members by group type for an A2 switch (CallPickup, Hunting, SLA, UCD,
   * CUG, Teen Service)
   */
  private HashMap<String, HashMap<String, String>> getPotentialMembersForASSwitch(
      String groupType, Integer pkCustomer, Integer pkSwitch, String dnPrefix, String forMoveTo,
      boolean isRequestedPilotQuery, boolean isNewStation) {

    HashMap<String, HashMap<String, String>> pilots;
    switch (groupType) {
      case "CALLPICKUP":

        pilots = SMBA2CallPickupGroupAdminDb.getInstance().getCallPickupGroupPotentialMembers(
            pkCustomer, pkSwitch, groupType, forMoveTo, isNewStation);
        return pilots;
      case "HUNTING":

        pilots = SMBA2HuntingGroupAdminDb.getInstance().getHuntingGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, forMoveTo, isNewStation);
        return pilots;
      // SLA and CUG lookups do not take the new-station flag. The pilot flag matters only for SLA
      // and Teen Service.
      case "SLA":

        if (isRequestedPilotQuery) {
          pilots = SMBA2SLAGroupAdminDb.getInstance().getPotentialSlaPrimaries(pkCustomer, pkSwitch,
              groupType, forMoveTo);
          return pilots;
        } else {
          pilots = SMBA2SLAGroupAdminDb.getInstance().getSlaGroupPotentialMembers(pkCustomer,
              pkSwitch, groupType, forMoveTo);
          return pilots;
        }
      case "UCD":

        pilots = SMBA2UCDAdminDb.getInstance().getUniformCallDistributionPotentialMembers(
            pkCustomer, pkSwitch, groupType, forMoveTo, isNewStation);
        return pilots;
      case "CUG":

        pilots = SMBA2CUGGroupAdminDb.getInstance().getCugGroupPotentialMembers(pkCustomer,
            pkSwitch, groupType, forMoveTo);
        return pilots;
      case "TEENSERVICE":

        // The Teen Service primary lookup is the only branch that uses dnPrefix. All other A2
        // lookups use forMoveTo instead.
        if (isRequestedPilotQuery) {
          pilots = SMBA2TEENGroupAdminDb.getInstance().getPotentialTeenPrimaries(pkCustomer,
              pkSwitch, groupType, dnPrefix);
          return pilots;
        } else {
          pilots = SMBA2TEENGroupAdminDb.getInstance().getTeenGroupPotentialMembers(pkCustomer,
              pkSwitch, groupType, forMoveTo);
          return pilots;
        }
      default:
        return new HashMap<String, HashMap<String, String>>();
    }
  }

  /**
   * Retrieves the active station version for given station SID
   *
   * @param stationSID station
   * @return active station version
   */
  @Override
  public int getActiveStationVersion(Integer stationSID) throws RemoteException {
    return StationAdminDb.getInstance().getActiveStationVersion(stationSID);
  }

  /**
   * Retrieves DN for given station SID
   *
   * @param inSid station sid
   * @return string DN (-1 if not found)
   */
  @Override
  public String getDNforSID(int inSid) {
    Connection stationConn = null;
    PreparedStatement stationPs = null;
    ResultSet stationRs = null;

    try {
      stationConn = ConnectionPoolManager.getConnection();
      // The query text appears twice. The prepared statement runs this copy, and the constant
      // below is what executeQuery receives with the label, so both must be edited together.
      stationPs = stationConn.prepareStatement("SELECT s.directory_number from in_station s "
          + "WHERE s.station_sid =? and status_code=1");
      stationPs.setInt(1, inSid);
      final String STATION_BY_SID_QRY =
          "SELECT s.directory_number from in_station s WHERE s.station_sid =? and status_code=1";
      stationRs = DBUtil.executeQuery(stationPs, STATION_BY_SID_QRY, "Station by SID");
      // Only stations with status_code 1 match. If several rows match, the first one returned is
      // used.
      if (!stationRs.next()) {
        // no results
        return "-1";
      }
      return stationRs.getString(1);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(stationConn, stationRs, stationPs);
    }
    // Errors also return "-1", so callers cannot tell an unassigned SID from a failed lookup.
    return "-1";
  }

  /**
   * Retrieves voice service SID for given voice service DN
   *
   * @param dn dn for which voice service sid is needed
   * @return Integer (null if not found)
   */
  @Override
  public Integer getVoiceServiceSIDForDN(String dn) {
    Connection voiceConn = null;
    PreparedStatement voicePs = null;
    ResultSet voiceRs = null;

    try {
      voiceConn = ConnectionPoolManager.getConnection();
      // definition_link is compared as text, so the station SID is converted with to_char. The
      // station's status is not filtered here.
      voicePs = voiceConn.prepareStatement("SELECT serv.sbs_service_sid "
          + "FROM in_sbs_service serv, in_station s "
          + "WHERE serv.definition_link = to_char(s.station_sid) " + "AND s.directory_number=?");
      voicePs.setString(1, dn);
      final String VOICE_SERVICE_BY_DN_QRY =
          "SELECT serv.sbs_service_sid "
              + "FROM in_sbs_service serv, in_station s "
              + "WHERE serv.definition_link = to_char(s.station_sid) "
              + "AND s.directory_number=?";
      voiceRs = DBUtil.executeQuery(voicePs, VOICE_SERVICE_BY_DN_QRY, "Service SID by DN");
      if (!voiceRs.next()) {
        // if dn is not assigned
        return null;
      }
      return DBUtil.getInteger(voiceRs, 1);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(voiceConn, voiceRs, voicePs);
    }
    // A failed lookup is logged and returns null, the same as an unassigned DN.
    return null;
  }

  /**
   * Returns true if given self care username is not yet assigned
   *
   * @param (String) username - self care username to check
   * @return (boolean) true if username is unassigned, false otherwise
   * @throws StrataWSException
   */
  @Override
  public boolean isSelfcareUsernameUnassigned(String username) throws StrataWSException {

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    final String SELFCARE_USERNAME_QRY ="SELECT COUNT(*) count FROM in_selfcare WHERE username = ?";
 
    try {
      conn = ConnectionPoolManager.getConnection();
      ps = conn.prepareStatement(SELFCARE_USERNAME_QRY);
      ps.setString(1, username);

      rs = DBUtil.executeQuery(ps, SELFCARE_USERNAME_QRY,
          "Query Selfcare Username Availability");

      // COUNT(*) always yields one row, so this branch only guards against an empty result.
      if (!rs.next()) {
        // no results
        // return false
        return false;
      }

      // unassigned when count is 0
      return (rs.getInt("count") == 0);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(conn, rs, ps);
    }

    // A failure is logged and reported as false, so an error never reports the username as free.
    return false;
  }

  /**
   * Returns true if given SMB username is not yet assigned
   *
   * @param (String) username - SMB username to check
   * @return (boolean) true if username is unassigned, false otherwise
   * @throws StrataWSException
   */
  @Override
  public boolean isSmbUsernameUnassigned(String username) throws StrataWSException {

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    final String SMB_USERNAME_QRY ="SELECT COUNT(*) count FROM ad_user WHERE userid = ?";

    try {
      conn = ConnectionPoolManager.getConnection();
      ps = conn.prepareStatement(SMB_USERNAME_QRY);
      ps.setString(1, username);

      rs = DBUtil.executeQuery(ps, SMB_USERNAME_QRY, "Query SMB Username Availability");

      // COUNT(*) always yields one row, so this branch only guards against an empty result.
      if (!rs.next()) {
        // no results
        // return false
        return false;
      }

      // unassigned when count is 0
      return (rs.getInt("count") == 0);

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(conn, rs, ps);
    }

    // A failure is logged and reported as false, so an error never reports the username as free.
    return false;
  }

  /**
   * Get all of the active MDNs for a customer
   */
  @Override
  public String[] getActiveMDNs() throws StrataWSException {
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ArrayList al = new ArrayList();
    // The customer is taken from the current session, not from a parameter.
    Integer pkCustomer = Session.getCurrentSession().getSessionContext().getPkCustomer();

    try {
      c = ConnectionPoolManager.getConnection();
      // DISTINCT removes MDN DNs repeated across group versions. The results are sorted by DN.
      ps = c.prepareStatement("SELECT DISTINCT ingp.value FROM in_group ing, in_grp_prop ingp WHERE ing.group_type_code = 'MDN' AND ing.status_code = 1 AND ing.pk_customer = ? AND ingp.group_sid = ing.group_sid AND ingp.group_property_code = 'DN' ORDER BY VALUE ");

      ps.setInt(1, pkCustomer.intValue());

      final String MDN_BY_CUSTOMER_QRY =
        "SELECT DISTINCT ingp.value FROM in_group ing, in_grp_prop ingp WHERE ing.group_type_code = 'MDN' AND ing.status_code = 1 AND ing.pk_customer = ? AND ingp.group_sid = ing.group_sid AND ingp.group_property_code = 'DN' ORDER BY VALUE ";

      rs = DBUtil.executeQuery(ps, MDN_BY_CUSTOMER_QRY, "Query Active MDNs For Customer");

      while (rs.next()) {
        al.add(rs.getString("value"));
      }

    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(c, rs, ps);
    }

    String[] activeMDNs = new String[al.size()];
    for (int i=0; i<al.size(); i++) {
      activeMDNs[i] = (String) al.get(i);
    }

    return activeMDNs;
  }

  @Override
  public ActiveGroupDescriptor[] getActiveGroupDNs(String groupType) throws StrataWSException {
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ArrayList al = new ArrayList();

    String groupPropertyCode = "DN";               // Default property code
    Integer pkCustomer = Session.getCurrentSession().getSessionContext().getPkCustomer();

    try {
      c = ConnectionPoolManager.getConnection();
      // Each active group version joins only to its highest-SEQUENCE member. The link_* columns
      // therefore describe that one member's key, station and OE, and a group whose members lack a
      // station or OE drops out.
      ps = c.prepareStatement("SELECT  ing.group_sid, "
          + "ing.group_version, "
          + "ing.name, "
          + "ing.description, "
          + "ingp.value group_dn, "
          + "ino.code link_len, "
          + "ink.directory_number link_dn, "
          + "ink.key_number link_key "
          + "FROM in_group ing, "
          + "in_grp_prop ingp, "
          + "in_group_mbr ingm, "
          + "in_ft_mbr inftm, "
          + "in_key ink, "
          + "in_station ins, "
          + "in_oe ino "
          + "WHERE ing.pk_customer = ? "
          + "AND ing.group_type_code = ? "
          + "AND ing.status_code = 1 "
          + "AND ingp.group_sid = ing.group_sid "
          + "AND ingp.group_version = ing.group_version "
          + "AND ingp.group_property_code = ? "
          + "AND ingm.group_sid = ing.group_sid "
          + "AND ingm.group_version = ing.group_version "
          + "AND ingm.SEQUENCE = (SELECT MAX(SEQUENCE) "
          + "FROM in_group_mbr ingm2 "
          + "WHERE ingm2.group_sid = ingm.group_sid "
          + "AND ingm2.group_version = ingm.group_version "
          + ") "
          + "AND inftm.feature_member_sid = ingm.feature_member_sid "
          + "AND ink.key_member_sid = inftm.key_member_sid "
          + "AND ins.station_sid = ink.station_sid "
          + "AND ins.station_version = ink.station_version "
          + "AND ino.oe_sid = ins.oe_sid ");

      ps.setInt(1, pkCustomer.intValue());
      ps.setString(2, groupType);

      // The property that holds the group's key value depends on the type: CPU uses CPU_LEN, DNH
      // uses PILOT_DN, and every other type uses DN.
      if (groupType.equals("CPU")) {
        groupPropertyCode = "CPU_LEN";
      } else if (groupType.equals("DNH")) {
        groupPropertyCode = "PILOT_DN";
      }

      ps.setString(3, groupPropertyCode);

      final String ACTIVE_GROUP_INFO_QRY =
        "SELECT  ing.group_sid, "
          + "ing.group_version, "
          + "ing.name, "
          + "ing.description, "
          + "ingp.value group_dn, "
          + "ino.code link_len, "
          + "ink.directory_number link_dn, "
          + "ink.key_number link_key "
          + "FROM in_group ing, "
          + "in_grp_prop ingp, "
          + "in_group_mbr ingm, "
          + "in_ft_mbr inftm, "
          + "in_key ink, "
          + "in_station ins, "
          + "in_oe ino "
          + "WHERE ing.pk_customer = ? "
          + "AND ing.group_type_code = ? "
          + "AND ing.status_code = 1 "
          + "AND ingp.group_sid = ing.group_sid "
          + "AND ingp.group_version = ing.group_version "
          + "AND ingp.group_property_code = ? "
          + "AND ingm.group_sid = ing.group_sid "
          + "AND ingm.group_version = ing.group_version "
          + "AND ingm.SEQUENCE = (SELECT MAX(SEQUENCE) "
          + "FROM in_group_mbr ingm2 "
          + "WHERE ingm2.group_sid = ingm.group_sid "
          + "AND ingm2.group_version = ingm.group_version "
          + ") "
          + "AND inftm.feature_member_sid = ingm.feature_member_sid "
          + "AND ink.key_member_sid = inftm.key_member_sid "
          + "AND ins.station_sid = ink.station_sid "
          + "AND ins.station_version = ink.station_version "
          + "AND ino.oe_sid = ins.oe_sid ";

      rs = DBUtil.executeQuery(ps, ACTIVE_GROUP_INFO_QRY,
          "Query Active Group Info For Customer");

      while (rs.next()) {
        ActiveGroupDescriptor agd = new ActiveGroupDescriptor();
        if (groupType.equals("CPU")) {
          agd.setKeyValue(rs.getString("link_len"));
        } else {
          agd.setKeyValue(rs.getString("group_dn"));
        }
        agd.setKeyValue(rs.getString("group_dn"));
        agd.setGroupName(rs.getString("name"));
        agd.setGroupDescription(rs.getString("description"));
        agd.setGroupDN(rs.getString("group_dn"));
        agd.setLinkLEN(rs.getString("link_len"));
        agd.setLinkDN(rs.getString("link_dn"));
        agd.setLinkKey(rs.getString("link_key"));
        agd.setType(groupType);

        al.add(agd);
      }
    } catch (Exception ex) {
      Log.error(ex);
    } finally {
      DBUtil.close(c, rs, ps);
    }

    ActiveGroupDescriptor[] activeGroups = new ActiveGroupDescriptor[al.size()];
    for (int i = 0; i < al.size(); i++) {
      activeGroups[i] = (ActiveGroupDescriptor) al.get(i);
    }

    return activeGroups;
  }


  /**
   * Uses volatile data retrieved from the managed switch to populate relevant info
   * in the target station of the given action.
   *
   * If volatile data is not passed in, will try to acquire volatile data from switch.
   *
   * @param currentStationAction The action line context which has the target station
   * @param qdnResult Volatile data collected from the switch
   * @param dn User entry DN
   * @param keyNum Key number to parse from volatile data
   * @return QDN data from the switch
   * @throws StrataWSException if the QDN data could not be retrieved or parsed
   */
  @Override
  public String processQDNForStation(StationAction currentStationAction, String qdnResult, String dn, int keyNum) throws StrataWSException {
    // The target station supplies the switch that is queried. The key number selects which key's
    // data is parsed.
    Station currentStation = currentStationAction.p_targetStation;
    // The switch is queried and the output parsed only when no QDN result is passed in. A supplied
    // result is returned unchanged and is never parsed.
    if (qdnResult == null) {
      try {
        qdnResult = getQdnOutput(currentStation.pkSwitch, dn);
        // A null answer from the switch skips parsing and is returned as null without an error.
        if (qdnResult != null) {
          // use key volatile data parser
          DMS100QdnVolatileDataParser parser = new DMS100QdnVolatileDataParser(currentStationAction, qdnResult);
          parser.parse(keyNum);
        }
      } catch (Exception ex) {
        Log.error(ex, "Error getting QDN for " + dn);
        throw new StrataWSException(new SystemMessage("WS_QDN_SWITCH_UNAVAIL_ERR").getMessage());
      }
    }
    return qdnResult;
  }

  /**
   * Property contains time out for OE reservation
   */
  public static String RESERVE_OE_TIMEOUT = "strata.sa.reserveOE.time" ;
  /**
   * Default OE reservation time
   */
  int RESERVE_OE_TIMEOUT_VALUE = 600000;
  private void createReservedOEMap(){
    long time =  Config.getLong(RESERVE_OE_TIMEOUT, RESERVE_OE_TIMEOUT_VALUE);
    reservedOEMap = new ExpiringCacheMap(time);
  }

  /** {@inheritDoc} */
  @Override
  public String getAutoGeneratedOE(Integer pkCustomer, Integer switchSID, String oeLength,
                                   Station station, Date targetWireCenterEffectiveDate,
                                   Collection currentOrderOEs, String oeType)
    throws RemoteException {

    // The reservation map is static and built on the first call, so reservations are shared by
    // every bean instance in the JVM. Its default timeout is read from the configuration only at
    // this point.
    if (reservedOEMap==null) createReservedOEMap();

    Vector vec = getFreeEndPoints(pkCustomer, switchSID, oeLength, targetWireCenterEffectiveDate,currentOrderOEs,oeType, 50);

    // An empty free list, or a list whose entries are all reserved for this switch, ends with null
    // rather than an exception.
    if (vec.size() > 0) {
      // A non-zero size vector was returned.  Let's first check with
      // the current order to see if we get a non-conflicting OE.
      if (station != null)
        station.filterCurrentOrderOEs(vec);

      Iterator i = vec.iterator();
      while(i.hasNext()) {
        String possibleOE = (String)i.next();
        // Attempt to reserve a possible OE.
        Integer _pkSwitch = (Integer)reservedOEMap.get(possibleOE);
        // An OE is skipped only when it is already reserved for this same switch. One reserved
        // under a different switch is taken, and its entry is replaced with this switch and a
        // fresh timeout.
        if (!reservedOEMap.keySet().contains(possibleOE) || !_pkSwitch.equals(switchSID)){
          // The timeout is read again for each reservation, so a changed configured value applies
          // to new reservations without rebuilding the map.
          long time =  Config.getLong(RESERVE_OE_TIMEOUT, RESERVE_OE_TIMEOUT_VALUE);
          reservedOEMap.put(possibleOE,switchSID,time);
          return possibleOE;
        }
      }
    }
    // No OE could be reserved.
    return null;
  }
}
