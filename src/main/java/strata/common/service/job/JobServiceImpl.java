/*
 * Runs jobs on named queues and keeps a shared, size-capped list of their statuses that callers
 * and web-service requests can query, stop and persist. Each submission path ends in
 * execute(queueName, job), which resolves or lazily creates the queue, records the job's status
 * through addJobStatus, and hands the job to the queue for an ID. Statuses live in one static
 * synchronized list shared by all instances, multi-step work on it locks the list, and each new
 * status rewrites the serialized copy on disk. Web-service entry points map a job name to a class,
 * either directly or through a schedule-entry definition, and validate parameters against that
 * definition. They then run the job and can poll it until it leaves its active states.
 */
package strata.common.service.job;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import strata.common.Config;
import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.AdSchdParmDef;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.db.DBUtil;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SimpleObjectRowDataSource;
import strata.nortel.mcs.CustomerDomainJob;
import strata.pswitch.dms100.CustomerGroupJob;
import strata.pswitch.dms100.lnp.LNPJob;
import strata.util.FileUtil;
import strata.util.Job;
import strata.util.JobID;
import strata.util.JobQueue;
import strata.util.JobStatus;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.job.JobStatusInfo;
import strata.ws.common.StrataWSException;

/**
 * Service bean providing access to job functionality.
 */
public class JobServiceImpl extends StrataSessionBean implements JobService {

  /**
   * Cap on stored statuses, reassigned from the jobservice.maxJobsToStore property each time an
   * instance is built; addJobStatus starts pruning once the list size exceeds it.
   */
  private static int MAX_JOB_STATUSES;
  
  /**
   * Statuses in submission order, shared by every instance; iterations and compound updates lock
   * the list itself so they cannot interleave with add or remove.
   */
  private static List jobStatusList = Collections.synchronizedList(new ArrayList(MAX_JOB_STATUSES));
  
  /**
   * Maps a queue name to its JobQueue; entries are added on demand in execute and are never
   * removed here.
   */
  private static Hashtable jobQueues = new Hashtable();

  private static String DEFAULT_JOB_QUEUE = "DEFAULT";
  
  /**
   * Registers the default queue once in the shared table and refreshes the status cap, with "1000"
   * used when the property is not set.
   */
  public JobServiceImpl() {
    if(jobQueues == null) {
      jobQueues = new Hashtable();
    }
    if(!jobQueues.containsKey(DEFAULT_JOB_QUEUE)) { 
      jobQueues.put(DEFAULT_JOB_QUEUE, new DefaultJobQueue());
    }
    MAX_JOB_STATUSES = NumberUtil.getInt(Config.getProperty("jobservice.maxJobsToStore", "1000"));
  }

  /**
   * Instantiates the named class through its no-argument constructor, gives it the parameters and
   * submits it to queueName. A null class name, or a class that cannot be loaded or built, yields
   * null after logging.
   */
  @Override
  public JobID execute(String jobClassName, HashMap parms, String queueName) throws RemoteException {
    Job job = null;
    if(jobClassName != null) {
      try {
        job = (Job)Class.forName(jobClassName).newInstance();
        job.setParameters(parms);
        return execute(queueName, job);
      }
      catch(ClassNotFoundException e) {
        Log.error(e, "Error instantiating new Job: " + jobClassName + ". Make sure the class name is correct.");
        return null;
      }
      catch(IllegalAccessException e) {
        Log.error(e, "Error instantiating new Job: " + jobClassName);
        return null;
      }
      catch(InstantiationException e) {
        Log.error(e, "Error instantiating new Job: " + jobClassName);
        return null;
      }
    }
    return null;
  }
  
  /**
   * Uses the same reflective creation as the queue variant, but always targets the default queue
   * and attaches the listener. The job's name is overridden only when jobName is non-empty.
   */
  @Override
  public JobID execute(String jobClassName, HashMap parms, StatusListener listener, String jobName) throws RemoteException {
    Job job = null;
    if(jobClassName != null) {
      try {
        job = (Job)Class.forName(jobClassName).newInstance();
        job.setParameters(parms);
        job.setStatusListener(listener);
        if(StringUtil.isNotEmpty(jobName)) {
          job.setName(jobName);
        }
        return execute(JobServiceImpl.DEFAULT_JOB_QUEUE, job);
      }
      catch(ClassNotFoundException e) {
        Log.error(e, "Error instantiating new Job: " + jobClassName + ". Make sure the class name is correct.");
        return null;
      }
      catch(IllegalAccessException e) {
        Log.error(e, "Error instantiating new Job: " + jobClassName);
        return null;
      }
      catch(InstantiationException e) {
        Log.error(e, "Error instantiating new Job: " + jobClassName);
        return null;
      }
    }
    return null;
  }

  @Override
  public JobID execute(String jobClassName, HashMap parms, StatusListener listener) throws RemoteException {
    return execute(jobClassName, parms, listener, null);
  }

  @Override
  public JobID execute(Job job) throws RemoteException {
    return execute(JobServiceImpl.DEFAULT_JOB_QUEUE, job);
  }

  @Override
  public JobID execute(Job job, StatusListener listener) throws RemoteException {
    job.setStatusListener(listener);
    return execute(job);
  }
  
  /**
   * The fast path uses the unsynchronized lookup. On a miss, the name is rechecked under the table
   * lock and, if still absent, treated as a JobQueue class name and instantiated, so racing
   * callers create at most one queue. Failed creation is logged and the job falls through to the
   * default queue via execute(job). For example, "DEFAULT" is found directly, while a plain word
   * that is no class fails Class.forName and ends up on the default queue.
   */
  @Override
  public JobID execute(String queueName, Job job) throws RemoteException {
    JobQueue jq = (JobQueue)jobQueues.get(queueName);
    if(jq != null) {
      this.addJobStatus(job);
      return jq.add(job);
    }
    else {
      try {
        synchronized(jobQueues) {
          jq = (JobQueue)jobQueues.get(queueName);
          if(jq == null) {
            jq = (JobQueue)Class.forName(queueName).newInstance();
            jobQueues.put(queueName, jq);
          }
        }
      }
      catch(InstantiationException e) {
        Log.error(e, "Error instantiating new JobQueue: " + queueName);
      }
      catch(IllegalAccessException e) {
        Log.error(e, "Error instantiating new JobQueue: " + queueName);
      }
      catch(ClassNotFoundException e) {
        Log.error(e, "Error instantiating new JobQueue: " + queueName);
      }
      if (jq != null) {
        this.addJobStatus(job);
        return jq.add(job);
      }
    }
    return this.execute(job);
  }
  
  /**
   * Prunes at most one finished status when the list is over the cap. It then appends the new
   * job's status, posts the job's parameters to that status as a message and persists the whole
   * list.
   */
  private void addJobStatus(Job job) {
    // handle max_jobStatuses: drop the first exited (3) or defunct (5) status
    synchronized(jobStatusList) {
    // Only one entry is removed per call, and only when a status in state 3 or 5 exists; if every
    // stored status is still active, the list grows past the cap. With a cap of 1000 and 1001
    // entries, the first finished entry is removed, leaving 1000 before the append makes 1001
    // again.
    if(jobStatusList.size() > MAX_JOB_STATUSES) {
      int ndx = 0;
      boolean doneSw = false;
      for(int i = 0; i < jobStatusList.size() && !doneSw; i++) {
        JobStatus jobStatus = (JobStatus)jobStatusList.get(i);
        if(jobStatus.getState() == 3 ||
            jobStatus.getState() == 5) {
          // ndx advances in step with i, so it always equals the index just inspected; cleanUp
          // runs on the removed status.
          JobStatus js = (JobStatus)jobStatusList.remove(ndx);
          js.cleanUp();
          doneSw = true;
        }
        ndx++;
      }
    }
    }
    
    job.bindSecurityContext();
    jobStatusList.add(job.getStatus());
    HashMap jobParams = job.getParameters();
    if(jobParams != null) {
      StringBuffer paramBuffer = new StringBuffer();
      Iterator i = jobParams.keySet().iterator();
      String key;
      String keyToShow;
      while(i.hasNext()) {
        key = (String) i.next();
        keyToShow = key;
        // Internal A2 keys are shown under their AS names, so an A2USER entry with value x appears
        // as "ASUSER = x"; other keys appear unchanged.
        if(keyToShow.equals("A2DOMAIN")) {
          keyToShow = "ASDOMAIN";
        } else if(keyToShow.equals("A2USER")){
          keyToShow = "ASUSER";
        }
        paramBuffer.append("\n  ").append(keyToShow).append(" = ").append(jobParams.get(key));
      }
      // An empty parameter map posts no message, and a null map skips the message building
      // entirely.
      if(jobParams.size() > 0) {
        job.getStatus().receiveMessage(ResourceManager.getString(this, "msgType"), paramBuffer.toString());
      }
    }
    
    // serialize the job info
    this.storeJobStatusInfo();
  }

  /**
   * Writes the whole list under its lock so no add or remove changes it mid-write. An IOException
   * is logged and not rethrown.
   */
  @Override
  public void storeJobStatusInfo() {
    try {
      synchronized(jobStatusList) {
        FileUtil.writeObjectEtc(jobStatusList, "/serialized/job/jobStatus.ser");
      }
    }
    catch(IOException e) {
      Log.error(e, "Error persisting JobStatus info to file.");
    }
  }
  
  /**
   * The four stop variants differ only in the interrupt type passed to stopJob: 0 advisory, 1
   * interrupt, 2 stop, 3 graceful.
   */
  @Override
  public void advisoryInterrupt(JobID id) throws RemoteException {
    this.stopJob(id, 0);
  }
  
  @Override
  public void interrupt(JobID id) throws RemoteException {
    this.stopJob(id, 1);
  }
  
  @Override
  public void stop(JobID id) throws RemoteException {
    this.stopJob(id, 2);
  }
  
  @Override
  public void gracefulStop(JobID id) throws RemoteException {
    this.stopJob(id, 3);
  }

  /**
   * Asks the first queue that reports holding the ID to stop it, passing the type through. A job
   * that no queue holds but whose status is still stored is marked defunct instead, and an unknown
   * ID does nothing.
   */
  public void stopJob(JobID id, int interruptType) throws RemoteException {
    Iterator i = jobQueues.values().iterator();
    JobQueue jq;
    while(i.hasNext()) {
      jq = (JobQueue)i.next();
      if(jq.contains(id)) {
        jq.stopJob(id, interruptType);
        return;
      }
    }
    
    // not in any queue, so mark it as defunct
    JobStatus js = getStatus(id);
    if(js != null) {
      js.setDefunct();
    }
  }
  
  /**
   * Returns the current messages of the first status whose ID equals id, or an empty string when
   * none matches; statuses without an ID are skipped.
   */
  @Override
  public String setCurrentJobStatusMessages(JobID id) throws RemoteException {

    synchronized(jobStatusList) {
      Iterator iterator = jobStatusList.iterator();
      while(iterator.hasNext()) {
        JobStatus jobStatus = (JobStatus)iterator.next();
        if(jobStatus.getJobID() != null &&
           jobStatus.getJobID().equals(id)) {
          return jobStatus.getCurrentMessages();
        }
      }
    }
    return new String();
  }

  /**
   * Uses the same lookup, but returns only the message range from startIndex to stopIndex as
   * JobStatus interprets it.
   */
  @Override
  public String getJobStatusMessages(JobID id, int startIndex, int stopIndex) {

    synchronized(jobStatusList) {
      Iterator iterator = jobStatusList.iterator();
      while(iterator.hasNext()) {
        JobStatus jobStatus = (JobStatus)iterator.next();
        if(jobStatus.getJobID() != null &&
           jobStatus.getJobID().equals(id)) {
          return jobStatus.getCurrentMessages(startIndex, stopIndex);
        }
      }
    }
    return new String();
  }

  /**
   * Searches linearly in submission order, so the oldest status with a matching ID wins; the
   * shared status object itself is returned.
   */
  @Override
  public JobStatus getStatus(JobID id) throws RemoteException {
    synchronized(jobStatusList) {
      Iterator iterator = jobStatusList.iterator();
      while(iterator.hasNext()) {
        JobStatus jobStatus = (JobStatus)iterator.next();
        if(jobStatus.getJobID() != null &&
           jobStatus.getJobID().equals(id)) {
          return jobStatus;
        }
      }
    }
    // not found
    return null;
  }

  /**
   * Builds a seven-column table of statuses. A caller whose identity carries a customer key sees
   * only scheduled statuses of that same customer, taken from the shared list in submission order
   * whatever scheduleItemsOnly says. Other callers get getJobStatusList's newest-first result.
   */
  @Override
  public RowDataStore getJobStatuses(boolean scheduleItemsOnly) throws RemoteException {
    Collection jobStatuses = getJobStatusList(scheduleItemsOnly);

    // pull out those scheduled items that belong to this customer, if applicable
    ArrayList list = new ArrayList();
    if(getSessionContext().getIdentity().getPkCustomer() != null) {
      synchronized(jobStatusList) {
        Iterator iterator = jobStatusList.iterator();
        while(iterator.hasNext()) {
          JobStatus jobStatus = (JobStatus)iterator.next();
          if(jobStatus.getUsersPkCustomer() != null &&
              jobStatus.getUsersPkCustomer().equals(getSessionContext().getIdentity().getPkCustomer()) &&
              jobStatus.getScheduleSID() != null) {
            list.add(jobStatus);
          }
        }
      }
    }
    else {
      // The cast holds because getJobStatusList builds an ArrayList.
      list = (ArrayList)jobStatuses;
    }
    SimpleObjectRowDataSource datasource = new SimpleObjectRowDataSource(list.size());
    for(Iterator i = list.iterator(); i.hasNext();) {
      // The columns are the status object, ID text, user, state text, name, last update and the
      // ever-interrupted flag.
      Object[] colValues = new Object[7];
      JobStatus js = (JobStatus)i.next();
      colValues[0] = js; // the data marker
      colValues[1] = js.getJobID().toString();
      colValues[2] = js.getUserID();
      colValues[3] = js.getStateString();
      colValues[4] = js.getName();
      colValues[5] = js.getLastUpdate();
      colValues[6] = new Boolean(js.everInterrupted());
      datasource.addRow(colValues);
    }
    return new RowDataStore(datasource, -1, false); // -1 means all rows
  }
  
  /**
   * Copies the shared list under its lock, optionally keeping only statuses with a schedule SID.
   * The copy is then reversed so the newest status comes first; the shared list itself keeps its
   * order.
   */
  private Collection getJobStatusList(boolean scheduleItemsOnly) throws RemoteException {
    ArrayList list = new ArrayList();
    synchronized(jobStatusList) {
      Iterator iterator = jobStatusList.iterator();
      while(iterator.hasNext()) {
        JobStatus jobStatus = (JobStatus)iterator.next();
        if(scheduleItemsOnly) {
          if(jobStatus.getScheduleSID() != null) {
            list.add(jobStatus);
          }
        }
        else {
          list.add(jobStatus);
        }
      }
    }
    Collections.reverse(list);
    return list;
  }

  /**
   * Replaces the static list seen by every instance; later locking, pruning, lookups and
   * persisting all act on the list passed here.
   */
  @Override
  public void setJobStatusList(List list) {
	  jobStatusList = list;
  }

  /**
   * Returns the statuses of one schedule entry, newest first; a null scheduleSID matches nothing
   * because statuses without a SID are skipped.
   */
  @Override
  public Collection getJobStatuses(Integer scheduleSID) throws RemoteException {
    ArrayList list = new ArrayList();
    synchronized(jobStatusList) {
      Iterator iterator = jobStatusList.iterator();
      while(iterator.hasNext()) {
        JobStatus jobStatus = (JobStatus)iterator.next();
        if(jobStatus.getScheduleSID() != null &&
            jobStatus.getScheduleSID().equals(scheduleSID)) {
          list.add(jobStatus);
        }
      }
    }
    Collections.reverse(list);
    return list;
  }

  /**
   * Removes every stored status equal to any given one, taking the lock once per input item; it
   * reports true even when nothing matched.
   */
  @Override
  public boolean removeJobStatuses(Collection statuses) {
    Iterator i = statuses.iterator();
    while(i.hasNext()) {
      JobStatus js = (JobStatus)i.next();
      synchronized(jobStatusList) {
        Iterator iterator = jobStatusList.iterator();
        while(iterator.hasNext()) {
          JobStatus jobStatus = (JobStatus)iterator.next();
          if(jobStatus.equals(js)) {
            iterator.remove();
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Rejects a null or empty name and sends three fixed names, compared case-insensitively, to
   * runCustomJob. Every other name is resolved through the schedule definitions in runStandardJob.
   * The new job's ID is returned as text.
   */
  @Override
  public String runJob(String jobName, NameValuePair[] parameters)throws StrataWSException{
    if(jobName == null || jobName.equals("")){
      Log.error("runJob, jobName null or empty");
      throw WSUtilities.getStrataWSException("WS_JOB_NAME_UNDEFINED");
    }
    if(jobName.equalsIgnoreCase("CustomerGroupJob") || jobName.equalsIgnoreCase("CustomerDomainJob")||jobName.equalsIgnoreCase("UpdateLNPJob"))
      return runCustomJob(jobName, parameters);
    else
      return runStandardJob(jobName, parameters);
  }
  
  /**
   * Starts the job via runJob and polls its status every five seconds until the state leaves 0, 1
   * and 2, then returns that final snapshot. An interrupted sleep is ignored and polling
   * continues.
   */
  @Override
  public JobStatusInfo synchronousRunJob(String jobName, NameValuePair[] jobParameters)throws StrataWSException{
    String jobID = runJob(jobName,jobParameters);
    JobStatusInfo jsi = null;
    jsi = getJobStatus(jobID);
    // wait while the job is suspending (2), not started (0) or running (1)
    while(jsi.getState() == 2 ||
        jsi.getState() == 0 ||
        jsi.getState() == 1){
      try{Thread.sleep(5000);}catch(InterruptedException e){}
      jsi = getJobStatus(jobID);
    }
    return jsi;
  }
  
  /**
   * Uses the same five-second polling for a Job submitted to the default queue, returning the live
   * status object once its state is no longer 0, 1 or 2.
   */
  @Override
  public JobStatus synchronousRunJob (Job job)throws RemoteException{
    JobID jobID = execute(job);
    JobStatus jsi = null;
    jsi = getStatus(jobID);
    while(jsi.getState() == 2 ||
        jsi.getState() == 0 ||
        jsi.getState() == 1){
      try{Thread.sleep(5000);}catch(InterruptedException e){}
      jsi = getStatus(jobID);
    }
    return jsi;
  }

  /**
   * Copies the stored status into a web-service snapshot. A null or empty ID and an unknown ID
   * each raise a StrataWSException with its own code. Matching is on the ID's string form, newest
   * status first.
   */
  @Override
  public JobStatusInfo getJobStatus(String jobID) throws StrataWSException{
    
    if(jobID == null || jobID.equals("")){
      Log.error("getJobStatus, jobID null or empty");
      throw WSUtilities.getStrataWSException("WS_JOB_ID_UNDEFINED");
    }
    JobStatusInfo jsi = null;
    JobStatus js = getStatus(jobID);
    if(js == null){
      Log.error("Job " + jobID + " not found.");
      throw WSUtilities.getStrataWSException("WS_JOB_NOT_FOUND", jobID);
    }
    
    jsi = new JobStatusInfo();
    jsi.setJobName(js.getName());
    jsi.setExitStatus(js.getExitStatus());
    jsi.setExitStatusMessage(js.getExitStatusMessage());
    jsi.setJobID(js.getJobID().toString());
    jsi.setLastUpdate(js.getLastUpdate().toString());
    jsi.setState(js.getState());
    jsi.setUser(js.getUserID());
    return jsi;
  }
  
  /**
   * Checks the ID like getJobStatus does, then requests a graceful stop (type 3); any failure is
   * logged and rethrown as WS_JOB_STOP_ERROR.
   */
  @Override
  public void stopJob(String jobID) throws StrataWSException{
    
    if(jobID == null || jobID.equals("")){
      Log.error("stopJob, jobID null or empty");
      throw WSUtilities.getStrataWSException("WS_JOB_ID_UNDEFINED");
    }
    JobStatus js = getStatus(jobID);
    if(js == null){
      Log.error("Job " + jobID + " not found.");
      throw WSUtilities.getStrataWSException("WS_JOB_NOT_FOUND", jobID);
    }
    
    try{gracefulStop(js.getJobID());}catch(Exception e){
      Log.error(e, "Error stopping job " + jobID);
      throw WSUtilities.getStrataWSException("WS_JOB_STOP_ERROR", jobID);
    }
  }
  
  /**
   * Builds one of three known job classes directly and attaches the parameters, a fresh wait
   * listener and a name prefixed "Web Service ". It then submits the job to the default queue and
   * returns its ID. The name checks mirror those in runJob, its only caller, so o is set on every
   * path.
   */
  private String runCustomJob(String jobName, NameValuePair[] parameters)
  throws StrataWSException{
    
    Object o = null;
    HashMap inputParms = WSUtilities.nvpToHashMap(parameters);
    if(jobName.equalsIgnoreCase("CustomerGroupJob"))
      o = new CustomerGroupJob();
    else if(jobName.equalsIgnoreCase("CustomerDomainJob"))
      o = new CustomerDomainJob();
    else if(jobName.equalsIgnoreCase("UpdateLNPJob"))
      o = new LNPJob();
    SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
    ((Job)o).setParameters(inputParms);
    ((Job)o).setStatusListener(jobListener);
    ((Job)o).setName("Web Service " + jobName);
    
    try{execute((Job)o);}catch(Exception e){
      Log.error(e, "Error executing job " + jobName);
      throw WSUtilities.getStrataWSException("WS_JOB_EXECUTE_ERROR", jobName);
    }
    
    return ((Job)o).getID().toString();
  }

  private String runStandardJob(String jobName, NameValuePair[] parameters)
  throws StrataWSException{
    
    String origJobName = jobName;
    // Maps public names to stored ones: "AS Data Importer" becomes "A2 Data Importer", "ASFooJob"
    // becomes "A2FooJob", and "C20/DMS100 X" becomes "CS2000/DMS100 X". Only the first occurrence
    // is replaced.
    if(jobName.startsWith("AS ")){
      jobName = jobName.replaceFirst("AS ", "A2 ");
    }else if(jobName.startsWith("AS") && jobName.endsWith("Job")){
      jobName = jobName.replaceFirst("AS", "A2");
    }
    else if(jobName.startsWith("C20/DMS100")){
      jobName = jobName.replaceFirst("C20/DMS100", "CS2000/DMS100");
    }
    // The mapped name may match either the schedule mnemonic or its description.
    String queryTail =
      "schdnam.SCHD_MNEMONIC = " + DBUtil.q(jobName) +
      " OR schdnamd.DESCRIPTION = " + DBUtil.q(jobName);
    AdSchdEntryDef jobDef = null;
    // Any read failure is reported as WS_JOB_NOT_FOUND under the caller's original, unmapped name.
    try{jobDef = (AdSchdEntryDef)BO.read(AdSchdEntryDef.class, queryTail);}catch(Exception e){
      Log.error(e, "Could not find job " + origJobName);
      throw WSUtilities.getStrataWSException("WS_JOB_NOT_FOUND", origJobName);
    }
    
    String fixedParms = jobDef.fixedParms;
    String className = null;
    if(fixedParms != null){
      // fixedParms is split on whitespace and the token after JOB_CLASSNAME is taken, matching the
      // keyword regardless of case; for example, "X 1 JOB_CLASSNAME a.b.MyJob" yields a.b.MyJob.
      StringTokenizer tok = new StringTokenizer(fixedParms);
      while(tok.hasMoreTokens()){
        if(tok.nextToken().equalsIgnoreCase("JOB_CLASSNAME")){
          className = tok.nextToken();
          break;
        }
      }
    }
    if(className == null){
      Log.error("Could not find class name for job " + origJobName);
      throw WSUtilities.getStrataWSException("WS_JOB_CLASSNAME_NOT_FOUND", origJobName);
    }
    
    BOCollection jobDefParameters = jobDef.getEntryParms();
    HashMap inputParms = WSUtilities.nvpToHashMap(parameters);
    
    //validate that values conform to db definitions
    validateParameters(inputParms, jobDefParameters);

    // the data importer needs fresh domain and customer property types
    if (jobName.equalsIgnoreCase("A2 Data Importer")) {
    	// The check runs on the mapped name, so a caller's "AS Data Importer" also clears these
    	// caches.
    	PropertyTypeManager.clearCache(24, "A2Domain");
    	PropertyTypeManager.clearCache(1, "CUSTOMER");
    }
    
    //create job
    Job job = null;
    // The Switch parameter, which may be null or filled by a default during validation, goes to a
    // one-String constructor when the class has one. Otherwise the no-argument constructor is
    // used. Any other reflective failure becomes WS_JOB_INSTANTIATE_ERROR.
    String switchID = (String) inputParms.get("Switch");
    try{
      Class jobClass = Class.forName(className);
      // prefer a constructor taking the switch id
      try{
        Constructor jobConst = jobClass.getConstructor(new Class[]{String.class});
        job = (Job)jobConst.newInstance(new Object[]{switchID});
      }catch(NoSuchMethodException e){
        job = (Job)jobClass.newInstance();
      }
    }catch(Exception e){
      Log.error(e, "Error creating job, could not instantiate class " + className);
      throw WSUtilities.getStrataWSException("WS_JOB_INSTANTIATE_ERROR", className);
    }

    SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
    job.setParameters(inputParms);
    job.setStatusListener(jobListener);
    
    // Reverses the name mapping for display, replacing every A2 occurrence, so "A2 Data Importer"
    // shows as "Web Service AS Data Importer".
    String jobNameToShow = jobName.replace("A2", "AS");
    jobNameToShow = jobNameToShow.replace("CS2000/DMS100", "C20/DMS100");

    job.setName("Web Service " + jobNameToShow);
    // A rule violation is logged and its system message becomes the exception code. Validation
    // runs before execute, so a rejected job never gets a status entry.
    try{job.validate();}catch(RuleViolationException e){
      Log.error(e.getSystemMessage());
      throw WSUtilities.getStrataWSException(e.getSystemMessage());
    }
    
    // run
    try{execute(job);}catch(Exception e){
      Log.error(e, "Error executing job " + jobNameToShow);
      throw WSUtilities.getStrataWSException("WS_JOB_EXECUTE_ERROR", jobNameToShow);
    }
    
    return job.getID().toString();
  }

  /**
   * Looks up the ID's string form in the newest-first copy, so the newest matching status wins; a
   * failure building the copy is logged and yields null.
   */
  private JobStatus getStatus(String id){
    Collection list = null;
    JobStatus status = null;
    try{list = getJobStatusList(false);}catch(Exception e){
      Log.error(e, "Error retrieving job status information");
      return null;
    }
    
    Iterator i = list.iterator();
    while(i.hasNext()){
      JobStatus st = (JobStatus)i.next();
      if(st.getJobID() != null && st.getJobID().toString().equals(id)){
        status = st;
        break;
      }
    }
    
    return status;
  }
  
  /**
   * Checks inputs against the stored parameter definitions and fills defaults, changing inputParms
   * in place. A required name given empty takes its default or fails; a missing required name
   * fails with the full parameter list; a missing optional name takes its default when one exists.
   * ASDOMAIN and ASUSER are then renamed to A2DOMAIN and A2USER. Every remaining key must match a
   * definition name exactly.
   */
  private void validateParameters(HashMap inputParms, BOCollection dbParms)
  throws StrataWSException{
    Iterator i = dbParms.iterator();
    String name, value, defaultValue;
    boolean required;
    AdSchdParmDef dbParm;
    while(i.hasNext()){
      dbParm = (AdSchdParmDef)i.next();
      name = dbParm.getName();
      required = dbParm.isRequired();
      defaultValue = dbParm.getDefaultValue();
      if(required){
        if(inputParms.containsKey(name)){
          value = (String) inputParms.get(name);
          // For example, a required value of "" with a default of "5" becomes "5"; with no
          // default, the request fails.
          if(value == null || value.equals("")){
            if(defaultValue != null){
              inputParms.put(name, defaultValue);
            }
            else{
              Log.error("A required job parameter was not populated - " + name);
              throw WSUtilities.getStrataWSException("WS_JOB_REQ_PARM_NOT_POPULATED", name);           
            }
          }
        }
        else{
          Log.error("Missing job parameter - " + name);
          throw WSUtilities.getStrataWSException("WS_JOB_REQ_PARAMS", getJobParameterList(dbParms));
        }
      }else{//if not required
        if(defaultValue != null && !inputParms.containsKey(name)){
          inputParms.put(name, defaultValue);
        }
      }
    }
    //add A2DOMAIN/A2USER as parm if ASDOMAIN/ASUSER is present in inputParms
    if(inputParms.containsKey("ASDOMAIN")){
      inputParms.put("A2DOMAIN", inputParms.get("ASDOMAIN"));
      inputParms.remove("ASDOMAIN");
    }
    if(inputParms.containsKey("ASUSER")){
      inputParms.put("A2USER", inputParms.get("ASUSER"));
      inputParms.remove("ASUSER");
    }
    
    boolean found;
    Iterator dbParmIterator;
    // Runs after the renames, so the A2 names are the ones that must appear in the definitions.
    // Each key scans the full definition list.
    Iterator keyIterator = inputParms.keySet().iterator();
    while(keyIterator.hasNext()){
      found = false;
      String key = (String) keyIterator.next();
      dbParmIterator = dbParms.iterator();
      while(dbParmIterator.hasNext()){
        dbParm = (AdSchdParmDef)dbParmIterator.next();
        if(dbParm.getName().equals(key)){
          found = true;
          break;
        }
      }
      if(found == false){
        Log.error("Invalid job parameter - " + key);
        throw WSUtilities.getStrataWSException("WS_JOB_INVALID_PARAMETER", key);
      }
    }
  }
  
  /**
   * Formats definitions for error text, so one required A2USER without a default gives
   * "[PARAMETER=ASUSER-REQUIRED-NO DEFAULT]". The brackets and comma separators come from
   * ArrayList.toString.
   */
  private String getJobParameterList(BOCollection adSchdParmDefs){
    ArrayList parms = new ArrayList();
    Iterator i = adSchdParmDefs.iterator();
    while(i.hasNext()){
      AdSchdParmDef parm = (AdSchdParmDef)i.next();
      String name = "PARAMETER=" + parm.getName();
      if(name.contains("A2DOMAIN")){
        name = name.replace("A2DOMAIN", "ASDOMAIN");
      } else if(name.contains("A2USER")){
        name = name.replace("A2USER", "ASUSER");
      }
      String required = parm.isRequired() ? "-REQUIRED-" : "-OPTIONAL-";
      String defaultValue = parm.getDefaultValue() == null ?
          "NO DEFAULT" : "DEFAULT=" + parm.getDefaultValue();
      parms.add(name + required + defaultValue);
    }
    return parms.toString();
  }
}
