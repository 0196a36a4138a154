package strata.common.service.pswitch.switchEntity;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axis.AxisFault;
import org.xml.sax.SAXException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.ConfigDef;
import strata.common.bo.Customer;
import strata.common.bo.PersisterException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchEntityType;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.switchEntity.AbstractSwitchEntityPersister;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.NullStatusListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.SessionServerConnectionSummary;
import strata.pswitch.connection.AbstractSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.util.AbstractJob;
import strata.util.Encryptionizer;
import strata.util.Job;
import strata.util.Property;
import strata.util.StringUtil;
import strata.util.Timeout;
import strata.util.XMLUtil;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.network.SwitchEntitySummaryInfo;
import strata.ws.common.NoasDestNo;
import strata.ws.common.StrataWSException;
import strata.ws.common.Trunk;
import strata.ws.common.TrunkGroup;

public class SwitchEntityServiceImpl
    extends StrataSessionBean
    implements SwitchEntityService
{

    public SwitchEntityServiceImpl()
    {
    }

    public void persist(SwitchEntityUpdateJob job, RemoteStatusListener listener)
        throws RemoteException
    {
        job.start();
    }

    public String changeOPIPassword(SwitchEntitySummary summary)
        throws Exception
    {
        String newPass = "";
        OPIManager instance = OPIManager.getInstance();
        SwitchSummary networkElementSummary = instance.getA2Summary(summary.getSwitchID());
        if(networkElementSummary == null || instance.getOPISwitchConn(networkElementSummary) == null)
            return "No OPI switch connection to update. No action taken for network element ".concat(summary.getSwitchID());
        SessionServerConnectionSummary opiSum = instance.getSSConnectionSummaryByPkSwitch(networkElementSummary.getPkSwitch()).getOMPSummary();
        String user = opiSum.getUserName();
        try
        {
            SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
            if(ss.isEmulator())
            {
                newPass = getNewPassword("OPI_POLICY", user, newPass);
                PasswordUtil.storeNewOPIPasswordInDB(newPass, networkElementSummary, opiSum);
                return getSuccessMsg("OPI", Encryptionizer.decrypt(newPass), networkElementSummary, user);
            }
            String oldPassword = Encryptionizer.decrypt(opiSum.getPassword());
            Log.debug("Old OPI password retrieved for user: "  + user + " on switch "  + networkElementSummary.getSwitchId());
            newPass = getNewPassword("OPI_POLICY", user, newPass);
            Log.debug("Attempting to change password on switch--> new OPI password for user: '"  + user + "' on switch "  + networkElementSummary.getSwitchId());
            OPIManager.getService().changeOPIPassword(networkElementSummary, opiSum.getUserName(), oldPassword, newPass);
            Log.debug("Attempting to store in database, new OPI password for user: "  + user + " on switch "  + networkElementSummary.getSwitchId());
            PasswordUtil.storeNewOPIPasswordInDB(newPass, networkElementSummary, opiSum);
            return getSuccessMsg("OPI", Encryptionizer.decrypt(newPass), networkElementSummary, user);
        }
        catch(ProvisioningException e)
        {
            String failMsg = getFailureMsg("OPI", e.getMessage1(), networkElementSummary, user);
            throw new Exception(failMsg, e);
        }
        catch(AxisFault e)
        {
            String failMsg = getFailureMsg("OPI", e.getMessage(), networkElementSummary, user);
            throw new Exception(failMsg, e);
        }
        catch(Exception e)
        {
            String failMsg = getFailureMsg("OPI", e.getMessage(), networkElementSummary, user);
            throw new Exception(failMsg, e);
        }
    }

    public String changeCBMPassthruPassword(SwitchEntitySummary summary, SwitchSummary ss, SwitchConnectionBO connBO)
        throws Exception
    {
        String user = "";
        String newPassMsg = "";
        SwitchSummary networkElementSummary = SwitchManager.getSwitchManager().getSwitchSummary(connBO.getSwitchID());
        String chgPWScript = "";
        SessionSwitchConnection conn = null;
        SwitchConnectionProperty scpPW = null;
        Property propPassthruUID = connBO.getProperty("passthruUID");
        Property propPassthruPW = connBO.getProperty("passthruPW");
        Property propHostUID = connBO.getProperty("hostUID");
        Property propHostPW = connBO.getProperty("hostPW");
        try
        {
            if(propPassthruUID != null && propPassthruPW != null)
            {
                user = propPassthruUID.getValue();
                scpPW = (SwitchConnectionProperty)propPassthruPW;
            } else
            if(propHostUID != null && propHostPW != null)
            {
                user = propHostUID.getValue();
                scpPW = (SwitchConnectionProperty)propHostPW;
            }
            SwitchConnectionProperty scpChgPassthruPWScript = (SwitchConnectionProperty)connBO.getProperty("ChgPassthruPWScriptName");
            chgPWScript = scpChgPassthruPWScript.getValue();
            if(StringUtil.isEmpty(user) || StringUtil.isEmpty(scpPW.getValue()) || StringUtil.isEmpty(chgPWScript) || !connBO.isEnabled())
                return newPassMsg;
            if(ss.isEmulator())
            {
                newPassMsg = getNewPassword("CBM_POLICY", user, newPassMsg);
                PasswordUtil.storeNewCBMPassthruPasswordInDB(newPassMsg, user, networkElementSummary);
                return getSuccessMsg("CBM Passthru", Encryptionizer.decrypt(newPassMsg), networkElementSummary, user);
            }
            String oldPassword = Encryptionizer.decrypt(scpPW.getValue());
            Log.debug("Old CBM Passthru password retrieved for user: "  + user + " on switch "  + connBO.getSwitchID());
            newPassMsg = getNewPassword("CBM_POLICY", user, newPassMsg);
            Log.debug("Attempting to change password on switch--> new CBM Passthru password for user: '"  + user + "' on switch "  + connBO.getSwitchID());
            conn = getCBMPassthruConnection(summary, connBO);
            String response = conn.expect("Enter existing login password:");
            conn.sendlnPrivate(oldPassword);
            response = conn.expect(AbstractSwitchEntityPersister.CBM_RESULTS, getCoreTableTimeoutFromSwitchSummary(ss.pkSwitch.intValue()));
            if(response.contains("New Password:"))
            {
                conn.sendlnPrivate(newPassMsg);
                response = conn.expect("sword:");
                conn.sendlnPrivate(newPassMsg);
                response = conn.expect(AbstractSwitchEntityPersister.CBM_RESULTS, getCoreTableTimeoutFromSwitchSummary(ss.pkSwitch.intValue()));
            } else
            {
                String failMsg = getFailureMsg("CBM Passthru", response, networkElementSummary, user);
                throw new Exception(failMsg);
            }
            if(response.contains("denied") || response.contains("Please try again")
                    || !response.contains("password successfully changed for "))
            {
                String failMsg = getFailureMsg("CBM Passthru", response, networkElementSummary, user);
                throw new Exception(failMsg);
            }
            PasswordUtil.storeNewCBMPassthruPasswordInDB(newPassMsg, user, networkElementSummary);
        }
        catch(Exception e)
        {
            String failMsg = getFailureMsg("CBM Passthru", e.getMessage(), networkElementSummary, user);
            throw new Exception(failMsg, e);
        }
        finally
        {
            if(conn != null)
                conn.close();
        }
        return getSuccessMsg("CBM Passthru", Encryptionizer.decrypt(newPassMsg), networkElementSummary, user);
    }

    public String changeCBMCorePassword(SwitchEntitySummary summary, SwitchSummary ss, SwitchConnectionBO connBO)
        throws Exception
    {
        String user = "";
        String newPassMsg = "";
        SwitchSummary networkElementSummary = SwitchManager.getSwitchManager().getSwitchSummary(connBO.getSwitchID());
        SessionSwitchConnection conn = null;
        try
        {
            SwitchConnectionProperty scpUID = (SwitchConnectionProperty)connBO.getProperty("account");
            user = scpUID.getValue();
            SwitchConnectionProperty scpPW = (SwitchConnectionProperty)connBO.getProperty("password");
            if(StringUtil.isEmpty(user) || StringUtil.isEmpty(scpPW.getValue()) || !connBO.isEnabled())
                return newPassMsg;
            if(ss.isEmulator())
            {
                newPassMsg = getNewPassword("CBM_POLICY", user, newPassMsg);
                PasswordUtil.storeNewCBMCorePasswordInDB(newPassMsg, networkElementSummary, connBO);
                return getSuccessMsg("C20 core", Encryptionizer.decrypt(newPassMsg), networkElementSummary, user);
            }
            String oldPassword = Encryptionizer.decrypt(scpPW.getValue());
            Log.debug("Old C20 core password retrieved for user: "  + user + " on switch "  + connBO.getSwitchID());
            newPassMsg = getNewPassword("CBM_POLICY", user, newPassMsg);
            Log.debug("Attempting to change password on switch--> new C20 core password for user: '"  + user + "' on switch "  + connBO.getSwitchID());
            conn = getCoreTableConnection(summary, connBO);
            conn.sendln("password");
            String response = conn.expect("Enter new password");
            conn.sendlnPrivate(newPassMsg);
            response = conn.expect("Please enter new password again to verify.");
            conn.sendlnPrivate(newPassMsg);
            response = conn.expect("PASSWORD: Enter your current password to verify.");
            conn.sendlnPrivate(oldPassword);
            response = conn.expect(AbstractSwitchEntityPersister.CBM_RESULTS, getCoreTableTimeoutFromSwitchSummary(ss.pkSwitch.intValue()));
            if(!response.contains("PASSWORD SUCCESS:"))
            {
                String failMsg = getFailureMsg("C20 core", response, networkElementSummary, user);
                throw new Exception(failMsg);
            }
            PasswordUtil.storeNewCBMCorePasswordInDB(newPassMsg, networkElementSummary, connBO);
        }
        catch(Exception e)
        {
            String failMsg = getFailureMsg("C20 core", e.getMessage(), networkElementSummary, user);
            throw new Exception(failMsg, e);
        }
        finally
        {
            if(conn != null)
                conn.close();
        }
        return getSuccessMsg("C20 core", Encryptionizer.decrypt(newPassMsg), networkElementSummary, user);
    }

    public static long getCoreTableTimeoutFromSwitchSummary(int pkSwitch)
        throws PersisterException
    {
        long ctTimeout = 10L * 1000L;
        try
        {
        	String ctTimeoutStr = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getCtTimeout();
        	if(ctTimeoutStr != null && !"".equals(ctTimeoutStr))
        		ctTimeout = Long.parseLong(ctTimeoutStr) * 1000L;
    		return ctTimeout;
        }
        catch(Exception e)
        {
            Log.error(e);
            throw new PersisterException(e);
        }
        finally
        {
            // falls back to the default timeout on any failure
            return ctTimeout;
        }
    }

    private String getSuccessMsg(String neType, String newPass, SwitchSummary networkElementSummary, String user)
    {
        return neType.concat(" password successfully changed for user: '").concat(user).concat("' on network element: ").concat(networkElementSummary.getSwitchId());
    }

    private String getFailureMsg(String system, String failureMsg, SwitchSummary networkElementSummary, String user)
    {
        return system.concat(" password failed update for user: ").concat(user).concat(" on network element: ").concat(networkElementSummary.getSwitchId()).concat(". Reason: ").concat(failureMsg);
    }

    private String getNewPassword(String policyName, String userName, String newPass)
        throws PasswordException
    {
        try
        {
            // generate passwords until one satisfies the policy
            do
            {
                if(PasswordUtil.isPasswordValidForPolicy(policyName, userName, newPass))
                    break;
                newPass = PasswordUtil.generateRandomPasswordForPWPolicy(policyName);
            } while(true);
            return newPass;
        }
        catch(Exception e)
        {
            Log.error("Error in while attempting to get new password generated:", e.getMessage());
            throw new PasswordException("PASSWORD GENERATION FAILURE: " + e.getMessage());
        }
    }

    public Collection<SwitchEntitySummary> discoverSwitchEntity(SwitchEntityFinder finder)
        throws RemoteException, PersisterException
    {
        String configCode = finder.getConfigCode();
        if(configCode != null)
            return discoverResources(finder, configCode);
        else
            throw new RemoteException((new StringBuilder()).append("Invalid SwitchEntityConfig for discovery| ").append(configCode).toString());
    }

    private Collection<SwitchEntitySummary> discoverResources(SwitchEntityFinder finder, String resourceType)
        throws PersisterException
    {
        SwitchEntityType seType = SwitchTypeManager.getSwitchType(finder.getSwitchTypeCode()).getSwitchEntity(resourceType);
        if(seType == null)
        {
            Log.error((new StringBuilder()).append("Error find SwitchEntityType for: ").append(resourceType).toString());
            throw new PersisterException((new StringBuilder()).append("Error find SwitchEntityType for: ").append(resourceType).toString());
        }
        if(seType.getDiscoverJobName() != null)
        {
            AbstractSwitchEntityPersister sep;
            try
            {
                sep = (AbstractSwitchEntityPersister)Class.forName(seType.getDiscoverJobName()).newInstance();
            }
            catch(Exception e)
            {
                throw new PersisterException(e);
            }
            SwitchEntityAction action = new SwitchEntityAction(99, sep, finder);
            return action.execute();
        } else
        {
            Log.error((new StringBuilder()).append("SwitchEntityPersisterAction ERROR: Could not find a matching action for the resource type: ").append(resourceType).toString());
            throw new PersisterException((new StringBuilder()).append("SwitchEntityPersisterAction ERROR: Could not find a matching action for the resource type: ").append(resourceType).toString());
        }
    }

    public Collection<SwitchEntitySummary> discoverBtsmTrunksGroups(SwitchEntityFinder finder)
        throws PersisterException
    {
        if(finder == null || finder.getPkCustomer() == null || StringUtil.isEmpty(finder.getSwitchID()))
            throw new IllegalArgumentException("Missing parameter(s) - SwitchEntityFinder must be passed in with pkCustomer and switchID.");
        AbstractSwitchEntityPersister sep;
        try
        {
            sep = (AbstractSwitchEntityPersister)Class.forName("strata.pswitch.btsm.switchEntity.DiscoverNOASTrunkGroups").newInstance();
        }
        catch(Exception e)
        {
            throw new PersisterException(e);
        }
        SwitchEntityAction action = new SwitchEntityAction(99, sep, finder);
        return action.execute();
    }

    public void persist(SwitchEntityConfig config, RemoteStatusListener listener)
        throws RemoteException
    {
    }

    public BOCollection queryTemplates(Integer pkSwitch, String entityType)
        throws RemoteException
    {
        String configCodeString;
        try
        {
            String safeEntityType = entityType == null ? null : entityType.replace("'", "''");
            configCodeString = (new StringBuilder()).append("a.config_code ='").append(safeEntityType).append("'").toString();
            if(pkSwitch != null && pkSwitch.intValue() > 0)
                return BO.readCollection(strata.common.bo.SwitchEntityConfig.class, (new StringBuilder()).append("pk_switch=").append(pkSwitch.toString()).append(" and  ").append(configCodeString).append(" and template='Y'").toString());
            else
                return BO.readCollection(strata.common.bo.SwitchEntityConfig.class, (new StringBuilder()).append(configCodeString).append(" and template='Y'").toString());
        }
        catch(BOException e)
        {
            Log.error(e);
            throw new RemoteException("Faiiled to fetch templates", e);
        }
    }

    public String getConfigDefinition(String configCode, String switchType)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        if(configCode == null || switchType == null)
            throw new IllegalArgumentException("Missing parameter(s) - configCode and switchType must be passed in.");
        SwitchEntitySummaryFactory.validateSwitchEntityTypeSupport(configCode);
        ConfigDef configdef = new ConfigDef(configCode, switchType);
        StringBuffer buf = new StringBuffer(5000);
        configdef.appendXmlStructure(buf);
        return buf.toString();
    }

    public SwitchEntitySummaryInfo[] getSwitchEntities(SearchRequestInfo sri)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        if(sri == null)
        {
            Log.error("getSwitchEntities - SearchRequestInfo is null.");
            throw new IllegalArgumentException("Missing parameter - SearchRequestInfo object must be passed in.");
        }
        if(sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0)
        {
            Log.error("End Index must be provided.");
            throw new IllegalArgumentException("Missing parameter - End Index must be specified in SearchRequestInfo object.");
        }
        String validSearchFields[] = {
            "switch", "switchEntityType", "switchEntitiesOrTemplates", "description"
        };
        boolean valid = validateSearchConditions(validSearchFields, sri.getSearchConditions());
        if(!valid)
        {
            String message = (new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[] {
                "switch, switchEntityType, switchEntitiesOrTemplates, description"
            })).getMessage();
            Log.error(message);
            throw new RemoteException(message);
        }
        SwitchEntityFinder finder = convertToFinder(sri);
        SwitchEntityFinderJob job = new SwitchEntityFinderJob(finder);
        job.setName("Web Service SwitchEntityFinderJob");
        executeJob(job);
        ArrayList switchEntitySummaries = (ArrayList)job.returnVal;
        SwitchEntitySummaryInfo infos[] = null;
        int switchSummaryCount = switchEntitySummaries.size();
        if(switchSummaryCount > 0)
        {
            int fromIndex = sri.getStartIndex() == null || sri.getStartIndex().intValue() == 0 ? 0 : sri.getStartIndex().intValue();
            int toIndex = sri.getEndIndex().intValue() <= switchSummaryCount ? sri.getEndIndex().intValue() : switchSummaryCount;
            if(toIndex < fromIndex)
            {
                Log.error("End Index must greater than Start Index.");
                throw new IllegalArgumentException("Bad parameter(s) - End Index must greater than Start Index.");
            }
            infos = convertToInfo(switchEntitySummaries.subList(fromIndex, toIndex));
        }
        return infos;
    }

    public SwitchEntityConfig getSwitchEntity(SwitchEntitySummary summary, Integer pkServProv, Integer pkCust)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        SwitchEntityReadJob job = new SwitchEntityReadJob(summary, pkServProv, pkCust);
        job.setName("Web Service SwitchEntityReadJob");
        executeJob(job);
        SwitchEntityConfig config = (SwitchEntityConfig)job.returnVal;
        return config;
    }

    public SwitchEntityConfig getBTSwitchEntity(SwitchEntitySummary summary, Integer pkServProv, Integer pkCust)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        SwitchEntityReadJob job = new SwitchEntityReadJob(summary, pkServProv, pkCust);
        job.setName("Web Service SwitchEntityReadJob");
        executeBTJob(job);
        SwitchEntityConfig config = (SwitchEntityConfig)job.returnVal;
        return config;
    }

    public void updateSwitchEntity(SwitchEntityConfig config)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        SwitchEntityUpdateJob job = new SwitchEntityUpdateJob(config);
        job.setName("Web Service SwitchEntityUpdateJob");
        executeJob(job);
    }

    public void updateBTSwitchEntity(SwitchEntityConfig config)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        SwitchEntityUpdateJob job = new SwitchEntityUpdateJob(config);
        job.setName("Web Service SwitchEntityUpdateJob");
        executeBTJob(job);
    }

    public String getSwitchEntity(SwitchEntitySummaryInfo info, Integer pkServiceProvider, Integer pkCustomer)
        throws RemoteException
    {
        if(info == null)
            throw new IllegalArgumentException("Missing parameter - SwitchEntitySummaryInfo object must be passed in.");
        SwitchEntitySummary ses = null;
        try
        {
            SwitchEntitySummary forType = new SwitchEntitySummary(info.getSwitchEntitySummary());
            ses = SwitchEntitySummaryFactory.getSwitchEntitySummary(forType.getConfigCode(), info.getSwitchEntitySummary());
        }
        catch(XPathExpressionException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        catch(ParserConfigurationException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        catch(SAXException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        catch(IOException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        SwitchEntitySummaryFactory.validateSwitchEntityTypeSupport(ses.configCode);
        SwitchEntityConfig config = getSwitchEntity(ses, pkServiceProvider, pkCustomer);
        config.initializeConfig(config);
        StringBuffer buf = new StringBuffer();
        config.appendXmlStructure(buf);
        return buf.toString();
    }

    public TrunkGroup getBtsmTrkGrp(Integer pkSwitch, Integer pkCustomer, String trkGrpOssID) throws Exception
    {
        if(StringUtil.isEmpty(trkGrpOssID))
            throw new IllegalArgumentException("Missing parameter - Trunk Group OSS ID must be passed in.");
        if(StringUtil.isEmpty(pkSwitch))
            throw new IllegalArgumentException("Missing parameter - pkSwitch must be passed in.");
        TrunkGroup tg = null;
        try
        {
            SwitchEntitySummary sum = new SwitchEntitySummary();
            sum.setTemplate("SWITCH_ENTITIES");
            sum.setConfigCode("TRK_GRP");
            sum.setSwitchID(SwitchManager.getSwitchManager().getSwitchID(pkSwitch));
            sum.setPkCust(pkCustomer);
            sum.setOssID(trkGrpOssID);
            Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
            SwitchEntityConfig trkGrpCfg = getBTSwitchEntity(sum, (AdminManager.getAdminManager().getCustomer(pkCustomer)).getServiceProviderID(), pkCustomer);
            trkGrpCfg.initializeConfig(trkGrpCfg);
            tg = new TrunkGroup();
            tg.setCustomerOSSID(cust.getPropertyValue("CUSTOMER_OSS_ID"));
            tg.setTrunkGroupOSSID(trkGrpCfg.getPropertyValue("TRK_GRP_OSS_ID"));
            tg.setTrunkGroupFriendlyName(trkGrpCfg.getPropertyValue("FRIENDLY_NAME"));
            Config trksCfg = trkGrpCfg.getChildConfig("TRKS");
            if(trksCfg != null && trksCfg.getChildConfigs() != null)
            {
                List trkCfgs = trksCfg.getChildConfigs();
                Trunk[] trksArr = new Trunk[trkCfgs.size()];
                for(int i = 0; i < trkCfgs.size(); i++)
                {
                    Trunk trk = new Trunk();
                    Config trkCfg = (Config)trkCfgs.get(i);
                    trk.setTrkOSSID(trkCfg.getPropertyValue("TRK_OSS_ID"));
                    trk.setFriendlyName(trkCfg.getPropertyValue("FRIENDLY_NAME"));
                    trk.setRegMode(trkCfg.getPropertyValue("REGISTRATION_MODE"));
                    trk.setServiceStatus(trkCfg.getPropertyValue("SERVICE_STATUS"));
                    trk.setGrpPriority(trkCfg.getPropertyValue("GROUP_PRIORITY"));
                    trk.setPresentationNumSrc(trkCfg.getPropertyValue("PRESENTATION_NUM_SRC"));
                    trk.setPresentationNumDefault(trkCfg.getPropertyValue("PRESENTATION_NUM_DEFAULT"));
                    trk.setPresentationNumScrnList(trkCfg.getPropertyValue("PRESENTATION_NUM_SCRN_LIST"));
                    if(trkCfg.getChildConfig("NOAS_DEST_NOS") != null && trkCfg.getChildConfig("NOAS_DEST_NOS").getChildConfigs() != null)
                        processDestNumCfgs(trkCfg, trk);
                    trksArr[i] = trk;
                }

                tg.setTrunksArr(trksArr);
            }
            return tg;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    private void processDestNumCfgs(Config trkCfg, Trunk trk)
    {
        List destNumCfgs = trkCfg.getChildConfig("NOAS_DEST_NOS").getChildConfigs();
        if(destNumCfgs.size() > 0)
        {
            NoasDestNo destNums[] = new NoasDestNo[destNumCfgs.size()];
            for(int j = 0; j < destNumCfgs.size(); j++)
            {
                Config destNumCfg = (Config)destNumCfgs.get(j);
                NoasDestNo destNum = new NoasDestNo();
                destNum.setDestNumOSSID(destNumCfg.getPropertyValue("DEST_NUM_OSS_ID"));
                destNum.setDestNumber(destNumCfg.getPropertyValue("DEST_NUMBER"));
                destNum.setStartDestNumber(destNumCfg.getPropertyValue("START_DEST_NUMBER"));
                destNum.setEndDestNumber(destNumCfg.getPropertyValue("END_DEST_NUMBER"));
                destNum.setCfuFlag(destNumCfg.getPropertyValue("CFU_FLAG"));
                destNum.setCfuDestNum(destNumCfg.getPropertyValue("CFU_DEST_NUM"));
                destNum.setCfbFlag(destNumCfg.getPropertyValue("CFB_FLAG"));
                destNum.setCfbDestNum(destNumCfg.getPropertyValue("CFB_DEST_NUM"));
                destNum.setCfurFlag(destNumCfg.getPropertyValue("CFUR_FLAG"));
                destNum.setCfurDestNum(destNumCfg.getPropertyValue("CFUR_DEST_NUM"));
                destNums[j] = destNum;
            }

            trk.setNoasDestNbrRanges(destNums);
        }
    }

    public Trunk getBtsmTrk(Integer pkSwitch, Integer pkCustomer, String trkOssID) throws Exception
    {
        if(StringUtil.isEmpty(trkOssID))
            throw new IllegalArgumentException("Missing parameter - Trunk OSS ID must be passed in.");
        Trunk trk = null;
        try
        {
            SwitchEntitySummary sum = new SwitchEntitySummary();
            sum.setTemplate("SWITCH_ENTITIES");
            sum.setConfigCode("TRK");
            sum.setSwitchID(SwitchManager.getSwitchManager().getSwitchID(pkSwitch));
            sum.setPkCust(pkCustomer);
            sum.setOssID(trkOssID);
            SwitchEntityConfig config = getBTSwitchEntity(sum, (AdminManager.getAdminManager().getCustomer(pkCustomer)).getServiceProviderID(), pkCustomer);
            trk = new Trunk();
            trk.setTrkOSSID(trkOssID);
            trk.setFriendlyName(config.getPropertyValue("FRIENDLY_NAME"));
            trk.setRegMode(config.getPropertyValue("REGISTRATION_MODE"));
            trk.setServiceStatus(config.getPropertyValue("SERVICE_STATUS"));
            trk.setGrpPriority(config.getPropertyValue("GROUP_PRIORITY"));
            trk.setPresentationNumSrc(config.getPropertyValue("PRESENTATION_NUM_SRC"));
            trk.setPresentationNumDefault(config.getPropertyValue("PRESENTATION_NUM_DEFAULT"));
            trk.setPresentationNumScrnList(config.getPropertyValue("PRESENTATION_NUM_SCRN_LIST"));
            if(config.getChildConfig("NOAS_DEST_NOS") != null && config.getChildConfig("NOAS_DEST_NOS").getChildConfigs() != null)
                processDestNumCfgs(config, trk);
            return trk;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    public void updateBtsmTrk(Integer pkSwitch, Integer pkCustomer, Trunk trunk) throws Exception
    {
        if(trunk == null)
            throw new IllegalArgumentException("Missing parameter - Trunk must be passed in.");
        try
        {
            SwitchEntityConfig config = new SwitchEntityConfig("TRK", "", pkSwitch, SwitchManager.getSwitchIDBySid(pkSwitch), "BTSM", "SWITCH_ENTITIES", (AdminManager.getAdminManager().getCustomer(pkCustomer)).getServiceProviderID(), pkCustomer);
            config.setConfigManagerDeep(config);
            config.initializeConfig(config);
            setConfigAsModified(config);
            config.findConfigAttribute("TRK_OSS_ID").setValue(trunk.getTrkOSSID());
            config.findConfigAttribute("FRIENDLY_NAME").setValue(trunk.getFriendlyName());
            config.findConfigAttribute("REGISTRATION_MODE").setValue(trunk.getRegMode());
            config.findConfigAttribute("SERVICE_STATUS").setValue(trunk.getServiceStatus());
            config.findConfigAttribute("GROUP_PRIORITY").setValue(trunk.getGrpPriority());
            config.findConfigAttribute("PRESENTATION_NUM_SRC").setValue(trunk.getPresentationNumSrc());
            config.findConfigAttribute("PRESENTATION_NUM_DEFAULT").setValue(trunk.getPresentationNumDefault());
            config.findConfigAttribute("PRESENTATION_NUM_SCRN_LIST").setValue(trunk.getPresentationNumScrnList());
            updateBTSwitchEntity(config);
            return;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    public NoasDestNo getBtsmTrkDestNbr(Integer pkSwitch, Integer pkCustomer, String destNumOssID) throws Exception
    {
        if(StringUtil.isEmpty(destNumOssID))
            throw new IllegalArgumentException("Missing parameter - Destination number OSS ID must be passed in.");
        NoasDestNo destNum = new NoasDestNo();
        try
        {
            SwitchEntitySummary sum = new SwitchEntitySummary();
            sum.setTemplate("SWITCH_ENTITIES");
            sum.setConfigCode("NOAS_DEST_NO");
            sum.setSwitchID(SwitchManager.getSwitchManager().getSwitchID(pkSwitch));
            sum.setOssID(destNumOssID);
            SwitchEntityConfig config = getBTSwitchEntity(sum, (AdminManager.getAdminManager().getCustomer(pkCustomer)).getServiceProviderID(), pkCustomer);
            destNum.setDestNumOSSID(destNumOssID);
            destNum.setDestNumber(config.getPropertyValue("DEST_NUMBER"));
            destNum.setStartDestNumber(config.getPropertyValue("START_DEST_NUMBER"));
            destNum.setEndDestNumber(config.getPropertyValue("END_DEST_NUMBER"));
            destNum.setCfuFlag(config.getPropertyValue("CFU_FLAG"));
            destNum.setCfuDestNum(config.getPropertyValue("CFU_DEST_NUM"));
            destNum.setCfbFlag(config.getPropertyValue("CFB_FLAG"));
            destNum.setCfbDestNum(config.getPropertyValue("CFB_DEST_NUM"));
            destNum.setCfurFlag(config.getPropertyValue("CFUR_FLAG"));
            destNum.setCfurDestNum(config.getPropertyValue("CFUR_DEST_NUM"));
            return destNum;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    public void updateBtsmTrkDestNbrRange(Integer pkSwitch, Integer pkCustomer, NoasDestNo destNum) throws Exception
    {
        if(destNum == null)
            throw new IllegalArgumentException("Missing parameter - Destination number pojo must be passed in.");
        try
        {
            SwitchEntityConfig config = new SwitchEntityConfig("NOAS_DEST_NO", "", pkSwitch, SwitchManager.getSwitchIDBySid(pkSwitch), "BTSM", "SWITCH_ENTITIES", (AdminManager.getAdminManager().getCustomer(pkCustomer)).getServiceProviderID(), pkCustomer);
            config.setConfigManagerDeep(config);
            config.initializeConfig(config);
            setConfigAsModified(config);
            config.findConfigAttribute("DEST_NUM_OSS_ID").setValue(destNum.getDestNumOSSID());
            config.findConfigAttribute("START_DEST_NUMBER").setValue(destNum.getStartDestNumber());
            config.findConfigAttribute("END_DEST_NUMBER").setValue(destNum.getEndDestNumber());
            config.findConfigAttribute("CFU_FLAG").setValue(destNum.getCfuFlag());
            config.findConfigAttribute("CFU_DEST_NUM").setValue(destNum.getCfuDestNum());
            config.findConfigAttribute("CFB_FLAG").setValue(destNum.getCfbFlag());
            config.findConfigAttribute("CFB_DEST_NUM").setValue(destNum.getCfbDestNum());
            config.findConfigAttribute("CFUR_FLAG").setValue(destNum.getCfurFlag());
            config.findConfigAttribute("CFUR_DEST_NUM").setValue(destNum.getCfurDestNum());
            updateBTSwitchEntity(config);
            return;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    private void setConfigAsModified(SwitchEntityConfig config)
    {
        config.setIsModifiedDeep(true);
        config.setIsPersistable(true);
        config.setIsPersistent(true);
        config.setIsDeleted(false);
        if(config.p_config != null)
        {
            config.p_config.setIsModifiedDeep(true);
            config.p_config.setIsPersistable(true);
            config.p_config.setIsPersistent(true);
            config.p_config.setIsDeleted(false);
        }
    }

    public void deleteSwitchEntity(SwitchEntitySummaryInfo info, Integer pkServiceProvider, Integer pkCustomer)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        if(info == null)
            throw new IllegalArgumentException("Missing parameter - SwitchEntitySummaryInfo object must be passed in.");
        SwitchEntitySummary ses;
        try
        {
            String type = XMLUtil.findTextValue(info.getSwitchEntitySummary(), "configCode");
            SwitchEntitySummaryFactory.validateSwitchEntityTypeSupport(type);
            ses = SwitchEntitySummaryFactory.getSwitchEntitySummary(type, info.getSwitchEntitySummary());
        }
        catch(XPathExpressionException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        catch(ParserConfigurationException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        catch(SAXException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        catch(IOException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
        SwitchEntityDeleteJob job = SwitchEntityFactory.getSwitchEntityDeleteJob(ses, pkServiceProvider, pkCustomer);
        job.setName("Web Service SwitchEntityDeleteJob");
        executeJob(job);
    }

    public void storeSwitchEntity(String config, Integer pkServiceProvider, Integer pkCustomer)
        throws RemoteException
    {
        C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        if(config == null)
            throw new IllegalArgumentException("Missing parameter - Config must be passed in.");
        SwitchEntityConfig switchEntityConfig = null;
        try
        {
            String type = XMLUtil.findTextValue(config, "configCode");
            SwitchEntitySummaryFactory.validateSwitchEntityTypeSupport(type);
            switchEntityConfig = new SwitchEntityConfig(config, pkServiceProvider, pkCustomer);
        }
        catch(Exception e)
        {
            Log.error(e);
            throw new RemoteException("Failed to execute SwitchEntityStorer", e);
        }
        SwitchEntityUpdateJob job = new SwitchEntityUpdateJob(switchEntityConfig);
        job.setName("Web Service SwitchEntityUpdateJob");
        executeJob(job);
    }

    private SwitchEntityFinder convertToFinder(SearchRequestInfo sri)
    {
        SearchConditionInfo searchConditions[] = sri.getSearchConditions();
        SwitchEntityFinder finder = new SwitchEntityFinder();
        finder.setTemplate("SWITCH_ENTITIES");
        for(int i = 0; i < searchConditions.length; i++)
        {
            SearchConditionInfo condition = searchConditions[i];
            String fieldName = condition.getFieldName();
            if(fieldName.equalsIgnoreCase("switch"))
            {
                String switchID = condition.getComparisonExpression();
                SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(switchID);
                finder.setSwitchID(switchID);
                finder.setPkSwitch(summary.getPkSwitch());
                finder.setSwitchTypeCode(summary.getSwitchTypeCode());
                continue;
            }
            if(fieldName.equalsIgnoreCase("switchEntityType"))
            {
                finder.setConfigCode(condition.getComparisonExpression());
                continue;
            }
            if(fieldName.equalsIgnoreCase("switchEntitiesOrTemplates"))
            {
                finder.setTemplate(condition.getComparisonExpression());
                continue;
            }
            if(!fieldName.equalsIgnoreCase("description"))
            {
                Log.error((new StringBuilder()).append("Invalid 'field' identifier - .").append(fieldName).toString());
                return null;
            }
            finder.setDescription(condition.getComparisonExpression());
        }

        return finder;
    }

    private boolean validateSearchConditions(String validFields[], SearchConditionInfo conditions[])
        throws StrataWSException
    {
        if(conditions == null)
            throw new IllegalArgumentException("Missing information - SearchConditionInfo must specify the switch and switchEntityType.");
        ArrayList validList = new ArrayList();
        for(int h = 0; h < validFields.length; h++)
            validList.add(validFields[h].toLowerCase());

        boolean foundSwitch = false;
        boolean foundEntityType = false;
        for(int i = 0; i < conditions.length; i++)
        {
            SearchConditionInfo sci = conditions[i];
            if(sci.getFieldName() != null)
                sci.setFieldName(sci.getFieldName().trim());
            String searchField = sci.getFieldName();
            String expression = sci.getComparisonExpression();
            if(searchField == null)
                return false;
            if(searchField.equalsIgnoreCase("switch"))
                foundSwitch = true;
            if(searchField.equalsIgnoreCase("switchEntityType"))
            {
                SwitchEntitySummaryFactory.validateSwitchEntityTypeSupport(expression);
                foundEntityType = true;
            }
            if(expression == null)
                return false;
            if(!validList.contains(searchField.toLowerCase()))
                return false;
        }

        if(foundSwitch && foundEntityType)
            return true;
        else
            throw new IllegalArgumentException("Missing information - SearchConditionInfo must specify the switch and switchEntityType.");
    }

    private SwitchEntitySummaryInfo[] convertToInfo(Collection summaries)
    {
        if(summaries == null)
        {
            return null;
        } else
        {
            int counter = 0;
            SwitchEntitySummaryInfo infos[] = new SwitchEntitySummaryInfo[summaries.size()];
            SwitchEntitySummary summary;
            SwitchEntitySummaryInfo info;
            for(Iterator i = summaries.iterator(); i.hasNext(); infos[counter++] = info)
            {
                info = new SwitchEntitySummaryInfo();
                summary = (SwitchEntitySummary)i.next();
                info.setSwitchEntitySummary(summary.toXml());
            }

            return infos;
        }
    }

    private JobService getJobService()
    {
        try
        {
            return (JobService)StrataClient.getService("Job");
        }
        catch(ServiceException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public void executeJob(Job job)
        throws RemoteException
    {
        SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
        try
        {
            job.setStatusListener(jobListener);
            getJobService().execute(job);
            jobListener.waitForCompletion(0x2dc6c0L);
        }
        catch(Exception e)
        {
            jobListener.setComplete(false, null);
            Log.error(e, (new StringBuilder()).append("Exception running ").append(job.getName()).append(".").toString());
            throw new RemoteException((new StringBuilder()).append("Exception running ").append(job.getName()).append(".").toString());
        }
        boolean success = jobListener.actionSucceeded();
        jobListener.setComplete(success, null);
        if(!success)
        {
            BOCollection boc = jobListener.getCompletionMessages();
            StringBuffer buffer = new StringBuffer();
            for(Iterator iterator = boc.iterator(); iterator.hasNext();)
            {
                Object object = iterator.next();
                if(object instanceof SystemMessage)
                {
                    SystemMessage message = (SystemMessage)object;
                    buffer.append((new StringBuilder()).append(message.getMessage()).append(" \n").toString());
                } else
                {
                    buffer.append((new StringBuilder()).append(object).append(" \n").toString());
                }
            }

            Log.error((new StringBuilder()).append(job.getName()).append(" ran with failures.  Reason:").append(buffer.toString()).toString());
            throw new RemoteException((new StringBuilder()).append(job.getName()).append(" ran with failures.  Reason:").append(buffer.toString()).toString());
        } else
        {
            return;
        }
    }

    public void executeJob(AbstractJob job)
        throws RemoteException
    {
        SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
        try
        {
            job.setStatusListener(jobListener);
            getJobService().execute(job);
            jobListener.waitForCompletion(0x2dc6c0L);
        }
        catch(Exception e)
        {
            jobListener.setComplete(false, null);
            Log.error(e, (new StringBuilder()).append("Exception running ").append(job.getName()).append(".").toString());
            throw new RemoteException((new StringBuilder()).append("Exception running ").append(job.getName()).append(".").toString());
        }
        boolean success = jobListener.actionSucceeded();
        jobListener.setComplete(success, null);
        if(!success)
        {
            BOCollection boc = jobListener.getCompletionMessages();
            StringBuffer buffer = new StringBuffer();
            for(Iterator iterator = boc.iterator(); iterator.hasNext();)
            {
                Object object = iterator.next();
                if(object instanceof SystemMessage)
                {
                    SystemMessage message = (SystemMessage)object;
                    buffer.append((new StringBuilder()).append(message.getMessage()).append(" \n").toString());
                } else
                {
                    buffer.append((new StringBuilder()).append(object).append(" \n").toString());
                }
            }

            Log.error((new StringBuilder()).append(job.getName()).append(" ran with failures.  Reason:").append(buffer.toString()).toString());
            throw new RemoteException((new StringBuilder()).append(job.getName()).append(" ran with failures.  Reason:").append(buffer.toString()).toString());
        } else
        {
            return;
        }
    }

    public void executeBTJob(AbstractJob job)
        throws RemoteException
    {
        SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
        try
        {
            job.setStatusListener(jobListener);
            getJobService().execute(job);
            jobListener.waitForCompletion(0x2dc6c0L);
            boolean success = jobListener.actionSucceeded();
            if(!success)
                try
                {
                    StringBuffer buffer = iterateOverCompletionMessages(jobListener);
                    throw new RemoteException(buffer.toString());
                }
                catch(Exception e)
                {
                    StringBuffer buffer = iterateOverCompletionMessages(jobListener);
                    throw new RemoteException(buffer.toString());
                }
            jobListener.setComplete(success, null);
            return;
        }
        catch(Exception e)
        {
            jobListener.setComplete(false, null);
            throw new RemoteException(e.getMessage());
        }
    }

    private StringBuffer iterateOverCompletionMessages(SimpleChainedWaitListener jobListener)
    {
        BOCollection boc = jobListener.getCompletionMessages();
        StringBuffer buffer = new StringBuffer();
        for(Iterator iterator = boc.iterator(); iterator.hasNext();)
        {
            Object object = iterator.next();
            if(object instanceof SystemMessage)
            {
                SystemMessage message = (SystemMessage)object;
                buffer.append((new StringBuilder()).append(message.getMessage()).append(" \n").toString());
            } else
            {
                buffer.append((new StringBuilder()).append(object).append(" \n").toString());
            }
        }

        return buffer;
    }

    public Config getVMGConfigFromVmgSummary(String vmgName, Collection<SwitchEntitySummary> vmgSwitchEntitySummaries)
    {
        SwitchEntityVmgSummary aVmgSummary;
        Config config = null;
        if(!vmgSwitchEntitySummaries.isEmpty())
        {
            for(Iterator vmgSumIter = vmgSwitchEntitySummaries.iterator(); vmgSumIter.hasNext();)
            {
                aVmgSummary = (SwitchEntityVmgSummary)vmgSumIter.next();
                if(vmgName.equals(aVmgSummary.getVmg()))
                    config = aVmgSummary.getVmgConfig();
                else
                    Log.debug("*******CREATE A NEW VMG CONFIG HERE> SEE CODE COMMENT SWITCHENTITYSERVICEIMPL Line 677 ****** IMPORTANT ******* W00t!!!!  ********");
            }

        }
        return config;
    }

    public String cleanLTID(String ltid)
    {
        if(ltid.contains("/"))
            ltid = ltid.replace("/", " ");
        return ltid;
    }

    public String dirtyLTID(String ltid)
    {
        if(ltid.contains(" "))
            ltid = ltid.replace(" ", "/");
        return ltid;
    }

    private SessionSwitchConnection getOssgateConnection(SwitchEntitySummary summary)
        throws PersisterException
    {
        SessionSwitchConnection conn = null;
        int retryNum = 3;
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
        String switchTypeCode = ss.getSwitchTypeCode();
        Properties orderProcessingCapabilities = SwitchTypeManager.getOrderProcessingParamSet(switchTypeCode);
        orderProcessingCapabilities.setProperty("canXML", "Y");
        try
        {
            conn = Switch.getConnection(ss.getPkSwitch(), Job.FOREGROUND_PRIORITIZED, orderProcessingCapabilities, null, new NullStatusListener(), retryNum);
            if(conn == null)
            {
                throw new SwitchUnavailable((new StringBuilder()).append("Unable to obtain OSSGate XML connection after ").append(retryNum).append("  attempts").toString());
            } else
            {
                // switch the session into XML mode
                if(conn.getSwitchConsole().isInputEchoed())
                {
                    conn.sendln("\u0002");
                    conn.sendln("^B");
                    conn.expect("?");
                    conn.sendln("\u0002");
                    conn.sendln("mode xml");
                } else
                {
                    conn.sendln("\u0002");
                    conn.sendln("^B");
                    conn.expect("?");
                    conn.sendln("mode xml");
                }
                conn.expectPrompt();
                conn.drain(2000L);
                return conn;
            }
        }
        catch(Timeout e)
        {
            Log.error("Failed to get switch entity OGX connection due to timeout", e);
            throw new PersisterException((new StringBuilder()).append("Connection Timed Out | ").append(e.getMessage()).toString());
        }
        catch(SwitchUnavailable e)
        {
            Log.error("Failed to get switch entity OGX connection due to timeout", e);
            throw new PersisterException((new StringBuilder()).append("Switch Unavailable | ").append(e.getMessage()).toString());
        }
        catch(InterruptedException e)
        {
            throw new PersisterException((new StringBuilder()).append("Switch Connection Interrupted | ").append(e.getMessage()).toString());
        }
        catch(IOException e)
        {
            Log.error("Failed to get switch entity OGX connection due to IO issue", e);
            throw new PersisterException((new StringBuilder()).append("Switch Connection IO Issue | ").append(e.getMessage()).toString());
        }
    }

    private SessionSwitchConnection getCoreTableConnection(SwitchEntitySummary summary)
        throws PersisterException
    {
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
        String switchTypeCode = ss.getSwitchTypeCode();
        Properties orderProcessingCapabilities = SwitchTypeManager.getSwitchJobParamSet(switchTypeCode);
        SessionSwitchConnection conn = null;
        try
        {
            conn = Switch.getConnection(ss.getPkSwitch(), Job.FOREGROUND_PRIORITIZED, orderProcessingCapabilities, null, new NullStatusListener());
            return conn;
        }
        catch(Timeout e)
        {
            Log.error("Failed to get switch entity CT connection due to timeout", e);
            throw new PersisterException((new StringBuilder()).append("Connection Timed Out | ").append(e.getMessage()).toString());
        }
        catch(SwitchUnavailable e)
        {
            Log.error("Connection Switch unavailable", e);
            throw new PersisterException((new StringBuilder()).append("Connection Switch unavailable | ").append(e.getMessage()).toString());
        }
        catch(InterruptedException e)
        {
            throw new PersisterException((new StringBuilder()).append("Switch Connection Interrupted | ").append(e.getMessage()).toString());
        }
    }

    private SessionSwitchConnection getCBMPassthruConnection(SwitchEntitySummary summary, SwitchConnectionBO connBO)
        throws PersisterException
    {
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
        String switchTypeCode = ss.getSwitchTypeCode();
        SwitchTypeManager.getSwitchJobParamSet(switchTypeCode);
        SessionSwitchConnection conn = null;
        try
        {
            conn = SwitchTypeManager.createConnection(connBO);
            if(conn instanceof AbstractSessionConnection)
            {
                AbstractSessionConnection asc = (AbstractSessionConnection)conn;
                asc.initializeLogging();
                asc.connect(((SwitchConnectionProperty)connBO.getProperty("ChgPassthruPWScriptName")).getValue(), false);
            }
            return conn;
        }
        catch(Exception e)
        {
            Log.error("Failed to get CBM connection.", e);
            if(conn != null)
                try
                {
                    conn.close();
                }
                catch(Exception ce)
                {
                    Log.error("Failed to close CBM connection.", ce);
                }
            throw new PersisterException((new StringBuilder()).append("Connection Timed Out | ").append(e.getMessage()).toString());
        }
    }

    private SessionSwitchConnection getCoreTableConnection(SwitchEntitySummary summary, SwitchConnectionBO connBO)
        throws PersisterException
    {
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
        String switchTypeCode = ss.getSwitchTypeCode();
        SwitchTypeManager.getSwitchJobParamSet(switchTypeCode);
        SessionSwitchConnection conn = null;
        try
        {
            conn = SwitchTypeManager.createConnection(connBO);
            if(conn instanceof AbstractSessionConnection)
            {
                AbstractSessionConnection asc = (AbstractSessionConnection)conn;
                asc.initializeLogging();
                asc.connect(((SwitchConnectionProperty)connBO.getProperty("connectScriptName")).getValue(), true);
            }
            return conn;
        }
        catch(Exception e)
        {
            Log.error("Failed to get CBM connection.", e);
            if(conn != null)
                try
                {
                    conn.close();
                }
                catch(Exception ce)
                {
                    Log.error("Failed to close CBM connection.", ce);
                }
            throw new PersisterException((new StringBuilder()).append("Connection Timed Out | ").append(e.getMessage()).toString());
        }
    }

}
