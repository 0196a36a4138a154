/*
 * Runs one auth-code action as a foreground switch job. When the action needs a switch update, the
 * job adds, modifies or deletes the code through the auth-codes admin service, then brings
 * matching database rows on the same switch into line. In every successful path it then stores the
 * action's own auth code with a new status. getAuthCodeDO turns the business object and its
 * AuthorizedServices child configs into the service's data object, and readAuthCodesFromDB
 * supplies the rows to adjust. Remote and business-object failures attach an SW-JOB-ERROR message
 * to the action, set the error exit status and hasErrors, and are rethrown.
 */
package strata.pswitch.a2;

import com.nortelnetworks.ws.authcodes.AuthCodeDO;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthorizedCallTypesDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.nortel.service.opi.AuthCodesAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.JobListener;

public class A2AuthCodeJob extends SwitchJob
{
    /**
     * Exit status set by both catch blocks in executeImpl, always together with hasErrors.
     */
    private static final int PROCESSING_ERROR = 234;
    /**
     * Starts false and is set to true only in executeImpl's catch blocks; hasErrors() returns it.
     */
    protected boolean         hasErrors = false;

    protected String commandString;

    private AuthCodeAction action;

    /**
     * Holds the BOException caught in readAuthCodesFromDB, which swallows it and returns a partial
     * list; executeImpl rethrows it after the switch branch.
     */
    private BOException dbReadError;
    
    /**
     * Binds the job to the switch of the action's auth code and marks it foreground; unlike the
     * other constructor, it sets no priority and adds no listener.
     */
    public A2AuthCodeJob(AuthCodeAction action)
    {
        super(action.getAuthCode().getPKSwitch());   
        setIsForeground(true);
        this.action = action;
    }


    public A2AuthCodeJob(AuthCodeAction action, int priority, JobListener listener)
    {
        super(action.getAuthCode().getPKSwitch());      
        setIsForeground(true);
        this.action = action;
        addListener(listener);
        setPriority(priority); 
    }
    
    /**
     * Copies the code's name and description, then sets one call-type flag for each
     * AuthorizedServices child whose name property matches a known label, ignoring case. For
     * example, children named "Local Calls" and "premium calls" set only local and premium to
     * true; an unmatched name sets nothing.
     */
    private AuthCodeDO getAuthCodeDO(AuthCode code)
    {
        AuthCodeDO ac = new AuthCodeDO(); 
        ac.setName(code.getAuthCode());
        ac.setValue(code.getDescription());
        AuthorizedCallTypesDO authorizedCallTypes=new AuthorizedCallTypesDO(); 
        Config c =code.getConfig().getChildConfig("AuthorizedServices");
        for(Config cfg : c.getChildConfigs())
        {
           String name = cfg.getPropertyValue("name");
           if(name.equalsIgnoreCase("Deny All Outbound Calls"))authorizedCallTypes.setDenyAllOutgoingCalls(true);
           if(name.equalsIgnoreCase("International Calls")) authorizedCallTypes.setInternational(true);
           if(name.equalsIgnoreCase("Long Distance Inter Rate Area Calls"))authorizedCallTypes.setLongDistanceInterRateArea(true) ;
           if(name.equalsIgnoreCase("Long Distance Intra Rate Area Calls"))authorizedCallTypes.setLongDistanceIntraRateArea(true);
           if(name.equalsIgnoreCase("Local Calls")) authorizedCallTypes.setLocal(true);
           if(name.equalsIgnoreCase("Premium Calls")) authorizedCallTypes.setPremium(true);
        }
        ac.setAuthorizedCallTypes(authorizedCallTypes);
        return ac;
    }
   
    @Override
    protected Object executeImpl() throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException
    {
        AuthCode code=action.getAuthCode();
        // Sets the modified flag from the action's database-update need before any switch work, so
        // it is already in place for the store at the end.
        code.setIsModified(action.requiresDatabaseUpdate());
        boolean requiresSwitchUpdate = action.requiresSwitchUpdate();

        try
        {
            // Paired with the endCriticalSection in finally, so the section is ended on both the
            // success and the failure path.
            startCriticalSection();
            this.setPercentComplete(10); 
           
            if(requiresSwitchUpdate)
            {
                emitSystemMessage("ATH_CODE_PROC", new String[]{code.getAuthCode(),getSwitchID()});
                AuthCodesAdminService service = OPIManager.getAuthCodesAdminService();
                AuthCodeDO authCodeDO=getAuthCodeDO(code);
                // The auth group name selects the system profile; "UNASSIGNED" adds the code
                // without joining any profile.
                String systemProfile=code.getAuthGroup().getAuthGroup();
                
                if(action.isActivate())
                {
                  service.addAuthCode(pkSwitch,authCodeDO); 
                  // Membership is rewritten rather than edited in place. The current name array is
                  // copied into one a slot longer, with the new code in the last slot, and both
                  // the old and new profile objects go to modifyAuthCodeSystemProfile. A profile
                  // with two codes is sent back with three, the new one at index 2.
                  if(! systemProfile.equals("UNASSIGNED"))
                  {
                     AuthCodesSystemProfileDO  systemProfileDOToModify=service.getAuthCodeServiceProfile(pkSwitch,  new SystemSPNaturalKeyDO(systemProfile));
                     AuthCodeNaturalKeyDO[]  authCodeNamesToModify = systemProfileDOToModify.getAuthCodeNames();
                     AuthCodeNaturalKeyDO[]  authCodeNames = new AuthCodeNaturalKeyDO[authCodeNamesToModify.length + 1];
                     System.arraycopy(authCodeNamesToModify, 0, authCodeNames, 0, authCodeNamesToModify.length);
                     authCodeNames[authCodeNamesToModify.length] = new  AuthCodeNaturalKeyDO(code.getAuthCode());
                     AuthCodesSystemProfileDO  systemProfileDO=new AuthCodesSystemProfileDO(systemProfile,authCodeNames);
                     service.modifyAuthCodeSystemProfile(pkSwitch, systemProfileDOToModify, systemProfileDO);
                  }
                }
                
                else if(action.isModify())
                {
                    // Addresses the switch entry by its original name; when that differs from the
                    // current name, the data object carries the new name.
                    if( action.originalAuthCode.authCode.equals(code.getAuthCode()))
                        service.modifyAuthCode(pkSwitch,  code.getAuthCode(),authCodeDO); 
                    else service.modifyAuthCode(pkSwitch,  action.originalAuthCode.authCode,authCodeDO);
                
                    // Updates rows on this switch that carry the same code in a different auth
                    // group. With an unchanged name they get only the new description; after a
                    // rename they get the new name and description. Rows in the job code's own
                    // auth group are skipped.
                    if( action.originalAuthCode.authCode.equals(code.getAuthCode()))
                    {
                        List<AuthCode> authCodeList = readAuthCodesFromDB(code.getAuthCode());
                        for (AuthCode modAuthCode : authCodeList) 
                        {
                          if(  ! modAuthCode.authGroupCode.equals(code.authGroupCode))
                          {
                            modAuthCode.setDescription(code.getDescription());
                            modAuthCode.store();
                          }
                        }
                    }
                    else
                    {
                        List<AuthCode> authCodeList = readAuthCodesFromDB(action.originalAuthCode.authCode);
                        for (AuthCode modAuthCode : authCodeList) 
                        {
                         if(  ! modAuthCode.authGroupCode.equals(code.authGroupCode))
                         { 
                           modAuthCode.setAuthCode(code.getAuthCode());
                           modAuthCode.setDescription(code.getDescription());
                           modAuthCode.store();
                          }
                        }
                    }
                }       
                else if(action.isDeactivate())
                {
                  // After deletion on the switch, rows with the same code in other auth groups get
                  // status code 2, the same value the job's own code gets when the action type
                  // code is 2.
                  service.deleteAuthCode(pkSwitch, code.getAuthCode()); 
                  List<AuthCode> authCodeList = readAuthCodesFromDB(code.getAuthCode());
                  for (AuthCode delAuthCode : authCodeList) 
                  {
                    if(  ! delAuthCode.authGroupCode.equals(code.authGroupCode))
                    {
                     delAuthCode.setStatusCode(2);
                     delAuthCode.store();
                    }
                  }
                }
                // A read failure from readAuthCodesFromDB surfaces only here, after the switch has
                // already been changed, and goes through the BOException handler below.
                if (dbReadError != null) throw dbReadError;
                Log.info("AS AuthCodeJob:Processed Auth Code " +code.getAuthCode()  +" on the Switch.");
            }
            
            endCriticalSection();
            // Status becomes 2 for action type code 2 and 1 otherwise. Processing state 3 is the
            // same value the command classes skip as already processed.
            if(action.actionTypeCode == 2) 
               action.getAuthCode().setStatusCode(2);
            else 
               action.getAuthCode().setStatusCode(1);
            
            action.setProcessingState(3);
            action.getAuthCode().store(); 

            this.setExitStatus(0);

        } catch (RemoteException remoteExp) {
            SystemMessage sysMsg = new SystemMessage("SW-JOB-ERROR");
            sysMsg.setRelayedMessage(remoteExp.getMessage());
            action.addMessage(sysMsg);
            this.setExitStatus(PROCESSING_ERROR);
            hasErrors = true;
            Log.error(remoteExp);
            throw new RemoteException(remoteExp.getMessage());
        } catch (BOException boExp) {
            SystemMessage sysMsg = new SystemMessage("SW-JOB-ERROR");
            sysMsg.setRelayedMessage(boExp.getMessage());
            action.addMessage(sysMsg);
            this.setExitStatus(PROCESSING_ERROR);
            hasErrors = true;
            Log.error(boExp);
            throw new BOException(boExp.getMessage());
        } finally {
            endCriticalSection();
        }

        return null;
    }
    public boolean hasErrors()
    {
        return hasErrors;
    }

    /**
     * Read Multi AuthCodes from the DB.
     * @param authCode
     * @return the auth codes of this switch matching authCode
     */
    private List<AuthCode> readAuthCodesFromDB(String authCode)
    {
      // Reads every auth code on the action's switch and keeps those whose name equals authCode
      // exactly, with case counting; the filtering happens in memory, not in the query. On
      // BOException it logs the error, stores it in dbReadError and returns whatever was gathered
      // so far.
      List<AuthCode>  tm = new ArrayList<AuthCode>();
      try
      {
         BOCollection boc=BO.readCollection(AuthCodeBOKey.class,
                                           "PK_SWITCH="+ action.getAuthCode().getPKSwitch()); 
         Iterator i= boc.iterator();
         while(i.hasNext())
         {
           AuthCode ag = (AuthCode)i.next();
           if (ag.getAuthCode().equals(authCode))
           { 
             tm.add(ag);
           }
          }    
      }catch(BOException e)
       {
         Log.error(e,"Error reading AuthCodes from database." );
         dbReadError = e;
       }
       return tm;

    }


}
