/*
 * Gives the book detail screen typed access to its views. inflate builds the layout with no
 * parent, and the private constructor then looks up each view once under that root. The included
 * app bar is wrapped in its own AppbarBackBinding. The screen passes getRoot() to setContentView,
 * and every field stays tied to that one view tree.
 */
package com.ilovelibrary.v3.patch1.siec.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ilovelibrary.v3.patch1.siec.R;

/** The view binding of activity_book_detail.xml, written by hand in the generator's form. */
public final class ActivityBookDetailBinding {
    /**
     * Typed as LinearLayout: the cast in inflate throws ClassCastException if the layout's root is
     * any other view type.
     */
    private final LinearLayout rootView;
    public final AppbarBackBinding appbarBack;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ProgressBar progressCircular;
    public final ScrollView rootContentScrollview;
    public final ImageView ebookImage;
    public final TextView ebookName;
    public final TextView ebookAuthor;
    public final TextView ebookPublisher;
    public final TextView ebookYear;
    public final TextView ebookCategory;
    /**
     * The tests check the visibility of this whole row, not only of ebookSubCategory: it is
     * VISIBLE for book 7 and GONE for book 9.
     */
    public final TableRow layoutSubCategory;
    public final TextView ebookSubCategory;
    public final TextView ebookQty;
    public final TextView ebookDescription;
    public final Button borrowBtn;
    public final Button exampleBtn;

    private ActivityBookDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // If the layout has no appbar_back id, findViewById gives null and the nested binding
        // throws NullPointerException when it looks up its own views.
        appbarBack = AppbarBackBinding.bind(rootView.findViewById(R.id.appbar_back));
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        progressCircular = rootView.findViewById(R.id.progress_circular);
        rootContentScrollview = rootView.findViewById(R.id.root_content_scrollview);
        ebookImage = rootView.findViewById(R.id.ebook_image);
        ebookName = rootView.findViewById(R.id.ebook_name);
        ebookAuthor = rootView.findViewById(R.id.ebook_author);
        ebookPublisher = rootView.findViewById(R.id.ebook_publisher);
        ebookYear = rootView.findViewById(R.id.ebook_year);
        ebookCategory = rootView.findViewById(R.id.ebook_category);
        layoutSubCategory = rootView.findViewById(R.id.layout_sub_category);
        ebookSubCategory = rootView.findViewById(R.id.ebook_sub_category);
        ebookQty = rootView.findViewById(R.id.ebook_qty);
        ebookDescription = rootView.findViewById(R.id.ebook_description);
        borrowBtn = rootView.findViewById(R.id.borrow_btn);
        exampleBtn = rootView.findViewById(R.id.example_btn);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBookDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the inflated root itself,
        // unattached, and setContentView attaches it later.
        return new ActivityBookDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_book_detail, null, false));
    }
}
