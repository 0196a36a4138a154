/*
 * Event whose source is the Job that changed; getJob casts the source back to Job.
 */
package strata.util;

import java.util.EventObject;

public class JobEvent extends EventObject {

    public JobEvent (Job source) {
        super (source);
    }

    public Job getJob () {
        return (Job)source;
    }
}
