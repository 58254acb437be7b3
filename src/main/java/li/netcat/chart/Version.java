package li.netcat.chart;

public class Version {
	
	/**
	 * Returned by getVersion and printed by main.
	 */
	private static final String _version = "1.2.5";
	
	/**
	 * Returns the version of this chart framework implementation.
	 * 
	 * @return The version string.
	 */
	public static String getVersion() {
		return _version;
	}
	
	public static void main(String[] args) {
		System.out.println("Version: "+getVersion());
	}
}
