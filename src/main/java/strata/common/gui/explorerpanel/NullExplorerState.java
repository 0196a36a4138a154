package strata.common.gui.explorerpanel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/** The NullExplorerState is used to create an "empty" explorer state for the explorer panel.
 *  In the case that a given state does not provide a Tool Bar or View in the Explorer Panel, then
 *  the NullExplorerState is used instead to prevent null pointer exceptions.
 *
 */
public class NullExplorerState implements ExplorerState
{
	  /**
	   * enter and exit do nothing, so this can be the initial state that is exited on the first
	   * real switch.
	   */
	  public void enter() 
	  {
	  	
	  }

	  public void exit() 
	  {
	  	
	  }
	  
	  public void destroy()
	  {
	  	
	  }
	  
	  public JToolBar getToolBar()
	  {
	  	// Each call returns a new empty component rather than a shared one.
	  	return new JToolBar();
	  }
	
	  public JComponent getExplorerPanelView()
	  {
	  	return new JLabel();
	  }
}
