package strata.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the subscriber bulk import sheet, saved as CSV (comma separated, fields may be quoted
 * with double quotes, "" inside quotes standing for one quote).
 * <p>
 * The first line names the columns. A column name is a path of names joined by '/', and each
 * row becomes nested maps along those paths, for example the columns
 * <code>Subscriber/First Name</code>, <code>Features/CFU/DN</code> and
 * <code>SIPDevice/Phone 1/MAC Address</code> give a row map holding a "Subscriber" map with
 * "First Name", a "Features" map holding a "CFU" map, and so on. Empty cells are left out. Each
 * row map also holds "RowNumber", the row's line number in the file. Blank lines are skipped.
 */
public class SpreadsheetParser
{
    public static final String ROW_NUMBER = "RowNumber";
    public static final String PATH_SEPARATOR = "/";

    private String fileName;
    private StringBuilder log;

    public SpreadsheetParser(String fileName, StringBuilder log)
    {
        this.fileName = fileName;
        this.log = log;
    }

    /**
     * The rows, in file order, or null (with a line in the log) when the file cannot be read or
     * has no header.
     */
    public List<Map<String, Object>> parse()
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),
            StandardCharsets.UTF_8)))
        {
            String line = reader.readLine();
            if (line == null)
            {
                log.append("Spreadsheet " + fileName + " is empty.\n");
                return null;
            }
            List<String> header = splitLine(line);
            int lineNumber = 1;
            while ((line = reader.readLine()) != null)
            {
                lineNumber++;
                if (line.trim().length() == 0)
                {
                    continue;
                }
                List<String> cells = splitLine(line);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put(ROW_NUMBER, new Integer(lineNumber));
                for (int i = 0; i < cells.size() && i < header.size(); i++)
                {
                    String value = cells.get(i).trim();
                    if (value.length() > 0 && header.get(i).trim().length() > 0)
                    {
                        put(row, header.get(i).trim().split(PATH_SEPARATOR), value);
                    }
                }
                if (cells.size() > header.size())
                {
                    log.append("Row : " + lineNumber + " has more cells than the header; the extra cells are ignored.\n");
                }
                rows.add(row);
            }
        }
        catch (IOException e)
        {
            log.append("Unable to read spreadsheet " + fileName + ": " + e.getMessage() + "\n");
            return null;
        }
        return rows;
    }

    private static void put(Map<String, Object> map, String[] path, String value)
    {
        for (int i = 0; i < path.length - 1; i++)
        {
            String name = path[i].trim();
            Object sub = map.get(name);
            if (!(sub instanceof Map))
            {
                sub = new LinkedHashMap<String, Object>();
                map.put(name, sub);
            }
            map = (Map<String, Object>) sub;
        }
        map.put(path[path.length - 1].trim(), value);
    }

    private static List<String> splitLine(String line)
    {
        List<String> cells = new ArrayList<String>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++)
        {
            char c = line.charAt(i);
            if (quoted)
            {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
                {
                    cell.append('"');
                    i++;
                }
                else if (c == '"')
                {
                    quoted = false;
                }
                else
                {
                    cell.append(c);
                }
            }
            else if (c == '"')
            {
                quoted = true;
            }
            else if (c == ',')
            {
                cells.add(cell.toString());
                cell.setLength(0);
            }
            else
            {
                cell.append(c);
            }
        }
        cells.add(cell.toString());
        return cells;
    }
}
