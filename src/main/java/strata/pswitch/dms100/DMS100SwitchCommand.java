package strata.pswitch.dms100;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.pswitch.SwitchCommand;

/**
 * Abstract class for DMS-100 MAP commands.
 */
public abstract class DMS100SwitchCommand extends SwitchCommand {

  /**
   * Set as a side effect of getSystemMessageCode, so addMessage, isError and isDataNeeded also
   * change it. Some branches leave it unchanged, e.g. every SW-WARN and SW-NOTE.
   */
  protected boolean hasErrors = false;
  protected String commandString;
  protected int orderSID = 0;
  protected int actionSID = 0;
  protected String actionType = "";
  protected String name = "DMS100SwitchCommand";


   
  /**
   * Initialize with an Action object.
   */
  public DMS100SwitchCommand(Action action) {
    super(action);
    setProfilingElements();
  }

  /**
   * Initialize with an Action object and the Command string itself.
   */
  public DMS100SwitchCommand(Action action, String commandString) {
    super(action);
    this.commandString = commandString;
    setProfilingElements();
  }
  
  /**
   * If required, sets the profiling elements required for building profile messages.
   * If this becomes more generic, revisit this method.
   */
  private void setProfilingElements()
  {
	// Other action types keep SIDs of 0 and an empty type in the profile log lines.
	if(action instanceof StationAction)
	{
		orderSID = ((StationAction) action).getOrderSID();
		actionSID = ((StationAction) action).getSID();
		actionType = "StationAction";
	}
	else if(action instanceof SwapAction)
	{
		orderSID = ((SwapAction) action).getOrderSID();
		actionSID = ((SwapAction) action).getSwapSID();
		actionType = "SwapAction";
	}
  }
	

	/**
   * Relay non GEN-OKAY messages to staff detected while completing this action.
   */
  public void addMessage(String msg) 
{
	String systemMessageCode = getSystemMessageCode(msg);
    if (systemMessageCode.equals("GEN-OKAY"))
        return;
    if (action instanceof MessageContainer) {
        // The text pairs the sent command with the raw response. The command string is also passed
        // as the named parameter commandString.
        StringBuffer messageBuf = new StringBuffer(50);
        messageBuf.append("Sent:\n").append(commandString).append("\n");
        messageBuf.append("Rcvd:\n").append(msg);
        BOCollection args= new BOCollection(1);
        args.add(new SystemMessageParameter("commandString", commandString));
        SystemMessage smsg = new SystemMessage(messageBuf.toString(), systemMessageCode, args);

        ((MessageContainer) action).addMessage(smsg);
    }
  } 

	  /**
	   * Examine message from switch and return equivalent Strata coded message code.
	   * The snippet found earliest in the message decides the code, except that a
	   * journal file record ID is always taken first. Unknown responses give SW-GEN.
	   * 
	   * @param relayedMessage
	   * @return the message code to be used in a Strata message object.
	   */
  protected String getSystemMessageCode(String relayedMessage) {
    // Starts past the last snippet so that a response matching none reaches default and gives
    // SW-GEN.
    int snippetIndex = snippets.length;
    String switchMessage = relayedMessage.toUpperCase();
    // Larger than any possible index, so the first match found always replaces it.
    int messageIndex = switchMessage.length() + 1;
    for (int i = 0; i < snippets.length; i++) {
    	int index = switchMessage.indexOf(snippets[i]);
      // Strict less-than: when two snippets start at the same position, the one earlier in the
      // array wins. For example, "INVALID QLEN RESPONSE" matches snippets 1 and 12 at the same
      // index and gives case 1. "FAILURE - SERVICE_NOT_ACTIVATED" gives case 2, not FAIL at 17.
      if(index < messageIndex && index != -1) {
        messageIndex = index;
        snippetIndex = i;
        // Nothing may override a journal file record ID, so the search stops here.
        if(snippetIndex == RECORD_ID_INDEX)
        	break;
      }
    }

    switch (snippetIndex) {
      case 0 :
        // The switch created a journal file record
		if(switchMessage.indexOf(ADD_FAILED) != -1)
		{
			hasErrors = true;
			return "SW-GEN";
		} 
		else if(switchMessage.indexOf(NOT_UPDATED) == -1 &&				
				(switchMessage.indexOf(LINE_RETURN1) != -1 ||
				switchMessage.indexOf(LINE_RETURN2) != -1 ||
				switchMessage.indexOf(LINE_RETURN3) != -1)) 
		{
			// A record was created but the line did not return to service. As long as options were
			// updated, this is a warning, not an error.
			return "SW-WARN";
		}
		else if(switchMessage.indexOf(NOT_UPDATED) != -1)
		{
			hasErrors = true;
			return "SW-GEN";
		}	
		else if(switchMessage.indexOf(KSET_FAIL) != -1)
		{
			hasErrors = true;
			return "SW-GEN";		
		}
        else {
			return "GEN-OKAY";
        }
      case 1 :
		hasErrors = true;
		return "SW-GEN";
      case 2 :
      case 3 :
		hasErrors = false;
		return "GEN-OKAY";
      case 4 :
        //A note followed by a journal file record ID is only a note
		if(switchMessage.lastIndexOf(RECORD_ID) > snippetIndex)
			return "SW-NOTE";
		hasErrors = true;
		return "SW-GEN";
      case 5 :
        //A warning is only an error together with an improper line state or an error
		if(switchMessage.indexOf(IMPROPER_LINE_STATE) != -1)
		{
			hasErrors = true;
			return "SW-GEN";
		}
		else if(switchMessage.indexOf(ERROR) != -1)
		{
			hasErrors = true;
			return "SW-GEN";
		}
		else
			return "SW-WARN";

      // Line return failures without a journal file record ID are warnings.
      case 6 :
      case 7:
      case 8:
        return "SW-WARN";

      case 9 :
 		hasErrors = true;
 		return "SW-GEN";
      case 10 :
		hasErrors = true;
		return "SW-MCHSYNC";
      case 11:
		hasErrors = true;
		return "SW-JFILE";
      case 12 :
		hasErrors = true;
		return "SW-INVAL";
      case 13 :
		hasErrors = true;
		return "SW-GEN";
      case 14 :
		// A successful CHANGECFX command response is not an error.
		if(switchMessage.indexOf(CHANGECFX_SUCCESS) > -1)
		{
			hasErrors = false;
			return "GEN-OKAY";
		} else if (switchMessage.indexOf(CANNOT_DELETE_FROM_EMPTY_LIST) > -1) {
            // Deleting from an empty list is harmless.
            hasErrors = false;
            return "GEN-OKAY";
        }
		hasErrors = true;
		return "SW-GEN";
      case 15:
		hasErrors = true;
		return "SW-IO";
      case 16:
		hasErrors = true;
		return "SW-RESPONS";
      case 17:
		hasErrors = true;
		return "SW-GEN";
      case 18:
		hasErrors = true;
		return "SW-GEN";
      case 19:
      case 20:
		hasErrors = true;
		return "SW-GEN";
      case 21 :
		// A DN modify on a station with an MDN feature member, and CFF features,
		// are considered okay.
		if(action instanceof FeatureAction)
		{
			FeatureAction fa = (FeatureAction)action;
			if(fa.isModify() &&
				fa.getFeatureCode().equals("DN") &&
				fa.getFeatureMember().findFeatureMember("MDN") != null)
			{
				hasErrors = false;
				return "GEN-OKAY";
			}
			
			if(fa.getFeatureCode().startsWith("CFF") || fa.getFeatureCode().startsWith("CFFA"))
			{
				hasErrors = false;
				return "GEN-OKAY";
			}			
		}

		hasErrors = true;
		return "SW-GEN";
      case 22 :
		hasErrors = true;
		return "SW-GEN";
      case 23 :
		hasErrors = false;
		return "GEN-OKAY";    
	  //SCAPI feature activated successfully
      case 25 :
		hasErrors = false;
		return "GEN-OKAY";

	  //CHANGECFX updated the table
      case 26 :
		hasErrors = false;
		return "GEN-OKAY";
		
      // QLEN and QLT responses ask for more data; isDataNeeded is true only for these two.
      case 27 :
		hasErrors = false;
		return "GEN-GET-DATA";
      case 28 :
		hasErrors = false;
		return "GEN-GET-DATA";
      case 29:  // for "COMMAND DISALLOWED DURING DUMP"
		hasErrors = true;
		return "SW-GEN";
      default :
        // Unknown or unexpected snippet. Return generic error.
        hasErrors = true;
        return "SW-GEN";
    }
  }

  /**
   * @see strata.pswitch.SwitchCommand#hasErrors()
   */
  public boolean hasErrors()
  {
  	return hasErrors;
  }
  
  /**
   * @see strata.pswitch.SwitchCommand#isError(String)
   */
  public boolean isError(String relayedMessage) {
    // Determine if the message is an error or a success
    String messageCode = getSystemMessageCode(relayedMessage);
    // Notes, warnings and data requests count as success.
    return !(messageCode.equals("GEN-OKAY")
         || messageCode.equals("SW-NOTE")
         || messageCode.equals("SW-WARN") 
         || messageCode.equals("GEN-GET-DATA"));    
  }
  
  /**
   * @see strata.pswitch.SwitchCommand#isDataNeeded(String)
   */
  public boolean isDataNeeded(String relayedMessage) {
    // Determine if the message asks for more data
    String messageCode = getSystemMessageCode(relayedMessage);
    return messageCode.equals("GEN-GET-DATA");
  }

  // Snippets recognized by this implementation
  protected static final String RECORD_ID = "JOURNAL FILE RECORD ID";
  protected static final int RECORD_ID_INDEX = 0;
  protected static final String LINE_RETURN1 = "FAILED TO RETURN LINE TO SERVICE";
  protected static final String LINE_RETURN2 = "RETURN TO SERVICE FAILED";
  protected static final String LINE_RETURN3 = "FAILED TO BE SEIZED, WILL REQUIRE MANUAL RTS";
  protected static final String NOT_UPDATED = "OPTIONS NOT UPDATED";
  protected static final String NOTE = "NOTE";
  protected static final String WARNING = "WARNING";
  protected static final String ERROR = "ERROR";
  protected static final String OUT_OF_SYNC = "MACHINES ARE OUT OF SYNC";
  protected static final String INACTIVE = "JOURNAL FILE IS INACTIVE";
  protected static final String IMPROPER_LINE_STATE = "IMPROPER LINE STATE";
  protected static final String INVALID = "INVALID";
  protected static final String COULD_NOT = "COULD NOT";
  protected static final String CANNOT = "CANNOT";
  protected static final String IOERROR = "IOERROR";
  protected static final String RESPONSE = "RESPONSE";
  protected static final String FAIL = "FAIL";
  protected static final String MADN_LINE_SUBGROUP = "MADN MEMBERS PER LINE SUBGROUP EXCEEDED";
  protected static final String MADN_OPT_NOT_ALLOWED = "MADN OPTION NOT ALLOWED";
  protected static final String JOURNAL_FILE_RECORD_NOT_CREATED = "JOURNAL FILE RECORD NOT CREATED";
  protected static final String ADD_FAILED = "ADD FAILED";
  protected static final String CICM_SUCCESS = "SERVICE INFORMATION SUCCESSFULLY";
  protected static final String SCAPI_SUCCESS = "SUCCESS - ";
  protected static final String SCAPI_FAILURE_SERVICE_NOT_ACTIVATED = "FAILURE - SERVICE_NOT_ACTIVATED";
  protected static final String SCAPI_FAILURE_SERVICE_ALREADY_ACTIVATE = "FAILURE - SERVICE_ALREADY_ACTIVE";

  //For CHANGECFX message
  protected static final String CHANGECFX_SUCCESS = "UPDATED IN TABLE CFX";

  //For QLT, QLEN message
  protected static final String QLEN_SUCCESS = "LEN: ";
  protected static final String QLT_SUCCESS = "LTID: ";
  protected static final String COMMAND_DISALLOWED_DURING_DUMP = "COMMAND DISALLOWED DURING DUMP";
  protected static final String QLEN_FAILURE = "INVALID QLEN RESPONSE";
  protected static final String CANNOT_DELETE_FROM_EMPTY_LIST = "CANNOT DELETE FROM AN EMPTY LIST";

  protected static final String KSET_FAIL = "FAILED TO CREATE KSETLINE";
  
  /**
   * The array index is the case label in getSystemMessageCode, and on equal start positions the
   * lower index wins, so inserting or reordering entries changes the codes. A substring can also
   * start earlier: "IOERROR" begins two characters before its "ERROR" and gives SW-IO. Index 24
   * has no case of its own and would fall to default. "FAILED TO CREATE KSETLINE" ties with FAIL,
   * and the tie gives case 17.
   */
  protected static final String snippets[] =
    new String[] {
      RECORD_ID, // 0
      QLEN_FAILURE, // 1
      SCAPI_FAILURE_SERVICE_NOT_ACTIVATED,	// 2
      SCAPI_FAILURE_SERVICE_ALREADY_ACTIVATE,	// 3
      NOTE, // 4
      WARNING, // 5
      LINE_RETURN1, // 6
      LINE_RETURN2, // 7
	  LINE_RETURN3, // 8
      ERROR, // 9
      OUT_OF_SYNC, // 10
      INACTIVE, // 11
      INVALID, // 12
      COULD_NOT, // 13
      CANNOT, // 14
      IOERROR, // 15
      RESPONSE, // 16
      FAIL, // 17
      IMPROPER_LINE_STATE, //18
      MADN_LINE_SUBGROUP,							// 19
      MADN_OPT_NOT_ALLOWED, 						// 20
      JOURNAL_FILE_RECORD_NOT_CREATED, 				//21
      ADD_FAILED,									//22
      CICM_SUCCESS,									//23
      KSET_FAIL,									//24
	SCAPI_SUCCESS,									//25
      CHANGECFX_SUCCESS,							//26
      QLEN_SUCCESS,									//27
      QLT_SUCCESS,									//28
      COMMAND_DISALLOWED_DURING_DUMP				//29
      };
  public String getCommandString() {
 	 return commandString;
  }
}
