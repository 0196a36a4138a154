/*
 * Abstract StrataTask that pushes begin, status and end messages to the TaskObservers added to it,
 * calling each one in the order it was added. Subclasses call the final notify methods from run();
 * TaskManager.execute adds its observer before running the task and removes it afterwards.
 */
package strata.common.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.SystemMessage;

/**
 * A task implementation that has the ability to PUSH its status, by notifying
 * any TaskObservers that have been added, with its status.
 */
public abstract class ObservableTask implements StrataTask {

  /**
   * A plain ArrayList, so adding the same observer twice notifies it twice, and remove drops only
   * its first occurrence.
   */
  private List observers = new ArrayList(0);

  public void addObserver(TaskObserver observer) { 
	  observers.add(observer); 
  }
  public void removeObserver(TaskObserver observer) { 
	  observers.remove(observer); 
  }

  final public void taskBeginning(SystemMessage message) {
	  for(Iterator i=observers.iterator(); i.hasNext(); ) {
		  TaskObserver observer = (TaskObserver)i.next();
		  observer.taskBeginning(message); 
	  }
  }
  
  public final void announceStatus(SystemMessage message) {
	  for(Iterator i=observers.iterator(); i.hasNext(); ) {
		  TaskObserver observer = (TaskObserver)i.next();
		  observer.receiveMessage(message);
	  }
  }

  public final void taskEnded(SystemMessage message) {
	  for(Iterator i=observers.iterator(); i.hasNext(); ) {
		  TaskObserver observer = (TaskObserver)i.next();
		  observer.taskEnded(message);
	  }
  }

  /**
   * The no-argument end call reaches each observer's taskEnded() with no message.
   */
  public final void taskEnded() {
	  for(Iterator i=observers.iterator(); i.hasNext(); ) {
		  TaskObserver observer = (TaskObserver)i.next();
		  observer.taskEnded();
	  }
  }
}
