// Stand-in for the phone's external storage documents provider (part of the host's storage access framework, not
// here). Like the phone's, it serves the external storage directory with document ids "primary:<relative path>";
// tests register it in Robolectric with register(folder) and hand the tree Uri it returns to the app as the folder
// that the user granted.
package ro.cyratia.surveyor.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalDocumentsProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static File rootDir;

    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    /** Serves the external storage directory and returns the tree Uri of its folder (created if missing). */
    public static Uri register(String folder) {
        rootDir = Environment.getExternalStorageDirectory();
        new File(rootDir, folder).mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        LocalDocumentsProvider provider = Robolectric.buildContentProvider(LocalDocumentsProvider.class).create(info).get();
        Transport transport = new Transport(provider);
        transport.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(AUTHORITY, transport);
        // Declared as a documents provider, as on the phone, so that DocumentsContract.isDocumentUri knows its Uris.
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.providerInfo = info;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), resolveInfo);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + folder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // On the phone, ContentResolver.query(uri, projection, selection, args, sortOrder) reaches a documents
    // provider as a Bundle query; Robolectric's resolver calls the old form, which DocumentsProvider refuses.
    // This passes each call on in the form DocumentsProvider takes.
    private static class Transport extends ContentProvider {
        private final DocumentsProvider provider;

        Transport(DocumentsProvider provider) {
            this.provider = provider;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Unlike the phone, where the resolver packs the selection, its arguments and the sort
            // order into the query Bundle, this stub hands over an empty Bundle, so all three are
            // dropped.
            return provider.query(uri, projection, new Bundle(), null);
        }

        @Override
        public String getType(Uri uri) {
            return provider.getType(uri);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return provider.call(method, arg, extras);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return provider.openFile(uri, mode);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return provider.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return provider.delete(uri, selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return provider.update(uri, values, selection, selectionArgs);
        }
    }

    private static File file(String documentId) throws FileNotFoundException {
        File file = new File(rootDir, documentId.substring("primary:".length()));
        if (!file.exists()) throw new FileNotFoundException(documentId);
        return file;
    }

    private static String id(File file) {
        return "primary:" + rootDir.toURI().relativize(file.toURI()).getPath().replaceAll("/$", "");
    }

    private static void addRow(MatrixCursor cursor, File file) {
        String mime = Document.MIME_TYPE_DIR;
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME;
        if (file.isDirectory()) {
            flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            mime = type != null ? type : "application/octet-stream";
            flags |= Document.FLAG_SUPPORTS_WRITE;
        }
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id(file)).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mime).add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_FLAGS, flags);
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        cursor.newRow().add(Root.COLUMN_ROOT_ID, "primary").add(Root.COLUMN_DOCUMENT_ID, "primary:")
                .add(Root.COLUMN_TITLE, rootDir.getName()).add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, file(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] children = file(parentDocumentId).listFiles();
        if (children != null) for (File child : children) addRow(cursor, child);
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId + "/") || parentDocumentId.equals(documentId);
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File parent = file(parentDocumentId);
        // as on the phone, a file of a known type gets that type's extension when its name lacks it
        String extension = "application/octet-stream".equals(mimeType) ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (!Document.MIME_TYPE_DIR.equals(mimeType) && extension != null && !displayName.endsWith("." + extension)) {
            displayName += "." + extension;
        }
        File created = new File(parent, displayName);
        int dot = displayName.lastIndexOf('.') > 0 ? displayName.lastIndexOf('.') : displayName.length();
        for (int i = 1; created.exists(); i++) {
            created = new File(parent, displayName.substring(0, dot) + " (" + i + ")" + displayName.substring(dot));
        }
        try {
            boolean done = Document.MIME_TYPE_DIR.equals(mimeType) ? created.mkdir() : created.createNewFile();
            if (!done) throw new FileNotFoundException(displayName);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return id(created);
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File file = file(documentId);
        File renamed = new File(file.getParentFile(), displayName);
        if (!file.renameTo(renamed)) throw new FileNotFoundException(displayName);
        return id(renamed);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        delete(file(documentId));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
