/*
 * Read-only holder for a display version, a numeric version and a path; it has no setters.
 */
package jallerex.app.fox008.model;

public class UpdateModel {

	private String viewVersion;
	private int version;
	private String path;

	public String getViewVersion() {
		// Null becomes "", so callers can compare or show the result without a null check.
		return viewVersion == null ? "" : viewVersion;
	}

	public int getVersion() {
		return version;
	}

	public String getPath() {
		return path;
	}

}
