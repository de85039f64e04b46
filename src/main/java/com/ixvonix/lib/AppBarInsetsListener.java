/*
 * Stores window insets on an app bar layout, keeping them only when the layout fits system
 * windows. When the stored value changes, it updates whether the layout draws and requests a new
 * layout. The insets are returned unchanged.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarInsetsListener implements OnApplyWindowInsetsListener {
    public final AppBarLayout appBarLayout;

    public AppBarInsetsListener(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        AppBarLayout appBarLayout = this.appBarLayout;
        WindowInsetsCompat windowInsetsCompat2;
        // A layout that does not fit system windows stores null, so switching that setting also
        // counts as a change.
        if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
            windowInsetsCompat2 = windowInsetsCompat;
        } else {
            windowInsetsCompat2 = null;
        }
        // ObjectsCompat.equals is null-safe; equal insets skip the redraw and relayout.
        if (!ObjectsCompat.equals(appBarLayout.h, windowInsetsCompat2)) {
            appBarLayout.h = windowInsetsCompat2;
            // Drawing stays enabled only while q is set and the top inset is positive.
            appBarLayout.setWillNotDraw(!(appBarLayout.q != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return windowInsetsCompat;
    }
}
