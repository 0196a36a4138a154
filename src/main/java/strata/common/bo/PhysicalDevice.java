package strata.common.bo;

import java.util.Vector;

/**
 * Describes a physical device.
 */
public class PhysicalDevice extends BO {
	static final long serialVersionUID = 3487693422417937229L;

	public String deviceName;
	public boolean inService;
	public String deviceType;
	public String description;
	public String maxSpeed;

	/**
	 * Initialize the value members to default values.
	 */
	private void initValues() {
		// Fields start as empty strings, not null, so the equals checks in the setters and in
		// allRequiredFieldsEntered work on a new object.
		deviceName = "";
		inService = false;
		deviceType = "";
		description = "";
		maxSpeed = "";
	}

	/**
	 * Set the device name.
	 */
	public void setDeviceName(String name) {
		// Null or empty input is ignored, so this setter cannot clear the field, and only a real
		// change marks the BO modified. The other string setters follow the same rule.
		if ((name != null) && (!name.equals(""))) {
			if (!name.equals(this.deviceName)) {
				this.deviceName = name;
				setIsModified(true);
			}
		}
	}

	/**
	 * Return the device name.
	 */
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Set the device type.
	 */
	public void setDeviceType(String type) {
		if ((type != null) && (!type.equals(""))) {
			if (!type.equals(this.deviceType)) {
				this.deviceType = type;
				setIsModified(true);
			}
		}
	}

	/**
	 * Return the device type.
	 */
	public String getDeviceType() {
		return this.deviceType;
	}

	/**
	 * Set the in service status.
	 */
	public void setInService(boolean b) {
		// Setting the same value returns early, so the modified flag is raised only when the value
		// changes.
		if (b == this.inService) {
			return;
		} else {
			setIsModified(true);
			this.inService = b;
		}

	}

	/**
	 * Return the in service status.
	 */
	public boolean getInService() {
		return this.inService;
	}

	/**
	 * Set the description.
	 */
	public void setDescription(String desc) {
		if ((desc != null) && (!desc.equals(""))) {
			if (!desc.equals(this.description)) {
				this.description = desc;
				setIsModified(true);
			}
		}
	}

	/**
	 * Return the description.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Set the max speed.
	 */
	public void setMaxSpeed(String speed) {
		if ((speed != null) && (!speed.equals(""))) {
			if (!speed.equals(this.maxSpeed)) {
				this.maxSpeed = speed;
				setIsModified(true);
			}
		}
	}

	/**
	 * Return the max speed.
	 */
	public String getMaxSpeed() {
		return this.maxSpeed;
	}

	/**
	 * Are all required fields entered? Returns a Vector of 2 objects: 1.
	 * Boolean T/F 2. message code for failure otherwise on success only the
	 * boolean is present
	 */
	public Vector allRequiredFieldsEntered() {
		// Example: a missing device name gives [false, "NO_DEVNAME"]. The name is checked before
		// the type, so only the first missing field is reported. Success gives [true].
		Vector results = new Vector();

		if ((deviceName == null) || (deviceName.equals(""))) {
			results.addElement(new Boolean(false));
			results.addElement("NO_DEVNAME");
			return results;
		} else if ((deviceType == null) || (deviceType.equals(""))) {
			results.addElement(new Boolean(false));
			results.addElement("NO_DTYP");
			return results;
		}

		// valid
		results.addElement(new Boolean(true));
		return results;
	}

	public PhysicalDevice() {
		initValues();
		setBOKey(new PhysicalDeviceBOKey());
	}

	public PhysicalDevice(PhysicalDeviceBOKey key) {
		initValues();
		setBOKey(key);
	}

	/**
	 * Builds the key from the primary key value; the other fields keep their empty defaults.
	 */
	public PhysicalDevice(Integer pkPhysicalDevice) {
		this(new PhysicalDeviceBOKey(pkPhysicalDevice));
	}

	public PhysicalDeviceBOKey getKey() {
		return (PhysicalDeviceBOKey) getBOKey();
	}
}
