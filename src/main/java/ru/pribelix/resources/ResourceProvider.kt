package ru.pribelix.resources

import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

/**
 * Средство доступа к строковым и числовым ресурсам.
 */
interface ResourceProvider {

    /**
     * Используется для получения строковых ресурсов.
     *
     * @param resId ID ресурса.
     * @return Запрашиваемый строковый ресурс.
     */
    fun getString(@StringRes resId: Int): String

    /**
     * Используется для получения числовых ресурсов.
     *
     * @param resId ID ресурса.
     * @return Запрашиваемый числовой ресурс.
     */
    fun getInteger(@IntegerRes resId: Int): Int
}
