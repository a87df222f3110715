package elrebex.exception;

/**
 * Unchecked exception of the project, thrown when an action on an image or its metadata fails
 */
public class ExifException extends RuntimeException {
  public ExifException(String message) {
    super(message);
  }

  public ExifException(String message, Throwable cause) {
    super(message, cause);
  }
}
