package strata.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders SequenceNumbered objects by their sequence. A null sequence on either side makes the
 * pair compare equal, as the per-BO sequence comparators do.
 */
public class SequenceComparator implements Comparator, Serializable
{
    public static final SequenceComparator DEFAULT = new SequenceComparator();

    public int compare(Object object1, Object object2)
    {
        Integer seq1 = ((SequenceNumbered) object1).getSequence();
        Integer seq2 = ((SequenceNumbered) object2).getSequence();
        if (seq1 == null || seq2 == null)
        {
            return 0;
        }
        return seq1.compareTo(seq2);
    }
}
