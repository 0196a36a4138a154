/*
 * Keeps simple key=value settings in one file in the user's home directory, used to remember the
 * last login server, a web codebase and a history of servers. Each read goes to disk through
 * getProperties, and each save reads the whole file, merges the changes into that map and rewrites
 * every entry, so no state is held between calls. History entries are stored as
 * history_<domain>=<scheme>_<port> by saveHistory and parsed back into PsUrlServer objects by
 * getListUrlServer.
 */
package strata.common.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

import strata.common.service.log.Log;
import strata.common.service.version.PsUrlServer;

public class SettingsManager {
  private static final String SETTINGS_FILE = "settings.properties";
  private static final String WEB_CODEBASE = "WEB_CODEBASE";
  private static final String SERVER_SCHEMA = "SERVER_SCHEMA";
  private static final String SERVER_DOMAIN = "SERVER_DOMAIN";
  private static final String SERVER_PORT = "SERVER_PORT";
  private static final String HISTORY = "history";


  /**
   * Resolved once, when the class loads, from the user.home system property.
   */
  private static final String SETTING_FILE_PATH = System.getProperty("user.home") + File.separator + SETTINGS_FILE;

  public void saveProperties(Map<String, String> newlyAddedProperties) {
    File settingsFile = new File(SETTING_FILE_PATH);
    Map<String, String> allProperties = getProperties();
    // putAll lets the new values replace any stored under the same keys, while all other stored
    // keys are kept.
    allProperties.putAll(newlyAddedProperties);
    // The file is truncated and rewritten from the map, so line order follows HashMap iteration
    // and earlier ordering is not kept.
    try(FileOutputStream fileOutputStream = new FileOutputStream(settingsFile);
        PrintStream out = new PrintStream(fileOutputStream)) {
      // Print Hash Map elements
      Set<String> keys = allProperties.keySet();
      keys.forEach(k ->out.println(k + "=" + allProperties.get(k)));
    } catch (IOException ex) {
      Log.error(ex.getMessage());
    }
  }

  private Map<String, String> getProperties() {
    Map<String, String> properties = new HashMap<>();
    // A missing file yields an empty map rather than an error.
    if(Files.exists(Paths.get(SETTING_FILE_PATH))) {
      try {
        List<String> lines = Files.readAllLines(Paths.get(SETTING_FILE_PATH), Charset.defaultCharset()).stream()
            .filter(StringUtils::isNotEmpty)
            .collect(Collectors.toList());
        for (String line : lines) {
          if (line.indexOf('=') < 0) {
            continue;
          }
          // Splits at the first '=' only, so a line a=b=c gives key a and value b=c.
          String key = line.substring(0, line.indexOf('='));
          String value = line.substring(line.indexOf('=') + 1);
          // Entries with an empty key or an empty value, such as a line KEY=, are dropped.
          if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
            properties.put(key, value);
          }
        }
      } catch (IOException e) {
        Log.error(e.getMessage());
      }
    }
    return properties;
  }

  public String getPropertyValue(String propertyName) {
    Map<String, String> properties = getProperties();
    // Missing keys come back as an empty string, never null.
    return Optional.ofNullable(properties.get(propertyName)).orElse("");
  }

  public String getWebCodeBase() {
    return getPropertyValue(WEB_CODEBASE);
  }

  public void saveWebCodeBase(String webCodeBase) {
    Map<String, String> webCodeBaseMap = new HashMap<>();
    webCodeBaseMap.put(WEB_CODEBASE, webCodeBase);
    saveProperties(webCodeBaseMap);
  }

  /*for last login*/
  public String getServerScheme() {
    return getPropertyValue(SERVER_SCHEMA);
  }

  public String getServerDomain() {
    return getPropertyValue(SERVER_DOMAIN);
  }

  public String getServerPort() {
    return getPropertyValue(SERVER_PORT);
  }

  public void saveServerScheme(String serverScheme) {
    Map<String, String> serverSchemeMap = new HashMap<>();
    serverSchemeMap.put(SERVER_SCHEMA, serverScheme);
    saveProperties(serverSchemeMap);
  }

  public void saveServerDomain(String serverDomain) {
    Map<String, String> serverDomainMap = new HashMap<>();
    serverDomainMap.put(SERVER_DOMAIN, serverDomain);
    saveProperties(serverDomainMap);
  }

  public void saveServerPort(String serverSPort) {
    Map<String, String> serverPortMap = new HashMap<>();
    serverPortMap.put(SERVER_PORT, serverSPort);
    saveProperties(serverPortMap);
  }

  public void saveHistory(String serverDomain, String serverPort, String serverScheme){
    Map<String, String> historyMap = new HashMap<>();
    // Example: domain host1, port 8443 and scheme https are stored as history_host1=https_8443,
    // and a later save for the same domain replaces it.
    String str1 = HISTORY + "_" + serverDomain;
    String str2 = serverScheme + "_" + serverPort;
    historyMap.put(str1,str2);
    saveProperties(historyMap);
  }

  public List<PsUrlServer> getListUrlServer(){

    List<PsUrlServer> listURL = new ArrayList<>();
    Map<String, String> allProperties = getProperties();
    Set<String> keys = allProperties.keySet();
    for(String k : keys){
      // Any key containing "history" is treated as a history entry.
      if(k.contains(HISTORY)) {
        // Splitting on underscores means only the text between the first and second underscore is
        // taken as the domain, so a domain holding an underscore is cut short.
        String[] firstParts = k.split("_");
        String[] secondParts = allProperties.get(k).split("_");
        if(firstParts[1]!=null && secondParts[0]!=null) {
          PsUrlServer psUrlServer = new PsUrlServer();
          psUrlServer.setServerDomain(firstParts[1]);
          psUrlServer.setServerScheme(secondParts[0]);
          // A value with no underscore still yields a server, with only the scheme set.
          if(secondParts.length>1 && secondParts[1]!=null) {
            psUrlServer.setServerPort(secondParts[1]);
          }
          listURL.add(psUrlServer);
        }
      }
    }
    // Sorted by domain in String natural order, which is case-sensitive.
    Collections.sort(listURL, Comparator.comparing(PsUrlServer::getServerDomain));
    return listURL;
  }

  public void removeProperties(String serverDomain) {
    String strHistory = HISTORY + "_" + serverDomain;
    File settingsFile = new File(SETTING_FILE_PATH);
    Map<String, String> allProperties = getProperties();
    Set<String> keys = allProperties.keySet();
    boolean isLastLogin = false;
    for(String k : keys) {
      // The last-login keys are cleared as well only when the stored last-login domain matches the
      // one being removed, ignoring case.
      if(k.equalsIgnoreCase(SERVER_DOMAIN) && allProperties.get(k).equalsIgnoreCase(serverDomain)){
        isLastLogin=true;
        break;
      }
    }
    if(isLastLogin==true) {
      allProperties.remove(SERVER_SCHEMA);
      allProperties.remove(SERVER_DOMAIN);
      allProperties.remove(SERVER_PORT);
      allProperties.remove(WEB_CODEBASE);
    }
    // The history key is removed by exact match, so its case must equal the one used in
    // saveHistory.
    allProperties.remove(strHistory);
    try(FileOutputStream fileOutputStream = new FileOutputStream(settingsFile);
        PrintStream out = new PrintStream(fileOutputStream)) {
      // Print Hash Map elements
      Set<String> keyList = allProperties.keySet();
      keyList.forEach(key -> out.println(key + "=" + allProperties.get(key)));
    } catch (IOException ex) {
      Log.error(ex.getMessage());
    }
  }
}
