/*
 * Binds the web page layout. inflate builds it without a parent, and the constructor finds the app
 * bar include, wrapped in AppbarBackBinding, and the WebView under the LinearLayout root that
 * getRoot returns for setContentView.
 */
package com.ilovelibrary.v3.patch1.siec.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ilovelibrary.v3.patch1.siec.R;

/** The view binding of activity_web_view.xml, written by hand in the generator's form. */
public final class ActivityWebViewBinding {
    private final LinearLayout rootView;
    public final AppbarBackBinding appbarBack;
    public final WebView webView;

    private ActivityWebViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        appbarBack = AppbarBackBinding.bind(rootView.findViewById(R.id.appbar_back));
        // This is null, and any later use of it throws, if the layout has no view with the id
        // web_view.
        webView = rootView.findViewById(R.id.web_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return new ActivityWebViewBinding((LinearLayout) inflater.inflate(R.layout.activity_web_view, null, false));
    }
}
