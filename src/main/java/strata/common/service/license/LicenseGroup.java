/*
 * Represents a named license group that holds its own attributes and a map from component name to
 * component attributes. Groups are built while the license file is parsed. Managers check the
 * group attributes first and then a component's entry.
 */
package strata.common.service.license;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LicenseGroup implements Serializable, LicenseConstants {


  private LicenseAttributes licenseAttributes;
  private String groupName;
  /**
   * Adding a component under a name already present replaces the earlier entry.
   */
  private Map componentsLicenseMap = new HashMap();

  public LicenseGroup(String groupName, String type, String date) throws LicenseFormatException {
    this.groupName=groupName;
    licenseAttributes = new LicenseAttributes(type,date);
  }

  /**
   * The type is validated before the put, so an invalid type leaves the map unchanged.
   */
  public void addComponent(String componentName, String type, String expiration) throws LicenseFormatException {
    LicenseAttributes la = new LicenseAttributes(type,expiration);
    componentsLicenseMap.put(componentName,la);
  }

  public LicenseAttributes getAttributesForComponent(String componentName) {
    return (LicenseAttributes)componentsLicenseMap.get(componentName);
  }

  public LicenseAttributes getGroupLicenseAttributes() {
    return licenseAttributes;
  }
  
  /**
   * Returns the live map, so changes made by a caller alter this group.
   */
  public Map getComponentsLicenseMap() {
	return componentsLicenseMap;
}

  public String toString() {
    StringBuffer buf = new StringBuffer(100);
    buf.append("Group Name:"+groupName);
    buf.append("\nGroup license Type:"+licenseAttributes.getLicenseType());
    buf.append("\nGroup expiration date:"+licenseAttributes.getExpirationDate());
    Iterator keys = componentsLicenseMap.keySet().iterator();
    while (keys.hasNext()) {
      String name = (String)keys.next();
      LicenseAttributes attributes =(LicenseAttributes)componentsLicenseMap.get(name);
      // Only each component's attributes are appended, not its name, in HashMap iteration order.
      buf.append(attributes);
    }
    return buf.toString();
  }
}
