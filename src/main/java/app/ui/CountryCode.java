/*
 * Enum of four countries, each carrying a lowercase two-letter code string.
 */
package app.ui;

public enum CountryCode {
    NL("nl"),
    DE("de"),
    GB("gb"),
    FR("fr");
    public final String code;
    CountryCode(String code) {
        this.code = code;
    }
}
