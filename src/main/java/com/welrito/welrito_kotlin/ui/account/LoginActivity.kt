/*
 * Login screen: a valid phone number requests an SMS code from the view model, and the login
 * button sends phone and code. Each request shows a loading dialog that the matching LiveData
 * observer dismisses before acting on the reply. A successful login with userinfo stores the login
 * flag, token, avatar, nickname and user id in AppPreferences, then opens MainActivity; a
 * non-success code toasts the server message.
 */
package com.welrito.welrito_kotlin.ui.account

import android.os.Bundle
import androidx.lifecycle.Observer
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.account.vm.LoginViewModel
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.TemersActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : ArchActivity<LoginViewModel>() {

    override fun initView() {
        immersiveStyle()
        hideToolbar()

        login_back.setOnClickListener { finish() }
        getcode_btn.setOnClickListener {
            val phone = phone_et.text.toString()
            if (!isPhoneNum(phone)) {
                toastShort(getString(R.string.error_phone))
                return@setOnClickListener
            } else {
                // The label switches to the resend text as soon as the request is sent, before any
                // reply arrives.
                getcode_btn.text = getString(R.string.get_msg_code_again)
                viewModel.getVerifyCode(phone)
                showLoadingDialog()
            }
        }
        initData()
        login_btn.setOnClickListener {
            // Login is sent only when login_check is ticked and the trimmed SMS code is non-blank;
            // otherwise a tip is toasted.
            if (login_check.isChecked) {
                val sms_code = sms_code_et.text.toString().trim()
                if (sms_code.isBlank()) {
                    toastShort(getString(R.string.input_sms_code))
                    return@setOnClickListener
                }
                viewModel.login(phone_et.text.toString().trim(), sms_code)
                showLoadingDialog()
            } else {
                toastShort(getString(R.string.login_check_tip))
            }

        }

        login_user_temer_btn.setOnClickListener {
            var bundle = Bundle()
            // The terms and privacy buttons open the same TemersActivity and differ only in the
            // "type" extra: 1 here, 2 below.
            bundle.putInt("type", 1)
            launchActivity(TemersActivity::class.java, bundle)
        }
        login_user_privacy_btn.setOnClickListener {
            var bundle = Bundle()
            bundle.putInt("type", 2)
            launchActivity(TemersActivity::class.java, bundle)
        }
    }

    private fun initData() {
        viewModel.smsCodeData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(it.msg)

        })
        viewModel.loginData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                // A success code without userinfo dismisses the dialog but neither saves nor
                // navigates.
                if (it.data != null && it.data.userinfo != null) {
                    AppPreferences.getInstance().isLogin = true
                    AppPreferences.getInstance().token = it.data.userinfo.token
                    AppPreferences.getInstance().avatar = it.data.userinfo.avatar
                    AppPreferences.getInstance().nick = it.data.userinfo.nickname
                    AppPreferences.getInstance().userId = it.data.userinfo.user_id

                    launchActivity(MainActivity::class.java)
                    finish()
                }


            } else {
                toastShort(it.msg)
            }
        })
    }


    //以13-19开头，后接9位0-9的数字进行判断
    private fun isPhoneNum(phoneNum: String): Boolean {
        // For example 13812345678 matches; 12812345678 fails on the prefix, and 138123456789 fails
        // because matches needs the whole 11-digit string.
        val regex = "^(13|14|15|16|17|18|19)\\d{9}$"
        val p = Pattern.compile(regex)
        val m = p.matcher(phoneNum)
        return m.matches()
    }


    override fun setContentLayout(): Int {
        return R.layout.activity_login
    }
}
