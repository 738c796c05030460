package app.animation.content;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShapeContentList {

  public final List<ShapeContent> contents = new ArrayList<>();

  public void addContent(ShapeContent content) {
    contents.add(content);
  }

  /**
   * Visits contents from the last added back to the first; an empty list leaves the path
   * untouched.
   */
  public void applyTo(Path path) {
    for (int i = contents.size() - 1; i >= 0; i--) {
      Utils.b(path, contents.get(i));
    }
  }
}
