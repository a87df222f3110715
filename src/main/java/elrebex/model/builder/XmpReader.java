package elrebex.model.builder;

import com.drew.metadata.xmp.XmpDirectory;

import java.util.Map;
import java.util.Optional;

/**
 * Reads XMP property values by the paths that XmpDirectory lists, such as xmp:CreateDate or dc:title[1]
 */
public class XmpReader {
  private final Map<String, String> properties;

  public XmpReader(XmpDirectoryBuilder builder, XmpDirectory directory) {
    properties = directory.getXmpProperties();
  }

  /**
   * @param filterString path of the XMP property
   * @return the property's value, empty when there is none
   */
  public Optional<String> read(String filterString) {
    return Optional.ofNullable(properties.get(filterString));
  }
}
