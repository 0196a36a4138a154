package strata.sa.featurePackage;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.util.Job;

/**
 * The Schedule Browser's Voice Feature Package Assignment for a customer with feature packages
 * enabled and an A2 package (subcategory SIP) assigned: its A2 line made without a package gets
 * the package (the job ends complete).
 */
public class VoiceFeaturePackageAssignmentJobTest extends SwitchDriverTestSupport {

    @Test
    public void lineWithoutPackageGetsTheCustomersPackage() throws Exception {
        Customer customer = new Customer();
        customer.setCustomerName("VFP job customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.getCentrexCustomerParameters().setFeaturePackagesEnabled(true);
        customer.storeCompressed();

        // an A2 line of the customer, as the order editor makes it
        Order order = new Order();
        order.setPkCustomer(customer.getPkCustomer());
        order.setDescription("Order " + System.nanoTime());
        Station station = new Station();
        station.setPkCustomer(customer.getPkCustomer());
        station.setPkSwitch(loopbackSwitch("A2").getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationModelCode("SIP_Phone");
        action.modify(1, "USER", new String[] { "USERNAME=v" + System.nanoTime(), "DOMAIN=line.example",
                "PASSWORD=secret12", "CONFIRM_PASSWORD=secret12" });
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        SimpleChainedWaitListener done = new SimpleChainedWaitListener();
        order.executeAsynchronously(done);
        done.waitForCompletion(15000);

        // the package sheet's package of the line's features, assigned on the customer's sheet
        VoiceFeaturePackage vfp = new VoiceFeaturePackage();
        vfp.setSwitchTypeCode("A2");
        vfp.setServiceProviderID(Integer.valueOf(1));
        vfp.setCategory(VoiceFeaturePackage.BUSINESS);
        vfp.setSubCategory("SIP");
        vfp.setName("en_US", "VFP " + System.nanoTime());
        for (FeatureMember fm : action.getTargetStation().getFeatureMembersOnStation()) {
            vfp.add(new VoiceFeaturePackageMember(SwitchTypeManager.getFeature("A2", fm.getFeatureCode())));
        }
        vfp.store();
        customer.addCustomerFeaturePackage(vfp.getSID());
        customer.storeCompressed();

        VoiceFeaturePackageAssignmentJob job = new VoiceFeaturePackageAssignmentJob();
        HashMap parameters = new HashMap();
        parameters.put("Customer", customer.getCustomerName());
        job.setParameters(parameters);
        job.run(); // as the schedule's job queue runs it
        assertEquals(Job.PROCESSED, job.getState());
        assertEquals(String.valueOf(vfp.getSID()), String.valueOf(value("SELECT MAX(FT_PKG_SID) FROM IN_STATION WHERE STATION_SID = ?",
                action.getTargetStation().getStationSID())));
    }
}
