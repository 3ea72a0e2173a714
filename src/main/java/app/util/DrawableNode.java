/*
 * Abstract drawing node built on BaseNode that also serves as a Callback. Constructing one only
 * requires a non-null layout node. The static block creates DrawParams and reads DrawDefaults.mode
 * once, when the class loads.
 */
package app.util;

import util.FragmentTransactionUtils;
import app.functions.Callback;
import app.graphics.DrawDefaults;
import app.graphics.DrawParams;
import app.layout.LayoutConstants;
import app.support.Checks;

public abstract class DrawableNode extends BaseNode implements Callback {
    static {
        new DrawParams();
        final int mode = DrawDefaults.mode;
    }

    public DrawableNode(LayoutNode layoutNode) {
        Checks.paramNotNull(layoutNode, "layoutNode");
        final int undefined = LayoutConstants.UNDEFINED;
    }

    @Override
    public final Object invoke(Object o) {
        FragmentTransactionUtils.check(o);
        Checks.paramNotNull(null, "canvas");
        throw null;
    }
}
