package ro.cyratia.surveyor.dataio;

import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;

/**
 * File helpers over the app folder, the document tree the user granted at startup. Each project
 * has its own folder there, named after the project, with subfolders such as "export" and
 * "photos". Folders are created on first use.
 */
public class DataIO {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static DocumentFile getAppFolder() {
        Uri treeUri = Uri.parse(new LocalPreferences().getExternalFolder());
        return DocumentFile.fromTreeUri(MyApplication.getAppContext(), treeUri);
    }

    /**
     * Returns null when the folder cannot be found or created.
     */
    public static DocumentFile getProjectFolder(Project project) {
        return getOrCreateFolder(getAppFolder(), project.getName());
    }

    /**
     * Returns null when the folder cannot be found or created.
     */
    public static DocumentFile getProjectSubfolder(Project project, String subfolder) {
        return getOrCreateFolder(getProjectFolder(project), subfolder);
    }

    /**
     * Creates an empty file in the project's subfolder and returns its Uri, or null on failure.
     */
    public static Uri getNewFileUri(Project project, String subfolder, String fileName, String mimeType) {
        DocumentFile folder = getProjectSubfolder(project, subfolder);
        if (folder == null) {
            return null;
        }
        DocumentFile file = folder.createFile(mimeType, fileName);
        if (file == null) {
            return null;
        }
        return file.getUri();
    }

    /**
     * Writes the text as UTF-8 to a new file in the project folder. Returns false on failure.
     */
    public static boolean saveToProjectFolder(Project project, String fileName, String content, String mimeType) {
        DocumentFile folder = getProjectFolder(project);
        if (folder == null) {
            return false;
        }
        DocumentFile file = folder.createFile(mimeType, fileName);
        if (file == null) {
            return false;
        }
        try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(file.getUri(), "w");
             FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteFile(Uri uri) {
        DocumentFile file = DocumentFile.fromSingleUri(MyApplication.getAppContext(), uri);
        return file != null && file.delete();
    }

    /**
     * Returns the file system path of a document on external storage, for code that needs a File.
     * The document id has the form "volume:relative/path", where "primary" is the device's own
     * storage. For example, "primary:Survey/export/a.csv" gives
     * "/storage/emulated/0/Survey/export/a.csv".
     */
    public static String getPath(Uri uri) {
        String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
        String relativePath = split.length > 1 ? split[1] : "";
        if ("primary".equalsIgnoreCase(split[0])) {
            return Environment.getExternalStorageDirectory() + "/" + relativePath;
        }
        return "/storage/" + split[0] + "/" + relativePath;
    }

    private static DocumentFile getOrCreateFolder(DocumentFile parent, String name) {
        if (parent == null) {
            return null;
        }
        DocumentFile folder = parent.findFile(name);
        if (folder != null && folder.isDirectory()) {
            return folder;
        }
        return parent.createDirectory(name);
    }
}
