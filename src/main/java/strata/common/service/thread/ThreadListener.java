package strata.common.service.thread;

/** Must be implemented by classes interested in listening to when a thread finishes
    its work.
*/
public interface ThreadListener {
    /** Notifies all classes interested that the thread is finished **/
    public void threadFinished();
}
