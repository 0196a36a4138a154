package strata.c3c.gui;

import strata.common.service.log.Log;

/**
 * Handles exceptions that are thrown in the Swing thread consistently for all framework clients.
 */
public class ExceptionHandler {
	public void handle(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            Log.error(throwable, "Runtime Exception On Swing thread: ");
        }
        else if (throwable instanceof Error) {
            Log.error(throwable, "Error on Swing thread: ");
        }
        else {
            Log.error(throwable, "Unhandled checked exception on Swing thread: ");
        }

	}


}
