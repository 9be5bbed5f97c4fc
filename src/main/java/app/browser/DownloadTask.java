/*
 * Writes the payload of a data URL handed over by a page into a file under a fixed storage folder,
 * then reports the saved path and opens the file. The constructor only records context, file name,
 * URL and mode, and run does all the work; JsBridge posts it to the UI thread with runOnUiThread.
 * run builds its message texts, permission names and paths at run time through TextDecoder.decode
 * over decodeText. It then picks or generates a file name, strips the URL header, checks that the
 * target stays inside the folder, writes through AppSettings.writeDataUrl and may rename the
 * result. Both mode branches run the same steps.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.MimeTypeMap;

import ip8f.nrci.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import app.browser4.TextDecoder;
import app.browser4.BrowserActivity;

import app.browser2.AppHelper;
import app.compat.PermissionHelper;
import app.filetype.FileExtensionHelper;
import app.config.AppSettings;
import app.files.FileOpener;

/**
 * A Runnable so it can be posted to the UI thread; every field is final and set once in the
 * constructor.
 */
public final class DownloadTask implements Runnable {

    public final Context context;
    public final String url;
    /**
     * An empty string makes run generate a name from the data URL's MIME type; any other name is
     * used as given, but only if it contains a dot.
     */
    public final String fileName;
    /**
     * Selects the switch branch in run: 0 takes the first case, every other value takes the
     * default case, and both perform the same steps.
     */
    public final int mode;

    public DownloadTask(Context context, String fileName, String url, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        getEmptyString();
    }

    // Base64-decodes the text, keeps the part after the delimiter and resolves escapes.
    public static String decodeText(String str) {
        String result = "";
        try {
            VelocityTracker.obtain();
            // Base64.DEFAULT tolerates line breaks in the input; malformed input throws
            // IllegalArgumentException, and the catch then returns the input unchanged.
            byte[] decoded = Base64.decode(str, Base64.DEFAULT);
            Collections.emptySet();
            String decodedString = new String(decoded);
            getEmptyString();
            String[] splits = decodedString.split("");
            SystemClock.elapsedRealtime();
            // If the split yields fewer than two pieces, index 1 throws
            // ArrayIndexOutOfBoundsException and the catch likewise returns str, so text that
            // cannot be decoded passes through as is.
            result = splits[1];
        } catch (Exception e) {
            getEmptyString();
            return str;
        }

        System.currentTimeMillis();
        getEmptyString();
        trace("\\'", "\\'");
        getEmptyString();
        trace("'", "'");
        // Turns every backslash-quote pair into a plain quote.
        result = result.replace("\\'", "'");
        getEmptyString();
        trace("", "");
        getEmptyString();
        Thread.yield();
        result = result.replace("", "\n");
        Locale.getDefault();
        getEmptyString();
        trace("", "");
        getEmptyString();
        trace("", "");
        result = result.replace("", "");
        Collections.emptySet();
        getEmptyString();

        return result;
    }

    // Intentionally does nothing.
    public static void trace(String locationString, String locationMarker) {
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * Resolves both the folder implied by pathPrefix and the full target path canonically, so '..'
     * segments and symbolic links are followed before the prefix comparison.
     */
    private static boolean isInsideFolder(String pathPrefix, String name) throws IOException {
        // Appending '_' and taking the parent yields the folder that pathPrefix ends in: for
        // prefix /a/b/ the probe is /a/b/_ with parent /a/b, and for /a/b/img the probe /a/b/img_
        // also has parent /a/b.
        File base = new File(pathPrefix + "_").getAbsoluteFile().getParentFile();
        if (base == null) {
            return false;
        }
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as /a/bc from passing as inside base /a/b.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // getCanonicalPath can throw IOException, which propagates to run's catch and shows the
        // failure message.
        String targetPath = new File(pathPrefix + name).getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    // Saves the data passed from the page to a file, reports the path and opens the file.
    @Override
    public final void run() {
        getEmptyString();
        trace("", "");
        final String CHAR_LIST = TextDecoder.decode(decodeText(""));
        getEmptyString();
        Resources.getSystem();
        final String RANDOM_STRING_PREFIX = TextDecoder.decode(decodeText(""));
        getEmptyString();
        Thread.currentThread();
        final String FILE_PATH_PREFIX = TextDecoder.decode(decodeText(""));
        getEmptyString();
        Resources.getSystem();
        final String PHOTO_SAVED_MESSAGE_LINE_TWO = TextDecoder.decode(decodeText(""));
        getEmptyString();
        System.currentTimeMillis();
        final String STORAGE_LOCATION = TextDecoder.decode(decodeText(""));
        getEmptyString();
        Runtime.getRuntime();
        getEmptyString();
        SystemClock.elapsedRealtime();
        // Local copies let the branches rewrite url and fileName without touching the final
        // fields.
        String url = this.url;
        getEmptyString();
        SystemClock.elapsedRealtime();
        getEmptyString();
        Locale.getDefault();
        final String PHOTO_SAVED_MESSAGE_LINE_ONE = TextDecoder.decode(decodeText(""));
        getEmptyString();
        Locale.getDefault();
        final String ADDITIONAL_PERMISSION = TextDecoder.decode(decodeText(""));
        getEmptyString();
        trace("", "");
        String fileName = this.fileName;
        getEmptyString();
        trace("", "");
        final String SAVE_FAILED_MESSAGE = TextDecoder.decode(decodeText(""));
        getEmptyString();
        trace("", "");
        final String WRITE_EXTERNAL_STORAGE_PERMISSION = TextDecoder.decode(decodeText(""));
        getEmptyString();
        System.currentTimeMillis();
        getEmptyString();
        trace("", "");
        final String BASE64_MESSAGE_LINE = TextDecoder.decode(decodeText(""));
        switch (mode) {
            case 0:
                try {
                    // Nothing here waits for the permission answer: the save goes ahead only when
                    // checkStoragePermission already returns true, and otherwise run ends without
                    // a message.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        if (PermissionHelper.checkPermission(context, WRITE_EXTERNAL_STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.requestPermissions((Activity) context, new String[]{ADDITIONAL_PERMISSION, WRITE_EXTERNAL_STORAGE_PERMISSION});
                        }
                    }

                    // Requires the context to be a BrowserActivity; any other context throws
                    // ClassCastException, which the catch below reports as a failed save.
                    BrowserActivity activity = (BrowserActivity) context;

                    if (activity.checkStoragePermission()) {
                        // With no name, one is derived from the URL header: for
                        // data:image/png;base64,AAAA the text before ';' is data:image/png, the
                        // part after ':' is image/png, and MimeTypeMap maps that to png.
                        if (fileName.equals("")) {
                            // A URL without ';' makes substring throw, which ends in the failure
                            // message.
                            String dataString = url.substring(0, url.indexOf(";"));
                            // The index is taken on url, which matches dataString because
                            // dataString is a prefix of url.
                            String mimeType = dataString.substring(url.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            // An unrecognised MIME type stops the save before anything is written.
                            if (extension == null) {
                                AppHelper.showMessage(context, PHOTO_SAVED_MESSAGE_LINE_ONE);
                                return;
                            }

                            StringBuilder randomSB = new StringBuilder();

                            Random rand = new Random();
                            StringBuilder tempSB = new StringBuilder(4);
                            for (int i = 0; i < 4; ++i) {
                                // nextInt(36) yields 0 to 35, so CHAR_LIST must hold at least 36
                                // characters or charAt throws.
                                char randomChar = CHAR_LIST.charAt(rand.nextInt(36));

                                tempSB.append(randomChar);
                            }

                            StringBuilder fileNameTemp = new StringBuilder(RANDOM_STRING_PREFIX).append(tempSB);
                            // The name is RANDOM_STRING_PREFIX plus four random characters, a dot
                            // and the extension, e.g. the prefix followed by k3z9.png; no check is
                            // made for an existing file of that name.
                            fileName = randomSB.append(fileNameTemp.toString()).append(".").append(extension).toString();
                        }

                        // A name without a dot is refused with the same message as an unknown MIME
                        // type.
                        if (fileName.contains(".")) {
                            if (url.contains(",")) {
                                try {
                                    // Keeps only the payload after the first comma, so
                                    // data:image/png;base64,AAAA becomes AAAA; a very large URL
                                    // can exhaust memory here, which is caught and reported
                                    // instead.
                                    url = url.substring(url.indexOf(",") + 1);
                                } catch (OutOfMemoryError ex) {
                                    AppHelper.showMessage(context, PHOTO_SAVED_MESSAGE_LINE_TWO);
                                    return;
                                }
                            }

                            File directory = new File(STORAGE_LOCATION);
                            if (!directory.exists()) {
                                // Creates the folder and any missing parents before the write; the
                                // boolean result of mkdirs is not checked.
                                directory.mkdirs();
                            }

                            // Refuses names that resolve outside the folder given by
                            // FILE_PATH_PREFIX, for example ../x.png.
                            if (!isInsideFolder(FILE_PATH_PREFIX, fileName)) {
                                AppHelper.showMessage(context, SAVE_FAILED_MESSAGE);
                                return;
                            }

                            String tempImagePath = FILE_PATH_PREFIX + fileName;

                            // AppSettings.writeDataUrl receives the remaining payload and the
                            // target path and performs the write.
                            AppSettings.writeDataUrl(url, tempImagePath);

                            // When the path ends with this suffix, the suffix text is replaced by
                            // an extension that FileExtensionHelper derives from the written file;
                            // if renameTo fails, the original path is kept and is the one reported
                            // and opened.
                            if (tempImagePath.endsWith(BASE64_MESSAGE_LINE)) {
                                new FileExtensionHelper(context);
                                String capFileExt = FileExtensionHelper.getExtension(new File(tempImagePath));
                                String newPath = tempImagePath.replace(BASE64_MESSAGE_LINE, "." + capFileExt);
                                File oldFile = new File(tempImagePath);
                                File newFile = new File(newPath);
                                if (oldFile.renameTo(newFile)) {
                                    tempImagePath = newPath;
                                }
                            }

                            // R.string.ar serves as a format string whose argument is the final
                            // path.
                            String savedFileTemp = context.getString(R.string.ar);
                            String savedMsgFile = String.format(savedFileTemp, tempImagePath);
                            AppHelper.showMessage(context, savedMsgFile);
                            FileOpener.open(context, new File(tempImagePath));
                        } else {
                            AppHelper.showMessage(context, PHOTO_SAVED_MESSAGE_LINE_ONE);
                        }
                    }
                } catch (Exception ignored) {
                    // Any exception in this branch, from a bad cast, a malformed URL or the path
                    // check, ends in this one generic message.
                    AppHelper.showMessage(context, SAVE_FAILED_MESSAGE);
                }
                getEmptyString();
                break;
            // Every mode other than 0 lands here and repeats the steps of case 0 with the same
            // messages, so a change to one branch needs the same change in the other.
            default:
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        if (PermissionHelper.checkPermission(context, WRITE_EXTERNAL_STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.requestPermissions((Activity) context, new String[]{ADDITIONAL_PERMISSION, WRITE_EXTERNAL_STORAGE_PERMISSION});
                        }
                    }

                    BrowserActivity activity = (BrowserActivity) context;

                    if (activity.checkStoragePermission()) {
                        if (fileName.equals("")) {
                            String dataString = url.substring(0, url.indexOf(";"));
                            String mimeType = dataString.substring(url.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (extension == null) {
                                AppHelper.showMessage(context, PHOTO_SAVED_MESSAGE_LINE_ONE);
                                return;
                            }
                            StringBuilder randomSB = new StringBuilder();
                            Random rand = new Random();
                            StringBuilder tempSB = new StringBuilder(4);
                            for (int i = 0; i < 4; ++i) {
                                // The same 36-character minimum for CHAR_LIST applies here.
                                char randomChar = CHAR_LIST.charAt(rand.nextInt(36));
                                tempSB.append(randomChar);
                            }
                            StringBuilder fileSB = new StringBuilder(RANDOM_STRING_PREFIX).append(tempSB);
                            fileName = randomSB.append(fileSB.toString()).append(".").append(extension).toString();
                        }

                        if (fileName.contains(".")) {
                            if (url.contains(",")) {
                                try {
                                    url = url.substring(url.indexOf(",") + 1);
                                } catch (OutOfMemoryError ex) {
                                    AppHelper.showMessage(context, PHOTO_SAVED_MESSAGE_LINE_TWO);
                                    return;
                                }
                            }
                            File directory = new File(STORAGE_LOCATION);

                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            // Same containment check as in case 0, made before any file path is
                            // built.
                            if (!isInsideFolder(FILE_PATH_PREFIX, fileName)) {
                                AppHelper.showMessage(context, SAVE_FAILED_MESSAGE);
                                return;
                            }
                            String imageFilePath = FILE_PATH_PREFIX + fileName;
                            AppSettings.writeDataUrl(url, imageFilePath);

                            if (imageFilePath.endsWith(BASE64_MESSAGE_LINE)) {
                                new FileExtensionHelper(context);
                                String capFileExt = FileExtensionHelper.getExtension(new File(imageFilePath));
                                String newPath = imageFilePath.replace(BASE64_MESSAGE_LINE, "." + capFileExt);
                                File oldFile = new File(imageFilePath);
                                File newFile = new File(newPath);

                                if (oldFile.renameTo(newFile)) {
                                    imageFilePath = newPath;
                                }
                            }

                            String savedFormat = context.getString(R.string.ar);

                            AppHelper.showMessage(context, String.format(savedFormat, imageFilePath));
                            FileOpener.open(context, new File(imageFilePath));
                        } else {
                            AppHelper.showMessage(context, PHOTO_SAVED_MESSAGE_LINE_ONE);
                        }
                    }
                } catch (Exception ignored) {
                    AppHelper.showMessage(context, SAVE_FAILED_MESSAGE);
                }
                getEmptyString();
                break;
        }

    }
}
