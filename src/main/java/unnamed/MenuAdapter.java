/*
 * Adapts a menu model to a list view, showing either its non-action items or its visible items,
 * and leaves the currently expanded item out of the list. selectedIndex holds that item's position
 * in the non-action list, or -1, and getCount and getItem shift positions around it.
 * notifyDataSetChanged recomputes that index before the views refresh. Each row is inflated from
 * the given layout and gets a group divider when its group differs from the row above.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public boolean forceShowIcon;
    public final LayoutInflater inflater;
    public final boolean showAllItems;
    public final MenuModel menu;
    public final int itemLayoutRes;
    /**
     * -1 means no item is hidden.
     */
    public int selectedIndex = -1;

    public MenuAdapter(
            MenuModel menu,
            LayoutInflater inflater,
            boolean showAllItems,
            int itemLayoutRes) {
        this.showAllItems = showAllItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        updateSelectedIndex();
    }

    @Override
    public int getCount() {
        ArrayList<MenuEntry> items;
        if (showAllItems) {
            menu.flagActionItems();
            items = menu.nonActionItems;
        } else {
            items = menu.getVisibleItems();
        }
        if (selectedIndex < 0) {
            return items.size();
        }
        // One fewer is reported because the expanded item is skipped.
        return items.size() - 1;
    }

    @Override
    public MenuEntry getItem(int position) {
        ArrayList<MenuEntry> items;
        if (showAllItems) {
            menu.flagActionItems();
            items = menu.nonActionItems;
        } else {
            items = menu.getVisibleItems();
        }
        // Positions at or past the hidden item move up by one, so with selectedIndex 2, position 2
        // reads list index 3.
        if (selectedIndex >= 0 && position >= selectedIndex) {
            position++;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, parent, false);
        }
        MenuItemView itemView = (MenuItemView) convertView;
        int currentGroupId = getItem(position).groupId;
        // The first row is compared with itself, so it never gets a divider.
        int previousGroupId = position - 1 >= 0 ? getItem(position - 1).groupId : currentGroupId;
        ((ListMenuItemView) convertView)
                .setGroupDividerEnabled(menu.isGroupDividerEnabled() && currentGroupId != previousGroupId);
        if (forceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }
        itemView.initialize(getItem(position));
        return convertView;
    }

    public void updateSelectedIndex() {
        MenuEntry expandedItem = menu.expandedItem;
        if (expandedItem != null) {
            menu.flagActionItems();
            ArrayList<MenuEntry> items = menu.nonActionItems;
            for (int i = 0, size = items.size(); i < size; i++) {
                MenuEntry item = items.get(i);
                // Items are matched by identity, not equals.
                if (item == expandedItem) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        // This is reached when nothing is expanded or the expanded item is not among the
        // non-action items.
        selectedIndex = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}
