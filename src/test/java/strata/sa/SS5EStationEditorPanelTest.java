/*
 * Checks SS5EStationEditorPanel.getKeyForFeature against a configuration group that has /IDP on
 * key 3. An in-process server is started for the class and stopped after it. Anonymous subclasses
 * supply the station action (customer 900, switch LB_5ESS) without building an order, and /IDP's
 * feature category is set to BUTTON only for the assertion.
 */
package strata.sa;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;

import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.SS5EConfigGroup;
import strata.common.bo.StationAction;
import strata.common.db.PersisterTestSupport;
import strata.common.service.pswitch.SwitchManager;

/**
 * The 5ESS station editor's key for a feature.
 */
public class SS5EStationEditorPanelTest extends PersisterTestSupport {

    /**
     * Kept so the after-class step can stop the services this class started.
     */
    private static MainController controller;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    /** A button feature of the station's configuration group goes on the group's key for it. */
    @Test
    public void buttonFeatureOfTheConfigGroupIsOnItsKey() throws Exception {
        // Looked up once; the stubbed action returns it, so the panel resolves features on
        // LB_5ESS.
        final Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_5ESS").getPkSwitch();
        final StationAction action = new StationAction() {
            public Integer getPkCustomer() {
                return Integer.valueOf(900);
            }

            public Integer getPkSwitch() {
                return pkSwitch;
            }
        };
        SS5EStationEditorPanel panel = new SS5EStationEditorPanel() {
            public StationAction getStationAction() {
                return action;
            }
        };
        panel.configGroup = new SS5EConfigGroup();
        ConfigurationFeatureKey key = new ConfigurationFeatureKey(Integer.valueOf(3));
        key.setFeatureCode("/IDP");
        panel.configGroup.configFeatureKeys.add(key);
        strata.common.bo.Feature idp = (strata.common.bo.Feature) SwitchManager.getSwitchManager()
                .getFeature(pkSwitch, "/IDP").getFeature();
        String category = idp.getFeatureCategory();
        // The feature comes from the switch manager, so the change is set back in finally for
        // later tests.
        idp.setFeatureCategory("BUTTON");
        try {
            // Expects 3, the number the key was built with.
            assertEquals(3, panel.getKeyForFeature("/IDP"));
        } finally {
            idp.setFeatureCategory(category);
        }
    }
}
