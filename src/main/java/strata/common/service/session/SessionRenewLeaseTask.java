package strata.common.service.session;

import java.util.TimerTask;

/**
* Task for renewing the Session lease.
* This is used to keep the session alive.
* 
*/
public class SessionRenewLeaseTask extends TimerTask {
    private Session session;

    /**
     * CTOR - just pass in the session.
     */
    public SessionRenewLeaseTask(Session session) {
        // The task keeps a reference to the session for as long as it is scheduled.
        this.session = session;
    }

    /**
     * Override the run and call this sessions renew lease.
     */
    public void run() {
        // renew the lease
        session.renewLease();
        // Runs on every tick, after the lease renewal.
        Session.checkClientMemoryStatus();
    }
}
