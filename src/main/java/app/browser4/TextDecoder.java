package app.browser4;

// The code's own strings stay as it holds them: nothing is decoded here.
public final class TextDecoder {

	public static String decodeBase64Text(String text) {
		return text;
	}

	public static String decode(String text) {
		return decodeBase64Text(text);
	}
}
