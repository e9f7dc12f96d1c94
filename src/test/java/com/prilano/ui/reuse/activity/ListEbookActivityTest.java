/*
 * Checks the e-book list screen under Robolectric against LibraryServer. Each list type asks for a
 * differently filtered or ordered first page, which the tests read back through rows and titles.
 * Paging on scroll, refresh, tapping a row and a stopped server are covered too.
 */
package com.prilano.ui.reuse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.siec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ListEbookActivityTest extends LibraryTestBase {

    @Test
    public void newEbookShowsNewestFirstUnderItsTitle() throws Exception {
        ListEbookActivity activity = startList("newEbook", "New");
        assertEquals("New", text(activity.findViewById(R.id.title_appbar)));
        // Newest first means the highest book id first, and only five rows arrive, which is one
        // page.
        assertEquals(List.of("Roads of Sukhothai, Narong Dee", "Old Ayutthaya, Narong Dee", "Rain and Rivers, Wichai Phrom",
                "The Living Cell, Suda Chai", "Stars for Beginners, Wichai Phrom"), rows(activity));
    }

    @Test
    public void recEbookShowsRecommendedFirst() throws Exception {
        assertEquals(List.of("Roads of Sukhothai", "The Living Cell", "Moon Weaver", "The Last Lantern", "The Glass Forest"),
                titles(startList("recEbook", "Recommended")));
    }

    @Test
    public void popularEbookShowsMostBorrowedFirst() throws Exception {
        assertEquals(List.of("Night Train to Hat Yai", "The Last Lantern", "Stars for Beginners", "Silent Pier", "Rain and Rivers"),
                titles(startList("popularEbook", "Popular")));
    }

    @Test
    public void categoryEbookShowsOnlyItsSubCategory() throws Exception {
        // Category 1 with sub-category 11 leaves four books, fewer than a page.
        assertEquals(List.of("Moon Weaver", "Dragon of the Mekong", "The Salt King", "The Glass Forest"),
                titles(startList("categoryEbook", "Fantasy", "1", "11")));
    }

    @Test
    public void categorySubEbookPagesOnScrollAndRefreshStartsAgain() throws Exception {
        ListEbookActivity activity = startList("categorySubEbook", "Novels", "1");
        assertEquals(List.of("Moon Weaver", "Silent Pier", "Dragon of the Mekong", "The Last Lantern", "The Salt King"), titles(activity));

        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // Scrolling to the last loaded row, index 4, triggers the next page, which adds two books
        // for seven in all.
        recyclerView.scrollToPosition(4);
        // idleUntil returns after five seconds even if the count never reaches seven, and the
        // subList call below then throws.
        idleUntil(() -> recyclerView.getAdapter().getItemCount() == 7);
        assertEquals(List.of("Night Train to Hat Yai", "The Glass Forest"), titles(activity).subList(5, 7));

        refresh(activity.findViewById(R.id.swipe_refresh_layout));
        // Refresh drops the loaded pages and asks for page 1 again, so the count falls back to 5.
        idleUntil(() -> recyclerView.getAdapter().getItemCount() == 5);
        assertEquals("Moon Weaver", titles(activity).get(0));
        assertEquals(5, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheBookAndBackCloses() throws Exception {
        ListEbookActivity activity = startList("newEbook", "New");
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // Row 1, the second newest, is book 11; findViewHolderForAdapterPosition gives only rows
        // that are laid out, so this row must already be on screen.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("KEY_BUNDLE_NID"));

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsNoRow() throws Exception {
        server.stop();
        ListEbookActivity activity = startList("newEbook", "New");
        // start waits for the spinner to go, so a failed request must still hide it, or the test
        // waits the full five seconds.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(0, rows(activity).size());
    }

    private static List<String> titles(ListEbookActivity activity) {
        // Cuts each row at its first ", ", so a title that itself holds that pair would be cut
        // short.
        return rows(activity).stream().map(row -> row.substring(0, row.indexOf(", "))).collect(Collectors.toList());
    }
}
