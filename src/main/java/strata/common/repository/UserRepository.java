/*
 * Reads, saves and deletes User business objects through the shared BO service, building the query
 * text for filtered reads from a fixed condition or from an escaped user id.
 */
package strata.common.repository;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;

public class UserRepository {

    public User getUserById(Integer pkUser) throws BOException, NoSuchBOException, RemoteException {
        return (User)BO.getBOService().read(new UserBOKey(pkUser));
    }
    
  public void save(User user) throws BOException{
      user.store();
  }
  
  public void delete(User user) throws BOException{
      user.delete();
      user.store();
  }
  /**
   * The filter leaves out any row whose pk_user is 0.
   */
  public List<User> getAllUsers()throws BOException, RemoteException {
      return BO.getBOService().readCollection(User.class, "pk_user !=0");
  }
  
  public User getUserByUserID(String userID) throws BOException, RemoteException, NoSuchBOException {
      // A quote in the id is doubled first, so ab'c is looked up as userid='ab''c'. A null id
      // becomes the text null, because escape returns null and string concatenation prints it.
      return (User)BO.getBOService().read(User.class, "userid='"+escape(userID)+"'");
  }

  // doubles single quotes so the value stays inside the SQL string literal
  private static String escape(String value) {
      return value == null ? null : value.replace("'", "''");
  }
  
}
