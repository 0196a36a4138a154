package strata.pswitch;

import strata.common.bo.AVSConfig;

/**
 * PSWITCH, GENERIC: Represents an AVS configuration action defined by a user and performed at the switch.
 */

public class AVSConfigAction extends BasicTableEditAction {
    private AVSConfig avsConfig;

    private AVSConfig originalAVSConfig;

    /**
     * Action code 2 (delete) marks the configuration deleted at construction, before any job runs.
     * With no original configuration, requiresSwitchUpdate always returns true.
     */
    public AVSConfigAction(AVSConfig avsConfig, int actionTypeCode) {
        super(avsConfig.getPkSwitch(), actionTypeCode);
        this.avsConfig = avsConfig;

        if (actionTypeCode == 2)
            avsConfig.delete();

        originalAVSConfig = null;
    }

    /**
     * Keeps the configuration as it was before the change, so a modify that leaves it equal can
     * skip the switch.
     */
    public AVSConfigAction(AVSConfig avsConfig, int actionTypeCode, AVSConfig origAVSConfig) {
        super(avsConfig.getPkSwitch(), actionTypeCode);
        this.avsConfig = avsConfig;
        if (actionTypeCode == 2)
            avsConfig.delete();

        originalAVSConfig = origAVSConfig;

    }

    /**
     * This setting is used when we want to do the database update but not switch update
     * for example: replace existing modify
     */
    @Override
    public boolean requiresSwitchUpdate() {
        AVSConfig newAVS = getAVSConfig();
        AVSConfig originalAVS = getOriginalAVSConfig();

        if (getActionTypeCode() == 0 || getActionTypeCode() == 2 || originalAVS == null) {
            return true; // dont check differences on ADD or DELETE actions or if this is the first time for this AVSConfig
        } else //its a modify action so check differences
        {
            // Only a modify reaches this point. newAVS.getConfig() must not be null. Equal configs
            // mean a database-only update.
            if (!newAVS.getConfig().equals(originalAVS.getConfig()))
                return true;
            else
                return false;
        }
    }

    public AVSConfig getAVSConfig() {
        return avsConfig;
    }

    public AVSConfig getOriginalAVSConfig() {
        return originalAVSConfig;
    }
}
