/*
 * Gathers the string keys, and the name of the preferences file, under which account, language,
 * sharing, server and dialog-timing values are stored, so every reader and writer uses the same
 * spelling. Each is an internal compile-time constant, inlined wherever it is used in the module.
 * Changing a value makes data already saved under the old string unreachable.
 */
package com.elbedex.tiktokins.utils.preference

object PreferencesKey {
    /**
     * AppPreferences对应的preferences文件名字
     */
    internal const val preferencesName = "Account"
    internal const val keyToken = "Token"

    internal const val agoraId="agoraId"

    internal const val isMatch="is_match"
    internal const val isRecommend="is_recommend"
    internal const val firstRecharge = "FirstRecharge"
    internal const val dialogTime = "dialogTime"
    internal const val showDialog = "showDialog"
    internal const val messageTime = "messageTime"
    internal const val messageTp = "messageTp"

    internal const val keyUserId = "UserId"
    internal const val smallTicket = "smallTicket"
    internal const val secondTime = "secondTime"


    internal const val first = "first"

    /**
     * 标记用户是否已经登陆。
     */
    internal const val keyIsLogin = "IsLogin"
    /**
     * A separate key from keyIsLogin, so the two stored values never overwrite each other.
     */
    internal const val keyIsLoginInt = "IsLoginInt"

    internal const val keyLanguage = "Language"

    /**
     * app国际化时需要
     */
    internal const val keyAppLanguageCode = "LanguageCode"
    internal const val keyAppLanguageCountry = "LanguageCountry"

    internal const val keyCurrency = "Currency"

    internal const val keyShareTitle = "ShareTitle"
    internal const val keyShareContent = "ShareContent"
    internal const val keyShareImage = "ShareImage"

    internal const val avatar = "avatar"
    internal const val nickname = "nickname"
    internal const val purse = "purse"

    internal const val join_link = "join_link"
    internal const val search_on = "search_on"
    internal const val chat_gift = "chat_gift"
    internal const val newsTime = "newsTime"

    internal const val socketUrl = "socketUrl"
    internal const val apiUrl = "apiUrl"
    internal const val agroaToken ="AgroaToken"
}
