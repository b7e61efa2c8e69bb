// Stand-in for the company server's upload parsing (not served here): splits a multipart/form-data body into its parts.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 解析 multipart/form-data 请求体（BizNetworkHelp 的上传请求用 OkHttp MultipartBody 发送）。
 */
final class Multipart {

    /** One form part; fileName is null for a plain field. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {
    }

    /** Returns the boundary named in a multipart content type, or null when it is not multipart. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    static List<Part> parse(String boundary, byte[] body) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            return parts;
        }
        pos += delimiter.length;
        while (pos + 1 < body.length) {
            // "--" after a delimiter closes the body
            if (body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            pos = skipLineEnd(body, pos);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if ("content-disposition".equals(key)) {
                    part.name = attribute(value, "name");
                    part.fileName = attribute(value, "filename");
                } else if ("content-type".equals(key)) {
                    part.contentType = value;
                }
            }
            int start = headerEnd + 4;
            int end = indexOf(body, nextDelimiter, start);
            if (end < 0) {
                break;
            }
            part.bytes = new byte[end - start];
            System.arraycopy(body, start, part.bytes, 0, part.bytes.length);
            parts.add(part);
            pos = end + nextDelimiter.length;
        }
        return parts;
    }

    private static int skipLineEnd(byte[] body, int pos) {
        if (pos < body.length && body[pos] == '\r') {
            pos++;
        }
        if (pos < body.length && body[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    private static String attribute(String disposition, String name) {
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
