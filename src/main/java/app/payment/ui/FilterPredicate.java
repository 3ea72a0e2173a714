/*
 * A predicate whose test is chosen by the kind given at construction; each branch casts the item
 * to the type that kind expects.
 */
package app.payment.ui;

import app.model.Recommendation;

import java.util.Objects;

import java.util.function.Predicate;

import nl.galnolix.galnolix.app.model.CartItem;

public final class FilterPredicate implements Predicate {
    public final int kind;

    public FilterPredicate(int kind) {
        this.kind = kind;
    }

    // kind 1 keeps gift cart items; every other kind keeps non-null recommendations
    @Override
    public final boolean test(Object item) {
        // The cast runs before the check, so an item of the other type throws ClassCastException
        // instead of returning false.
        switch (kind) {
            case 0: return Objects.nonNull((Recommendation) item);
            case 1: return ((CartItem) item).isGift();
            case 2: return Objects.nonNull((Recommendation) item);
            default: return Objects.nonNull((Recommendation) item);
        }
    }
}
