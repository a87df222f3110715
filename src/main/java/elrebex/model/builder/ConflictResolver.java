package elrebex.model.builder;

/**
 * Decides whether a new Tag value replaces the one already present
 *
 * @param <U> Type of tag value
 */
@FunctionalInterface
public interface ConflictResolver<U> {
  boolean override(U previous, U value);
}
