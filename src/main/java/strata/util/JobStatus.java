/*
 * Serializable snapshot of one Job, refreshed by update() from a weakly held job after each event
 * or setter, plus a message log kept as text in a per-job file. Each state change or message is
 * rendered by JobStatusMessage and appended to that file under a lock. getCurrentMessages reads
 * the file back in byte pages, while forDisplay fetches pages from the job service and prints them
 * below the snapshot fields. A status built for a child job adds itself to its parent's status.
 * Once the job reaches PROCESSED the reference is dropped and the snapshot stops changing.
 */
package strata.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;

public class JobStatus implements Serializable, JobListener, Comparable {

    static final long serialVersionUID = 7133929608904240051L ;

    /**
     * Orders statuses by lastUpdate, oldest first; compareTo uses it, so sorting goes by time
     * while equals compares only jobID.
     */
    public static final Comparator DATE_COMPARATOR = new Comparator() {
        public int compare (Object first, Object second) {
            JobStatus stat1 = (JobStatus)first;
            JobStatus stat2 = (JobStatus)second;
            return stat1.getLastUpdate().compareTo(stat2.getLastUpdate());
        }
    };

    /**
     * update() overwrites this in the constructor, so it holds the time of the last refresh.
     */
    private Date lastUpdate = new Date();

    private JobID jobID;

    private int priority;

    private int exitStatus;

    private String exitStatusMessage;

    private boolean interrupted;

    private boolean everInterrupted;

    private int state;

    private String stateString;

    private boolean inCriticalSection;

    private boolean foreground;

    private String className;

    private String userID;

    private Integer usersPkCustomer;

    private int percentComplete;

    private String name;

    private Integer scheduleSID;

    /**
     * Filled by each child status's constructor through addChildJobStatus.
     */
    private ArrayList childJobStatuses = new ArrayList();

    /**
     * Transient, so it is null after deserialization; forDisplay treats null like an empty log.
     */
    private transient String currentMessages = new String();
    
    /**
     * Set from the file size by getCurrentMessages; stays 1 until a paged read happens.
     */
    private int totalPages = 1;

    /**
     * Log file path prefix, resolved through FileUtil; suffix is appended with no separator.
     */
    private static final String SERIALIZED_JOB_STATUS_MSGS = "/serialized/job/jobStatusMessages"; 
    
    /**
     * Per-job file ending built from the job ID and hash. For example, ID 42 and hash 7 give
     * "42-7.ser", so the path is /serialized/job/jobStatusMessages42-7.ser.
     */
    private String suffix = null;
    
    // Used to keep track of specific counted messages
    private HashMap msgCount = new HashMap();
    
    /**
     * Weak, so the status does not keep a finished job alive; transient, so a deserialized status
     * never refreshes.
     */
    private transient WeakReference jobRef;

    private String parentJobName = null;

    /**
     * jobRef must be set before the closing update(), which otherwise returns without filling
     * jobID. Registering with the parent also refreshes the parent's snapshot.
     */
    public JobStatus (Job job) {
    	
    	this.suffix = job.getID()+"-"+job.hashCode()+".ser";
    	
        this.jobRef = new WeakReference(job);

        this.className = job.getClass().getName();

        Job parentJob = job.getParentJob();

        if (parentJob != null) {
           parentJobName = parentJob.getName();
           parentJob.getStatus().addChildJobStatus(this);
        }

        update();
    }
    
    public void addChildJobStatus (JobStatus jobStatus) {
        childJobStatuses.add (jobStatus);
        update();
    }

    /**
     * On PROCESSED the reference is dropped before update(), so update returns at once. The state
     * and the log change, but the other fields and lastUpdate keep their last values.
     */
    public synchronized void jobStateChanged (JobEvent event, int oldState, int newState) {
        this.state = newState;
        addNewMessage(new JobStatusMessage (oldState, newState));
        if (newState == Job.PROCESSED) {
           this.jobRef = null;
        }
        update();
    }

    public void receiveMessage(SystemMessage message) {
        addNewMessage(new JobStatusMessage (message));
        update();
    }

    public void receiveMessage(String type, String message) {
        addNewMessage(new JobStatusMessage (type, message));
        update();
    }

    public Date getLastUpdate () {
        return this.lastUpdate;
    }

    public JobID getJobID () {
        return this.jobID;
    }

    public int getPriority () {
        return this.priority;
    }

    public int getExitStatus () {
        return this.exitStatus;
    }

    public String getExitStatusMessage () {
        return this.exitStatusMessage;
    }

    public boolean isInterrupted () {
        return this.interrupted;
    }

    public boolean everInterrupted () {
        return this.everInterrupted;
    }

    public int getState () {
        return this.state;
    }

    public String getStateString () {
        return this.stateString;
    }

    /**
     * Sets the state without calling update(); while the job is still referenced, the next update
     * overwrites it with the job's own state.
     */
    public void setDefunct () {
        this.state = Job.DEFUNCT;
        this.stateString = Job.stateNames[Job.DEFUNCT];
    }

    public boolean isInCriticalSection () {
        return this.inCriticalSection;
    }

    public boolean isForeground () {
        return this.foreground;
    }

    /**
     * Copies each job getter into a field, so the status can be serialized and read after the job
     * is gone; does nothing once jobRef is null.
     */
    public void update () {

        if (this.jobRef == null) {
            return;
        }

        Job job = (Job)jobRef.get();

        this.lastUpdate = new Date();
        this.jobID = job.getID();
        this.priority = job.getPriority();
        this.exitStatus = job.getExitStatus();
        this.exitStatusMessage = job.getExitStatusMessage();
        this.interrupted = job.isInterrupted();
        this.everInterrupted = job.everInterrupted();
        this.state = job.getState();
        this.stateString = job.getStateString();
        this.inCriticalSection = job.isInCriticalSection();
        this.foreground = job.isForeground();
        this.percentComplete = job.getPercentComplete();
        this.name = job.getName();
        this.scheduleSID = job.getScheduleSID();
    }

    public String getClassName () {
        return this.className;
    }

    /**
     * Package-private, so only strata.util code can attach the user.
     */
    void setUser (User user) {
        this.userID = user.getUserID();
        this.usersPkCustomer = user.getPkCustomer();
        update();
    }

    public String getUserID () {
        // A null user ID reads as an empty string.
        return (this.userID == null) ? "" : this.userID;
    }

    public Integer getUsersPkCustomer () {
        return this.usersPkCustomer;
    }

    public int getPercentComplete() {
        return this.percentComplete;
    }

    /**
     * Page n spans bytes 5,000,000*(n-1) to 5,000,000*n-1 of the server-side log, so page 2 runs
     * from 5,000,000 to 9,999,999. Any failure, including a null service from getJobService, is
     * logged, GUI_INIT is shown, and the previously held messages are displayed instead.
     */
    public String forDisplay(int pageNum) {
        try {
            //Fetch the current messages from the server one page of
            //at most MSG_SIZE_MAX bytes at a time.
        	final int MSG_SIZE_MAX = 5000000;
        	int startByte = MSG_SIZE_MAX * (pageNum - 1);
        	int stopByte = MSG_SIZE_MAX * pageNum - 1;
            
            currentMessages = getJobService().getJobStatusMessages(jobID,startByte,stopByte);
    	} catch (Exception e) {
            Log.error(e,"Exception Getting JobStatus Objects from Server.");
    		Display.message(new SystemMessage("GUI_INIT"));
    	}
    	
    	StringBuffer buf = new StringBuffer ();
        buf.append ("Job Name: " + name)
           .append ("\nJobID: " + getJobID())
           .append ("\nClass: " + getClassName())
           .append ("\nUser: " + getUserID())
           .append ("\nLastUpdate: " + getLastUpdate())
           .append ("\nPriority: " + getPriority())
           .append ("\nPercentComplete: " + getPercentComplete())
           .append ("\nExitStatus: " + getExitStatus())
           .append ("\nInterrupted: " + isInterrupted())
           .append ("\nEverInterrupted: " + everInterrupted())
           .append ("\nState: " + getState())
           .append ("\nStateString: " + getStateString())
           .append ("\nInCriticalSection: " + isInCriticalSection())
           .append ("\nForeground: " + isForeground())
           .append ("\nScheduleSID: " + getScheduleSID()) 
           .append ("\nStatusHashCode: " + hashCode());          
           
        if (parentJobName != null) {
            buf.append ("\nParent Job Name: " + parentJobName);
        }

        // Reads currentMessages under the same lock that jobStateChanged and addNewMessage hold.
        synchronized(this) {
            	buf.append ("\nMessages (Displayed in system time and not local time):\n");
            	if (currentMessages == null || currentMessages.trim().length() == 0) {
            		buf.append("NONE");
            	}  else {
            		buf.append(currentMessages);
            	}
        }
        return buf.toString();
    }

    public int compareTo (Object other) {
        return DATE_COMPARATOR.compare (this, other);
    }

    public String getCurrentMessages() {
        return getCurrentMessages(0,-1);
    }

    /**
     * Reads the local log file in pages of stop-start bytes and returns the page that holds
     * startIndex. For start 100, stop 200 and a 250-byte file, range is 100, currentPage 2 and
     * totalPages 3; the loop reads bytes 0-99, then 100-199, and keeps the second page. It also
     * stores the page count, and a missing file leaves currentMessages unchanged.
     */
    public String getCurrentMessages(int startIndex,int stopIndex) {
    
    	InputStream oldMessages = null;
    	
    	try {
    		
    		oldMessages = FileUtil.getInputStreamEtc(SERIALIZED_JOB_STATUS_MSGS+suffix);
    		
			if (oldMessages != null) {
				
				int range = stopIndex - startIndex;
				
				int currentPage = (startIndex / range) + 1;
				
				// available() is taken as the full file length.
				int fileSize = oldMessages.available();
						
				setTotalPages((fileSize / (stopIndex - startIndex)) + 1);
				
				byte[] arr = new byte[range];
				
				String lastWords = "";
				
				int k = 0;
				
				for (int j=0;(j < getTotalPages()) && (j<currentPage);j++) {
					
					lastWords = "";
					
					// On the final page only, range shrinks to the bytes left: with range 100,
					// currentPage 3 and 250 bytes, that is 250-200 = 50.
					if (j == (getTotalPages()-1)) {
						range = fileSize - (range * (currentPage - 1));
					}
					
					arr = new byte[range];					
					oldMessages.read(arr);
									
					// Page ended mid-line: read on to the end of the line.
					while(((char)arr[arr.length-1] != '\n') && 
						(arr[arr.length-1] != -1) &&
						(arr[arr.length-1] != 0)) 
					{
											
						// When a later page exists, bytes up to the next newline are read one at a
						// time into lastWords and appended after the page. They are consumed from
						// the stream, so the following page starts after them, and k counts them
						// for the buffer size.
						byte[] last = new byte[1];
						
						while (((char)last[0] != '\n') && (last[0] != 1) && (currentPage < getTotalPages())) {
							
							oldMessages.read(last);		
							
							lastWords = lastWords.concat(String.valueOf((char)last[0]));		
							
							k++;	
							
							if(last[0]==0) break;							
						}	
						
						break;
					}				
				}				
				
				StringBuffer sb = new StringBuffer(range+k);
				
				char c='\0';
				// Each byte becomes one char directly, with no charset decoding.
				for (int i=0,len=arr.length;i<len;i++) {
					c = (char)arr[i];				
					sb.append(c); 	
				}
	
				sb.append(lastWords);

				currentMessages = sb.toString();
			}
    	
    	} catch (IOException ie) {
    		currentMessages =  new String();
    	} catch (Exception e) {
    		Log.error(e,"Error fetching JobStatusMessages from file.");
    		e.printStackTrace();
    		currentMessages =  new String();
    	} finally {
    		if(oldMessages != null) {
	    		try {
	    			oldMessages.close();
	    		} catch (Exception fe) {fe.printStackTrace();}
    		}
    	}	
    	
    	return currentMessages;
    
	}


	/**
	 * @return Returns the total number of pages.
	 */
	public int getTotalPages() {
		return totalPages; 
	}

	/**
	 * @param totalPages The total number of pages to set.
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

    public ArrayList getChildJobStatuses() {
        return childJobStatuses;
    }
    
    public Integer getScheduleSID() {
        return scheduleSID;
    }
    
    public void setScheduleSID(Integer scheduleSID) {
        this.scheduleSID = scheduleSID;
        update();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
        update();
    }
    
    /**
     * Only finished or defunct jobs may be removed.
     */
    public boolean isDeletable() {
    	if(this.getState()==Job.PROCESSED || this.getState()==Job.DEFUNCT) return true;
    	return false;
    }
    
    /**
     * Any state but PROCESSED counts, DEFUNCT included.
     */
    public boolean isInterruptable() {
        if(this.getState()!=Job.PROCESSED) return true;
    	return false;
    }
    
    /**
     * Equality and hashing use jobID only, which matches JobID's own equals.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobStatus)) return false;
        JobStatus jobStatus = (JobStatus)o;

        if (!this.jobID.equals(jobStatus.jobID)) return false;
        
        return true;
    }
    
    public int hashCode() {
        return jobID.hashCode();
    }
    
    /**
     * Recreates the map if the field is null.
     */
    public HashMap getMsgCountMap() {
    	
    	if (this.msgCount==null) this.msgCount = new HashMap();
    	
    	return msgCount;
    }
    
    /**
     * Synchronized so whole entries are appended without interleaving. If FileUtil throws
     * IOException, the bare path is used instead. Write errors are logged and dropped, so the
     * in-memory state change still goes ahead.
     */
    private synchronized void addNewMessage(JobStatusMessage jsm) {
        
    	File oldMessages=null;

        try {
            oldMessages = FileUtil.getFileRelativeToEtc(SERIALIZED_JOB_STATUS_MSGS+suffix);
        } catch(IOException ie) {
            oldMessages = new File(SERIALIZED_JOB_STATUS_MSGS+suffix);
            
        } catch(Exception e) {
            Log.error(e,"Error Loading:"+SERIALIZED_JOB_STATUS_MSGS+suffix);
            e.printStackTrace();
            oldMessages = null;

        } finally {
            
        	try {
        		// Append mode keeps earlier entries; each entry starts with the blank line that
        		// JobStatusMessage.toString writes.
        		FileWriter fw = new FileWriter(oldMessages,true);
	            try {
	                fw.write(jsm.toString());
	            } finally {
	                fw.close();
	            }
        	
        	} catch(IOException ex) {
                Log.error(ex,"Error persisting "+SERIALIZED_JOB_STATUS_MSGS+suffix+" to file.");
                ex.printStackTrace();
                
            } 
        }        
    }
    
    /**
     * Deletes the log file and ignores any failure.
     */
    public void cleanUp() {
        try {
            File oldMessages = FileUtil.getFileRelativeToEtc(SERIALIZED_JOB_STATUS_MSGS+suffix);
            oldMessages.delete();
            oldMessages = null;
        } catch (Exception e){}
    }

    /**
     * Logs and returns null when the service lookup fails.
     */
    private JobService getJobService() {
        try {
            return (JobService)StrataClient.getService("Job");
        } catch (ServiceException e) {
        Log.error(e, "Unable to get JobService");
        return null;
        }
    }
    public String toString () {
        return "Job: jobID="+this.getJobID()+
                ", name="+this.getName();
    }
}
