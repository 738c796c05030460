// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, served only by JitPack, which
// no registry here provides). Only the member the app calls: request(permissions). The real
// library shows the system dialog through a headless fragment; this stand-in shows no dialog and
// answers with whether every permission is already granted.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
