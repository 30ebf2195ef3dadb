package app.core;

import app.transition.SharedHelpers;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextBlockSplitter {
    public final String text;
    public final int lineIndex;
    public final int startOffset;
    public final int endOffset;
    public boolean parsed;
    public final int maxBlockLength;
    public final int blockOverlap;
    public final ArrayList blocks;

    public TextBlockSplitter(String text, int lineIndex, int startOffset, int endOffset) {
        this.text = text;
        this.lineIndex = lineIndex;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // Only texts longer than 300 characters are split; the 200 is passed to splitText with it.
        this.maxBlockLength = 300;
        this.blockOverlap = 200;
        this.blocks = new ArrayList();
    }

    /**
     * Splitting is lazy and happens on first access.
     */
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

        // An out-of-range index does not throw; it falls back to s9.n_2.a0 of the blocks.
        try {
            TextBlock result = (TextBlock) infos.get(index);
            return result;
        } catch (Exception e) {
            return (TextBlock) s9.n_2.a0(infos);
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
                return (TextBlock) s9.n_2.a0(infos);
            }

            info = (TextBlock) iterator.next();
        } while (offset >= info.selectionEnd || info.selectionStart > offset);

        return info;
    }

    public final void split() {
        if (this.text.length() > this.maxBlockLength) {
            int i = this.startOffset;
            int count = 0;
            Iterator iterator = SharedHelpers.splitText(false, this.text, this.maxBlockLength, this.blockOverlap).iterator();

            while (iterator.hasNext()) {
                String split = (String) iterator.next();
                int start = i;
                // Pieces are laid end to end from startOffset: 100 with pieces of 280 and 150
                // gives 100–380 and 380–530.
                int end = i + split.length();
                i = end;
                this.blocks.add(new TextBlock(split, this.lineIndex, count++, start, end));
            }
        } else {
            // A short text becomes one block at index 0 with the given start and end offsets.
            this.blocks.add(new TextBlock(this.text, this.lineIndex, 0, this.startOffset, this.endOffset));
        }

        // Calling split again would append a second copy of every block.
        this.parsed = true;
    }
}
