/*
 * Callbacks an owner supplies: toggling a busy window state and accepting added swap actions.
 */
package strata.sa.order;

import java.util.List;

public interface SwapCollectionTreeTableParent {

    public void setWindowBusy(boolean check);

    public void addSwapActions(List swapActions);
}
