/*
 * Writers replace any existing file with the given bytes. readFile takes a full path and returns
 * every byte, or null on any IOException, including a missing file.
 */
package logging;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small files that back up preference values: one in app storage, one under the shared storage
 * root. Failures (no permission, no file) are quiet: writes do nothing, reads give null.
 */
public class FileHelper {

    /**
     * The root of shared storage; writeFile places its dir beneath it.
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static byte[] readFile(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until the stream reports no more bytes, so a file of any size is returned
            // whole.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes name in the app's private files directory. */
    public static void writeInternalFile(byte[] data, String name, Context context) {
        // MODE_PRIVATE truncates an existing file of that name before the new bytes are written.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data);
        } catch (IOException e) {
            Logger.log("writeInternalFile " + name + ": " + e);
        }
    }

    /** Writes dir/name under the storage root. */
    public static void writeFile(Context context, byte[] data, String dir, String name) {
        File folder = new File(getStoragePath(), dir);
        // Creates dir and any missing parents first; if that fails, opening the file throws and
        // the error is logged below.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        } catch (IOException e) {
            Logger.log("writeFile " + dir + "/" + name + ": " + e);
        }
    }
}
