package menuadapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.drawer.NavigationDrawerController;
import app.payment.ui.StatusTable;
import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.DrawerActionItem;
import nl.galnolix.galnolix.app.model.DrawerActionType;
import nl.galnolix.galnolix.app.model.DrawerMenuItem;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItemType;
import resources.ResourceUtils;

/**
 * One level of the drawer menu: its items (an item with a sub menu is marked with an arrow) and
 * the back or close action of the level. The item of the current page (selectedId) is shown in the
 * shop's main colour. A tap hands an item to the drawer controller; the actions go back one level
 * or close the drawer.
 */
public class DrawerMenuAdapter extends RecyclerView.Adapter implements StatusTable {

    public final NavigationDrawerController controller;
    public final ArrayList items = new ArrayList();
    public Long selectedId;
    public StartupItemType selectedType;

    public DrawerMenuAdapter(NavigationDrawerController controller) {
        this.controller = controller;
    }

    public void setItems(List items, Long selectedId, StartupItemType selectedType) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.selectedId = selectedId;
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    /** 1 for the back or close row, which gets no divider; 0 for a menu item. */
    @Override
    public int statusOf(int position) {
        return items.get(position) instanceof DrawerMenuItem ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false)) {
        };
        holder.itemView.setOnClickListener(view -> {
            final int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClicked(items.get(position));
            }
        });
        return holder;
    }

    /** An item goes to the controller; the back action leaves the level, close closes the drawer. */
    protected void onItemClicked(Object item) {
        if (item instanceof DrawerMenuItem) {
            controller.handleItemClick((DrawerMenuItem) item);
        } else if (item instanceof DrawerActionItem && ((DrawerActionItem) item).getType() == DrawerActionType.BACK_AND_CLOSE
                && controller.menuStack.size() > 1) {
            controller.menuStack.pop();
            controller.switchMenu((ArrayList) controller.menuStack.peek(), true);
        } else {
            controller.closeDrawer();
            controller.popToRoot();
        }
    }

    /** Whether the item is the one of the page on screen. */
    protected boolean isSelected(DrawerMenuItem item) {
        return selectedId != null && String.valueOf(selectedId).equals(item.getUrl());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextView title = holder.itemView.findViewById(R.id.title);
        final Object item = items.get(position);
        if (item instanceof DrawerMenuItem) {
            final DrawerMenuItem menuItem = (DrawerMenuItem) item;
            final boolean hasSubMenu = menuItem.getSubMenus() != null && !menuItem.getSubMenus().isEmpty();
            final boolean selected = isSelected(menuItem);
            title.setText(hasSubMenu ? menuItem.getName() + "  \u203A" : menuItem.getName());
            title.setTypeface(FontLoader.getTypeface(selected ? FontWeight.SEMI_BOLD : FontWeight.REGULAR));
            title.setTextColor(selected ? AppConfig.getMainColor(title.getContext()) : Color.BLACK);
        } else {
            final boolean back = item instanceof DrawerActionItem
                    && ((DrawerActionItem) item).getType() == DrawerActionType.BACK_AND_CLOSE;
            title.setText(back ? "\u2039  " + ResourceUtils.getString(R.string.toolbar_back_button)
                    : ResourceUtils.getString(R.string.toolbar_close_button));
            title.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
            title.setTextColor(Color.BLACK);
        }
    }
}
