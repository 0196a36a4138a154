/*
 * Gives the client access to license groups that it fetches from the remote LicenseService. A
 * singleton keeps the license map and LicenseInfo in static fields. getInstance builds a new
 * instance when none exists, when the file is null, or when LicenseInfo reports a change. The
 * check methods first look up a LicenseGroup by name and evaluate the group's own attributes. They
 * consult component attributes only when the group is active. evaluateLicense treats NEVER as
 * active and otherwise compares an "MM dd yyyy" expiration with the current time.
 */
package strata.common.service.license;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public class ClientLicenseManager {


  /**
   * Shared by every instance; filled by the constructor and, if that failed, lazily by
   * getLicenseMap.
   */
  private static Map licenseMap = null;
  private static ClientLicenseManager licenseManager = null;

  //LICENSE GROUP TYPE
  public static final String NETWORK_LICSENSE_GROUP_TYPE = "Network";

  // LICENSING COMPONENT TYPE
  public static final String DOMAIN_MANAGEMENT_COMPONENT_TYPE =
    "Domain Management";
  public static final String CUSTGROUPS_MANAGEMENT_COMPONENT_TYPE =
    "CustGroups Management";

  public static LicenseInfo file;
  
  private ClientLicenseManager() {
	/*
	 * we are creating license file here as we need access of it
	 * in all methods across the object 
	 * */
	try {	
	  // getService returns null when the lookup fails, so either call can throw. The exception is
	  // printed, and any field not yet assigned keeps its previous value.
	  file = getLicenseInfo();
      licenseMap = getService().getLicenseMap();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static ClientLicenseManager getInstance() {
	  // While file stays null, every call builds a new instance, so a failed load is tried again
	  // on the next call.
	  if (licenseManager == null) {
	      licenseManager = new ClientLicenseManager();
	    } else if (file == null || LicenseInfo.isModified()) {
	    	/* if license file is changed or modified  then we need to reload it */
		    licenseManager = new ClientLicenseManager();
	    }
	return licenseManager;
 }

  /**
   * Logs and returns null when the service lookup fails.
   */
  private static LicenseManagerService getService() {
    try {
      return (LicenseManagerService) StrataClient.getService("LicenseService");
    }
    catch (ServiceException e) {
      Log.error(e, "Service exception in ClientLicenceManager");
    }
    return null;
  }

  /**
   * An unknown group, or a group without its own attributes, yields NOT_LICENSED; otherwise the
   * group's evaluated status.
   */
  public int checkGroupLicense(String groupName) {
    int licenseStatus = LicenseConstants.NOT_LICENSED;
    LicenseGroup group = (LicenseGroup) getLicenseMap().get(groupName);
    if (group == null) {
      return licenseStatus;
    }
    LicenseAttributes licenseAttr = group.getGroupLicenseAttributes();
    if (licenseAttr != null) {
      licenseStatus = evaluateLicense(licenseAttr);
    }
    return licenseStatus;
  }

  public int checkLicense(String groupName, String toolKey) {
    int licenseStatus = LicenseConstants.NOT_LICENSED;
    LicenseGroup group = (LicenseGroup) getLicenseMap().get(groupName);
    // An unknown group yields NOT_LICENSED and returns below, so group is only dereferenced when
    // it exists.
    licenseStatus = checkGroupLicense(groupName);
    if (licenseStatus == LicenseConstants.LICENSE_EXPIRED || licenseStatus == LicenseConstants.NOT_LICENSED) {
      //if group license not active or expired, status of it is returned
      return licenseStatus;
    }
    // A component with no attributes of its own takes the group's status: with an active group and
    // an unlisted toolKey, the result is LICENSE_ACTIVE.
    LicenseAttributes licenseAttr = group.getAttributesForComponent(toolKey);
    if (licenseAttr != null) {
      return evaluateLicense(licenseAttr);
    }
    return licenseStatus;
  }

  public boolean licenseActive(String groupName, String component) {

    int licenseStatus = LicenseConstants.NOT_LICENSED;
    LicenseGroup group = (LicenseGroup) getLicenseMap().get(groupName);
    licenseStatus = checkGroupLicense(groupName);
    if (licenseStatus == LicenseConstants.LICENSE_EXPIRED || licenseStatus == LicenseConstants.NOT_LICENSED) {
      //if group license not active or expired, the license is not active
      return false;
    }

    // A non-empty component that is not listed in the group is not licensed
    LicenseAttributes licenseAttr = null;
    // An empty component name passes this check even when unlisted, and then normally falls back
    // to the group's status below.
    if (!group.getComponentsLicenseMap().containsKey(component)
        && !component.equals("")) {
      return false;
    }

    licenseAttr = group.getAttributesForComponent(component);
    if (licenseAttr != null) {
      return (evaluateLicense(licenseAttr) == LicenseConstants.LICENSE_ACTIVE);
    }
    return licenseStatus == LicenseConstants.LICENSE_ACTIVE;
  }

  public boolean licenseActive(String group) {
    return checkGroupLicense(group) == LicenseConstants.LICENSE_ACTIVE;
  }

  /**
   * NEVER matches in any letter case. A null or unparseable date ends in the catch and yields
   * NOT_LICENSED.
   */
  private int evaluateLicense(LicenseAttributes licenseAttr) {
    int licenseStatus = LicenseConstants.NOT_LICENSED;
    try {
      if (licenseAttr != null) {
        String expDate = licenseAttr.getExpirationDate();
        if (expDate.equalsIgnoreCase("NEVER")) {
          licenseStatus = LicenseConstants.LICENSE_ACTIVE;
        } else if (expDate != null) {
          SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
          long parsedTime = sdf.parse(expDate).getTime();
          Date expirationDate = new Date(parsedTime);
          Date currDate = new Date();
          // The parsed date is midnight at the start of that day, and before is strict. With "12
          // 31 2030", the license is active until 12 31 2030 begins and expired from then on.
          if (currDate.before(expirationDate)) {
            licenseStatus = LicenseConstants.LICENSE_ACTIVE;
          } else {
            licenseStatus = LicenseConstants.LICENSE_EXPIRED;
          }

        }
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
    return licenseStatus;
  }

  public Map getLicenseMap() {
    // Fetches only while the map is null, so the service is asked again only after an earlier
    // fetch failed.
    if (licenseMap == null) {
      try {
        licenseMap = getService().getLicenseMap();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return licenseMap;
  }

  /**
   * Asks the service on every call; nothing is cached here.
   */
  public LicenseInfo getLicenseInfo() {
		return getService().getLicenseInfo();
  }
}
