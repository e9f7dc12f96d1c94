/*
 * Wraps an app bar view that is already inflated rather than inflating one: bind takes the
 * include's root, casts it to LinearLayout and finds the back button and the title beneath it.
 */
package com.ilovelibrary.v3.patch1.siec.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.siec.R;

/** The view binding of appbar_back.xml, written by hand in the generator's form. */
public final class AppbarBackBinding {
    private final LinearLayout rootView;
    public final ImageView backBtn;
    public final TextView titleAppbar;

    private AppbarBackBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backBtn = rootView.findViewById(R.id.back_btn);
        titleAppbar = rootView.findViewById(R.id.title_appbar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppbarBackBinding bind(View rootView) {
        // A view that is not a LinearLayout throws ClassCastException here; a null one passes the
        // cast but throws NullPointerException in the constructor.
        return new AppbarBackBinding((LinearLayout) rootView);
    }
}
