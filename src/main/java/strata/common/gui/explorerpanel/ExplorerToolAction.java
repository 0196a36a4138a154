package strata.common.gui.explorerpanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The ExplorerToolAction class extends the Swing AbstractAction class.  It implements the 
 *  actionPerformed method such that it sets the processing of the application to the given state
 *  when the action is fired.
 *
 *
 */
public class ExplorerToolAction extends AbstractAction
{
  /**
   * Stays null when the one-argument constructor is used. It must be set before the action fires,
   * because the panel calls enter() on it.
   */
  private ExplorerState state;
  private ExplorerPanel parent;
  
  public ExplorerToolAction(ExplorerPanel parent)
  {
  	this(null,parent);
  }
  
  public ExplorerToolAction(ExplorerState state, ExplorerPanel parent)
  {
     setState(state);
  	 setParent(parent);
  }
  
  public ExplorerState getState()
  {
  	return this.state;
  }
  
  public void setState(ExplorerState state)
  {
  	this.state = state;
  }
  
  public void setParent(ExplorerPanel parent)
  {
     this.parent = parent;
  } 
  
  public ExplorerPanel getParent()
  {
     return this.parent;
  }
  
  public void actionPerformed(ActionEvent ev)
  {
	  parent.setState(state);
  }
  
  /**
   * This also destroys the state, so the action cannot be fired again afterwards.
   */
  public void destroy()
  {
  	state.destroy();
  	parent = null;
  	state = null;
  }
  
}
