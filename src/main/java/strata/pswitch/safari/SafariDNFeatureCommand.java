/*
 * Sends one Safari provisioning request for a feature action over a pooled connection and records
 * the outcome on that action. send clears earlier error messages and sets processing state 1. It
 * then calls put, modify or delete on the remote PCSP service, chosen by the command object's
 * array type and the action kind. On success it sets state 3; on failure it sets state 0 and
 * attaches a system message. After a DN deactivate, its final state is copied to the unprocessed
 * feature actions of the same station action.
 */
package strata.pswitch.safari;

import com.packetcable.www.pcsp.i01.PcspArg;
import com.packetcable.www.pcsp.i01.PcspObj;

import java.io.IOException;
import java.util.Iterator;

import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemote;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.ParamSet;
import strata.util.Unimplemented;

public class SafariDNFeatureCommand 
    extends SafariSwitchCommand
{

    /**
     * Constructor for SafariDNFeatureCommand.
     */
    public SafariDNFeatureCommand(final Object switchCommandObj,
        final Action action,
        final String taskName,
        final String description)
    {
      super(action, switchCommandObj, taskName, description);
    }

    
	/**
	 * Sends this command out using the given connection.
	 * @param con_ connection to use to send out this command
	 */
	public void send(final SwitchConnection con_)
	{
        // An action already processed is left untouched, so calling send again changes neither its
        // state nor its messages.
        if ( action.isProcessed() ) return; // a feature has been marked, no need to check
		hasErrors = false;
        // Old error messages are removed first so that only errors from this attempt remain on the
        // action.
        if (action instanceof MessageContainer) {
            MessageContainer mc = (MessageContainer)action;
            mc.removeMessages("SWTCMERR");
            mc.removeMessages("ERROR");
        }
        action.setProcessingState(1);

       
        SessionSwitchConnection realConn;
        PcspObj response = null;
        
        try { 
        FeatureAction fa = (FeatureAction)action;
        realConn = ((PooledSessionConnection)con_).getInternalConnection();
        // If the internal connection is not an ISafariConnection, nothing is sent and response
        // stays null, which isError then treats as a failure.
        if (realConn instanceof ISafariConnection) {
            ISafariConnection safariConn = (ISafariConnection) realConn;

            final PcspI01ServiceRemote   service = safariConn.getService();
        	
        	PcspObj[] resultObjs = null;
			// PcspObj[] is used for activate (put), and for modify as for a feature's deactivate (its
			// message unsubscribes it). Only the first element gets the session token and is logged,
			// but the whole array is sent.
			if (this.switchCommandObj instanceof PcspObj[]){
				PcspObj[] argsObjs = (PcspObj[])switchCommandObj;
				PcspObj pcspObjIn = argsObjs[0];
				Log.debug("SafariCommand.send sending: " + pcspObjIn.getXmlEncoding());
				pcspObjIn.setToken(safariConn.getSessionToken());
				if (fa.isActivate() ) {
					resultObjs = service.put(argsObjs);
				} else if (fa.isModify() || fa.isDeactivate() ) {
					resultObjs = service.modify(argsObjs);
				}
			
			} else if (this.switchCommandObj instanceof PcspArg[]) {
				PcspArg[] argsObjs = (PcspArg[])switchCommandObj;
				PcspArg pcspArgIn = argsObjs[0];
				Log.debug("SafariCommand.send sending DELETE Subscriber for: " + pcspArgIn.getKey());
				pcspArgIn.setToken(safariConn.getSessionToken());
				if (fa.isDeactivate() ) {
					resultObjs = service.delete(argsObjs);					
				} else {
					// A PcspArg[] with any action other than deactivate ends here; the generic
					// catch below sets state 0 and logs the exception without adding a message to
					// the action.
					throw new Unimplemented("No implementation for anything other then Delete on PcspArg[] Objects");
				}
			}
        	
			response = resultObjs[0];
        }

        if (isError(response)) {
        	addMessage(response);
        	action.setProcessingState(0);
        } else
        {
        	action.setProcessingState(3);
        }

        }
        catch (IOException e)
        {
            Log.error(e, "C3CE00596-IO exception  while sending prompt");
            action.setProcessingState(0);
            // Every call that can throw IOException runs before response is assigned, so response
            // is still null and the message shows empty sent and received text.
            addMessage(response);
            error("Error reading response: " + e);
            // Returning here skips the DN dependent marking below, unlike the generic catch, which
            // falls through to it.
            return;
        }
        catch (Exception e)
        {
        	action.setProcessingState(0);
            Log.error(e);
        }

        if (action instanceof FeatureAction) {
            FeatureAction fa = (FeatureAction)action;
            // Only a DN deactivate propagates its final state (3 or 0) to every unprocessed
            // feature action of the station action.
            if ( fa.isDeactivate() && fa.getFeatureCode().equals("DN") ) {
                markAllDependentFeatures(fa);
            }
        }

    }

	public boolean isError(PcspObj response)
    {
		// Success requires a non-null response with command status 0, so a null response always
		// counts as an error.
		if (response != null &&
		    response.getCmdStatus() == 0) {
			return false;
		}
	    return true;
    }


	public void addMessage(PcspObj response)
	{
        String systemMessageCode = null;
        if ( response == null ) {
            systemMessageCode  = getSystemMessageCode(null);
        }
        else {
            systemMessageCode  = getSystemMessageCode(response.getXmlEncoding());
        }
        // getSystemMessageCode receives the response XML, or null; a GEN-OKAY code means nothing
        // is recorded.
        if ( systemMessageCode.equals("GEN-OKAY") ) return;
        if ( action instanceof MessageContainer ) 
        {
	        // The text is built as "Sent:\n" plus the response object's XML encoding, then
	        // "\nRcvd:\n" plus its error message. The same XML also becomes the commandString
	        // parameter of the message.
	        final String sent = response == null ? "" : response.getXmlEncoding();
	        final String rcvd = response == null ? "" : response.getErrorMessage();
	        final StringBuffer messageBuf = new StringBuffer(50);
	        messageBuf
				.append("Sent:\n")
				.append(sent)
				.append("\n");
			messageBuf
				.append("Rcvd:\n")
				.append(rcvd);
	        
	        BOCollection args = new BOCollection(1);
	        args.add( new SystemMessageParameter( "commandString", sent ) );
	        SystemMessage smsg = new SystemMessage(messageBuf.toString(), systemMessageCode, args);
			((MessageContainer) action).addMessage(smsg);
        }
	}

    protected void fireEvent(final String eventName, final ParamSet params) {
        //first, get a reference to the event registry
        try {
            // Failures to obtain the registry or to fire the event are only logged, so callers
            // never see an exception from this method.
            EventRegistry er = EventRegistry.getEventRegistry();

            //second, tell the event registry that we have an event.
            er.fireEvent(eventName, params);
        }
        catch (Exception e) {
            Log.error(e, "C3CE00597-Couldn't get reference to event service");
        }

    }

    
    /**
     * Marks the <code>FeatureAction</code> and all dependent <code>FeatureActions</code>
     * on the same key so that they won't be processed later, and stores the dependents.
     */
    protected void markDependentFeatures(final FeatureAction featureAction)
    {
        StationAction stationAction = featureAction.getStationAction();
        Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
        KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());
        Iterator iterator = keyAction.getFeatureActions().iterator();
        // The state is copied to unprocessed actions on the same key, including featureAction
        // itself. Every other action on the key is stored whether or not its state changed. A
        // store failure is logged and the loop moves on to the next action.
        int processingState = featureAction.getProcessingState();
        while (iterator.hasNext()){
            FeatureAction dependentFT = (FeatureAction)iterator.next();

            // only actions not yet processed take over the state
            if (!dependentFT.isProcessed()) { 
                dependentFT.setProcessingState(processingState);
            }
            if ( dependentFT == featureAction ) continue;
            try {
                dependentFT.store();
    	    }
    	    catch (BOException e) {
    	        Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
    	    }
                    
        }
    }

    /**
     * Marks the <code>FeatureAction</code> and all dependent <code>FeatureActions</code>
     * objects so that they won't be processed later.
     */
    protected void markAllDependentFeatures(final FeatureAction featureAction)
    {
        StationAction stationAction = featureAction.getStationAction();
        // Unlike markDependentFeatures, this covers all feature actions of the station action, not
        // just one key, and stores nothing, so the changes stay in memory.
        Iterator iterator = stationAction.getFeatureActions().iterator();
        int processingState = featureAction.getProcessingState();
        while (iterator.hasNext()){
            FeatureAction dependentFT = (FeatureAction)iterator.next();

            // only actions not yet processed take over the state
            if (!dependentFT.isProcessed()) { 
                dependentFT.setProcessingState(processingState);
            }
        }
    }
    
    /**
     * Sets the <code>FeatureAction</code> ProcessingState to the given state
     * and stores it.
     */
    protected void markFeatureAction(final FeatureAction featureAction, final int state)
    {
        // If store fails, the failure is only logged and the new state stays set in memory even
        // though it was not persisted.
        featureAction.setProcessingState(state);
        try {
            featureAction.store();
	    }
	    catch (BOException e) {
	        Log.error(e, "C3CE00592-Cannot store FeatureAction");
	    }
    }


}
