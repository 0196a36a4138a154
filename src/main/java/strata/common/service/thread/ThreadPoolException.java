package strata.common.service.thread;

/**
    Exception to be used with the thread pool
**/

public class ThreadPoolException extends Exception {
    /**
     * Kept apart from the superclass cause, so getCause does not return it.
     */
    private Exception embeddedException;

    /**
     * Used by addThread. With no embedded exception, interrupted() is false.
     */
    public ThreadPoolException() {
    }

    public ThreadPoolException(Exception e) {
        embeddedException = e;
    }

    public ThreadPoolException(Exception e, String message) {
        super(message);
        embeddedException = e;
    }

    public Exception getEmbeddedException() {
        return embeddedException;
    }

    /** Returns true if the top level embedded exception is a InterruptedException;
    *   nested causes are not examined.
    */
    public boolean interrupted() {
        return (embeddedException instanceof InterruptedException);
    }

}
