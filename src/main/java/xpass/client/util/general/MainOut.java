package xpass.client.util.general;

/**
 * Output of the command-line programs: one line to standard output.
 */
public class MainOut {

	public static void println(String s) {
		System.out.println(s);
	}
}
