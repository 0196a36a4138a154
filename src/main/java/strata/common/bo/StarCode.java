/*
 * Star code business object whose code lives in its StarCodeBOKey, while the feature and the
 * locale descriptions are plain fields.
 */
package strata.common.bo;

import java.util.HashMap;

public class StarCode extends BO
{
	static final long serialVersionUID = -4662228579152500379L;

	//---FIELDS---//
	public String feature;
	public HashMap descriptions;

	//---CTOR---//
	public StarCode()
	{
		super();
		this.setBOKey(new StarCodeBOKey());
	}

	//---CTOR---//
	public StarCode(StarCodeBOKey key)
	{
		super();
		this.setBOKey(key);
	}

	//---ACCESSORS---//
	public StarCodeBOKey getKey()
	{
		return (StarCodeBOKey) this.getBOKey();
	}

	public String getCode()
	{
		return this.getKey().code;
	}

	public void setCode(String code)
	{
		// Only a real change marks the object modified, so setting the same value leaves the
		// modified flag as it was.
		if (didItChange(this.getKey().code, code))
		{
			this.getKey().setCode(code);
			this.setIsModified(true);
		}
	}

	public String getFeature()
	{
		return this.feature;
	}

	public void setFeature(String feature)
	{
		if (didItChange(this.feature, feature))
		{
			this.feature = feature;
			this.setIsModified(true);
		}
	}

	public HashMap getDescriptions()
	{
		return this.descriptions;
	}

	public void setDescriptions(HashMap descriptions)
	{
		// Unlike setCode and setFeature, this setter does not set the modified flag.
		this.descriptions = descriptions;
	}
}
