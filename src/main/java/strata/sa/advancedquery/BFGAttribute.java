/*
 * Holds the BRCS feature group map behind a localized display name for the query tree.
 */
package strata.sa.advancedquery;

import java.util.Map;

import strata.common.service.resource.ResourceManager;

public class BFGAttribute implements AdvancedQueryAttribute
{
	
	/**
	 * Looked up for each instance from the resource key.
	 */
	private final String name = ResourceManager.getString (this, "BRCSFeatureGroups");
	
	private Map bfgs;
	
	public BFGAttribute ()
	{
	}
	
	public BFGAttribute (Map bfgs)
	{
		this.bfgs = bfgs;
	}
	
	public String getName ()
	{
		return name;
	}

	public void setBFGs (Map bfgs)
	{
		this.bfgs = bfgs;
	}
	

	public Map getBFGs ()
	{
		return this.bfgs;
	}

}
