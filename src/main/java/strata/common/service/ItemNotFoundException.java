/*
 * Unchecked exception that keeps its text in its own msg field and returns it from toString.
 */
package strata.common.service;

public class ItemNotFoundException
    extends RuntimeException {
  protected String msg;

  public ItemNotFoundException(String msg) {
    this.msg = msg;
  }

  public ItemNotFoundException(String itemDescription, String item) {
    // Example: ("Switch", "S1") gives "Switch <S1> not found."
    msg = itemDescription + " <" + item + "> not found.";
  }

  @Override
  public String toString() {
    return msg;
  }
}
