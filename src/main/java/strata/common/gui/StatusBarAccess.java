/*
 * Contract for setting or clearing status text and toggling a busy state.
 */
package strata.common.gui;

public interface StatusBarAccess {
    public void setStatusText(String message);

    public void clearStatusBar();

    public void setWindowBusy(boolean busy);
}
