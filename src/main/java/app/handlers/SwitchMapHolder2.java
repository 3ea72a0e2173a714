/*
 * Holds lookup tables that turn an enum's ordinal into a small case number counted from 1, one
 * table per enum. Each array is as long as its enum's value list, and any ordinal left unset maps
 * to 0. The first four tables are filled by fixed index, so they follow declaration order. The
 * PaymentStatusType table uses PAID.ordinal() and stays right if constants are reordered.
 */
package app.handlers;

import app.order.PaymentStatusType;
import app.ui.AfterAddressAction;
import app.ui.ConfirmationAction;
import app.ui.ScreenType;
import app.ui.ViewType;

public abstract class SwitchMapHolder2 {
    /**
     * Created in its declaration, unlike the others, which are created inside the static block
     * just before they are filled.
     */
    public static final int[] $SwitchMap$app$ui$ViewType = new int[ViewType.values().length];
    public static final int[] $SwitchMap$app$ui$AfterAddressAction;
    public static final int[] $SwitchMap$app$ui$ConfirmationAction;
    public static final int[] $SwitchMap$app$ui$ScreenType;
    public static final int[] $SwitchMap$app$order$PaymentStatusType;

    static {
        try {
            // Each write has its own try, so a NoSuchFieldError skips only that entry; an index
            // past the enum's length is not caught.
            $SwitchMap$app$ui$ViewType[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$ui$ViewType[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$ui$AfterAddressAction = new int[AfterAddressAction.values().length];
        try {
            $SwitchMap$app$ui$AfterAddressAction[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$ui$AfterAddressAction[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$ui$ConfirmationAction = new int[ConfirmationAction.values().length];
        try {
            $SwitchMap$app$ui$ConfirmationAction[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$ui$ConfirmationAction[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$ui$ScreenType = new int[ScreenType.values().length];
        try {
            $SwitchMap$app$ui$ScreenType[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$ui$ScreenType[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$ui$ScreenType[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            // Example: ScreenType ordinal 3 maps to case 4. ScreenType needs at least five values
            // for this block to finish.
            $SwitchMap$app$ui$ScreenType[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$app$ui$ScreenType[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$order$PaymentStatusType = new int[PaymentStatusType.values().length];
        try {
            // PAID maps to 1, and every other PaymentStatusType maps to 0.
            $SwitchMap$app$order$PaymentStatusType[PaymentStatusType.PAID.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
    }
}
