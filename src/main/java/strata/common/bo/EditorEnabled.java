package strata.common.bo;

import strata.util.Unimplemented;

/**
 * A jsp custom tag editor may be associated with an editor business object
 * through this interface if it implements this interface. This way the interface
 * can be retrieved for custom Tags used for editor business objects
 */

public interface EditorEnabled
{
	/**
	 * Declared to throw Unimplemented, so callers must handle the case where no editor class name
	 * is available.
	 */
	public String getEditorClassName()
		throws Unimplemented;
}
