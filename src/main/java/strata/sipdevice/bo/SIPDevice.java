/*
 * Minimal device view exposing a name and a raw, untyped list of groups.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;

public interface SIPDevice
{
	public String getName();

	public ArrayList getGroups();
}
