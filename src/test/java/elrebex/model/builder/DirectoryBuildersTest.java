/*
 * Feeds hand-filled metadata-extractor directories to the directory builders and reads the results
 * back from one ImageFile. The tests cover date precedence, fallbacks, combined and mapped values,
 * GPS callbacks, PNG text chunks, typed setters and XMP paths. Each builder is created from a
 * directory plus the file, and its chained calls write tags into that file. A missing or
 * unparsable source value leaves its target empty, and the rest of the chain still runs.
 */
package elrebex.model.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adobe.internal.xmp.XMPMetaFactory;
import com.drew.imaging.png.PngChunkType;
import com.drew.lang.Charsets;
import com.drew.lang.KeyValuePair;
import com.drew.lang.Rational;
import com.drew.metadata.StringValue;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.drew.metadata.png.PngDirectory;
import com.drew.metadata.xmp.XmpDirectory;

import elrebex.model.ImageFile;
import elrebex.model.tags.ExifTag;
import elrebex.model.tags.GeoTag;
import elrebex.model.tags.IptcTag;
import elrebex.model.tags.SharedTag;
import elrebex.model.tags.SorterTag;
import elrebex.model.tags.VideoTag;
import elrebex.model.tags.XmpTag;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class DirectoryBuildersTest {
  private final ImageFile imageFile = new ImageFile(Path.of("image.jpg"));

  /**
   * The 09:00 value given by the IFD0, PNG and XMP sources below.
   */
  private static final LocalDateTime NINE = LocalDateTime.of(2020, 1, 2, 9, 0);

  @Test
  void theEarliestDateWinsUnderTheSharedRoot() {
    var subIfd = new ExifSubIFDDirectory();
    subIfd.setString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL, "2020:01:02 10:00:00");
    var ifd0 = new ExifIFD0Directory();
    ifd0.setString(ExifIFD0Directory.TAG_DATETIME, "2020:01:02 09:00:00");

    GenericDirectoryBuilder.create(subIfd, imageFile).setDateTags(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL, ExifTag.DATE_TIME_ORIGINAL);
    // The filter needs a year above 2021, which the source year fails. The unfiltered call that
    // follows still stores the IFD0 time.
    GenericDirectoryBuilder.create(ifd0, imageFile)
      .setFilteredDateTags(ExifIFD0Directory.TAG_DATETIME, date -> date.getYear() > 2021, IptcTag.DATE_CREATED)
      .setDateTags(ExifIFD0Directory.TAG_DATETIME, IptcTag.DATE_CREATED);
    // Writing the 10:00 sub IFD value again after IFD0 does not replace 09:00, so the earlier time
    // wins whatever the call order.
    GenericDirectoryBuilder.create(subIfd, imageFile).setDateTags(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL, ExifTag.DATE_TIME_ORIGINAL);

    assertEquals(Optional.of(NINE), imageFile.getValue(SharedTag.DATE_TAKEN));
    // Reading the child tag itself gives empty; the value is only reachable through the shared
    // root.
    assertEquals(Optional.empty(), imageFile.getValue(ExifTag.DATE_TIME_ORIGINAL));
  }

  @Test
  void fallsBackCombinesAndMaps() {
    var png = new PngDirectory(PngChunkType.IHDR);
    png.setInt(PngDirectory.TAG_IMAGE_WIDTH, 640);
    png.setInt(PngDirectory.TAG_IMAGE_HEIGHT, 480);
    png.setInt(PngDirectory.TAG_PIXELS_PER_UNIT_X, 72);

    // GAMMA is never set, so width falls back to the 640 width tag. Height exists, so 480 is used
    // and the 72 fallback is ignored. combineIntegers needs both sources, so COUNTER stays empty.
    // combineTags gives 640 × 480 = 307200, and mapTag turns that into 307200 / 1024 = 300, as
    // "300 KiB".
    PngDirectoryBuilder.create(png, imageFile)
      .setIntegerWithFallback(PngDirectory.TAG_GAMMA, PngDirectory.TAG_IMAGE_WIDTH, SorterTag.IMAGE_WIDTH)
      .setIntegerWithFallback(PngDirectory.TAG_IMAGE_HEIGHT, PngDirectory.TAG_PIXELS_PER_UNIT_X, SorterTag.IMAGE_HEIGHT)
      .combineIntegers(PngDirectory.TAG_IMAGE_WIDTH, PngDirectory.TAG_GAMMA, SorterTag.COUNTER, Integer::sum)
      .<Integer, Integer>combineTags(SorterTag.IMAGE_WIDTH, SorterTag.IMAGE_HEIGHT, SorterTag.FILE_SIZE_B, (a, b) -> a * b)
      .<Integer, String>mapTag(SorterTag.FILE_SIZE_B, SorterTag.FILE_SIZE_KIB, size -> size / 1024 + " KiB");

    assertEquals(Optional.of(640), imageFile.getValue(SorterTag.IMAGE_WIDTH));
    assertEquals(Optional.of(480), imageFile.getValue(SorterTag.IMAGE_HEIGHT));
    assertEquals(Optional.empty(), imageFile.getValue(SorterTag.COUNTER));
    assertEquals(Optional.of(307200), imageFile.getValue(SorterTag.FILE_SIZE_B));
    assertEquals(Optional.of("300 KiB"), imageFile.getValue(SorterTag.FILE_SIZE_KIB));
  }

  @Test
  void handsTheGpsLocationToTheCallback() {
    var gps = new GpsDirectory();
    // 48° 30′ 0″ with reference S becomes −48.5, and 2° 0′ 0″ with reference E becomes 2.0. The
    // callback receives the location and a setter that writes each value into its tag.
    gps.setRationalArray(GpsDirectory.TAG_LATITUDE, new Rational[] {new Rational(48, 1), new Rational(30, 1), new Rational(0, 1)});
    gps.setString(GpsDirectory.TAG_LATITUDE_REF, "S");
    gps.setRationalArray(GpsDirectory.TAG_LONGITUDE, new Rational[] {new Rational(2, 1), new Rational(0, 1), new Rational(0, 1)});
    gps.setString(GpsDirectory.TAG_LONGITUDE_REF, "E");

    GpsDirectoryBuilder.create(gps, imageFile).<Double>withGeoLocation((location, setter) -> {
      setter.accept(GeoTag.LATITUDE, location.getLatitude());
      setter.accept(GeoTag.LONGITUDE, location.getLongitude());
    });

    assertEquals(Optional.of(-48.5), imageFile.getValue(GeoTag.LATITUDE));
    assertEquals(Optional.of(2.0), imageFile.getValue(GeoTag.LONGITUDE));
  }

  @Test
  void readsAPngTextChunkDate() {
    var png = new PngDirectory(PngChunkType.tEXt);
    png.setObject(PngDirectory.TAG_TEXTUAL_DATA, List.of(
      new KeyValuePair("Comment", new StringValue("hello".getBytes(), Charsets.ISO_8859_1)),
      new KeyValuePair("Creation Time", new StringValue("2020-01-02T09:00:00+02:00".getBytes(), Charsets.ISO_8859_1))));

    PngDirectoryBuilder.create(png, imageFile).setDateTimeFromKey("Creation Time", VideoTag.CREATION_TIME);

    // The stored time keeps the wall-clock 09:00 and drops the +02:00 offset. A CREATION_TIME
    // value also appears under the shared date-taken root.
    assertEquals(Optional.of(NINE), imageFile.getValue(SharedTag.DATE_TAKEN));
  }

  @Test
  void skipsAPngTextChunkDateThatIsNotIsoWithAnOffset() {
    var png = new PngDirectory(PngChunkType.tEXt);
    png.setObject(PngDirectory.TAG_TEXTUAL_DATA, List.of(
      new KeyValuePair("Creation Time", new StringValue("Thu, 02 Jan 2020 09:00:00 +0000".getBytes(), Charsets.ISO_8859_1))));
    png.setInt(PngDirectory.TAG_IMAGE_WIDTH, 640);

    PngDirectoryBuilder.create(png, imageFile)
      .setDateTimeFromKey("Creation Time", VideoTag.CREATION_TIME)
      .setIntegerTags(PngDirectory.TAG_IMAGE_WIDTH, SorterTag.IMAGE_WIDTH);

    assertEquals(Optional.empty(), imageFile.getValue(SharedTag.DATE_TAKEN));
    assertEquals(Optional.of(640), imageFile.getValue(SorterTag.IMAGE_WIDTH));
  }

  @Test
  void eachSetterReadsTheTypeItIsNamedFor() {
    var gps = new GpsDirectory();
    gps.setDouble(GpsDirectory.TAG_ALTITUDE, 1.5);
    var latitude = new Rational[] {new Rational(48, 1), new Rational(30, 1), new Rational(0, 1)};
    gps.setRationalArray(GpsDirectory.TAG_LATITUDE, latitude);
    gps.setString(GpsDirectory.TAG_AREA_INFORMATION, "Paris");

    GenericDirectoryBuilder.create(gps, imageFile)
      .setDoubleTag(GpsDirectory.TAG_ALTITUDE, GeoTag.ALTITUDE)
      .setRationals(GpsDirectory.TAG_LATITUDE, GeoTag.LATITUDE)
      .setObjectTags(GpsDirectory.TAG_AREA_INFORMATION, GeoTag.LOCATION);

    assertEquals(Optional.of(1.5), imageFile.getValue(GeoTag.ALTITUDE));
    // Optional.equals compares arrays by identity, so this passes only if the very same Rational
    // array is stored.
    assertEquals(Optional.of(latitude), imageFile.getValue(GeoTag.LATITUDE));
    assertEquals(Optional.of("Paris"), imageFile.getValue(GeoTag.LOCATION));
  }

  @Test
  void readsXmpValuesByPath() throws Exception {
    var xmp = new XmpDirectory();
    xmp.setXMPMeta(XMPMetaFactory.parseFromString("<x:xmpmeta xmlns:x='adobe:ns:meta/'>"
      + "<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>"
      + "<rdf:Description rdf:about='' xmlns:xmp='http://ns.adobe.com/xap/1.0/' xmp:CreateDate='2020-01-02T09:00:00'/>"
      + "</rdf:RDF></x:xmpmeta>"));

    // The mapped call parses CreateDate, and the parsed time shows under the date-taken root. The
    // filtered call stores the first four characters under XmpTag.CREATE_DATE. ModifyDate is
    // absent, so LOCATION stays empty.
    XmpDirectoryBuilder.create(xmp, imageFile)
      .setMappedXmpValue("xmp:CreateDate", XmpTag.CREATE_DATE, LocalDateTime::parse)
      .setFilteredXmpValue("xmp:CreateDate", XmpTag.CREATE_DATE, date -> date.substring(0, 4))
      .setXmpValue("xmp:ModifyDate", GeoTag.LOCATION);

    assertEquals(Optional.of(NINE), imageFile.getValue(SharedTag.DATE_TAKEN));
    assertEquals(Optional.of("2020"), imageFile.getValue(XmpTag.CREATE_DATE));
    assertEquals(Optional.empty(), imageFile.getValue(GeoTag.LOCATION));
  }
}
