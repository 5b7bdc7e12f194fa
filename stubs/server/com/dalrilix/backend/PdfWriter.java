// A small working replacement of the app's backend, for running and testing the app here: writes
// the PDF of one submitted form (title, patient fields, each question with its answer, and the
// patient's signature image) with Apache PDFBox.
package com.dalrilix.backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;

final class PdfWriter {
    private static final float MARGIN = 50, WIDTH = PDRectangle.A4.getWidth() - 2 * MARGIN;
    // PDFBox logs (through java.util.logging) a warning per standard font it maps for rendering; not needed here.
    private static final Logger PDFBOX_LOG = quiet(Logger.getLogger("org.apache.pdfbox"));
    private static final PDFont BODY = PDType1Font.HELVETICA, BOLD = PDType1Font.HELVETICA_BOLD;

    private final PDDocument doc;
    private PDPageContentStream cs;
    private float y;

    private PdfWriter(PDDocument doc) {
        this.doc = doc;
    }

    /**
     * Writes the record's PDF. fields and answers are {label, value} pairs; signaturePng is the
     * image the app sent. Throws IllegalArgumentException when the signature is not an image.
     */
    static void write(Path file, String title, List<String[]> fields, List<String[]> answers, byte[] signaturePng) throws IOException {
        BufferedImage signature = ImageIO.read(new ByteArrayInputStream(signaturePng));
        if (signature == null) throw new IllegalArgumentException("The signature is not an image.");
        try (PDDocument doc = new PDDocument()) {
            PdfWriter w = new PdfWriter(doc);
            w.newPage();
            w.text(title, BOLD, 18);
            w.y -= 8;
            for (String[] f : fields) w.text(f[0] + ": " + f[1], BODY, 11);
            w.y -= 10;
            w.text("Questions", BOLD, 14);
            int n = 1;
            for (String[] a : answers) {
                w.y -= 4;
                w.text(n++ + ". " + a[0], BOLD, 11);
                w.text(a[1] == null || a[1].isEmpty() ? "(no answer)" : a[1], BODY, 11);
            }
            w.y -= 10;
            w.text("Signature", BOLD, 14);
            PDImageXObject image = LosslessFactory.createFromImage(doc, signature);
            float scale = Math.min(1f, Math.min(WIDTH / image.getWidth(), 150f / image.getHeight()));
            float iw = image.getWidth() * scale, ih = image.getHeight() * scale;
            if (w.y - ih < MARGIN) w.newPage();
            w.cs.drawImage(image, MARGIN, w.y - ih, iw, ih);
            w.cs.close();
            doc.save(file.toFile());
        }
    }

    private static Logger quiet(Logger logger) {
        logger.setLevel(Level.SEVERE);
        return logger;
    }

    private void newPage() throws IOException {
        if (cs != null) cs.close();
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        cs = new PDPageContentStream(doc, page);
        y = PDRectangle.A4.getHeight() - MARGIN;
    }

    /** Writes text wrapped to the page width, one line per line break, starting pages as needed. */
    private void text(String text, PDFont font, float size) throws IOException {
        float leading = size * 1.4f;
        for (String paragraph : clean(text, font).split("\n", -1)) {
            for (String line : wrap(paragraph, font, size)) {
                if (y - leading < MARGIN) newPage();
                y -= leading;
                cs.beginText();
                cs.setFont(font, size);
                cs.newLineAtOffset(MARGIN, y);
                cs.showText(line);
                cs.endText();
            }
        }
    }

    private static List<String> wrap(String paragraph, PDFont font, float size) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : paragraph.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (width(next, font, size) <= WIDTH) {
                line.setLength(0);
                line.append(next);
                continue;
            }
            if (line.length() > 0) lines.add(line.toString());
            line.setLength(0);
            while (width(word, font, size) > WIDTH) { // a word longer than a line is cut
                int cut = word.length() - 1;
                while (cut > 1 && width(word.substring(0, cut), font, size) > WIDTH) cut--;
                lines.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            line.append(word);
        }
        lines.add(line.toString());
        return lines;
    }

    private static float width(String s, PDFont font, float size) throws IOException {
        return font.getStringWidth(s) / 1000 * size;
    }

    /** Keeps what the standard font can show; other characters become '?'. */
    private static String clean(String text, PDFont font) {
        StringBuilder out = new StringBuilder();
        for (char c : (text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n')).toCharArray()) {
            if (c == '\n') {
                out.append(c);
            } else if (Character.isISOControl(c)) {
                out.append(' ');
            } else {
                try {
                    font.encode(String.valueOf(c));
                    out.append(c);
                } catch (IllegalArgumentException | IOException e) {
                    out.append('?');
                }
            }
        }
        return out.toString();
    }
}
