/*
 * Checked exception carrying no message or cause, only its type.
 */
package strata.pswitch.common;

public class NoStationException extends Exception {

  public NoStationException() {
    super();
  }


}
