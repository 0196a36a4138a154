/*
 * Holds a license type and an expiration date string, checking that the type is EVAL or PERMANENT.
 * The date is stored as given, and callers parse and judge it.
 */
package strata.common.service.license;

import java.io.Serializable;

public class LicenseAttributes
    implements Serializable, LicenseConstants {

  private String licenseType; //license type (EVAL,PERMANENT)
  private String expirationDate; //expiry date of the license

  public LicenseAttributes(String type, String date) throws
      LicenseFormatException {
    setType(type, date);
  }

  public void setType(String type, String date) throws
      LicenseFormatException {
    // The comparison is case-sensitive, so "eval" is rejected with LicenseFormatException.
    if (!type.equals(EVAL_LICENSE) && !type.equals(PERMANENT_LICENSE)) {
      throw new LicenseFormatException(
          "Allowed License Types are LicenseAttributes.EVAL_LICENSE"+
          " and LicenseAttributes.PERMANENT_LICENSE");
    }
    // Both fields are set only after the type passes, so a rejected call keeps the previous
    // values.
    setLicenseType(type);
    setExpirationDate(date);
  }

  private void setLicenseType(String type) {
    licenseType = type;
  }

  private void setExpirationDate(String date) {
    expirationDate = date;
  }

  public String getLicenseType() {
    return licenseType;
  }

  public String getExpirationDate() {
    return expirationDate;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer(100);
    buf.append("\n    License Type:" + getLicenseType());
    buf.append("\n    Expiration date:" + getExpirationDate());
    return buf.toString();
  }

}
