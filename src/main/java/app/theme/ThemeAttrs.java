/*
 * Holds two one-entry attribute id arrays, for primary and accent color.
 */
package app.theme;

public abstract class ThemeAttrs {

  public static final int[] primaryColorAttrs = {2130969624};
  public static final int[] accentColorAttrs = {2130969625};

}
