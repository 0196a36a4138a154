package strata.common.bo.util;

import strata.common.bo.BO;

/**
 * Defines the listener behavior for an implementation of strata.common.bo.BO based classes
 * use this listener with BOListComparisonUtil
 *
 *   <I>Every matched pair of records results in either a modifiedBO() or an
 *       unModifiedBO() invocation, i.e. the strata.common.bo.BO businessStateEquals test is run
 *       on all matched records.  This is to avoid having clients run the test
 *       or cycling through two maps in sequence</I>
 */
public interface BOListComparisonListener {

  /**
   * Called for a record found only in the right list.
   */
  public void activatedBO(BO boActivatable);
  /**
   * Called for a matched pair whose business state differs; A is from the left list, B from the
   * right.
   */
  public void modifiedBO(BO boActivatedA, BO boActivatableB);
  public void unModifiedBO(BO boActivatableA, BO boActivatableB);
  /**
   * Called for a record found only in the left list.
   */
  public void deletedBO(BO boActivatable);

}
