/*
 * Holds a file's path, encoding and name in public mutable fields and renders them as a JSON
 * string or as readable text.
 */
package com.quavador.gourd;

import org.json.JSONException;
import org.json.JSONObject;

public class FileBuilder {
    public String path;
    public String encode;
    public String fileName;

    public String getEncode() {
        return encode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getJson() {
        JSONObject json = new JSONObject();
        // With org.json, putting a null value removes the key, so unset fields are left out of the
        // result. A JSONException is only printed, and whatever was already added is still
        // returned.
        try {
            json.put("path", path);
            json.put("encode", encode);
            json.put("fileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getPath() {
        return path;
    }

    public FileBuilder setEncode(String encode) {
        this.encode = encode;
        return this;
    }
    /**
     * Unlike the other setters, this returns void, so it cannot sit inside a chain.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public String toString() {
        return "FileBuilder{" +
                "path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                ", encode='" + encode + '\'' +
                '}';
    }
}
