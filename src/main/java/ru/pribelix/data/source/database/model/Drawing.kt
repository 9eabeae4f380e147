/*
 * Row of the drawings table: a drawing number and its stage.
 */
package ru.pribelix.data.source.database.model

class Drawing(val number: Int, val stage: Int)
