/*
 * Resource-pool exception whose constructor stores the resource type directly in the inherited
 * public field.
 */
package strata.common.service.resourcePool;

public class UnusedResourceNotFoundException extends ResourcePoolException {

	static final long serialVersionUID = 4868318459506983832L;

	public UnusedResourceNotFoundException(
			String resourceType) {
		this.resourceType = resourceType;
	}

}
