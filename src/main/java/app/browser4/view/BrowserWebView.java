/*
 * A subclass of the X5 WebView that adds only the two constructors, one for creation in code and
 * one for inflation from layout XML.
 */
package app.browser4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

// The X5 browser view.
public class BrowserWebView extends WebView {

	public BrowserWebView(Context context) {
		super(context);
	}

	public BrowserWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
