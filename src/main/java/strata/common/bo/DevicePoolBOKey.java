/*
 * Key for DevicePool, holding the pool's integer id.
 */
package strata.common.bo;

public class DevicePoolBOKey extends BOKey
{
    static final long serialVersionUID = -8611402549423482969L;

	public Integer pkDevPool;

	public DevicePoolBOKey(){}

	public DevicePoolBOKey(Integer pkDevPool){
		this.pkDevPool = pkDevPool;
	}

} /* end of DevicePoolBOKey.java */
