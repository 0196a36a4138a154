package strata.common.service.pswitch;

/**
 * Listen for events in the lifecycle of a switch
 */
public interface SwitchUninstallListener {
    /**
     * If the switch is being shutdown (i.e. removed from SwitchManager) do the following
     */
    public void switchShutdown();
}
