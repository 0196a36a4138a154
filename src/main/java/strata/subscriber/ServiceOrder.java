/*
 * Defines an executable service order. It carries an execution ID, a database-only flag and the
 * processor it runs on. It can run synchronously and return a ServiceOrderResult, or run
 * asynchronously and return a JobID while reporting to a StatusListener. It can also be
 * interrupted.
 */
package strata.subscriber;

import java.rmi.RemoteException;

import strata.common.service.StatusListener;
import strata.common.service.sa.OrderException;
import strata.util.JobID;

public interface ServiceOrder
{
  public ServiceOrderExecutionID getServiceOrderExecutionID();
  public void setServiceOrderExecutionID(ServiceOrderExecutionID serviceOrderExecutionID);
  public void setDatabaseOnly(boolean b);
  public boolean isDatabaseOnly();

  public ServiceOrderProcessor getServiceOrderProcessor();
  public void setServiceOrderProcessor(ServiceOrderProcessor serviceOrderProcessor);

  public ServiceOrderResult getServiceOrderResult();

  public ServiceOrderResult execute() throws OrderException,RemoteException;
  public JobID executeAsynchronously(StatusListener listener) throws OrderException,RemoteException;
  
  public void interruptExecution();

}
