/*
 * Singleton controller that starts and stops the server's configured services. start reads the
 * config file named by the CONFIG system property and sets up RMI when the server mode is sun. It
 * then starts each service listed for the run level by calling that class's static getInstance
 * reflectively. stopServices notifies clients, pauses, and stops the services listed for the run
 * level, and stop then exits the JVM. The static serverIsUp flag links these paths, so a stop
 * before any start does nothing. main starts the server on its first call and stops it on a second
 * call in the same JVM.
 */
package strata.c3c.server;

import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;
import java.security.AccessController;
import java.util.StringTokenizer;

import javax.security.auth.Subject;
import javax.security.jacc.PolicyContext;
import javax.security.jacc.PolicyContextHandler;

import strata.common.Config;
import strata.common.service.ServiceController;
import strata.common.service.StrataClient;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.util.SSLUtil;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public class MainController extends ServiceController {

    /**
     * Created by the static initializer; after destroyInstance, getInstance returns null.
     */
    private static MainController instance = null;

    private String configFile;

    /**
     * Set true once startServices returns and false at the end of stopServices; stopServices
     * returns early while it is false.
     */
    protected static boolean serverIsUp;

    /**
     * Pause in milliseconds between the serverShutdown event and stopping services.
     */
    private static final int CLIENT_TERMINATION_MILLIS = 1000;

    /**
     * Makes a second call to main in the same JVM stop the server instead of starting it again.
     */
    private static boolean started = false;

    static {
        instance = new MainController();
        serverIsUp = false;
    }

    /**
     * Private, so getInstance is the only way to reach the controller.
     */
    private MainController() {
    }

    public static ServiceController getInstance() {
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    public String getServiceName() {
        return "Base Main Controller";
    }

    public boolean serverIsUp() {
        return serverIsUp;
    }

    private void initializeRMI() throws Exception {
        String url = Config.getProperty("SERVER_URL");
        // A missing or empty SERVER_URL ends the process with status 1.
        if (url == null || url.equals("")) {
            System.err.println("SERVER_URL not defined!  Exiting...");
            System
                    .exit(1);
        }
        // Only sun mode installs the custom socket factory, creates an in-process RMI registry and
        // registers the Subject handler; the default mode, weblogic, does nothing here.
        if (Config.getProperty("SERVER_MODE", "weblogic").equals("sun")) {
            // The factory is loaded by name, so a missing class fails at run time and start turns
            // that into exit status 2.
            Class clazz = Class
                    .forName("strata.rmi.ServerTwoWaySocketFactory");
            RMISocketFactory.setSocketFactory((RMISocketFactory) clazz
                    .newInstance());
            Object[] ret = StringUtil
                    .splitURL(Config.getProperty("SERVER_URL"));
            // The second element of splitURL's result is taken as the Integer port the registry
            // listens on.
            Integer port = (Integer) ret[1];
            LocateRegistry.createRegistry(port.intValue());
            registerSubjectHandler();
        }
    }

    /**
     * Session.getSubject asks the container for the caller's Subject: here it is the one the
     * calling thread runs as (Subject.doAs), or none.
     */
    public static void registerSubjectHandler() throws javax.security.jacc.PolicyContextException {
        // The true argument replaces any handler already registered under this key, so repeated
        // registration does not throw.
        PolicyContext.registerHandler("javax.security.auth.Subject.container", new PolicyContextHandler() {
            public Object getContext(String key, Object data) {
                return Subject.getSubject(AccessController.getContext());
            }
            public boolean supports(String key) {
                // supports answers true for any key, though getKeys lists only the container
                // Subject key.
                return true;
            }
            public String[] getKeys() {
                return new String[] { "javax.security.auth.Subject.container" };
            }
        }, true);
    }

    public void start() {
        // The name defaults to ServerConfig.properties and is prefixed with /etc/, e.g.
        // -DCONFIG=Test.properties yields /etc/Test.properties.
        configFile = System.getProperty("CONFIG", "ServerConfig.properties");
        Config.initialize("/etc/" + configFile);
        try {
            initializeRMI();
        } catch (Exception e) {
            e.printStackTrace();
            // Any RMI setup failure ends the process with status 2 before any service starts.
            System.exit(2);
        }
        startServices();
        // Set even when some services failed, because startServices logs each failure and goes on.
        serverIsUp = true;
    }

    private void startServices() {
        Log.info("C3CI00035-Starting main C3C server controller.");
        StrataClient.initializeInternalServerSession();
        String runLevel = Config.getRunLevel();
        Log.info("RUN_LEVEL=" + runLevel);
        // Whitespace-separated class names under service.start.<run level>, started in order, e.g.
        // "a.B c.D" starts a.B and then c.D; with no such property only the cache manager starts.
        String startUps = Config.getProperty("service.start." + runLevel);
        if (startUps != null) {
            StringTokenizer parser = new StringTokenizer(startUps);
            while (parser.hasMoreTokens()) {
                String service = parser.nextToken();
                System.out.println("MainController starting " + service);
                try {
                    // Each listed class needs a public static no-argument getInstance returning a
                    // ServiceController; invoking it with a null target makes a static call. A
                    // failure for one service is logged and the next one is still tried.
                    ServiceController sc = (ServiceController) Class
                            .forName(service).getMethod("getInstance",
                                    (Class[]) null).invoke(null,
                                    (Object[]) null);
                    sc.start();
                } catch (Exception e) {
                    Log.error(e,
                            "C3CE00265-Error starting services => " + service);
                }
            }
        }
        // The cache manager starts only after every listed service has been attempted.
        EHCacheManager.getInstance().startup();
        Log.info("C3C Server Started");
    }

    private void terminateClients() {
        Log.info("C3CI00037-Terminating Clients...");
        try {
            // Clients get the serverShutdown event before any service is stopped; a failure to
            // fire it is logged and the pause and stops still go ahead.
            EventRegistry.getEventRegistry().fireEvent("serverShutdown", null);
        } catch (Exception e) {
            Log.error(e,
                    "C3CE00266-This should never happen.");
        }
        try {
            Thread.sleep(CLIENT_TERMINATION_MILLIS);
        } catch (InterruptedException e) {
            System.err.println("Got an exception...");
        }
        Log.info("C3CI00038-Clients Terminated...");
    }

    public void stop() {
        // System.exit in finally ends the JVM with status 0 even if stopServices throws.
        try {
            stopServices();
        } finally {
            System.exit(0);
        }
    }

    public void stopServices() {
        // A stop before start, or a second stop, returns here without notifying clients.
        if (!serverIsUp()) {
            return;
        }
        terminateClients();
        Log.info("C3CI00039-Stopping C3C Services...");
        // The run level here comes from RUN_LEVEL with DEFAULT_RUN_LEVEL as fallback, not from
        // Config.getRunLevel as in startServices.
        String defaultRunLevel = Config.getProperty("DEFAULT_RUN_LEVEL");
        String runLevel = Config.getProperty("RUN_LEVEL", defaultRunLevel);
        // Stop order follows its own service.stop.<run level> list, separate from the start list,
        // using the same getInstance lookup.
        String shutDowns = Config.getProperty("service.stop." + runLevel);
        if (shutDowns != null) {
            StringTokenizer parser = new StringTokenizer(shutDowns);
            while (parser.hasMoreTokens()) {
                String service = parser.nextToken();
                System.out.println("MainController shutting down " + service);
                try {
                    ServiceController sc = (ServiceController) Class
                            .forName(service).getMethod("getInstance",
                                    (Class[]) null).invoke(null,
                                    (Object[]) null);
                    sc.stop();
                } catch (Exception e) {
                    Log.error(e,
                            "C3CE00267-Error stopping services => "
                                    + service);
                }
            }
        }
        System.out.println("Stopped all services...");
        serverIsUp = false;
    }

    public void restart() {
        throw new Unimplemented();
    }

    public static void main(String[] args) throws Exception {
        // A repeated call to main stops the running server and returns.
        if (started) {
            System.out.println("Stopping C3C Server");
            getInstance().stop();
            return;
        }
        started = true;
        // just make sure server is running under correct configuration
        String url = Config.getProperty("SERVER_URL");
        System.out.println("Starting gvpp-core at URL: " + url);
        if (url == null || url.equals("")) {
            System.err.println("SERVER_URL not defined!  Exiting...");
            System
                    .exit(1);
        }
        getInstance().start();
    }
    

    public static void setupSSLIgnore()
    {
        // Points Axis at a socket factory that trusts any server certificate, then has SSLUtil
        // turn off SSL checking for plain and Axis2 connections.
        System.setProperty
            ("org.apache.axis.components.net.SecureSocketFactory",
            "org.apache.axis.components.net.SunFakeTrustSocketFactory");
        SSLUtil.turnOffSSLChecking();
        SSLUtil.turnOffSSLCheckingForAxis2Services();
    
    
    }
    
}
