/*
 * A ConfigDef whose isArray always returns true. Each constructor passes its arguments straight to
 * the matching ConfigDef constructor.
 */
package strata.common.bo;

public class ArrayConfigDef extends ConfigDef
{
	static final long serialVersionUID = 3058091122494577337L;

	/**
	 * default constructor
	 */
	public ArrayConfigDef()
	{
		super();
	}

	public ArrayConfigDef(ConfigDefBOKey boKey)
	{
		super(boKey);
	}

	public ArrayConfigDef(String cfgCode, String switchTypeCode)
	{
		super(cfgCode, switchTypeCode);
	}

	public boolean isArray()
	{
		return true;
	}
}
