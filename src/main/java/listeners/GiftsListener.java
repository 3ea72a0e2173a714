package listeners;

import java.util.ArrayList;

import nl.galnolix.galnolix.app.model.CartItem;

/**
 * Implemented by GiftsFragment; a free gift whose options are chosen goes to the cart, and one
 * with options still open goes to the variant picker.
 */
public interface GiftsListener extends SelectionListener {

    void addGiftToCart(CartItem gift, ArrayList selectedOptionIds);

    void showVariantPicker(CartItem gift, ArrayList selectedOptionIds);
}
