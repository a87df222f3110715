package elrebex.function;

/**
 * Tells whether an item matches a search text
 *
 * @param <S> type of the search text
 * @param <T> type of the item
 */
@FunctionalInterface
public interface TextMatcher<S, T> {
  boolean apply(S text, T item);
}
