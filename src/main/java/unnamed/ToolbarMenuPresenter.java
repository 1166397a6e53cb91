/*
 * Menu presenter that lets a toolbar expand one menu item's action view in place and collapse it
 * again. f adds the item's action view to the toolbar and moves the other children, except the
 * menu view and mode-2 children, into the toolbar's N list. It also records the item as
 * expandedItem. c undoes this: it restores the children and clears expandedItem. g and initForMenu
 * collapse the recorded item when it is no longer in the menu or when the menu is replaced.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter implements MenuPresenter {
    public MenuBuilder menu;
    public MenuItemImpl expandedItem;
    public final Toolbar toolbar;

    public ToolbarMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
    }

    @Override
    public final boolean c(MenuItemImpl menuItemImpl) {
        Toolbar toolbar = this.toolbar;
        // A CollapsibleView is cast to ActionViewWrapper, and its callback hears of the collapse
        // before the views are removed.
        View expandedView = toolbar.r;
        if (expandedView instanceof CollapsibleView) {
            ActionViewWrapper wrapper = (ActionViewWrapper) expandedView;
            wrapper.callback.onActionViewCollapsed();
        }
        final Toolbar toolbar2 = toolbar;
        toolbar2.removeView(toolbar2.r);
        toolbar2.removeView(toolbar2.q);
        toolbar2.r = null;
        // Put back the children that were hidden while the action view was expanded.
        ArrayList hiddenViews = toolbar2.N;
        // f filled N while scanning children from last to first, so re-adding from the end of N
        // restores their original order.
        for (int i = hiddenViews.size() - 1; i >= 0; i--) {
            toolbar2.addView((View) hiddenViews.get(i));
        }
        hiddenViews.clear();
        this.expandedItem = null;
        toolbar2.requestLayout();
        menuItemImpl.C = false;
        menuItemImpl.n.p(false);
        toolbar2.t();
        return true;
    }

    @Override
    public final boolean f(MenuItemImpl menuItemImpl) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        // q is moved into the toolbar when it sits in another parent or in none.
        ViewParent parent = toolbar.q.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.q);
            }
            toolbar.addView(toolbar.q);
        }
        View actionView = menuItemImpl.getActionView();
        toolbar.r = actionView;
        this.expandedItem = menuItemImpl;
        // An action view not yet in the toolbar is detached from any other parent, given new
        // params with mode 2 and a spanIndex computed from w, then added.
        ViewParent parent2 = actionView.getParent();
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.r);
            }
            StackLayoutParams generateDefaultLayoutParams = Toolbar.h();
            generateDefaultLayoutParams.spanIndex = (toolbar.w & 112) | 8388611;
            generateDefaultLayoutParams.mode = 2;
            toolbar.r.setLayoutParams(generateDefaultLayoutParams);
            toolbar.addView(toolbar.r);
        }
        // Hide every other child except the menu view while the action view is expanded.
        for (int childCount = toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = toolbar.getChildAt(childCount);
            // Children whose params have mode 2, like the action view above, stay, as does the
            // menu view; the others go to N so c can put them back.
            if (((StackLayoutParams) childAt.getLayoutParams()).mode != 2 && childAt != toolbar.mMenuView) {
                toolbar.removeViewAt(childCount);
                toolbar.N.add(childAt);
            }
        }
        toolbar.requestLayout();
        menuItemImpl.C = true;
        menuItemImpl.n.p(false);
        View expandedView = toolbar.r;
        if (expandedView instanceof CollapsibleView) {
            ActionViewWrapper wrapper = (ActionViewWrapper) expandedView;
            wrapper.callback.onActionViewExpanded();
        }
        toolbar.t();
        return true;
    }

    @Override
    public final void g() {
        // The item stays expanded while the menu still holds it, checked by identity over menu.f's
        // size; otherwise, including when no menu is set, c collapses it.
        if (this.expandedItem != null) {
            MenuBuilder menuBuilder = this.menu;
            if (menuBuilder != null) {
                int size = menuBuilder.f.size();
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }
            c(this.expandedItem);
        }
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menuBuilder) {
        MenuItemImpl menuItemImpl;
        MenuBuilder menuBuilder2 = this.menu;
        // Before the new menu is stored, the old menu collapses the expanded item, if there is
        // one.
        if (menuBuilder2 != null && (menuItemImpl = this.expandedItem) != null) {
            menuBuilder2.collapseItemActionView(menuItemImpl);
        }
        this.menu = menuBuilder;
    }

    /**
     * Submenus are not handled here, so this returns false.
     */
    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        return false;
    }

    /**
     * No action items are flagged, so this returns false.
     */
    @Override
    public final boolean flagActionItems() {
        return false;
    }
}
