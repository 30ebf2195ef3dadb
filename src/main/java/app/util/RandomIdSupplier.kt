/*
 * Supplies a random Int from 65536 up to Int.MAX_VALUE inclusive.
 */
package app.util

import kotlin.random.Random

object RandomIdSupplier : () -> Int {
    override operator fun invoke(): Int {
        return Random.nextInt(2147418112) + 65536
    }
}
