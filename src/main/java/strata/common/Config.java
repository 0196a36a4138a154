package strata.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.zip.CRC32;

import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * handles configuration for Strata
 */
public class Config
{
	public static final int SUN_RMI_MODE = 1;
	public static final int WEBLOGIC_RMI_MODE = 2;
	private static int mode = 0;
	private static long vmid = 0;
	public static boolean debugging = false;
	public static boolean debuggingVerbose = false;
	/**
	 * Uses the system properties as defaults, so keys loaded or set here shadow same-named system
	 * properties.
	 */
	private static Properties props;
	
	private static boolean proxyMode = false;
	
	public static boolean isProxyMode() {
		return proxyMode;
	}

	// Static initialization.
	//
	static
	{
		// Any RuntimeException here, such as a SecurityException from reading system properties,
		// leaves props empty with no system defaults.
		try
		{
		    Properties systemProps = System.getProperties();

			// Provide for default property mappings.
			// Otherwise, when setting system properties, 
			// the sallProperties contents are copied... 
			// That is, the contents at the time that the props are obtained from the system - not 
			// the contents at runtime.
			//
			props = new Properties(systemProps);
			// CRC32 of the time text, which has one-second resolution, plus the local address. VMs
			// started on one host in the same second share an id.
			CRC32 crc32 = new CRC32();
			crc32.update((new Date()).toString().getBytes());
            try {
                crc32.update(java.net.InetAddress.getLocalHost().getAddress());
            } catch (java.net.UnknownHostException e) {
                e.printStackTrace();
            }
			vmid = crc32.getValue();
			
			// Read before any file is loaded, so only a system property sets proxy mode; later
			// loads do not change it.
			proxyMode = getBoolean("PROXY_MODE",false);
			
			try
			{
				InetAddress localHost = InetAddress.getLocalHost();
				props.put("hostName", localHost.getHostName());
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}			
		}
		catch (RuntimeException e)
		{
			// If we can't get system properties, allow for property defaults.
			//
			props = new Properties();
		}
		
		// The field is declared below without an initializer, so the set is created only here.
		initialized = new HashSet();
	}

	/**
	 * Load configuration data from provide file.
	 * 
	 * @param filePath
	 *            the path to the target file.
	 *  
	 */
	public static void loadFile(String filePath)
	{
		// Later loads overwrite same-named keys. Failures are logged, not thrown.
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(filePath);
			props.load(fis);
		}
		catch (java.io.IOException e)
		{
		    Log.error("C3CE00109-Could not find file => "+filePath);
			Log.error(e);
		}
		catch (Exception e)
		{
		    Log.error("C3CE00110-Error loading configuration file => "+filePath);
			Log.error(e);
		}
		finally
		{
			// close file.
			//
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e1)
				{
                    Log.error(e1);
				}
			}
		}
	}

	/**
	 * Load configuration data from the given classpath resource.
	 * 
	 * @param resourceName
	 *            the name of the target resource.
	 *  
	 */
	public static void loadResource(String resourceName)
	{
		InputStream in = null;
		try
		{
			// Names without a leading slash resolve relative to this class's package.
			in = Config.class.getResourceAsStream(resourceName);
		    if (in == null) {
				Log.error("C3CE00111-Can't find resource => "+resourceName);
		        return;
		    }
			props.load(in);
		}
		catch (Exception e)
		{
            Log.error("C3CE00112-Error loading resource => "+resourceName);
			Log.error(e);
		}
		finally
		{
			closeQuietly(in);
		}
	}

	/**
	 * Load site-specific configuration data from the given resource.  This is used to setup  
	 * additional properties based on previously loaded config data, for the purposes of adjusting 
	 * properties at that site.
	 * 
	 * @param resourceName
	 *            the name of the target resource.
	 *  
	 */
	public static void loadSiteSpecificResource(String resourceName)
	{
		InputStream in = null;
		try
		{
			in = Config.class.getResourceAsStream(resourceName);
		    if (in == null) {
		        Log.info("No site-specific properties configured.");
		        return;
		    }			
			props.load(in);
			Log.error("C3CE00114-Site-specific properties configured.");
		}
		catch (Exception e)
		{
            Log.error("C3CE00112-Error loading resource => "+resourceName);
			Log.error(e);
		}
		finally
		{
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in)
	{
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				Log.error(e);
			}
		}
	}

	static HashSet initialized;
	public static void initialize(String configFileName)
	{
		if (initialized.contains(configFileName)) {
			return;
		}
		// Recorded before loading, so a failed load is not retried for the same name.
		initialized.add(configFileName);
        
		loadResource(configFileName);
        
        // don't load site-specific property for client
        if (configFileName.indexOf("Client") == -1) {            
            // Any name containing "Client", case-sensitive, skips this. The path may come from the
            // config just loaded.
            loadSiteSpecificResource(getProperty("site-specific.config", "/site-specific/ServerConfig.properties"));
        }
        
		try
		{
			// Boolean.getBoolean reads system properties only, so debug keys in loaded files are
			// ignored here. Verbose implies debugging.
			debuggingVerbose = Boolean.getBoolean("debugv") || Boolean.getBoolean("DEBUGV");
			debugging = debuggingVerbose || Boolean.getBoolean("debug") || Boolean.getBoolean("DEBUG");
		}
		catch (RuntimeException e)
		{
			debuggingVerbose = false;
			debugging = false;
		}
	}

	public static Properties getProperties()
	{
		return props;
	}

	/**
	 * Return the value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 */
	public static String getProperty(String propertyName)
	{
        // allow for overwriting settings as system properties... 
        String propValue = props.getProperty(propertyName);
        
		return propValue;
	}

	public static String getProperty(String propertyName, String defaultValue)
	{
		// The default is returned only when the key is absent from both layers; a present empty
		// value comes back as is.
		String propValue = getProperty(propertyName);
		
		// allow for overwriting settings as system properties...
		if (!StringUtil.isEmpty(propValue)) {
			return propValue;
		}
		// try to load from property file.
		return props.getProperty(propertyName, defaultValue);
	}

	/**
	 * Return the boolean value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @exception ItemNotFoundException
	 *                thrown if the property name is not found.
	 */
	public static boolean getBoolean(String propertyName)
			throws ItemNotFoundException
	{
		String val = getProperty(propertyName);
		if (val == null)
		{
			throw new ItemNotFoundException(propertyName);
		}
		// Only "true" or "TRUE" after trimming count; "True", "yes" or "1" give false.
		return (val.trim().equals("true") || val.trim().equals("TRUE"));
	}

	/**
	 * Return the boolean value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @param defaultValue
	 *            the default value, if the property is not found.
	 */
	public static boolean getBoolean(String propertyName, boolean defaultValue)
	{
		try
		{
			return getBoolean(propertyName);
		}
		catch (ItemNotFoundException e)
		{
			return defaultValue;
		}
	}

	/**
	 * Return the integer value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @exception ItemNotFoundException
	 *                thrown if the property name is not found.
	 */
	public static int getInteger(String propertyName) throws ItemNotFoundException
	{

		String val = getProperty(propertyName);

		if (val == null)
		{
			throw new ItemNotFoundException(propertyName);
		}

		try
		{
			// Not trimmed, so " 5" fails. Parse errors are thrown as ItemNotFoundException, so the
			// defaulting overload also returns its default for malformed values.
			return Integer.parseInt(val);
		}
		catch (Exception e)
		{
			throw new ItemNotFoundException(propertyName + ": " + e);
		}
	}

	/**
	 * Return the integer value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @param defaultValue
	 *            the default value, if the property is not found.
	 */
	public static int getInteger(String propertyName, int defaultValue)
	{
		try
		{
			return getInteger(propertyName);
		}
		catch (ItemNotFoundException e)
		{
			return defaultValue;
		}
	}

	/**
	 * common method to retrieve property given the propery name otherwise throws
	 * an exception
	 * 
	 * @param propertyName
	 * @return the property value
	 * @throws ItemNotFoundException
	 */
	public static String getRequiredProperty(String propertyName) 
			throws ItemNotFoundException
	{

		String foundProperty = getProperty(propertyName);
		if (foundProperty != null)
			return foundProperty;
		else
			throw new ItemNotFoundException(propertyName);
	}

	/*
	 * Set property
	 */
	public static void setProperty(String propertyName, String value)
	{
		// A null value throws NullPointerException. A key matching "debug" in any case also
		// refreshes the debugging flag.
		props.put( propertyName, value );
        if (propertyName.equalsIgnoreCase("DEBUG"))
        {
            try {
                debugging = getBoolean(propertyName);
                Log.debug("C3CD00000-Set debug to =>"+debugging);
            } catch (ItemNotFoundException e) {
            }
        }
	}
	
	/*
	 * Determine is running DEMO mode
	 */
	public static boolean isDemoMode()
	{
		return getBoolean("c3c.demoMode", false);
	}
	
	/*
	 * Get the RUN_LEVEL property
	 */
	public static String getRunLevel() 
	{	  
		// RUN_LEVEL wins over DEFAULT_RUN_LEVEL; a blank value is returned as an empty string, not
		// skipped.
		String rl = getProperty("RUN_LEVEL");
	    if(rl != null) {
	        return rl.trim();
	    }
	    
		rl = getProperty("DEFAULT_RUN_LEVEL");
	    if(rl != null) {
	        return rl.trim();
	    }
	    
	    Log.warning("C3CW00000-No RUN_LEVEL or DEFAULT_RUN_LEVEL defined.  Using 'production'");
	    return "production"; // default to prod. mode..

	}

	// indicates which RMI method should be used
	public static int getServerMode () {
		// Resolved once per VM. Only the exact value "sun" selects SUN_RMI_MODE; anything else, or
		// no value, selects WEBLOGIC_RMI_MODE.
		if (mode != 0) {
			return mode;
		}
		// try to determine mode from properties file
		if (getProperty("SERVER_MODE", "").equals("sun")) {
			mode = SUN_RMI_MODE;
		}
		else { // == weblogic
			mode = WEBLOGIC_RMI_MODE;
		}
		return mode;
	}

    public static long getVMID() {
        return vmid;
    }

	/**
	 * Return the long value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @param defaultValue
	 *            the default value, if the property is not found or the 
	 *            value is not parsable as a long.
	 */
	public static long getLong(String propertyName, int defaultValue) {
		try {
			return getLong(propertyName);	
		} catch (ItemNotFoundException e) {
			return defaultValue;
		}
	}
	
	/**
	 * Return the long value for the given property name.
	 * 
	 * @param propertyName
	 *            the property name.
	 * @throws ItemNotFoundException 
	 */	
	public static long getLong(String propertyName) 
			throws ItemNotFoundException {
		
		String val = getProperty(propertyName);
		
		if (val == null) {
			throw new ItemNotFoundException(propertyName);
		}
		
		try {
			return Long.parseLong(val);
		} catch (Exception e) {
			throw new ItemNotFoundException(propertyName + ": " + e);
		}
		
	}

}
