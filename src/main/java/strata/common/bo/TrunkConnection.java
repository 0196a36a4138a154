package strata.common.bo;

import java.util.Vector;

/**
 * A TrunkConnection represents the two endpoints of a Trunk on a switch.
 */
public class TrunkConnection extends BO {
    static final long serialVersionUID = -5061756256093131686L;

    /**
     * The origination Switch.
     */
    public String origSwitch;
   
    /**
     * The termination Switch.
     */
    public String termSwitch;
    public Integer termPkSwitch;
    
    /**
     * The terminating trunk group
     */
    public String termTrunkGroup;

    /**
     * The terminating trunk member
     */
    public String termTrunkMember; 
   
    /**
     * This property holds the opposite direction of this TrunkConnection.  If 
     * one TC represents 001_1 to 002_3, then the opposite would represent
     * 002_3 to 001_1
     */
    public TrunkConnection opposite;

    /**
     * Construct a TrunkConnection. 
     */
    public TrunkConnection() {
        // Empty strings and a null switch make every required-field check below fail until the
        // fields are filled in.
        origSwitch = "";
        termSwitch = ""; 
        termPkSwitch = null;
        termTrunkGroup = "";
        termTrunkMember = "";    
          
        setBOKey(new TrunkConnectionBOKey());
    }
    
    /**
     * Construct a TrunkConnection with all non-foreign-key fields supplied.
     * @param origPkSwitch 
     * @param origSwitch 
     * @param origTrunkGroup 
     * @param origTrunkMember 
     * @param termPkSwitch 
     * @param termSwitch 
     * @param termTrunkGroup 
     * @param termTrunkMember 
     */
    public TrunkConnection(Integer origPkSwitch, String origSwitch, 
            String origTrunkGroup, String origTrunkMember, Integer termPkSwitch, 
            String termSwitch, String termTrunkGroup, String termTrunkMember) {
        this(new TrunkConnectionBOKey(origPkSwitch, origTrunkGroup, origTrunkMember), 
                    origSwitch, termPkSwitch, termSwitch, 
                    termTrunkGroup, termTrunkMember);
    }

    /**
     * Construct a TrunkConnection with all non-foreign-key fields supplied.
     * @param key 
     * @param origSwitch 
     * @param termPkSwitch 
     * @param termSwitch 
     * @param termTrunkGroup 
     * @param termTrunkMember 
     */
    public TrunkConnection(TrunkConnectionBOKey key, String origSwitch, 
                                Integer termPkSwitch, String termSwitch, 
                                String termTrunkGroup, String termTrunkMember) {
        
        setBOKey(key);
        this.origSwitch = origSwitch;
        this.termPkSwitch = termPkSwitch;
        this.termSwitch = termSwitch;
        this.termTrunkGroup = termTrunkGroup;
        this.termTrunkMember = termTrunkMember;

        // Builds the reversed twin only after every field is set, because the private constructor
        // reads this object's key and term fields. Only this constructor and the eight-argument
        // one delegating to it create an opposite; the no-argument constructor leaves it null.
        this.opposite = new TrunkConnection(this);
    }
    
    /**
     * This copy constructor creates a TrunkConnection that represents the
     * other object after a reversal of ends.
     * @param other 
     */
    private TrunkConnection(TrunkConnection other) {
        // The twin's origination key is this object's termination side. For 001_1 to 002_3, the
        // twin's key holds switch 002, group and member from "_3", and its term fields hold 001_1.
        setBOKey(new TrunkConnectionBOKey(other.termPkSwitch, other.termTrunkGroup, other.termTrunkMember));

        // The other object's origPkSwitch becomes the new object's term...
        this.termPkSwitch = other.getKey().origPkSwitch;

        // The other object's origTrunkGroup becomes the new object's term...
        this.termTrunkGroup = other.getKey().origTrunkGroup;

        // The other object's origTrunkMember becomes the new object's term...
        this.termTrunkMember = other.getKey().origTrunkMember;

        // The other object's term switch becomes the new object's origSwitch...
        this.origSwitch = other.termSwitch;

        // The other object's origSwitch becomes the new object's term switch...
        this.termSwitch = other.origSwitch;
        
        // Points back at the original instead of constructing a new opposite, so the pair stays at
        // exactly two objects that reference each other. Building another reversed copy here would
        // recurse without end.
        this.opposite = other;
    }
    
    public TrunkConnectionBOKey getKey() { return (TrunkConnectionBOKey)getBOKey(); }
    public Integer getOrigPkSwitch() { return ((TrunkConnectionBOKey)getBOKey()).origPkSwitch; }
    public String getOrigTrunkGroup() { return ((TrunkConnectionBOKey)getBOKey()).origTrunkGroup; }
    public void setOrigSwitch(String sw) {
        // The setters change only this object; the opposite keeps its old values. The modified
        // flag is set only when didItChange reports a difference.
        if (didItChange(origSwitch, sw)) {
            origSwitch = sw; 
            setIsModified(true);
        } 
    }
    public String getOrigSwitch() { return origSwitch; }
    
    public String getOrigTrunkMember() { return ((TrunkConnectionBOKey)getBOKey()).origTrunkMember; }
    public void setTermSwitch(String sw) {
        if (didItChange(termSwitch, sw)) {
            termSwitch = sw; 
            setIsModified(true);
        } 
    }
    public String getTermSwitch() { return termSwitch; }
    public void setTermPkSwitch(Integer swit) {
        if (didItChange(termPkSwitch, swit)) {
            termPkSwitch = swit; 
            setIsModified(true);
        } 
    }
    /**
     * Zero and null both mean no terminating switch, so callers see null for either. The field
     * itself still stores 0 if it was set to 0.
     */
    public Integer getTermPkSwitch() { 
        if ((termPkSwitch == null) || (termPkSwitch == 0)) {
            return null;
        }
        return termPkSwitch; 
    }
    public void setTermTrunkGroup(String grp) {
        if (didItChange(termTrunkGroup, grp)) {
            termTrunkGroup = grp; 
            setIsModified(true);
        } 
    }
    public String getTermTrunkGroup() { return termTrunkGroup; }
    public void setTermTrunkMember(String mem) {
        if (didItChange(termTrunkMember, mem)) {
            termTrunkMember = mem; 
            setIsModified(true);
        } 
    }
    public String getTermTrunkMember() { return termTrunkMember; } 

    /**
     * The first element is a Boolean. On failure a second element names the first missing field,
     * and the checks stop there. The order is orig group, orig member, term switch, term member,
     * term group. The origination switch is not checked.
     */
    public Vector allRequiredFieldsEntered() {
        Vector results = new Vector();
        
        if ((getKey().origTrunkGroup == null) || (getKey().origTrunkGroup.equals(""))) {
            results.addElement(new Boolean(false));
            results.addElement("NO_OTG");
            return results;
        }
               
        if ((getKey().origTrunkMember == null) || (getKey().origTrunkMember.equals(""))) {
            results.addElement(new Boolean(false));
            results.addElement("NO_OTM");
            return results;
        }
        
        // A termination switch of 0 counts as missing, the same as null.
        if ((termPkSwitch == null) || (termPkSwitch == 0)) {
            results.addElement(new Boolean(false));
            results.addElement("NO_SWITCH");
            return results;
        }
        
        if ((termTrunkMember == null) || (termTrunkMember.equals(""))) {
            results.addElement(new Boolean(false));
            results.addElement("NO_TTM");
            return results;
        }
        
        if ((termTrunkGroup == null) || (termTrunkGroup.equals(""))) {
            results.addElement(new Boolean(false));
            results.addElement("NO_TTG");
            return results;
        }
        
        results.addElement(new Boolean(true));
        return results;
    }
}
