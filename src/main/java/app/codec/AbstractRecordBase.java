/*
 * Empty abstract base type; DetectionBoxEncoder.encode casts its input value to it.
 */
package app.codec;

public abstract class AbstractRecordBase {}
