/*
 * Contract for named content that receives the contents before and after it.
 */
package app.animation.content;

import java.util.List;

public interface Content {
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter);
  public String getName();
}
