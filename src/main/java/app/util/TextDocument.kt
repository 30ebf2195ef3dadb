package app.util

import app.core.TextBlock
import app.core.TextBlockSplitter

/** The text being read: its lines (one TextBlockSplitter each) and the block being spoken. */
class TextDocument {
    @JvmField
    var text: String = ""

    @JvmField
    var splitters: MutableList<TextBlockSplitter> = ArrayList()

    @JvmField
    var currentLine = 0

    @JvmField
    var currentBlock = 0

    /**
     * The block holding offset [start] (the line whose range holds it, then its block), made the
     * current block; null when [start] lies past the text.
     */
    fun findSegment(start: Int, end: Int): TextBlock? {
        val line = splitters.firstOrNull { start >= it.startOffset && start <= it.endOffset } ?: return null
        val block = line.findBlock(start)
        currentLine = block.lineIndex
        currentBlock = block.blockIndex
        return block
    }

    fun blockAt(line: Int, block: Int): TextBlock = splitters[line].getBlock(block)
}
