/* Part of the device stand-in (see Device): reads what a decoder would report from an MP4 file's header. */
package devicestub;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Duration from the movie header (mvhd) and picture size from the first track header (tkhd) that
 * has one. read returns null for a file that is not a readable MP4.
 */
public class Mp4Info {
    public int durationMs;
    public int width;
    public int height;

    public static Mp4Info read(File file) {
        try {
            Mp4Info info = new Mp4Info();
            info.walk(ByteBuffer.wrap(Files.readAllBytes(file.toPath())));
            return info.durationMs > 0 ? info : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void walk(ByteBuffer buf) {
        while (buf.remaining() >= 8) {
            int start = buf.position();
            long size = buf.getInt() & 0xFFFFFFFFL;
            String type = new String(new byte[]{buf.get(), buf.get(), buf.get(), buf.get()});
            if (size == 1) {
                size = buf.getLong();
            } else if (size == 0) {
                size = buf.limit() - start;
            }
            if (size < 8 || start + size > buf.limit()) {
                return;
            }
            ByteBuffer body = buf.duplicate();
            body.limit((int) (start + size));
            if (type.equals("moov") || type.equals("trak")) {
                walk(body.slice());
            } else if (type.equals("mvhd")) {
                int version = body.get() & 0xFF;
                body.position(body.position() + 3 + (version == 1 ? 16 : 8));
                long timescale = body.getInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? body.getLong() : body.getInt() & 0xFFFFFFFFL;
                durationMs = (int) (duration * 1000 / timescale);
            } else if (type.equals("tkhd") && width == 0) {
                int version = body.get() & 0xFF;
                body.position(body.position() + 3 + (version == 1 ? 32 : 20) + 52);
                width = body.getInt() >>> 16;
                height = body.getInt() >>> 16;
            }
            buf.position((int) (start + size));
        }
    }
}
