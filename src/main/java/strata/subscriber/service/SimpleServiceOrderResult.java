package strata.subscriber.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.SystemMessage;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrderExecutionID;
import strata.subscriber.ServiceOrderResult;

/**
 * Wrapper to provide results to the front end of strata for an incoming
 * service request.
 */
@SuppressWarnings({"unchecked","rawtypes"})
@XmlRootElement()
@XmlAccessorType(XmlAccessType.NONE)
public class SimpleServiceOrderResult
	implements ServiceOrderResult, Serializable
{
	// Keep this value fixed so serialized results written earlier can still be read.
	static final long serialVersionUID = -8569921217462340360L;

	protected Map contextMap;
    protected boolean processed;
    // With XmlAccessType.NONE, only annotated fields go into XML. Here that is hasProcessingErrors
    // and messages, and every other field is left out.
    @XmlElement(nillable=true)
    protected boolean hasProcessingErrors;

    /**
     *Holds serviceOrderExecutionID.
     */
    private ServiceOrderExecutionID serviceOrderExecutionID;

    // Each collection entry is written as a "message" element. The field stays null until
    // getMessages creates it, and may also be null after unmarshalling a result with no messages.
    @XmlElement(type=SystemMessage.class, nillable=true, name="message")
    private Collection messages;

    /**
     *Holds switchSyncOrder.
     */
	private boolean switchSyncOrder;

	/**
	 * If true, the order should only do verification checks -- that
	 * is, it should not actually execute the order. 
	 */
	private boolean verifyOrder;

	private boolean databaseOnly; 

    /* Holds ServiceActions */
    protected List serviceActions = new ArrayList();

    /**
     * @see strata.subscriber.ServiceOrderResult#isProcessed()
     */
    public boolean isProcessed()
    {
        return this.processed;
    }

    public void setProcessed( boolean value )
    {
        this.processed = value;
    }

    /**
     * @see strata.subscriber.ServiceOrderResult#hasProcessingErrors()
     */
    public boolean hasProcessingErrors()
    {
        return this.hasProcessingErrors;
    }

    public void setHasProcessingErrors(boolean value)
    {
        this.hasProcessingErrors = value;
    }

    public Map getContextMap()
    {
        return contextMap;
    }

    /**
     * @see strata.subscriber.ServiceOrderResult#getServiceOrderExecutionID()
     */
    public ServiceOrderExecutionID getServiceOrderExecutionID() {
        return serviceOrderExecutionID;
    }

    /**
     * @see strata.subscriber.ServiceOrderResult#getServiceActions()
     */
    public List getServiceActions() {
        // Returns the live list, so changes made by callers alter this result.
        return serviceActions;
    }

    /**
     * @see strata.subscriber.ServiceOrderResult#logServiceActions()
     */
    public void logServiceActions() {
        Iterator i = getServiceActions().iterator();
        ServiceAction action = null;
        while ( i.hasNext() ) {
            action = (ServiceAction)i.next();
            // Null entries are skipped. addServiceAction keeps them out, but the list is exposed
            // through getServiceActions.
            if (action!=null) action.log();
       }
    }

    /**
     * @param seid the service order execution ID.
     */
    public void setServiceOrderExecutionID(ServiceOrderExecutionID seid) {
        serviceOrderExecutionID = seid;
    }

    /**
     * @param action the action to add; ignored if null
     */
    public void addServiceAction( ServiceAction action ) {
        if ( action!=null ) {
            getServiceActions().add(action);
        }
    }

    /**
     * @see strata.subscriber.ServiceOrderResult#add(strata.common.bo.SystemMessage)
     */
	public void add( SystemMessage sysMsg )
	{
		// Goes through getMessages so the collection exists before adding.
		getMessages().add( sysMsg );
	}

    /**
     * @see strata.subscriber.ServiceOrderResult#getMessages()
     */
	public Collection getMessages()
	{
        if(messages == null){
            messages = new ArrayList();
        }
		return messages;
	}

    /**
     * @param value sets switchSyncOrder.
     */
	public void setSwitchSyncOrder( boolean value )
	{
		switchSyncOrder = value;
	}

    /**
     * @see strata.subscriber.ServiceOrderResult#isSwitchSyncOrder()
     */
	public boolean isSwitchSyncOrder()
	{
		return switchSyncOrder;
	}

	/**
	 * @param verifyOrder sets verifyOrder.
	 */
    public void setVerifyOrder(boolean verifyOrder) {
        this.verifyOrder = verifyOrder;
    }

    /**
	 * @return verifyOrder boolean.
	 */
    public boolean isVerifyOrder() {
        return verifyOrder;
    }

	/**
	 * @see strata.subscriber.ServiceOrderResult#isDatabaseOnly()
	 */
	public boolean isDatabaseOnly()
	{
		return databaseOnly;
	}

	/**
	 * @param databaseOnly is set to databaseOnly.
	 */
	public void setDatabaseOnly(boolean databaseOnly) {
		this.databaseOnly = databaseOnly;
	}

}
