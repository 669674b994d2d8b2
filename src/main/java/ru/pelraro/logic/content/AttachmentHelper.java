package ru.pelraro.logic.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.my.mail.R;

import java.io.File;
import java.util.Collection;
import java.util.Locale;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;

/**
 * What the screens ask about an attachment: its mime type and kind, where its downloaded file
 * lies in the account's attachments directory and whether it is there whole, and the label of an
 * attachments list.
 */
public class AttachmentHelper {

    private AttachmentHelper() {
    }

    /**
     * The attachment's file: the account's attachments directory for the message (folder and
     * message id), then the attachment's name.
     */
    public static File getAttachFile(Context context, String account, String msgId, String from, AttachInformation attach) {
        DirectoryRepository repository = DirectoryRepository.from(context);
        File dir = repository.getAttachmentSubDir(account, from, msgId);
        if (dir == null) {
            dir = repository.getAttachmentFile(account, from, msgId);
        }
        return new File(dir, toLocalFileName(attach.getFullName()));
    }

    /**
     * The last segment of the name, so the file stays directly in the attachments directory.
     */
    private static String toLocalFileName(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return "_";
        }
        return base;
    }

    /**
     * True when the attachment's file is downloaded whole (its length is the one the server gave).
     */
    public static boolean isAttachAvailable(Context context, String account, String msgId, String from, AttachInformation attach) {
        File file = getAttachFile(context, account, msgId, from, attach);
        return file.exists() && file.length() == attach.getContentLength();
    }

    /**
     * "name (1).ext" for iteration 1, keeping the extension last.
     */
    public static String getNumberedName(String fileName, int iteration) {
        int dot = fileName.lastIndexOf('.');
        if (dot <= 0) {
            return fileName + " (" + iteration + ")";
        }
        return fileName.substring(0, dot) + " (" + iteration + ")" + fileName.substring(dot);
    }

    /**
     * The attachment's content type, else the one its extension stands for.
     */
    public static String getMimeType(Context context, AttachInformation attach) {
        String contentType = attach.getContentType();
        if (!TextUtils.isEmpty(contentType)) {
            return contentType.toLowerCase(Locale.ROOT);
        }
        String name = attach.getFullName();
        String extension = name == null ? null : MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name));
        String guessed = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return guessed != null ? guessed : "application/octet-stream";
    }

    public static boolean isImage(Context context, AttachInformation attach) {
        return getMimeType(context, attach).startsWith("image/");
    }

    /**
     * True when no installed application opens the attachment's type.
     */
    public static boolean isUnsupportedFormat(Context context, AttachInformation attach) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(getMimeType(context, attach));
        return context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isAttachLink(AttachInformation attach) {
        return attach instanceof AttachLink;
    }

    public static boolean isCloudAttach(AttachInformation attach) {
        return attach instanceof AttachCloud || attach instanceof AttachCloudStock;
    }

    /**
     * "3 files, 1.5 MB": the number of attachments, and the size of the given files.
     */
    public static String getAttachmentsCountLabel(Context context, int count, Collection<? extends AttachInformation> attachments) {
        String countLabel = context.getResources().getQuantityString(R.plurals.attachments_count, count, count);
        long size = 0;
        if (attachments != null) {
            for (AttachInformation attach : attachments) {
                size += attach.getFileSizeInBytes();
            }
        }
        if (size <= 0) {
            return countLabel;
        }
        return context.getString(R.string.attachments_count_with_size, countLabel, FileUtils.formatFileSize(size));
    }

    public static String getAttachmentsTitle(Context context, int count, Collection<? extends AttachInformation> attachments) {
        return getAttachmentsCountLabel(context, count, attachments);
    }
}
