/*
 * Checks TagGroup's lookup of tags by name, which tags are visible or listed, and the key,
 * placeholder and token strings a tag produces.
 */
package elrebex.model.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class TagGroupTest {

	@Test
	void findsTagsByNameInTheirOrder() {
		// Result keeps the input order. Names that match no tag, such as "unknown", the blank
		// entry and "hash", are dropped without error.
		assertEquals(List.of(SharedTag.DATE_TAKEN, GeoTag.LATITUDE, SorterTag.FILE_NAME_WITHOUT_EXTENSION),
				TagGroup.fromNames(new String[] {"DateTaken", "unknown", " ", "latitude", "filename", "hash"}));
	}

	@Test
	void showsASharedRootThroughItsChildren() {
		// The shared root is visible and belongs to the XMP group. Its child DATE_TIME_ORIGINAL
		// appears nowhere in allTags.
		assertTrue(TagGroup.visibleTags().anyMatch(SharedTag.DATE_TAKEN::equals));
		assertFalse(TagGroup.allTags().anyMatch(ExifTag.DATE_TIME_ORIGINAL::equals));
		assertEquals(List.of(SharedTag.DATE_TAKEN), TagGroup.tagsOfGroup(TagGroup.XMP).toList());
		assertTrue(TagGroup.namedTags().anyMatch(SharedTag.DATE_TAKEN::equals));
	}

	@Test
	void givesTheDisplayTextAndTokens() {
		// Child tags report their shared root's property key and display key, not their own.
		assertEquals(Optional.of("tags.shared.datetaken"), VideoTag.CREATION_TIME.getPropertyKey());
		assertEquals("Date Taken", IptcTag.DATE_CREATED.getKey());
		assertEquals("File Name", SorterTag.FILE_NAME.getKey());
		// No visible tag has a key starting with "!"; the tag name is the failure message.
		TagGroup.visibleTags().forEach(tag -> assertFalse(tag.getKey().startsWith("!"), tag.toString()));
		// Placeholder wraps the name in %; the format token adds the argument after a colon inside
		// %{…}.
		assertEquals("%latitude%", GeoTag.LATITUDE.toPlaceholder());
		assertEquals("%{latitude:10}", GeoTag.LATITUDE.toFormatToken("10"));
		assertEquals("%{latitude}", GeoTag.LATITUDE.toToken());
	}
}
