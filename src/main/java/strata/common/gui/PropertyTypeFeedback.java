/*
 * Callback through which property type handling reports an error back to the editor component in
 * use.
 */
package strata.common.gui;

public interface PropertyTypeFeedback {

	public void reportPropertyTypeError(Exception e);
	
}
