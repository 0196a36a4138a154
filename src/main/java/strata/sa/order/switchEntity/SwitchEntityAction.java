package strata.sa.order.switchEntity;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.bo.switchEntity.AbstractSwitchEntityPersister;
import strata.common.bo.switchEntity.CoreTablePersisterImpl;
import strata.common.service.NullStatusListener;
import strata.common.service.StatusListener;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SwitchEntityEvent;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.transactionManager.Transactions;
import strata.common.transactionManager.tm.TransactionResource;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Job;
import strata.util.Timeout;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SwitchEntityAction implements TransactionResource {
    private static ThreadLocal<SessionSwitchConnection> connection = new ThreadLocal<SessionSwitchConnection>();
    
    AbstractSwitchEntityPersister persister = null;
    public final static int ACTION_READ = 0;
    public final static int ACTION_CREATE = 1;
    public final static int ACTION_UPDATE = 2;
    public final static int ACTION_DELETE = 3;
    public final static int ACTION_DISCOVER_NOAS_TRK_GRPS = 99;
    public final static int ACTION_DISCOVER = ACTION_DISCOVER_NOAS_TRK_GRPS;

    protected SwitchEntityConfig seConfig;

    @XmlElement
    protected Config config;
    @XmlElement(nillable=true)
    protected int processingState = -1;
    protected int actionState = -1;
    
    protected StatusListener statusListener;
    
    protected ArrayList<String> vmgNameList;
    
    @XmlElement(nillable=true)
    private Integer pkSwitch;
    @XmlElement(nillable=true)
    private String switchID;
    @XmlElement(nillable=true)
    private String switchTypeCode;
    private SwitchEntityFinder finder;
    
    public SwitchEntityAction() {
        
    }
    
    public SwitchEntityAction(int actionState, Config configBO,
            AbstractSwitchEntityPersister persister) {
        this(actionState, persister, null);
        this.config = configBO;
        this.seConfig = ((SwitchEntityConfig)this.config.getConfigManager());
        this.pkSwitch = seConfig.getPkSwitch();
        this.switchID = seConfig.getSwitchID();
        this.switchTypeCode = seConfig.getSwitchTypeCode();
        this.statusListener = this.seConfig.statusListener;
    }

    public SwitchEntityAction(int actionState, AbstractSwitchEntityPersister persister, SwitchEntityFinder finder, ArrayList<String> vmgNameList) {
        this(actionState, persister, finder);
        this.vmgNameList = vmgNameList;
    }
    
    public SwitchEntityAction(int actionState,
            AbstractSwitchEntityPersister persister, SwitchEntityFinder finder) {
        this.finder = finder;
        if (this.finder != null) {
            this.pkSwitch = this.finder.getPkSwitch();
            this.switchID = this.finder.getSwitchID();
            this.switchTypeCode = finder.getSwitchTypeCode();
            this.seConfig = new SwitchEntityConfig(this.finder.getSwitchID());
            if (this.finder != null && this.finder.getStatusListener() != null) {
                this.seConfig.statusListener = this.finder.getStatusListener();
                this.statusListener = this.finder.getStatusListener();
            }else {
                this.seConfig.statusListener = NullStatusListener.NULL_LISTENER;
                this.statusListener = NullStatusListener.NULL_LISTENER;
            }
        }
        this.persister = persister;
        this.actionState = actionState;
        this.processingState = 0;
    }

    public SwitchEntityConfig getSwitchEntityConfig() {
        return this.seConfig;
    }
    
    public Config getConfig() {
        return this.config;
    }
    
    public AbstractSwitchEntityPersister getPersister() {
        return this.persister;
    }
    
    public int getActionState() {
        return this.actionState;
    }
    
    public int getProcessingState() {
        return this.processingState;
    }
    
    public void setProcessingState(int processingState) {
        this.processingState = processingState;
    }
    
    public boolean isProcessed() {
        return (this.processingState == 3);
    }
    
    @Override
    public boolean isUnready() {
        return (this.processingState == 2);
    }
    
    public boolean isRead() {
        return (this.actionState == ACTION_READ);
    }
    
    public boolean isCreate() {
        return (this.actionState == ACTION_CREATE);
    }
    
    public boolean isDelete() {
        return (this.actionState == ACTION_DELETE);
    }
    
    public boolean isUpdate() {
        return (this.actionState == ACTION_UPDATE);
    }
    
    public Collection execute() throws PersisterException {
        enlist();
        Collection col = null;
        setProcessingState(1);
        AbstractSwitchEntityPersister.action = this;
        checkForJUnitFailure();
        String failedTxt = "";
        try {
            if (!Transactions.isUserTransactionRollback() || (Transactions.isUserTransactionRollback() && persister.isRollbackEligibile())) {
                switch (actionState) {
                    case ACTION_READ: {
                        getConnection();
                        sendStatusMsg(statusMessageFactory("started"));                           
                        persister.read(config);
                        sendStatusMsg(statusMessageFactory("completed\n"));
                        break;
                    }
                    case ACTION_CREATE: {
                        getConnection();
                        sendStatusMsg(statusMessageFactory("started"));                           
                        persister.create(config);
                        sendStatusMsg(statusMessageFactory("completed\n"));
                        break;
                    }
                    case ACTION_UPDATE: {
                        if ((config.isModified() && (config.isPersistent())) || "EndPointGroup".equalsIgnoreCase(config.getConfigCode())) {
                            //only the reserved terminations of a voice media gateway are updated here
                            if ("VoiceMediaGateway".equalsIgnoreCase(config.getConfigCode()) && config.findConfigAttribute("engrEndPoints").isModified()) {
                            	getConnection();
                                sendStatusMsg(statusMessageFactory(" Reserved Terminations started"));
                                persister.update(config);
                                sendStatusMsg(statusMessageFactory("Reserved Terminations completed\n"));
                            }                                
                        } else {
                            getConnection();
                            sendStatusMsg(statusMessageFactory("started"));
                            persister.update(config);
                            sendStatusMsg(statusMessageFactory("completed\n"));                                
                        }
                        break;
                    }
                    case ACTION_DELETE: {
                        getConnection();
                        sendStatusMsg(statusMessageFactory("started"));
                        persister.delete(config);
                        sendStatusMsg(statusMessageFactory("completed\n"));
                        break;
                    }
                    case ACTION_DISCOVER: {
                        //no need to send any messages from here to discover
                        getConnection();                    	
                        col = persister.discover(finder);
                        break;
                    }
                    default: {
                        setProcessingState(2);
                        throw new PersisterException("Invalid SwitchEntityPersisterAction.execute() actionState value: " + this.actionState);
                    }
                }//end switch
            } else {
                //ROLLBACK CASE
                sendStatusMsg(config.getAbbreviation() + " skipped");               
            }//end else
        } catch (PersisterException e) {
            failedTxt = e.getMessage();
            setProcessingState(2);
            try {
                sendStatusMsg(e.getMessage());
            } catch (Exception e2) { //not a serious exc
                
            }
            throw e;
        } catch (Exception e) {
            failedTxt = e.getMessage();
            setProcessingState(2);
            sendStatusMsg(statusMessageFactory("failed"));            
            throw new PersisterException(e);
        } finally {
            persister.inRollback = false;
            clearThreadConnection();
            try {
                if (AuditEventManager.isEnabled() && isAuditableEvent(actionState)) {
                    AuditEventManager.fireAuditEvent(new SwitchEntityEvent(this, failedTxt));
                }
            } catch (Exception e2) { //not worried here                
                Log.error(e2, "** UNABLE TO AUDIT TRAIL " + SwitchEntityEvent.AUDIT_TYPE + " EVENT ***");
            }
        }//end finally
        setProcessingState(3);
		if (this.getLastCustGroupAction(this.getSwitchEntityConfig()) != null)
			{
			if (this.getLastCustGroupAction(this.getSwitchEntityConfig()) == this)
				{
				((CoreTablePersisterImpl)persister).saveCustomer(config);
				}
			}
		return col;
    }
    
    private boolean isAuditableEvent(int actionState) {
        switch (actionState) {
            case ACTION_CREATE:
            case ACTION_UPDATE:
            case ACTION_DELETE: {
                return true;
            }
        }
        return false;
    }

    private void checkForJUnitFailure() throws PersisterException {
        if (getSwitchEntityConfig().isActionJUnitFailure()) {
            if (!SwitchManager.getSwitchManager().getSwitchSummary(this.switchID).isEmulator) {
                throw new PersisterException(new BOException("Intentional JUnit failure"));    
            }                
        }        
    }
    
    private String statusMessageFactory(String s) {
        switch (actionState) {
            case ACTION_READ: return ("Read process for " + this.config.getAbbreviation() + " " + s);
            case ACTION_CREATE: return ("Create process for " + this.config.getAbbreviation() + " " + s);
            case ACTION_UPDATE: return ("Update process for " + this.config.getAbbreviation() + " " + s);
            case ACTION_DELETE: return ("Delete process for " + this.config.getAbbreviation() + " " + s);
            default: return "";
        }
    }
    
    private void sendStatusMsg(String statusMsg) {
        try {
            //in rollback case mark messages of write actions as rollback messages
            if (Transactions.isUserTransactionRollback() && 
                    (getActionState() != ACTION_READ && 
                            getActionState() != ACTION_DISCOVER)) {
                statusListener.sendStatusMessage(new SystemMessage("Rollback of " + statusMsg));
            }else {
                try {
                    statusListener.sendStatusMessage(new SystemMessage(statusMsg));
                } catch (Exception e) {
                    //UI has gone away, wont be able to receive messages
                }                
            }
        } catch (RemoteException e) {
            Log.error("Unable to display SwitchEntityPersisterAction message", e);
        }        
    }
    
    @Override
    public void enlist() {
        Transactions.enlist(this);
    }
    
    private void getConnection() throws PersisterException {
        int persisterType = persister.getType();
        boolean isDefault = false;
        try{sendStatusMessage (new SystemMessage("WAITING_FOR_SWITCH",new String[]{switchID}), 25);}catch(Exception e){}
    
        switch (persisterType) {
            case 0 : getCoreTableConnection(); break;
            case 1 : getOgxConnection(); break;
            case 2 :break;
            case 3 :break;
            case 4 :break;
            default : {
                isDefault = true;
                setProcessingState(2);
                throw new PersisterException("Invalid SwitchEntityPersisterAction.execute() persisterType value: " + persisterType);
        }
        
        }
        if(!isDefault){
        try{
            if (persisterType == 2 
                    || persisterType == 3 
                    ){
                //get switchID from associated A2
                String A2SwitchID = OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch).getSwitchID();
                sendStatusMessage("Connected to "+ switchID + " EXPERiUS "+ A2SwitchID, 35);             
                }
                else{
                //got default connection            	
               sendStatusMessage("Connected to "+ switchID , 35);             
            }
            }catch (Exception e){}
        }
    }

    private void getOgxConnection() throws PersisterException {
        SessionSwitchConnection conn = null;
        int retryNum = 3;
        Properties orderProcessingCapabilities = SwitchTypeManager.getOrderProcessingParamSet(switchTypeCode);
        orderProcessingCapabilities.setProperty("canXML", "Y");
        try {
            conn = Switch.getConnection(pkSwitch, Job.FOREGROUND_PRIORITIZED,
                                              orderProcessingCapabilities,
                                              null, new NullStatusListener(), retryNum);
            if (conn == null) {
                statusListener.sendStatusMessage("Unable to obtain OSSGate XML connection after "+retryNum+"  attempts",50);
                throw new SwitchUnavailable("Unable to obtain OSSGate XML connection after "+retryNum+"  attempts");
            }
            setThreadConnection(conn);
            if (conn.getSwitchConsole().isInputEchoed()) {//echoed to  console from switch ?
                conn.sendln("\u0002");//Ctrl+B
                conn.sendln("^B");
                conn.expect("?");//skip the echoed input
                conn.sendln("\u0002");//Ctrl+B
                conn.sendln("mode xml");// go to ossgate xml mode
            } else {//not echoed
                conn.sendln("\u0002");//Ctrl+B
                conn.sendln("^B");
                conn.expect("?");
                conn.sendln("mode xml");// go to ossgate xml mode 

            }
            conn.expectPrompt();
            conn.drain(2000);
        } catch (Timeout e) {
            Log.error("Failed to get switch entity OGX connection due to timeout", e);
            throw new PersisterException("Connection Timed Out | "+e.getMessage()) ;            	
        } catch (SwitchUnavailable e) {
            Log.error("Failed to get switch entity OGX connection due to timeout", e);            
            throw new PersisterException("Switch Unavailable | "+e.getMessage()) ;                        
        } catch (InterruptedException e) {
            throw new PersisterException("Switch Connection Interrupted | "+e.getMessage()) ;                        
        } catch (IOException e) {
            Log.error("Failed to get switch entity OGX connection due to IO issue", e);
            throw new PersisterException("Switch Connection IO Issue | "+e.getMessage()) ;                                    
        }

    }
    
    
    private void getCoreTableConnection() throws PersisterException {
        Properties orderProcessingCapabilities = SwitchTypeManager.getSwitchJobParamSet(switchTypeCode);
        SessionSwitchConnection conn = null;
        try {
            conn = Switch.getConnection(pkSwitch, Job.FOREGROUND_PRIORITIZED,
                                              orderProcessingCapabilities,
                                              null, new NullStatusListener());
            setThreadConnection(conn);
        } catch (Timeout e) {
            Log.error("Failed to get switch entity CT connection due to timeout", e);
            throw new PersisterException("Connection Timed Out | "+e.getMessage()) ;          
        } catch (SwitchUnavailable e) {
            Log.error("Connection Switch unavailable", e);
            throw new PersisterException("Connection Switch unavailable | "+e.getMessage()) ;                      
          } catch (InterruptedException e) {
              throw new PersisterException("Switch Connection Interrupted | "+e.getMessage()) ;                        
        }
    }  
    
    public static SessionSwitchConnection getThreadConnection() {
        return connection.get();
    }
    
    private void setThreadConnection(SessionSwitchConnection conn) {
        connection.set(conn);
    }

    private void clearThreadConnection() {
        if (connection.get() != null) {
            try {
                connection.get().close();
            } catch (RemoteException e) {
                Log.error("** UNABLE TO CLOSE SWITCH CONNECTION! **", e);
            } catch (IOException e) {
                Log.error("** UNABLE TO CLOSE SWITCH CONNECTION! **", e);
            }
            setThreadConnection(null);
        }
        setThreadConnection(null);
    }
    
    private void sendStatusMessage(String msg, int complete){
        try {
            statusListener.sendStatusMessage(msg, complete);
        } catch (RemoteException e) {
            Log.error("Unable to send StatusMessage|" + msg + "|" + complete);
        }
    }
    
    private void sendStatusMessage(SystemMessage msg, int complete){
        try {
            if(statusListener == null)
                statusListener = ((SwitchEntityConfig)config.getParentConfig().getConfigManager()).statusListener;
            statusListener.sendStatusMessage(msg, complete);
        } catch (RemoteException e) {
            Log.error("Unable to send StatusMessage|" + msg.toString() + "|" + complete);
        }
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (this.config != null) {
        buffer.append("config.Code=\t" + config.configCode + "\n");
        }
        buffer.append("actionState=\t" + getActionStateText() + "\n");
        buffer.append("processingState=\t" + getProcessingStateText() + "\n");
        if (this.persister != null) {
        buffer.append("persister=\t\t" + persister.toString() + "\n\n");
        }
        return buffer.toString();
    }
    
    private String getProcessingStateText() {
        switch (this.processingState) {
            case 0 : return "READY";
            case 1: return "RUNNING";
            case 2 : return "UNREADY";
            case 3 : return "PROCESSED";
            default: return "UNKOWN_PROCESSING_STATE";
        }
    }
    
    private String getActionStateText() {
        switch (this.actionState) {
            case ACTION_READ : return "READ";
            case ACTION_CREATE: return "CREATE";
            case ACTION_UPDATE : return "UPDATE";
            case ACTION_DELETE : return "DELETE";
            case ACTION_DISCOVER_NOAS_TRK_GRPS : return "ACTION_DISCOVER_NOAS_TRK_GRPS";
            default: return "UNKOWN_ACTION_STATE";
        }
    }
    
    public boolean isCustGroupAction(SwitchEntityAction action)
    	{
    	if (!("CUSTENG".equals(action.getConfig().getConfigCode())) && 
    			!("CUSTHEAD".equals(action.getConfig().getConfigCode())) && 
    			!("BNMCUST".equals(action.getConfig().getConfigCode())) && 
    			!("NCOS".equals(action.getConfig().getConfigCode())) &&
    			!("CUSTSTN".equals(action.getConfig().getConfigCode())) &&
    			!("CUSTNTWK".equals(action.getConfig().getConfigCode())) &&
    			!("IBNTREAT".equals(action.getConfig().getConfigCode())))
    		{
    		return false;
    		}
    		
    	return true;
    	}
    
    public SwitchEntityAction getLastCustGroupAction(SwitchEntityConfig sec)
    	{
    	LinkedList<SwitchEntityAction> actions = sec.getActions();
    	
    	SwitchEntityAction actionToReturn = null;
    	
    	Log.debug("SwitchEntityAction.getLastCustGroupAction(sec) **> Actions Size: " + actions.size());
    
    	
    	for (int i = 0; i < actions.size(); i++)
    		{  
    		if (isCustGroupAction(actions.get(i)))
    			{
    			Log.debug("SwitchEntityAction.getLastCustGroupAction(sec) **> Actions Returned spot: " + i);
    			actionToReturn = actions.get(i);
    			}
    		}
    	
    	
    	return actionToReturn;
    	}
}
