/*
 * Hosts the client's main window panel and the program's startup sequence. main prints the system
 * properties, initializes the client singletons, and resolves WEB_CODEBASE from saved settings on
 * an installed client. It then sets up cookies, optional relaxed SSL checking, the locale, the
 * look and feel and the option-pane button texts. Next it builds the frame, the C3C panel and the
 * splash screen. The constructor registers a session workspace and view handler in static
 * Framework state, which other code reads back through Framework's getters. Closing the window
 * runs shutDown, which asks the workspace to close every frame and shuts the client down only if
 * none refuses.
 */
package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import strata.common.Config;
import strata.common.gui.DesktopStatusBar;
import strata.common.gui.SettingsManager;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.version.PsUrlServer;
import strata.util.StringUtil;
import strata.ws.coreui.CoreWSClient;

/**
 * Common Client Container (C3C) class.
 */
public class C3C extends JPanel {
    /**
     * Null until setToolBar is called, so getToolBar returns null before then.
     */
    JToolBar toolBar;
    JPanel panel;
    /**
     * Assigned by main right after construction; it is null until then.
     */
    public JSplash splash;
    public DesktopStatusBar statusBar;
    /**
     * Until setMainFrame is called, setTitle does nothing.
     */
    private Frame mainFrame;
    /**
     * Static, so main and updateSettingProperties share the same saved settings and history.
     */
    private static SettingsManager settingsManager = new SettingsManager();

    /**
     * Creates C3C.
     */
    public C3C() {
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension initSize = new Dimension(size.width, size.height);
        // MDI mode is the default when the property is not set.
        boolean mdi = Config.getBoolean("strata.c3c.gui.WindowingModeMDI", true);
        if (mdi) {
            // For a 1920x1080 screen useWidth is 1900, which exceeds 1280 and is cut to 1260,
            // giving bounds (1, 1, 1260, 1040); a 1280-wide screen gives 1260 without the cap.
            int useWidth = initSize.width - 20;
            if (useWidth > 1280) {
                useWidth = 1260;
            }
            setBounds(1, 1, useWidth, initSize.height - 40);
        }

        setLayout(new BorderLayout());

        // build the UI and wire stuff up
        configureFramework();

        // The workspace only exists after configureFramework has registered it, so this step must
        // come after that call.
        if (mdi) {
            add(Framework.getSessionWorkspace(), BorderLayout.CENTER);
        }

        // Add the DesktopStatusBar
        statusBar = new DesktopStatusBar();
        add(statusBar, BorderLayout.SOUTH);

        // Set the dismiss delay for tool tips
        ToolTipManager.sharedInstance().setDismissDelay(10000);
    }

    /**
     * Configures UI for the framework
     */
    private void configureFramework() {
        // One SessionViewHandler serves both as the workspace's desktop manager and as Framework's
        // view manager.
        SessionViewHandler svh = new SessionViewHandler();
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension initSize = new Dimension(size.width, size.height);

        SessionWorkspace sws = new SessionWorkspace(this);
        sws.putClientProperty("JDesktopPane.dragMode", "outline");
        boolean mdi = Config.getBoolean("strata.c3c.gui.WindowingModeMDI", true);
        // Outside MDI mode the workspace prefers the full screen width and a height of zero.
        if (!mdi) {
            sws.setPreferredSize(new Dimension(initSize.width, 0));
        }
        sws.setDesktopManager(svh);

        Framework.setViewManager(svh);
        Framework.setSessionWorkspace(sws);
        // These static registrations let any code reach the workspace, view handler and this panel
        // through Framework.
        Framework.setC3C(this);
    }


    /**
	 * Called when the main window is closing; shuts down c3c.
	 */
    public void windowClosing(WindowEvent e) {
        // main wires this up only when the program is not started with the "applet" argument.
        shutDown();
    }

    /**
     * Shuts down c3c
     */
    public void shutDown() {
        // closeAllFrames returns false when any frame refuses to close; the client then keeps
        // running.
        boolean ok = Framework.getSessionWorkspace().closeAllFrames();
        if (!ok) {
            // that window has to figure out its own interruption
            Log.debug("C3CD00030-A window decided to cancel the close");
        } else {
            // Reached only after every frame has agreed to close.
            StrataClient.shutdown();
        }
    }

    /**
     *	Accesses the JToolBar for the main screen.
     */
    public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     *	Sets the JToolBar for the main screen.
     */
    public void setToolBar(JToolBar t) {
        toolBar = t;
        // Places the toolbar in the north region of this panel's BorderLayout.
        add("North",toolBar);
    }

    /**
     * Displays a message in the C3C statusbar.
     * @param message the message to display
     */
    public void setStatusText(String message) {
        statusBar.setText(message);
    }

    /**
     * Clears any message from the C3C statusbar.
     */
    public void clearStatusBar() {
        statusBar.clearStatusBar();
        // Clearing the status bar also restores the normal cursor.
        setWindowBusy(false);
    }

    /**
     * Sets a busy/wait cursor for the c3c window if parameter isBusy is true.
     * Otherwise restores default cursor.
     */
    public void setWindowBusy(boolean isBusy) {
        // Needs this panel to sit inside a JRootPane container, because getRootPane is used
        // without a null check.
        if (isBusy) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            getRootPane().getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Showing the glass pane makes the wait cursor appear over the whole root pane, not
            // just this panel.
            getRootPane().getGlassPane().setVisible(true);
            statusBar.showStatusBar(true);
        } else {
            getRootPane().getGlassPane().setVisible(false);
            getRootPane().getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setCursor(Cursor.getDefaultCursor());
            statusBar.showStaticStatusBar(true);
        }
    }

    /**
     *	Sets the main frame; used mainly for setting window title.
     */
    public void setMainFrame(Frame f) {
        mainFrame = f;
    }

    /**
     *	Gets the main frame.
     */
    public Frame getMainFrame() {
        return mainFrame;
    }

    /**
     * Sets the title of the C3C frame.
     * @param title the new title
     */
    public void setTitle(String title) {
        // Without a main frame the call returns without effect.
        if (mainFrame != null) {
            mainFrame.setTitle(title);
        }
    }

    /**
	 * Gets the statusbar instance.
	 * @return the statusbar instance
	 */
    public DesktopStatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Prints each key=value entry of the table to standard output.
     */
    private static void printHashtable(Hashtable table) {
        // Each key and value is cast to String, so the table must hold only strings.
        Iterator i = table.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            String value = (String) table.get(key);
            System.out.println(key + "=" + value);
        }
    }

    /**
     * Main method.
     */
    public static void main(final String args[]) {
        System.out.println("Starting C3C at: " + new Date());
        System.out.println("----- System Properties ----");
        printHashtable(System.getProperties());
        System.out.println("----------------------------");

        // initialize singletons
        StrataClient.initialize();

        // update config with load history
        System.out.println("----- Config Properties ----");
        // WEB_CODEBASE is resolved only on an installed client; otherwise the configured value
        // stays as it is.
        boolean isInstalled = Config.getBoolean("IS_INSTALLED", false);
        if (isInstalled) {
            // A saved code base wins; if it is empty the first history entry is used; if the
            // history is empty too, the code base is set to "".
            if (!settingsManager.getWebCodeBase().isEmpty()) {
                Config.setProperty("WEB_CODEBASE", settingsManager.getWebCodeBase());
            }
            else {
                List<PsUrlServer> psUrlServers = settingsManager.getListUrlServer();
                if (psUrlServers.size() > 0) {
                    Iterator iterator = psUrlServers.iterator();

                    // Only the first history entry is read, because this is an if and not a loop.
                    if (iterator.hasNext()) {
                        PsUrlServer newPsUrlServer = (PsUrlServer) iterator.next();
                        String fullPort = "";
                        if (!newPsUrlServer.getServerPort().isEmpty()) {
                            fullPort = ":" + newPsUrlServer.getServerPort();
                        }
                        Config.setProperty("WEB_CODEBASE", String.format("%s://%s%s",
                                                                                newPsUrlServer.getServerScheme(),
                                                                                newPsUrlServer.getServerDomain(),
                                                                                fullPort));
                    }
                }
                else {
                    Config.setProperty("WEB_CODEBASE", "");
                }
            }
        }

        // Printed after the resolution step, so the output shows the chosen WEB_CODEBASE.
        printHashtable(Config.getProperties());
        System.out.println("----------------------------");

        // Cookies and the SSL defaults are installed before updateBranding makes its first server
        // call.
        configureCookies();
        configureSsl();

        // With two or more arguments, the first two are taken as language and country.
        if (args.length >= 2) {
            Locale.setDefault(new Locale(args[0], args[1]));
        }

        // An "applet" argument in any position skips the close listener; with DO_NOTHING_ON_CLOSE
        // set, the window's close button then does nothing.
        boolean disableExit = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("applet")) {
                disableExit = true;
            }
        }

        // Set the look and feel
        configureLaf();

        UIManager.put("Button.showMnemonics", Boolean.TRUE);

        // Localizes the four standard JOptionPane button captions for the whole application.
        UIManager.put("OptionPane.cancelButtonText",
                ResourceManager.getString("strata.c3c.gui.joptionPane.cancelButtonText.title"));
        UIManager.put("OptionPane.noButtonText",
                ResourceManager.getString("strata.c3c.gui.joptionPane.noButtonText.title"));
        UIManager.put("OptionPane.okButtonText",
                ResourceManager.getString("strata.c3c.gui.joptionPane.okButtonText.title"));
        UIManager.put("OptionPane.yesButtonText",
                ResourceManager.getString("strata.c3c.gui.joptionPane.yesButtonText.title"));

        // Create the main frame
        final JFrame frame = new JFrame();
        // Branding and history updates run only when a web code base is known.
        if (StrataClient.getWebCodeBase() != null) {
            updateBranding(StrataClient.getWebCodeBase());
            updateSettingProperties();
        }
        // The title and icon are read after the branding step.
        frame.setTitle(ResourceManager.getBrandedString("applicationName"));

        Image icon = ResourceManager.getBrandedImage("mainFrameIcon");
        if (icon != null) {
            frame.setIconImage(icon);
        }

        // handle closing of the window manually
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Creating the panel registers the session workspace with Framework, which the setSession
        // call below depends on.
        final C3C c3c = new C3C();
        c3c.setMainFrame(frame);
        if (!disableExit) {
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    c3c.windowClosing(e);
                }
            });
        }
        frame.getContentPane().add(c3c, BorderLayout.CENTER);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension initSize = new Dimension(size.width, size.height);
        // Sizes the frame with the same rule the constructor uses; outside MDI mode the frame is
        // packed to its contents instead.
        boolean mdi = Config.getBoolean("strata.c3c.gui.WindowingModeMDI", true);
        if (mdi) {
            int useWidth = initSize.width - 20;
            if (useWidth > 1280) {
                useWidth = 1260;
            }
            frame.setBounds(1, 1, useWidth, initSize.height - 40);
        }
        else {
            frame.pack();
        }

        // create splash screen
        c3c.splash = createSplashScreen(frame, isInstalled);

        Framework.getSessionWorkspace().setSession(null);

        // The frame is shown before the splash screen that uses it as its parent.
        frame.setVisible(true);
        c3c.splash.setVisible(true);
    }

    /**
     * Returns the given security warning, or the default warning message when it is empty.
     */
    public static String getWaringSecurity(String securityWarning) {
        // A non-empty argument is returned unchanged. An empty one asks the server for its default
        // warning and falls back to the "warningMessage" property if that is null or a
        // ServiceException occurs. A null argument is not allowed.
        String strMessage = null;
        try {
            if (securityWarning.length() > 0) {
                strMessage = securityWarning;
            } else {
                CoreWSClient core = StrataClient.getCoreWebService();
                String defaultSecurityWarning = core.getDefaultWarningMessage();
                if (defaultSecurityWarning != null) {
                    strMessage = defaultSecurityWarning;
                } else {
                    strMessage = Config.getProperty("warningMessage");
                }
            }
        } catch (ServiceException e) {
            Log.error(e);
            strMessage = Config.getProperty("warningMessage");
        }
        return strMessage;
    }

    /**
     * Saves the current server settings in the history.
     */
    private static void updateSettingProperties() {
        // Works only when a saved code base exists. With an empty history it saves the current
        // domain, port and scheme. Otherwise it saves them once, at the first entry whose domain
        // is not a substring of the code base. For a code base containing "a" and history domains
        // "a" and "b", "b" triggers one save.
        List<PsUrlServer> listUrl = settingsManager.getListUrlServer();

        if (!settingsManager.getWebCodeBase().isEmpty()) {
            if (listUrl.size() != 0) {
                // save on the first history entry whose domain is not part of the current code base
                for (PsUrlServer server : listUrl) {
                    if (!settingsManager.getWebCodeBase().contains(server.getServerDomain())) {
                        settingsManager.saveHistory(settingsManager.getServerDomain(), settingsManager.getServerPort(),
                                                        settingsManager.getServerScheme());
                        return;
                    }
                }
            }
            else {
                settingsManager.saveHistory(settingsManager.getServerDomain(), settingsManager.getServerPort(),
                                                settingsManager.getServerScheme());
            }
        }
    }

    /**
	 * Updates branding for C3C
	 * @param webCodeBase the webCodeBase we connect with
	 */
	public static void updateBranding(String webCodeBase) {
		// When the server reports a default branding ID "x", BRAND_CONTEXT becomes the code base
		// plus "/x"; when it reports none, WEB_CODEBASE is cleared instead.
		CoreWSClient coreWSClient = new CoreWSClient();
		String defaultBranding = coreWSClient.getDefaultBrandingID();
		if (null != defaultBranding) {
			String brandContext = webCodeBase + "/" + defaultBranding;
			Config.setProperty("BRAND_CONTEXT", brandContext);
			Config.setProperty("server.brandingID", defaultBranding);
		} else {
			Config.setProperty("WEB_CODEBASE", "");
		}
    }

    /**
     * Creates the splash screen
     * @param frame the parent frame
     * @return the splash screen object
     */
    private static JSplash createSplashScreen(JFrame frame, boolean isInstalled) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String msg = ResourceManager.getBrandedString("loginCopyrightMsg");
        msg = msg.replace("****", String.valueOf(year));
        String copyrightMsg = "<html> " + msg + " </html>";

        Image splashImage = ResourceManager.getBrandedImage("splashScreenImage");
        JSplash jSplash = new JSplash(frame, splashImage, copyrightMsg, isInstalled);

        return jSplash;
    }

    /**
     * Configures cookies to be used when communication with server
     */
    private static void configureCookies() {
        CookieManager cookieManager = new CookieManager();
        // Installs a JVM-wide cookie handler that accepts every cookie, so later HTTP connections
        // send and store cookies through it.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        String urlString = StrataClient.getWebCodeBase() + "/ribbon_branding/branding";
        String jnlpCookiesEncoded = System.getProperty("jnlp.JNLP_COOKIES", "");
        String jnlpCookies = StringUtil.jnlpAttributeDecode(jnlpCookiesEncoded);
        // Each semicolon and each space is a separate delimiter, so "a=1; b=2" yields the tokens
        // "a=1" and "b=2".
        StringTokenizer st = new StringTokenizer(jnlpCookies, "; ");
        List<String> cookieList = new ArrayList<String>();

        while (st.hasMoreTokens()) {
            String cookieString = st.nextToken();

            // Session-ID cookies are skipped with a case-insensitive match, so none is carried
            // over from the launcher.
            if (cookieString.toUpperCase().contains("JSESSIONID")) {
                continue;
            }

            // The path of "/" makes each cookie apply to every path on the code base host.
            cookieList.add(cookieString + "; " + "path=/");

            System.out.println("ADDING COOKIE: " + cookieString);
        }

        Map<String, List<String>> setCookieMap = new HashMap<String, List<String>>();
        setCookieMap.put("Set-Cookie", cookieList);

        try {
            // When no cookies are passed, an empty Set-Cookie list is stored; URI or storage
            // errors are printed and startup continues.
            cookieManager.put(new URI(urlString), setCookieMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the look and feel if a system property has been passed to the program.
     */
    private static void configureLaf() {
        // A RuntimeException while reading the LOOK property is treated as if the property were
        // not set.
        String lookAndFeel;
        try {
            lookAndFeel = System.getProperty("LOOK");
        } catch (RuntimeException x) {
            // do nothing -- use default look and feel
            lookAndFeel = null;
        }

        // "windows" and "motif" choose those look and feels, any other value keeps the current
        // one, and a missing value selects the system look and feel. Failures are ignored in every
        // branch.
        if (lookAndFeel != null) {
            if (lookAndFeel.equals("windows")) {
                try {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                } catch (Exception e) {
                }
            } else if (lookAndFeel.equals("motif")) {
                try {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                } catch (Exception e) {
                }
            }
        } else {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes HTTPS connections accept any certificate and host name when
     * untrusted certificates are allowed by configuration.
     */
    private static void configureSsl() {
        // Active only when allowUntrustedCertificates is true; the default is false.
        if (Config.getBoolean("allowUntrustedCertificates", false)) {
            // Create a trust manager that doesn't validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }
                }
            };

            // Create all-trusting host name verifier
            HostnameVerifier trustAllHosts = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            // Install the all-trusting trust manager and host name verifier
            try {
                // These become the process-wide defaults for every HttpsURLConnection created
                // afterwards. The host name verifier is set first, so it stays in place even if
                // building the SSL context fails.
                HttpsURLConnection.setDefaultHostnameVerifier(trustAllHosts);
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustAllCerts, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
            }
        }
    }

    /**
     * @return the splash screen
     */
    public JSplash getSplashScreen() {
        // Returns null until main has created the splash screen.
        return splash;
    }
}
