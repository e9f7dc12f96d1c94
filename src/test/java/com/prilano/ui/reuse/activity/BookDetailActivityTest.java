/*
 * Runs BookDetailActivity under Robolectric against the LibraryServer that LibraryTestBase starts,
 * opening it on a book id and reading what its views show. Replies arrive on the main looper only
 * while it is idled, so each step that loads waits for the progress spinner to go before
 * asserting. A loan by a second member is made by calling server.answer directly.
 */
package com.prilano.ui.reuse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ilovelibrary.v3.patch1.siec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest extends LibraryTestBase {

    private static Intent detail(String nid) {
        return new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("KEY_BUNDLE_NID", nid);
    }

    private static BookDetailActivity startDetail(String nid) throws InterruptedException {
        return start(BookDetailActivity.class, detail(nid));
    }

    /** Taps the borrow button and waits until the detail has reloaded. */
    private static void pressBorrow(BookDetailActivity activity) throws InterruptedException {
        activity.findViewById(R.id.borrow_btn).performClick();
        // idleUntil gives up silently after five seconds, which leaves a stuck reload to the
        // asserts that follow.
        idleUntilGone(activity.findViewById(R.id.progress_circular));
    }

    /** The texts of the views, joined by "|". */
    private static String shown(BookDetailActivity activity, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> text(activity.findViewById(id))).collect(Collectors.joining("|"));
    }

    @Test
    public void showsTheBookAndHidesAnEmptySubCategory() throws Exception {
        BookDetailActivity activity = startDetail("7");
        assertEquals("Moon Weaver|Pimchanok Wong|Green Page|2023|Novels|Fantasy|2|She weaves moonlight into cloth.|ยืม",
                shown(activity, R.id.ebook_name, R.id.ebook_author, R.id.ebook_publisher, R.id.ebook_year, R.id.ebook_category,
                        R.id.ebook_sub_category, R.id.ebook_qty, R.id.ebook_description, R.id.borrow_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_content_scrollview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sub_category).getVisibility());

        // Book 9 has no sub-category to show, so the whole row goes GONE rather than showing an
        // empty value.
        assertEquals(View.GONE, startDetail("9").findViewById(R.id.layout_sub_category).getVisibility());
    }

    @Test
    public void leavingBeforeTheBookComesDoesNotCrash() throws Exception {
        // setup() creates and resumes the screen; the refresh then starts a load that is still
        // pending when the screen is destroyed.
        ActivityController<BookDetailActivity> controller = Robolectric.buildActivity(BookDetailActivity.class, detail("7")).setup();
        refresh(controller.get().findViewById(R.id.swipe_refresh_layout));
        controller.pause().stop().destroy();
        // Idling now delivers the pending reply to a destroyed activity; the test passes if that
        // throws nothing.
        idleUntilGone(controller.get().findViewById(R.id.progress_circular));
    }

    @Test
    public void borrowThenReturn() throws Exception {
        BookDetailActivity activity = startDetail("7");
        pressBorrow(activity);
        assertEquals("Borrowed", ShadowToast.getTextOfLatestToast());
        // Borrowing book 7 leaves one copy fewer, 2 to 1, and turns the button label from ยืม to
        // คืน.
        assertEquals("คืน|1", shown(activity, R.id.borrow_btn, R.id.ebook_qty));

        pressBorrow(activity);
        assertEquals("Returned", ShadowToast.getTextOfLatestToast());
        // Returning the book restores the quantity 2 and the first label.
        assertEquals("ยืม|2", shown(activity, R.id.borrow_btn, R.id.ebook_qty));
    }

    @Test
    public void reserveWhenAnotherMemberHoldsTheLastCopy() throws Exception {
        // Member 2 takes book 5's last free copy through server.answer, without HTTP, so the
        // screen then shows 0 copies and the reserve label.
        server.answer("/add_borrow_book.json", "uid=2&ebookid=5&buttontype=borrow");
        BookDetailActivity activity = startDetail("5");
        assertEquals("จอง|0", shown(activity, R.id.borrow_btn, R.id.ebook_qty));

        // With no copy free, the same button reserves the book, and the server's message comes
        // back as the toast.
        pressBorrow(activity);
        assertEquals("Reserved", ShadowToast.getTextOfLatestToast());
        assertEquals("กำลังจอง", shown(activity, R.id.borrow_btn));
    }

    @Test
    public void exampleOpensTheSamplePageAndBackCloses() throws Exception {
        BookDetailActivity activity = startDetail("7");
        activity.findViewById(R.id.example_btn).performClick();
        // Robolectric records the intent rather than launching it, so the web screen is built from
        // it by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("ตัวอย่างหนังสือ", text(webViewActivity.findViewById(R.id.title_appbar)));
        assertEquals("http://library.example/tm/example-ebook/7",
                shadowOf((WebView) webViewActivity.findViewById(R.id.web_view)).getLastLoadedUrl());

        webViewActivity.findViewById(R.id.back_btn).performClick();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(webViewActivity.isFinishing() && activity.isFinishing());
    }

    @Test
    public void unknownBookOrUnreachableServerShowsNoContent() throws Exception {
        // Book 99 is not in the catalogue, so the reply carries result false and the content area
        // stays hidden.
        assertEquals(View.GONE, startDetail("99").findViewById(R.id.root_content_scrollview).getVisibility());

        BookDetailActivity activity = startDetail("7");
        // Stopping the server makes the refresh fail, and a failed load hides the content just as
        // a missing book does.
        server.stop();
        refresh(activity.findViewById(R.id.swipe_refresh_layout));
        idleUntilGone(activity.findViewById(R.id.root_content_scrollview));
        assertEquals(View.GONE, activity.findViewById(R.id.root_content_scrollview).getVisibility());
    }
}
