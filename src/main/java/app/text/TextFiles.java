/*
 * Keeps each model's text in its own file under the app's files directory and funnels file work
 * through one background thread. save hands a write task to that thread and blocks until its
 * future yields the result. deleteFileAsync queues a deletion without waiting. Both take the
 * shared lock around the file access.
 */
package app.text;

import com.selsarel.android.readout.process.MyApplication;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TextFiles {
    public static final ExecutorService executor;
    public static final TextFiles INSTANCE = new TextFiles();
    public static final Object lock = new Object();

    static {
        // A single thread runs queued tasks one at a time in submission order. save must therefore
        // not be called from that thread, or it would wait on itself.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Removes the model's file on the file thread: called after its row was deleted, or when its
     * row could not be inserted.
     */
    public static void deleteFileAsync(TextModel model) {
        Runnable runnable = () -> {
            synchronized (lock) {
                getFile(model).delete();
            }
        };
        executor.execute(runnable);
    }

    public static File getFile(TextModel model) {
        File textDirectory = new File(MyApplication.instance.getFilesDir(), "texts");
        if (!textDirectory.exists()) {
            textDirectory.mkdirs();
        }
        // Example: fileName "abc" maps to texts/abc.txt inside the files directory.
        return new File(textDirectory, model.fileName + ".txt");
    }

    public static boolean save(TextModel model) {
        try {
            CompletableFuture future = new CompletableFuture();
            Runnable futureRunnable = new TextFileTask(model, future);

            executor.execute(futureRunnable);
            // Blocks until the write task completes the future; interruption or execution failures
            // are rethrown through sneakyThrow.
            Object objResult = future.get();
            return ((Boolean) objResult).booleanValue();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
