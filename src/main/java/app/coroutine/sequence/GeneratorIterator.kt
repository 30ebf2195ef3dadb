/*
 * Lazily iterates a chain of values: the first comes from the generator, each later one from
 * nextFunction applied to the previous value, and a null ends the iteration.
 */
package app.coroutine.sequence

import java.util.NoSuchElementException

internal class GeneratorIterator<T>(sequence: TextRange) : MutableIterator<T> {
    private var nextValue: T? = null
    /**
     * -2 before the first value, -1 when the next value is still to be computed, 0 when finished,
     * 1 when nextValue holds an unread value.
     */
    private var state = -2

    private val generator = sequence.getInitialValue
    private val nextFunction = sequence.getNextValue

    private fun computeNext() {
        nextValue =
            if (state == -2) generator() as T?
            else nextFunction(nextValue!!) as T?
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }

    override fun next(): T {
        if (state < 0) {
            computeNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextValue
        state = -1
        return result as T
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
