/*
 * Abstract base that joins TreeElement with SizedElement; DrawableNode extends it.
 */
package app.util;

import app.codec.TreeElement;
import app.layout.SizedElement;

public abstract class BaseNode extends TreeElement implements SizedElement {
}
