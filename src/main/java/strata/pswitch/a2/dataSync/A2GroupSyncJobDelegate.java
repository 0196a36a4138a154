/*
 * Provides the shared machinery for synchronizing one kind of A2 group with the station
 * administration database. The constructor turns job parameters into switch, customer, domain and
 * group fields. execute reads switch data through getGroupData inside a switch task and passes it
 * to syncWithDB; subclasses supply both. Subclasses build a group action per group with
 * getGroupActionForActiveGroup or getGroupAction, which create sync orders that do not update the
 * switch, and run them with executeOrder. Each order's customer comes from pkCustomer or, when
 * that is null, from domainPkCustomer, which callers must set per group before asking for an
 * action.
 */
package strata.pswitch.a2.dataSync;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupBOKey;
import strata.common.bo.Order;
import strata.common.service.RemoteStatusListener;
import strata.common.service.WaitingStatusListener;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchTask;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

public abstract  class A2GroupSyncJobDelegate  {
        /**
         * Connection properties passed to every switch task this class opens.
         */
        static Properties connectionProperties;
        static {
                connectionProperties = new Properties();
                connectionProperties.put("canOPI", "Y");
        }

        String switchID = "";
        Integer pkSwitch = null;
        String customer = "";
        Integer pkCustomer = null;
        /**
         * Customer of the group being processed when no customer was given. Callers set it per
         * group, and createSyncOrder reads it.
         */
        Integer domainPkCustomer = null;
        String domain = "";
        String groupID = "";
        String groupName = "";
        String dn = "";
        /**
         * Keyed by domain name. Filled by the constructor or replaced by a subclass, and read
         * during subclass data collection.
         */
        HashMap domainsToSynchronize = null;
        /**
         * Cache from domain name to customer key for getCustomerWithDomain; only customers
         * actually found are stored.
         */
        HashMap<String, Integer> domainCustomerMap = null;
        
        private String groupType = "";
        private String jobName = "";

        // whether sub-domains are included when looking up defined domains
        protected boolean includeSubDomains = false;
        
        // default order time out value
        protected static final long ORDER_TIME_OUT_VAL =  1 * 60 * 1000;
        
        public A2GroupSyncJobDelegate(HashMap parameters) {
        	// Called first because the value it sets is read by the defined-domain lookup at the
        	// end of this constructor.
        	setIncludeSubDomains();
            switchID = (String) parameters.get("Switch");
            customer = (String) parameters.get("Customer");
            domain = (String)parameters.get("Domain");
            groupName = (String) parameters.get("GroupName");
            dn = (String)parameters.get("DN");

            groupID = (String)parameters.get("GroupID");
            pkSwitch = NumberUtil.getInteger(parameters.get("PKSwitch"));
            pkCustomer = NumberUtil.getInteger(parameters.get("PKCustomer"));
            
            if (!StringUtil.isEmpty(groupID)) {
                // A group id of the form sid-version, for example 12-3, gives sid 12 and version
                // 3. The stored group's DOMAIN property then replaces the domain parameter. An id
                // without a hyphen is ignored, and a failed read is only logged.
                if (groupID.contains("-")) {
                    String[] id = groupID.split("-");
                    int sid = NumberUtil.getInt(id[0]);
                    int version = NumberUtil.getInt(id[1]);
                    GroupBOKey key = new GroupBOKey(sid, version);
                    try {
                        Group group = (Group) BO.read(key);
                        domain = ((Group)group).getPropertyValue("DOMAIN");
                    } catch (Exception e) {
                        Log.error("Could not locate group for group id " + groupID);
                    }
                }
            }
            // The domain is looked up from the group name only when switch and customer keys are
            // non-zero and no domain is known.
            if (pkSwitch != null && pkSwitch != 0){
                if (pkCustomer != null && pkCustomer != 0){
                    if(domain == null){
                        domain = getDomainOfGroup(); // May or may not return a domain value
                    }
                }    
            }
            try {
				// When the parameters did not give the keys, they are resolved from the switch id
				// and customer name. A remote failure is logged and the keys stay null.
				if(pkSwitch == null){
					pkSwitch = SwitchManager.getService().getSwitchSummary(switchID).getPkSwitch();
				}
                if(pkCustomer == null && !StringUtil.isEmpty(this.customer)){
                    pkCustomer = AdminManager.getAdminManager().getPkCustomer(this.customer);
                }
			} catch (RemoteException re) {
				Log.error("Couldn't locate switch summary for " + switchID, re);
			}

            // Without a customer, every defined domain of the switch is taken. With a customer but
            // no domain, only that customer's domains are taken. With both, the map stays null and
            // subclasses work from domain.
            if(this.pkCustomer == null){
                domainsToSynchronize = StationAdminManager.getService().getDefinedDomains(pkSwitch, null, this.includeSubDomains, null);
            } else if(StringUtil.isEmpty(this.domain)){
            	domainsToSynchronize = StationAdminManager.getService().getDefinedDomains(pkSwitch, pkCustomer, this.includeSubDomains, null);
            }
        }
        /**
         * Data collection runs inside a switch task opened with connectionProperties. Any
         * exception from getGroupData is logged there and becomes a null response, which is still
         * handed to syncWithDB.
         */
        public Object execute() throws Timeout, InterruptedException, IOException, Exception {
            SwitchTask task = new SwitchTask(pkSwitch, connectionProperties) {
                public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, IOException {
                    try{
                        return A2GroupSyncJobDelegate.this.getGroupData();
                    }catch(Exception e){
                        Log.error("Failed to retrieve group data from the switch", e);
                    }
                    return null;
                }
            };
            Object[] response = (Object[]) task.execute();
           
            if (response == null) {
                Log.error("No data retrieved from " +getGroupType()+ " data collector.");
            }
            syncWithDB(response);
            return null;
        }
        
        /**
         * Synchronize with data from the switch with data already in the db
         */
        protected abstract void syncWithDB(Object[] response) throws RuleViolationException;
        
        protected abstract Object getGroupData() throws Exception;        

        protected void setGroupType(String _groupType){
            this.groupType = _groupType;
        }

        protected String getGroupType(){
            return this.groupType;
        }

        protected void setJobName(String _jobName){
            this.jobName = _jobName;
        }

        protected String getJobName(){
            return this.jobName;
        }

        /**
         * Builds the filter for the database groups to compare. Switch, customer, domain and group
         * name are added only when present; the group type is always added.
         */
        protected ParamSet getDbQueryParams() {
            ParamSet params = new ParamSet();
            if (pkSwitch != null) {
                params.setParam("PK_SWITCH", pkSwitch.toString());
            }
            if (!StringUtil.isEmpty(pkCustomer)) {
                params.setParam("PK_CUSTOMER", pkCustomer.toString());
            }
            if (!StringUtil.isEmpty(domain)) {
                params.setParam("DOMAIN_NAME", domain);
            }
            if (!StringUtil.isEmpty(groupName)) {
                params.setParam("GROUP_NAME", groupName);
            }
            params.setParam("GROUP_TYPE", getGroupType());
            return params;
        }
        
        protected abstract void setIncludeSubDomains();
        

		/**
		 * Returns the value of the first attribute whose key equals key. A null description, no
		 * attributes or no match all give an empty string.
		 */
		protected String getValue(SVConfigDesc desc, String key) {
                if (desc == null) {
                    return new String("");
                }
                SVAttribute[] attrarray = desc.getAttributes();

                if (attrarray == null || attrarray.length == 0) {
                    return ("");
                } else if (attrarray != null && attrarray.length > 0) {
                    for (int x = 0; x < attrarray.length; x++) {
                        if (key.equals(attrarray[x].getKey())) {
                            return attrarray[x].getValue();
                        }
                    }
                }
                return "";
            }
        
        /**
         * Creates an order which will be used to synch the group data.
         *  
         * @param groupType
         *        type of the group
         * @return order
         */
        protected Order createSyncOrder(String groupType){
            // The customer comes from pkCustomer or else domainPkCustomer, so the latter must
            // already be set for the current group. The order is a switch sync order that
            // finalizes itself, runs even when partially valid and does not update the switch.
            Order order = new Order();
            if(pkCustomer != null){
                order.setPkCustomer(pkCustomer);
            } else {
                order.setPkCustomer(domainPkCustomer);
            }
            order.setSwitchSynchOrder(true);
            order.setRunPartiallyValid(true);
            order.setDescription("Group Sync for " + groupType);
            order.setAutomaticallyFinalize(true);
            order.setUpdateSwitch(false);
            order.setProcessingDate(TimeManager.getServerTime());
            if (Log.isDebugging()) {
                Log.debug("Order " + order + " created.");
            }
            return order;
        }
        
        /**
         * Get a groupAction object used to sync group with switch
         * 
         * @param groupName
         *        name of the group
         * @param domain
         *        domain of the group
         * @return group action object
         */
        protected GroupAction getGroupAction(String groupName, String domain) {
            // Looks up an existing group action for the name and domain as of now. If one is
            // found, its components are added to a fresh sync order and that order's first group
            // action is returned. Otherwise, or when the lookup throws OrderException, a new
            // activate action is added to that order.
            GroupFindCriteria criteria = buildCriteria(groupName, domain);
            ActionRequest queryRequest = new GroupActionQueryRequest(criteria, new Date());

            Order order = createSyncOrder(getGroupType());
            OrderComponentRequest request = order.createOrderComponentRequest();
            request.add(queryRequest);
            try {
                OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
                if (components.getGroupActions().size() > 0){
                    order.addComponents(components);
                    return (GroupAction) order.getGroupActions().get(0);
                }
            } catch (OrderException e) {
                Log.error(e);
            }
            
            // Create a new activate action if no existing one was found
            GroupAction groupAction = GroupAction.createActivateAction(order, null, pkSwitch, getGroupType());
            order.add(groupAction);
            order.validate();
            return groupAction;
        }
        
        /**
         * Construct the criteria in which to search groups with
         * 
         * @param groupName
         *        name of the group to search for
         * @param domain
         *        domain in which to search the group for
         * @return criteria constructed with the search parameters
         */
        protected GroupFindCriteria buildCriteria(String groupName, String domain){
            // Resolves the switch key lazily when it is still unknown; if that fails, the criteria
            // are built with a null switch.
            if(pkSwitch == null){
				try {
					pkSwitch = SwitchManager.getService().getSwitchSummary(switchID).getPkSwitch();
				} catch (RemoteException re) {
					Log.error("Couldn't locate switch summary for " + switchID, re);
				}
            }
            GroupFindCriteria criteria = new GroupFindCriteria();
            
            // An empty domain leaves the search unrestricted by domain.
            if(!StringUtil.isEmpty(domain)){        
                criteria.addGroupProperty("DOMAIN", domain);
            }
            criteria.setPkSwitch(pkSwitch);
            criteria.setGroupName(groupName);
            criteria.setGroupTypeCode(getGroupType());
            return criteria;
        }
        
        private String getDomainOfGroup(){
            return StationAdminManager.getService().getDomainOfGroup(pkSwitch, pkCustomer, getGroupType(), groupName);
        }
        
	
        /**
         * Execute the order to sync group data
         * 
         * @param order
         * @return order result
         */
        public OrderResult executeOrder(Order order) {
    	    // Runs the order asynchronously and blocks for up to ORDER_TIME_OUT_VAL on the
    	    // listener. A timeout or any other exception is logged, and an interrupt is swallowed.
    	    // In every case the result is still read from the listener and returned.
    	    WaitingStatusListener wsl = new WaitingStatusListener();
    	    RemoteStatusListener remoteListener = new RemoteStatusListener(wsl);
    	    // Keeps execution off the switch even for orders not built by createSyncOrder.
    	    order.setUpdateSwitch(false);
    	    try {
    	        order.executeAsynchronously(remoteListener);
    		    wsl.waitForCompletion(ORDER_TIME_OUT_VAL);
            } catch (Timeout timeOutExp) {
                Log.error(timeOutExp, jobName+":  Got a time out waiting for order to complete. Waited ["
                            + ORDER_TIME_OUT_VAL + "]");
            } catch (InterruptedException e) {
                // interrupted so just return;
            } catch (Exception exp) {
                Log.error(jobName + ":  Exception during group synchronization", exp);
            }
            
            OrderResult result = (OrderResult) wsl.getClosure();
            return result;
        }
        
        protected String getDomain(Group group) {
            return group.getProperty("DOMAIN").getValue();
        }

        public void deactivateGroups(BOCollection groupsToDeactivate) {
            // Each group is deactivated in its own order. A rule violation is logged and the loop
            // moves on to the next group.
            for (Object objGroup : groupsToDeactivate) {
                Group group = (Group)objGroup;
                String groupDomain = getDomain(group);
                if (pkCustomer == null) {
                    // Sets the customer that createSyncOrder reads when no customer was given.
                    domainPkCustomer = group.getPKCustomer();
                }
                try {
                    GroupAction ga = getGroupAction(group.getName(), groupDomain);
                    ga.deactivate();
                    ga.setActionTypeCode(2);
                    ga.getOrder().validate();
                    executeOrder(ga.getOrder());
                } catch (RuleViolationException rve) {
                    Log.error("RuleViolation", rve);
                }
            }
        }

        

        protected Integer getCustomerWithDomain(String domainName) {
            // A local variable; the pkCustomer field is neither read nor changed here.
            Integer pkCustomer = null;
            if(domainCustomerMap != null && domainCustomerMap.containsKey(domainName)){
                return domainCustomerMap.get(domainName);
            }
            try{
                 // escape quotes so the domain name cannot alter the query
                 String escapedDomainName = String.valueOf(domainName).replace("'", "''");
                 BOCollection boc = BO.readCollection(A2Domain.class, " pk_switch = "+pkSwitch+" AND domain_name = '"+escapedDomainName+"'");
                 if(boc != null){
                     // Only the first matching domain row is used. A BOException is logged at
                     // debug level and null is returned.
                     A2Domain a2Domain = (A2Domain)boc.get(0);
                     if(a2Domain != null){
                         pkCustomer = a2Domain.getPkCustomer();
                         if(pkCustomer != null){
                             if(domainCustomerMap == null){
                                 domainCustomerMap = new HashMap();
                             }
                             domainCustomerMap.put(domainName, pkCustomer);
                         }
                     }
                 }
            } catch(BOException e) {
                 Log.debug("Unable to get AS Domain object for switch : "+pkSwitch+ " and domain :"+ domainName);
            }
            return pkCustomer;
        }


        public GroupAction getGroupActionForActiveGroup(String groupName, String domain) {
            GroupAction ga = getGroupAction(groupName, domain);
            // A source group with status code 0 has planned changes. Its pending order is
            // discarded and the action fetched again, repeating until no such source group
            // remains.
            while(ga.getSourceGroup() != null && ga.getSourceGroup().getStatusCode() == 0) {
                StationAdminManager.getService().discardOrderOfPlannedGroups(ga);
                ga = getGroupAction(groupName, domain);
            }
            return ga;
        }        
        
        /**
         * Fires sa.order.change with a GROUP_REFRESH parameter so listeners refresh after the
         * orders have run.
         */
        protected void runSAOrderChange() {
            ParamSet ps = new ParamSet();
            ps.setObjectParam("GROUP_REFRESH", "placeHolder");
            EventRegistry.getEventRegistry().fireEvent("sa.order.change", ps);
        }

}
