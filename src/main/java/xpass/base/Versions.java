package xpass.base;

/**
 * A collection of Java constants with Xpass software version numbers. There are several types of
 * version or build number. MajorVersion_MinorVersion_FixNumber Branch_BuildId Maven version
 * 
 */
public class Versions {

	public static final int XPASS_FIX_NUMBER = 0;

	public static final int XPASS_MAJOR_VERSION = 20;

	public static final int XPASS_MINOR_VERSION = 1;

	/**
	 * The build id and Maven version below are written by hand, not derived: major 20 and minor 1
	 * give "20.001", and branch plus padded minor gives "toad001".
	 */
	public static final String XPASS_BRANCH_NAME = "toad";

	/**
	 * Major version followed by the minor version padded to three digits.
	 * 
	 */
	public static final String XPASS_BUILD_ID = "20.001";

	/**
	 * A Maven acceptable version, which consists of the XPASS_BRANCH_NAME and the padded
	 * XPASS_MINOR_VERSION concatenated with no period.
	 */
	public static final String XPASS_MAVEN_VERSION = "toad001";

}
