/*
 * Checked exception carrying a message, thrown when a license type is not an allowed value.
 */
package strata.common.service.license;

public class LicenseFormatException extends Exception {

   public LicenseFormatException(String msg) {
      super(msg);
   }

}
