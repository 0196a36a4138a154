package strata.common.task;

import strata.common.bo.SystemMessage;

/**
 * A TaskObserver is registered to receive information on the state, status and
 * eventual completion of a task instance's work.  Objects implementing this
 * interface can take many actions with respect to the data, for example: display
 * messages, display progress (percent complete of task), and otherwise "watch"
 * the task instance in progress.
 */
public interface TaskObserver {
  public void taskBeginning(SystemMessage message);
  public void receiveMessage(SystemMessage message);
  public void taskEnded(SystemMessage message);
  public void taskEnded();
}
