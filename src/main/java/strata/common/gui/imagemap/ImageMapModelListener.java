/*
 * Callback receiving ImageMapModelEvents from a model it is registered with.
 */
package strata.common.gui.imagemap;

import java.util.EventListener;

public interface ImageMapModelListener extends EventListener
{
	public void mapChanged(ImageMapModelEvent event);
}
