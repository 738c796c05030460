/*
 * Collects trim-path contents and applies them to a path through the library's trim helper.
 */
package app.animation.content;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShapeContentList {

  public final List<TrimPathContent> contents = new ArrayList<>();

  public void addContent(TrimPathContent content) {
    contents.add(content);
  }

  public void applyTo(Path path) {
    // Walks backwards, so the most recently added content is applied first.
    for (int i = contents.size() - 1; i >= 0; i--) {
      Utils.applyTrimPathIfNeeded(path, contents.get(i));
    }
  }
}
