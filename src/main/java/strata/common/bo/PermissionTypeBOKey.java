/*
 * Key for a permission type, holding only its type code.
 */
package strata.common.bo;

public class PermissionTypeBOKey extends BOKey {
	static final long serialVersionUID = 6039756103671119434L;

	public PermissionTypeBOKey() {
	}

	public String permissionType;
}
