/*
 * Holds three fixed int constants named for small, medium and large icon dimensions.
 */
package app.ids;

public final class ResourceIds {
	public static final int DIMEN_ICON_SMALL = 2131165446;
	public static final int DIMEN_ICON_MEDIUM = 2131165447;
	public static final int DIMEN_ICON_LARGE = 2131165448;

}
