package platform;

import app.libraries.VersionExtractor;

/**
 * The platform value PlatformInfoComponent reads: kind 15 target SDK, 16 minimum SDK, 17 device
 * type, any other the installer package.
 */
public final class SwitchingExtractor implements VersionExtractor {

    public final int kind;

    public SwitchingExtractor(int kind) {
        this.kind = kind;
    }
}
