/*
 * A key for LogicalDevice made of a single Integer id, which stays null when the no-argument
 * constructor is used.
 */
package strata.common.bo;

public class LogicalDeviceBOKey extends BOKey {

    static final long serialVersionUID = -875973456306908557L;
    /**
     * The primary key.
     */
    public Integer pkLogicalDevice;

    public LogicalDeviceBOKey() {}

    public LogicalDeviceBOKey(Integer pkLogicalDevice) {
        this.pkLogicalDevice = pkLogicalDevice;
    }

}
