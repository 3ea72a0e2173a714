package app.codec;

import encoding.DefaultEncoder;

/** The fallback encoder of the EncoderRegistry: it refuses a type that has no encoder. */
public final class ChartPanel extends DefaultEncoder {

    public static final ChartPanel INSTANCE = new ChartPanel();

    private ChartPanel() {
    }
}
