package strata.common.service;

import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.gui.StatusPaneListener;
import strata.common.service.log.Log;

/**
 * A waiting listener that passes calls to a chained listener and
 * a status pane listener, while collecting the relayed messages
 * and completion results for the caller.
 */
public class SimpleChainedWaitListener
    extends WaitingStatusListener {
  // the status listener passed as a constructor param
  private StatusListener chainedListener;

  // pass caller's application status bar 
  private StatusPaneListener statusPaneListener;

  // flag for debug messages
  private boolean printMsg = false;

  // task completion messages reported in setComplete()
  private BOCollection relayedMessages = new BOCollection();

  // do we need to call setComplete on the chained listener?
  private boolean completeChainedListener = true;
  
  //percent complete
  private int percentComplete =0;
  
  /**
   * Nothing is chained and there is no status pane. Completion is not forwarded.
   */
  public SimpleChainedWaitListener() {
    this(null, null, false);
  }

  public SimpleChainedWaitListener(StatusPaneListener statusPaneListener) {
    this(null, statusPaneListener, false);
  }
  
  /**
   * With completeChainedListener false, status messages still reach the chained listener but
   * completion is only recorded here.
   */
  public SimpleChainedWaitListener(StatusListener chainedListener,
                                   boolean completeChainedListener) {
      this(chainedListener, null, completeChainedListener);
  }
  
  public SimpleChainedWaitListener(StatusListener chainedListener,
                                   StatusPaneListener statusPaneListener, 
                                   boolean completeChainedListener)
  {
    this.statusPaneListener = statusPaneListener;
    this.chainedListener = chainedListener;
    this.completeChainedListener = completeChainedListener;
  }

  public void setStatusPaneListener(StatusPaneListener statusPaneListener) {
    this.statusPaneListener = statusPaneListener;
  }
  
  public void setChainedStatusListener(StatusListener listener) {
    chainedListener = listener;
  }

  public BOCollection getCompletionMessages() {
    return relayedMessages;
  }

  public void setPrintMsgToConsole(boolean printMsg) {
    this.printMsg = printMsg;
  }
  
  protected void printMsgToConsole(String msg) {
    // Console output appears only after setPrintMsgToConsole(true).
    if(printMsg)
      System.out.println(msg);
  }
  
  // clear all result related params and listeners
  @Override
  public void reset() {
    // Also drops both listeners, unlike resetResultParams, which keeps them for reuse.
    closure = null;
    finished = false;
    chainedListener = null;
    statusPaneListener = null;
    relayedMessages = null;
    // A new collection, not a clear, so a collection already returned by getCompletionMessages
    // keeps its messages.
    relayedMessages = new BOCollection();
    percentComplete=0;
  }

  /**
   * Returns the percent complete
   */
  public int getPercentComplete() {
    return percentComplete;
  }

  // clear all result related params
  public void resetResultParams() {
    relayedMessages = null;
    relayedMessages = new BOCollection();
    closure = null;
    finished = false;
    percentComplete=0;
  }

  //--------- StatusListener interface methods -------------------------------

  @Override
  public void sendStatusMessage(String msg) {
    printMsgToConsole(msg);
    // A failing chained listener is logged and ignored, so the message is still recorded here.
    if (chainedListener != null) {
      try {
        chainedListener.sendStatusMessage(msg);
      }
      catch (Exception exp) {
        Log.error(exp);
      }
    }
  }

  @Override
  public void sendStatusMessage(String msg, int percentComplete) {
    // Stored as given, with no range check.
    this.percentComplete = percentComplete;
    printMsgToConsole(msg + " : " + percentComplete);
    if (chainedListener != null) {
      try {
        chainedListener.sendStatusMessage(msg, percentComplete);
      }
      catch (Exception exp) {
        Log.error(exp);
      }
    }
  }

  /**
   * Send textual update of the activity's progress.
   * Progress complete cannot be estimated.
   */
  @Override
  public void sendStatusMessage(SystemMessage msg) {
    // Only SystemMessage updates are collected. String updates are only printed and relayed.
    relayedMessages.add(msg);
    printMsgToConsole(msg.getMessage());
    if (chainedListener != null) {
      try {
        chainedListener.sendStatusMessage(msg);
      }
      catch (Exception exp) {
        Log.error(exp);
      }
    }
  }

  /**
   * Send textual update of the activity's progress as well
   * the activity's complete percentage. May be called many times
   * during the course of the activity.
   */
  @Override
  public void sendStatusMessage(SystemMessage msg, int percentComplete) {
    this.percentComplete = percentComplete;
    relayedMessages.add(msg);
    printMsgToConsole(msg.getMessage() + " : " + percentComplete);
    if (chainedListener != null) {
      try {
        chainedListener.sendStatusMessage(msg, percentComplete);
      }
      catch (Exception exp) {
        Log.error(exp);
      }
    }
  }

  /**
   * Only send an update of the activity's percent complete.
   * May be called many times during the course of the activity.
   */
  @Override
  public void sendPercentComplete(int percentComplete) {
    this.percentComplete = percentComplete;
    printMsgToConsole("" + percentComplete);
    if (chainedListener != null) {
      try {
        chainedListener.sendPercentComplete(percentComplete);
      }
      catch (Exception exp) {
        Log.error(exp);
      }
    }
  }

  /**
   * Called by an activity when the job is complete.
   */
  @Override
  public synchronized void setComplete(boolean actionSucceeded,
                          Object closure,
                          SystemMessage msg) {
    relayedMessages.add(msg);
    completionMessage = msg;
    this.closure = closure;
    // Result state is set before calling other listeners and before notifyAll, so a woken thread
    // sees the closure, the outcome and finished together.
    setActionSucceeded(actionSucceeded);
    setFinished(true);

    // pass complete to chained listener after setting params on self
    if (completeChainedListener && chainedListener != null) {
      try {
        chainedListener.setComplete(actionSucceeded, closure, msg);
      } catch (Exception exp) {
        Log.error(exp);
      }
    }

    if(statusPaneListener != null) {
      statusPaneListener.setComplete(actionSucceeded, closure, msg);
    }
    // Wakes any thread waiting on this listener's monitor. It must run inside the synchronized
    // method.
    notifyAll();
  }

  @Override
  public synchronized void setComplete(boolean actionSucceeded,
                                       Object closure,
                                       List systemMessages) {
    // The status pane gets only the first message, or null when the list is empty.
    relayedMessages.addAll(systemMessages);
    this.closure = closure;
    setActionSucceeded(actionSucceeded);
    setFinished(true);

    // pass complete to chained listener after setting params on self
    if (completeChainedListener && chainedListener != null) {
      try {
        chainedListener.setComplete(actionSucceeded, closure, systemMessages);
      }
      catch (Exception exp) {
        Log.error(exp);
      }
    }

    if (statusPaneListener != null) {
      statusPaneListener.setComplete(actionSucceeded, closure,
          systemMessages.isEmpty() ? (SystemMessage) null : (SystemMessage) systemMessages.get(0));
    }
    notifyAll();
  }

  /**
   * Called by an activity when the job is complete.
   */
  @Override
  public synchronized void setComplete(boolean actionSucceeded, Object closure) {
    // This overload leaves completionMessage as it was and sends the status pane a null message.
    this.closure = closure;
    setFinished(true);
    setActionSucceeded(actionSucceeded);

    // pass complete to chained listener after setting params on self
    if (completeChainedListener && chainedListener != null) {
      try {
        chainedListener.setComplete(actionSucceeded, closure);
      } catch (Exception exp) {
        Log.error(exp);
      }
    }

    if (statusPaneListener != null) {
      statusPaneListener.setComplete(actionSucceeded, closure, (SystemMessage) null);
    }
    notifyAll();
  }

  /**
   * Only the status pane is cancelled. The finished state and the chained listener are untouched.
   */
  public void cancel() {
    if (statusPaneListener != null) {
      statusPaneListener.cancel();
    }
  }

}
