package elrebex.model.tags;

/**
 * The tags of the IPTC directory. Each has a SharedTag as parent, which is its root and gives its property key.
 */
public enum IptcTag implements Tag {
	DATE_CREATED("iptcdatecreated", SharedTag.DATE_TAKEN);

	private final String name;
	private final Tag parent;

	IptcTag(String name, Tag parent) {
		this.name=name;
		this.parent=parent;
	}

	@Override
	public TagGroup getGroup() {
		return TagGroup.IPTC;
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
