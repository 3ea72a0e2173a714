/*
 * Measure policy type; LayoutNode shares one static instance as its default.
 */
package app.util;

import app.codec.PolicyBase;

public final class NodeDelegate extends PolicyBase {
}
