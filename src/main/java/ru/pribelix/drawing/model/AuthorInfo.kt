/*
 * Author details for a drawing, where each field is a string resource id, as Drawing fills them.
 */
package ru.pribelix.drawing.model

class AuthorInfo(
    val name: Int,
    val age: Int,
    val location: Int,
    val info: Int
)
