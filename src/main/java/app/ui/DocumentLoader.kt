/*
 * Reads the document behind a content URI as text and hands it to the activity on the main thread.
 * The caller's MIME type selects the reader: Apache POI for Word, Excel and PowerPoint OOXML
 * files, a UTF-8 reader for plain text, and PdfBox for PDF. The stream is closed on the normal
 * paths. Crashlytics calls are each wrapped in their own try so that a logging failure cannot stop
 * the load. A failed Office read still delivers empty text, while PDF failures and unsupported or
 * unopenable inputs end in one of the error task classes instead.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.net.Uri
import android.util.Log
import com.selsarel.android.readout.activities.MainActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.poi.openxml4j.opc.OPCPackage
import org.apache.poi.xslf.extractor.XSLFPowerPointExtractor
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xssf.extractor.XSSFExcelExtractor
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument

/**
 * ファイル形式に応じてテキストを抽出する
 */
suspend fun loadDocument(
    type: String?, activity: MainActivity, uri: Uri,
    isClick:Boolean, completion: ((Boolean) -> Unit)?
) {
    // The caller's type wins, and the content resolver is asked only when it is null; if both are
    // null, no branch matches and the unsupported path runs.
    val mimeType = type ?: activity.contentResolver.getType(uri)

    // If the stream cannot be opened, it becomes null, which sends even a supported type to the
    // final unsupported branch.
    val input: InputStream? = try {
        activity.contentResolver.openInputStream(uri)
    } catch (e: Exception) {
        Log.i("AppLog", "$e")
        null
    }
    // Only zip-based OOXML types are listed, since OPCPackage opens only those; legacy types such
    // as application/msword fall through to the unsupported branch.
    val docTypes = listOf(
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-word.document.macroenabled.12"
    )
    val xlsTypes = listOf(
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-excel.sheet.macroenabled.12"
    )
    val pptTypes = listOf(
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.ms-powerpoint.presentation.macroenabled.12"
    )

    if (input != null && (mimeType in docTypes || mimeType in xlsTypes || mimeType in pptTypes)) {
        try {
            FirebaseCrashlytics.getInstance().log("オフィスファイルを読み込みます。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // POIが使うStAX実装にAaltoを指定する
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl")
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl")
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl")
        // 【オフィスファイルの読み込み部分】
        val text: String = try {
            // Any exception from opening the package or from extraction is caught below, where the
            // text becomes an empty string.
            val pkg = OPCPackage.open(input)
            try {
                // The outer check guarantees that one of the three lists matches, so the else
                // branch only satisfies the when expression.
                when {
                    mimeType in docTypes -> {
                        val d = XWPFDocument(pkg)
                        val e = XWPFWordExtractor(d)
                        e.text
                    }
                    mimeType in xlsTypes -> {
                        val wb = XSSFWorkbook(pkg)
                        val e = XSSFExcelExtractor(wb)
                        e.text
                    }
                    mimeType in pptTypes -> {
                        val g = XMLSlideShow(pkg)
                        val e = XSLFPowerPointExtractor(g)
                        e.text
                    }
                    else -> {
                        ""
                    }
                }
            } finally {
                // Only read from, so it is closed without writing anything back.
                pkg.revert()
            }
        } catch (e: Exception) {
            // Failures are logged and recorded, and the empty text is still passed on; errors such
            // as OutOfMemoryError are not caught here and propagate after the stream is closed.
            try {
                FirebaseCrashlytics.getInstance().log("POIの読み込みに失敗しました mimeType: $mimeType")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ""
        } finally {
            // This runs after the inner finally, so the package is reverted before its source
            // stream is closed.
            input.close()
        }
        // 【データを変換・反映する部分】
        withContext(Dispatchers.Main) {
            activity.ChangeSourceAndNotify(text, isClick, completion)
        }
        return
    } else if (input != null && mimeType == "text/plain") {
        try {
            FirebaseCrashlytics.getInstance().log("テキストファイルを読み込みます。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // use closes the reader and the wrapped input stream even if readText throws, and the
        // InputStreamReader built with a Charset substitutes invalid UTF-8 bytes instead of
        // failing.
        BufferedReader(InputStreamReader(input, Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use {
            val text = it.readText()
            withContext(Dispatchers.Main) {
                // Plain text goes to the Alt variant, while the Office and PDF branches use
                // ChangeSourceAndNotify.
                activity.ChangeSourceAndNotifyAlt(text, isClick, completion)
            }
        }
        return
    } else if (input != null && mimeType == "application/pdf") {
        try {
            FirebaseCrashlytics.getInstance().log("PDFファイルを読み込みます。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var text = ""
        try {
            // The try below also covers the main-thread hand-off, so an exception thrown by
            // ChangeSourceAndNotify ends up in the error branch too.
            val document = PDDocument.load(input)
            try {
                text = MainActivity.extractText(activity, document)
            } finally {
                document.close()
            }
            // 【データを変換・反映する部分】
            withContext(Dispatchers.Main) {
                activity.ChangeSourceAndNotify(text, isClick, completion)
            }
            return
        } catch (e: OutOfMemoryError) {
            try {
                FirebaseCrashlytics.getInstance().log("PDFファイルを読み込む際にメモリ不足が発生しました。")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                ShowToastCoroutine(activity, completion, null).invokeSuspend(Unit)
            }
            return
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().log("PDFファイルを読み込む際にエラーが発生しました。 読み込み中にアクティビティが終了した可能性がある。処理済み")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                ShowLoadErrorTask(activity, completion, null).invokeSuspend(Unit)
            }
            return
        } finally {
            // This runs for every exit from the try, including the early returns, so the input is
            // always closed after the PDF path.
            input.close()
        }
    } else {
        try {
            FirebaseCrashlytics.getInstance().log("サポートされていないファイル形式です。")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // サポートされていないファイル形式やnullの場合
        input?.close()
        // Null or unsupported input ends here, after any opened stream has been closed.
        withContext(Dispatchers.Main) {
            ShowLoadErrorTaskB(activity, completion, null).invokeSuspend(Unit)
        }
    }
}
