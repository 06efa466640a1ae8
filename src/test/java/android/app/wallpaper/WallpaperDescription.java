package android.app.wallpaper;

/** Named by Robolectric 4.18.1's WallpaperManager shadow, absent from SDK 35: lets the shadow load. */
public class WallpaperDescription {
}
