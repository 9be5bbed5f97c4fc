// Stand-in (stubs/) for the download library the app drives from its download overlay: a small HTTP
// transfer of its own, with the members ClickActionListener and the overlay use.
package transfer;

import java.io.File;

// Told of a transfer's progress, end and failure, on the transfer's own thread.
public interface TransferListener {
	void onProgress(FileTransfer transfer, long done, long total);

	void onComplete(FileTransfer transfer, File file);

	void onError(FileTransfer transfer, Exception error);
}
