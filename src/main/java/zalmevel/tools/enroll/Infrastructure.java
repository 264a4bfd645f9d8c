/*
 * Stand-in for the licence infrastructure. Nothing here can verify a licence, so the program
 * always runs as the demo: isDemo() answers true, and no key, setting or start changes that.
 */
package zalmevel.tools.enroll;

public class Infrastructure {

	/**
	 * Created eagerly when the class loads, so instance() needs no locking and always returns this
	 * same object.
	 */
	private static final Infrastructure INSTANCE = new Infrastructure();

	public static Infrastructure instance() {
		return INSTANCE;
	}

	public boolean isDemo() {
		return true;
	}
}
