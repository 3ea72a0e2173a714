package app.ui;

/**
 * Which shop page a link of the country chooser (SocialLoginFragment.linkType) opens; ClickHandler
 * kind 22 picks the page id by ordinal: the first two have a page in the primary, secondary and
 * default locale, the last two only in the default locale.
 */
public enum LinkType {
    FIRST,
    SECOND,
    THIRD,
    FOURTH
}
