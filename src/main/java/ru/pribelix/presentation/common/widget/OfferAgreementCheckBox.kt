/*
 * Checkbox labelled with the offer agreement text. LinkMovementMethod makes the links inside that
 * text clickable and passes taps on them to their targets, and stripLinkUnderlines is applied once
 * at construction.
 */
package ru.pribelix.presentation.common.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatCheckBox
import ru.pribelix.R
import ru.pribelix.f.b.visibility.stripLinkUnderlines

class OfferAgreementCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.checkboxStyle
): AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        setText(R.string.donation_offer_agreement)
        movementMethod = LinkMovementMethod.getInstance()
        stripLinkUnderlines()
    }

}
