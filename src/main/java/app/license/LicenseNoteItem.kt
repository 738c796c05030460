package app.license

import android.graphics.Paint
import android.view.LayoutInflater
import app.binding.AboutHeaderBinding
import app.binding.LicenseDetailBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import at.upstream.core.common.hide
import at.upstream.core.common.showIf
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LicenseNoteItem : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    lateinit var licenseNote: LicenseNoteModel
    lateinit var binding: AboutHeaderBinding
    lateinit var bindingLicense: LicenseDetailBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = AboutHeaderBinding.bind(holder.itemView)

        binding.tvTitle.text = licenseNote.project
        licenseNote.titleUrl?.let { url ->
            binding.tvTitle.apply {
                // Assigning the flag replaces any other paint flags on the title, while unbind
                // later clears only the underline bit.
                paintFlags = Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    IntentUtil.openLink(context = binding.root.context, link = url)
                }
            }
        }
        licenseNote.developers?.let { developers ->
            binding.tvDeveloper.text = developers.joinToString(", ")
        }
        // Visibility follows the text that results, so an empty developers list hides the line. A
        // null list leaves the text that unbind reset to empty.
        binding.tvDeveloper.showIf(!binding.tvDeveloper.text.isBlank())
        binding.tvCopyright.showIf(!binding.tvDeveloper.text.isBlank() && licenseNote.displayCopyrightSymbol)
        licenseNote.licenses?.let {
            for (license in it) {
                // attachToRoot is false so the row can be added explicitly below. bindingLicense
                // ends up holding only the last row inflated.
                bindingLicense = LicenseDetailBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.llLicenses,
                    false
                )
                bindingLicense.tvLicense.text = license.license
                bindingLicense.tvLicenseUrl.text = license.license_url
                binding.llLicenses.addView(bindingLicense.root)
            }
        }
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        // Without this, the next bind would append its rows after this note's licenses.
        binding.llLicenses.removeAllViews()
        binding.tvTitle.text = ""
        binding.tvTitle.paintFlags = binding.tvTitle.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        binding.tvTitle.setOnClickListener(null)
        binding.tvDeveloper.text = ""
        binding.tvCopyright.hide()
        binding.tvDeveloper.hide()
        // Only set once a license row has been inflated
        if (::bindingLicense.isInitialized) {
            bindingLicense.tvLicense.text = ""
            bindingLicense.tvLicenseUrl.text = ""
        }
    }
}
