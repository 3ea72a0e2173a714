package app.fonts;

/**
 * The parts of one downloadable-font query that SplashFragment.requestFont turns into the
 * provider's query text: the family name (b) and the optional weight (d), width (c), italic (e)
 * and best-effort flag (y). An unset part stays null and is left out of the query.
 */
public final class FontQuery {

    /** The request this query belongs to. */
    public final Object request;

    /** The font family name. */
    public Object b;

    /** The width, a Float, or null. */
    public Object c;

    /** The weight, an Integer from 1 to 999, or null. */
    public Object d;

    /** The italic value, a Float, or null. */
    public Object e;

    /** Whether the provider may answer with the closest match, a Boolean, or null. */
    public Object y;

    public FontQuery(Object request, String name) {
        this.request = request;
        this.b = name;
    }
}
