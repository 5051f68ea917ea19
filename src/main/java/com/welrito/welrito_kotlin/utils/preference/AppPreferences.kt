/*
 * Stores account and app settings as typed properties backed by the private SharedPreferences file
 * "Account", which is opened through App.instance. Each getter reads one fixed key through the
 * Preferences base class's getString, getBoolean, getInt or getLong, with a default of "", false,
 * 0 or 0L. Each setter writes the same key back through the matching setter helper. Callers share
 * one object, which getInstance creates on first use.
 */
package com.welrito.welrito_kotlin.utils.preference

import android.content.Context
import android.content.SharedPreferences
import com.welrito.welrito_kotlin.App

class AppPreferences : Preferences() {

    /**
     * Each call opens the "Account" file through App.instance, so App.instance must be set before
     * any property here is read or written.
     */
    override fun getPreference(): SharedPreferences =
        App.instance.getSharedPreferences("Account", Context.MODE_PRIVATE)

    /**
     * An empty string means nothing has been stored yet, so callers cannot tell a cleared token
     * from one that was never saved.
     */
    var token: String
        get() = getString("Token", "")
        set(token) {
            setString("Token", token)
        }

    /**
     * 头像
     */
    var avatar: String
        get() = getString("avatar", "")
        set(avatar) {
            setString("avatar", avatar)
        }

    /**
     * 昵称
     */
    var nick: String
        get() = getString("nickname", "")
        set(nick) {
            setString("nickname", nick)
        }

    /**
     * 分享图片
     */
    var shareImage: String
        get() = getString("ShareImage", "")
        set(shareImage) {
            setString("ShareImage", shareImage)
        }

    /**
     * 分享标题
     */
    var shareTitle: String
        get() = getString("ShareTitle", "")
        set(shareTitle) {
            setString("ShareTitle", shareTitle)
        }

    var shareContent: String
        get() = getString("ShareContent", "")
        set(shareContent) {
            setString("ShareContent", shareContent)
        }

    /**
     * language, languageCode and languageCountry are kept under separate keys, and nothing here
     * keeps the three in step.
     */
    var language: String
        get() = getString("Language", "")
        set(language) {
            setString("Language", language)
        }
    var languageCode: String
        get() = getString("LanguageCode", "")
        set(languageCode) {
            setString("LanguageCode", languageCode)
        }
    var languageCountry: String
        get() = getString("LanguageCountry", "")
        set(languageCountry) {
            setString("LanguageCountry", languageCountry)
        }
    /**
     * Without these JvmName annotations, Java callers would see isLogin() and setLogin(); with
     * them, the accessors are getIsLogin and setIsLogin.
     */
    @get:JvmName("getIsLogin")
    @set:JvmName("setIsLogin")
    var isLogin: Boolean
        get() = getBoolean("IsLogin", false)
        set(isLogin) {
            setBoolean("IsLogin", isLogin)
        }
    /**
     * Stored under its own key, separate from isLogin, so writing one does not change the other.
     */
    @get:JvmName("getIsLoginInt")
    @set:JvmName("setIsLoginInt")
    var isLoginInt: Int
        get() = getInt("IsLoginInt", 0)
        set(isLoginInt) {
            setInt("IsLoginInt", isLoginInt)
        }
    /**
     * Reads 0 when no user id has been stored.
     */
    var userId: Int
        get() = getInt("UserId", 0)
        set(userId) {
            setInt("UserId", userId)
        }
    var agoraId: String
        get() = getString("agoraId", "")
        set(agoraId) {
            setString("agoraId", agoraId)
        }
    /**
     * The property name differs from its stored key "FirstRecharge"; the key is what persists, so
     * renaming the key would leave values saved earlier unread.
     */
    var recharge:Boolean
        get() = getBoolean("FirstRecharge", false)
        set(recharge) {
            setBoolean("FirstRecharge", recharge)
        }
    /**
     * dialogTime, newsTime, secondTime and messageTime read 0L until they are first written.
     */
    var dialogTime:Long
        get() = getLong("dialogTime",0L)
        set(dialogTime) {
            setLong("dialogTime",dialogTime)
        }
    @get:JvmName("getIsShowDialog")
    @set:JvmName("setIsShowDialog")
    var isShowDialog:Boolean
        get() = getBoolean("showDialog",false)
        set(showDialog) {
            setBoolean("showDialog",showDialog)
        }

    var newsTime:Long
        get() = getLong("newsTime",0L)
        set(newsTime) {
            setLong("newsTime",newsTime)
        }

    var secondTime:Long
        get() = getLong("secondTime",0L)
        set(secondTime) {
            setLong("secondTime",secondTime)
        }

    /**
     * The keys "smallTicket", "messageTp" and "purse" do not match their property names; look up
     * stored data by these keys.
     */
    var rechargeSmallTicket:String
        get() = getString("smallTicket","")
        set(smallTicket) {
            setString("smallTicket",smallTicket)
        }

    var messagePayTip:String
        get() = getString("messageTp","")
        set(messageTp) {
            setString("messageTp",messageTp)
        }

    var rechargePurse:String
        get() = getString("purse","")
        set(purse) {
            setString("purse",purse)
        }
    var firstOpen:Boolean
        get() = getBoolean("first", false)
        set(first) {
            setBoolean("first",first)
        }
    /**
     * The stored key is spelled "AgroaToken"; changing that spelling would make values saved under
     * it unreachable.
     */
    var agoraToken:String
        get() = getString("AgroaToken","")
        set(token) {
            setString("AgroaToken",token)
        }

    /**
     * apiUrl and socketUrl read "" until they are set, so callers must handle an empty address.
     */
    var apiUrl:String
        get() = getString("apiUrl","")
        set(apiUrl) {
            setString("apiUrl",apiUrl)
        }

    var socketUrl:String
        get() = getString("socketUrl","")
        set(socketUrl) {
            setString("socketUrl",socketUrl)
        }

    var messageTime:Long
        get() = getLong("messageTime",0L)
        set(messageTime) {
            setLong("messageTime",messageTime)
        }

    var messageGift:Boolean
        get() = getBoolean("chat_gift",false)
        set(messageGift) {
            setBoolean("chat_gift",messageGift)
        }

    var meetSearch:Boolean
        get() = getBoolean("search_on",false)
        set(meetSearch) {
            setBoolean("search_on",meetSearch)
        }

    var joinUrl:String
        get() = getString("join_link","")
        set(joinUrl) {
            setString("join_link",joinUrl)
        }


    /**
     * JvmName here gives Java callers getIsMatch and setIsMatch instead of isMatch and setMatch.
     */
    @get:JvmName("getIsMatch")
    @set:JvmName("setIsMatch")
    var isMatch:Boolean
    get() = getBoolean("is_match",false)
        set(isMatch) {
            setBoolean("is_match",isMatch)
        }

    @get:JvmName("getIsShowRecommend")
    @set:JvmName("setIsShowRecommend")
    var isShowRecommend:Boolean
        get() = getBoolean("is_recommend",false)
        set(isShow) {
            setBoolean("is_recommend",isShow)
        }

    companion object {

        /**
         * Stays null until the first getInstance call.
         */
        private var instance: AppPreferences? = null

        /**
         * Creates the object on the first call and returns the same one after that; the !! holds
         * because the branch above fills the field whenever it is null.
         */
        fun getInstance(): AppPreferences {
            if (instance == null) {
                instance = AppPreferences()
            }
            return instance!!
        }
    }
}
