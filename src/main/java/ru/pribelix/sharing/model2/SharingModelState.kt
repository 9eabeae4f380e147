/*
 * One-shot outcomes of a share request: wait (NoneState), share content to an app, or show an
 * error.
 */
package ru.pribelix.sharing.model2

import ru.pribelix.sharing.model.SharingData

sealed class SharingModelState {

    object NoneState : SharingModelState()

    class ShareState(val socialApp: SocialApp, val model: SharingData.SharingContent)
        : SharingModelState()

    class ErrorState(val title: String, val message: String) : SharingModelState()
}
