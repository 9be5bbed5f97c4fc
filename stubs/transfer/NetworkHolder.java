// Stand-in (stubs/) for the download library the app drives from its download overlay: a small HTTP
// transfer of its own, with the members ClickActionListener and the overlay use.
package transfer;

// Holds the shared settings; value is the read buffer's size in bytes.
public class NetworkHolder {
	public static final AppConfig instance = new AppConfig();
	public int value = 8192;
}
