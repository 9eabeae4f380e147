/*
 * Common contract for turning raw input text into a Target result.
 */
package ru.pribelix.f.b.target.parse

import ru.pribelix.f.b.target.Target

interface TargetParser {

    fun parse(inputData: String): Target
}
