package strata.common.bo;

/**
 * BOKey for Key objects, identified by the key SID.
 */
public class KeyBOKey extends BOKey
{
    static final long serialVersionUID = 3275791956125301943L;
    public int keySID;

    public KeyBOKey()
    {
    }

    public KeyBOKey(int keySID)
    {
        this.keySID = keySID;
    }


    /**
     * Return true if keys are equal, when key SID is equal to other key.
     */
    public boolean equals(Object key)
    {
        // Identity depends only on keySID, and hashCode returns the same value. All unsaved keys
        // with SID 0 therefore compare equal.
        if ( !(key instanceof KeyBOKey) )
            return false;
        return this.keySID == ((KeyBOKey)key).keySID;
    }

    public int hashCode()
    {
        return keySID;
    }
}
