package elrebex.model.tags;

/**
 * The tags of video files (QuickTime, MP4). Each has a SharedTag as parent, which is its root and gives its property key.
 */
public enum VideoTag implements Tag {
	CREATION_TIME("videocreationtime", SharedTag.DATE_TAKEN);

	private final String name;
	private final Tag parent;

	VideoTag(String name, Tag parent) {
		this.name=name;
		this.parent=parent;
	}

	@Override
	public TagGroup getGroup() {
		return TagGroup.VIDEO;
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
