package ru.pribelix.presentation.base.target.parse

import ru.pribelix.f.b.target.Target
import ru.pribelix.f.b.target.parse.TargetParser

object CommentParser : TargetParser {

    /**
     * A comment is optional: empty input passes as an empty Valid; other text is trimmed.
     */
    override fun parse(inputData: String): Target = Target.Valid(inputData.trim())
}
