package strata.sipdevice.gui.explorer;

import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.Order;
import strata.common.gui.DataDialogListener;

/**
 * Implemented by panels that host the SIP device explorer components.
 */
public interface SIPDeviceExplorerParent extends UpdateableFrameworkComponent
{
    /**
     * Get the dialog listener
     *
     * @return instance of DataDialogListener
     */
    public DataDialogListener getDataDialogListener();

    /**
     * Get the station browser insert button tooltip
     *
     * @return the tooltip for the "insert" button, to be used by the stationBrowser
     */
    public String getStnBrowserInsertBtnTooltip();

    /**
     * Get the stationBrowser dialog title
     *
     * @return the dialog title string
     */
    public String getStnBrowserTitle();

    /**
     * Get the FinderPanel filter
     *
     * @return the filter to apply
     */
    public strata.subscriber.gui.FinderPanelFilter getFinderPanelFilter();

    /**
     * Get the Order
     *
     * @return the current order
     */
    public Order getOrder();
}
