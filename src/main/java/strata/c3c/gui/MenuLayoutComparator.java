/*
 * Orders menu layout strings such as M1.0>R2>I1.5 for a TreeMap. Each string is split on '>' into
 * levels, and the leading letter of each level is dropped. The remaining dotted numbers are
 * compared level by level, then by depth. A layout sorts before every deeper layout that shares
 * its levels, so a menu comes before its regions and items.
 */
package strata.c3c.gui;

import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import strata.common.service.log.Log;

/**
 * This class compares two names
 */

public class MenuLayoutComparator implements Comparator {

    /**
     * StringTokenizer skips empty pieces, so a doubled or trailing '>' adds no level.
     */
    public  String[] split(String s, String delim)  {
        StringTokenizer st = new StringTokenizer(s, delim);
        String sa[] = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            sa[i++] = st.nextToken();
        }
        return sa;
    }

    public int compare (Object o1, Object o2) {
        int result = 0;

        String first[] = split( ( String ) o1, ">");
        String second[]= split( ( String ) o2, ">");

        // The first level that differs decides. For M1>R2>I1 against M1>R1>I1, the second level
        // gives 2 against 1 and the result is 1.
        for(int i=0; i<first.length && i<second.length; i++) {
            // strip off the first character
            String firstWo = first[i].substring(1);
            String secondWo= second[i].substring(1);
            // Letters play no part, so M1>R1>M1 and M1>R1>I1 rank as equal and map to the same
            // TreeMap key.
            result = compareKey( firstWo, secondWo);
            if(result != 0 ) {
                if( result == -1) {
                    return -1;
                } else if( result == 1) {
                    return 1;
                }
            }
        }

        // When all shared levels match, the shorter layout comes first, so M1 sorts before M1>R1.
        if( first.length > second.length) {
            return 1;
        } else if (first.length < second.length) {
            return -1;
        } else {
            return 0;
        }
    }

    private static Vector vsplit(String s, String delim) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer( s, delim );
        while(st.hasMoreTokens()) {
            // Each dotted part must be a decimal integer; anything else throws
            // NumberFormatException out of compare.
            v.addElement( new Integer(st.nextToken()));
        }
        return v;
    }

    /**
     * Returns -1, 0 or 1 for orig against newone. 1.0 against 1.5 gives -1 at the second part, and
     * 1 against 1.5 gives -1 because orig has fewer parts.
     */
    private int compareKey(String orig, String newone) {
        Vector origLocation = vsplit( orig, ".");
        Vector newLocation = vsplit( newone,".");

        for(int i=0; i<newLocation.size() && i<origLocation.size(); i++) {
            int origInt = ((Integer)origLocation.elementAt(i)).intValue();
            int newInt = ((Integer)newLocation.elementAt(i)).intValue();
            if( origInt != newInt) {
                if( origInt < newInt) {
                    return -1;
                } else if( origInt > newInt) {
                    return 1;
                }
            }
         }
        if( newLocation.size() > origLocation.size()) {
            return -1;
        } else if(newLocation.size() < origLocation.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public static void main(String args[]) {
        MenuLayoutComparator mlc = new MenuLayoutComparator();

        int result = mlc.compare("M1.0","M1.0");
        Log.debug("C3CD00036-result of comparison, M1.0 -> M1.0 is " + result );
        result = mlc.compare("M1.0", "M2.0");
        Log.debug("C3CD00037-result of comparison, M1.0 -> M2.0 is " + result );
        result = mlc.compare("M2.0", "M1.0");
        Log.debug("C3CD00038-result of comparison, M2.0 -> M1.0 is " + result );

        result = mlc.compare("M1.0>R1.0", "M1.0>R1.0");
        Log.debug("C3CD00039-result of comparison, M1.0>R1.0 -> M1.0>R1.0 is " + result );
        result = mlc.compare("M1.0>R1.0", "M1.0>R2.0");
        Log.debug("C3CD00040-result of comparison, M1.0>R1.0 -> M1.0>R2.0 is " + result );
        result = mlc.compare("M1.0>R2.0", "M1.0>R1.0");
        Log.debug("C3CD00041-result of comparison, M1.0>R2.0 -> M1.0>R1.0 is " + result );

        result = mlc.compare("M1.0>R1.0", "M2.0>R1.0");
        Log.debug("C3CD00042-result of comparison, M1.0>R1.0 -> M2.0>R1.0 is " + result );
        result = mlc.compare("M2.0>R1.0", "M1.0>R2.0");
        Log.debug("C3CD00043-result of comparison, M2.0>R1.0 -> M1.0>R2.0 is " + result );

        // Letters are ignored, so the first three levels tie and the longer layout wins, giving 1.
        result = mlc.compare("M1.0>R1.5>M2.0>I3.7", "M1.0>R1.5>I2.0");
        Log.debug("C3CD00044-result of comparison, M1.5>R1.0 -> M1.0>R1.5 is " + result );

        result = mlc.compare("M1.0>R1.0>M1.0", "M1.0>R1.0>I1.0");
        Log.debug("C3CD00045-result of comparison, M1.0>R1.0>M1.0 -> M1.0>R1.0>I1.0 is " + result );
    }
}
