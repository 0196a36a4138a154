/*
 * Key for a config server, holding the integer primary key that ConfigServer.getPkConfigServer
 * returns.
 */
package strata.common.bo;

/**
 * Class ConfigServerBOKey
 */
public class ConfigServerBOKey extends BOKey {

	static final long serialVersionUID = -5401484630598051725L;
	public Integer pkConfigServer;
	
	public ConfigServerBOKey() {}

	public ConfigServerBOKey(Integer pkConfigServer){
		this.pkConfigServer = pkConfigServer;
	}
	

}
