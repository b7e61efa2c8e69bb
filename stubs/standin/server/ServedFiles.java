// Stand-in for the company server's file storage (not served here): draws the seed's images, writes its PDFs, QR codes and RN bundles.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * 生成服务端提供的文件：纯色图片加文字、手写的最小 PDF、二维码 PNG、RN bundle 文本。
 */
final class ServedFiles {

    private ServedFiles() {
    }

    private static void headless() {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    /** A solid-colour PNG with the word centred on it. */
    static byte[] picture(int width, int height, String color, String word) throws IOException {
        headless();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color background = Color.decode(color);
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        if (word != null && !word.isEmpty()) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // black or white, whichever stands out from the background
            int luminance = (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000;
            g.setColor(luminance > 150 ? Color.BLACK : Color.WHITE);
            int size = Math.max(8, Math.min(width, height) / 4);
            FontMetrics metrics;
            do {
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
                metrics = g.getFontMetrics();
                size--;
            } while (size > 8 && metrics.stringWidth(word) > width * 0.9);
            int x = (width - metrics.stringWidth(word)) / 2;
            int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();
            g.drawString(word, x, y);
        }
        g.dispose();
        return png(image);
    }

    /** A QR code of the text as a size x size PNG. */
    static byte[] qrCode(String text, int size) throws IOException {
        headless();
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    /**
     * Draws the text along the bottom of an uploaded image and encodes it again in its format;
     * bytes that are not an image ImageIO reads come back unchanged.
     */
    static byte[] watermark(byte[] bytes, String format, String text) throws IOException {
        headless();
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
        if (source == null) {
            return bytes;
        }
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, null);
        int size = Math.max(10, image.getHeight() / 20);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        g.setColor(new Color(0, 0, 0, 120));
        g.fillRect(0, image.getHeight() - size * 2, image.getWidth(), size * 2);
        g.setColor(Color.WHITE);
        g.drawString(text, size / 2, image.getHeight() - size / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "jpg".equals(format) ? "jpg" : "png", out)) {
            return bytes;
        }
        return out.toByteArray();
    }

    /** A one-page PDF with the title and lines in Helvetica, offsets of the xref table computed. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder();
        content.append("BT /F1 20 Tf 72 770 Td (").append(pdfText(title)).append(") Tj ET\n");
        int y = 730;
        for (String line : lines) {
            content.append("BT /F1 12 Tf 72 ").append(y).append(" Td (").append(pdfText(line)).append(") Tj ET\n");
            y -= 20;
        }
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                out.append(c);
            } else {
                out.append('?');
            }
        }
        return out.toString();
    }

    /** The JS text of an RN bundle: its name, version and the pages it registers. */
    static byte[] bundleScript(JSONObject bundle) {
        JSONObject info = new JSONObject(true);
        info.put("name", bundle.getString("name"));
        info.put("version", bundle.getString("version"));
        info.put("build", bundle.getString("build"));
        info.put("modules", bundle.getJSONArray("modules"));
        String js = "// " + bundle.getString("name") + " RN bundle " + bundle.getString("version")
                + " (" + bundle.getString("build") + "), served by the company server stand-in.\n"
                + "var __bundle = " + JSON.toJSONString(info) + ";\n"
                + "__bundle.modules.forEach(function (name) {\n"
                + "    if (typeof AppRegistry !== 'undefined') {\n"
                + "        AppRegistry.registerComponent(name, function () { return function () { return null; }; });\n"
                + "    }\n"
                + "});\n";
        return js.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
