package strata.common.bo;

/**
 * This class <CODE>CollectionParameters</CODE> has the details of the parameters
 * used to collect the data for a Switch.
 */

public class CollectionParameters extends BO
{
	// create a serial version id field for serialization purposes. 
	static final long serialVersionUID = 5101943914439813128L;
	
	//the pk switch for this <CODE>CollectionParameters</CODE> object.
	public Integer pkSwitch;

	/**
	 * setSocketNumber tests this against "RADIUS", while setSecret and setSourceIP test the
	 * collect type from the key.
	 */
	public String switchType;

	/**
	 * status of the collection mechanism.
	*/
	public String status = "Available";
						
	/**
	 * indicates whether the collection needs to be automatic or manual.
	 */
	public boolean autoCollect;
		
	/**
	 * Timeout for collection.
	 */
	public Integer collectTimeout;
		
	/**
	 * 	Filepath for Data collection.
	 */
	public String filePath;
		
	/**
	 * 	Socket Number for Radius based collection.
	 */
	public Integer socketNumber;
	
	/**
	 *  Secret of the source IP.
	 */
	public String secret;
		
	/**
	 * Source IP - Used to authenticate the collection.
	 */
	public String sourceIP;
		
	/**
	 * CCITT R164 flag.
	 */
	public boolean ccittR164;
		
	/**
	 * Current status of the the collection.
	 */
	public String statusMessage;
		
	/**
	 * Maximum number of recovery attempts.
	 */
	public Integer recoverRetryLimit;
	
	/**
	 * Timeout for the recovery mechanism. 
	 */
	public Integer recoverTimeout;
		
	/**
	 * Service Number.
	 */
	public Integer svc;
		
	/**
	 * Flag to set whether the Tape should be suppressed.
	 */
	public boolean omTapeSuppression;
		
	/**
	 * The time to wait before writing to file
	 */
	public Integer timeToFile;
	
	/**
	 * The process id for this collection device.
	 */
	public Integer processId;
		
	/**
	 * Threshold for committing the buffer to the recovery file.
	 */

	public Integer checkpointThreshold;
		
	/**
	 * Whether the collection process should start automatically on a 
	 * reboot.
	 */
	
	public boolean autoStart;

	/**
	 * if True TPM change ro mes otherwise not.
	 */
	
	public boolean changeRO;

	/**Alarm timeout threshold for the collection mechanism eg. DCL, Radius.
	 */
	public Integer alarmTimeout;
	
	/**
	 * Stream Number
	 */
	public Integer streamNumber;

	/**
	 * Constructor for class.
	 */
	public CollectionParameters()
	{
		super();
		
		// The default key has no collect type, so getCollectType returns null with it.
		setBOKey(new CollectionParametersBOKey());
	}	
	
	public CollectionParameters(CollectionParametersBOKey key)
	{
		super();
		
		setBOKey(key);
	}

	/**
	 * Constructor for class.
	 */
	public CollectionParameters(String collectType)
	{
		// The collect type lives in the key, and the RADIUS status rules read it from there.
		this(new CollectionParametersBOKey(collectType));
	}	
		
	public CollectionParametersBOKey getKey(){ return (CollectionParametersBOKey) getBOKey(); }
	
	/**
	 * @return Returns the pkSwitch.
	 */
	public Integer getPkSwitch() {
		return pkSwitch;
	}
	/**
	 * @return Returns the switchType.
	 */
	public String getSwitchType() {
		return switchType;
	}
	/**
	 * @param switchType The switchType to set.
	 */
	public void setSwitchType(String switchType) {
		if ( didItChange(this.switchType, switchType) )
		{
			this.switchType = switchType;
			setIsModified(true);
		}
	}



	/**
	 * Set the status of the collection mechanism.
	 * @param s Status of the collection mechanism.
	 */	
	public void setStatus(String s)
	{
		// Always marks modified, even when the status is unchanged.
		status = s;
		setIsModified(true);
	}

	/**
	 * Get the status of the Colection mechanism.
	 * return status Status of the Collection mechanism.
	 */	
	public String getStatus()
	{
		return status;
	}

	/**
	 * Set the Method of the Colection mechanism.
	 * @param sel indicates whether the Collection needs to be
	 * automatic.
	 */
	public void setAutoCollect(boolean sel)
	{
		if ( autoCollect != sel )
		{
			autoCollect = sel;
			setIsModified(true);
		}	
	}


	/**
	 * Get the Method of the Colection mechanism.
	 * @return autoCollect
	 * Indicates whether the Colection system is automatic or manual.
	 */
	public boolean getAutoCollect()
	{
		return autoCollect;
	}


	/**
	 * Set the Timeout for the Colection mechanism.
	 * @param timeout is the time which the Collection system will 
	 * wait.
	 */
	public void setCollectTimeout(Integer timeout)
	{
		if ( didItChange(collectTimeout, timeout) )
		{
			collectTimeout = timeout;
			setIsModified(true);
		}
	}
	

	/**
	 * Get the Timeout for the Colection mechanism.
	 * @return collectTimeout, or 0 if not set.
	 */
	public Integer getCollectTimeout()
	{
		// Unset reads as 0, so callers cannot tell null from an explicit 0. The other Integer
		// getters that default to 0 behave the same way.
		if(collectTimeout == null)
			return new Integer(0);
		return collectTimeout;
	}


	/**
	 * Set the FilePath for the Collection mechanism and update the status:
	 * NotEnabled without a path, Available once a path is set.
	 * @param filePath is the directory which the Collection system will 
	 * use.
	 */
	public void setFilePath(String filePath)
	{
		// The status is re-evaluated even when the path did not change.
		if ( didItChange(this.filePath, filePath) )
		{
			this.filePath = filePath;
			setIsModified(true);
		}
		
		// No path means NotEnabled. Setting a path lifts NotEnabled or UnAvailable (ignoring case)
		// to Available and leaves any other status as it is.
		if (this.filePath == null || this.filePath.equals("")) {
			setStatus("NotEnabled");
		} else {
			if (getStatus().equalsIgnoreCase("NotEnabled") || getStatus().equalsIgnoreCase("UnAvailable"))
				setStatus("Available");
		}
	}
	

	/**
	 * Get the FilePath for the Collection mechanism.
	 * @return filePath
	 * is the directory where the Collection system will store files.
	 */
	
	public String getFilePath()
	{
		return filePath;
	}		

	public Integer getSocketNumber()
	{
		if(socketNumber == null)
			return new Integer(0);
		return socketNumber;
	}
		
	public void setSocketNumber(Integer value)
	{
		if ( didItChange(socketNumber, value))
		{
			socketNumber = value;
			setIsModified(true);
			// Status is only re-evaluated when the socket number actually changed and the switch
			// type is RADIUS.
			if (getSwitchType() != null
					&& getSwitchType().equals("RADIUS"))
				setRadiusStatus();
		}
	}
	
	public String getSecret()
	{
		return secret;
	}

	public void setSecret(String value)
	{
		if ( didItChange(secret, value))
		{
			secret = value;
			setIsModified(true);
		}
		// This compares the collect type from the key against "RADIUS".
		if ("RADIUS".equals(getCollectType()))
			setRadiusStatus();
	}
	
	public String getSourceIP()
	{
		return sourceIP;
	}

	public void setSourceIP(String value)
	{
		if ( didItChange(sourceIP, value))
		{
			sourceIP = value;
			setIsModified(true);
		}
		
		if ("RADIUS".equals(getCollectType()))
			setRadiusStatus();
	}
	
	/*
	 * For RADIUS collection: when socket number, secret and source IP are all
	 * present, set status from NotEnabled to Available; otherwise NotEnabled.
	 */
	private void setRadiusStatus() {
		
		// For RADIUS collection: if the socket number, secret and source IP are all present,
		// NotEnabled becomes Available; otherwise the status becomes NotEnabled.
		if ("RADIUS".equals(getCollectType())) {
			
			// getSocketNumber never returns null here, so an unset socket shows up as 0. For
			// example, socket 0 with a secret and source IP still gives NotEnabled.
			if (getSocketNumber() == null 
					|| getSocketNumber()
							.intValue() == 0 
					|| getSecret() == null
					|| getSecret().equals("")
					|| getSourceIP() == null
					||getSourceIP().equals(""))
			{
				setStatus("NotEnabled");
			} else {
				// Only an exact "NotEnabled" is lifted. Other statuses, and other casings, are
				// left unchanged, unlike in setFilePath.
				if ("NotEnabled".equals(getStatus())) {
					setStatus("Available");
				}
			}
		}

	}
	
	public void setCCITTR164(boolean ccit)
	{
		if ( ccittR164 != ccit )
		{
			ccittR164 = ccit;
			setIsModified(true);
		}	
	}
	
	public boolean getCCITTR164()
	{
		return ccittR164;
	}
	public String getStatusMessage()
	{
		return statusMessage;
	}

	public void setRecoverRetryLimit(Integer limit)
	{
		if ( didItChange(recoverRetryLimit, limit) )
		{
			recoverRetryLimit = limit;
			setIsModified(true);
		}
	}
	public Integer getRecoverRetryLimit()
	{
		if(recoverRetryLimit == null)
			return new Integer(0);
		return recoverRetryLimit;
	}

	public void setRecoverTimeout(Integer timeout)
	{
		if ( didItChange(recoverTimeout, timeout) )
		{
			recoverTimeout = timeout;
			setIsModified(true);
		}
	}
	
	public Integer getRecoverTimeout()
	{
		if(recoverTimeout == null)
			return new Integer(0);
		return recoverTimeout;
	}

	public Integer getSvc()
	{
		return svc;
	}
	
	/**
	 * Set the flag to suppress the tape
	 * @param b set to turn on / off tape suppression
	 */
	public void setOmTapeSuppression(boolean b)
	{
		if ( omTapeSuppression != b )
		{
			omTapeSuppression = b;
			setIsModified(true);
		}	
	}

	/**
	 * @return boolean the OmTape Suppression flag
	 */
	public boolean getOmTapeSuppression()
	{
		return omTapeSuppression;
	}

	/**
	 * Set the time to file used for data streaming collection
	 * @param timeToFile the time to file
	 */
	public void setTimeToFile(Integer timeToFile) {
		if ( didItChange(this.timeToFile, timeToFile))
		{
			this.timeToFile = timeToFile;
			setIsModified(true);
		}
	}
	/**
	 * @return the time to file used for Data Streaming Collection
	 */
	public Integer getTimeToFile(){
		if (timeToFile == null)
			return new Integer(0);
		return timeToFile;
	}
	
	/**
	 * Get the ProcessID for the Collection mechanism.
	 * @return processId, or 0 if not set.
	 */
	public Integer getProcessId()
	{
		if(processId == null)
			return new Integer(0);
			
		return processId;
	}
	/**Set the ProcessID for the Collection mechanism.
	 * @param id PID
	 */
	public void setProcessID(Integer id)
	{
		// Always marks modified, even for the same id.
		processId = id;
		setIsModified(true);
	}

	
	/**
	 * Set the CheckPoint Threshold.
	 */	
	public void setCheckpointThreshold(Integer threshold)
	{
		if (didItChange(checkpointThreshold, threshold)) {
			checkpointThreshold = threshold;
			setIsModified(true);
		}
	}
	

	/**
	 * Get the CheckPoint Threshold
	 */	
	public Integer getCheckpointThreshold()
	{
		if (checkpointThreshold == null)
			return new Integer(0);
        return checkpointThreshold;
    }
	/**
	 * Get mes TPM change ro.
	 */	
	public boolean getChangeRO()
	{
		return changeRO;
	}
	
	/**
	 * Set mes TPM change ro.
	 */	
	public void setChangeRO(boolean sel)
	{
		if ( changeRO != sel )
		{
			changeRO = sel;
			setIsModified(true);
		}	
	}
	
	/**
	 * @return Returns the alarmTimeout.
	 */
	public Integer getAlarmTimeout() {
		if(alarmTimeout == null)
			return new Integer(0);
        
        return alarmTimeout;
	}
	
	/**
	 * Set auto Start to start the collection mechanism after a reboot.
	 */	
	public void setAutoStart(boolean b)
	{
		if ( autoStart != b )
		{
			autoStart = b;
			setIsModified(true);
		}	
	}
	
	/**
	 * Get auto Start to start the collection mechanism after a powerfailure/reboot.
	 */	
	public boolean getAutoStart()
	{
		return autoStart;
	}
	
	public String toString()
	{
		// Shows only the collect type from the key.
		return "CollectionParameters { " + getKey().collectType;
	}
	/** Sets the streamNumber.
	 * @param streamNumber The streamNumber to set.
	 */
	public void setStreamNumber(Integer streamNumber) {
		if ( didItChange(this.streamNumber, streamNumber))
		{
			this.streamNumber = streamNumber;
			setIsModified(true);
		}
	}
	/**
	 * @return Returns the streamNumber.
	 */
	public Integer getStreamNumber() {
		// Unlike most Integer getters here, this returns null when unset.
		return streamNumber;
	}
	public String getCollectType(){
		return getKey().collectType;
	}
}
