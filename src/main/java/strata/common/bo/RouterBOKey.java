/*
 * Key that identifies a router by routerSid. The no-argument constructor leaves it null;
 * Router.setRouterSid writes the field directly, and Router.getRouterSid reads it back.
 */
package strata.common.bo;

public class RouterBOKey extends BOKey {

	static final long serialVersionUID = -4294752181963153207L;

	public Integer routerSid;

	public RouterBOKey() {
	}

	public RouterBOKey(Integer routerSid) {
		this.routerSid = routerSid;
	}

	/**
	 * getRouterSid - getter method.
	 * 
	 * @return Integer
	 */
	public Integer getRouterSid() {
		return this.routerSid;
	}
}
