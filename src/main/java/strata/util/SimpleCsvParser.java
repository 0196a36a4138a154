package strata.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes strings that might be separated by commas, CRs, and LFs (or other separators)
 * and efficiently breaks them into their parts.  Does not handle escaped or
 * binary delimiters very well.
 */
public class SimpleCsvParser {
   //FEATURE: should retain memory of the parse to avoid garbage collection
   public static final String DEFAULT_SEPS[] = { "\r", "\n", "," };
   /**
    * With the default separators a CR LF pair counts as one break, because the separator that ends
    * a field is stepped over and then one more is skipped, so "a\r\nb" gives [a, b].
    */
   public SimpleCsvParser() { this(DEFAULT_SEPS); }
   public SimpleCsvParser(String seps[]) { fieldSeps = seps; }

   /**
    * The same list is cleared and refilled by every parse call, so callers must copy it before
    * parsing again with this parser.
    */
   protected List list = new ArrayList();
   protected String fieldSeps[];

   public List parse(String line) {
      StringBuffer sb = new StringBuffer();
      int i = 0, j;

      list.clear();
      //hold on to the list object so we're not frantically allocating list objects...
      if (line == null || line.length() == 0) {
         // Null or empty input gives a one-element list holding that same input, not an empty
         // list.
         list.add(line);
         return list;
      } else {
         do {
            sb.setLength(0);
            // Separators are tried in array order and only one is skipped, so "a,,b" also parses
            // to [a, b].
            for (j = 0; j < fieldSeps.length; j++) {
               if (line.substring(i, i + fieldSeps[j].length()).equals(fieldSeps[j])) {
                  i += fieldSeps[j].length();
                  break;
               }
            }
            //we're at the start of the part
            if (i < line.length() && line.charAt(i) == '"') {
               //it's a quoted part
               i++;
               // i is now past the opening quote, and the part is read up to its closing quote.
               i = advQuoted(line, sb, i);
            } else i = advPlain(line, sb, i);

            list.add(sb.toString());
            // Steps over the separator that ended the part.
            i++;
         } while (i < line.length());

         return list;
      }
   }

   /**
    * Copies a quoted body into sb, keeping one quote of each doubled pair and any lone quote not
    * followed by a separator. Returns the separator index after the closing quote, the quote's
    * index if it ends the string, or the length if it is never closed.
    */
   protected int advQuoted(String s, StringBuffer sb, int i) {
      int len = s.length();
      int j = i, k;

      for (j = i; j < len; j++) {
         if (s.charAt(j) == '"' && j + 1 < len) {
            if (s.charAt(j + 1) == '"') { j++; } else { // skip if doubled
               for (k = 0; k < fieldSeps.length; k++) {
                  if (s.substring(j+1, j+1+fieldSeps[k].length()).equals(fieldSeps[k])) {
                     j++;
                     return j;
                  }
               }
            }
         } else if (s.charAt(j) == '"' && j + 1 == len) return j;
         sb.append(s.charAt(j));
      }
      return j;
   }

   /**
    * Finds the earliest index, from i on, of any of the separators and appends the part before it
    */
   protected int advPlain(String s, StringBuffer sb, int i) {
      // Returns the separator's index, or the length when none is left; j stays -1 until some
      // separator is found.
      int j = -1, temp;
      boolean foundSw = false;

      for (int k = 0; k < fieldSeps.length && !foundSw; k++) {
         temp = 0;
         temp = s.indexOf(fieldSeps[k], i);
         if (temp != -1 && (j == -1 || temp < j)) j = temp;
      }
      if (j == -1) {
         sb.append(s.substring(i));
         return s.length();
      } else {
         sb.append(s.substring(i, j));
         return j;
      }
   }
}
