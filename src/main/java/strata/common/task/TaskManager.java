package strata.common.task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import strata.common.service.log.Log;

/**
 * Utility class for running tasks.  If running inside GUI code, tasks are handled using FoxTrot.
 * Otherwise they're executed not on a seperate thread (but still in a "try" block for cleanup
 * and to respect using TaskObserver.)
 * 
 */
public class TaskManager {
	
	private static TaskObserver observer;	/** Observer for records status of executing task */
	
	private static Method workMethod;
	private static Method wrapperSetTaskMethod;
	private static Class foxtrotWrapperTaskClass;
	private static Class foxtrotWorkerClass;
	
	private static boolean foxtrotInitialized = false;

	/**
	 * Set the observer that will record information about the execution of a running task.
	 * 
	 * @param observer
	 * 		The observer to set
	 */
	public static void setObserver(TaskObserver observer) {
		TaskManager.observer = observer;
	}
	
	private static void ensureFoxtrotInitialized() {

		if(foxtrotInitialized) {
			return;
		}

		try {

			foxtrotWorkerClass = Class.forName("foxtrot.Worker");
			Class foxtrotTaskClass = Class.forName("foxtrot.Task");
	        workMethod = foxtrotWorkerClass.getMethod("post", new Class[] {foxtrotTaskClass});

			foxtrotWrapperTaskClass = Class.forName("strata.common.task.FoxtrotWrapperTask");
			wrapperSetTaskMethod = foxtrotWrapperTaskClass.getMethod("setStrataTask", new Class[]{StrataTask.class});

			foxtrotInitialized = true;
			
		} catch(Exception e) {
			Log.warning(e);
		}
		
	}

	
	/**
	 * Create a new FoxTrot wrapper task to hold the strata task to execute.
	 * 
	 * @param task
	 * 		The strata task to put on a background thread.
	 * 
	 * @return
	 * 		A new FoxTrot wrapper task
	 * 
	 * @throws Exception
	 * 		If an error occurrs
	 */
	private static Object getFoxtrotWrapperTask(StrataTask task) throws Exception {

		Object wrapperTaskObject = foxtrotWrapperTaskClass.newInstance();
		wrapperSetTaskMethod.invoke(wrapperTaskObject, new Object[]{task});

		return wrapperTaskObject;
	}

	/**
	 * Execute the task, through a FoxTrot worker when called on the event dispatch thread,
	 * otherwise directly on the calling thread.
	 * 
	 * @param task
	 * 		The task to be executed
	 * 
	 * @throws Exception
	 * 		If an error occurrs while running the strata task
	 */
	public static Object execute(final StrataTask task) throws Exception {
		
		//Attach any observers to the observable task
		if( observer != null && task instanceof ObservableTask) {
			((ObservableTask)task).addObserver(observer);
			
		}
		
		try {
		
			if( !runningHeadless() && SwingUtilities.isEventDispatchThread() ) {
				ensureFoxtrotInitialized();
				if(foxtrotInitialized) {
					try {
						return workMethod.invoke(null, new Object[]{getFoxtrotWrapperTask(task)}) ;
					} catch(InvocationTargetException e) {
						Throwable cause = e.getCause();
						if(cause instanceof Exception) {
							throw (Exception)cause;
						}
						if(cause instanceof Error) {
							throw (Error)cause;
						}
						throw e;
					}
				} else {
					//In this case something went wrong  unpacking Foxtrot classes
					return task.run();
				}
			} else {
				return task.run();
			}

		} finally {
			
			//Be sure to remove any observer from the task
			if(task instanceof ObservableTask) {
				((ObservableTask)task).removeObserver(observer);
			}
			
		}

	}
	
	private static boolean headless = true;
	private static boolean checked = false;

	private static  boolean runningHeadless() {
		if (!checked) {
			try {
				SwingUtilities.isEventDispatchThread();
				headless = false;
			} catch (Exception e) {
				headless = true;
			} finally {
				checked = true;
			}
		}
		return headless;
	}
}
