package elrebex.platform;

import java.util.Locale;
import java.util.Optional;

/**
 * Operating systems told apart by the characters they forbid in file names
 */
public enum OperatingSystem {
  WINDOWS(new char[] {'<', '>', ':', '"', '/', '\\', '|', '?', '*'}),
  MAC(new char[] {'/', ':'}),
  /**
   * Linux and the other Unix systems
   */
  UNIX(new char[] {'/'});

  private final char[] forbiddenChars;

  OperatingSystem(char[] forbiddenChars) {
    this.forbiddenChars = forbiddenChars;
  }

  /**
   * @return the system named by the os.name property, empty when it is not recognised
   */
  public static Optional<OperatingSystem> current() {
    var name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    if (name.startsWith("windows")) {
      return Optional.of(WINDOWS);
    } else if (name.startsWith("mac") || name.startsWith("darwin")) {
      return Optional.of(MAC);
    } else if (name.contains("nux") || name.contains("nix") || name.contains("bsd") || name.equals("sunos") || name.equals("aix")) {
      return Optional.of(UNIX);
    }
    return Optional.empty();
  }

  /**
   * @return a copy of the characters that file names may not hold; control characters are left out
   */
  public char[] getForbiddenChars() {
    return forbiddenChars.clone();
  }
}
