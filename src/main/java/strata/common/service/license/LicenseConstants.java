/*
 * Shared license type names and status codes: 1 active, -1 expired, 0 not licensed.
 */
package strata.common.service.license;

public interface LicenseConstants {

  public static final String EVAL_LICENSE = "EVAL";
  public static final String PERMANENT_LICENSE = "PERMANENT";

  public static final int LICENSE_ACTIVE = 1;
  public static final int LICENSE_EXPIRED = -1;
  public static final int NOT_LICENSED = 0;

}
