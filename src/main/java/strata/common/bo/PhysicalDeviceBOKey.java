/*
 * Key for a physical device; the no-argument constructor leaves pkPhysicalDevice null.
 */
package strata.common.bo;

/**
 * Physical Device Key
 */
public class PhysicalDeviceBOKey extends BOKey {
	static final long serialVersionUID = 7233919011630232204L;

	public PhysicalDeviceBOKey() {
	}

	public PhysicalDeviceBOKey(Integer pkPhysicalDevice) {
		this.pkPhysicalDevice = pkPhysicalDevice;
	}

	public Integer pkPhysicalDevice;
}
