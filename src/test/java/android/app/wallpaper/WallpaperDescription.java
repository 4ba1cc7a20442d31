package android.app.wallpaper;

/** Stand-in for an API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names; absent from android-all 35. */
public final class WallpaperDescription
{
}
