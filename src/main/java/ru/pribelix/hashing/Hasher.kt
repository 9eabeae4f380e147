package ru.pribelix.hashing

/**
 * Интерфейс для хеширования строки с солью
 */
interface Hasher {
    /**
     * Implementations decide the order in which input and salt are combined.
     */
    fun hash(input: String, salt: String): String
}
