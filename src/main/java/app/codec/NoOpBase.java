/*
 * Empty abstract base with no fields or methods.
 */
package app.codec;

public abstract class NoOpBase {}
