package neev.photo.repeat;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
