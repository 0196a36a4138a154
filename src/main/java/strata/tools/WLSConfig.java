package strata.tools;

import strata.common.Config;

/**
 * The application server's security settings that the audit trail records: whether logins
 * are made by identity assertion through the C3C asserter (key C3C_IDENTITY_ASSERTER) instead
 * of with a password.
 */
public class WLSConfig {

	public WLSConfig() {
	}

	public boolean needC3CIdentifyAsserter() {
		return Config.getBoolean("C3C_IDENTITY_ASSERTER", false);
	}
}
