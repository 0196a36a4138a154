package strata.pswitch.a2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A comparator to be able to compare A2 versioning. Major, minor, build and fix pack should be compared
 * against in A2 versioning.
 *
 */
public class A2SwitchVersionComparator implements Comparator<String> {
    /**
     * split takes a regex, so the dot must be escaped; an unescaped "." would match every
     * character.
     */
    private final String delimiter = "\\.";

    /**
     * First splits the version into elements. Tries to parse each element to an int, and adds them 
     * to a list of integers. Example versions can be: 17.0.18 or 17.0.18.4.
     * Then makes the list the same size by filling the smaller list with zeros, to easily compare.
     * Then Loops over the elements, stops when both integer elements at the same position of the lists are different.
     *
     * Will fail if the version has character elements (like R in ARx), 
     * or if same versions do not have their elements at the same position, where each element means major,minor,patchlevel..
     * @param firstVersion first version to compare
     * @param secondVersion second version to compare
     * @return Difference between the first different elements of integers that are separated by the ".", subtracts (firstVersion - secondVersion)
     *
     */
    @Override
    public int compare(String firstVersion, String secondVersion) {
        // A non-numeric or empty piece, such as "R1" or the gap in "17..0", throws
        // NumberFormatException. A trailing dot is harmless, because split drops trailing empty
        // strings.
        List<Integer> piecesOfFirstVersion = Arrays.stream(firstVersion.split(delimiter))
                .map(piece -> Integer.parseInt(piece))
                .collect(Collectors.toList());

        List<Integer> piecesOfSecondVersion = Arrays.stream(secondVersion.split(delimiter))
                .map(piece -> Integer.parseInt(piece))
                .collect(Collectors.toList());

        makeListsSameSizeByFillingZero(piecesOfFirstVersion, piecesOfSecondVersion);

        for (int i = 0; i < piecesOfFirstVersion.size(); i++) {
            if (piecesOfFirstVersion.get(i) - piecesOfSecondVersion.get(i) != 0) {
                // Returns the raw difference, -20 in the example above, not -1/0/1; callers only
                // test the sign.
                return piecesOfFirstVersion.get(i) - piecesOfSecondVersion.get(i);
            }
        }
        return 0;
    }

    /**
     * Finds the maximum size of the lists and fills each list whose size are less than the maximum value with zeros.
     *
     * @param lists list of lists to make same size
     */
    private void makeListsSameSizeByFillingZero(List<Integer>... lists) {
        int maxSize = Arrays.stream(lists).mapToInt(list -> list.size()).max().orElse(0);
        if(maxSize > 0) {
            Arrays.stream(lists).forEach(list -> list.addAll(Collections.nCopies(maxSize - list.size(), 0)));
        }

    }
}
