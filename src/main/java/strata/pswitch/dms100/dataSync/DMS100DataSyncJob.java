package strata.pswitch.dms100.dataSync;

import strata.pswitch.DataSyncJob;

/**
 * Nortel DataSync Job implementation
 */

public abstract class DMS100DataSyncJob extends DataSyncJob {

    /**
     * Both constructors mark the switch as supporting table edits.
     */
    public DMS100DataSyncJob() {
        super();

        // set up capabilities
        switchCapabilities.put("canTableEdit", "Y");
    }

    public DMS100DataSyncJob(String switchID) {
        super(switchID);

        // set up capabilities
        switchCapabilities.put("canTableEdit", "Y");
    }

}
