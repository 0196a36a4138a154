package strata.common.gui;

/**
 * contract to be implemented by using screens.
 *
 */

public interface UpdateInterface
{

  /**
   * this method should contain the logic to update the UI
   */
  void updateList();

}
