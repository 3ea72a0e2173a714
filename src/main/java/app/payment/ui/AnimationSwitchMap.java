package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;

// Maps animation style ordinals to the case numbers used by switch statements over AnimationType.
public abstract class AnimationSwitchMap {
    public static final int[] $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$AnimationType = new int[AnimationType.values().length];

    static {
        try {
            $SwitchMap$nl$galnolix$galnolix$app$model$gson$startup$AnimationType[AnimationType.ANIMATION_2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
