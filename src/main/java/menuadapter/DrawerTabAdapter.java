package menuadapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.NavigationDrawerController;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.DrawerMenuItem;

/**
 * The item list of the tabbed drawer menu: the flattened items of the chosen tab, each indented
 * by its level.
 */
public class DrawerTabAdapter extends DrawerMenuAdapter {

    public DrawerTabAdapter(NavigationDrawerController controller) {
        super(controller);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Object item = items.get(position);
        final int level = item instanceof DrawerMenuItem ? ((DrawerMenuItem) item).getRootLevel() : 0;
        final View title = holder.itemView.findViewById(R.id.title);
        title.setPaddingRelative((int) UiUtils.dpToPx(16 * level), title.getPaddingTop(), title.getPaddingEnd(), title.getPaddingBottom());
    }
}
