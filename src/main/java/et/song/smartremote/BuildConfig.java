package et.song.smartremote;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
