package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for Walle's channel reader: reads the channel that packaging wrote into the installed
 * APK. It is kept in the APK signing block (just before the zip's central directory) as the value
 * of id 0x71777777, a JSON object {"channel": ...}. Null when the APK has no channel or cannot be
 * read.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        String path = info != null && info.sourceDir != null ? info.sourceDir : context.getPackageCodePath();
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(path, "r")) {
            String json = readChannelBlock(apk);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        // The end of central directory record: 22 bytes plus a comment of up to 65535 bytes.
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        long eocd = -1;
        for (int comment = 0; comment <= tailSize - EOCD_MIN_SIZE; comment++) {
            int pos = tailSize - EOCD_MIN_SIZE - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == comment) {
                eocd = length - tailSize + pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long cdOffset = readInt(apk, eocd + 16) & 0xffffffffL;
        // The signing block ends with its size (8 bytes) and the magic (16 bytes).
        if (cdOffset < 32) {
            return null;
        }
        byte[] magic = new byte[16];
        apk.seek(cdOffset - 16);
        apk.readFully(magic);
        if (!Arrays.equals(magic, SIG_BLOCK_MAGIC)) {
            return null;
        }
        long blockSize = readLong(apk, cdOffset - 24);
        long blockStart = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || readLong(apk, blockStart) != blockSize) {
            return null;
        }
        // Id-value pairs: an 8-byte length, then a 4-byte id and the value.
        long pos = blockStart + 8;
        long end = cdOffset - 24;
        while (pos + 12 <= end) {
            long pairLength = readLong(apk, pos);
            if (pairLength < 4 || pairLength > end - pos - 8) {
                return null;
            }
            if (readInt(apk, pos + 8) == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (pairLength - 4)];
                apk.seek(pos + 12);
                apk.readFully(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pos += 8 + pairLength;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long pos, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(pos);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int readInt(RandomAccessFile apk, long pos) throws IOException {
        return read(apk, pos, 4).getInt();
    }

    private static long readLong(RandomAccessFile apk, long pos) throws IOException {
        return read(apk, pos, 8).getLong();
    }
}
