package ru.pribelix.hashing

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Генератор и обработчик SHA-512 кода по исходной строке и соли.
 *
 * Этот класс кодирует по указанному алгоритму и возвращает хэш.
 */
class Sha512Hasher : Hasher {

    /**
     * Метод для обработки исходной строки и соли,
     * с помощью которых будет сгенерирован SHA-512 хэш.
     *
     * @param input Исходная строка для кодирования.
     * @param salt Соль для кодирования.
     */
    override fun hash(input: String, salt: String): String {
        // Returns 128 hex characters, or an empty string if SHA-512 is unavailable.
        return try {
            val digest = MessageDigest.getInstance("SHA-512")
            // Salt is fed before input, the reverse of Md5Hasher, which appends it.
            digest.update(salt.toByteArray())
            digest.digest(input.toByteArray())
                .joinToString("") {
                    (0xFF and it.toInt()).let { byte ->
                        (byte + 0x100).toString(16).substring(1)
                    }
                }
        } catch (exception: NoSuchAlgorithmException) {
            ""
        }
    }
}
