package strata.common.gui.explorerpanel;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import strata.util.State;

/** The ExplorerState interface provides the API  used by ExplorerPanels to implement the State pattern.
 *  In order to implement the State pattern, there must be different ExplorerTool classes for each
 *  state.  These Explorer Tools are accessed within the ExplorerPanel as objects of type ExplorerState.
 *
 */
public interface ExplorerState extends State 
{
	/** Returns the toolBar that is associated with the given state
	 */
	public JToolBar getToolBar();
	
	
	/** Returns the view that is associated with the given state 
	 */
	public JComponent getExplorerPanelView();
	
	
	/** Performs whatever clean up that is required to free this object for garbage collection.
	 */
	public void destroy();
	
}
