package strata.report;

import strata.common.bo.BOCollection;

/**
 * Interface which gets ListOfParameters for SortDialog. Used to get Parameter
 * list for user to sort on and then allows the data to be sorted by the
 * selected values.
 */

public interface SortInterface {

  public BOCollection getListOfParameters();

  /**
   * Receives the parameters chosen in the sort dialog and sorts the data by them.
   */
  public void populateSortParams(final BOCollection sortParams);

  public BOCollection getLastSortParams(); // gets users last sorted values as default values for next time

}
