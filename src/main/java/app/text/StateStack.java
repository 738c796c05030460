/*
 * Stack of RetryState entries whose top entry supplies the current limit; with an empty stack, a
 * default value stands in. push accepts only 0 and 1, setValue writes to the top entry or to the
 * default, and pop resets the default to 4 once the stack empties.
 */
package app.text;

import java.util.Vector;

public class StateStack
{
  public Vector stack;
  public RetryState top;
  public int defaultValue;
  
  public StateStack()
  {
    stack = new Vector();
    top = null;
    defaultValue = 0;
  }
  
  public int currentValue()
  {
    if(top == null) return defaultValue;
    return top.limit;
  }
  
  // only modes 0 and 1 are pushed, others are ignored
  public void push(int i)
  {
    if(i == 0 || i == 1) {
      stack.add(new RetryState(i));
      // top always refers to the entry just added.
      top = (RetryState)stack.get(stack.size() - 1);
    }
  }
  
  public void setValue(int i)
  {
    if(top != null) top.limit = i;
    else defaultValue = i;
  }
  
  /**
   * Needs an active entry; with an empty stack top is null, and this throws NullPointerException.
   */
  public void increment()
  {
    top.count += 1;
  }

  public void pop()
  {
    if(stack.size() > 0) {
      stack.removeElementAt(stack.size() - 1);
      if(stack.size() > 0) top = (RetryState)stack.get(stack.size() - 1);
      else top = null;
      if(top == null) defaultValue = 4;
    }
  }
  
  public boolean isActive()
  {
    return top != null;
  }
}
