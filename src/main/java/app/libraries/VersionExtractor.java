package app.libraries;

/** Reads a version value of the platform from the app's context (see PlatformInfoComponent). */
public interface VersionExtractor {
}
