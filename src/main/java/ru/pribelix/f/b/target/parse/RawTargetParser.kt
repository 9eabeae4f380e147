package ru.pribelix.f.b.target.parse

import ru.pribelix.f.b.target.Target

object RawTargetParser : TargetParser {

    /**
     * Never rejects: even an empty string becomes a Valid.
     */
    override fun parse(inputData: String): Target = Target.Valid(inputData)
}
