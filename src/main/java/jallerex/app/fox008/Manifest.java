/*
 * Holds the custom permission name as a constant that code can reference.
 */
package jallerex.app.fox008;

public final class Manifest {

	/** AndroidManifest.xml中uses-permission相关权限引用 */
	public static final class permission
	{
		public static final String JPUSH_MESSAGE="jallerex.app.fox008.permission.JPUSH_MESSAGE";
	}
}
