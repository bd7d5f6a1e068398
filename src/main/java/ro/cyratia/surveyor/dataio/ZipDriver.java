/*
 * Packs a list of files into a zip archive, optionally AES-encrypted, and copies it into a
 * document-tree folder chosen through the Storage Access Framework. The caller builds a ZipDriver,
 * may set a password and the delete flag, then calls writeFile. writeFile builds the archive in
 * the app cache, streams it to a new file in the target folder and then optionally removes the
 * inputs. It returns true on failure and false on success.
 */
package ro.cyratia.surveyor.dataio;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import ro.cyratia.surveyor.MyApplication;

public class ZipDriver {

    private final List<String> inputPaths;
    private final Uri outputFolderUri;
    private final String fileName;
    /**
     * Null or empty means no encryption; writeFile turns null into an empty string.
     */
    private String password;
    private boolean deleteAfter;

    public ZipDriver(List<String> inputPaths, Uri outputFolder, String fileName) {
        this.inputPaths = inputPaths;
        this.outputFolderUri = outputFolder;

        // The suffix check is case-sensitive: "survey" becomes "survey.zip", while "A.ZIP" becomes
        // "A.ZIP.zip".
        if (fileName.endsWith(".zip")) {
            this.fileName = fileName;
        } else {
            this.fileName = fileName + ".zip";
        }
    }

    /**
     * Returns true as soon as any step fails, and false only after the archive has been copied
     * out.
     */
    public boolean writeFile() {
        File tempZip = new File(MyApplication.getAppContext().getCacheDir().getPath() + "/test.zip");
        // Removes any leftover archive first, because zip4j adds entries to an existing file at
        // that path rather than replacing it.
        tempZip.delete();

        ZipFile zipFile;
        if (password == null) {
            password = "";
        }
        if (password.isEmpty()) {
            zipFile = new ZipFile(tempZip);
            for (String path : inputPaths) {
                File inputFile = new File(path);
                try {
                    zipFile.addFile(inputFile);
                } catch (ZipException e) {
                    e.printStackTrace();
                    return true;
                }
            }
        } else {
            // Each added file is encrypted with AES, using the password given to the ZipFile.
            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            zipFile = new ZipFile(tempZip, password.toCharArray());
            for (String path : inputPaths) {
                File inputFile = new File(path);
                try {
                    zipFile.addFile(inputFile, parameters);
                } catch (ZipException e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }

        try {
            // Closing releases zip4j's handle before the finished archive is read back for
            // copying.
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }

        // Write finished zip file to output path
        DocumentFile treeUriFolder = DocumentFile.fromTreeUri(MyApplication.getAppContext(), outputFolderUri);
        if (treeUriFolder == null) {
            return true;
        }
        DocumentFile outputFile = treeUriFolder.createFile("application/zip", fileName);
        // createFile returns null when the provider cannot create the document.
        if (outputFile == null) {
            return true;
        }

        try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().
                    openFileDescriptor(outputFile.getUri(), "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(tempZip)) {
            int bytesRead;
            byte[] buf = new byte[2048];
            // read returns -1 at end of stream, which ends the loop; a 5000-byte archive is copied
            // as 2048, 2048 and 904 bytes.
            while ((bytesRead = fileInputStream.read(buf)) >= 1) {
                fileOutputStream.write(buf, 0, bytesRead);
            }
            fileOutputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }

        // Inputs are deleted only after the output has been written.
        if (deleteAfter) {
            for (String path : inputPaths) {
                new File(path).delete();
            }
        }

        // The cache copy is removed only on this success path.
        tempZip.delete();
        return false;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void deleteWhenDone(boolean deleteAfter) {
        this.deleteAfter = deleteAfter;
    }
}
