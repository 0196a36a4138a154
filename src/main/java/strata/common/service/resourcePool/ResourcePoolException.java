/*
 * Checked exception that records which resource type it concerns, in a public field with a getter
 * and setter.
 */
package strata.common.service.resourcePool;

public class ResourcePoolException extends Exception {

	static final long serialVersionUID = -8061705207723872085L;
	
	public String resourceType;

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}



}
