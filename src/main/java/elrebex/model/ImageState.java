package elrebex.model;

import elrebex.model.tags.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Edited metadata of one image: the Tag values being edited
 */
public class ImageState {
  private final Map<Tag, Object> values;

  public ImageState() {
    values = new HashMap<>();
  }

  /**
   * @param state state to copy
   * @param deep  true copies the values, so edits to either state leave the other as it is; false shares them
   */
  public ImageState(ImageState state, boolean deep) {
    values = deep ? new HashMap<>(state.values) : state.values;
  }

  public <V> Optional<V> getValue(Tag tag) {
    return Optional.ofNullable((V) values.get(tag));
  }

  public void setValue(Tag tag, Object value) {
    values.put(tag, value);
  }
}
