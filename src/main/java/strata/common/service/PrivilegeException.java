/*
 * Unchecked exception with an optional message, passed straight to RuntimeException.
 */
package strata.common.service;

public class PrivilegeException extends RuntimeException {
  public PrivilegeException() {
    super();
  }

  public PrivilegeException(String msg) {
    super(msg);
  }
}
