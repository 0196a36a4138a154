package strata.common.service.event;

import java.rmi.server.ObjID;
import java.util.Date;

import strata.common.service.session.Session;

/**
 * The class ActionInfo is a package-level class to the EventService.
 * It holds the ActionDef/EvaluateDef pairs which have been registered with the EventService.
 *
 */
class ActionInfo {

  /**
   * Gives each registration a unique identifier, which remove() uses to drop this exact entry.
   */
  private ObjID id = new ObjID();

  private ActionDef action;
  private EvaluateDef eval;
  Long sessionID;

  /**
   * The count is passed in and stored here, and nothing in this class changes it.
   */
  int count;

  long creationTime;

  /**
   * Constructor records the action, its condition and count, and the current session.
   */
  public ActionInfo(ActionDef action, EvaluateDef eval, int count) {
    this.action = action;
    this.eval = eval;
    this.count = count;
    // Creation time in milliseconds since the epoch.
    this.creationTime = new Date().getTime();
    try {
      sessionID = Session.getCurrentSession().getSessionID();
    }
    catch (Exception e) {
      // assume not a session call;
      sessionID = new Long(-1);
    }
  }

  /**
   * getID just returns the unique identifier set in the constructor.
   */
  public ObjID getID() {
    return id;
  }

  /**
   * getAction returns the ActionDef member.
   */
  public ActionDef getAction() {
    return action;
  }

  /**
   * getEval returns the EvaluateDef member.
   */
  public EvaluateDef getEval() {
    return eval;
  }

  /**
   * getCount returns the count member.
   */
  public int getCount() {
    return count;
  }

} // end ActionInfo
