package elrebex.model.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import elrebex.i18n.Messages;

public interface Tag {

	/**
	 * caches the property key of each tag
	 */
	Map<Tag, String> cache=new HashMap<>();

	TagGroup getGroup();
	
	String getName();
	
	/**
	 * @return the display label of this tag, or null if it has none
	 */
	String getLabel();
	boolean isPrimary();
	
	default Tag getParent() {
		return null;
	}
	
	/**
	 * @return the parent of current tag. Returns itself if no parent is set.
	 */
	default Tag getRoot() {
		// Only the direct parent is returned; a parent's own parent is not followed.
		return getParent()==null ? this : getParent();
	}
	
	/**
	 * if true, this tag will be used during image parsing
	 */
	default boolean isEnabled() {
		return true;
	}

	default boolean isHidden() {
		return false;
	}
	
	default boolean hasLabel() {
		return getLabel()!=null;
	}
	
	/**
	 * if true, this tag will be shown in the tags view of the dialog
	 */
	default boolean isVisible() {
		return true;
	}
	
	/**
	 * if true, images will be written for this tag
	 */
	default boolean isEditable() {
		return true;
	}

	default String getKey() {
		// Null when getPropertyKey is empty, for example when getName returns null.
		return getPropertyKey().map(Messages::getString).orElse(null);
	}
	
	default String getAlias() {
		return null;
	}

	/**
	 * returns the key used for a property lookup.<br>
	 * if the tag has a parent, the parent lookup applies. Otherwise the key is built
	 * from the group label and the tag name and cached.
	 */
	default Optional<String> getPropertyKey() {
		if (getParent()!=null) {
			return getParent().getPropertyKey();
		} else {
			// Example: GeoTag.LATITUDE, group label "GEO", gives "tags.geo.latitude". A null name
			// yields an empty result, and computeIfAbsent stores no entry for it.
			return Optional.ofNullable(cache.computeIfAbsent(this, tag -> Optional.ofNullable(tag.getName()).map(s -> new StringBuilder("tags.").append(tag.getGroup().getLabel().toLowerCase()).append(".").append(s).toString()).orElse(null)));
		}
	}

	/**
	 * converts the tag to a placeholder for formatting<br>
	 * example: %Image Path%
	 */
	default String toPlaceholder() {
		return "%" +  getName() + "%";
	}
	
	
	/**
	 * 
	 * @return a String representation intended to be used by formatter, e.g. %{Exif.Photo.Model}
	 * @see #toFormatToken(String)
	 */
	default String toToken() {
		return toFormatToken(null);
	}

	/**
	 * 
	 * @param fixedLength optional length for String substitution
	 * @return a String representation of this tag wrapped for use within format, e.g. 
	 * %{Exif.Photo.Model}<br>
	 * if a length is set: %{Exif.Photo.Model:10}
	 */
	default String toFormatToken(String fixedLength) {
		// Example: name "latitude" with fixedLength "10" gives "%{latitude:10}"; a null length
		// gives "%{latitude}".
		StringBuilder sb=new StringBuilder("%{").append(getName());
		if (fixedLength!=null) {
			sb.append(':').append(fixedLength);
		}
		return sb.append('}').toString();
	}

}
