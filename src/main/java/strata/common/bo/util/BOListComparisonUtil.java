package strata.common.bo.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BusinessState;

/**
 * Use this utility class to compare two Lists which contain BO based objects
 * Then use the comparator to establish the lists are in the correct order
 *
 * @see strata.common.bo.util.BOListComparisonListener
 */
public class BOListComparisonUtil implements BOListComparisonListener {

  /**
   * These are working copies that run() sorts and empties, so the caller's lists are not changed
   * by this class. A null list becomes an empty one.
   */
  List left;
  List right;
  Comparator comparator;
  BOListComparisonListener listener;
  Comparator sorter;

  /**
   * Constructor takes two Lists, the comparator used to match them and
   * a separate comparator used to sort them
   */
  public BOListComparisonUtil(List left, List right, Comparator comparator, BOListComparisonListener listener, Comparator sorter){
    this(left,right,comparator,listener);
    // This is set after delegating because the four-argument constructor defaults sorter to
    // comparator.
    this.sorter=sorter;
  }
  public BOListComparisonUtil(List left, List right, Comparator comparator, BOListComparisonListener listener){
    if(left==null){
      this.left=new ArrayList();
    }
    else{
      this.left=new ArrayList(left);
    }

    if(right==null){
      this.right=new ArrayList();
    }
    else{
      this.right=new ArrayList(right);
    }
    this.comparator=comparator;
    this.sorter=comparator;
    this.listener=listener;
  }

  /**
   * Starting point for comparing the two lists sent to the constructor
   */
  public void run(){
    // The merge assumes both lists end up ordered consistently with comparator. A sorter that
    // orders differently can report matching records as deleted and activated.
    Collections.sort(left,sorter);
    Collections.sort(right,sorter);
    while(more(left) && more(right)){
      // c<0 means the left head sorts before every remaining right record, so it has no partner.
      int c=compare(left(),right());
      //objects must be equal because they match in both lists
      if(c==0){
        // Matched elements must also implement BusinessState, or this cast throws
        // ClassCastException. Duplicates pair off one to one: left [A,A] against right [A] gives
        // one match and one deletion.
        if(! leftBS().businessStateEquals(rightBS())){
          modifiedBO(left(),right());
        }
        else{
          unModifiedBO(left(),right());
        }
        popBoth();
      }
      //left-side does not match anything right-side. So it must be
      //deleted in this case only leftside exists
      else if(c<0){
        deletedBO(left());
        popLeft();
      }
      //similiarly rightside does not match anything on the leftside
      //this activated object needs to be sent to the service
      else{
        activatedBO(right());
        popRight();
      }
    }
    //delete left over records in left while right is exausted
    while(more(left)){
      deletedBO(left());
      popLeft();
    }

    //activate left over records in right while left is exausted
    while(more(right)){
      activatedBO(right());
      popRight();
    }
  }

  private final boolean more(List list){
    return ! list.isEmpty();
  }

  private final int compare(Object o1, Object o2){
    return comparator.compare(o1,o2);
  }

  private final BO left(){
    return (BO)left.get(0);
  }

  private final BO right(){
    return (BO)right.get(0);
  }

  private final BusinessState leftBS(){
    return (BusinessState)left();
  }

  private final BusinessState rightBS(){
    return (BusinessState)right();
  }

  private final void popLeft(){
    left.remove(0);
  }

  private final void popRight(){
    right.remove(0);
  }
  private final void popBoth(){
    popLeft();
    popRight();
  }
  /**
   * listener must be non-null whenever at least one record is reported.
   */
  public void activatedBO(BO bo){
    listener.activatedBO(bo);
   }

  public void modifiedBO(BO boA, BO boB){
    listener.modifiedBO(boA,boB);
  }

  public void unModifiedBO(BO boA, BO boB){
    listener.unModifiedBO(boA,boB);
  }

  public void deletedBO(BO bo){
    listener.deletedBO(bo);
  }

}
