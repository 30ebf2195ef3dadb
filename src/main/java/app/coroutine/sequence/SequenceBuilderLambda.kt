package app.coroutine.sequence

// Yields the initial value, then every accumulated value in turn.
fun <T, R> Sequence<T>.SequenceBuilderLambda(initialValue: R, operation: (R, T) -> R): Sequence<R> =
    sequence {
        // An empty source still yields initialValue, so the output is always one element longer
        // than the source.
        yield(initialValue)
        var accumulator = initialValue
        for (element in this@SequenceBuilderLambda) {
            accumulator = operation(accumulator, element)
            yield(accumulator)
        }
    }
