package strata.common.service.job;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import strata.common.bo.SystemMessage;
import strata.util.AbstractJob;
import strata.util.Timeout;

/**
 * Job that tests the HTTP connection to the web service of an EDP device.
 */
public class EdpConnectionTestJob extends AbstractJob {

    private String protocol;
	private String address;
    private int port;
    private int timeout;

	/** Instantiates a Job to test the connection to the device web service,
     *
     * @param protocol http or https
     * @param address of device
     * @param port port number
     * @param timeout for the connection attempt
     */
	public EdpConnectionTestJob(String protocol, String address, int port, int timeout) {

        this.protocol = protocol;
        this.address = address;
        this.port = port;
        this.timeout = timeout;

	}
	
    /** Overrides execute() in AbstractJob to track results. */
    @Override
    public void execute()
        throws Exception {
        Object returnObject = null;

        if (getState() == 3)
            return;
        else
            exitStatus = -1;

        setState(2);

        returnObject = executeImpl();

        setState(3);
        setPercentComplete(100);

        try {
            if(exitStatus == 0) {
                emitSystemMessage("GEN_JOB_COMPLETE");
                if(everInterrupted()) {
                    emitSystemMessage("GEN_JOB_INTER_FAIL");
                    statusListener.setComplete(false, returnObject);
                } else {
                    statusListener.setComplete(true, returnObject);
                }
            } else if(exitStatus == -1) {
                if(everInterrupted()) {
                    emitSystemMessage("GEN_JOB_INTERRUPTED");
                    statusListener.setComplete(true, returnObject);
                } else {
                    emitSystemMessage("GEN_JOB_COMPLETE");
                    statusListener.setComplete(false, returnObject);
                }
            } else {
                emitSystemMessage("GEN_JOB_ERROR");
                statusListener.setComplete(false, returnObject);
            }
        } catch (Exception jsr) {
            throw jsr;
        }
    }

    /**
     * Attempts to connect to the EDP Service and interrogate the WSDL
     *
     *
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    private boolean testConnection (String protocol, String address, int port, int timeout){

        HttpURLConnection connection = null;
        String servicePath = "/sipdevice/services/SIPDeviceWS?wsdl";
        String URLString = protocol+"://"+address+":"+port+servicePath;

        try{
            //Create connection
            URL u = new URL(URLString);
            connection = (HttpURLConnection) u.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            //Get Response
            int code = connection.getResponseCode();

            if (code != HttpURLConnection.HTTP_OK)
                return false;

            return true;
        }catch(MalformedURLException e){
            return false;
        }catch(IOException e){
            return false;
        }
    }

    /** Implements the connection testing steps. */
    protected Object executeImpl()
	throws Timeout, InterruptedException, IOException {

		statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_START"));

        boolean checkConnection =  testConnection(protocol, address, port, timeout);

        statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_HANDLE"));

        if(checkConnection){
            setExitStatus(0);
            statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_SUCC"));

        }else{
            statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_ERROR"));
            setExitStatus(-1);
            statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_FAIL"));
        }

        statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_COMPLETE"));

		return null;
	}
}
