/*
 * Static helpers for hex conversion, an append-only error log in the app's files directory, MD5
 * hex digests, password-based AES string encryption, and Deflate-plus-Base64 string compression.
 * The methods are independent. The pairs hexToBytes/bytesToHex, encryptString/decryptString and
 * compressString/decompressString each read the format the other writes, and the three log methods
 * share the file named by LOG_FILE. Most checked failures are printed and end in an empty string
 * instead of an exception.
 */
package ro.cyratia.surveyor.tools;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import ro.cyratia.surveyor.MyApplication;

public class GeneralTools {
    private static final String LOG_FILE="error.log";
    // AES-256 - required only for encrypt/decrypt functions
    private static final int PBE_ITERATIONS = 15000;
    private static final int PBE_KEY_LENGTH = 256;

    /**
     * Null-aware equality: two nulls count as equal, and exactly one null counts as different.
     */
    public static boolean areStringsTheSame(String string1, String string2) {
        if (string1 == null) {
            return string2 == null;
        }
        if (string2 == null)
            return false;
        return string1.equals(string2);
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; masking with 0xFF keeps
     * negative bytes in 0..255, so (byte)0xA3 gives "A3".
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Converts at most length bytes, and the result always has length*2 characters because the
     * array is sized from length.
     */
    public static String bytesToHex(byte[] bytes, int length) {
        final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[length * 2];
        for (int j = 0; j < bytes.length && j < length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reads pairs of uppercase hex digits, and an odd length returns null. Example: "0A1F" gives
     * 0*16+10=10 and 1*16+15=31, so the bytes are {0x0A, 0x1F}.
     */
    public static byte[] hexToBytes(String hexInput) {
        if(hexInput.length()%2 == 1)
            return null;
        byte[] bArray = new byte[hexInput.length()/2];
        final String HEX_ARRAY = "0123456789ABCDEF";
        char[] charArray = hexInput.toCharArray();
        int bIndex=0;
        for(int i = 0; i < charArray.length; i = i+2) {
            char cMajor = charArray[i];
            char cMinor = charArray[i+1];
            bArray[bIndex] = (byte) ((HEX_ARRAY.indexOf(cMajor) * 16 + HEX_ARRAY.indexOf(cMinor)) & 0xFF);
            bIndex++;
        }
        return bArray;
    }

    /**
     * Appends one line "timestamp | tag: message" to the log, creating the file first when it is
     * absent.
     */
    public static void logToFile(String tag, String message) {
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        File logFile = new File(MyApplication.getAppContext().getFilesDir(), LOG_FILE);
        if (!logFile.exists()) {
            try {
                // If the file cannot be created, the message is dropped.
                if(!logFile.createNewFile())
                    return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opened in append mode so earlier entries are kept.
            BufferedWriter toLogFile = new BufferedWriter(new FileWriter(logFile, true));
            toLogFile.append(String.format(Locale.getDefault(),"%s | %s: %s", timeStamp, tag, message));
            toLogFile.newLine();
            toLogFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole log with each line ended by '\n', or "--" when no log file exists; a read
     * error returns whatever was read before it.
     */
    public static String getLogFile() {
        File file = new File(MyApplication.getAppContext().getFilesDir(), LOG_FILE);
        if (file.exists()) {
            StringBuilder text = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return text.toString();
        }
        else
            return "--";
    }

    public static void clearLogs () {
        File file = new File(MyApplication.getAppContext().getFilesDir(), LOG_FILE);
        if (file.exists())
            file.delete();
    }

    /**
     * Hashes the current time in milliseconds, written as decimal text, so calls within the same
     * millisecond return the same 32-character hex string; returns "" if MD5 is unavailable.
     */
    public static String generateFingerprint() {
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(Long.toString(Calendar.getInstance().getTimeInMillis()).getBytes());
            return bytesToHex(m.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the MD5 of the given bytes as 32 uppercase hex characters, or "" if the algorithm is
     * unavailable.
     */
    public static String hashData(byte[] data) {
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(data);
            return bytesToHex(m.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Draws a fresh random salt and 16-byte IV on each call, so the same input gives different
     * outputs. The key comes from PBKDF2 with HMAC-SHA256 over the password and salt. The result
     * is ciphertext, IV and salt, each Base64-encoded and joined by '|', a character Base64 text
     * never contains. Any listed failure returns "".
     */
    public static String encryptString(String data, @SuppressWarnings("SameParameterValue") String password) {
        byte[] dateToMet = data.getBytes(StandardCharsets.UTF_8);
        SecureRandom sr = new SecureRandom();
        byte[] saltArray = new byte[PBE_KEY_LENGTH];
        sr.nextBytes(saltArray);
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), saltArray, PBE_ITERATIONS, PBE_KEY_LENGTH);
        SecureRandom srIV = new SecureRandom();
        byte[] ivArray = new byte[16];
        srIV.nextBytes(ivArray);

        String encrypted = "";
        try {
            IvParameterSpec iv = new IvParameterSpec(ivArray);

            @SuppressWarnings("SpellCheckingInspection")
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA256");
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            // The derived bytes are rewrapped so the cipher receives a key labelled AES.
            SecretKey secret = new SecretKeySpec(secretKey.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secret, iv);
            encrypted = Base64.encodeToString(cipher.doFinal(dateToMet), Base64.DEFAULT) + "|" +
                    Base64.encodeToString(ivArray, Base64.DEFAULT) + "|" + Base64.encodeToString(saltArray, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException |
                IllegalBlockSizeException | InvalidKeySpecException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Reverses encryptString, and input that does not split into exactly three '|' parts returns
     * "". The stored salt rebuilds the same key from the password, and the stored IV starts CBC
     * decryption. A wrong password or altered data that fails the padding check ends in a caught
     * exception and also returns "".
     */
    public static String decryptString(String data, @SuppressWarnings("SameParameterValue") String password) {
        String[] b64Encoded = data.split("\\|");
        if(b64Encoded.length!=3)
            return "";
        byte[] cipherText = Base64.decode(b64Encoded[0], Base64.DEFAULT);
        byte[] ivArray = Base64.decode(b64Encoded[1], Base64.DEFAULT);
        byte[] saltArray = Base64.decode(b64Encoded[2], Base64.DEFAULT);
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), saltArray,PBE_ITERATIONS, PBE_KEY_LENGTH);
        String decrypted = "";
        try {
            //noinspection SpellCheckingInspection
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA256");
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            SecretKey secret = new SecretKeySpec(secretKey.getEncoded(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivArray);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secret, iv);
            byte[] decryptedArray = cipher.doFinal(cipherText);
            decrypted = new String(decryptedArray);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException |
                InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Deflates the UTF-8 bytes in 64-byte steps, grows the output by each step's count, and
     * Base64-encodes the result.
     */
    public static String compressString(String dataToCompress) {
        byte[] outArray;
        byte[] output = new byte[0];
        byte[] buffer = new byte[64];
        byte[] inArray = dataToCompress.getBytes(StandardCharsets.UTF_8);
        Deflater compressDef = new Deflater();
        compressDef.setInput(inArray);
        compressDef.finish();
        int index=0;
        while (!compressDef.finished()) {
            // deflate returns how many bytes it wrote into buffer, and only that many are appended
            // at the end of the grown copy.
            index=compressDef.deflate(buffer);
            outArray  = Arrays.copyOf(output, output.length + index);
            if(index > 0) {
                System.arraycopy(buffer, 0, outArray, outArray.length - index, index);
            }
            output = outArray;
            // Stops the loop when a step produced nothing while the deflater is waiting for more
            // input.
            if(index==0 && compressDef.needsInput())
                break;
        }
        // Releases the deflater's native memory.
        compressDef.end();
        return Base64.encodeToString(output, Base64.DEFAULT);
    }

    /**
     * Base64-decodes the input, inflates it in 256-byte chunks into a growing stream, and returns
     * the text decoded with the platform's default charset.
     */
    public static String decompressString(String dataToDecompress) {
        byte[] inflated = new byte[256];
        byte[] compressed = Base64.decode(dataToDecompress, Base64.DEFAULT);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Inflater decompresser = new Inflater();
        decompresser.setInput(compressed);
        int resultLength;
        try {
            while (true) {
                resultLength = decompresser.inflate(inflated);
                bos.write(inflated, 0, resultLength);
                // Stops once a step yields no bytes and the inflater has consumed all its input.
                if(resultLength==0 && decompresser.needsInput())
                    break;
            }
        } catch (DataFormatException dfe) {
            // Corrupted input: keep what was decoded so far instead of retrying forever
            dfe.printStackTrace();
        }
        // Releases the inflater's native memory.
        decompresser.end();
        return bos.toString();
    }

}
