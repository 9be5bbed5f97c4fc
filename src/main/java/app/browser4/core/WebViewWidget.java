/*
 * A subclass of the platform WebView that adds only the two constructors, one for code and one for
 * inflation from layout XML.
 */
package app.browser4.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// The system browser view.
public class WebViewWidget extends WebView {

	public WebViewWidget(Context context) {
		super(context);
	}

	public WebViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
