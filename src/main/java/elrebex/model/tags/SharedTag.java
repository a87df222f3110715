package elrebex.model.tags;

/**
 * Roots shared by the tags of EXIF, IPTC, XMP and video that hold the same thing, so that their values share one
 * slot in an ImageFile. Each is primary and its own root.
 */
public enum SharedTag implements Tag {
	DATE_TAKEN("datetaken", "Date Taken");

	private final String name;
	private final String label;

	SharedTag(String name, String label) {
		this.name=name;
		this.label=label;
	}

	@Override
	public TagGroup getGroup() {
		return TagGroup.SHARED;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public boolean isPrimary() {
		return true;
	}
}
