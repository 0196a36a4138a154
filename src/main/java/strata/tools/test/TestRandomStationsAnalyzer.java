/*
 * Summarizes a text log of the random-station test. It counts lines reporting one ready, unready
 * or warning station, and prints each non-empty message line prefixed with the DN of the station
 * last opened. It then prints the three totals. Lines are classified one at a time with plain
 * substring tests, and a flag carries state from a "Messages" line to the line after it.
 */
package strata.tools.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TestRandomStationsAnalyzer {

    String filename = "";
    int readyCount = 0;
    int unreadyCount = 0;
    int processingErrCount = 0;
    int warningCount = 0;

    public TestRandomStationsAnalyzer(String filename) {
        this.filename = filename;
    }

    public void analyze() {
        String str = "";
        BufferedReader in = null;

        File file = new File(filename);
        // A missing file ends the JVM with status 1 before any reading.
        if(!file.exists()) {
            System.out.println("The filename specified \"" +
                filename + "\" does not exist.");

            System.exit(1);
        }

        // Set by a line containing "Messages" so that only the following line is treated as
        // message text.
        boolean nextLineIsMessage = false;

        try {
            in = new BufferedReader(new FileReader(file));
            String dn = "";
            while((str = in.readLine()) != null) {

                if(nextLineIsMessage) {
                    if(str.indexOf("empty") > -1) {
                        nextLineIsMessage = false;
                        continue;
                    } else {
                        System.out.print(dn + ": ");
                        System.out.println(str.trim());

                        nextLineIsMessage = false;
                        continue;
                    }
                }

                // The leading space keeps "unreadyCount: 1" from matching here, since in that text
                // "ready" is preceded by "un".
                if(str.indexOf(" readyCount: 1") > -1) {
                    readyCount++;
                    continue;
                } else if(str.indexOf("unreadyCount: 1") > -1) {
                    unreadyCount++;
                    continue;
                } else if(str.indexOf("warningCount: 1") > -1) {
                    warningCount++;
                    continue;
                } else if(str.indexOf("Opening Station: ") == 0
                    && str.indexOf("...ERROR") < 0) {

                    // For "Opening Station: 3 with DN: 12345 ..." the space-split tokens start
                    // Opening, Station:, 3, with, DN:, 12345, so index 5 is the DN.
                    dn = str.split(" ")[5];
                    continue;

                } else if(str.indexOf("Messages") > -1
                    || str.indexOf("actionMessages") > -1) {

                    nextLineIsMessage = true;
                }

            }

        }
        catch(Exception e) {
            // A read error is printed, and the totals counted so far are still reported.
            e.printStackTrace();
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        System.out.println("\n");
        System.out.println("\tStations in ready state:    " + readyCount);
        System.out.println("\tStations in unready state:  " + unreadyCount);
        System.out.println("\tStations with warnings:     " + warningCount);
        System.out.println("\n");
    }


    public static void main(String[] args) {

        if(args.length != 1) {
            System.out.println("TestRandomStationsAnalyzer <filename>");
            System.exit(1);
        }

        TestRandomStationsAnalyzer trsa =
            new TestRandomStationsAnalyzer(args[0]);

        trsa.analyze();

    }
}
