/*
 * Supplies the activate, delete and modify command prefixes for this international feature, each
 * built the same way: a verb (ado, deo or chf), then " $ ", the member's directory number, the key
 * number when the station is multi-button, and the feature code, each followed by a space.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;

public class SPM extends InternationalFeature 
{
	//==========================================================================
	//Serialized
	//==========================================================================
	static final long serialVersionUID = 7898417090994658125L;
	
	
	//==========================================================================
	//Format message prefixes
	//==========================================================================
	protected String getActivateMessagePrefix(FeatureMember instance)
	{
		StringBuffer prefix = new StringBuffer(100);

		prefix.append("ado $ ");
		prefix.append(instance.getDirectoryNumber());
		prefix.append(" ");
		// Single-button stations get no key field, so with DN 5551234 on key 3 a multi-button set
		// gives "ado $ 5551234 3 " before the code, and any other set gives "ado $ 5551234 ".
		if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getKeyNumber());
			prefix.append(" ");
		}
		prefix.append(getCode());
		prefix.append(" ");

		return prefix.toString();
	}

	//==========================================================================
	protected String getDeleteMessagePrefix(FeatureMember instance, String switchFeatureCode)
	{
		// The switch feature code argument is ignored, so this gives the same prefix as the
		// one-argument form.
		return getDeleteMessagePrefix(instance);
	}

	//==========================================================================
	protected String getDeleteMessagePrefix(FeatureMember instance)
	{
		StringBuffer prefix = new StringBuffer(100);

		prefix.append("deo $ ");
		prefix.append(instance.getDirectoryNumber());
		prefix.append(" ");
		if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getKeyNumber());
			prefix.append(" ");
		}
		prefix.append(getCode());
		prefix.append(" ");

		return prefix.toString();
	}

	//==========================================================================
	protected String getModifyMessagePrefix(FeatureMember instance)
	{
		StringBuffer prefix = new StringBuffer(100);

		prefix.append("chf $ ");
		prefix.append(instance.getDirectoryNumber());
		prefix.append(" ");
		if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getKeyNumber());
			prefix.append(" ");
		}
		prefix.append(getCode());
		prefix.append(" ");

		return prefix.toString();
	}

}
