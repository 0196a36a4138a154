/*
 * The contract a host must meet to embed the subscriber explorer, supplying its dialog listener,
 * insert-button tooltip, browser title, finder filter and order.
 */
package strata.subscriber.gui;

import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.Order;
import strata.common.gui.DataDialogListener;

public interface SubscriberExplorerParent extends UpdateableFrameworkComponent
{
   public DataDialogListener getDataDialogListener();

   public String getStnBrowserInsertBtnTooltip();

   public String getStnBrowserTitle();

   public  FinderPanelFilter getFinderPanelFilter();

   public Order getOrder();
}
