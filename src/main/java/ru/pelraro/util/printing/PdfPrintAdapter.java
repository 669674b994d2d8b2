/*
 * Drives a PrintDocumentAdapter by hand to render a document into a PDF file descriptor: writePdf
 * posts the start, layout and write calls to the activity's UI thread and blocks on a latch. Every
 * ending callback, whether from layout or from write, calls finish, which ends the adapter and
 * releases the latch; only onWriteFinished sets the success flag first. The waiting thread then
 * closes the descriptor itself and returns the flag.
 */
package ru.pelraro.util.printing;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.util.log.Log;

/**
 * Writes what a print adapter (a letter's web view) prints into a PDF file instead of handing it
 * to the system's print dialog: lays the document out on A4 and writes all its pages.
 */
public class PdfPrintAdapter {

    private static final Log log = Log.getLog(PdfPrintAdapter.class);

    private static final long WRITE_TIMEOUT_SECONDS = 60;

    private final Activity activity;
    private final PrintDocumentAdapter printAdapter;

    public PdfPrintAdapter(Activity activity, PrintDocumentAdapter printAdapter) {
        this.activity = activity;
        this.printAdapter = printAdapter;
    }

    /**
     * Writes the document into the descriptor on the main thread and waits for it; called from a
     * background thread. The descriptor is closed after. True when every page was written.
     */
    public boolean writePdf(final ParcelFileDescriptor descriptor) {
        // Released by finish; success is set before the release, so after a completed write the
        // waiting thread sees true.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean success = new AtomicBoolean(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                write(descriptor, new CancellationSignal(), success, done);
            }
        });
        try {
            // The await's result is ignored: after 60 seconds without a callback, the descriptor
            // is closed anyway and the result is whatever success holds then, which is false
            // unless the write has finished.
            done.await(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, then still closes the descriptor and returns the flag.
            Thread.currentThread().interrupt();
        }
        close(descriptor);
        return success.get();
    }

    private void write(final ParcelFileDescriptor descriptor, final CancellationSignal cancellationSignal,
                       final AtomicBoolean success, final CountDownLatch done) {
        // The adapter lays out against these attributes: an A4 page at 300 by 300 dpi with no
        // margins.
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        printAdapter.onStart();
        // The old attributes are null because nothing was laid out before this call.
        printAdapter.onLayout(null, attributes, cancellationSignal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                // The layout's info and changed flag are not used; every page is requested in one
                // write.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, cancellationSignal,
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                success.set(true);
                                finish(done);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                log.d("pdf write failed: " + error);
                                finish(done);
                            }

                            @Override
                            public void onWriteCancelled() {
                                finish(done);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                log.d("pdf layout failed: " + error);
                finish(done);
            }

            @Override
            public void onLayoutCancelled() {
                finish(done);
            }
        }, new Bundle());
    }

    private void finish(CountDownLatch done) {
        // onFinish runs before the latch is released, so when the wait has not timed out, the
        // adapter is already finished by the time the waiting thread closes the descriptor.
        printAdapter.onFinish();
        done.countDown();
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            // A failure to close is logged at debug level and not rethrown, so writePdf's result
            // depends only on the write.
            descriptor.close();
        } catch (IOException e) {
            log.d("error closing pdf descriptor", e);
        }
    }
}
