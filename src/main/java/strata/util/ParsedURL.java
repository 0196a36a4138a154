package strata.util;

import java.net.MalformedURLException;

/**
 * Util class for storing information on a parsed URL string.
 * 
 */

public class ParsedURL {

  //MEMBER VARIABLES
  private String host;
  private String hostPort;
  private String protocol;
  private int port;
  private String tail;

  //CONSTRUCTOR
  public ParsedURL(String urlString) throws MalformedURLException {
    //Separate Protocol from Host Information
    int sepPosition = urlString.indexOf("://");
    // The scheme separator is required: "host:80/x" is rejected.
    if(sepPosition<0) throw new MalformedURLException(urlString);

    protocol = urlString.substring(0, sepPosition);

    //Separate Host from (Port and StreamName) Information
    int hostStart = sepPosition + 3; //Since separated by "://"
    // The host and port part runs up to the first '/' after "://", or to the end.
    int slashPos = urlString.indexOf("/", hostStart);
    int hostPortEnd;
    if (slashPos >= 0) {
      hostPortEnd = slashPos;
    }
    else {
      hostPortEnd = urlString.length();
    }

    if (hostStart >= hostPortEnd) {
      throw new MalformedURLException(urlString);
    }

    //Separate Port Information, if supplied
    int colonPos = urlString.indexOf(":", hostStart);
    int hostEnd = hostPortEnd;

    // A colon after the host part belongs to the tail, not to the port
    if (colonPos > -1 && colonPos < hostPortEnd) {
      hostEnd = colonPos;
      String portString = urlString.substring(hostEnd + 1, hostPortEnd);

      try {
        port = Integer.parseInt(portString);
      }
      catch (NumberFormatException e) {
        throw new MalformedURLException(urlString);
      }
    }
    else {
      //No port specified, so must lookup the appropriate default port for the
      //given protocol AND while we're there, let's just test for unsupported
      //protocols while we're at it
      String upcaseProtocol = protocol.toUpperCase();

      // Defaults apply only when no port is given. Any other scheme needs an explicit port, with
      // which any scheme is accepted.
      if (upcaseProtocol.equals("T3S"))                      port = 17001;
      else if (upcaseProtocol.equals("T3"))                  port = 7001;
      else if (upcaseProtocol.equals("HTTPS"))               port = 443;
      else if (upcaseProtocol.equals("HTTP"))                port = 80;
      else if (upcaseProtocol.equals("RMI"))                 port = 57001;
      else {
        throw new MalformedURLException("Unrecognized protocol: " + protocol);
      }

    }

    //Iff we made it this far, then we have all the pieces we need!
    host = urlString.substring(hostStart, hostEnd);

    StringBuffer buff = new StringBuffer(urlString.length());
    buff.append(host);
    buff.append(':');
    buff.append(port);
    hostPort = buff.toString();

    //Append anything left over to "tail"
    if (urlString.length() > hostPortEnd) {
      tail = urlString.substring(hostPortEnd + 1, urlString.length());
    }
    else {
      tail = "";
    }
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getProtocol() {
    return protocol;
  }

  public String getTail() {
    return tail;
  }

  public String getHostPort() {
    return hostPort;
  }

  public String getAddress() {
    StringBuffer buff = new StringBuffer(100);
    buff.append(protocol);
    buff.append("://");
    buff.append(host);

    String upcaseProtocol = protocol.toUpperCase();
    boolean standardPort = (
          (upcaseProtocol.equals("HTTP") && port == 80)
          ||
          (upcaseProtocol.equals("HTTPS") && port == 443)
          );

    if (! standardPort) {
      buff.append(":");
      buff.append(port);
    }
    return buff.toString();
  }

  public String toString () {
    StringBuffer buff = new StringBuffer(100);

    buff.append(getAddress());
    buff.append("/");
    buff.append(tail);
    return buff.toString();
  }

  /**
   * hostPort is stored separately and is not rebuilt when host or port change.
   */
  public void setHost (String host) {
    this.host = host;
  }
  
  public void setHostPort (String hostPort) {
    this.hostPort = hostPort;
  }
  
  public void setPort (int port) {
    this.port = port;
  }
  
  public void setProtocol (String protocol) {
  //Enforces that port switches to 443 if and only if the port is the
  //default value of 80 and it's switched from http to https, regardless
  //whether http or https or neither port is set BEFORE the
  //protocol is set

  if (this.protocol.toUpperCase().equals("HTTP") ) {
    // Only the default port is swapped; a port such as 8080 stays as it is.
    if(protocol.toUpperCase().equals("HTTPS") && port == 80) {
      port = 443;
    }
  } else if (this.protocol.toUpperCase().equals("HTTPS") ) {
      if(protocol.toUpperCase().equals("HTTP") && port == 443) {
        port = 80;
      }
    }

  this.protocol = protocol;
  } //setProtocol()

 public void setTail (String tail) {
    this.tail = tail;
  }
}
