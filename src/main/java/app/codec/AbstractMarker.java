/*
 * Empty abstract base type; it declares no members or behaviour.
 */
package app.codec;

public abstract class AbstractMarker {
}
