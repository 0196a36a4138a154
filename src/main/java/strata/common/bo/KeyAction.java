package strata.common.bo;

import java.io.Serializable;

import strata.common.bo.util.FeatureActionSorter;
import strata.util.CollectionUtil;
import strata.util.GCHelper;
import strata.util.IDFactory;
import strata.util.IndentedStringBuffer;
import strata.util.StructureAppender;

/**
 * A KeyAction is one of the actions performed by a StationAction on a target Key.
 */
public class KeyAction implements Serializable, Comparable, GCHelper, StructureAppender
{

    static final long serialVersionUID = 641344810704150174L;

    private BOCollection featureActions;
    private StationAction stationAction;// parent stationAction
    Key targetKey;
    Key sourceKey;
    Integer oid;

	/**
	 * Leaves targetKey null; getNumber, compareTo and getKeyLabel then throw.
	 */
	public KeyAction()
    {
    }

    /**
     * Links both directions, making this the target key's action. A null key is rejected.
     */
    KeyAction(Key targetKey)
    {
        if (targetKey == null)
            throw new IllegalArgumentException("null key in KeyAction ctor");
        this.targetKey = targetKey;
        targetKey.setKeyAction(this);
    }

    /** Sets parent StationAction.
     */
    public void setStationAction(StationAction stationAction)
    {
        this.stationAction = stationAction;
    }

    /** Returns parent StationAction.
     */
    public StationAction getStationAction()
    {
        return stationAction;
    }

    /** Adds a FeatureAction to the list of features on this key.
     */
    public void add(FeatureAction Action)
    {
        getFeatureActions().add(Action);
    }

    /** Returns target key.
     */
    public Key getKey()
    {
        return targetKey;
    }

    /** Returns target key.
     */
    public Key getTargetKey()
    {
        return targetKey;
    }

    /** Returns source key which might not be the same as getTargetKey() in
     *  cases of REPL action.
     */
    public Key getSourceKey()
    {
        return sourceKey;
    }

    /** Sets source key.
     */
    public void setSourceKey(Key key)
    {
        sourceKey = key;
    }

    /** Convenience method. */
    public int getNumber()
    {
        return targetKey.getNumber();
    }

    /**
     * Sorts with FeatureActionSorter on every call.
     */
    public BOCollection getFeatureActions()
    {
        return getFeatureActionsSorted();
    }

    public void setFeatureActions(BOCollection boc)
    {
    }

    public BOCollection getFeatureActionsSorted()
    {
        if (featureActions == null)
            featureActions = new BOCollection();
        CollectionUtil.sort(featureActions, FeatureActionSorter.getInstance());
        return featureActions;
    }

    /**
     * Indexes into the order left by the last sort. Call getFeatureActions first so the list
     * exists and is sorted.
     */
    public FeatureAction getFeatureActions(int index)
    {
        return (FeatureAction)featureActions.get(index);
    }

    /**
     * Orders by target key number; equal numbers compare as 0. Both actions must have a target
     * key.
     */
    public int compareTo(Object obj2)
    {
        int kn1 = this.getTargetKey().getNumber();
        int kn2 = ((KeyAction)obj2).getTargetKey().getNumber();

        if ( kn1 < kn2 )
            return -1;
        else
            if ( kn1 == kn2 )
                return 0;
            else
                return 1;
    }

    /** Releases references held by this object. */
    public void destroy()
    {
        // Releases only targetKey and featureActions; sourceKey and stationAction stay set.
        targetKey = null;
        featureActions = null;
    }

    /** Workaround for lineless keys.  Returns the target key label, prefixed by the
     *  secondary key label if there is no line feature on the key.
     */
    public String getKeyLabel()
    {
        // A key without a line feature shows the secondary label, then a space, then the key
        // label.
        if (getTargetKey().getLineFeature() != null)
            return getTargetKey().getKeyLabel();
        else
            return getTargetKey().getSecondaryKeyLabel()+" "+getTargetKey().getKeyLabel();
    }


	/* (non-Javadoc)
	 * @see strata.util.StructureAppender#getOID()
	 */
	public Integer getOID()
	{
		// An OID is assigned on first request and kept for the life of this instance.
		if (oid != null)
			return oid;
		return oid = IDFactory.createID();
	}

	/* (non-Javadoc)
	 * @see strata.util.StructureAppender#appendStructure(strata.util.IndentedStringBuffer)
	 */
	public void appendStructure(IndentedStringBuffer buffer)
	{		 		
 		buffer.append("Key Action")
 					.append(" [")
 					.append("OID=")
 					.append(getOID())
 					.append(", SID=")
 					.append("(Not a BO)")
 					.append("]")
 					.newLine();

 		buffer.indent();

		appendCrossReference("sourceKey", sourceKey, buffer);
		appendCrossReference("targetKey", targetKey, buffer);	
		appendCrossReference("stationAction", stationAction, buffer);
		
		buffer.outdent();
	}

	/* (non-Javadoc)
	 * @see strata.util.StructureAppender#dumpStructure()
	 */
	public String dumpStructure()
	{
		IndentedStringBuffer buf = new IndentedStringBuffer(100000);
		appendStructure(buf);
		return buf.toString();
	}

	/* (non-Javadoc)
	 * @see strata.util.StructureAppender#appendCrossReference(java.lang.String, strata.util.StructureAppender, strata.util.IndentedStringBuffer)
	 */
	public void appendCrossReference(String title, StructureAppender appender,
			IndentedStringBuffer buffer)
	{
    	buffer.append(title).append("->");
		if (appender == null)
			buffer.append("null");
		else
			buffer.append(appender.getOID());
		buffer.newLine();
	}
}
