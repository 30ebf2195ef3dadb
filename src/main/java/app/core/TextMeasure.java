/*
 * Computes summary figures for a list of texts: their count, the sum of their lengths, and a span
 * of scale units for each gap between neighbouring texts, capped at 50. When the cap applies,
 * scale is lowered so that span divided by the gaps still equals scale. currentOffset,
 * currentIndex and currentLength start at zero and are not set here.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TextMeasure {
    public final int blockCount;
    public double scale;
    public int currentOffset;
    public int currentIndex;
    public int currentLength;
    public final List lengths;
    public final int totalLength;
    public final double maxSpan;

    public TextMeasure(List<String> texts) {
        this.scale = 3.0;
        // Refers to the given list of texts themselves, not to their lengths.
        this.lengths = texts;
        this.blockCount = texts.size();
        Iterable textIterable = (Iterable) texts;
        int sum = 0;
        Iterator iterator = textIterable.iterator();
        while (iterator.hasNext()) {
            String o = (String) iterator.next();
            int length = o.length();
            sum += length;
        }

        this.totalLength = sum;
        // The per-text lengths are collected but not kept
        Collection textLengths = (Collection) (new ArrayList(texts.size()));
        Iterator lengthIterator = textIterable.iterator();

        while (lengthIterator.hasNext()) {
            Object item = lengthIterator.next();
            String text = (String) item;
            int textLength = text.length();
            textLengths.add(textLength);
        }
        // The span grows with the number of gaps between blocks and is capped at 50
        double maxSpan = (double) (this.blockCount - 1) * this.scale;
        // An empty list gives -3.0 and a single text gives 0.
        if (maxSpan > 50.0) {
            maxSpan = 50.0;
            // With 21 texts, 20 gaps × 3.0 = 60 exceeds 50, so the span becomes 50 and scale
            // becomes 2.5.
            this.scale = maxSpan / (double) (this.blockCount - 1);
        }
        this.maxSpan = maxSpan;

    }
}
