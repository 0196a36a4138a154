/*
 * Runs a service order by handing it to a ServiceOrderProcessor that a subclass supplies, either
 * synchronously for a result or asynchronously as a job. The processor is fetched from the
 * subclass once and cached, and its setter can replace it. An asynchronous run records the
 * listener and the returned job ID. A later interrupt can reach the job only through that recorded
 * ID.
 */
package strata.common.bo;

import java.rmi.RemoteException;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import strata.common.service.StatusListener;
import strata.common.service.job.JobManager;
import strata.common.service.sa.OrderException;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderExecutionID;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.util.JobID;

@XmlTransient
public abstract class ServiceOrderBO extends ConfigurationActionBO implements ServiceOrder {
    private transient ServiceOrderProcessor serviceOrderProcessor;   // This is the instance of the ServiceOrderProcessor to execute
    private boolean databaseOnly = false;
    @XmlElement(nillable = true)
    protected JobID jobID;
    protected transient StatusListener listener;
    private ServiceOrderExecutionID serviceOrderExecutionID;

       /*
        * Delegates to the ServiceOrderProcessor instance.
        */
    public ServiceOrderResult execute() throws OrderException, RemoteException {
        return getServiceOrderProcessor().execute(this);
    }

    /**
     * Keeps both the listener and the job ID returned by the processor; the ID is what
     * interruptExecution later passes to JobManager.
     */
    public JobID executeAsynchronously(StatusListener listener) throws OrderException, RemoteException {
        this.listener = listener;
        jobID = getServiceOrderProcessor().executeAsynchronously(this, 0, listener);
        return jobID;
    }

       /*
        * Interrupt a Job that is executing asynchronously.
        */
    public void interruptExecution() {
        // Before any asynchronous run jobID is null, so interrupting does nothing.
        if (jobID != null) {
            JobManager.interrupt(jobID);
        }
    }

    protected abstract ServiceOrderProcessor getServiceOrderProcessorImpl();

    /**
     * The first call asks the subclass and caches its answer. A null answer is not cached, so
     * later calls ask the subclass again.
     */
    public final ServiceOrderProcessor getServiceOrderProcessor() {
        if (serviceOrderProcessor != null) {
            return serviceOrderProcessor;
        }
        else {
            return serviceOrderProcessor = getServiceOrderProcessorImpl();
        }
    }

    public void setDatabaseOnly(boolean value) {
        databaseOnly = value;
    }

    public boolean isDatabaseOnly() {
        return databaseOnly;
    }

    public final void setServiceOrderProcessor(ServiceOrderProcessor processor) {
        serviceOrderProcessor = processor;

    }

    public ServiceOrderExecutionID getServiceOrderExecutionID() {
        return serviceOrderExecutionID;
    }

    public void setServiceOrderExecutionID(ServiceOrderExecutionID serviceOrderExecutionID) {
        this.serviceOrderExecutionID = serviceOrderExecutionID;
    }
}
