/*
 * Hosts the add-birthdate screen by inflating the fragment-host layout as its content.
 * AddBirthdateFragment reads this activity's intent, sets its result and finishes it.
 */
package at.upstream.salsa.features.addbirthdate

import at.upstream.salsa.base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

import android.os.Bundle
import app.ui.binding.FragmentHostBinding

@AndroidEntryPoint(BaseActivity::class)
class AddBirthdateActivity : Hilt_AddBirthdateActivity() {
    lateinit var binding: FragmentHostBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
