/*
 * Business object for a directory number, keyed by a DirectoryNumberBOKey that carries the number
 * string and optionally a switch key, with the owning customer key held outside the key.
 */
package strata.common.bo;

public class DirectoryNumber extends BO
{
    static final long serialVersionUID = -1123918303041051826L;

    public Integer pkCustomer;

    public DirectoryNumber()
    {
        this(new DirectoryNumberBOKey());
    }

    public DirectoryNumber(DirectoryNumberBOKey boKey)
    {
        setBOKey(boKey);
    }

    public DirectoryNumber(String dn, Integer pkCustomer)
    {
        this();
		getKey().directoryNumber = dn;
        this.pkCustomer = pkCustomer;
    }

    public DirectoryNumber(String dn, Integer pkCustomer, Integer pkSwitch)
    {
        this();
        getKey().directoryNumber = dn;
        this.pkCustomer = pkCustomer;
        getKey().pkSwitch = pkSwitch;
    }

    public DirectoryNumberBOKey getKey()
    {
        return (DirectoryNumberBOKey)getBOKey();
    }

	/**
	 * Returns the bare number from the key, or null if none was set.
	 */
	public String toString()
	{
		return getKey().directoryNumber;
	}

    public Integer getPKCustomer()
    {
        return pkCustomer;
    }
}
