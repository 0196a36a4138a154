/*
 * Checks text line by line against a set of regular expressions and throws DataIntegrityException
 * at the first line in which any pattern finds a match. Input from a file or a string goes through
 * the private reader method, which feeds each line to checkMatch. NULL_CHECKER has no patterns and
 * returns at once from every public check.
 */
package strata.pswitch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks text against suspect patterns, line by line.
 */
public class DataIntegrityChecker {

    public static final DataIntegrityChecker NULL_CHECKER = new DataIntegrityChecker(new String[0]);

    private Matcher[] matchers;

    private File file;

    public DataIntegrityChecker(String[] patterns) {
        matchers = new Matcher[patterns.length];
        for (int i = 0; i < matchers.length; i++) {
            Pattern pattern = Pattern.compile(patterns[i]);
            // One Matcher per pattern is reused by resetting it on each line; patterns are tried
            // in array order and the first match wins.
            matchers[i] = pattern.matcher("");
        }
    }

    public void checkMatch(int lineNumber, String line) throws DataIntegrityException {
        if (this == NULL_CHECKER) {
            return;
        }
        for (int i = 0; i < matchers.length; i++) {
            Matcher matcher = matchers[i];
            matcher.reset(line);
            if (matcher.find()) {
                // When no file has been set, as with string-only checks, the exception carries
                // only the pattern and the line text.
                if (file == null)
                    throw new DataIntegrityException(matcher.pattern().pattern(), line);

                throw new DataIntegrityException(
                    file.getAbsolutePath(),
                    lineNumber,
                    matcher.pattern().pattern(),
                    line);
            }
        }
    }

    private void checkIntegrity(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        String currentLine = null;
        int lineNumber = 1;
        while ((currentLine = in.readLine()) != null)
            checkMatch(lineNumber++,currentLine);
    }
    
    public void checkIntegrity(File file) throws IOException {
        if (this == NULL_CHECKER) {
            return;
        }
        this.file = file;
        try (FileReader reader = new FileReader(file)) {
            checkIntegrity(reader);
        }
    }
    
    public void checkIntegrity(String string) throws IOException {
        if (this == NULL_CHECKER) {
            return;
        }
        checkIntegrity(new StringReader(string));
    }


}
