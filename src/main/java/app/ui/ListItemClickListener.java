/*
 * Click listener that reports a tap at a fixed list position, together with its list, to the
 * ItemsOwner.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

public final class ListItemClickListener implements View.OnClickListener {

    public final ItemsOwner owner;
    public final ArrayList items;
    public final int position;
    public final int mode;

    public ListItemClickListener(ItemsOwner owner, ArrayList items, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Both modes make the same call, so mode does not change the behaviour.
        switch (mode) {
            case 0:
                owner.onItemSelected(position, items);
                break;
            default:
                owner.onItemSelected(position, items);
                break;
        }
    }
}
