package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * Natural key of a session manager: its name and the name shown to the user.
 */
@SuppressWarnings("serial")
public class SessMgrNaturalKey extends ServiceNaturalKeyInfo implements Serializable {

	public SessMgrNaturalKey() {
	}

	public SessMgrNaturalKey(String name, String displayName) {
		super(name, displayName);
	}
}
