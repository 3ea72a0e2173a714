package app.codec;

/** Base of the measure policies of layout nodes. */
public abstract class PolicyBase {
}
