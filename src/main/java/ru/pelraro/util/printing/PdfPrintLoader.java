package ru.pelraro.util.printing;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import androidx.loader.content.AsyncTaskLoader;

import com.my.mail.R;

/**
 * Saves a letter as a PDF file in the download directory, named after its subject; the result
 * is the message to show: where the file went, or that it failed.
 */
public class PdfPrintLoader extends AsyncTaskLoader<String> {

    private final PdfPrintAdapter printAdapter;
    private final String subject;
    private String result;

    public PdfPrintLoader(Context context, PdfPrintAdapter printAdapter, String subject) {
        super(context);
        this.printAdapter = printAdapter;
        this.subject = subject;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public String loadInBackground() {
        OutFileFactory outFileFactory = new OutFileFactory(subject, getContext());
        ParcelFileDescriptor descriptor = outFileFactory.createDescriptor();
        if (descriptor == null || printAdapter == null || !printAdapter.writePdf(descriptor)) {
            return getContext().getString(R.string.pdf_save_failed);
        }
        return getContext().getString(R.string.pdf_saved_to, outFileFactory.getLastFolderPath());
    }

    @Override
    public void deliverResult(String data) {
        result = data;
        super.deliverResult(data);
    }
}
