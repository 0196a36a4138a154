/*
 * Interface through which code drives a host window: its busy state, title and closed flag, and a
 * status bar with separate ordinary and static text areas that can be shown, set or cleared.
 */
package strata.c3c.gui;

public interface UpdateableFrameworkComponent {
    public void setWindowBusy(boolean busy);
    
    public void showStatusBar(boolean show);
    
    public void showStaticStatusBar(boolean show);
    
    public void setStatusText(String text);
    
    public void setStaticStatusText(String text);
    
    public void setStatusText(int index, String text);
    
    public void clearStatusBar();
    
    public void clearOnlyStatusBar();
    
    public void clearStaticStatusBar();
    
    public void setTitle(String title);
    
    public void setClosed(boolean closed);
}
