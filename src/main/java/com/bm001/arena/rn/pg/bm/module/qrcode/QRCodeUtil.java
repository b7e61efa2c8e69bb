/*
 * Encodes a string into a QR matrix with ZXing, paints it pixel by pixel into an ARGB bitmap, can
 * stamp a logo over the center, and writes the result as a PNG file. Failures from encoding,
 * bitmap creation or file output are caught and returned as false instead of being thrown.
 */
package com.bm001.arena.rn.pg.bm.module.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成。
 */
public class QRCodeUtil {

    /**
     * 把 content 编成二维码，以 PNG 写到 filePath；logo 不为 null 时画在中央（占宽高的 1/5，纠错级别取 H）。
     *
     * @return 是否写成功
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H lets the code still scan with more modules hidden, which the centered logo does.
        // Without a logo the lighter level M keeps the code less dense.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        // Leaves a quiet-zone border one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // 内容为空时 encode 抛 IllegalArgumentException
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // 内容多时码图可能大于要求的尺寸，按码图实际尺寸输出
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so pixel (x, y) sits at y * width + x, which
                    // matches the stride passed to setPixels below.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int w = width / 5;
                int h = height / 5;
                // Builds a centered rectangle one fifth as wide and high as the code; for a
                // 500x500 code the logo is scaled into (200, 200)-(300, 300).
                Rect dst = new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
                new Canvas(bitmap).drawBitmap(logo, null, dst, null);
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // Try-with-resources closes the stream even if compress fails. PNG is lossless, so
                // the quality argument has no effect.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (WriterException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
