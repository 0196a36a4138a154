package strata.pswitch.c15;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.xmlbeans.XmlException;

import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.UserInfoType;

import response.cs1500.nortel.com.CS1500OutputMessage;
import response.cs1500.nortel.com.CS1500ResponseDocument;
import response.cs1500.nortel.com.ServiceRequestType;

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
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.ParamSet;
import strata.util.Timeout;

/**
 * Command for sending to the C15 switch.
 *
 */
public class C15Command extends SwitchCommand
{
    /**
     * Either a single CS1500Document or a CS1500Document array. Any other value sends nothing.
     */
    protected Object switchCommandObj;
    protected String eventID;
    protected String eventDescription;
    public C15Command(
    	Action action,
    	Object switchCommandObj,
    	String eventID,
    	String eventDescription)
    {
    	super(action);
    	this.switchCommandObj = switchCommandObj;
		this.eventID = eventID;
		this.eventDescription = eventDescription;
	}



	/**
	 * Sends this command to the switch.
	 */
	public void send(SwitchConnection con_)
	{
		// The connection must be a SessionSwitchConnection, or a ClassCastException is thrown
		// before any state changes.
		SessionSwitchConnection con = (SessionSwitchConnection) con_;
		String result = "";
		//skip actions that are already processed
		if( action.isProcessed() )
			return;

		// Cleared together with the SWTCMERR and ERROR messages, so a resend does not carry over
		// old failures.
		hasErrors = false;

		if( action instanceof MessageContainer )
		{
			MessageContainer mc = (MessageContainer) action;
			mc.removeMessages( "SWTCMERR" );
			mc.removeMessages( "ERROR" );
		}

		// State 1 is set before sending. Failure paths set 0, and only success on the last
		// document sets 3.
		action.setProcessingState(1);

		CS1500ResponseDocument c15ResponseDoc = null;
    CS1500Document currentRequest = null; //request being sent, for error reporting
		try
		{
				// An unmatched command object leaves this array empty, so the loop never runs and
				// the state stays 1.
				CS1500Document[] commandArray = new CS1500Document[0];
          if (switchCommandObj instanceof CS1500Document[]){
              commandArray = (CS1500Document[]) switchCommandObj;
          }
          else if (switchCommandObj instanceof CS1500Document){
              commandArray = new CS1500Document[1];
              commandArray[0] = (CS1500Document) switchCommandObj;
          }

      for (int i = 0; i < commandArray.length; i++) {
        // Each document gets a freshly reset and reconnected session.
        con.reset();
        con.connect();
        CS1500Document c15RequestDoc = commandArray[i];
        //keep a reference to the request doc for the exception handlers
        currentRequest = c15RequestDoc;
        c15ResponseDoc = null;
        result = "";
        CS1500Type c15 = c15RequestDoc.getCS1500();
        // 5.0 is exactly representable, so the double constructor yields exactly 5.
        c15.setVersion( new BigDecimal( 5.0 ) );
        //Then mutate a copy of it with the provisioning login info
        CS1500Document sendDoc = (CS1500Document) c15RequestDoc.copy();
        UserInfoType userInfo =
            sendDoc.getCS1500().addNewUserInfo();
    
        // The credentials are written only into the copy that is sent.
        userInfo.setUserName( con.getPropertyValue( "account" ) );
        userInfo.setPassword( con.getPropertyValue( "password" ) );
        userInfo.setSystemPassword(
            (String)con.getPropertyValue( "switchPassword" ) );

        //Send the stringified XML
          
        con.sendln(
            sendDoc.toString() );

        try
        {
          // A Timeout from expect is caught here rather than by the outer handler, and the
          // response check below still runs.
          result = con.expect("</CS1500Response>");
          
          try
          {
            c15ResponseDoc = CS1500ResponseDocument.Factory.parse( result );
            
          } catch (XmlException e) {
            // A parse failure is only logged.
            Log.error( e, "Error parsing result from Switch" );
          }
        }
        catch( Timeout timeout )
        {
        }
        if( c15ResponseDoc != null )
        {                    
                ServiceRequestType serviceResponseType =
				c15ResponseDoc.getCS1500Response().getServiceRequest();
                
            	ServiceRequestType.ServiceRequestResponse.Enum passOrFail =
					serviceResponseType.getServiceRequestResponse();         
				
            	//if the response is a failure
            	if( passOrFail == ServiceRequestType
            					.ServiceRequestResponse.FAIL )
            	{
                    // Only the first error entry of the response is examined.
                    CS1500OutputMessage message =
						c15ResponseDoc.getCS1500Response()
							.getProvisioningResponse().getErrorArray( 0 );
                    // For example, an identifier "X1" with message "DMO557" gives "X1 - DMO557";
                    // both parts are trimmed.
                    String msgID = message
                      .getCS1500MessageIdentifier().trim() + " - " +
                      message.getCS1500Message().trim();
					
					//these messages are treated as success
                    
					if ( ("DMO387").equals( message.getCS1500Message().trim() )
					|| 	( "DMO372" ).equals( message.getCS1500Message().trim() )
                    )
					{
						//advance to next command; on the last one, set to transmitted
						if( i == commandArray.length -1 )
							action.setProcessingState(3);
					}					
                    else if ( ( "DMO557" ).equals( message.getCS1500Message().trim() ) ) {
                        // DMO557 and DMO641 stop the loop, so no later document is sent and the
                        // state drops to 0.
                        addMessage(new SystemMessage( "SW_OE_IN_USE" ).getMessage(), msgID );
                        hasErrors = true;
                        action.setProcessingState(0);
                        break;
                    }
                    else if ( ( "DMO641" ).equals( message.getCS1500Message().trim() ) ) {
                        ((MessageContainer)action).addMessage(
                            new SystemMessage(msgID, "SW_SIP_USERID_IN_USE", new String[]{}));
                            // This message is added directly, so unlike addMessage it carries no
                            // commandString parameter.
                            hasErrors = true;
                        action.setProcessingState(0);
                        break;
                        
                    }
                    
            		else
            		{                        
            			// Any other failure records the sent XML with msgID and stops the
            			// remaining documents.
            			hasErrors = true;
            			action.setProcessingState(0);
                        addMessage(
								c15RequestDoc.toString(),
								msgID
							);
						break;
            		}
            	} //end if - negative response message
           	else
           	{
           		//if we reach this point, it's success.  We don't want to lose
           		//the state, so we only set to transmitted if we're on the last
           		//iteration.
           		if( i == commandArray.length -1 )
           			action.setProcessingState(3);
           	}
      	} //end if - response document received
    	else
      	{
      		// When no response document is available, the raw text read from the switch is
      		// recorded next to the request.
      		hasErrors = true;

      		action.setProcessingState(0);

      		addMessage(
					c15RequestDoc.toString(),
					result
				);
      	} // end else - message was not response xml
      } // end for
		} //end try
		catch( Timeout e )
		{
			// Reached only by a Timeout raised outside the inner catch. It sets state 0 but adds
			// no message and leaves hasErrors as it was.
			Log.error( e, "Timeout waiting for command response." );
			action.setProcessingState(0);
		}

		catch( IOException ioe )
		{
			Log.error( ioe, "C15 IO exception while sending prompt" );
			action.setProcessingState(0);
			// currentRequest is the document whose exchange failed.
			addMessage(
					currentRequest.toString(),
					ioe.getMessage()
					);
			error( "Error reading response: " + ioe.getMessage() );
		}
		catch( Exception e )
		{
			Log.error( e, "Unexpected Exception while processing C15 Command" );
			action.setProcessingState(0);
			hasErrors = true;
			addMessage( String.valueOf( currentRequest ), e.toString() );
		}
		finally
		{
			// Always resets the connection, even after errors; any failure to reset is ignored.
			try { con.reset(); }
			catch( Exception e )
			{
			}
		}
	} //end send
	
	protected boolean hasErrors = false;


	void error(String err)
	{
		hasErrors = true;
		Log.error( err );
	} //end error


	/**
	*  Returns true if this command has errors.  The errors are in the system
	*  messages.
	*/
    public boolean hasErrors()
    {
        return hasErrors;
    }

    /**
     * Getter for property systemMessageCode.
     * @param relayedMessage The raw message from the switch
     * @return String system message code
     */
    private String getSystemMessageCode( String relayedMessage )
    {
		//if the reponse returned SCH, the returned message has
		//and error code, but doesn't say where and it needs to be
		//addressed here
		if	( relayedMessage.indexOf( "SCH" ) >= 0
			 && relayedMessage.indexOf( "SCH5066" ) == -1
			)
		{
			// For example, "SCH1234" gives SW-GEN. Any text containing "SCH5066" gives GEN-OKAY,
			// even if it holds another SCH code.
			return "SW-GEN";
		}

		return "GEN-OKAY";
    } //end getSystemMessageCode


    /**
     * There's several types of error codes.  An error code can be an error,
     * a warning, or an informational message.  These are handled
     * accordingly.
     *
     * @return true if the message denotes and unrecoverable message.
     */
    public boolean isError( String relayedMessage )
    {
        //get the error code
        String messageCode =
        	this.getSystemMessageCode( relayedMessage );

        //if the error code represent anything but a error
        if(  messageCode.equals( "GEN-OKAY" )
        	 || messageCode.equals( "SW-NOTE" )
        	 || messageCode.equals( "SW-WARN" )
        	)
        {
        	// getSystemMessageCode returns only GEN-OKAY or SW-GEN, so this is true exactly for
        	// SW-GEN.
        	return false;
        }
        else
        {
        	return true;
        }

    } //end isError


    /**
     * Add a STRATA system message to the action.
     *
     * @param sent The command that was sent
     * @param msg The message to add
     */
    public void addMessage(String sent, String msg)
    {
        String systemMessageCode = "SW-GEN";



        // The text reads "Sent:\n<sent>\nRcvd:\n<msg>".
        StringBuffer sb = new StringBuffer( 100 );
        sb.append( "Sent:\n" + sent + "\n" );
        sb.append( "Rcvd:\n" + msg  );

        if( systemMessageCode.equals( "GEN-OKAY" ) )
        {
            return;
        }

        // For an action that is not a MessageContainer, nothing is recorded.
        if( action instanceof MessageContainer )
        {
        	
        	BOCollection args =
        	 new BOCollection(1);
        	// For an array command this lists the documents' XML.
        	args.add(
        		new SystemMessageParameter(
        			"commandString",
        		 	switchCommandObj instanceof Object[]
        		 		? Arrays.toString( (Object[]) switchCommandObj )
        		 		: switchCommandObj.toString()
        		)
			);
        	
        	
        	SystemMessage smsg =
        		new SystemMessage(
	            	sb.toString(),
	            	systemMessageCode,
	            	args
        		);
			
            ((MessageContainer)action).addMessage(smsg);
        }
    } //end addMessage

    /**
     *  publish the event using the <tt>EventService</tt>.
     *
     * @param eventName  name of the event to fire
     * @param params     params to use
     */
    protected void fireEvent( String eventName, ParamSet params )
    {
        try
        {
            EventRegistry er = EventRegistry.getEventRegistry();
            er.fireEvent( eventName, params );
        }
        catch( Exception e )
        {
            // A failed publish is logged and not retried.
            Log.error( e, "Couldn't get reference to event service" );
        }

    } //end fireEvent

    /**
     *  sets the FeatureActions of the same key to the processing state of
     *  the given FeatureAction and stores the others.
     *
     *@param  featureAction    FeatureAction whose state is copied
     */
    protected void markDependentFeatures(
        FeatureAction featureAction )
    {
      // Copies the given action's state to every action on the same key. The given action is not
      // stored here; storing it is left to the caller.
      StationAction stationAction =
        featureAction.getStationAction();

      //get the groupID of the feature action that was sent in
      Key parentKey =
        featureAction.getTargetFeatureMember().getParentKey();

      //get the appropriate KeyAction
      KeyAction keyAction =
        stationAction.getKeyAction( parentKey.getNumber() );

      //get an iterator over the FeatureActions
      Iterator iterator =
        keyAction.getFeatureActions().iterator();

      //get the processing state
      int processingState =
        featureAction.getProcessingState();

      while( iterator.hasNext() )
      {
        FeatureAction dependentFT =
          (FeatureAction)iterator.next();
        dependentFT.setProcessingState( processingState );
        // The given action's state is set to its own value, but it is skipped for storing.
        if( dependentFT == featureAction )
        {
          continue;
        }

        try
        {
          dependentFT.store();
        }
        catch( BOException e )
        {
          // A store failure is logged and the remaining actions are still processed.
          Log.error( e, "Cannot store dependent FeatureAction" );
        }
      } //end while
    } //end markDependentFeatures

    /**
     *  sets all FeatureActions of the StationAction to the processing state
     *  of the given FeatureAction and stores the others.
     *
     *@param  featureAction    FeatureAction whose state is copied
     */
    protected void markAllDependentFeatures( FeatureAction featureAction )
    {
      // Same as markDependentFeatures, but across every feature action of the station action, not
      // only one key's.
      StationAction stationAction =
        featureAction.getStationAction();

      //get an iterator over the FeatureActions
      Iterator iterator =
        stationAction.getFeatureActions().iterator();

      //get the processing state
      int processingState =
        featureAction.getProcessingState();

      while( iterator.hasNext() )
      {
        FeatureAction dependentFT =
          (FeatureAction)iterator.next();
        dependentFT.setProcessingState( processingState );

        if( dependentFT == featureAction )
        {
          continue;
        }

        try
        {
          dependentFT.store();
        }
        catch( BOException e )
        {
          Log.error( e, "Cannot store dependent FeatureAction" );
        }
      } //end while
    } //end markAllDependentFeatures

    /**---------------------------------------------------------------------
     * Mark an action with the given processing state and store it.
     *---------------------------------------------------------------------*/
    protected void markFeatureAction( FeatureAction featureAction, int state )
    {
        //change the state
        featureAction.setProcessingState(state);

        //store the action
        try
        {
            // On failure the new state stays in memory only; the error is logged.
            featureAction.store();
        }
        catch( BOException e )
        {
            Log.error( e, "Cannot store FeatureAction" );
        }
    } //end mark

} //end C15Command
