package app.range

/** A range of the text, start to end offset, as the reader highlights and seeks it. */
typealias IntRangePair = Pair<Int, Int>
