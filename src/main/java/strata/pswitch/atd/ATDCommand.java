package strata.pswitch.atd;

import strata.common.bo.FeatureAction;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.voicemail.VoicemailCommand;
import strata.pswitch.voicemail.asvm.ASVMSwitchCommandObject;
import strata.pswitch.voicemail.asvm.ASVMVoicemailCommand;

/**
 *  Command for sending to the switch.
 */
public class ATDCommand extends SwitchCommand
{
  //holding vars for the constructor
  protected int orderSID = 0;
  /**
   * Protected so subclasses can set them; this class leaves both at 0 and actionType empty.
   */
  protected int actionSID = 0;
     
  //action types
  protected String actionType = "";
  protected String name = "AutoAttendantCommand";
  
  //command object that was passed into the constructor
  protected Object commandObject;
  
  //feature action that was passed into the constructor
  protected FeatureAction featureAction;
    
  //eventId
  protected String eventID;
  
  //event description
  protected String eventDescription;

    /**
   *  Constructor for the ATDCommand object
   *
   *@param  commandObject        object used to determine the command to send to the switch
   *@param  featureAction        feature action
   *@param  eventID              event id
   *@param  eventDescription     event description
   */
  public ATDCommand(  Object commandObject, 
                      FeatureAction featureAction, 
                      String eventID, 
                      String eventDescription )
  {
    // super must run first, so an action that is not ATD has already reached the superclass before
    // the IllegalArgumentException.
    super( featureAction );
  
    //if the feature code is not ATD
    if( !featureAction.getFeatureCode().equals( "ATD" ) )
    {
      //throw exception
      throw new IllegalArgumentException( "Feature must be ATD" );
    }
    
    this.commandObject = commandObject;
    this.featureAction = featureAction;
    this.eventID = eventID;
    this.eventDescription = eventDescription;
  
  } //end constructor

    

  /**
   * Set by error() and never cleared in this class.
   */
  protected boolean hasErrors = false;




  /**
   *  display error
   *
   */
  public void error( String err )
  {
    hasErrors = true;
    Log.error( err );
  } //end error





  /**
   *  tells whether or not this command has errors.
   *
   *@return                   has errors
   */
  public boolean hasErrors()
  {
    return hasErrors;
  } //end hasErrors





  /**
   *  sends this command to the switch.
   *
   *@param  con_  switch connection
   */
  public void send( SwitchConnection con_ )
  {
    //if the command object is the kind we expect
    if( commandObject instanceof ASVMSwitchCommandObject )
    {
      // A single ASVMSwitchCommandObject goes out through send. A command object matching neither
      // form is not sent, and hasErrors is left unchanged.
      VoicemailCommand vc = 
        new VoicemailCommand( 
        this.getCommandObject(),
        this.getFeatureAction(),
        eventID,
        eventDescription
      );

      ASVMVoicemailCommand command = 
        new ASVMVoicemailCommand( vc );
    
      //send the command
      command.send( con_ ); 
    }
    
    //if the command object is an array
    else if ( commandObject instanceof Object[]
    && ( (Object[])commandObject )[0] instanceof ASVMSwitchCommandObject )
    { 
      // An array is routed by its first element only, so an empty array throws
      // ArrayIndexOutOfBoundsException.
      VoicemailCommand vc = 
        new VoicemailCommand( 
        this.getCommandObject(),
        this.getFeatureAction(),
        eventID,
        eventDescription
      );

      // For the array form, every element is sent through sendCommands.
      ASVMVoicemailCommand command = 
        new ASVMVoicemailCommand( vc );
        
      //send the commands
      command.sendCommands( con_ );       
    }
  } //end send






           

    /**
     *  Gets the STRATA order session ID
     *
     *@return   the order SID
     */
    public int getOrderSID()
    {
        return orderSID;
    }



  /**
   *  Gets the STRATA action session ID
   *
   *@return   the action session ID
   */
  public int getActionSID()
  {
    return actionSID;
  }



  /**
   *  Gets the type of Action
   *
   *@return   the type of action
   */
  public String getActionType()
  {
    return actionType;
  }



    /**
     *  Gets the commandObject attribute of the ATDCommand object
     *
     *@return   The commandObject value
     */
    public Object getCommandObject()
    {
        return commandObject;
    } // end getCommandObject


    /**
     *  Gets the featureAction attribute of the ATDCommand object
     *
     *@return   The featureAction value
     */
    public FeatureAction getFeatureAction()
    {
        return featureAction;
    }
  
  
} //end ATDCommand
