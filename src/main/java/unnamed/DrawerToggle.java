/*
 * The constructor installs a tap handler on the toolbar that calls toggle, which opens or closes
 * the start drawer. As a DrawerListener, it sends each slide offset to arrowDrawable's progress.
 * On open and close it swaps the navigation button's description through the toolbar delegate.
 * Nothing is tracked between calls: toggle asks the layout for the drawer's state each time.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cylatia.newemisorapp.R;

/**
 * Ties the start drawer to the toolbar's navigation button: a tap opens or closes the drawer, the
 * icon follows the slide and the button's description follows the drawer's state.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final ArrowDrawable arrowDrawable;
    public final ImageDownsampler toolbarDelegate;
    /**
     * These are string resources for the button's description: openDescRes is used while the
     * drawer is shut and closeDescRes while it is open.
     */
    public final int openDescRes = R.string.abrir_menu;
    public final int closeDescRes = R.string.cerrar_menu;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.arrowDrawable = new ArrowDrawable(activity);
        this.toolbarDelegate = new ImageDownsampler(toolbar);
        toolbar.setNavigationOnClickListener(v -> toggle());
    }

    public void toggle() {
        // The drawer is looked up at the start edge on every tap instead of being kept; START
        // resolves to left or right by layout direction.
        View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
        if (DrawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer, true);
        } else {
            drawerLayout.openDrawer(drawer);
        }
    }

    public void setPosition(float position) {
        arrowDrawable.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawer, float offset) {
        // The offset runs from 0 when the drawer is closed to 1 when it is fully open, so the
        // drawable's progress tracks how far the drawer is out.
        setPosition(offset);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        // Once the drawer is open, the button's next action is closing, so it gets closeDescRes;
        // onDrawerClosed does the reverse.
        toolbarDelegate.setNavigationDescription(closeDescRes);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        toolbarDelegate.setNavigationDescription(openDescRes);
    }
}
