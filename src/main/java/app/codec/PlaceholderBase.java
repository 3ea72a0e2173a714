/*
 * Empty abstract base class with no fields, constructors or methods declared.
 */
package app.codec;

public abstract class PlaceholderBase {}
