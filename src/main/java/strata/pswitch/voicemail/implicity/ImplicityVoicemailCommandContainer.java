/*
 * Holds an action-type code and an ordered list of request objects; ImplicityVoicemailCommand
 * sends the list's entries in the order they were added.
 */
package strata.pswitch.voicemail.implicity;

import java.util.ArrayList;

public class ImplicityVoicemailCommandContainer {

   public static final int CREATE = 0;
   public static final int MODIFY = 1;
   public static final int DELETE = 2;
   public static final int EXAMINE = 3;
   public static final int MESSAGE = 4;
   public static final int PING = 5;
   public static final int LIST = 6;

   /**
    * CREATE is only a default; the constructor always overwrites it.
    */
   int actionType = CREATE;
   private ArrayList commandList = new ArrayList();

   public ImplicityVoicemailCommandContainer(int actionType) {
      this.actionType = actionType;
   }

   public void addCommand(Object command) {
      commandList.add(command);
   }

   /**
    * Returns the live list, not a copy, so callers can change the queued requests.
    */
   public ArrayList getCommandList() {
      return commandList;
   }

   public int getActionType() {
      return actionType;
   }

}
