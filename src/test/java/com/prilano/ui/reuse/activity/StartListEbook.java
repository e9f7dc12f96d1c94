package com.prilano.ui.reuse.activity;

import com.ilovelibrary.v3.patch1.siec.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs ListEbookActivity under Robolectric against the stand-in server and prints what it shows.
 * Arguments: the type action, the title and, for the category lists, the category id and the sub-category id.
 */
@RunWith(RobolectricTestRunner.class)
public class StartListEbook extends LibraryTestBase {

    public static void main(String[] args) {
        // JUnitCore passes no arguments to a test, so they travel in a property, joined by
        // newlines. An argument that holds a newline splits into two.
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(StartListEbook.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only when the test passed. System.exit also ends the JVM while
        // threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The property exists only when main set it. Running this test any other way gives null
        // here and a NullPointerException.
        ListEbookActivity activity = startList(System.getProperty("start.args").split("\n"));
        System.out.println(text(activity.findViewById(R.id.title_appbar)));
        rows(activity).forEach(row -> System.out.println("  " + row));
    }
}
