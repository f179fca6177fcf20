package com.example.gallery.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The pictures moved into the private folder: private path -> the folder it came from (with its
 * trailing separator), so a picture can be moved back.
 */
public class PrivateFilesDetails implements Serializable {
    public HashMap<String, String> filesMap = new HashMap<>();
}
