package strata.common.bo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.util.StringUtil;

/**
 * 
 * The strata.common.bo.AdSchdEntryDef class represents a schedule entry definition.
 * 
 */
public class AdSchdEntryDef extends BO
{
	static final long serialVersionUID = 6297754284977333309L;

	/**
	 * Separate from the key; getMnemonic reads the key's mnemonic, not this field.
	 */
	public String mnemonic;
	public boolean sysAdmin;
	public String schdExecutable;
	/** Foreground processing only? */
	public boolean foregroundOnly;
	/** Allow command line parameters? */
	public boolean allowCmdLineArgs;
	/** fixed parms */
	public String fixedParms;
	/** Allow termination? */
	public boolean allowStop;
	/** Logoff after completion? */
	public boolean logoffFlag;
	public boolean hidden;
	/** Pass PK Schedule Request to the schedule entry execution program */
	public boolean passPkSchdReq;
	/** Can this schedule entry definition be deleted from the application? */
	public boolean allowDelete;
	/** The subsystem to which this schedule entry definition belongs */
	public String subSystem;
	/** The Java class name for this schedule entry definition. */
	public String javaClass;

	/** Translations */
	public HashMap descriptions = new HashMap();
	/** Parameter definitions */
	public BOCollection defParameters;

	/**
	 * Creates an empty AdSchdEntryDef with an empty {@link strata.common.bo.AdSchdEntryDefBOKey}
	 */
	public AdSchdEntryDef()
	{
		this(new AdSchdEntryDefBOKey());
	}

	/**
	 * Creates an AdSchdEntryDef with the supplied {@link strata.common.bo.AdSchdEntryDefBOKey}
	 * 
	 * @param key
	 *            Primary key for AdSchdEntryDef
	 */
	public AdSchdEntryDef(AdSchdEntryDefBOKey key)
	{
		this.setBOKey(key);
	}

	/**
	 * Return this AdSchdEntryDef's {@link strata.common.bo.AdSchdEntryDefBOKey}
	 * 
	 * @return {@link strata.common.bo.AdSchdEntryDefBOKey}
	 */
	public AdSchdEntryDefBOKey getKey()
	{
		return (AdSchdEntryDefBOKey) this.getBOKey();
	}

	/**
	 * Returns the Mnemonic of this AdSchdEntryDef.
	 * 
	 * @return The Mnemonic
	 */
	public String getMnemonic()
	{
		return this.getKey().mnemonic;
	}

	/**
	 * Returns the children parameter definitions of this schedule entry definition.
	 * 
	 * @return The collection of parameter definitions.
	 */
	public BOCollection getEntryParms()
	{
		// Created empty on demand, so callers always get a collection they can add to.
		if (this.defParameters == null)
		{
			this.defParameters = new BOCollection();
		}
		return this.defParameters;
	}

	/**
	 * Returns the parameter definition with the given name.
	 * 
	 * @param name The name of the parameter definition to get.
	 * @return The {@link strata.common.bo.AdSchdParmDef}, or null if none matches.
	 */
	public AdSchdParmDef getParmDef(String name)
	{
		Iterator iter = this.getEntryParms().iterator();
		while (iter.hasNext())
		{
			AdSchdParmDef def = (AdSchdParmDef) iter.next();
			// Exact, case-sensitive match on the definition name.
			if (def.getName().equals(name)) return def;
		}

		return null;
	}

	/**
	 * Is this AdSchdEntryDef a systemAdministrator?
	 * 
	 * @return True if it is; otherwise False
	 */
	public boolean isSystemAdministrator()
	{
		return this.sysAdmin;
	}

	/**
	 * Returns the SubSystem for this AdSchdEntryDef.
	 * 
	 * @return the sub-system
	 */
	public String getSubSystem()
	{
		return this.subSystem;
	}

	/**
	 * Get the localized representation of this SchdEntryDef's description
	 * 
	 * @return The description
	 */
	public String getDescription()
	{
		// Uses the JVM default locale string, such as "en_US", as the lookup key.
		return this.getDescription(Locale.getDefault().toString());
	}

	/**
	 * Get the specified locale representation of this AdSchdEntryDef's description
	 * 
	 * @param localeString
	 *            The full locale identifier
	 * @return The description
	 */
	public String getDescription(String localeString)
	{
		String retval = "";

		// A null map yields an empty string, while a missing entry can yield null.
		if (this.descriptions == null) return "";

		retval = (String) this.descriptions.get(localeString);
		if (StringUtil.isEmpty(retval))
		{
			// Walks the DBUtil locale chain until a non-empty description is found; when the chain
			// ends, the last lookup result, empty or null, is returned.
			do
			{
				if (!DBUtil.isNextLocale(localeString)) return retval;
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String) this.descriptions.get(localeString);
				if (!StringUtil.isEmpty(retval)) return retval;
			}
			while (StringUtil.isEmpty(retval));
		}

		return retval;
	}
}
