/*
 * A single static Hashtable, empty at start, shared across the process.
 */
package app.browser2;

import java.util.Hashtable;

public final class SettingsCache {
    public static Hashtable entries = new Hashtable();
}
