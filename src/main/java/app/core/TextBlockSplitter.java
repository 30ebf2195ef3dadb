/*
 * Splits one line's text into blocks of at most 300 characters, each tagged with its line, its
 * order and its position in the enclosing document, built as startOffset plus the index in the
 * text. Splitting is lazy: the count and lookup methods call split on first use and then read the
 * cached list. splitText picks cut points by preferring sentence, clause and word breaks, and
 * findLastMatchingIndex scans backward for a delimiter. Lookups that miss fall back to the last
 * block.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class TextBlockSplitter {
    public final String text;
    public final int lineIndex;
    public final int startOffset;
    public final int endOffset;
    /**
     * Set by split; each accessor calls split first while this is false, so the blocks are built
     * on first access.
     */
    public boolean parsed;
    /**
     * The longest piece splitText may return; text at or under this length stays one block.
     */
    public final int maxBlockLength;
    /**
     * Passed to splitText as the lowest allowed cut position, so every piece but the last is at
     * least 200 characters long.
     */
    public final int blockOverlap;
    public final ArrayList blocks;

    public TextBlockSplitter(String text, int lineIndex, int startOffset, int endOffset) {
        this.text = text;
        this.lineIndex = lineIndex;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.maxBlockLength = 300;
        this.blockOverlap = 200;
        this.blocks = new ArrayList();
    }

    public final int getBlockCount() {
        if (!this.parsed) {
            this.split();
        }

        return this.blocks.size();
    }

    public final TextBlock getBlock(int index) {
        ArrayList infos = this.blocks;
        if (!this.parsed) {
            this.split();
        }

        try {
            TextBlock result = (TextBlock) infos.get(index);
            return result;
        } catch (Exception e) {
            // Any index outside the list, negative or too large, yields the last block instead of
            // failing.
            return (TextBlock) CollectionsKt.last(infos);
        }
    }

    public final TextBlock findBlock(int offset) {
        if (!this.parsed) {
            this.split();
        }

        ArrayList infos = this.blocks;

        Iterator iterator = infos.iterator();

        TextBlock info;
        do {
            if (!iterator.hasNext()) {
                return (TextBlock) CollectionsKt.last(infos);
            }

            info = (TextBlock) iterator.next();
        } while (offset >= info.selectionEnd || info.selectionStart > offset);

        return info;
    }

    /** Walks back from end to max(1, minIndex) and returns the first index whose preceding character is a delimiter, or -1. */
    public static int findLastMatchingIndex(String text, int end, int minIndex, List delimiters) {
        // Never goes below index 1, because the character at end-1 must exist. With end 300 and
        // minIndex 200, it tests characters 299 down to 199 and returns the cut just after the
        // delimiter.
        int lowest = Math.max(1, minIndex);
        if (lowest <= end) {
            while (true) {
                // Cut points past the text length are skipped rather than read, and an empty
                // delimiter list never matches.
                if (end <= text.length() && (!(delimiters instanceof Collection) || !delimiters.isEmpty())) {
                    for (Object delimiter : delimiters) {
                        // Each delimiter is a one-character string compared with the single
                        // character before end.
                        if (Intrinsics.areEqual(String.valueOf(text.charAt(end - 1)), delimiter)) {
                            return end;
                        }
                    }
                }
                if (end == lowest) {
                    break;
                }
                end--;
            }
        }
        return -1;
    }

    /** Splits text into chunks of at most maxLength, preferring line, sentence, clause and word breaks. */
    public static java.util.ArrayList splitText(boolean splitOnNewline, String text, int maxLength, int minLength) {
        Intrinsics.checkNotNullParameter(text, "text");
        ArrayList arrayList = new ArrayList();
        String s = text;
        while (s.length() > 0) {
            // A remainder at or under maxLength is added whole and ends the loop, so empty text
            // yields an empty list.
            if (s.length() <= maxLength) {
                arrayList.add(s);
                break;
            }
            int end;
            // Break priority is newline (only when splitOnNewline is set), then sentence end, then
            // clause mark, then the last space, then a hard cut. Each delimiter cut lies between
            // minLength and maxLength and keeps the delimiter at the end of the earlier piece.
            if (!splitOnNewline || (end = findLastMatchingIndex(s, maxLength, minLength, CollectionsKt.listOf("\n"))) == -1) {
                String[] strings = {"。", ".", "？", "?", "！", "!"};
                end = findLastMatchingIndex(s, maxLength, minLength, ArraysKt.asList(strings));
                if (end == -1) {
                    String[] clauseMarks = {"、", ",", "；", ";", "：", ":"};
                    end = findLastMatchingIndex(s, maxLength, minLength, ArraysKt.asList(clauseMarks));
                    if (end == -1) {
                        // With maxLength 300, minLength 200 and the last space at 250, the piece
                        // is 0–250 and the space starts the remainder, where it is trimmed. A
                        // space outside [minLength, maxLength) or no space at all gives a hard cut
                        // at maxLength.
                        end = s.lastIndexOf(" ", maxLength);
                        if (minLength > end || end >= maxLength) {
                            end = maxLength;
                        }
                    }
                }
            }
            String substring = s.substring(0, end);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            arrayList.add(substring);
            String substring2 = s.substring(end);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            CharSequence rest;
            int position = 0;
            // Leading whitespace of the remainder is dropped, so pieces never start with
            // whitespace and the next cut is measured from the first non-blank character.
            while (true) {
                if (position >= substring2.length()) {
                    rest = "";
                    break;
                }
                if (!CharsKt.isWhitespace(substring2.charAt(position))) {
                    rest = substring2.subSequence(position, substring2.length());
                    break;
                }
                position++;
            }
            s = rest.toString();
        }
        return arrayList;
    }

    public final void split() {
        // Shorter text becomes one block that uses the caller's startOffset and endOffset as
        // given.
        if (this.text.length() > this.maxBlockLength) {
            int i = this.startOffset;
            int count = 0;
            Iterator iterator = splitText(false, this.text, this.maxBlockLength, this.blockOverlap).iterator();

            while (iterator.hasNext()) {
                String split = (String) iterator.next();
                // Each piece starts where it stands in the line, past the whitespace splitText
                // dropped: 100 with pieces of 280, a space and 150 gives 100–380 and 381–531.
                i = this.startOffset + this.text.indexOf(split, i - this.startOffset);
                int start = i;
                int end = i + split.length();
                // Moving i past this piece makes the next indexOf search start after it, so
                // identical pieces map to successive positions.
                i = end;
                // count gives block indexes 0, 1, 2 in text order.
                this.blocks.add(new TextBlock(split, this.lineIndex, count++, start, end));
            }
        } else {
            this.blocks.add(new TextBlock(this.text, this.lineIndex, 0, this.startOffset, this.endOffset));
        }

        this.parsed = true;
    }
}
