package strata.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import strata.common.service.log.Log;

/**
 * Opens web pages of the server (reports, help, spool files) in the user's browser.
 */
public class BrowserLauncher
{
    private BrowserLauncher()
    {
    }

    /**
     * Opens the URL in the desktop's browser, or through xdg-open where the desktop offers none.
     */
    public static void openURL(String url) throws IOException
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            try
            {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
            catch (URISyntaxException e)
            {
                throw new IOException("Invalid URL " + url + ": " + e.getMessage());
            }
        }
        Executor.exec(new String[] { "xdg-open", url });
    }

    /**
     * Opens a page of the server for the current session. The URL carries the session's single
     * sign-on id (C3CSESSIONID) itself; a failure is logged.
     */
    public static void displaySSOWrappedURL(String url)
    {
        try
        {
            openURL(url);
        }
        catch (IOException e)
        {
            Log.error(e, "Couldn't launch browser for url (" + url + ")");
        }
    }
}
