/*
 * Gives the e-book list screen typed access to its app bar, progress spinner, pull-to-refresh
 * layout and RecyclerView. inflate builds the layout without a parent, and the constructor looks
 * up each view once under the LinearLayout root, which the screen hands to setContentView.
 */
package com.ilovelibrary.v3.patch1.siec.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ilovelibrary.v3.patch1.siec.R;

/** The view binding of activity_list_ebook.xml, written by hand in the generator's form. */
public final class ActivityListEbookBinding {
    private final LinearLayout rootView;
    public final AppbarBackBinding appbarBack;
    public final ProgressBar progressCircular;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private ActivityListEbookBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The included app bar gets its own binding, so its back button and title are reached as
        // appbarBack.backBtn and appbarBack.titleAppbar.
        appbarBack = AppbarBackBinding.bind(rootView.findViewById(R.id.appbar_back));
        progressCircular = rootView.findViewById(R.id.progress_circular);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityListEbookBinding inflate(LayoutInflater inflater) {
        return new ActivityListEbookBinding((LinearLayout) inflater.inflate(R.layout.activity_list_ebook, null, false));
    }
}
