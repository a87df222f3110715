package elrebex.model.tags;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each group is bound to the enum class whose constants are its tags. The label, lowercased,
 * becomes the middle part of property keys.
 */
public enum TagGroup {
	ELREBEX(SorterTag.class, "es"), 
	EXIF(ExifTag.class, "EXIF"), 
	IPTC(IptcTag.class, "IPTC"), 
	XMP(XmpTag.class, "XMP"),
	GEO(GeoTag.class, "GEO"),
	VIDEO(VideoTag.class,"Video"),
	/**
	 * SHARED is hidden, so its constants are never enumerated directly. They can still appear in
	 * results when they are the root of a tag from a shown group, because roots are taken after
	 * the group filter.
	 */
	SHARED(SharedTag.class,"Shared",true);

	private final Class<? extends Tag> tagClass;
	private final String label;
	
	private boolean hidden;

	TagGroup(Class<? extends Tag> tagClass, String label, boolean hidden) {
		this.tagClass=tagClass;
		this.label=label;
		this.hidden=hidden;
	}

	TagGroup(Class<? extends Tag> tagClass, String label) {
		this(tagClass, label, false);
	}

	public Class<? extends Tag> getTagClass() {
		return tagClass;
	}

	public String getLabel() {
		return label;
	}
	
	public static Stream<Tag> visibleTags() {
		return allTags().filter(Predicate.not(Tag::isHidden));
	}
	
	
	public static Stream<Tag> allTags() {
		return distinctRoots(enumerateTags());
	}

	private static Stream<Tag> distinctRoots(Stream<Tag> stream) {
		return stream.map(Tag::getRoot).distinct();
	}

	private static Stream<Tag> enumerateTags() {
		return Arrays.stream(TagGroup.values())
				.filter(Predicate.not(TagGroup::isHidden)) // filter out hidden groups
				.map(TagGroup::getTagClass)
				.map(Class::getEnumConstants)
				.flatMap(Arrays::stream);
	}
	
	public static Stream<Tag> namedTags() {
		return distinctRoots(labelledTags());
	}
	
	private static Stream<Tag> labelledTags(){
		// A tag counts as labelled when it or its root has a label.
		return enumerateTags().filter(t->t.hasLabel() || t.getRoot().hasLabel());
	}
	
	public static Stream<Tag> tagsOfGroup(TagGroup group) {
		// The group test runs on the child tag before mapping to its root, so a root from another
		// group can appear.
		return distinctRoots(labelledTags()
				.filter(tag -> Objects.equals(tag.getGroup(), group))
				);
	}
	

	public static List<Tag> fromNames(String[] names) {
		return fromNames(names, false);
	}
	
	/**
	 * converts a list of tag names to a list of corresponding Tag objects<br>
	 * 
	 * @requires names!=null
	 * @param names the list of tag names
	 * @param enabledOnly currently not evaluated
	 */
	public static List<Tag> fromNames(String[] names, boolean enabledOnly) {
		// Names are lowercased and compared exactly, so a tag whose name has uppercase letters
		// never matches. Unknown names are dropped. Repeated names repeat in the result, in input
		// order. toMap throws IllegalStateException if two visible tags share a requested name.
		List<String> list=Arrays.stream(Objects.requireNonNull(names, "Tag list must not be null"))
			.filter(Predicate.not(String::isBlank))
			.map(String::toLowerCase).toList();
		// only a few values of the list are present as tags (or there might be n/a or other stuff)
		Map<String, Tag> map=visibleTags().filter(tag -> list.contains(tag.getName())).collect(Collectors.toMap(Tag::getName, Function.identity()));
		// finally create a list of Tag objects that are requested in order of occurrence in the format list
		return list.stream().map(map::get).filter(Objects::nonNull).toList();
	}

	private boolean isHidden() {
		return hidden;
	}
}
