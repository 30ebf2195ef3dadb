/*
 * Runs one read or one write of a TextModel's text file as a task and reports the outcome through
 * a CompletableFuture instead of throwing. The constructor chosen fixes the mode. run then takes
 * TextFiles.lock, opens the file named by TextFiles.getFile as UTF-8, and either writes the whole
 * text or reads it all back. A write completes the future with Boolean TRUE or FALSE, and a read
 * completes it with the file's text or an empty string. Failures are logged and recorded with
 * Crashlytics along the way.
 */
package app.text;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public final class TextFileTask implements Runnable {
    // 0 writes the model's text to its file, 1 reads it back.
    public final int mode;
    public final TextModel model;
    /**
     * Completed with a Boolean in write mode and with a String in read mode, so callers cast the
     * result by mode.
     */
    public final CompletableFuture future;

    /**
     * Argument order selects the mode: (model, future) builds a write task.
     */
    public TextFileTask(TextModel model, CompletableFuture future) {
        this.mode = 0;
        this.model = model;
        this.future = future;
    }

    /**
     * (future, model) builds a read task; any mode other than 0 takes the read branch in run.
     */
    public TextFileTask(CompletableFuture future, TextModel model) {
        this.mode = 1;
        this.future = future;
        this.model = model;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            CompletableFuture completableFuture = this.future;
            TextModel textModel = this.model;
            switch (mode) {
                case 0:
                    // Holding the shared lock keeps this write from overlapping a read or a delete
                    // of the same file that was started elsewhere.
                    synchronized (TextFiles.lock) {
                        try {
                            // Each logging call has its own catch, so a Crashlytics failure cannot
                            // abort the file work.
                            FirebaseCrashlytics.getInstance().log("テキストの書き込みを開始します。");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // FileOutputStream replaces any existing content, so the file ends up
                        // holding only the text written below.
                        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(TextFiles.getFile(textModel)), Charsets.UTF_8), 8192);
                        Throwable failure = null;
                        try {
                            try {
                                // Text is written in pieces of at most 8192 characters; 20000
                                // characters go out as 8192, 8192 and 3616.
                                for (String element : (ArrayList<String>) StringsKt.chunked(textModel.text, 8192)) {
                                    writer.write(element);
                                }
                                // The buffer is written out first, so a failing flush completes FALSE.
                                writer.flush();
                                completableFuture.complete(Boolean.TRUE);
                            } catch (Exception e2) {
                                try {
                                    try {
                                        FirebaseCrashlytics.getInstance().log("テキストをファイルへ書き込む際にエラーが発生しました。");
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                    FirebaseCrashlytics.getInstance().recordException(e2);
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }
                                // Any Exception from writing or flushing is reported and becomes
                                // FALSE rather than propagating, so TextFiles.save returns false.
                                completableFuture.complete(Boolean.FALSE);
                            }
                            try {
                                // Reached after both success and a handled failure, so this log
                                // does not mean the write succeeded.
                                FirebaseCrashlytics.getInstance().log("テキストの書き込みが完了しました。");
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        } catch (Throwable t) {
                            // The throwable is kept so closeFinally receives it together with the writer.
                            failure = t;
                            throw t;
                        } finally {
                            // Closes the writer. When a throwable was caught, a failure in close
                            // is attached to it as suppressed rather than replacing it.
                            CloseableKt.closeFinally(writer, failure);
                        }
                    }
                    return;
                default:
                    synchronized (TextFiles.lock) {
                        try {
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(TextFiles.getFile(textModel)), Charsets.UTF_8), 8192);
                            String text;
                            Throwable failure = null;
                            try {
                                // Reads the whole file into one String. The reader is closed
                                // before the future is completed.
                                text = TextStreamsKt.readText(bufferedReader);
                            } catch (Throwable t) {
                                failure = t;
                                throw t;
                            } finally {
                                CloseableKt.closeFinally(bufferedReader, failure);
                            }
                            completableFuture.complete(text);
                        } catch (Exception error) {
                            try {
                                try {
                                    FirebaseCrashlytics.getInstance().log("テキストをファイルから読み込む際にエラーが発生しました。");
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                }
                                FirebaseCrashlytics.getInstance().recordException(error);
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                            completableFuture.complete("");
                        }
                    }
                    return;
            }
        } catch (Throwable undeclared) {
            // run cannot declare checked exceptions, so anything that escapes is rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
