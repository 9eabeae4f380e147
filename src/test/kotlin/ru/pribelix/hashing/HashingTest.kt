/*
 * Checks that each hasher joins input and salt in a fixed order. Each test splits one text between
 * the two arguments, so only the expected join order gives the expected hex digest.
 */
package ru.pribelix.hashing

import org.junit.Assert.assertEquals
import org.junit.Test

class HashingTest {

    @Test
    fun md5AppendsSaltAfterInput() {
        // "ab" then "c" and "c" then "ab" are different texts, so this digest fixes MD5's order as
        // input first, salt second.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher().hash("ab", "c"))
    }

    @Test
    fun sha512FeedsSaltBeforeInput() {
        // Here the split is "bc" and "a", so a match shows SHA-512 feeds the salt "a" before the
        // input "bc".
        assertEquals(
            "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a" +
                "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
            Sha512Hasher().hash("bc", "a")
        )
    }
}
