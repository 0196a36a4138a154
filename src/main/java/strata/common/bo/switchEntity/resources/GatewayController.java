package strata.common.bo.switchEntity.resources;

import strata.common.bo.BOCollection;
import strata.common.bo.PooledResource;

/**
 * Pooled resource keyed by a GatewayControllerBOKey; its VMGs children are kept on the same
 * switch, service provider and customer as this controller.
 */
public class GatewayController extends PooledResource {

	static final long serialVersionUID = -5505585196891679553L;

	//properties
	public String gatewayControllerName;

	//children
	public BOCollection VMGs;



	///////////////
	//constructors
	///////////////

	/**
	 * Constructor for GatewayController.
	 */
	public GatewayController() 
	{
		super();
		setBOKey( new GatewayControllerBOKey() );
	}

	/**
	 * Constructor for GatewayController with the given primary key.
	 */
	public GatewayController( Integer pkGatewayController )
	{
		super();
		setBOKey( new GatewayControllerBOKey(pkGatewayController) );
	}

	public GatewayControllerBOKey getKey()
	{
		// The cast holds because both constructors install a GatewayControllerBOKey, and it would
		// fail if another key type were set later.
		return (GatewayControllerBOKey)getBOKey();
	}

	/////////
	// getters and setters
	/////////////

	/**
	 * Returns the gatewayControllerName.
	 * @return String
	 */
	public String getGatewayControllerName() {
		return gatewayControllerName;
	}

	/**
	 * Sets the gatewayControllerName.
	 * @param gatewayControllerName The gatewayControllerName to set
	 */
	public void setGatewayControllerName(String gatewayControllerName) 
	{
		// The modified flag is raised only when the value really differs, so setting the same name
		// again leaves it untouched.
		if( didItChange( this.gatewayControllerName, gatewayControllerName ) )
		{
			this.gatewayControllerName = gatewayControllerName;
			setIsModified( true );
		}
	}

	/**
	 * Returns the vmgs.
	 * @return BOCollection
	 */
	public BOCollection getVMGs() {
		return VMGs;
	}

	/**
	 * Sets pkSwitch for this and all children.
	 * @param pkSwitch The pkSwitch to set
	 */
	@Override
	public void setPkSwitch(Integer pkSwitch) 
	{
		if( didItChange( this.pkSwitch, pkSwitch ) )
		{
			this.pkSwitch = pkSwitch;
			
			// VMGs are updated before the flag is raised, so children never keep the old switch
			// key once this changes.
			setPkSwitch_Children( VMGs, pkSwitch );
			
			setIsModified( true );
		}
	}

	/**
	 * Sets pkServProv for this and all children.
	 * @param pkServProv The pkServProv to set
	 */
	@Override
	public void setPkServProv(Integer pkServProv) 
	{
		if( didItChange( this.pkServProv, pkServProv ) )
		{
			this.pkServProv = pkServProv;
			
			setPkServProv_Children( VMGs, pkServProv );
			
			setIsModified( true );
		}
	}

	/**
	 * Sets pkCust for this and all children.
	 * @param pkCust The pkCust to set
	 */
	@Override
	public void setPkCust(Integer pkCust) 
	{
		if( didItChange( this.pkCust, pkCust ) )
		{
			this.pkCust = pkCust;
			
			setPkCust_Children( VMGs, pkCust );
			
			setIsModified( true );
		}
	}

	

}
