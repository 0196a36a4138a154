/*
 * Contract for the owner of a station browser: it supplies the dialog listener, insert-button
 * tooltip, title, finder filter and current order.
 */
package strata.sa;

import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.Order;
import strata.common.gui.DataDialogListener;

public interface StationBrowserParent extends UpdateableFrameworkComponent
{
	public DataDialogListener getDataDialogListener();
	public String getStnBrowserInsertBtnTooltip();
	public String getStnBrowserTitle();

    public FinderPanelFilter getFinderPanelFilter();

	public Order getOrder();
}
