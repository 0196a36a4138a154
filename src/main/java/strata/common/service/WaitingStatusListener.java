/*
 * Lets one thread block until another reports that an action finished. setComplete stores the
 * result, sets finished and calls notifyAll, and waitForCompletion waits on the same monitor until
 * finished is true. Status messages are printed to a replaceable PrintStream. reset clears the
 * state so the listener can serve another action.
 */
package strata.common.service;

import java.io.PrintStream;
import java.util.List;

import strata.common.bo.SystemMessage;
import strata.util.ThreadAlarm;
import strata.util.Timeout;

/**
 * Implementation of the StatusListener interface which does not communicate
 * status updates or errors except via a System.out.println equivalent.
 */
public class WaitingStatusListener
	implements StatusListener
{
	protected Object closure;
	private boolean actionSucceeded;
    protected SystemMessage completionMessage;
	protected boolean finished;

    PrintStream out = System.out;

    public Object getClosure()
    {
        return closure;
    }

	/**
	 * If the last action succeeded, return true. This value has no
	 * meaning until isFinished() returns true.
	 */
	public boolean actionSucceeded()
	{
		return actionSucceeded;
	}

	protected void setActionSucceeded(boolean success)
	{
		actionSucceeded = success;
	}

	/**
	 * @return the SystemMessage completion message, or null.
	 */
	public SystemMessage getCompletionMessage()
	{
		return completionMessage;
	}

	/**
	 * Clears every result field, so the next waitForCompletion blocks again until setComplete is
	 * called.
	 */
	public void reset()
	{
		closure = null;
		actionSucceeded = false;
		completionMessage = null;
		finished = false;
	}

    /**
     * Set the output stream. The default is System.out.
     * @param out the output stream.
     */
    public void setOutputStream(PrintStream out)
    {
        this.out = out;
    }

	public void sendStatusMessage(String msg)
	{
		out.println(msg);
	}

	public void sendStatusMessage(String msg, int percentComplete)
	{
        out.println(msg + " : " + percentComplete);
	}

    public void sendStatusMessage(SystemMessage message)
    {
        out.println(message.getMessage());
    }

    public void sendStatusMessage(SystemMessage message, int percentComplete)
    {
        out.println(message.getMessage() + " : " + percentComplete);
    }

    public void sendPercentComplete(int percentComplete)
    {
        out.println(percentComplete);
    }

	public synchronized void setComplete(
		boolean actionSucceeded,
		Object closure,
		SystemMessage message)
	{
		this.closure = closure;
		finished = true;
		this.actionSucceeded = actionSucceeded;
        this.completionMessage = message;
		// Wakes every thread blocked in waitForCompletion; they see finished as true once they
		// reacquire the monitor.
		notifyAll();
	}

    public synchronized void setComplete(boolean actionSucceeded, Object closure, List systemMessages)
    {
        this.closure = closure;
        finished = true;
        this.actionSucceeded = actionSucceeded;
        notifyAll();
        // TODO: Process other messages.
    }

    public synchronized void setComplete(boolean actionSucceeded, Object closure)
	{
		this.closure = closure;
		finished = true;
		this.actionSucceeded = actionSucceeded;
		notifyAll();
	}

	/**
	 * Loops because wait can return without a notification. If finished is already true it returns
	 * at once, so calling it after setComplete does not hang.
	 */
	public synchronized void waitForCompletion()
		throws InterruptedException
	{
		while (! finished)
			wait();
	}

	/**
	 * A ThreadAlarm targets the calling thread with timeoutMillis. If the wait is interrupted and
	 * interrupter.timeout() is true, the InterruptedException becomes a Timeout; otherwise it is
	 * rethrown. Whatever the outcome, finally calls interrupter.interrupt().
	 */
	public synchronized void waitForCompletion(long timeoutMillis)
		throws Timeout, InterruptedException
	{
		ThreadAlarm interrupter =
			new ThreadAlarm(timeoutMillis, Thread.currentThread());
		try
		{
			waitForCompletion();
		}
		catch (InterruptedException e)
		{
			if (interrupter.timeout())
				throw new Timeout();
			throw e;
		}
		finally
		{
			interrupter.interrupt();
		}
	}

	/**
	 * Neither synchronized nor followed by a notify, so setting true here does not wake a thread
	 * already waiting.
	 */
	protected void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public boolean isFinished()
	{
		return finished;
	}
}
