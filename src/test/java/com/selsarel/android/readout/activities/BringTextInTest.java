/*
 * Checks the ways text reaches the page: ACTION_PROCESS_TEXT and ACTION_SEND intents, files chosen
 * through the add dialog's file button, ACTION_VIEW of a file, and HTML pages or PDFs fetched over
 * HTTP from a server on 127.0.0.1. Before each test the speech service is bound, the engine
 * reports a successful init, the page is set to "Old page." and MimeTypeMap is filled.
 * waitForTextOtherThan polls TextStore between looper idles until the text changes, and
 * dialogSaying finds a confirmation by its message. Files are passed as content URIs from the
 * app's FileProvider.
 */
package com.selsarel.android.readout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.service.TextToSpeechService;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.purchase.SpeechController;
import app.service.ServiceBinder;
import app.text.TextStore;
import kotlin.Pair;

/** Bringing text in: shares, files picked from the add dialog, and web pages from a local server. */
@RunWith(RobolectricTestRunner.class)
public class BringTextInTest {
    @Before
    public void service() throws ReflectiveOperationException {
        // Cached roots would still point at an earlier test's directories, so they are cleared
        // before any URI is made in this test.
        forgetFileProviderRoots();
        TextToSpeechService service = Robolectric.buildService(TextToSpeechService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TextToSpeechService.class), new ServiceBinder(service));
        // Calls the engine's init listener with SUCCESS, so the app treats speech as ready without
        // waiting for it.
        shadowOf(SpeechController.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TextStore.setTextWithSelection("Old page.", new Pair<>(0, 0), false);
        deviceMimeTypes();
    }

    /** The types a device's MimeTypeMap knows for the files the app reads (Robolectric's starts empty). */
    public static void deviceMimeTypes() {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        shadowOf(map).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(map).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(map).addExtensionMimeTypeMapping("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        shadowOf(map).addExtensionMimeTypeMapping("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        shadowOf(map).addExtensionMimeTypeMapping("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the page's text is no longer the one given, for at most 10 s. */
    private static String waitForTextOtherThan(String old) {
        // The 10 000 ms limit is measured with System.currentTimeMillis. If the text never
        // changes, the loop runs out and the unchanged text is returned, so the caller's assertion
        // fails and shows it.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            String text = TextStore.textState.getValue().text;
            if (!text.equals(old)) {
                return text;
            }
            SystemClock.sleep(20);
        }
        return TextStore.textState.getValue().text;
    }

    private static MainActivity start(Intent intent) {
        // Idling after setup lets the activity's handling of the intent post and show its dialogs
        // before the test looks for them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static AlertDialog dialogSaying(int message) {
        // Scans every shown dialog, not only the latest. A match must be an AlertDialog that is
        // still showing and whose message equals the given string resource. With no match it
        // throws AssertionError.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && RuntimeEnvironment.getApplication().getString(message).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void selectedTextBecomesThePageAfterOkAndCancelKeepsThePage() {
        // The negative button on the confirmation must leave the page as "Old page."; the positive
        // one then loads the selected words.
        Intent cancelled = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "Not this.");
        start(cancelled);
        click(dialogSaying(R.string.konofairuwoyomikomimasuka), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Old page.", TextStore.textState.getValue().text);

        Intent shared = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "Selected words.");
        start(shared);
        click(dialogSaying(R.string.konofairuwoyomikomimasuka), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Selected words.", waitForTextOtherThan("Old page."));
    }

    @Test
    public void aSharedTextIsHandedToTheFreshTaskAndLoaded() {
        // The intent is shaped as it looks when handed to a new task. It has NEW_TASK, is switched
        // to ACTION_SEND with EXTRA_TEXT, and carries the "receive_share_in_memory" marker set to
        // "text".
        Intent share = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "Handed over.")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra("receive_share_in_memory", "text").setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Handed over.");
        start(share);
        click(dialogSaying(R.string.konofairuwoyomikomimasuka), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Handed over.", waitForTextOtherThan("Old page."));
    }

    @Test
    public void sharedTextWithNoLinkSaysSo() {
        // A text/plain share with no URL in it ends in the urlnotfound toast.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "no link here"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.urlnotfound), ShadowToast.getTextOfLatestToast());
    }

    private static HttpServer serve(String path, String type, byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort(). A backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            // The exact body length is sent as the content length, so the reply has a fixed length
            // and is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void aSharedLinkBringsTheTextOfThePage() throws IOException {
        byte[] page = "<html><body><h1>Title</h1><p>First paragraph.</p><p>Second <b>bold</b> one.</p></body></html>".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve("/page", "text/html", page);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
            // Only the URL is taken out of "Look: …" and placed in the dialog's EditText for the
            // user to confirm.
            start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look: " + url));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(url, ((EditText) shadowOf(dialog).getView()).getText().toString());
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            // Each block and the inline <b> become separate lines, "Title", "First paragraph.",
            // "Second", "bold" and "one.", each ending in a newline.
            assertEquals("Title\nFirst paragraph.\nSecond\nbold\none.\n", waitForTextOtherThan("Old page."));
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    private static File file(String name) {
        // Picked files go in cache/picked. getUriForFile only accepts files under a path the
        // provider declares.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** FileProvider keeps each authority's roots in a static cache, and the test data directory changes per test. */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reads FileProvider's private static field sCache by reflection and empties the map, so
        // the next getUriForFile builds its roots from the current directories.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The bottom navigation's add item, then one of its dialog's buttons. */
    private static void addDialogButton(MainActivity activity, int button) {
        activity.binding.bottomNavigation.setSelectedItemId(R.id.plus_btn);
        idle();
        // The add dialog is a DialogFragment shown under the tag "Add", and its buttons are
        // clicked directly in its view.
        DialogFragment add = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Add");
        add.getDialog().findViewById(button).performClick();
    }

    /** A one-page PDF holding the given words. */
    private static byte[] pdf(String words) throws IOException {
        // PdfBox-Android needs its resource loader initialised with a context before the standard
        // fonts can be used.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 12);
                // Places the text 50 points from the left and 700 up from the bottom of the
                // default US Letter page (612 × 792 points).
                content.newLineAtOffset(50, 700);
                content.showText(words);
                content.endText();
            }
            document.save(bytes);
        }
        return bytes.toByteArray();
    }

    /** The add dialog's file button, then the picked file handed back as the document picker does. */
    private static void pick(MainActivity activity, File picked) {
        addDialogButton(activity, R.id.addFromFileBt);
        // The file button must start ACTION_OPEN_DOCUMENT. Its result is a FileProvider content
        // URI, as a document picker would return.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        Uri uri = FileProvider.getUriForFile(activity, "com.selsarel.android.readout.fileprovider", picked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void filesOfEachTypeGiveTheirText() throws Exception {
        // One activity takes every file in turn, and each wait compares against the text from the
        // step before. For pptx and pdf that text is read first, because the xlsx and pptx results
        // are only checked with contains.
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        File txt = file("notes.txt");
        Files.write(txt.toPath(), "Plain text file.".getBytes(StandardCharsets.UTF_8));
        pick(activity, txt);
        assertEquals("Plain text file.", waitForTextOtherThan("Old page."));

        File docx = file("letter.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("Word document.");
            document.write(out);
        }
        pick(activity, docx);
        // The docx paragraph comes back with a trailing newline.
        assertEquals("Word document.\n", waitForTextOtherThan("Plain text file."));

        File xlsx = file("sheet.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            book.createSheet("Data").createRow(0).createCell(0).setCellValue("Cell text");
            book.write(out);
        }
        pick(activity, xlsx);
        assertTrue(waitForTextOtherThan("Word document.\n").contains("Cell text"));

        File pptx = file("slides.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            show.createSlide().createTextBox().setText("Slide words");
            show.write(out);
        }
        String before = TextStore.textState.getValue().text;
        pick(activity, pptx);
        assertTrue(waitForTextOtherThan(before).contains("Slide words"));

        File pdf = file("paper.pdf");
        Files.write(pdf.toPath(), pdf("Portable words."));
        before = TextStore.textState.getValue().text;
        pick(activity, pdf);
        assertTrue(waitForTextOtherThan(before).contains("Portable words."));

        File unreadable = file("data.bin");
        // Three bytes under a .bin name have no entry in the MIME map set up for the test. The
        // load fails with the load_err toast and the page stays as it was.
        Files.write(unreadable.toPath(), new byte[]{1, 2, 3});
        before = TextStore.textState.getValue().text;
        pick(activity, unreadable);
        // A fixed sleep and idle replace the wait helper, because here no text change is expected.
        SystemClock.sleep(300);
        idle();
        assertEquals(activity.getString(R.string.load_err), ShadowToast.getTextOfLatestToast());
        assertEquals(before, TextStore.textState.getValue().text);
    }

    @Test
    public void aViewedFileIsCopiedForTheFreshTaskThenLoaded() throws IOException {
        File shared = file("shared.txt");
        Files.write(shared.toPath(), "Viewed file text.".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.selsarel.android.readout.fileprovider", shared);
        // A viewed file started in a new task is copied to files/received/received_file.txt. The
        // activity then starts itself again with the marker "uri" and finishes.
        MainActivity first = start(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent restart = shadowOf(first).getNextStartedActivity();
        assertTrue(first.isFinishing());
        assertEquals("uri", restart.getStringExtra("receive_share_in_memory"));
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "received/received_file.txt");
        assertEquals("Viewed file text.", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // Starting the handed-over intent shows the usual confirmation, and accepting it loads the
        // copied text.
        start(restart);
        click(dialogSaying(R.string.konofairuwoyomikomimasuka), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Viewed file text.", waitForTextOtherThan("Old page."));
    }

    @Test
    public void addFromUrlDownloadsAPdfAndReadsIt() throws IOException {
        HttpServer server = serve("/paper.pdf", "application/pdf", pdf("Downloaded words."));
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/paper.pdf";
            MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
            addDialogButton(activity, R.id.addFromUrlBt);
            // Idling lets the URL dialog show before it is taken as the latest dialog.
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(url);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertTrue(waitForTextOtherThan("Old page.").contains("Downloaded words."));
            // The downloaded PDF stays on disk as fileCache.pdf in the external cache dir.
            assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "fileCache.pdf").exists());
        } finally {
            server.stop(0);
        }
    }
}
