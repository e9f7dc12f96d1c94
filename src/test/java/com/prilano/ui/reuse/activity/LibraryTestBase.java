package com.prilano.ui.reuse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ilovelibrary.v3.patch1.siec.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

import server.LibraryServer;

/** Runs each test against a fresh stand-in server, and starts the screens as the app does. */
public abstract class LibraryTestBase {
    /**
     * The order matters: startList gives its n-th value the n-th key, and more than four values
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] LIST_KEYS = {"KEY_BUNDLE_TYPE_ACTION", "KEY_BUNDLE_TITLE", "KEY_BUNDLE_CATEGORY_ID", "KEY_BUNDLE_SUBCATEGORY_ID"};
    protected LibraryServer server;

    @Before
    public void startServer() throws IOException {
        // Retrofit answers on the main looper only where it takes the VM for Android's, as it reads this property
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // Building a Builder makes Retrofit pick its platform from this property, once per JVM, so
        // the name can be restored at once and the choice still holds.
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vmName);
        // Each test gets a fresh server, so loans and reservations never carry over between tests.
        server = new LibraryServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where Retrofit answers, until the condition holds: five seconds at most. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 10 ms make the five seconds. When time runs out it returns without failing,
        // so the caller's assertion reports it.
        for (int tries = 0; tries < 500 && !condition.getAsBoolean(); tries++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    protected static void idleUntilGone(View view) throws InterruptedException {
        // Only GONE ends the wait; INVISIBLE does not.
        idleUntil(() -> view.getVisibility() == View.GONE);
    }

    /** Starts the list with, in order, the type action, the title, the category id and the sub-category id. */
    protected static ListEbookActivity startList(String... values) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListEbookActivity.class);
        for (int i = 0; i < values.length; i++) {
            intent.putExtra(LIST_KEYS[i], values[i]);
        }
        return start(ListEbookActivity.class, intent);
    }

    /** Starts the screen and waits until its first answer has come: its progress is gone. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        // setup runs create, start, resume and makes the screen visible, which starts the first
        // request.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleUntilGone(activity.findViewById(R.id.progress_circular));
        return activity;
    }

    /** Each loaded row of the list as it shows: "title, author". */
    protected static List<String> rows(ListEbookActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // A fresh holder for each position reads rows that are off screen too. The view type
            // is ignored by EbookAdapter, so 0 serves.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
            adapter.bindViewHolder(holder, position);
            rows.add(text(holder.itemView.findViewById(R.id.ebook_name)) + ", " + text(holder.itemView.findViewById(R.id.ebook_author)));
        }
        return rows;
    }

    protected static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView; a Button is one, so button
        // labels work.
        return ((TextView) view).getText().toString();
    }

    /** Pulls to refresh: calls the listener that the screen set. */
    protected static void refresh(View swipeRefreshLayout) throws ReflectiveOperationException {
        // setRefreshing(true) does not call the listener, so the private field is read. If the
        // library renames mListener, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }
}
