package com.example.upload;

import androidLib.Promise;

import com.example.sqlite.LocationDetail;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Talks to the app's GPS server over plain HTTP: uploads points as a JSON array (gzip-compressed
 * when gzip is on) and asks how many points a contact has uploaded.
 */
public class Uploader {
    String m_server;
    boolean m_gzip;
    String m_uid;

    public Uploader(String server, String phone, String imei, boolean gzip) {
        m_server = server;
        m_gzip = gzip;
        setUid(phone, imei);
    }

    /**
     * The server knows this phone by its number and its device id.
     */
    public void setUid(String phone, String imei) {
        // A null part becomes the text "null", e.g. "13800138000_null".
        m_uid = phone + "_" + imei;
    }

    /**
     * Sends one point in the background; null sends nothing.
     */
    public void Upload(final LocationDetail detail) {
        if (detail == null) {
            return;
        }
        // Each call starts its own thread. A failure is only printed, so the point may never reach
        // the server.
        new Thread() {
            public void run() {
                try {
                    UploadListSync(Collections.singletonList(detail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Sends the points and returns the server's answer, "ok" when they were taken.
     */
    public String UploadListSync(List<LocationDetail> ls) throws Exception {
        JSONArray array = new JSONArray();
        for (LocationDetail d : ls) {
            array.put(d.ToJson());
        }
        // The body is built before any connection opens, so a point without recordTime fails
        // without sending a request.
        byte[] body = array.toString().getBytes("UTF-8");
        HttpURLConnection conn = open("gps/upload?uid=" + encode(m_uid));
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (m_gzip) {
            // The same flag sets this header and picks the stream below, so header and body always
            // agree.
            conn.setRequestProperty("Content-Encoding", "gzip");
        }
        // Closing the GZIPOutputStream writes the gzip trailer. The stream must be closed before
        // read asks for the response.
        try (OutputStream out = m_gzip ? new GZIPOutputStream(conn.getOutputStream()) : conn.getOutputStream()) {
            out.write(body);
        }
        return read(conn);
    }

    /**
     * Resolves with the server's "count,token" for the contact, or fails with the error text.
     */
    public Promise checkUser(final String phone, final String name) {
        final Promise ps = new Promise();
        new Thread() {
            public void run() {
                try {
                    ps.resolve(read(open("gps/check?uid=" + encode(m_uid) + "&fid=" + encode(phone)
                            + "&fname=" + encode(name))));
                } catch (Exception e) {
                    ps.reject(e.toString());
                }
            }
        }.start();
        return ps;
    }

    private HttpURLConnection open(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(m_server + path).openConnection();
        // Ten seconds to connect, and ten for each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    private static String encode(String s) throws IOException {
        // String.valueOf makes a null encode as "null" instead of throwing.
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    private static String read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Any status but 200 becomes an IOException. checkUser rejects with its text, e.g.
        // "java.io.IOException: HTTP 404".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read gives -1 at end of stream. A blocking read with this non-empty buffer does not
            // give 0.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8").trim();
        }
    }
}
