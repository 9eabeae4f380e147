/*
 * Share targets, each naming the Android package the share intent is sent to.
 */
package ru.pribelix.sharing.model2

enum class SocialApp(val packageName: String) {
    VK("com.vkontakte.android"),
    FB("com.facebook.katana"),
    TWITTER("com.twitter.android"),
    OK("ru.ok.android"),
    INST("com.instagram.android")
}
