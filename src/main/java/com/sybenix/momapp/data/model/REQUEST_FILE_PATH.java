/*
 * Writes one file to a stream as a multipart form-data part named "file". It writes a header with
 * the file name and a content type chosen from the extension, then the raw file bytes, then the
 * closing delimiter. It returns false without writing anything when Path is empty or the file does
 * not exist. I/O failures are rethrown as RuntimeException.
 */
package com.sybenix.momapp.data.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class REQUEST_FILE_PATH {
    public String Path;
    public REQUEST_FILE_PATH() {
    }

    public boolean getDataToStream(DataOutputStream os) {
        // Path must be non-null; an empty path returns false before the file is checked.
        if (Path.length() <= 0) {
            return false;
        }
        String htmlSb = "\r\n-----------------------------123821742118716\r\nContent-Disposition: form-data; name=\"file\"; filename=\"";
        StringBuilder DataSb = new StringBuilder(htmlSb);
        //Add File
        File oFile = new File(Path);
        if (!oFile.exists()) {
            return false;
        }
        //File Data
        String fileFullName = oFile.getName();
        //File Suffix
        String Suffix = "";
        // endsWith is case-sensitive, so "photo.PNG" matches none of these checks and is sent as
        // application/octet-stream.
        if (fileFullName.endsWith(".png")) {
            Suffix = "image/png";
        } else if (fileFullName.endsWith(".jpg") || fileFullName.endsWith(".jpeg") || fileFullName.endsWith(".jpe")) {
            Suffix = "image/jpeg";
        } else if (fileFullName.endsWith(".gif")) {
            Suffix = "image/gif";
        } else if (fileFullName.endsWith(".ico")) {
            Suffix = "image/x-icon";
        }
        //File Type
        if ("".equals(Suffix))
            Suffix = "application/octet-stream";
        //File Info.
        DataSb.append(fileFullName).append("\"\r\n");
        DataSb.append("Content-Type: ").append(Suffix).append("\r\n");
        DataSb.append("\r\n");
        //Write Stream
        try {
            os.writeBytes(DataSb.toString());
            // The file is copied in chunks of up to 1024 bytes until read returns -1. The finally
            // block closes the input even if a write to os throws.
            DataInputStream is = new DataInputStream(new FileInputStream(oFile));
            try {
                int bytes;
                byte[] bufferOut = new byte[1024];
                while ((bytes = is.read(bufferOut)) != -1) {
                    os.write(bufferOut, 0, bytes);
                }
            } finally {
                is.close();
            }
            //New Line
            os.write(("\r\n" + "--" + "---------------------------123821742118716" + "--" + "\r\n").getBytes());
        } catch (IOException e) {
            // An IOException part-way through leaves the header and part of the file already
            // written to os.
            throw new RuntimeException(e);
        }
        return true;
    }
}
