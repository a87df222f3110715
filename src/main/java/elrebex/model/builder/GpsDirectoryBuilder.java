/*
 * Directory builder for GPS metadata that adds one step: it hands the directory's GeoLocation to a
 * caller-supplied callback along with this builder's first-wins setValue, so the caller decides
 * which Tags receive which coordinate parts.
 */
package elrebex.model.builder;

import com.drew.lang.GeoLocation;
import com.drew.metadata.exif.GpsDirectory;

import elrebex.model.ImageFile;
import elrebex.model.tags.Tag;

import java.util.function.BiConsumer;

public class GpsDirectoryBuilder extends DirectoryBuilder<GpsDirectory, GpsDirectoryBuilder> {
  public GpsDirectoryBuilder(OptionalDirectory<GpsDirectory> directory, ImageFile imageFile) {
    super(directory, imageFile);
  }

  public static GpsDirectoryBuilder create(GpsDirectory directory, ImageFile imageFile) {
    return new GpsDirectoryBuilder(OptionalDirectory.of(directory), imageFile);
  }

  /**
   * Passes the GeoLocation of the 'GPS' directory, if present, to the callback together with a Tag value setter
   */
  public <U> GpsDirectoryBuilder withGeoLocation(BiConsumer<GeoLocation, BiConsumer<Tag, U>> callback) {
    // When the directory is absent or getGeoLocation yields null, Optional.map leaves it empty and
    // the callback never runs.
    getDirectory().asOptional()
      .map(GpsDirectory::getGeoLocation)
      .ifPresent(geoLocation -> callback.accept(geoLocation, this::setValue));
    return this;
  }
}
