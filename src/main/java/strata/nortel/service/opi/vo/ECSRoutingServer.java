package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * An emergency call server (E911 routing server): its name and display name.
 */
@SuppressWarnings("serial")
public class ECSRoutingServer extends DomainData implements Serializable {

	private String displayName;

	public ECSRoutingServer() {
	}

	public ECSRoutingServer(String name, String displayName) {
		super(name);
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
