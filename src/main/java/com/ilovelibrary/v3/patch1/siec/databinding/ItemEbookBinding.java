/*
 * Binds one list row, made of cover image, title and author, found once under the row's
 * LinearLayout root so that a view holder can reuse them without further lookups.
 */
package com.ilovelibrary.v3.patch1.siec.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.siec.R;

/** The view binding of item_ebook.xml, written by hand in the generator's form. */
public final class ItemEbookBinding {
    private final LinearLayout rootView;
    public final ImageView ebookImage;
    public final TextView ebookName;
    public final TextView ebookAuthor;

    private ItemEbookBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ebookImage = rootView.findViewById(R.id.ebook_image);
        ebookName = rootView.findViewById(R.id.ebook_name);
        ebookAuthor = rootView.findViewById(R.id.ebook_author);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemEbookBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent so the row gets LayoutParams from it, but never attaches it
        // there; when asked to attach, a separate addView does it, so attachToParent true with a
        // null parent throws. RecyclerView callers pass false, because RecyclerView adds the row
        // itself.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_ebook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemEbookBinding(root);
    }
}
