package strata.c3c.gui;

/**
 * Displays basic information about the application.
 */
public class AboutDialog extends FrameworkAdapter {
    /**
     * Creates about dialog.
     * @param info module information
     */
    public AboutDialog(ModuleInfo info)     {
        super();

        AboutDialogPanel panel = new AboutDialogPanel(info);
		setComponent(panel);
	}

}
