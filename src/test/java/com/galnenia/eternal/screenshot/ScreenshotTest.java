/*
 * Tests the Screenshot save, copy and move calls, which insert an image into MediaStore, write its
 * bytes, and optionally send the game a message. The writes run on ScreenshotTask threads, so each
 * test joins them before asserting. Output streams are registered for insert URIs ahead of time,
 * so the written bytes can be read back. Reports read "s,name" on success and start with "n,name,"
 * on failure, and a failure must insert nothing.
 */
package com.galnenia.eternal.screenshot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.galnenia.UnityLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowContentResolver resolver = shadowOf(app.getContentResolver());
    /**
     * Four bytes used as the image content; the tests compare the written bytes and the recorded
     * size against them.
     */
    private final byte[] png = {(byte) 0x89, 'P', 'N', 'G'};

    /** Catches what is written to the image that the n-th insert makes. */
    private ByteArrayOutputStream image(int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n), out);
        return out;
    }

    /** The saves run on threads of their own: waits for those started so far. */
    private static void awaitTasks() throws InterruptedException {
        // Only threads still alive are listed. Finished tasks drop out, and join waits for the
        // rest before any assertion reads results.
        for (Thread task : Thread.getAllStackTraces().keySet()) {
            if (task instanceof ScreenshotTask_SavePng || task instanceof ScreenshotTask_CopyFile) {
                task.join();
            }
        }
    }

    @Test
    public void savePngInsertsTheImageWritesItAndReportsOnlyWhenAsked() throws Exception {
        ByteArrayOutputStream first = image(1);
        Screenshot.SavePngToPictureFolder(app, "shot.png", png, "Canvas/Shot", "OnSaved");
        awaitTasks();
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // SIZE must equal the length of the array, here 4.
        assertEquals(png.length, (int) values.getAsInteger(MediaStore.MediaColumns.SIZE));
        assertArrayEquals(png, first.toByteArray());
        assertEquals(List.of("Canvas/Shot.OnSaved(s,shot.png)"), UnityLog.messages());

        ByteArrayOutputStream second = image(2);
        // The overload without an object and method name still writes the image but sends no
        // message, so the message count stays at 1.
        Screenshot.SavePngToPictureFolder(app, "quiet.png", png);
        awaitTasks();
        assertArrayEquals(png, second.toByteArray());
        assertEquals(1, UnityLog.messages().size());
    }

    @Test
    public void copyKeepsAndMoveDeletesTheSource() throws Exception {
        File source = new File(app.getCacheDir(), "source.png");
        Files.write(source.toPath(), png);
        ByteArrayOutputStream copied = image(1);
        ByteArrayOutputStream moved = image(2);

        Screenshot.CopyFileToPictureFolder(app, "copy.png", source.getPath(), "Canvas/Shot", "OnSaved");
        awaitTasks();
        // A copy leaves the source file in place, while the move below deletes it once its bytes
        // are written.
        assertTrue(source.exists());
        Screenshot.MoveFileToPictureFolder(app, "move.png", source.getPath(), "Canvas/Shot", "OnSaved");
        awaitTasks();
        assertFalse(source.exists());

        assertArrayEquals(png, copied.toByteArray());
        assertArrayEquals(png, moved.toByteArray());
        assertEquals(List.of("Canvas/Shot.OnSaved(s,copy.png)", "Canvas/Shot.OnSaved(s,move.png)"), UnityLog.messages());
    }

    @Test
    public void failedSavesReportTheErrorAndInsertNothing() throws Exception {
        // Null bytes fail the save: the message starts with "n,empty.png," and no insert is
        // recorded.
        Screenshot.SavePngToPictureFolder(app, "empty.png", null, "Canvas/Shot", "OnSaved");
        awaitTasks();
        // A source path that does not exist fails the move the same way.
        Screenshot.MoveFileToPictureFolder(app, "gone.png", new File(app.getCacheDir(), "none.png").getPath(), "Canvas/Shot", "OnSaved");
        awaitTasks();

        List<String> messages = UnityLog.messages();
        // The message itself is the assertion text, so a failure shows what was actually sent.
        assertTrue(messages.get(0), messages.get(0).startsWith("Canvas/Shot.OnSaved(n,empty.png,"));
        assertTrue(messages.get(1), messages.get(1).startsWith("Canvas/Shot.OnSaved(n,gone.png,"));
        assertTrue(resolver.getInsertStatements().isEmpty());
    }
}
