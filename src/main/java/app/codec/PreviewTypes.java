package app.codec;

import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;

/** The overview (grid/list) types the shop offers, the first being the default. */
public final class PreviewTypes {

    private PreviewTypes() {
    }

    public static OverviewType[] all() {
        return StoreSettings.getPreviewTypes();
    }
}
