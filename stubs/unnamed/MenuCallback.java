// Declarations only: stands for core's MenuProvider as Toolbar's menu host calls it.
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void dismissPopups(MenuModel menu);
}
