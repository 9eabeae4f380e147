package ru.pribelix.hashing

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Генератор и обработчик MD5-кода по исходной строке и соли.
 *
 * Этот класс кодирует по указанному алгоритму и возвращает хэш.
 */
class Md5Hasher : Hasher {

    /**
     * Метод для обработки исходной строки и соли,
     * с помощью которых будет сгенерирован MD5-хэш.
     *
     * @param input Исходная строка для кодирования.
     * @param salt Соль для кодирования.
     */
    override fun hash(input: String, salt: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // Salt is appended after input; toByteArray uses UTF-8, so equal strings always give
            // equal hashes.
            digest.update((input + salt).toByteArray())
            // Each byte becomes two lowercase hex digits: 0x0F + 0x100 = 0x10f, and substring(1)
            // leaves "0f".
            digest.digest().joinToString("") {
                (0xFF and it.toInt()).let { byte ->
                    (byte + 0x100).toString(16).substring(1)
                }
            }
        } catch (exception: NoSuchAlgorithmException) {
            ""
        }
    }
}
