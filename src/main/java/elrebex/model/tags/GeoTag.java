/*
 * Lists the geographic tags of the GEO group, each with a lookup name, an optional display label
 * and a primary flag that every constant sets to true through the shorter constructors.
 */
package elrebex.model.tags;

public enum GeoTag implements Tag {
	GEOCOORDINATES("geocoordinates","GeoCoordinates"), 
	GEOCOORDINATES2("geocoordinates2"), 
	LATITUDE("latitude","Latitude"), 
	LATITUDE2("latitude2"), 
	LONGITUDE("longitude", "Longitude"), 
	LONGITUDE2("longitude2"), 
	LOCATION("location","Location"),
	LOCATION5000("location5000","Location5000"),
	ALTITUDE("altitude","Altitude");
	
	private final String name;
	private final String label;
	private final boolean primary;
	
	/**
	 * Without a label, hasLabel is false, so constants such as LATITUDE2 are left out of
	 * TagGroup.namedTags and tagsOfGroup.
	 */
	GeoTag(String name) {
		this(name, null, true);
	}
	GeoTag(String name, String label) {
		this(name, label, true);
	}

	
	GeoTag(String name, String label, boolean primary) {
		this.name=name;
		this.label=label;
		this.primary=primary;
	}	
	
	@Override
	public TagGroup getGroup() {
		return TagGroup.GEO;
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
		return primary;
	}
}
