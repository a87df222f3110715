package elrebex.model.tags;

/**
 * The tags of the EXIF directories. Each has a SharedTag as parent, which is its root and gives its property key.
 */
public enum ExifTag implements Tag {
	DATE_TIME_ORIGINAL("exifdatetimeoriginal", SharedTag.DATE_TAKEN);

	private final String name;
	private final Tag parent;

	ExifTag(String name, Tag parent) {
		this.name=name;
		this.parent=parent;
	}

	@Override
	public TagGroup getGroup() {
		return TagGroup.EXIF;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public boolean isPrimary() {
		return false;
	}

	@Override
	public Tag getParent() {
		return parent;
	}
}
