/*
 * Encodes text as a flat list of "duration,label" strings by looking up each upper-cased character
 * in two parallel tables. Each dot or dash adds an on segment followed by a one-unit off gap. A
 * letter then ends with two more off units, which makes three together with the last gap.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a text into the Morse "duration,text" segments MarqueeController plays: a positive
 * duration keeps the light on, a non-positive one keeps it off for that many ms. The first
 * segment of a letter carries the letter; "+" after a letter lets the next letter show, "-" is
 * the gap between words. Characters Morse has no code for are skipped.
 */
public class TextSegmenter {
    /** One Morse unit: a dot, and the gap inside a letter. */
    static final int UNIT_MS = 200;

    /**
     * The position of a character here selects its code in CODES, so both must keep the same order
     * and length.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String[] CODES = {
            ".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..", ".---", "-.-", ".-..", "--",
            "-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-", "...-", ".--", "-..-", "-.--", "--..",
            "-----", ".----", "..---", "...--", "....-", ".....", "-....", "--...", "---..", "----."};

    private final String text;

    public TextSegmenter(String text) {
        this.text = text == null ? "" : text;
    }

    public List<String> split() {
        List<String> segments = new ArrayList<>();
        // The root locale keeps upper-casing independent of the device language; under Turkish,
        // for example, "i" still becomes "I".
        for (char c : text.toUpperCase(Locale.ROOT).toCharArray()) {
            int index = LETTERS.indexOf(c);
            if (c == ' ') {
                // a word gap is seven units; the letter before has already given three
                segments.add(-4 * UNIT_MS + ",-");
            } else if (index >= 0) {
                String letter = String.valueOf(c);
                for (char symbol : CODES[index].toCharArray()) {
                    // For example, "A" (".-") gives 200,A -200,A 600,A -200,A -400,+, which is
                    // 1600 ms in all.
                    segments.add((symbol == '.' ? UNIT_MS : 3 * UNIT_MS) + "," + letter);
                    segments.add(-UNIT_MS + "," + letter);
                }
                segments.add(-2 * UNIT_MS + ",+");
            }
        }
        // Text with no letter, digit or space yields an empty list, with no trailing gap.
        if (!segments.isEmpty()) {
            // the text repeats after a word gap
            segments.add(-4 * UNIT_MS + ",-");
        }
        return segments;
    }
}
