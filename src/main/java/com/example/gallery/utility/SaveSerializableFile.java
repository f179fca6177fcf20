package com.example.gallery.utility;

import android.content.Context;

import com.example.gallery.model.PrivateFilesDetails;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Singleton that stores the PrivateFilesDetails record as an object file in the app's storage.
 */
public class SaveSerializableFile {
    private static final String FILE_NAME = "PrivateFilesDetails";

    private static SaveSerializableFile saveSerializableFile;

    private SaveSerializableFile() {
    }

    public static SaveSerializableFile getInstance() {
        if (saveSerializableFile == null)
            saveSerializableFile = new SaveSerializableFile();
        return saveSerializableFile;
    }

    /**
     * The stored record, or null when none was saved yet or it can't be read.
     */
    public synchronized PrivateFilesDetails getPrivateFilesDetails(Context ctx) {
        try (ObjectInputStream ois = new ObjectInputStream(ctx.openFileInput(FILE_NAME))) {
            return (PrivateFilesDetails) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public synchronized void savePrivateFilesDetails(Context ctx, PrivateFilesDetails privateFilesDetails) {
        try (ObjectOutputStream os = new ObjectOutputStream(ctx.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            os.writeObject(privateFilesDetails);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
