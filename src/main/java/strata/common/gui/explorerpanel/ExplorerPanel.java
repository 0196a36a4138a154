package strata.common.gui.explorerpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.util.State;
import strata.util.Stateful;
import strata.util.UpdateModelListener;

/**
 * Abstract panel with a toolbar area on top and, below it, a split between the subclass's
 * controller panel and a view container. It switches between State objects.
 */
public abstract class ExplorerPanel extends FrameworkSubPanel implements Stateful, UpdateModelListener
{
	private JPanel toolBarContainerPanel;
	private JPanel viewContainerPanel;
	
	private State currentState;
	private JSplitPane splitPane;
	private Set updateModelListeners;
	
		
	public ExplorerPanel(FrameworkPanel parent) 
	{
		super(parent);
		init();
	}
	
	public void init()
	{
		setLayout(new BorderLayout());
		// init() runs inside the constructor, so a subclass's getExplorerControllerPanel() is
		// called before that subclass's own field initializers have run.
		this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getExplorerControllerPanel(), getViewContainerPanel());
		splitPane.setDividerLocation(100);
		this.add(getToolBarContainerPanel(), BorderLayout.NORTH);
 		this.add(splitPane, BorderLayout.CENTER);
		// Starting in a null state lets the first setState call exit() on it without a null check.
		currentState = new NullExplorerState();			
	}
	
	public abstract ExplorerControllerPanel getExplorerControllerPanel();
	
	/**
	 * A later listener call recreates an empty set, so the panel still works after destroy but has
	 * lost all its listeners.
	 */
	public void destroy()
	{
		super.destroy();
		if(updateModelListeners != null)
		{
			updateModelListeners.clear();
			updateModelListeners = null;
		}
	}
	
	 
	public JPanel getToolBarContainerPanel() 
	{
		if(toolBarContainerPanel == null)		
		{
			this.toolBarContainerPanel = new JPanel(new BorderLayout());
			toolBarContainerPanel.setMinimumSize(new Dimension(600, 350));
		}
		return toolBarContainerPanel;
	}
	
	public JPanel getControllerTitleContainer()
	{
		return getExplorerControllerPanel().getTitlePanel();
	}


	public JPanel getViewContainerPanel() 
	{
		if(viewContainerPanel == null)
		{
			viewContainerPanel = new JPanel(new BorderLayout());
			viewContainerPanel.setMinimumSize(new Dimension(400, 350));
		}
		return viewContainerPanel;
	}
	
	public void setState(State newState)
	{
		// The old state always exits before the new one enters. currentState changes only after
		// enter() returns, and a null newState fails at enter().
		currentState.exit();
		newState.enter();
		
		currentState = newState;
	}
	
	public State getState()
	{
		return this.currentState;
	}
	
  public void modelChanged(Object object)
  {
  	notifyUpdateModelListeners(object);	 
  }
  
  public Set getUpdateModelListeners()
  {
  	// Created lazily and synchronized. Being a set, adding the same listener twice registers it
  	// only once.
  	if(updateModelListeners == null)
  	{
    	updateModelListeners = Collections.synchronizedSet(new HashSet());
    }
    return updateModelListeners;
  }
  
    
  /** Calls the modelChanged method on all of the UpdateModelListeners currently held
   *  in the updateModelListeners list of this panel.
   *  @param object This is the model object being passed to all of the registered UpdateModelListeners.
   *  @see strata.util.UpdateModelListener
   */ 
	public void notifyUpdateModelListeners(Object object)
	{
		// The lock is held for the whole iteration. A listener that adds or removes listeners from
		// inside modelChanged would break the fail-fast iterator.
		synchronized(getUpdateModelListeners())
    {
			UpdateModelListener uml;
			Iterator i = getUpdateModelListeners().iterator();
			while(i.hasNext())
			{
				uml = (UpdateModelListener) i.next();
        uml.modelChanged(object);
			}	
		}
	}
    
  /** Adds an UpdateModelListener to the updateModelListeners list.
   *  @param lsnr  This is an UpdateModelListener that will be called when the notifyUpdateModelListeners method of this object is executed.
   *  @see #notifyUpdateModelListeners(Object)
   *  @see strata.util.UpdateModelListener
   */
	public void addUpdateModelListener(UpdateModelListener lsnr)
	{
		getUpdateModelListeners().add(lsnr);
	}
    
  
  /** Removes an UpdateModelListener from the updateModelListeners list.
   *  @param lsnr This is an UpdateModelListener that has been registered and will no longer be notified.
   */
	public void removeUpdateModelListener(UpdateModelListener lsnr)
	{
		getUpdateModelListeners().remove(lsnr);
	}
}
