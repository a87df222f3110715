/*
 * Holds the ELREBEX group's tags, each with a lookup name, an optional label and flags given as an
 * int of TagFlags bits that the constructor unpacks once into booleans. isEnabled returns false
 * for every constant, overriding the interface default of true, and FILE_NAME borrows the property
 * key of FILE_NAME_WITHOUT_EXTENSION.
 */
package elrebex.model.tags;

import java.util.Optional;

public enum SorterTag implements Tag {
	DIR("dir", TagFlags.VISIBLE),
	/** holds the current directory, containing the file */
	DIRECTORY("currentpath", TagFlags.HIDDEN),
	/**
	 * VISIBLE and HIDDEN are separate bits: FILE_NAME sets neither, so isVisible is false while
	 * isHidden is also false, and TagGroup.visibleTags still returns it.
	 */
	FILE_NAME("filenameending",TagFlags.EDITABLE|TagFlags.PRIMARY),
	DIRECTORY_NAME("dirname", TagFlags.VISIBLE|TagFlags.EDITABLE),
	FILE_NAME_WITHOUT_EXTENSION("filename",TagFlags.PRIMARY|TagFlags.EDITABLE|TagFlags.VISIBLE),
	FILE_ABSOLUTE_PATH("fileabsolutepath", TagFlags.HIDDEN),
	/** holds the new path, the file will be copied too and renamed to*/
	NEW_DIRECTORY("newpath", TagFlags.PRIMARY|TagFlags.EDITABLE),
	NEW_FILE_NAME("newfilename", TagFlags.PRIMARY|TagFlags.EDITABLE),
	NEW_FILE_NAME_WITHOUT_EXTENSION("newfilenamenoextension", TagFlags.HIDDEN),
	NEW_FILE_ABSOLUTE_PATH("newfileabsolutepath", TagFlags.HIDDEN),
	ESPATH_CURRENT("espath", TagFlags.HIDDEN),
	ESPATH_NEW("newespath", TagFlags.HIDDEN),
	EXTENSION("extension",TagFlags.PRIMARY|TagFlags.VISIBLE),
	THUMBNAIL("thumbnail_data", TagFlags.HIDDEN),
	HASH("hash", TagFlags.HIDDEN),
	THUMBNAIL_AVAILABLE("thumbnail_available", TagFlags.HIDDEN),
	THUMBNAIL_READ("thumbnail_read", TagFlags.HIDDEN),
	THUMBNAIL_LENGTH("thumbnail_length", TagFlags.HIDDEN),
	THUMBNAIL_OFFSET("thumbnail_offset", TagFlags.HIDDEN),
	THUMBNAIL_COMPRESSION("thumbnail_compression", TagFlags.HIDDEN),
	ORIENTATION("orientation", TagFlags.HIDDEN),
	FILE_SIZE_B("filesizeb","File Size B", TagFlags.PRIMARY | TagFlags.EDITABLE | TagFlags.VISIBLE),
	FILE_SIZE_KIB("filesizekib","File Size KiB", TagFlags.PRIMARY | TagFlags.EDITABLE | TagFlags.VISIBLE),
	FILE_SIZE_MIB("filesizemib","File Size MiB", TagFlags.PRIMARY | TagFlags.EDITABLE | TagFlags.VISIBLE),
	IMAGE_WIDTH("imagewidth","Image Width", TagFlags.PRIMARY | TagFlags.EDITABLE | TagFlags.VISIBLE),
	IMAGE_HEIGHT("imageheight","Image Height", TagFlags.PRIMARY | TagFlags.EDITABLE | TagFlags.VISIBLE),
	COUNTER("counter", TagFlags.EDITABLE|TagFlags.VISIBLE);

	private final String name;
	private final boolean primary;
	private final boolean editable;
	private final boolean visible;
	private final boolean hidden;
	private final String label;
	
	/**
	 * Labelless constants get a null label, so hasLabel is false and TagGroup.namedTags and
	 * tagsOfGroup leave them out; only the five size and dimension constants carry labels.
	 */
	SorterTag(String name, int flags) {
		this(name, null, flags);
	}

	SorterTag(String name, String label, int flags) {
		this.name=name;
		this.label=label;
		this.primary=TagFlags.isPrimary(flags);
		this.editable=TagFlags.isEditable(flags);
		this.visible=TagFlags.isVisible(flags);
		this.hidden=TagFlags.isHidden(flags);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Optional<String> getPropertyKey() {
		// Yields the key of FILE_NAME_WITHOUT_EXTENSION, tags.es.filename rather than
		// tags.es.filenameending; the call ends because that constant takes the default, cached
		// branch.
		if (this==SorterTag.FILE_NAME) {
			return FILE_NAME_WITHOUT_EXTENSION.getPropertyKey();
		} else {
			return Tag.super.getPropertyKey();
		}
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	@Override
	public TagGroup getGroup() {
		return TagGroup.ELREBEX;
	}

	@Override
	public boolean isPrimary() {
		return primary;
	}

	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public boolean isHidden() {
		// Hidden constants are filtered out by TagGroup.visibleTags, so fromNames never resolves
		// names such as hash or currentpath.
		return hidden;
	}
	
	
}
