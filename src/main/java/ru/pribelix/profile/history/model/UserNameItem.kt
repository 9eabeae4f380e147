package ru.pribelix.profile.history.model

import ru.pribelix.ui.common.adapter.cell.AdapterCell

/**
 * Имя пользователя в профиле пользователя.
 */
class UserNameItem(val userName: String) : AdapterCell
