package strata.common.bo.util;

/**
 * Defines the interface for a polymorphic rendering of was was a BO.
 *
 * A BOTextView returns the state of (all or part)
 * of a strata.common.bo.BO or a strata.common.bo.ComposableBO as a
 * string.  Clients use this interface to display text in a terminal,
 * an applet compose or plug-in frame, or write the data to
 * some format for transfer.  Good examples of BOTextView's
 * are:
 *  <ul>
 *  <li>BOs with labels, dates and state relevant to the user such as the
 *  example below.  The user can not change or request this data, they only need to see it</li>
 *  </ul>
 *
 * Example:
 *    <code>
 *    <pre>
 * Station: 5550100123 [W]
 * Station Creation Date: 12/12/97
 * </pre>
 * </code>
 *
 * Here the ListOrderedLinkedSet might contain ten stations and the string
 *  returned might be
 * <code>
 * <pre>
 * (Short Listing Only)
 *
 * 1. Stations
 * List
 *    Station: 5550100123 [W]
 *    Station Creation Date: 12/12/97
 *
 * 2. Feature Actions
 * List
 *    Feature Action: APP Type 2 [ACVX]
 *    Activated By Order Action: 12
 *    Activation Date: 12/12/97
 * </pre>
 * </code>
 * @see strata.common.bo.BO
 * @see strata.common.bo.ComposableBO
 *
 */
public abstract class BOTextView {

  /**
   * Should return a text view of part or all BO data
   */
  public abstract String getTextView();

}
