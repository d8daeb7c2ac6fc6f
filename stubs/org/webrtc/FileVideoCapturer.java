// Stand-in for the WebRTC Android library (not rebuilt): plays a .y4m (I420) file
// frame by frame, from the start again at its end.
package org.webrtc;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class FileVideoCapturer extends TimedVideoCapturer {
    private final RandomAccessFile file;
    private final int width;
    private final int height;
    private final long firstFrame;

    public FileVideoCapturer(String inputFile) throws IOException {
        file = new RandomAccessFile(inputFile, "r");
        String header = file.readLine();
        if (header == null || !header.startsWith("YUV4MPEG2 ")) {
            file.close();
            throw new IOException("Not a .y4m file: " + inputFile);
        }
        int w = 0;
        int h = 0;
        // Only the W and H tags are read, so any colour space passes; the library rejects input
        // that is not 4:2:0.
        for (String token : header.split(" ")) {
            if (token.startsWith("W")) {
                w = Integer.parseInt(token.substring(1));
            } else if (token.startsWith("H")) {
                h = Integer.parseInt(token.substring(1));
            }
        }
        width = w;
        height = h;
        firstFrame = file.getFilePointer();
    }

    @Override
    synchronized VideoFrame nextFrame() {
        try {
            String frameHeader = file.readLine();
            if (frameHeader == null) {
                file.seek(firstFrame);
                frameHeader = file.readLine();
            }
            // A missing frame header gives null here, where the library throws.
            if (frameHeader == null || !frameHeader.startsWith("FRAME")) {
                return null;
            }
            JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
            int chroma = ((width + 1) / 2) * ((height + 1) / 2);
            read(buffer.getDataY(), width * height);
            read(buffer.getDataU(), chroma);
            read(buffer.getDataV(), chroma);
            return new VideoFrame(buffer, 0, System.nanoTime());
        } catch (IOException e) {
            Logging.e("FileVideoCapturer", "Problem reading file", e);
            return null;
        }
    }

    private void read(ByteBuffer into, int size) throws IOException {
        byte[] data = new byte[size];
        file.readFully(data);
        into.put(data);
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        try {
            file.close();
        } catch (IOException e) {
            Logging.e("FileVideoCapturer", "Problem closing file", e);
        }
    }
}
