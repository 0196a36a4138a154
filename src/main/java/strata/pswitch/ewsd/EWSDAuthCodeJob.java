/*
 * Sends one authorization-code command to an EWSD switch and records the outcome. executeImpl
 * opens a connection only when the action needs a switch update, sends the text from
 * getSwitchCommand, and scans the reply up to END JOB for failure phrases. A failure is logged,
 * attached to the action, sent to the status listener and marked PROCESSING_ERROR. Otherwise the
 * code's status is set and the code is stored.
 */
package strata.pswitch.ewsd;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;

/**
 * Represents the capability of configuring an Authorization Code on the EWSD
 * switches
 */
public class EWSDAuthCodeJob extends SwitchJob implements EWSDSyncConstants
{
   /**
    * The action to be taken on the Auth Code
    */
   private AuthCodeAction action;
   private boolean hasErrors = false;
   /**
    * Exit status set when the switch reply holds a failure phrase; while it is set, executeImpl
    * skips the status update and the store.
    */
   public static final int PROCESSING_ERROR = 234;

   /**
    * Constants for Commands
    */
   private static final String CREATE_BASE_CMD = "CRCXAUTC:";
   private static final String DISCONN_BASE_CMD = "CANCXAUTC:";
   private static final String MODIFY_BASE_CMD = "MODCXAUTC:";
   private static final String FRL = "FRL";
   private static final String CODE_LEN = "CODLEN";
   private static final String CODE_LEN_ALREADY_EXISTS = "CODLEN ALREADY EXISTS";
   private static final String CODE_LEN_IS_AMBIGUOUS = "CODLEN INDICATED IS AMBIGUOUS";
   private static final String CODE_LEN_INVALID_PARAMETER_VALUE = "CODLEN INVALID PARAMETER VALUE";
   private static final String BAD_VALUES = "THE FOLLOWING DATA ARE OUT OF RANGE";

   public EWSDAuthCodeJob(AuthCodeAction action)
   {
      // The action must carry an AuthCode; its switch key picks the switch for the job, and the
      // job is marked foreground.
      super(action.getAuthCode().getPKSwitch());
      setIsForeground(true);
      this.action = action;
   }

   /**
    * Collects, as strings, the stored codes of the same group and switch that share the given
    * code's first character and length; for 4123, a stored 4999 is kept but 41234 and 5123 are
    * not. An empty code string would throw at charAt(0).
    */
   private Set getSetOfAuthCodes(AuthCode code) throws BOException,
         NoSuchBOException
   {
      char authCodeStart = (code.getAuthCode() + "").charAt(0);
      int lengthOfAuthCode = (code.getAuthCode() + "").length();
      Set authCodes = new TreeSet();
      // quotes in the group code are doubled so they stay inside the literal
      String authGroup = String.valueOf(code.getAuthGroupCode()).replace("'", "''");
      BOCollection authCodesForGrp = BO.readCollection(AuthCode.class,
            "a.AUTH_GRP='" + authGroup + "' AND a.PK_SWITCH = '"
                  + code.getPKSwitch() + "'");

      for (Iterator i = authCodesForGrp.iterator(); i.hasNext();)
      {
         AuthCode authCode = (AuthCode) i.next();
         String authCodeStr = authCode.getAuthCode() + "";
         if (authCodeStr.charAt(0) == authCodeStart
               && authCodeStr.length() == lengthOfAuthCode)
         {
            authCodes.add(authCodeStr);
         }
      }
      return authCodes;
   }

   /**
    * Builds one command, trying activate, then modify, then deactivate; if none holds the result
    * is empty. Activating code 4123 in group 12 with FRL 3 and no stored code starting with 4 of
    * length 4 gives CRCXAUTC:CXGRP=12,CXAUTC=4123,FRL=3,CODLEN=4-4;
    */
   private String getSwitchCommand(AuthCode code) throws BOException,
         NoSuchBOException
   {
      StringBuffer buffer = new StringBuffer(200);
      if (action.isActivate())
      {
         Set setOfAuthCodes = getSetOfAuthCodes(code);

         buffer.append(CREATE_BASE_CMD)
            .append("CXGRP")
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getAuthGroupCode())
            .append(",")
            .append("CXAUTC")
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getAuthCode())
            .append(",")
            .append(FRL)
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getFRL());
         // CODLEN=first-length is appended only when getSetOfAuthCodes found no stored code with
         // this first character and length; otherwise the command ends without it.
         if (setOfAuthCodes.size() == 0)
         {
            char authCodeStart = (code.getAuthCode() + "").charAt(0);
            int lengthOfAuthCode = (code.getAuthCode() + "").length();
            buffer
               .append(",")
               .append(CODE_LEN)
               .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
               .append(
                     authCodeStart + "-" + lengthOfAuthCode)
               .append(";");
         } else
         {
            buffer.append(";");
         }

      } else if (action.isModify())
      {
         // The modify form sends the FRL as new/original, so FRL 5 replacing 3 gives FRL=5/3.
         String newFRL = new StringBuffer(50)
            .append(code.getFRL())
            .append("/")
            .append(action.getOriginalAuthCode().getFRL())
            .toString();
         buffer.append(MODIFY_BASE_CMD)
            .append("CXGRP")
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getAuthGroupCode())
            .append(",")
            .append("CXAUTC")
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getAuthCode())
            .append(",")
            .append(FRL)
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(newFRL)
            .append(";");
      } else if (action.isDeactivate())
      {
         buffer.append(DISCONN_BASE_CMD)
            .append("CXGRP")
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getAuthGroupCode())
            .append(",")
            .append("CXAUTC")
            .append(EWSDAbstractStnParser.NAME_VAL_SEPARATOR)
            .append(code.getAuthCode())
            .append(";");
      }
      return buffer.toString();
   }

   protected Object executeImpl() throws IOException, RemoteException,
         InterruptedException, SwitchUnavailable, BOException
   {
      AuthCode code = action.getAuthCode();
      code.setIsModified(action.requiresDatabaseUpdate());
      boolean requiresSwitchUpdate = action.requiresSwitchUpdate();
      SessionSwitchConnection conn = null;
      // Without a switch update no connection is opened, and the job goes straight to the status
      // update and store below.
      if (requiresSwitchUpdate)
      {
         conn = getSwitchConnection();
         Log.info("EWSDAuthCodeJob:Obtained a Switch Connection.");
      }
      try
      {
         startCriticalSection();
         setPercentComplete(10);
         if (requiresSwitchUpdate)
         {
            emitSystemMessage("ATH_CODE_PROC", new String[]
            { code.getAuthCode(), getSwitchID() });
            conn.sendln(getSwitchCommand(code));
            // The reply is everything up to END JOB. The connection is closed and nulled at once
            // so the finally block does not close it a second time.
            String resp = conn.expect("END JOB");
            conn.close();
            conn = null;
            Log.info("EWSDAuthCodeJob:Closed the Switch Connection.");

            // Four phrases count only past index 0 (indexOf > 0), while BAD_VALUES counts anywhere
            // in the reply, including at its start.
            if (resp.indexOf("COMMAND NOT ALLOWED") > 0
                  || resp.indexOf(CODE_LEN_ALREADY_EXISTS) > 0
                  || resp.indexOf(BAD_VALUES) > -1
                  || resp.indexOf(CODE_LEN_INVALID_PARAMETER_VALUE) > 0
                  || resp.indexOf(CODE_LEN_IS_AMBIGUOUS) > 0)
            {
               Log.info("EWSDAuthCodeJob:Auth Code not created-" + resp);
               action.addMessage(new SystemMessage("AUTHCODE_FAILED",
                     new String[]
                     { code.getAuthCode(), resp }));
               // addMessage rebuilds the command, which for activation re-reads stored codes. It
               // adds a second message only if the reply contains NOT EXEC'D; other replies map to
               // GEN-OKAY and are dropped.
               addMessage(resp, getSwitchCommand(code));
               setExitStatus(PROCESSING_ERROR);
               try
               {
                  statusListener.sendStatusMessage(resp, 100);
               } catch (Exception e)
               {
                  Log.error(e);
               }

            }
         }
         endCriticalSection();
         // This branch also runs whenever no switch update was needed, since this method then
         // never sets PROCESSING_ERROR.
         if (getExitStatus() != PROCESSING_ERROR)
         {
            // Action type 2 stores status code 2 on the auth code and every other type stores 1;
            // the processing state becomes 3 before the store.
            if (action.actionTypeCode == 2)
            {
               action.getAuthCode().setStatusCode(2);
            } else
            {
               action.getAuthCode().setStatusCode(1);
            }
            action.setProcessingState(3);
            action.getAuthCode().store();
            setExitStatus(0);
         }

      } catch (NoSuchBOException noSuchBOExp)
      {
         Log.error(noSuchBOExp);
         throw new BOException(noSuchBOExp.getMessage());
      } finally
      {
         // Ends the critical section and closes a still-open connection even when an exception
         // skipped the normal path; close failures are ignored.
         endCriticalSection();
         if (conn != null)
         {
            try
            {
               conn.close();
               Log.info("EWSDAuthCodeJob:Closed a Switch Connection.");
            } catch (Exception e)
            {
               // Nothing to do
            }
         }
      }
      return null;
   }

   public boolean hasErrors()
   {
      return hasErrors;
   }

   /**
    * Maps a reply to SW-GEN when it contains NOT EXEC'D and to GEN-OKAY otherwise, printing the
    * GEN-OKAY case to standard output.
    */
   private String getSystemMessageCode(String relayedMessage)
   {
      String returnString;

      if (relayedMessage.indexOf("NOT EXEC'D") != -1)
      {
         returnString = "SW-GEN";
      } else
      {
         System.out.println("PASS Message found, see " + relayedMessage);
         returnString = "GEN-OKAY";
      }

      return returnString;
   }

   public boolean isError(String relayedMessage)
   {
      boolean isError = false;

      String messageCode = getSystemMessageCode(relayedMessage);
      System.out.println("Relayed Msg is " + relayedMessage);

      // getSystemMessageCode returns only SW-GEN or GEN-OKAY, so the result is true exactly when
      // the message contains NOT EXEC'D.
      if (messageCode.equals("GEN-OKAY") || messageCode.equals("SW-NOTE")
            || messageCode.equals("SW-WARN"))
      {
         isError = false;
      } else
      {
         isError = true;
      }

      return isError;
   }

   public void addMessage(String msg, String cmd)
   {
      String systemMessageCode = getSystemMessageCode(msg);

      // Replies mapped to GEN-OKAY add nothing. Others become a SystemMessage keyed by the reply
      // text and code, carrying the command under commandString.
      if (systemMessageCode.equals("GEN-OKAY"))
      {
         return;
      }
      BOCollection args = new BOCollection(1);

      args.add(new SystemMessageParameter("commandString", cmd));

      // Create systemMessage
      SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
      // add smsg to this jobs systemMessages
      this.action.addMessage(smsg);
   }

}
