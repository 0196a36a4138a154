package strata.safari.gui;

import java.util.HashMap;

import strata.avs.AVSPropertySheet;
import strata.avs.AVSViewerPanel;
import strata.avs.NewAVSFeatureDialog;
import strata.c3c.gui.Framework;
import strata.common.bo.AVSConfig;
import strata.common.gui.NodeParent;
import strata.common.gui.UpdateInterface;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.safari.avs.SafariGroupJob;
import strata.pswitch.safari.dataSync.SafariGroupSyncJob;
import strata.util.AbstractJob;
import strata.util.Job;
import strata.util.Property;
import strata.util.PropertyTypeException;

/**
 * AVS Viewer Panel for Hunt Group features.
 */
public class HuntGroupPanel extends AVSViewerPanel implements UpdateInterface, NodeParent {

    /**
     * Config code returned for lookups. The "Type" job parameter below also names the group kind.
     */
    private static final String CONFIG_CODE = "HUNT_GROUP";
    /**
     * Override to return preset column widths.
     */
    @Override
    public int[] getTableColumnWidths() {
        // Five column widths. The first and last columns get zero width.
        return new int[] { 0, 90, 90, 180, 0 };
    }

    /**
     * Override to return function title for bootstrapping.
     * 
     * @return name of function
     */
    @Override
    public String getFunctionString() {
        return "strata.safari.gui.HuntGroupPanel";
    }
    
    /**
     * Override to return function title for lookups.
     * 
     * @return function code
     */
    @Override
    public String getConfigCode() {
        return CONFIG_CODE;
    }
    
    /**
     * Override to return appropriate job for the given action.
     * 
     * @param action AVSConfigAction
     * @return Job
     */
    @Override
    public Job getAVSJob(AVSConfigAction action) {
        // SafariGroupJob is shared by the group panels. The "Type" parameter tells it which kind
        // of group to act on, and it must match the value in getAVSSyncJob.
        AbstractJob job = new SafariGroupJob(action);
        HashMap map = new HashMap();
        map.put("Type", "Hunt Group");
        job.setParameters(map);
        return job;
    }
   
    /**
     * Override to return appropriate sync job.
     * 
     * @param avsConfig AVSConfig
     * @return Job
     */
    @Override
    public Job getAVSSyncJob(AVSConfig avsConfig) {
        SafariGroupSyncJob job = new SafariGroupSyncJob(avsConfig, avsConfig.getSwitchID());
        HashMap map = new HashMap();
        map.put("Type", "Hunt Group");
        job.setParameters(map);
        return job;
    }
    
    /**
     * Prompts for a customer and switch, then opens an <code>AVSPropertySheet</code> for a new feature.
     */
    @Override
    public void processNew() {
        try {
            clearStatusBar();
            // The finally block clears the busy state, including on the cancel return.
            setWindowBusy( true );
            setStatusText( NEW_STATUS );

            NewAVSFeatureDialog nafd = new NewAVSFeatureDialog( "SAFARI" );
            nafd.show();

            if ( nafd.isCancelled() ) {
                // halt processing
                clearStatusBar();
                return;
            }

            AVSPropertySheet ps = new AVSPropertySheet( this, nafd.getPkCustomer(), nafd.getPkSwitch(), "SAFARI" );
            AVSPropertySheet.Adapter ad = ps.getAdapter();

            // The new property sheet opens as a separate view; this panel keeps no reference to
            // it.
            Framework.getViewManager().add( ad );

            clearStatusBar();
        } finally {
            setWindowBusy( false );
            clearStatusBar();
        }
    }
    
    /**
     * Creates a copy of the specified AVS config, but with the group DN set
     * to blank.
     * 
     * @param _avsCfg -
     *                the AVS config to copy
     * @return AVSConfig new config
     */
    @Override
    public AVSConfig createCopy(AVSConfig _avsCfg) {
        // The copy keeps every property except GROUP_DN, which is blanked below.
        AVSConfig toReturn = (AVSConfig) _avsCfg.duplicate();

        // clear group DN
        Property p = toReturn.getProperty("GROUP_DN");
        try {
            // If the value type is rejected, the copy keeps the original GROUP_DN.
            p.setValue("");
        } catch (PropertyTypeException e) {
        }

        return toReturn;
    }
    
    
}
