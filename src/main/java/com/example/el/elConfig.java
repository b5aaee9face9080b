package com.example.el;

import com.example.util.CommonMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The app's settings, kept in el.properties in the folder set by CommonMethods.InitialFilePath.
 * Editing the server line of that file points the app at another server.
 */
public class elConfig {
    /** The database file, in the same folder as the settings; set by Instance. */
    public static String dbfile;

    private final File m_file;
    private final Properties m_props = new Properties();

    private elConfig(File file, String version) {
        m_file = file;
        // Defaults go in before load, so a key missing from the file keeps its default and a key
        // present in the file overrides it.
        m_props.setProperty("server", "http://maps.example/");
        m_props.setProperty("phone", "");
        m_props.setProperty("imei", "");
        m_props.setProperty("gzip", "true");
        m_props.setProperty("recordInternal", "5");
        m_props.setProperty("autoUploadInternal", "30");
        m_props.setProperty("autoUpload", "false");
        // If the file cannot be read, the defaults stay in place; the error is only printed.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                m_props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set after load, so the running version always replaces whatever the file held.
        m_props.setProperty("version", version);
    }

    /**
     * The settings as last saved, with defaults for what was never saved.
     */
    public static elConfig Instance(String version) {
        String folder = CommonMethods.getFilePath();
        // Instance also sets the static dbfile as a side effect; SqliteUtil needs it to be called
        // first.
        dbfile = new File(folder, "el.db").getAbsolutePath();
        return new elConfig(new File(folder, "el.properties"), version);
    }

    public void save() {
        // store writes every key, defaults and version included, so after one save the file holds
        // them all.
        try (OutputStream out = new FileOutputStream(m_file)) {
            m_props.store(out, "el");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getServer() {
        return m_props.getProperty("server");
    }

    public String getPhone() {
        return m_props.getProperty("phone");
    }

    public void setPhone(String phone) {
        m_props.setProperty("phone", phone);
    }

    public String getImei() {
        return m_props.getProperty("imei");
    }

    public void setImei(String imei) {
        // Properties rejects null values, so null is kept as "".
        m_props.setProperty("imei", imei == null ? "" : imei);
    }

    public boolean isGzip() {
        return Boolean.parseBoolean(m_props.getProperty("gzip"));
    }

    /** Seconds between two recorded fixes. */
    public int getRecordInterval() {
        // The key is spelled "recordInternal", as the file holds it. Text that is not an integer
        // throws NumberFormatException here.
        return Integer.parseInt(m_props.getProperty("recordInternal"));
    }

    /** Seconds between two automatic uploads. */
    public int getAutoUploadInterval() {
        return Integer.parseInt(m_props.getProperty("autoUploadInternal"));
    }

    public boolean isAutoUpload() {
        return Boolean.parseBoolean(m_props.getProperty("autoUpload"));
    }

    public void setAutoUpload(boolean autoUpload) {
        m_props.setProperty("autoUpload", String.valueOf(autoUpload));
    }
}
