/*
 * Implementations report whether a given BOKey matches their own key.
 */
package strata.util;

import strata.common.bo.BOKey;

public interface BOEditor{
	public boolean keyEquals(BOKey key);
}
