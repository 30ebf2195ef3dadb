/*
 * Immutable description of one piece of a line of text: the text, the line it came from, its
 * position among that line's pieces, and the half-open character range [selectionStart,
 * selectionEnd) it covers. TextBlockSplitter builds these and looks them up by offset through that
 * range. Equality, hashing and toString all use all five fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TextBlock {
    public final String text;
    public final int lineIndex;
    public final int blockIndex;
    public final int selectionStart;
    public final int selectionEnd;

    public TextBlock(String text, int lineIndex, int blockIndex,
                     int selectionStart, int selectionEnd) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.lineIndex = lineIndex;
        this.blockIndex = blockIndex;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TextBlock)) {
            return false;
        } else {
            TextBlock other = (TextBlock) obj;
            // Text is compared first, then the four integers in declaration order; the first
            // difference returns false.
            if (!Intrinsics.areEqual(this.text, other.text)) {
                return false;
            } else if (this.lineIndex != other.lineIndex) {
                return false;
            } else if (this.blockIndex != other.blockIndex) {
                return false;
            } else if (this.selectionStart != other.selectionStart) {
                return false;
            } else {
                // The last field decides once all others match.
                return this.selectionEnd == other.selectionEnd;
            }
        }
    }

    public final int hashCode() {
        int hash = this.text.hashCode() * 31;
        hash = (this.lineIndex + hash) * 31;
        hash = (this.blockIndex + hash) * 31;
        hash = (this.selectionStart + hash) * 31;
        return Integer.hashCode(this.selectionEnd) + hash;
    }

    public final String toString() {
        StringBuilder m = new StringBuilder("TextBlock(text=");
        m.append(this.text);
        m.append(", lineIndex=");
        m.append(this.lineIndex);
        m.append(", blockIndex=");
        m.append(this.blockIndex);
        m.append(", selectionStart=");
        m.append(this.selectionStart);
        m.append(", selectionEnd=");
        m.append(this.selectionEnd);
        m.append(")");
        return m.toString();
    }
}
