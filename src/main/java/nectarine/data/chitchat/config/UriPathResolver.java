package nectarine.data.chitchat.config;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathResolver {

    /**
     * 根据不同版本，
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPath(Context context, Uri uri) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getDocumentPath(context, uri);
        } else {
            return getLegacyPath(context, uri);
        }
    }

    /**
     * 查询uri中的 _data 字段
     *
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return
     */
    private static String queryDataColumn(Context context, Uri uri, String selection,
                                          String[] selectionArgs) {
        int column_index;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);

            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            column_index = cursor.getColumnIndexOrThrow(projection[0]);

            return cursor.getString(column_index);

        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    private static String getDocumentPath(Context context, Uri uri) {
        final boolean isDocumentUri = DocumentsContract.isDocumentUri(context, uri);
        String documentId = null;
        String[] split = null;
        Uri contentUri = null;
        String selection = null;
        String[] selectionArgs = null;

        if (isDocumentUri) {

            documentId = DocumentsContract.getDocumentId(uri);

            if (isMediaDocument(uri)) {
                split = documentId.split(":");

                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                selection = "_id=?";
                selectionArgs = new String[]{split[1]};

                return queryDataColumn(context, contentUri, selection, selectionArgs);

            } else if (isDownloadsDocument(uri)) {
                // On newer Android the id may not be a number: "raw:" then the file path, "msf:" then a media store id
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                } else if (documentId.startsWith("msf:")) {
                    return queryDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{documentId.substring(4)});
                }
                contentUri =
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(documentId));

                return queryDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * 判断是否为MediaDocument类型
     *
     * @param uri
     * @return
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 针对低版本，只需要查询_data字段。很容易为空
     *
     * @param context
     * @param uri
     * @return
     */
    private static String getLegacyPath(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }
}
