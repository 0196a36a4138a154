package strata.common.bo;

/**
 * BO class used by C15 switch types. Different sizes of Call List for C15.
 */
public class CallListEntryC15SwitchType extends CallListEntry implements BusinessState {
  static final long serialVersionUID = -4376553749634347880L;
  /**
   * Hides the inherited LIST_SIZE of 40, so callers must name this class to get 32.
   */
  public static final int LIST_SIZE = 32;
}
