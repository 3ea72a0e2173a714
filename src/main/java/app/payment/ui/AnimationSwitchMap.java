package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.startup.AnimationStyle;

// Maps animation style ordinals to the case numbers used by switch statements over AnimationStyle.
public abstract class AnimationSwitchMap {
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$AnimationStyle = new int[AnimationStyle.values().length];

    static {
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$AnimationStyle[AnimationStyle.ANIMATION_2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
