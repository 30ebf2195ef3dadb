package h

import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The canonical 44-byte PCM WAV header for two WAV files joined into one. */
object WavHeaderWriter {
    private const val HEADER = 44

    /**
     * The format (channels, sample rate, bits) is read from [first]'s header without moving either
     * stream; the data length is the sum of both files' data.
     */
    @JvmStatic
    fun buildMergedHeader(first: FileInputStream, second: FileInputStream): ByteArray {
        val source = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN)
        first.channel.read(source, 0)
        val channels = source.getShort(22)
        val sampleRate = source.getInt(24)
        val bits = source.getShort(34)
        val dataLength = (first.channel.size() - HEADER) + (second.channel.size() - HEADER)
        val blockAlign = (channels * bits / 8).toShort()
        return ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt((dataLength + HEADER - 8).toInt()).put("WAVE".toByteArray())
            put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels).putInt(sampleRate)
            putInt(sampleRate * blockAlign).putShort(blockAlign).putShort(bits)
            put("data".toByteArray()).putInt(dataLength.toInt())
        }.array()
    }
}
