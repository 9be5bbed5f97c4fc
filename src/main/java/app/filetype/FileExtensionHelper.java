/*
 * getExtension sniffs the file's leading bytes for a MIME type and maps that type to an extension.
 * A PNG signature, for example, gives "png". An unrecognised type, or one with no mapping, gives
 * "bin".
 */
package app.filetype;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

// The extension of a file's type, told from its first bytes.
public final class FileExtensionHelper {

	public final Context context;

	public FileExtensionHelper(Context context) {
		this.context = context;
	}

	public static String getExtension(File file) throws IOException {
		// Buffering is needed because guessContentTypeFromStream reads ahead and then resets
		// through mark, which FileInputStream does not support.
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			String type = URLConnection.guessContentTypeFromStream(in);
			String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
			return extension == null ? "bin" : extension;
		}
	}
}
