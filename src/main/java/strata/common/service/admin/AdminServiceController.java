package strata.common.service.admin;

import strata.common.Config;
import strata.common.service.ServiceController;

/**
 * Controller class for AdminService.
 *
 */
public class AdminServiceController extends ServiceController {

    /**
     * The singleton controller instance, created when the class is loaded.
     */
    private static AdminServiceController instance = new AdminServiceController();

    /**
     * Private constructor prevents instantiation from outside.
     */
    private AdminServiceController() {}

    /**
     * The return type is ServiceController, so a cast is needed to reach AdminServiceController.
     * After destroyInstance this returns null.
     */
    public static ServiceController getInstance() {
        return instance;
    }

    /**
     * Controller instances are global, requiring that this method be
     * called to free the resources used by this instance.
     */
    public static void destroyInstance() {
        // The field is only assigned at class load and here, so once cleared getInstance keeps
        // returning null.
        instance = null;
    }

    @Override
	public String getServiceName() {
        return "Admin Service";
    }
    
    /**
     * Role types load first, then property definitions are preloaded. Customers are cached only
     * when the run level equals "production" exactly, or the precache flag (default false) is
     * true. For example, run level "test" with the flag unset caches nothing.
     */
    @Override
	public void start() {

        // Load role types
        AdminManager.getAdminManager().loadRoleTypes();

        // Preload some data
		AdminManager.getAdminManager().getUserPropertyDefs();
		AdminManager.getAdminManager().getSelfCarePropertyDefs();

        // Cache customers (only when running in production or the override is turned on)
        if (Config.getRunLevel().equals("production") ||
            Config.getBoolean("strata.common.service.admin.AdminService.precacheCustomers", false)) { 
            AdminManager.getAdminManager().cacheCustomers();
        }
    }
}
