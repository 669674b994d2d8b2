/*
 * Creates a new PDF file in the app's download directory and opens it write-only for a print job.
 * The name comes from the message subject with forbidden characters removed, or from a default
 * "Letter" name when nothing is left. A number is added to the name until it no longer collides
 * with an existing file, and the file is created on disk right away. If opening it fails, the code
 * falls back to the default name. The folder of the chosen file is kept for getLastFolderPath.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "OutFileFactory")
public class OutFileFactory {
    private static final Log log = Log.getLog(OutFileFactory.class);
    private final String subject;
    private final Context context;

    private String lastFolderPath;

    public OutFileFactory(String subject, Context context) {
        this.subject = subject;
        this.context = context;
    }

    public ParcelFileDescriptor createDescriptor() {
        // A subject that sanitizes to empty, such as "???", or a subject that is null, takes the
        // default name.
        final String backupName = sanitizeFileName(subject);
        File file;
        if (!TextUtils.isEmpty(backupName)) {
            file = ensureFile(uniqueFileName(buildFileName(backupName)));
        } else {
            file = ensureFile(uniqueFileName(defaultFileName()));
        }
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY);
        } catch (FileNotFoundException e) {
            log.d("error creating file descriptor by subj", e);
            // The failed file is deleted before the default name is tried. If deletion fails, the
            // same file is opened a second time.
            if (file.delete()) {
                file = createDefaultFile();
            } else {
                log.d("error delete file", e);
            }
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY);
            } catch (FileNotFoundException fileException) {
                // When both attempts fail, the method returns null, but lastFolderPath is still
                // set.
                log.d("error creating file descriptor by default name", fileException);
            }
        }
        lastFolderPath = file.getParentFile().getAbsolutePath();
        return descriptor;
    }

    private String defaultFileName() {
        return buildFileName("Letter");
    }

    private String buildFileName(String string) {
        return new StringBuilder()
                .append(context.getString(R.string.app_name))
                .append(" - ")
                .append(sanitizeFileName(string))
                .append(".pdf").toString();
    }

    private String sanitizeFileName(String name) {
        // Removes runs of / ? : | * < > characters; for example, "Re: a/b?" becomes "Re ab". A
        // null or empty name is returned unchanged.
        return TextUtils.isEmpty(name) ? name : name.replaceAll("[\\/?:|*<>]+", "");
    }

    private File createDefaultFile() {
        return ensureFile(uniqueFileName(defaultFileName()));
    }

    private String uniqueFileName(String fileName) {
        File dir = DirectoryRepository.from(context).getDownloadDir();
        String fullName = new StringBuilder(dir.getAbsolutePath()).append(File.separator).append(fileName).toString();
        int iterations = 1;
        File file = new File(fullName);
        // Numbering starts at 1 and increases until AttachmentHelper.getNumberedName gives a name
        // that does not exist in the download directory. Only the bare name is returned, and
        // ensureFile joins it with the directory again.
        while (file.exists()) {
            file = new File(dir, AttachmentHelper.getNumberedName(fileName, iterations));
            iterations++;
        }

        return file.getName();
    }

    public String getLastFolderPath() {
        return lastFolderPath;
    }

    private File ensureFile(String fileName) {
        File targetFile = new File(DirectoryRepository.from(context).getDownloadDir(), fileName);

        if (targetFile.exists()) {
            return targetFile;
        }

        try {
            // Creating the empty file right away means the next uniqueFileName call sees the name
            // as taken. A creation failure is only logged, and the caller still receives the File.
            targetFile.createNewFile();
        } catch (IOException e) {
            log.e("can not create new pdf file", e);
        }
        return targetFile;
    }
}
