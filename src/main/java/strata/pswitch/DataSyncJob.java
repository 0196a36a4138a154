package strata.pswitch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import strata.common.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.AbstractSessionConnection;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Parser;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * SwitchJob that sends a set of commands to a switch and saves the
 * output of each command to its own file.
 * <p>
 * Each command writes to the file named by getFilename.
 * 
 * The job then invokes the Parser from getParser on each file.  If getParser
 * returns null, the file is renamed as an error file instead.
 * 
 */
public abstract class DataSyncJob extends SwitchJob
{
	protected SwitchSummary swSummary;
	/**
	 * When null or empty, this is filled from the connection's prompt on the first command and
	 * reused for the later ones.
	 */
	protected String END_COMMAND_RESPONSE;
    protected final Properties switchCapabilities = new Properties();
	
    public DataSyncJob()
    {
        super();
    }
	
    public DataSyncJob(String switchID)
    {
        super(switchID);
    }

	/**
	 * Two modes. If DATAFILE is set, the files it names are parsed and the switch is never
	 * contacted. Otherwise each command runs in its own SwitchTask and its output file is parsed
	 * afterwards. Failures are logged, not rethrown, and the result is always null.
	 */
	protected Object executeImpl() 
			throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		
		swSummary = SwitchManager.getSwitchManager().getSwitchSummary(getSwitchID());
        
		setPercentComplete(10);
		// DATAFILE is a comma-separated list: "a.txt,b.txt" parses a.txt and then b.txt.
		String datafile = (String)getParameters().get("DATAFILE");
		if (datafile != null && !datafile.equals(""))
		{
			emitSystemMessage("PARSING_FILE" , new String[] {datafile});
			startParser(StringUtil.split(datafile, ","), swSummary);
			return null;
		}
		setPercentComplete(20);
		final String[] commands = getCommands();	
		final String[] localFilenames = new String[commands.length];
		try
		{
            File syncDir = new File(Config.getProperty("TMPDIR") + "/sync");
            if (!syncDir.isDirectory())
            {
                syncDir.mkdirs();
            }
			setPercentComplete(30);
			emitSystemMessage("SWITCH_DATA");
			for (int i = 0; i < commands.length; i++)
			{
				// The anonymous task needs an effectively final copy of the loop index.
				final int x = i;
				SwitchTask task = new SwitchTask(swSummary.getPkSwitch(), switchCapabilities) 
				{
					public Object run(SessionSwitchConnection conn) 
							throws IOException, InterruptedException, Timeout, SwitchUnavailable
					{
						// Drains pending output before sending, so earlier output does not land in
						// this command's file.
						conn.drain(1000);
						conn.sendln(commands[x]);
						// The name is recorded here so startParser finds each command's file at
						// the same index.
						localFilenames[x] = getFilename(x);
                        if (END_COMMAND_RESPONSE == null || END_COMMAND_RESPONSE.equals(""))
                        {
                            END_COMMAND_RESPONSE = conn.getPrompt();
                        }
						getResponse(conn, localFilenames[x], END_COMMAND_RESPONSE);
						return new File(localFilenames[x]);
					}
				}; 
				// Commands run one after another. An exception in one ends the loop and skips
				// parsing for all of them.
				task.execute();
			}	
			setPercentComplete(40);
			// Reached only if every command finished.
			startParser(localFilenames, swSummary);                
		}
		catch (InterruptedException exp)
		{
			Log.error(exp, "Data Sync Interrupted for switch "+ getSwitchID());
		}
        catch (SwitchUnavailable e)
        {
            Log.error(e, "Switch Unavailable For DataSyncJob");
            this.emitSystemMessage("SW_NOT_AVA", new String[] {this.getSwitchID()});
        }
		catch (Exception e)
		{
			Log.error(e, "Data Sync Failed for switch "+ getSwitchID());
		}
		
		return null;
	}

    /** Create our working directory to be used by this DataSyncJob. */
    protected void createSyncDirectory()
    {
        File syncDir = new File(Config.getProperty("TMPDIR") + "/sync");
        if (!syncDir.isDirectory())
        {
            syncDir.mkdirs();
        }
    }
    
	/**
	 * Obtain a parser for the given file.  A null parser marks the file as an error file.
	 */
	public abstract Parser getParser(final String localFile, SwitchSummary swSummary) throws IOException;

    /** 
     * Name of the local file that receives the output of command i.
     */
	public abstract String getFilename(int i);

    /** 
     * Returns the SwitchJob's parameters converted to a string.
     */
	public String getFileDescription(int i)
	{
		// Ignores i and describes the whole job.
		return getParameters().toString();
	}

	/**
	 * return the commands that will be invoked.  Required.
	 */
	public abstract String[] getCommands();
	public SwitchTask getTask()
	{
		return null;
	}

	/**
	 * Parses each file unless the PARSE parameter is set to something other than "Y".
	 * Parsed files are deleted; files that fail are renamed as error files.
	 */
	protected void startParser(String[] localFiles, SwitchSummary swSummary) 
			throws FileNotFoundException, InterruptedException
	{
		Parser parser = null;
		// A missing PARSE counts as "Y". Any other value (case-insensitive) skips parsing and
		// leaves the files in place.
		String doParse = (String)getParameters().get("PARSE");
        if (doParse != null && !doParse.equalsIgnoreCase("Y")) return;
        
		for (int i = 0; i < localFiles.length; i++)
		{
			try
			{
				// Each file is handled on its own. An exception renames that file and the loop
				// moves on to the next one.
				parser = getParser(localFiles[i], swSummary);
                if (parser == null)
                {
                    renameToEFiles(localFiles[i]);
                }
                else
                {
                    emitSystemMessage("PARSING_FILE", new String[] {localFiles[i]});
                    parser.parse(null);
                    // The file is deleted only after parse returns normally.
                    new File(localFiles[i]).delete();
                }
			}
			catch(Exception e)
			{
				Log.error(e, "Error Parsing DataSync file: " + localFiles[i]);
                renameToEFiles(localFiles[i]);
			}
		}	
	}
    
	protected void renameToEFiles(String localFile)
	{
		File f = new File(localFile);
		// Example: /tmp/sync/x.txt becomes /tmp/sync/ERROR.x.txt. A failed rename is only logged.
		boolean worked = f.renameTo(new File(f.getParent()+"/ERROR."+f.getName()));
		if (!worked)
		{
			Log.error("ERROR File ReName failed for: "+localFile);
		}
	}
    

	/** Wait for prompt after a command is sent. */
	protected String expect(SessionSwitchConnection conn, String exp) throws Exception
	{
		// The same fixed timeout of 300000 applies to every call.
		return conn.expect(exp, 300000);
	}
	
	/** 
	 * Grab output of command and save it to a file.
	 */
	private void getResponse(SessionSwitchConnection conn, String fileName, String prompt) throws IOException
	{
		FileOutputStream out=null; 
		out = new FileOutputStream(fileName);
		try
		{
			// Streams switch output into the file until the prompt is seen.
			conn.expect(prompt, out);
		}
		finally
		{
			out.close();
		}
	}  

    /** 
     * streams from the CoreSwitch Connection to the given OuputStream
     * using the given prompt
     */

	protected void getResponse(SessionSwitchConnection conn, OutputStream ostream, String prompt)
	{
		try
		{
			((AbstractSessionConnection)((PooledSessionConnection)conn).getInternalConnection()).expect(prompt, ostream);
		}
        catch(Exception e)
        {
			Log.error(e);
        }
        finally
        {
            // The stream is flushed and closed even when expect fails. Errors on close are
            // ignored.
            if (ostream != null)
            {
                try
                {
                    ostream.flush();
                    ostream.close();
                }
                catch (IOException e)
                {
                    // We're done, so who cares
                }
            }
        }

	} 
}
