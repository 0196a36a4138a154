package strata.pswitch.a2.service;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.CallListEntry;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.pswitch.CallListUtils;
import strata.sa.StationUtil;
import strata.util.StringUtil;

/**
 * This class checks whether a name is already in use by PSIs, PSI aliases,
 * users, stations or service aliases.
 */
public class PSINameConflict {

  /**
   * Config codes whose child entries are matched on their "name" property.
   */
  private static final String[] PSIArrayConfigCode = new String[] {"AdhocConferencePSIs", "MeetMeConferencePSIs"};
  /**
   * Config codes whose child entries are matched on their "alias" property.
   */
  private static final String[] PSIAliasArrayConfigCode = new String[] {"AdhocConferencePSIAliases", "MeetMeConferencePSIAliases"};
  /**
   * Config codes whose child entries are matched on their "aliasName" property.
   */
  private static final String[] ServiceAliasConfigCode = new String[] {"MeetMeServiceAliases", "UCommExpressMessageAliases"};

  /*
   * For the below conditions the method checkIfNameExists should return true
   * 1) If any new service used in any of the PSIs or their aliases.
   * 2) If the service is assigned to any user as DN and Alias
   * 3) If any user is configured with this name
   * 4) For ServiceAlias configuration
   */
  static boolean checkIfNameExists(SwitchSummary a2Summary, A2Domain a2Domain, String nameToBeValidated) {

    // Checks run in a fixed order and stop at the first match, so the remote station scan runs
    // only when no PSI, PSI alias or domain user matches. All comparisons are exact and
    // case-sensitive.
    Config rootConfig = a2Domain.getConfig();
    Config psi;
    Config config;

    // This is to search for new service name configured in any of PSIs
    for (String c : PSIArrayConfigCode) {
      psi = rootConfig.searchForConfig(c);
      if (psi != null) {
        BOCollection children = psi.childConfigs;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
          config = (Config) iterator.next();
          String name = config.getPropertyValue("name");
          if (name.equals(nameToBeValidated)) {
            return true;
          }
        }
      }
    }

    // This is to search for new service name configured in any of PSI Aliases
    for (String c : PSIAliasArrayConfigCode) {
      psi = rootConfig.searchForConfig(c);
      if (psi != null) {
        BOCollection children = psi.childConfigs;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
          config = (Config) iterator.next();
          String alias = config.getPropertyValue("alias");
          if (alias.equals(nameToBeValidated)) {
            return true;
          }
        }
      }
    }

    //This is to search for user names of the domain
    List<String> users = getA2DomainUsers(a2Summary.getSwitchName(), a2Domain.getName());
    // A null list means the user lookup failed and was logged; the name is then reported as in
    // use.
    if (users == null) {
      return true;
    }
    if (users.size() != 0) {
      for (String a2User : users) {
        // Domain users are compared by the part before the first "@", so "conf1@corp" matches the
        // name "conf1".
        if (a2User.contains("@")) {
          String[] a2UserList = a2User.split("@");
          a2User = a2UserList[0];
        }
        if (a2User.equals(nameToBeValidated)) {
          return true;
        }
      }
    }

    // This searches for Service name in all Stations
    if (checkUserDNandAlias(a2Summary.getPkSwitch(), nameToBeValidated)) {
      return true;
    }

    //Finally checks for the service alias configurations
    for (String c : ServiceAliasConfigCode) {
      Config conf = rootConfig.searchForConfig(c);
      if (conf != null) {
        BOCollection children = conf.childConfigs;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
          config = (Config) iterator.next();
          String name = config.getPropertyValue("aliasName");
          if (name.equals(nameToBeValidated)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns null for null or empty XML; otherwise returns the directory numbers of the call list,
   * skipping entries with an empty dn.
   */
  private static String[] getListFromXml(String data) {
    if (!StringUtil.isEmpty(data)) {
      Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(data, 0);

      // Empty entries are removed through the iterator before the array is sized, so the result
      // has no null slots.
      for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
        CallListEntry callListEntry = iterator.next();
        if (StringUtils.isEmpty(callListEntry.dn)) {
          iterator.remove();
        }
      }

      String[] userList = new String[callList.size()];
      int i = 0;
      for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
        CallListEntry callListEntry = iterator.next();
        userList[i] = new String(callListEntry.dn);
        i++;
      }
      return userList;
    }
    return null;
  }

  /**
   * Matches the name against the USER feature's directory numbers and aliases, then the
   * CONVDESKTOP alias.
   */
  private static boolean checkStation(Station stn, String name) {
    FeatureMember fm;

    fm = stn.findFeatureMember("USER");
    if (fm != null) {
      String dns = fm.getPropertyValue("DIRECTORY_NUMBERS");
      String[] dnsArr;
      if (dns != null) {
        dnsArr = getListFromXml(dns);
        if (dnsArr != null) {
          for (String s : dnsArr) {
            if (s.equals(name)) {
              return true;
            }
          }
        }
      }

      String as = fm.getPropertyValue("ALIASES");
      String[] aArr;
      if (as != null) {
        aArr = getListFromXml(as);
        if (aArr != null) {
          for (String s : aArr) {
            if (s.equals(name)) {
              return true;
            }
          }
        }
      }
    }

    fm = stn.findFeatureMember("CONVDESKTOP");
    if (fm != null) {
      String alias = fm.getPropertyValue("convergedDesktopAlias");
      if (alias != null) {
        if (alias.equals(name)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Scans every station (not templates) on the A2 switch. Any exception, including a null station
   * ID, stops the scan and returns true.
   */
  private static boolean checkUserDNandAlias(Integer pkSwitch, String name) {
    Station stn;
    boolean result;
    result = false;
    boolean check;
    RowDataStore stations;
    try {
      StationFindCriteria sfc = new StationFindCriteria();
      sfc.setSwitchTypeCode("A2");
      sfc.setPkSwitch(pkSwitch);
      sfc.setStationsOrTemplates("Stations Only");

      StationAdminService sa = (StationAdminService) StrataClient.getService("StationAdmin");
      stations = sa.queryStations(sfc);
      // Waits for the query to complete before the available row count is read.
      stations.waitForQueryCompletion();

      int rows = stations.getRowDataSource().getAvailableRowCount();
      // Rows are numbered from 1 up to and including the row count.
      for (int i = 1; i <= rows; i++) {
        Object row = stations.getRow(i);

        RowDataHandler handler = new SQLRowDataHandler();
        // Column 1 holds the station ID string that StationUtil converts to an SID.
        String stationID = (String) handler.getValueAt(row, 1);

        if (stationID == null) {
          throw new Exception("SID and Version was null.");
        }

        int stationSID = StationUtil.getStationSID(stationID);
        stn = sa.getStationBySID(stationSID);

        if (stn != null) {
          check = checkStation(stn, name);
          if (check) {
            result = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      Log.error(e, "Error Getting Stations For Switch: " + pkSwitch);
      result = true;
    }
    return (result);
  }

  /**
   * Returns null if the StationAdmin call fails; the error is logged.
   */
  private static List<String> getA2DomainUsers(String a2, String domainName) {
    List<String> a2Users = null;
    try {
      StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
      a2Users = sas.getUsersForDomain(a2, domainName);
    } catch (Exception e) {
      Log.error(e, "Error Getting Users For domain: " + domainName);
    }
    return a2Users;
  }
}
