/*
 * Rejects empty or whitespace-only input as Invalid and otherwise returns the input unchanged,
 * untrimmed, as Valid.
 */
package ru.pribelix.f.b.target.parse

import ru.pribelix.f.b.target.Target

object BlankCheckParser : TargetParser {

    override fun parse(inputData: String): Target {
        if (inputData.isBlank()) {
            return Target.Invalid
        }
        return Target.Valid(inputData)
    }
}
