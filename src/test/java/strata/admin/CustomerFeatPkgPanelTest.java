/*
 * Checks that the Feature Packages tab keeps a customer's own packages when loading fails because
 * the customer was deleted after its sheet opened. The sheet and panel are built on the Swing
 * event thread, and the database is queried through helpers of PersisterTestSupport.
 */
package strata.admin;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerSwitch;
import strata.common.db.PersisterTestSupport;
import strata.common.service.admin.AdminManager;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * The customer sheet's Feature Packages tab.
 */
public class CustomerFeatPkgPanelTest extends PersisterTestSupport {

    /**
     * Runs once before any test, so the property type service is started before a sheet is built.
     */
    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
    }

    /**
     * The packages available to the customer cannot be read (the customer is gone from the
     * server): the tab leaves the customer's own packages as they are.
     */
    @Test
    public void packagesStayWhenTheAvailableOnesCannotBeRead() throws Exception {
        Customer stored = new Customer();
        // The nanosecond suffix keeps the customer name unique from run to run.
        stored.setCustomerName("FP " + System.nanoTime());
        stored.serviceProviderID = Integer.valueOf(1);
        // Saving and installing gives the customer the primary key the sheet loads it by.
        AdminManager.getAdminManager().saveAndInstall(stored);
        Integer pk = stored.getPkCustomer();
        CustomerPropertySheet[] cps = new CustomerPropertySheet[1];
        // The one-element array carries the sheet out of the lambda, which can only capture
        // effectively final locals.
        SwingUtilities.invokeAndWait(() -> cps[0] = new CustomerPropertySheet(pk, null, false, false, false));
        Customer customer = cps[0].getCustomer();
        // The value the count query returns is passed as the loopback switch's SID.
        customer.getCustomerSwitches().add(new CustomerSwitch(pk, Integer.valueOf(count("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")),
                "LB_DMS100", "DMS100", "SWITCH"));
        customer.addCustomerFeaturePackage(Integer.valueOf(1));
        // A freshly read copy is deleted, so the server loses the customer while the sheet's copy
        // stays in memory.
        AdminManager.getAdminManager().deleteAndUninstall((Customer) BO.read(new CustomerBOKey(pk)));
        // The available packages can no longer be read here; the one package added above must
        // still be there.
        SwingUtilities.invokeAndWait(() -> new CustomerFeatPkgPanel(cps[0]).loadData());
        assertEquals(1, customer.getCustomerFeaturePackages().size());
    }
}
