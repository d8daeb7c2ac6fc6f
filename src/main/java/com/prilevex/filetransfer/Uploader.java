/*
 * Uploads one file as the raw body of an HTTP POST and turns the reply into an object of the
 * requested type. start() runs synchronously: it streams the file in blocks, reports the sent
 * fraction after each block, reads the status and body, and decodes the body with the decoder from
 * ServiceMetadata. It then calls onSuccess, or onFail if any step throws. httpCode and
 * errorMessage are filled during start() and read afterwards through the getters.
 */
package com.prilevex.filetransfer;

import com.prilevex.service.DecodingException;
import com.prilevex.service.ServiceMetadata;
import com.prilevex.service.decoding.BodyDecoder;
import com.prilevex.tools.StreamHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Uploader {
    public BodyDecoder decoder;

    private String url;
    private File file;
    private UploadTaskListener listener;
    private Class<?> responseType;
    private int bytesSent;
    private int httpCode;
    private String errorMessage;
    private int contentLength;

    private static final int MAX_BLOCK_SIZE = 1024 * 90;

    public Uploader(Class<?> responseType, String url, File file) {
        this.responseType = responseType;
        this.url = url;
        this.file = file;

        // A listener whose methods do nothing, so start() can notify without null checks when
        // setListener was never called.
        this.listener = new UploadTaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail(Exception error) {

            }
        };
    }

    public void setListener(UploadTaskListener listener) {
        this.listener = listener;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void start() {
        listener.onStart();

        FileInputStream fileInputStream = null;
        DataOutputStream dos = null;
        HttpURLConnection connection = null;
        String response = null;
        try {
            fileInputStream = new FileInputStream(file); // تبدیل فایل به InputStream
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octect-stream");
            // The body length is declared up front so the body is streamed rather than buffered in
            // memory; the bytes written below must add up to file.length().
            connection.setFixedLengthStreamingMode(file.length());
            dos = new DataOutputStream(connection.getOutputStream());

            contentLength = (int) file.length();
            // Block size is the file length capped at 92160 bytes, so a 200000-byte file goes out
            // as 92160, 92160 and 15680 bytes. An empty file gives a zero-length buffer, the first
            // read returns 0 and the loop ends with no progress call.
            int blockBufferSize = Math.min(contentLength, MAX_BLOCK_SIZE);
            byte[] blockBuffer = new byte[blockBufferSize];

            while (true) {
                int bytesReadCount = fileInputStream.read(blockBuffer, 0, blockBufferSize);
                if (bytesReadCount > 0) {
                    dos.write(blockBuffer, 0, bytesReadCount);
                    bytesSent += bytesReadCount;

                    // Fraction from 0 to 1; after the first block of that 200000-byte file it is
                    // 92160 / 200000 = 0.4608.
                    double progress = ((double) bytesSent) / ((double) contentLength);
                    listener.onProgress(progress);
                } else {
                    break;
                }
            }

            fileInputStream.close();
            dos.flush();
            dos.close();

            httpCode = connection.getResponseCode();

            // For error statuses HttpURLConnection throws here, so the failure path is taken while
            // response is still null.
            response = StreamHelper.readAsString(connection.getInputStream());

            Object responseObject;
            try {
                responseObject = ServiceMetadata.getDecoder().decode(response, responseType);
            } catch (Exception decodeError) {
                // Any decoder failure reaches onFail as a DecodingException.
                throw new DecodingException();
            }

            listener.onSuccess(responseObject);
        } catch (Exception ex) {
            // Holds the response body only when the failure came after it was read, such as a
            // decode error; otherwise null.
            errorMessage = response;
            listener.onFail(ex);
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure, releasing the file stream, the output stream and
            // the connection.
            StreamHelper.closeQuietly(fileInputStream);
            StreamHelper.closeQuietly(dos);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
