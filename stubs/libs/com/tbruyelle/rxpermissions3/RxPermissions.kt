// Stands in for RxPermissions (com.tbruyelle.rxpermissions3), an outside library that no registry
// serves here. A small replacement: request(...) emits true at once when every permission is
// granted, else asks the system through a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.AsyncSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            val fm = activity.supportFragmentManager
            val fragment = fm.findFragmentByTag(TAG) as? PermissionsFragment
                ?: PermissionsFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
            fragment.ask(arrayOf(*permissions))
        }
    }

    /** Headless fragment that receives the system's answer. */
    class PermissionsFragment : Fragment() {
        private val pending = HashMap<Int, AsyncSubject<Boolean>>()
        private var nextCode = 1

        internal fun ask(permissions: Array<String>): Observable<Boolean> {
            val answer = AsyncSubject.create<Boolean>()
            val code = nextCode++ and 0xff
            pending[code] = answer
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            return answer
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            pending.remove(requestCode)?.apply {
                onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                onComplete()
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}
