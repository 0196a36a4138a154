package strata.identity.services.bt;

import strata.common.Config;

/**
 * Settings of single sign-on deployments: whether users log in through SSO (key SSO_ENABLED),
 * in which case LoginManager looks them up by their SSO id.
 */
public class BtUtils {

	private BtUtils() {
	}

	public static boolean isSso() {
		return Config.getBoolean("SSO_ENABLED", false);
	}
}
