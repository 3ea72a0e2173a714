package fonts;

/**
 * The three font families of the shop layout: the main font, the second and the third font.
 */
public enum FontSize {
    FIRST,
    SECOND,
    THIRD
}
