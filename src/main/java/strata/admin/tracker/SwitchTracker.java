/*
 * Works as a text-area tracker that strips the send and expect tag markers from each printed chunk
 * before appending it. The trimming done by the parent's print is skipped here.
 */
package strata.admin.tracker;

import java.util.HashSet;
import java.util.Iterator;

public class SwitchTracker extends TextAreaTracker {
  HashSet tokens = null;

  public SwitchTracker() {
    super(true);
    init();
  }

  public SwitchTracker(boolean autoPositionCaret) {
    super(autoPositionCaret);
    init();
  }

  private void init() {
    tokens = new HashSet(4);
    tokens.add("<send>");
    tokens.add("</send>");
    tokens.add("<expect>");
    tokens.add("</expect>");
  }

  public void print(String s) {
    append(parse(new StringBuffer(s)));

    // caretUpdate in the parent turns this flag off while the user's caret sits before the end of
    // the text.
    if (autoPositionCaret) {
      setCaretPosition(getDocument().getLength());
    }
  }

  /**
   * Removes every occurrence of each token. The search resumes at the last removal point, so
   * "a<send>b<send>c" becomes "abc". A token split across two chunks is left in place.
   */
  private String parse(StringBuffer docBuffer) {
    int start = 0;
    int begin = 0;
    int end = 0;

    Iterator it = tokens.iterator();

    while (it.hasNext()) {
      String token = (String) it.next();

      start = docBuffer.indexOf(token);

      if (start == -1) {
        continue;
      }

      end = start + token.length();

      docBuffer = docBuffer.replace(start, end, "");

      while ((begin = docBuffer.indexOf(token, start)) != -1) {
        end = begin + token.length();
        docBuffer = docBuffer.replace(begin, end, "");
        start = begin;
      }
    }

    return docBuffer.toString();
  }
}
