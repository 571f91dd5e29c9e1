/*
 * Checks that NotificationFragment lists rows stored in the app's Room database and that clear-all
 * empties both the table and the screen. It also checks that the database opens on a file written
 * beforehand with plain SQLite. The database is a singleton held in a static field, so each test
 * first drops it by reflection. Direct queries run through offMainThread, while the fragment loads
 * its own rows and waitFor idles the looper until they appear.
 */
package com.valtenex.tv.euro;

import static com.valtenex.tv.euro.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valtenex.tv.euro.db.RoomEntity;
import com.valtenex.tv.euro.fragments.NotificationFragment;
import com.valtenex.tv.euro.room.RoomDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test has its own files: the app-wide database instance of an earlier test is dropped. */
    @Before
    public void forgetDatabase() throws Exception {
        // Setting the private static instance to null makes the next getDatabase build a new
        // database; the second test also calls this mid-test to force a fresh open.
        Field instance = RoomDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Room refuses the main thread. */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // Submits to a new one-thread executor and blocks on get, so an exception inside surfaces
        // in the test wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void storedRowsAreListedAndClearAllEmptiesTheTableAndTheScreen() throws Exception {
        // The row is written with raw SQL through the open helper on another thread, and id is
        // left to the autoincrement key.
        Executors.newSingleThreadExecutor().submit(() -> RoomDatabase.Companion.getDatabase(app).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO RoomEntity (title, description, url) VALUES (?, ?, ?)", new Object[]{"Goal!", "Spain scores", "http://x"})).get();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotificationFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The fragment attaches its adapter only once the rows have loaded.
        waitFor(() -> list.getAdapter() != null);
        // Layout is needed before findViewHolderForAdapterPosition returns a holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Goal!", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Spain scores", ((TextView) row.findViewById(R.id.notification_description)).getText().toString());
        // With a row present, the empty layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        activity.findViewById(R.id.clear_all_button).performClick();
        // Clear-all must reach the database as well as the screen, which the DAO query confirms.
        waitFor(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(offMainThread(() -> RoomDatabase.Companion.getDatabase(app).getWordDao().getAll()).isEmpty());
    }

    @Test
    public void databaseOpensOnAFileMadeBeforeWithItsSchema() throws Exception {
        // The file gets the name the database is opened under and a RoomEntity table with the
        // columns the entity uses, but no other tables.
        File file = app.getDatabasePath("word_database");
        file.getParentFile().mkdirs();
        SQLiteDatabase made = SQLiteDatabase.openOrCreateDatabase(file, null);
        made.execSQL("CREATE TABLE `RoomEntity` (`title` TEXT, `description` TEXT, `image_url` TEXT, `url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        made.execSQL("INSERT INTO RoomEntity (title, description, url) VALUES ('Kick-off', 'Final starts', 'u')");
        made.close();

        List<RoomEntity> rows = offMainThread(() -> RoomDatabase.Companion.getDatabase(app).getWordDao().getAll());
        assertEquals("Kick-off", rows.get(0).getTitle());
        // Closing and forgetting the instance makes the next call open the file anew.
        RoomDatabase.Companion.getDatabase(app).close();
        forgetDatabase();
        // Opened again, now as a Room database.
        assertEquals(1, (int) offMainThread(() -> RoomDatabase.Companion.getDatabase(app).getWordDao().getAll().size()));
    }
}
