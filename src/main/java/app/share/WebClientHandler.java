/*
 * Routes com.tencent.smtt WebView callbacks to one of two hosts picked by an integer mode. Mode 0
 * drives a BrowserActivity, and any other mode drives a WebPageHolder page. Mode and target are
 * fixed at construction, and each callback switches on mode and casts target to match. In mode 0,
 * finishing a page applies a sampled pixel color, schedules a delayed message, refreshes the
 * navigation buttons and injects scripts built from AppSettings. Link clicks are split between the
 * WebView, external apps and intent handling. In other modes the callbacks keep the holder's
 * progress bar and the activity's URL display in step. Navigation there either launches an Intent
 * or restarts the progress bar and lets the WebView load. Text for scripts and prefixes passes
 * through decodeBase64 and TextDecoder.
 */
package app.share;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.browser.WebPageHolder;
import app.browser4.BrowserActivity;
import app.browser4.TextDecoder;

import app.config.AppSettings;
import app.ui.ColorChecker;

/**
 * Mode 0 serves a {@link BrowserActivity}, any other mode serves a {@link WebPageHolder}.
 */
public final class WebClientHandler extends WebViewClient {
	/**
	 * Picks the branch in every overridden callback: 0 takes the BrowserActivity path, and any
	 * other value takes the default WebPageHolder path, except where a case 1 branch is listed.
	 */
	public final int mode;
	/**
	 * Cast on use to BrowserActivity in mode 0 and to WebPageHolder otherwise, so a target of the
	 * wrong type fails with ClassCastException on the first callback that casts it.
	 */
	public final Object target;

	/**
	 * Stores mode and target without checking that they agree; see the cast rule on the target
	 * field.
	 */
	public WebClientHandler(int mode, Object target) {
		this.mode = mode;
		this.target = target;
		emptyString();
	}

	/**
	 * Ignores both arguments.
	 */
	public static void noop(String a, String b) {}

	/**
	 * Decodes Base64, takes the second segment of the result and unescapes it.
	 * Returns the input unchanged if decoding fails.
	 */
	public static String decodeBase64(String s) {
		// The Base64 flag 0 is Android's DEFAULT mode. Any failure in the try block returns the
		// input unchanged, including bad Base64 or a split result with fewer than two elements,
		// where index 1 throws.
		String middle;
		try {
			Collections.emptyList();
			byte[] decodedBytes = Base64.decode(s, 0);
			Parcel.obtain();
			String decodedFull = new String(decodedBytes);
			emptyString();
			SystemClock.uptimeMillis();
			String[] chunks = decodedFull.split("");
			Runtime.getRuntime();
			middle = chunks[1];
		} catch (Exception ignored) {
			emptyString();
			return s;
		}
		System.currentTimeMillis();
		emptyString();
		noop("\\'", "\\'");
		emptyString();
		noop("'", "'");
		// The segment then passes through three replacements, starting with escaped single quotes
		// turned back into plain quotes.
		String unescapedSingle = middle.replace("\\'", "'");
		Runtime.getRuntime();
		emptyString();
		noop("", "");
		emptyString();
		Parcel.obtain();
		String withNewlines = unescapedSingle.replace("", "\n");
		Collections.emptySet();
		emptyString();
		noop("", "");
		emptyString();
		noop("", "");
		String result = withNewlines.replace("", "");
		System.nanoTime();
		emptyString();
		return result;
	}

	public static String emptyString() {
		return "";
	}

	@Override
	public final void onLoadResource(WebView webView, String s) {
		// Both branches defer to the base class, so mode makes no difference here.
		switch (mode) {
			case 1 -> {
				super.onLoadResource(webView, s);
				emptyString();
			}
			default -> {
				super.onLoadResource(webView, s);
				emptyString();
			}
		}
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		switch (mode) {
			case 0 -> {
				super.onPageFinished(webView, url);
				emptyString();
				System.currentTimeMillis();
				String extra = "";
				// The page color is sampled only when the checkColor setting is empty. The sample
				// is a pixel near the top edge of the drawing cache, and it is skipped if no cache
				// bitmap exists.
				if ("".equals(AppSettings.checkColor)) {
					Bitmap bitmap = webView.getDrawingCache();
					if (bitmap != null) {
						int color = bitmap.getPixel(100, 3);
						ColorChecker.applyColor((BrowserActivity) target, color);
					}
				}
				((BrowserActivity) target).delayHandler.sendEmptyMessageDelayed(0, 5000L);
				// updateNavButtons is only called on API 16 and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					((BrowserActivity) target).updateNavButtons();
				}
				// The user's init script runs after every finished page when it is set.
				if (!"".equals(AppSettings.initScript)) {
					((BrowserActivity) target).x5WebView.evaluateJavascript(AppSettings.initScript, null);
				}
				if (!AppSettings.jsEnabled) {
					emptyString();
					noop("", "");
					((BrowserActivity) target).x5WebView.evaluateJavascript(
							TextDecoder.decodeBase64Text(decodeBase64("")), null);
				}
				// The final script is a decoded base, then the optional extra when useExtra is on,
				// then a decoded suffix, sent in one evaluateJavascript call.
				WebView x5WebView = ((BrowserActivity) target).x5WebView;
				emptyString();
				noop("", "");
				StringBuilder script = new StringBuilder(TextDecoder.decodeBase64Text(decodeBase64("")));
				if (AppSettings.useExtra) {
					emptyString();
					extra = TextDecoder.decodeBase64Text(decodeBase64(""));
				}
				script.append(extra);
				emptyString();
				Resources.getSystem();
				x5WebView.evaluateJavascript(
						script.append(TextDecoder.decodeBase64Text(decodeBase64(""))).toString(), null);
				emptyString();
			}
			default -> {
				((WebPageHolder) target).progressBar.setVisibility(View.GONE);
				((WebPageHolder) target).webView.setVisibility(View.VISIBLE);

				BrowserActivity activity = ((WebPageHolder) target).activity;
				if (activity != null) activity.setUrlAndLoad(webView.getTitle());
				super.onPageFinished(webView, url);
				emptyString();
			}
		}
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		// In mode 1 the base class is not called; only the activity's URL display is updated.
		switch (mode) {
			case 1 -> {
				BrowserActivity activity = ((WebPageHolder) target).activity;
				if (activity != null) activity.setUrlAndLoad(url);
				emptyString();
			}
			default -> {
				super.onPageStarted(webView, url, bitmap);
				emptyString();
			}
		}
	}

	@Override
	public final void onReceivedError(WebView webView, int error, String description, String url) {
		switch (mode) {
			case 1 -> {
				super.onReceivedError(webView, error, description, url);
				emptyString();
			}
			default -> {
				super.onReceivedError(webView, error, description, url);
				emptyString();
			}
		}
	}

	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
		switch (mode) {
			// Mode 1 cancels on any certificate error, so the request is dropped.
			case 1 -> {
				// Pages with invalid certificates are not loaded
				handler.cancel();
				emptyString();
			}
			default -> {
				super.onReceivedSslError(webView, handler, error);
				emptyString();
			}
		}
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
		switch (mode) {
			// Returning null in mode 1 lets the WebView fetch every resource itself.
			case 1 -> {
				emptyString();
				return null;
			}
			default -> {
				WebResourceResponse response = super.shouldInterceptRequest(webView, url);
				emptyString();
				return response;
			}
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
		switch (mode) {
			// Mode 1 funnels request-based calls into the String overload, which handles them in
			// its default branch.
			case 1 -> {
				return shouldOverrideUrlLoading(webView, request.getUrl().toString());
			}
			default -> {
				return super.shouldOverrideUrlLoading(webView, request);
			}
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		switch (mode) {
			case 0 -> {
				BrowserActivity activity = (BrowserActivity) target;
				// For web URLs, returning false lets the WebView load in place. Non-web URLs go to
				// openIntentUrl and return true.
				if (BrowserActivity.isWebUrl(activity, url.toLowerCase())) {
					emptyString();
					noop("", "");
					if (!AppSettings.externalApps.equals("")) {
						emptyString();
						noop(",", ",");
						// Matching is a case-insensitive substring test against each
						// comma-separated entry. An empty middle entry, as in "a,,b", matches
						// every URL, while trailing commas are dropped by split.
						String[] extPrefixes = AppSettings.externalApps.split(",");
						boolean found = false;
						for (String prefix : extPrefixes) {
							if (url.toLowerCase().contains(prefix.toLowerCase())) {
								found = true;
								break;
							}
						}
						if (found) {
							BrowserActivity.openWithExternalApp(activity.activityRef, url);
							return true;
						}
					}
					return false;
				} else {
					BrowserActivity.openIntentUrl(activity, url);
				}
				return true;
			}
			default -> {
				// Any break out of this block loads the URL inside the page
				loadInPage:
				{
					Uri uri;
					boolean b;
					try {
						emptyString();
						Thread.yield();
						if (url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
							break loadInPage;
						}
						emptyString();
						Locale.getDefault();
						if (url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
							break loadInPage;
						}
						emptyString();
						Locale.getDefault();
						if (url.startsWith("ftp")) {
							break loadInPage;
						}
						// A URL with no scheme, or one that throws while parsing, stays in the
						// page.
						uri = Uri.parse(url);
						if (TextUtils.isEmpty(uri.getScheme())) {
							break loadInPage;
						}
						emptyString();
						noop("", "");
						b = url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")));
					} catch (Exception ignored) {
						break loadInPage;
					}
					emptyString();
					String prefix = TextDecoder.decodeBase64Text(decodeBase64(""));
					try {
						// When b is false, the URL is tested against a chain of further prefixes.
						// The method returns true without loading only if every test in that chain
						// fails.
						if (!b) {
							emptyString();
							Calendar.getInstance();
							if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
								emptyString();
								noop("", "");
								if (!url.startsWith("")) {
									emptyString();
									if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
										emptyString();
										noop("", "");
										if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
											emptyString();
											TimeUnit.values();
											if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
												emptyString();
												if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
													emptyString();
													ViewConfiguration.getPressedStateDuration();
													if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))
															&& !url.startsWith(prefix)) {
														emptyString();
														noop("", "");
														if (!url.startsWith(TextDecoder.decodeBase64Text(decodeBase64("")))) {
															return true;
														}
													}
												}
											}
										}
									}
								}
							}
						}
						url.startsWith(prefix);
						emptyString();
						TimeUnit.values();
						// The URL is launched as an Intent with a decoded action and the parsed
						// uri. If startActivity throws, for example when no activity handles it,
						// the catch falls through to loading inside the page.
						String action = TextDecoder.decodeBase64Text(decodeBase64(""));
						((WebPageHolder) target).context.startActivity(new Intent(action, uri));
						return true;
					} catch (Exception ignored) {
					}
				}
				WebPageHolder holder = (WebPageHolder) target;
				// Progress is reset on both the holder and its bar before the animation, called
				// with 0, 95 and 400, starts from a clean state.
				holder.progress = 0;
				ProgressBar pb = holder.progressBar;
				pb.setProgress(0);
				pb.setVisibility(View.VISIBLE);
				holder.animateProgress(0, 95, 400);
				return false;
			}
		}
	}
}
