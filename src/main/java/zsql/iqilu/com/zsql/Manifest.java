/*
 * Holds the custom push-message permission name as a constant.
 */
package zsql.iqilu.com.zsql;

public final class Manifest {

	public final static class permission {

		public static final String JPUSH_MESSAGE = "zsql.iqilu.com.zsql.permission.JPUSH_MESSAGE";
	}
}
