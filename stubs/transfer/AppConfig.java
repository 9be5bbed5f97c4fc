// Stand-in (stubs/) for the download library the app drives from its download overlay: a small HTTP
// transfer of its own, with the members ClickActionListener and the overlay use.
package transfer;

// Shared transfer settings; current is the transfer the overlay controls.
public class AppConfig {
	public static final Object lock = new Object();
	public final NetworkHolder limits = new NetworkHolder();
	public FileTransfer current;
}
