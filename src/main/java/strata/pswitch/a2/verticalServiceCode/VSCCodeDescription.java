package strata.pswitch.a2.verticalServiceCode;

import java.io.Serializable;

/**
 * The description of a vertical service code in one locale. configUpdated tells whether the
 * description was edited since it was read from the stored config.
 */
public class VSCCodeDescription implements Serializable {

	static final long serialVersionUID = 1L;

	private String locale;
	private String description;
	private boolean configUpdated;

	public VSCCodeDescription() {
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isConfigUpdated() {
		return configUpdated;
	}

	public void setConfigUpdated(boolean configUpdated) {
		this.configUpdated = configUpdated;
	}
}
